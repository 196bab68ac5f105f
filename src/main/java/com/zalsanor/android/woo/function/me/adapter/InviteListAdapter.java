/*
 * Fills invite_list_item rows from InviteListMsgBean entries with a nickname, member date, team
 * size and an avatar that the shared ImageLoader loads from the entry's URL. The adapter reads the
 * caller's list directly, so its size and content follow that list after notifyDataSetChanged.
 */
package com.zalsanor.android.woo.function.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.bean.InviteListMsgBean;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.List;

/**
 * 底层用户车队列表
 */

public class InviteListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The same list object the caller passed in; getCount, getItem and getView all index into it
	 * directly.
	 */
	private List<InviteListMsgBean> inviteListMsgBeanList;

	public InviteListAdapter(Context context,
			List<InviteListMsgBean> inviteListMsgBeanList) {
		this.context = context;
		this.inviteListMsgBeanList = inviteListMsgBeanList;
		mInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return inviteListMsgBeanList.size();
	}

	@Override
	public InviteListMsgBean getItem(int position) {
		return inviteListMsgBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on each call and binds the entry at position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.invite_list_item, null);
			viewHolder.imgAvatarMember = (CircleImageButton) convertView
					.findViewById(R.id.img_avatar_member);
			viewHolder.tvNickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			viewHolder.tvInviteDate = (TextView) convertView
					.findViewById(R.id.tv_invite_date);
			viewHolder.tvTeamCount = (TextView) convertView
					.findViewById(R.id.tv_team_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvNickname.setText(inviteListMsgBeanList.get(position)
				.getNickName());
		viewHolder.tvInviteDate.setText(inviteListMsgBeanList.get(position)
				.getMemberTime());
		// ImageLoader fetches the image asynchronously and sets it on the CircleImageButton when
		// it arrives; the row is returned before then.
		ImageLoader.getInstance().displayImage(
				inviteListMsgBeanList.get(position).getMemberAvatar(),
				viewHolder.imgAvatarMember);
		// The team number is followed by "人", so 5 shows "5人".
		viewHolder.tvTeamCount.setText(inviteListMsgBeanList.get(position).getTeamNum()+"人");
		return convertView;
	}

	class ViewHolder {
		CircleImageButton imgAvatarMember;
		TextView tvNickname;
		TextView tvInviteDate;
		TextView tvTeamCount;
	}
}
