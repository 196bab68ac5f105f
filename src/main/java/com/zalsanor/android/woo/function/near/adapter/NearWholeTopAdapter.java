/*
 * Renders a ranking list of NearTopMsgBean items with the near_whole_top_item layout. Each row
 * shows its 1-based rank, top name, nickname and the local ticket value alone, unlike
 * NearTopAdapter, which joins local and other tickets. getCount and getItem read the caller's list
 * directly, so the owner must refresh the list view after changing that list.
 */
package com.zalsanor.android.woo.function.near.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.near.bean.NearTopMsgBean;

import java.util.List;

public class NearWholeTopAdapter extends BaseAdapter {

	private List<NearTopMsgBean> nearTopMsgBeanList;
	private Context context;

	public NearWholeTopAdapter(Context context,
			List<NearTopMsgBean> nearTopMsgBeanList) {
		this.context = context;
		this.nearTopMsgBeanList = nearTopMsgBeanList;
	}

	@Override
	public int getCount() {
		return nearTopMsgBeanList.size();
	}

	@Override
	public NearTopMsgBean getItem(int position) {
		return nearTopMsgBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearTopMsgBean nearTopMsgBean = getItem(position);
		ViewHolder holder = null;  
        // Always inflates a fresh row instead of reusing convertView
        if (holder == null) {  
            // The null parent drops the layout params declared on the row root.
            convertView = LayoutInflater.from(context).inflate(  
                    R.layout.near_whole_top_item, null);  
            holder = new ViewHolder();  
            holder.tvTopName = (TextView) convertView.findViewById(R.id.tv_top_name);
            holder.tvTopUser = (TextView) convertView.findViewById(R.id.tv_top_user); 
            holder.tvTopTicket = (TextView) convertView.findViewById(R.id.tv_top_ticket);  
            holder.tvTopCode = (TextView) convertView.findViewById(R.id.tv_top_code);
            convertView.setTag(holder);  
        } else {  
            holder = (ViewHolder) convertView.getTag();  
        }  

        // Rank is position plus one, e.g. position 4 shows "5". Concatenating with an empty string
        // makes it a String, so setText does not read it as a resource id.
        holder.tvTopName.setText("" + (position+1));
        holder.tvTopCode.setText(nearTopMsgBean.getTopName());
        holder.tvTopUser.setText(nearTopMsgBean.getNickName());
        // Only the local ticket figure is shown, with no "/other" part.
        holder.tvTopTicket.setText(nearTopMsgBean.getLocalTicket());
        
		return convertView;
	}
	/**
	 * Caches the four text views of one inflated row, reached later through the row's tag.
	 */
	class ViewHolder
	{  
	    TextView tvTopName;
	    TextView tvTopUser;  
	    TextView tvTopTicket; 
	    TextView tvTopCode; 
	} 
}
