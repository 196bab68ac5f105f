/*
 * Grid adapter that shows an icon and a name for each card entry in a list supplied by the caller.
 */
package com.zalsanor.android.woo.function.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.bean.NearCardMsgBean;

import java.util.List;

public class NearCardGridAdapter extends BaseAdapter {
    private Context context;
    private List<NearCardMsgBean> nearCardMsgBean;

    /**
     * The list is kept by reference, so changes the caller makes to it show after
     * notifyDataSetChanged.
     */
    public NearCardGridAdapter(Context context, List<NearCardMsgBean> nearCardMsgBean) {

        this.context = context;
        this.nearCardMsgBean = nearCardMsgBean;
    }

    @Override
    public int getCount() {
        return nearCardMsgBean.size();
    }

    @Override
    public NearCardMsgBean getItem(int position) {
        return nearCardMsgBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 每次都重新创建条目视图
        if (true) {
            // A fresh row is inflated on every call, so convertView is never reused and the holder
            // only carries the lookups for this call.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.near_card_grid_item, null);
            holder = new ViewHolder();
            holder.ivCardIcon = (ImageView) convertView.findViewById(R.id.iv_card_icon);
            holder.tvCardName = (TextView) convertView.findViewById(R.id.tv_card_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NearCardMsgBean cardMsgBean = nearCardMsgBean.get(position);
        // getIcon is passed to setImageResource, so it must be a drawable resource id rather than
        // a URL.
        holder.ivCardIcon.setImageResource(cardMsgBean.getIcon());
        holder.tvCardName.setText(cardMsgBean.getIconName());

        return convertView;
    }

    class ViewHolder {
        private ImageView ivCardIcon;
        private TextView tvCardName;
    }
}
