/*
 * Draws food preference rows from a list supplied by the caller, with a name and a checkbox per
 * row; a box is ticked when its row's hobby field is "1".
 */
package com.zalsanor.android.woo.function.self_info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoHobbyMsgBean;

import java.util.List;

public class SelfInfoHobbyAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<SelfInfoHobbyMsgBean> selfInfoHobbyList;
    public SelfInfoHobbyAdapter(Context context, List<SelfInfoHobbyMsgBean> list) {
        this.selfInfoHobbyList = list;
        this.context = context;
        this.mInflater = mInflater.from(context);
    }

    @Override
    public int getCount() {
        return selfInfoHobbyList.size();
    }

    @Override
    public SelfInfoHobbyMsgBean getItem(int position) {
        return selfInfoHobbyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 条目视图每次都重新创建，不复用
        if (true) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.self_info_hobby_item, null);

            viewHolder.tvHobbyType = (TextView) convertView.findViewById(R.id.tv_hobby_type);
            viewHolder.cbHobbyType = (CheckBox) convertView.findViewById(R.id.cb_hobby_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvHobbyType.setText(selfInfoHobbyList.get(position).getName());
        // Only ever sets the box to true, so rows not marked "1" keep the default state of a newly
        // inflated box. No check listener is set, so user ticks change neither the list nor its
        // beans.
        if (selfInfoHobbyList.get(position).getHobby().equals("1")) {
            viewHolder.cbHobbyType.setChecked(true);
        }
        
       return convertView;
    }


    class ViewHolder {
        TextView tvHobbyType;
        CheckBox cbHobbyType;
    }
}
