/*
 * Binds a list of nearby coteries to list rows and handles taps on them. getView reuses recycled
 * rows through a view holder and fills in avatar, id, name, description, address, distance,
 * business badge, out-of-range label and follow button, then sets click listeners. Each listener
 * first checks the filter panel on NearbyCoterieFragment.instance and only closes it when it is
 * open. Otherwise the follow button calls attentionCoterie, which sends the request and, on reply,
 * writes the new attention status into the backing list and refreshes the rows.
 */
package com.zalsanor.android.woo.function.nearby.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.bean.SupportBean;
import com.zalsanor.android.woo.function.coterie.activity.CoterieHomeActivity;
import com.zalsanor.android.woo.function.nearby.bean.NearbyCoterie;
import com.zalsanor.android.woo.function.nearby.constant.NearbyDistance;
import com.zalsanor.android.woo.function.nearby.fragment.NearbyCoterieFragment;
import com.zalsanor.android.woo.function.nearby.server.NearbyServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.ImageUtils;

import java.util.List;

public class NearbyCoterieAdapter extends BaseAdapter {

    private static final String LOG_TAG = NearbyCoterieAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Stored by reference, so the caller's list is the one read and written. The caller must call
     * notifyDataSetChanged after changing it.
     */
    private List<NearbyCoterie> mNearbyCoterieList;

    public NearbyCoterieAdapter(Context context, List<NearbyCoterie> nearbyCoterieList) {
        mContext = context;
        mNearbyCoterieList = nearbyCoterieList;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no rows.
        return mNearbyCoterieList.size();
    }

    @Override
    public NearbyCoterie getItem(int position) {
       return mNearbyCoterieList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position is used as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Declared final so the click listeners below can capture this row's item.
        final NearbyCoterie nearbyCoterie = getItem(position);
        NearbyCoterieViewHolder viewHolder;
        // Views are looked up only when a new row is inflated. The holder stored in the tag lets
        // recycled rows skip findViewById.
        if (convertView == null) {
            // Inflating with a null parent means the parent's layout params are not applied to the
            // row's root view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_coterie_list_item, null);
            viewHolder = new NearbyCoterieViewHolder();
            viewHolder.tvCoterieId      =   (TextView) convertView.findViewById(R.id.tv_nearby_coterie_item_id);
            viewHolder.ivAvatar         =   (ImageView) convertView.findViewById(R.id.iv_nearby_coterie_item_avatar);
            viewHolder.tvCoterieName    =   (TextView) convertView.findViewById(R.id.tv_nearby_coterie_item_name);
            viewHolder.tvOutside        =   (TextView) convertView.findViewById(R.id.tv_nearby_coterie_item_outside);
            viewHolder.ivBusiness       =   (TextView) convertView.findViewById(R.id.tv_nearby_coterie_item_business);
            viewHolder.btnAttention     =   (Button) convertView.findViewById(R.id.btn_nearby_coterie_item_attention);
            viewHolder.tvCoterieDesc    =   (TextView) convertView.findViewById(R.id.tv_nearby_coterie_item_desc);
            viewHolder.tvAddress        =   (TextView) convertView.findViewById(R.id.tv_nearby_coterie_item_address);
            viewHolder.tvDistance       =   (TextView) convertView.findViewById(R.id.tv_nearby_coterie_item_distance);

            viewHolder.rLayout          =   (RelativeLayout) convertView.findViewById(R.id.rLayout_nearby_coterie_item);
            viewHolder.lLayout          =   (LinearLayout) convertView.findViewById(R.id.lLayout_nearby_coterie_item_goods);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NearbyCoterieViewHolder) convertView.getTag();
        }

        // 设置头像
        final String coterieAvatarURL = ImageUtils.getCoterieAvatarURL(nearbyCoterie.getCircleId());
        // ImageLoader loads the image asynchronously into the view, so a recycled row gets this
        // row's avatar once the load finishes.
        ImageLoader.getInstance().displayImage(coterieAvatarURL,
                viewHolder.ivAvatar);
        // 设置圈子ID
        viewHolder.tvCoterieId.setText(String.valueOf(nearbyCoterie.getCircleId()));
        // 设置圈子名称
        viewHolder.tvCoterieName.setText(nearbyCoterie.getCircleName());
        // 设置圈子描述
        viewHolder.tvCoterieDesc.setText(nearbyCoterie.getCircleDesc());
        // 设置地址描述
        viewHolder.tvAddress.setText(nearbyCoterie.getAddress());
        // 设置距离描述
        viewHolder.tvDistance.setText(NearbyDistance.getDistanceText(nearbyCoterie.getCircleDistance()));

        // Status 0 hides the badge but keeps its space, 1 shows the green business-on badge, and 2
        // shows the red business-off badge. Any other value leaves the badge as the recycled row
        // had it.
        switch (nearbyCoterie.getBusinessStatus()) {
            case 0:
                viewHolder.ivBusiness.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolder.ivBusiness.setVisibility(View.VISIBLE);
                viewHolder.ivBusiness.setText(R.string.nearby_coterie_business_on);
                viewHolder.ivBusiness.setBackgroundResource(R.drawable.sh_common_btn_bg_green);
                break;
            case 2:
                viewHolder.ivBusiness.setVisibility(View.VISIBLE);
                viewHolder.ivBusiness.setText(R.string.nearby_coterie_business_off);
                viewHolder.ivBusiness.setBackgroundResource(R.drawable.sh_common_btn_bg_red);
                break;
            default:
                break;
        }

