/*
 * Shows invite ranking entries as list_item_invest_ranking rows with a nickname, a rank number and
 * a count taken from each entry. The rank comes from list order, not from the entry, so the list
 * must already be in ranking order.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.InvitestRankingBean;

import java.util.List;

public class InvestRankingAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference; changes the caller makes appear after notifyDataSetChanged.
	 */
	private List<InvitestRankingBean.InviteRankingListBean> inviteListMsgBeanList;
	public InvestRankingAdapter(Context context,
			List<InvitestRankingBean.InviteRankingListBean> inviteListMsgBeanList) {
		this.context = context;
		this.inviteListMsgBeanList = inviteListMsgBeanList;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return inviteListMsgBeanList.size();
	}

	@Override
	public InvitestRankingBean.InviteRankingListBean getItem(int position) {
		return inviteListMsgBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_invest_ranking,
					null);
			viewHolder.tvNickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			viewHolder.tvRanking = (TextView) convertView.findViewById(R.id.tv_ranking);
			viewHolder.tvAword = (TextView) convertView.findViewById(R.id.tv_aword);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvNickname.setText(inviteListMsgBeanList.get(position).getNickName());
		// The addition runs before the string concatenation, so position 0 shows "1" and position
		// 9 shows "10".
		viewHolder.tvRanking.setText(position + 1 +"");
		viewHolder.tvAword.setText(inviteListMsgBeanList.get(position).getNum());
		return convertView;
	}

	class ViewHolder {
		TextView tvNickname;
		TextView tvRanking;
		TextView tvAword;
	}

}
