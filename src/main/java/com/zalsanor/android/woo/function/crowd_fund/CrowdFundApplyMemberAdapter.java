/*
 * Supplies the rows of the crowd-fund member list, each with a name, signature and round avatar,
 * from a list it shares with the activity that fills it. Rows reuse recycled views through a
 * ViewHolder in the view's tag, and avatars load through the shared ImageLoader.
 */
package com.zalsanor.android.woo.function.crowd_fund;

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

public class CrowdFundApplyMemberAdapter extends BaseAdapter {
	private Context mContext;
	private List<WooSimpleMember> mMemberList;

	public CrowdFundApplyMemberAdapter(Context context, List<WooSimpleMember> crowdFundList) {
		mContext = context;
		// The list reference is kept, not copied, so changes the owner makes appear after
		// notifyDataSetChanged.
		mMemberList = crowdFundList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WooSimpleMember member = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_crowd_fund_apply_member, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_crowd_fund_apply_member_name);
			viewHolder.ivAvatar = (CircleImageView)convertView.findViewById(R.id.iv_crowd_fund_apply_member_avatar);
			viewHolder.tvSignature = (TextView)convertView.findViewById(R.id.tv_crowd_fund_apply_member_signature);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tvName.setText(member.getMemberName());
		viewHolder.tvSignature.setText(member.getSignature());
		// An empty or null avatar URL takes the else branch, which cancels any load still running
		// for this recycled view and clears its tag and picture, so a previous member's avatar is
		// not shown.
		if (!TextUtils.isEmpty(member.getMemberAvatar())) {
			viewHolder.ivAvatar.setTag(member.getMemberAvatar());
			ImageLoader.getInstance().displayImage(
					member.getMemberAvatar(),
					viewHolder.ivAvatar);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.ivAvatar);
			viewHolder.ivAvatar.setTag(null);
			viewHolder.ivAvatar.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so lookups happen only when the row is inflated.
	 */
	public static class ViewHolder {
		public TextView tvName;
		public CircleImageView ivAvatar;
		public TextView tvSignature;
	}
}