        // 是否显示超出服务范围
        int outsideRange = (nearbyCoterie.getCircleOutsideRange());
        // A range of zero or less hides the label without comparing distance.
        if ((outsideRange * 1000) > 0) {
            if (nearbyCoterie.getCircleDistance() > (outsideRange * 1000) + 500) {
                viewHolder.tvOutside.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvOutside.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tvOutside.setVisibility(View.GONE);
        }

        // 设置关注按钮状态
        if (nearbyCoterie.getAttentionStatus() == 1) {
            viewHolder.btnAttention.setBackgroundResource(R.drawable.sh_btn_bg_attention_red);
            viewHolder.btnAttention.setText(R.string.nearby_woyou_attention);
            viewHolder.btnAttention.setTextColor(mContext.getResources().getColor(R.color.secondary_color_white));
        } else {
            viewHolder.btnAttention.setBackgroundResource(R.drawable.sh_btn_bg_unattention_red);
            viewHolder.btnAttention.setText(R.string.nearby_woyou_unattention);
            viewHolder.btnAttention.setTextColor(mContext.getResources().getColor(R.color.main_color_red));
        }

        // A final copy of the holder so the anonymous listener can capture it.
        final NearbyCoterieViewHolder holder = viewHolder;
        // ========== 设置点击事件
        viewHolder.btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the filter panel is open, a tap only closes it and does not change the
                // follow state.
                if(NearbyCoterieFragment.instance.isFilterOpen()) {
                    NearbyCoterieFragment.instance.closeFilter();
                } else {
                    attentionCoterie(position, nearbyCoterie, holder.btnAttention);
                }
            }
        });
        viewHolder.rLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NearbyCoterieFragment.instance.isFilterOpen()) {
                    NearbyCoterieFragment.instance.closeFilter();
                } else {
                    //点击进入圈子
                    Intent intent = new Intent(mContext, CoterieHomeActivity.class);
                    intent.putExtra("coterieId", nearbyCoterie.getCircleId());
                    intent.putExtra("storeId", nearbyCoterie.getStoreId());
                    mContext.startActivity(intent);
                }
            }
        });
        // The goods area has no action of its own; tapping it only closes an open filter panel.
        viewHolder.lLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NearbyCoterieFragment.instance.isFilterOpen())
                    NearbyCoterieFragment.instance.closeFilter();
            }
        });

        return convertView;
    }

    /** 关注圈子的的方法 */
    private void attentionCoterie(final int position, NearbyCoterie nearbyCoterie, final Button btnAttention) {
        // A member must be logged in, because getLoginMember() is dereferenced for the name.
        final int memberId = WooApplication.getInstance().getLoginMemberId();
        final String memberName = WooApplication.getInstance().getLoginMember().getMemberName();
        final int coterieId = nearbyCoterie.getCircleId();
        final String coterieName = nearbyCoterie.getCircleName();
        // One call serves as both follow and unfollow. The reply status says which happened: 5
        // sets attention status 1, and 10 sets it to 2.
        NearbyServer.attentionCoterie(mContext, memberId, memberName, coterieId, coterieName, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object ret) {
                SupportBean supportBean = (SupportBean) ret;
                switch (supportBean.getStatus()) {
                    case 5 :
                        // 关注成功
                        T.showShort(mContext, "关注成功");
                        // The status is written into the backing list at the position captured
                        // when the row was bound, so the next getView draws the matching button
                        // style.
                        mNearbyCoterieList.get(position).setAttentionStatus(1);
                        break;
                    case 10 :
                        //取消关注
                        T.showShort(mContext, "取消关注");
                        mNearbyCoterieList.get(position).setAttentionStatus(2);
                        break;
                    default :
                        break;
                }
                // The refresh runs for every reply status, including ones neither case handles.
                NearbyCoterieAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the user sees a short toast, and the log records the member and
                // circle ids with the message.
                T.showShort(mContext, "操作失败");
                Log.e(LOG_TAG, "关注/取消关注失败：memberId:" + memberId + " / circleId:" + coterieId + msg);
            }

            @Override
            public void onError(Exception error) {
                // do nothing
            }
        });
    }

    /**
     * Holds one row's views, kept in the row's tag to avoid repeated lookups.
     */
    public static class NearbyCoterieViewHolder {
        public TextView tvCoterieId;
        public ImageView ivAvatar;
        public TextView tvCoterieName;
        public TextView ivBusiness;
        public Button btnAttention;
        public TextView tvCoterieDesc;
        public TextView tvAddress;
        public TextView tvDistance;
        public TextView tvOutside;
        public RelativeLayout rLayout;
        public LinearLayout lLayout;
    }


}
