/*
 * Adapts a list of store entries to a list view, one row per entry. getView inflates
 * list_item_card_store only when no recycled row is given, and it caches the row's two text views
 * in a ViewHolder stored as the row's tag. On every call it rebinds the name and distance from the
 * current entry, so a recycled row never shows stale text.
 */
package com.zalsanor.android.woo.function.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.bean.CardStoreBean;

import java.util.List;

/**
 * 卡券适用门店列表：门店名称和离用户的距离。只做显示，列表按引用保存，改动后由调用者通知刷新。
 */
public class CardStoreAdapter extends BaseAdapter {
    private Context context;
    private List<CardStoreBean.CardStoreMsgBean> storeList;

    public CardStoreAdapter(Context context, List<CardStoreBean.CardStoreMsgBean> storeList) {
        this.context = context;
        this.storeList = storeList;
    }

    @Override
    public int getCount() {
        return storeList.size();
    }

    @Override
    public CardStoreBean.CardStoreMsgBean getItem(int position) {
        return storeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout params of the XML root, so the row
            // uses the list's defaults.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_card_store, null);
            holder = new ViewHolder();
            holder.tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
            holder.tvStoreDistance = (TextView) convertView.findViewById(R.id.tv_store_distance);
            convertView.setTag(holder);
        } else {
            // The tag is set only on rows created here, so any recycled row passed in must come
            // from this adapter.
            holder = (ViewHolder) convertView.getTag();
        }

        CardStoreBean.CardStoreMsgBean store = getItem(position);
        holder.tvStoreName.setText(store.getName());
        // 距离以km为单位，例如 "1.2" 显示为 "1.2km"；没有距离时不显示
        String distance = store.getDistance();
        if (distance == null || distance.length() == 0) {
            // Cleared explicitly because a recycled row would otherwise keep the previous store's
            // distance.
            holder.tvStoreDistance.setText("");
        } else {
            holder.tvStoreDistance.setText(distance + "km");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvStoreName;
        TextView tvStoreDistance;
    }
}
