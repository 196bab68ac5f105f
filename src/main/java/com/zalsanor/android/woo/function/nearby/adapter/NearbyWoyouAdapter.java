/*
 * Binds a list of nearby users to list rows showing avatar, nickname, id, signature, distance
 * label, sex icon and a follow button. A button click sends a follow or unfollow request through
 * NearbyServer for the logged-in member. On success the callback writes the new attentionStatus
 * into the shared list at the clicked position and calls notifyDataSetChanged, so getView redraws
 * the button from that status. Which request a click sends is decided by the button text that
 * getView set from attentionStatus. Failures and errors only show a toast and write a log entry.
 */
package com.zalsanor.android.woo.function.nearby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.nearby.bean.NearbyWoyou;
import com.zalsanor.android.woo.function.nearby.constant.NearbyDistance;
import com.zalsanor.android.woo.function.nearby.server.NearbyServer;
import com.zalsanor.android.woo.function.woyou.constant.WoyouSexEnum;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.ImageUtils;

import java.util.List;

/**
 * 附近woyou适配器<br>
 * 
 */
public class NearbyWoyouAdapter extends BaseAdapter {

	private final static String LOG_TAG = NearbyWoyouAdapter.class.getSimpleName();
	
	private Context mContext;
	/**
	 * Held by reference and shared with the caller; the success callbacks write follow status into
	 * it by position.
	 */
	private List<NearbyWoyou> mNearbyWoyouList;
	
	/**
	 * 构造NearbyWoyouAdapter对象<br>
	 * @param context  context
	 * @param nearbyWoyouList  列表
	 */
	public NearbyWoyouAdapter(Context context, List<NearbyWoyou> nearbyWoyouList) {
		mContext = context;	
		mNearbyWoyouList = nearbyWoyouList;
	}

	@Override
	public int getCount() {
		return mNearbyWoyouList.size();
	}

