/*
 * Lists coin transactions, one row per WooMoneyListMsgBean, showing the member name, the method
 * text, the amount with the 蜗币 unit and the time it was added. For each row, getView inflates
 * list_item_woo_money and caches its widgets in a ViewHolder tag. It then fills them from the bean
 * at that position.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.WooMoneyListMsgBean;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.List;

public class WooMoneyAdapter extends BaseAdapter {
    private List<WooMoneyListMsgBean> wooMoneyList;

    private LayoutInflater mInflater;

    private Context context;

    public WooMoneyAdapter(Context context, List<WooMoneyListMsgBean> wooMoneyBeans) {
        this.context = context;
        this.wooMoneyList = wooMoneyBeans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return wooMoneyList.size();
    }

    @Override
    public WooMoneyListMsgBean getItem(int i) {
        return wooMoneyList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Always inflate a fresh item view
        if (true) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_woo_money, null);
            holder.ivType = (CircleImageView) convertView.findViewById(R.id.iv_type);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_woo_type);
            holder.tvCurrency = (TextView) convertView.findViewById(R.id.tv_currency);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_addtime);
            holder.tvMembername = (TextView) convertView.findViewById(R.id.tv_membername);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is read once and reused for every field below.
        WooMoneyListMsgBean msgBean = wooMoneyList.get(i);

        holder.tvMembername.setText(msgBean.getMemberName());

        holder.tvType.setText(msgBean.getMethods());
        // A currency value of 20 is shown as "20蜗币".
        holder.tvCurrency.setText(msgBean.getCurrency() + "蜗币");
        holder.tvTime.setText(msgBean.getAddDate());

        // The method text must be non-null here. Only texts containing 浏览 switch the icon to
        // woo_money_read; other rows keep the icon from the layout.
        if (msgBean.getMethods().contains("浏览")) {
            holder.ivType.setImageResource(R.drawable.woo_money_read);
        }
        return convertView;
    }

    /**
     * Holds the five row widgets that are looked up once when the row is inflated.
     */
    class ViewHolder {
        CircleImageView ivType;

        TextView tvType;

        TextView tvCurrency;

        TextView tvTime;

        TextView tvMembername;

    }

}
