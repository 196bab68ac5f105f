/*
 * Adapter over a member list that the caller owns. getView reuses rows through a ViewHolder kept
 * in the view tag, sets the name, and either loads the avatar URL with ImageLoader or shows the
 * default drawable.
 */
package com.zalsanor.android.woo.function.woo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooSimpleMember;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.List;

/**
 * 群详情页的群成员网格：头像和名字。点击、长按由所在页面处理。
 */
public class GroupMemberGridAdapter extends BaseAdapter {

	private Context mContext;

	private List<WooSimpleMember> mMemberList;

	public GroupMemberGridAdapter(Context context, List<WooSimpleMember> memberList) {
		super();
		mContext = context;
		// The list is kept by reference; the caller changes it and calls notifyDataSetChanged.
		mMemberList = memberList;
	}

	@Override
	public int getCount() {
		return mMemberList.size();
	}

	@Override
	public WooSimpleMember getItem(int position) {
		return mMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but without attaching gives the row its layout parameters
			// from the grid.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_group_member_grid, parent, false);

			holder = new ViewHolder();
			holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_member_name);

			convertView.setTag(holder);
		} else {
			// A recycled row still has its holder in the tag, so the child views are not looked up
			// again.
			holder = (ViewHolder) convertView.getTag();
		}

		WooSimpleMember member = getItem(position);
		holder.tvName.setText(member.getMemberName());

		// 没有头像时显示默认头像
		if (!TextUtils.isEmpty(member.getMemberAvatar())) {
			ImageLoader.getInstance().displayImage(member.getMemberAvatar(), holder.ivAvatar);
		} else {
			// Cancels any load still running for this recycled view, so an earlier member's avatar
			// cannot arrive late and replace the default image.
			ImageLoader.getInstance().cancelDisplayTask(holder.ivAvatar);
			holder.ivAvatar.setImageResource(R.drawable.iv_member_avatar_default);
		}

		return convertView;
	}

	public static class ViewHolder {
		// 成员头像
		public CircleImageView ivAvatar;
		// 成员名字
		public TextView tvName;
	}
}
