/*
 * Adapter for a list of voucher entries. Each row shows a loaded image, titles, quantity, distance
 * and merchant name, plus an optional refund rate and up to three tag labels. Rows are inflated
 * fresh on every getView call and filled straight from the NearVouchers at that position.
 */
package com.zalsanor.android.woo.function.near.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.bean.NearVouchers;
import com.zalsanor.android.woo.util.StringUtils;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.RoundRectImageView;

import java.util.List;

public class NearCardPageListAdapter extends BaseAdapter {
    private Context context;
    private List<NearVouchers> nearCardList;

    /**
     * Keeps the caller's list by reference; getCount and getView read it directly.
     */
    public NearCardPageListAdapter(Context context, List<NearVouchers> nearCardList) {

        this.context = context;
        this.nearCardList = nearCardList;

    }

    @Override
    public int getCount() {
        return nearCardList.size();
    }

    @Override
    public NearVouchers getItem(int position) {
        return nearCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is read before inflating, and every field below comes from it.
        NearVouchers nearDetailBean = nearCardList.get(position);
        ViewHolder holder;
        // 每次都重新创建条目视图
        if (true) {
            // Because a new row is built on each call, a view hidden below never carries over to
            // another row. That is why the refund branch need not set its views back to VISIBLE.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.near_card_page_item, null);
            holder = new ViewHolder();
            holder.ivFirstNear = (RoundRectImageView) convertView.findViewById(R.id.iv_first_near);
            holder.tvCardMainTitle = (TextView) convertView.findViewById(R.id.tv_card_main_title);
            holder.tvSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.tvCardCount = (TextView) convertView.findViewById(R.id.tv_card_count);
            holder.tvCardDistance = (TextView) convertView.findViewById(R.id.tv_card_distance);
            holder.tvCardBusName = (TextView) convertView.findViewById(R.id.tv_card_bus_name);
            holder.tvRefund = (TextView) convertView.findViewById(R.id.tv_refund);
            holder.tvType1 = (TextView) convertView.findViewById(R.id.tv_type_1);
            holder.tvType2 = (TextView) convertView.findViewById(R.id.tv_type_2);
            holder.tvType3 = (TextView) convertView.findViewById(R.id.tv_type_3);
            holder.tvRefundLable = (TextView) convertView.findViewById(R.id.tv_refund_text);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded asynchronously by the shared ImageLoader, with options built from
        // ImageLoaderConfig.
        ImageLoader.getInstance().displayImage(nearDetailBean.getImage(), holder.ivFirstNear, ImageLoaderConfig.
                initWidthDisplayOptions(false, new SimpleImageDisplayer(385)));
        holder.tvCardMainTitle.setText(nearDetailBean.getTitle());
        holder.tvSubTitle.setText(nearDetailBean.getSubTitle());
        holder.tvCardCount.setText(nearDetailBean.getQuantity());
        // Distance is shown with a km suffix, so 1.2 becomes "1.2km".
        holder.tvCardDistance.setText(nearDetailBean.getDistance() + "km");
        holder.tvCardBusName.setText(nearDetailBean.getName());

        // 判断返利信息是否为空,为空就不显示
        if (!StringUtils.isEmpty(nearDetailBean.getRefund())) {
            // A non-empty refund such as "5" is shown as "5%" in orange (#ff9a14) through
            // Html.fromHtml.
            holder.tvRefund.setText(Html.fromHtml("<font color='#ff9a14'>" + nearDetailBean.getRefund() + "%</font>"));
        } else {
            // INVISIBLE rather than GONE keeps the space of both the rate and its label, so the
            // row layout does not shift.
            holder.tvRefund.setVisibility(View.INVISIBLE);
            holder.tvRefundLable.setVisibility(View.INVISIBLE);
        }

        // 类型为空，不显示
        if (!StringUtils.isEmpty(nearDetailBean.getIsStores())) {
            // An isStores of "1" hides the first tag, and so does an empty value; any other
            // non-empty value shows the multi-store text.
            if (nearDetailBean.getIsStores().equals("1")) {
                holder.tvType1.setVisibility(View.GONE);
            } else {
                holder.tvType1.setText("多门店可用");
                holder.tvType1.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvType1.setVisibility(View.GONE);
        }
        // Card type and category are shown verbatim as the second and third tags, and each is
        // removed from the layout with GONE when empty.
        if (!StringUtils.isEmpty(nearDetailBean.getCardType())) {
            holder.tvType2.setVisibility(View.VISIBLE);
            holder.tvType2.setText(nearDetailBean.getCardType());
        } else {
            holder.tvType2.setVisibility(View.GONE);
        }
        // 判断类型对应文字
        if (!StringUtils.isEmpty(nearDetailBean.getCategory())) {
            holder.tvType3.setVisibility(View.VISIBLE);

            holder.tvType3.setText(nearDetailBean.getCategory());
        } else {
            holder.tvType3.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the views looked up from the row inflated in this getView call.
     */
    class ViewHolder {
        ImageView ivFirstNear;
        TextView tvCardMainTitle;
        TextView tvSubTitle;
        // 几张优惠劵
        TextView tvCardCount;
        TextView tvCardDistance, tvCardBusName;
        TextView tvRefund;
        TextView tvRefundLable;
        TextView tvType1, tvType2, tvType3;
    }
}