	@Override
	public NearbyWoyou getItem(int position) {
		return mNearbyWoyouList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final NearbyWoyou nearbyWoyou = getItem(position);
		
		final ViewHolder viewHolder;
		// Rows are recycled: a new row is inflated and its child views looked up once, then cached
		// as the tag; a reused row reads that holder back. Because views are reused, every field
		// below is set on every call in every branch, otherwise an earlier item's values would
		// remain visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.nearby_woyou_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivAvatar = (ImageView)convertView.findViewById(R.id.iv_nearby_woyou_item_avatar);
			viewHolder.tvNickName = (TextView)convertView.findViewById(R.id.tv_nearby_woyou_item_nickname);
			viewHolder.tvMemberId = (TextView)convertView.findViewById(R.id.tv_nearby_woyou_item_memberId);
			viewHolder.tvSignature = (TextView)convertView.findViewById(R.id.tv_nearby_woyou_item_signature);
			viewHolder.tvDistance = (TextView)convertView.findViewById(R.id.tv_nearby_woyou_item_distance);
			viewHolder.ivSex = (ImageView)convertView.findViewById(R.id.iv_nearby_woyou_item_sex);
			viewHolder.btnAttention = (Button)convertView.findViewById(R.id.btn_nearby_woyou_item_attention);
			viewHolder.rLayout = (RelativeLayout)convertView.findViewById(R.id.rLayout_nearby_woyou_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// 头像(取头像)
		if (!TextUtils.isEmpty(nearbyWoyou.getAvatar())) {
			String avatarURL = ImageUtils.getMemberAvatarURL(nearbyWoyou.getAvatar());
			ImageLoader.getInstance().displayImage(avatarURL, viewHolder.ivAvatar);
		} else {
			viewHolder.ivAvatar.setImageResource(R.drawable.iv_member_avatar_default);
		}
		
		// 昵称
		viewHolder.tvNickName.setText(nearbyWoyou.getNickName());
		// id
		viewHolder.tvMemberId.setText(String.valueOf(nearbyWoyou.getWoyouId()));
		// 签名
		viewHolder.tvSignature.setText(nearbyWoyou.getSignature());
		// 距离(取距离分组)
		viewHolder.tvDistance.setText(NearbyDistance.getDistanceText(nearbyWoyou.getDistance()));
		// 性别
		if (nearbyWoyou.getSex() == WoyouSexEnum.MALE.getValue()) {
			viewHolder.ivSex.setVisibility(View.VISIBLE);
			viewHolder.ivSex.setImageResource(R.drawable.iv_sex_male);
		} else if (nearbyWoyou.getSex() == WoyouSexEnum.FEMALE.getValue()) {
			viewHolder.ivSex.setVisibility(View.VISIBLE);
			viewHolder.ivSex.setImageResource(R.drawable.iv_sex_female);
		} else {
			// Any sex value other than male or female hides the icon but keeps its space
			// (INVISIBLE, not GONE), so the row layout does not shift.
			viewHolder.ivSex.setVisibility(View.INVISIBLE);
		}
		// 关注状态
		if (nearbyWoyou.getAttentionStatus() == 1) {
			// Status 1 draws the button as followed; any other value, including the 2 written
			// after an unfollow, draws it as not followed.
			viewHolder.btnAttention.setBackgroundResource(R.drawable.sh_btn_bg_attention_red);
			viewHolder.btnAttention.setText(R.string.nearby_woyou_attention);
			viewHolder.btnAttention.setTextColor(mContext.getResources().getColor(R.color.secondary_color_white));
		} else {
			viewHolder.btnAttention.setBackgroundResource(R.drawable.sh_btn_bg_unattention_red);
			viewHolder.btnAttention.setText(R.string.nearby_woyou_unattention);
			viewHolder.btnAttention.setTextColor(mContext.getResources().getColor(R.color.main_color_red));
		}
		
		final ViewHolder holder = viewHolder;
		
		// 关注/取关按钮监听事件
		viewHolder.btnAttention.setOnClickListener(new View.OnClickListener() {
			// The listener is replaced on each bind, so it captures this row's current position
			// and item. If the button shows the unattention text (status other than 1), the click
			// follows; otherwise it unfollows.
			@Override
			public void onClick(View v) {
				
				if(holder.btnAttention.getText().toString().equals(mContext.getResources().getString(R.string.nearby_woyou_unattention))){
					// 当前点击操作为关注
					attentionWoyou(position, nearbyWoyou.getWoyouId(), holder.btnAttention);
				}else{
					// 当前点击操作为取消关注
					unAttentionWoyou(position, nearbyWoyou.getWoyouId(), holder.btnAttention);
				}
			}
		});
		
		// 点击列表项暂不做处理
		viewHolder.rLayout.setOnClickListener(new View.OnClickListener() {
			// Clicks on the row body go to an empty listener, so they do nothing.
			@Override
			public void onClick(View v) {
			}
		});
		
		return convertView;
	}
	
	/**
	 * 关注woyou<br>
	 * @param position  列表位置
	 * @param nearbyWoyouId  nearbyWoyouId
	 * @param btnAttention  关注按钮
	 */
	private void attentionWoyou(final int position, int nearbyWoyouId, Button btnAttention) {
		// The request is made for the logged-in member id from the application object; the outcome
		// arrives only through the callback.
		int memberId = WooApplication.getInstance().getLoginMemberId();
		
		NearbyServer.attentionWoyou(memberId, nearbyWoyouId, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				T.showShort(mContext, "关注成功");
				// 关注状态设为1(关注)
				mNearbyWoyouList.get(position).setAttentionStatus(1);
				// Marks the item at the position captured at click time as followed (1), and the
				// redraw flips its button to the followed style.
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				// Failure and error leave the item's status and button unchanged, so the user can
				// click again.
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
	 * 取关woyou<br>
	 * @param position  列表位置
	 * @param nearbyWoyouId  nearbyWoyouId
	 * @param btnAttention  关注按钮
	 */
	private void unAttentionWoyou(final int position, int nearbyWoyouId, final Button btnAttention) {
		// Mirrors the follow request, but for unfollowing; the outcome again arrives only through
		// the callback.
		int memberId = WooApplication.getInstance().getLoginMemberId();
		
		NearbyServer.unAttentionWoyou(memberId, nearbyWoyouId, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				T.showShort(mContext, "取消关注");
				// 关注状态设为2(取消关注)
				mNearbyWoyouList.get(position).setAttentionStatus(2);
				// Writes status 2; because only 1 counts as followed, the redraw shows the
				// not-followed button.
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				// On failure or error the status stays as it was, so the button still offers
				// unfollow.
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
	 * Holds a row's child views, found once at inflation and stored as the row's tag, so rebinding
	 * a recycled row skips repeated view lookups.
	 */
	public static class ViewHolder {
		public ImageView ivAvatar;
		public TextView tvNickName;
		public TextView tvMemberId;
		public TextView tvSignature;
		public TextView tvDistance;
		public ImageView ivSex;
		public Button btnAttention;
		public RelativeLayout rLayout;
	}
}
