/*
 * Shows a list of Woyou entries as rows with an avatar, a nickname and a follow button, and lets
 * the user follow or unfollow from the row. getView reuses inflated rows through a ViewHolder kept
 * in the view tag, fills each row from the list item at its position, and sets the button so that
 * its current label chooses between attentionWoyou and unAttentionWoyou. Both methods call
 * NearbyServer with the logged-in member id. On success they write the new friendship status into
 * the same list and call notifyDataSetChanged, so the next getView pass redraws the button from
 * that status. The adapter keeps the caller's list reference, so changes made on either side are
 * seen by the other.
 */
package com.zalsanor.android.woo.function.woyou.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.widget.CircleImageView;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.bean.Woyou;
import com.zalsanor.android.woo.function.nearby.server.NearbyServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.ImageUtils;

import java.util.List;

public class WofenAdapter extends BaseAdapter {

	private static final String LOG_TAG = WofenAdapter.class.getSimpleName();
	private Context mContext;
	/**
	 * getCount and getView dereference this list with no check, so it must be non-null before the
	 * ListView first asks for rows.
	 */
	private List<Woyou> mWofenList = null;

	public WofenAdapter(Context context, List<Woyou> memberList) {

		mContext = context;
		mWofenList = memberList;

	}

	@Override
	public int getCount() {
		return mWofenList.size();
	}

	@Override
	public Woyou getItem(int position) {
		return mWofenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so an id follows the slot and not the person if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Woyou wofen = mWofenList.get(position);
		ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up only once; a recycled row gets
		// them back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.wofen_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivAvatar = (CircleImageView) convertView
					.findViewById(R.id.iv_wofen_item_avatar);
			viewHolder.tvNickname = (TextView) convertView
					.findViewById(R.id.tv_wofen_item_nickname);
			viewHolder.btnAttention = (Button) convertView
					.findViewById(R.id.btn_wofen_item_attention);
			viewHolder.rLayout = (RelativeLayout)convertView.findViewById(R.id.rLayout_wofen_item);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/**
		 * 头像处理
		 */
		if (!TextUtils.isEmpty(wofen.getMemberAvatar())) {
			// An empty or null avatar value falls to the default drawable, which also replaces any
			// image left over from a recycled row.
			String avatarURL = ImageUtils.getMemberAvatarURL(wofen.getMemberAvatar());
			ImageLoader.getInstance().displayImage(avatarURL, viewHolder.ivAvatar);
		} else {
			viewHolder.ivAvatar
					.setImageResource(R.drawable.iv_member_avatar_default);
		}
		/**
		 * 昵称处理
		 */
		viewHolder.tvNickname.setText(wofen.getNickname());

		/**
		 * 关注按钮的背景及文字显示
		 */
		if (wofen.getFriendShipStatus() == 3) {
			// 已关注
			viewHolder.btnAttention
					.setBackgroundResource(R.drawable.sh_btn_bg_attention_red);
			// A status of exactly 3 gives the attention label on a red background with white text;
			// every other value, including 0, falls to the else branch.
			viewHolder.btnAttention.setText(R.string.nearby_woyou_attention);
			viewHolder.btnAttention.setTextColor(mContext.getResources()
					.getColor(R.color.secondary_color_white));
		} else {
			// 未关注
			viewHolder.btnAttention
					.setBackgroundResource(R.drawable.sh_btn_bg_unattention_red);
			// This label is the value the click listener compares against, so it decides that the
			// next click follows.
			viewHolder.btnAttention
					.setText(R.string.nearby_woyou_unattention);
			viewHolder.btnAttention.setTextColor(mContext.getResources()
					.getColor(R.color.main_color_red));
		}
		// Copied into a final local so the anonymous listener can capture it; the listener reads
		// the button text only when the click happens.
		final ViewHolder holder = viewHolder;
		// A fresh listener is set on every bind and replaces the one from a recycled row, so a
		// click acts on this row's position and friend id.
		viewHolder.btnAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action is chosen from the label shown: the unattention text sends a follow
				// request, and any other text sends an unfollow, so the label must stay in step
				// with the status set above.
				if (holder.btnAttention
						.getText()
						.toString()
						.equals(mContext.getResources().getString(
								R.string.nearby_woyou_unattention))) {
					// 关注
					attentionWoyou(position, wofen.getFriendId());
				} else {
					// 取关
					unAttentionWoyou(position, wofen.getFriendId());
				}
			}
		});
		
		viewHolder.rLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	/**
	 * 关注
	 */
	private void attentionWoyou(final int position, int woyouId) {
		// The follower side of the request is always the logged-in member taken from the
		// application object.
		int memberId = WooApplication.getInstance().getLoginMemberId();
		NearbyServer.attentionWoyou(memberId, woyouId, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				T.showShort(mContext, "关注成功");

				// The item is marked with status 3 before the refresh, so the rebind shows the
				// attention style; on failure or error only a toast and a log entry happen and the
				// item is left unchanged.
				mWofenList.get(position).setFriendShipStatus(3);
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				T.showShort(mContext, "关注失败");
				Log.e(LOG_TAG, message);
			}

			@Override
			public void onError(Exception e) {
				T.showShort(mContext, "关注失败");
				Log.e(LOG_TAG, e.getMessage());
			}
		});
	}

	/**
	 * 取消关注
	 */
	private void unAttentionWoyou(final int position, final int woyouId) {
		// Final because the callback below reads it to choose the new status.
		final int memberId = WooApplication.getInstance().getLoginMemberId();

		NearbyServer.unAttentionWoyou(memberId, woyouId,
				new HttpUtils.IClientCallback() {

					@Override
					public void onSuccess(Object data) {
						T.showShort(mContext, "取消关注");
						// 取关后的关系状态取决于双方ID的大小
						if (memberId < woyouId) {
							// Worked numbers: member 5 unfollowing friend 9 gets status 1, while
							// member 9 unfollowing friend 5 gets status 2; equal ids also give 2.
							mWofenList.get(position).setFriendShipStatus(1);
						} else {
							mWofenList.get(position).setFriendShipStatus(2);
						}
						// The rebind draws the item with a status other than 3, so the button
						// returns to the unattention label.
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(String message) {
						T.showShort(mContext, "取消关注失败");
						Log.e(LOG_TAG, message);
					}

					@Override
					public void onError(Exception e) {
						T.showShort(mContext, "取消关注失败");
						Log.e(LOG_TAG, e.getMessage());
					}
				});
	}

	/**
	 * Holds the child views found at inflation, so binding a recycled row needs no further
	 * lookups.
	 */
	public static class ViewHolder {
		public CircleImageView ivAvatar;
		public TextView tvNickname;
		public Button btnAttention;
		public RelativeLayout rLayout;
	}

}
