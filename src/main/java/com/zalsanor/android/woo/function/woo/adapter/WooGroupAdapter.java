package com.zalsanor.android.woo.function.woo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.EMLog;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooGroup;
import com.zalsanor.android.woo.util.easemob.SmileUtils;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.Date;
import java.util.List;

/**
 * Woo群组列表的适配器
 */
public class WooGroupAdapter extends BaseAdapter {

	private static final String TAG = WooGroupAdapter.class.getSimpleName();

	private Context mContext;

	private SharedPreferences share;

	private ImageView mIvGuide;

	private boolean guideShow;

	private List<WooGroup> mGroupList;
	/**
	 * This list may be null or empty. Rows then show only the avatar and the name.
	 */
	private List<EMConversation> conversationList;


	public WooGroupAdapter(Context context, List<WooGroup> groupList, List<EMConversation> list) {
		super();
		mContext = context;
		mGroupList = groupList;
		conversationList = list;

		// The guide flag lives in the "WOO_SETTING" preferences file, which hideGuide writes to.
		share = mContext.getSharedPreferences("WOO_SETTING", Context.MODE_PRIVATE);

	}

	@Override
	public int getCount() {
		return mGroupList.size();
	}

	@Override
	public WooGroup getItem(int position) {
		return mGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取群组数据实体
		WooGroup group = getItem(position);

		ViewHolder holder = null;
		// Recycled rows reuse the holder stored in the tag. Views that are not set below keep the
		// values from the row shown before.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_woo_group, parent, false);

			holder = new ViewHolder();

			holder.ivAvatar = (CircleImageView)convertView.findViewById(R.id.iv_woo_group_list_item_avatar);
			holder.tvUnreadMsgNumber = (TextView)convertView.findViewById(R.id.tv_woo_group_list_item_unread_msg_number);
			holder.tvGroupName = (TextView)convertView.findViewById(R.id.tv_woo_group_list_item_group_name);
			holder.tvMsgTime = (TextView)convertView.findViewById(R.id.tv_woo_group_list_item_msg_time);
			holder.ivMsgStatus = (ImageView)convertView.findViewById(R.id.iv_woo_group_list_item_msg_state);
			holder.tvMessage = (TextView)convertView.findViewById(R.id.tv_woo_group_list_item_message);
			holder.ivGuide = (ImageView)convertView.findViewById(R.id.iv_woo_group_list_item_guide);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// 根据群标识选择群头像
		if ("1".equals(group.getMark())){
			// Mark "1" picks the parent-group avatar. Any other value, including null, picks the
			// children avatar.
			holder.ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_avatar_chat_group_parent));
		}else{
			holder.ivAvatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_avatar_chat_group_children));
		}
		holder.tvGroupName.setText(group.getName());

		if (conversationList != null && conversationList.size()>0){

			// Every conversation is scanned for each row. A match needs both the GroupChat type
			// and a user name equal to the group's Easemob id.
			for (EMConversation conversation : conversationList) {
				String username = conversation.getUserName();
				Log.d(TAG, "环信群组ID="+username);
				Log.d(TAG, "woo群组ID="+group.getEasemobGroupId());
				if (conversation.getType() == EMConversation.EMConversationType.GroupChat
						&& username.equals(group.getEasemobGroupId())){
					// 显示环信未读消息条数
					if (conversation.getUnreadMsgCount() > 0) {
						holder.tvUnreadMsgNumber.setText(String.valueOf(conversation
								.getUnreadMsgCount()));
						holder.tvUnreadMsgNumber.setVisibility(View.VISIBLE);
					} else {
						// INVISIBLE keeps the badge's space in the layout, so the row does not
						// shift when the count drops to zero.
						holder.tvUnreadMsgNumber.setVisibility(View.INVISIBLE);
					}

					// A conversation with no messages has no last message, so time, text and
					// status are not touched.
					if (conversation.getMsgCount() != 0) {
						// 把最后一条消息的内容作为item的message内容
						EMMessage lastMessage = conversation.getLastMessage();
						holder.tvMessage.setText(SmileUtils.getSmiledText(mContext,
								(getMessageDigest(lastMessage, (mContext)))),
								TextView.BufferType.SPANNABLE);

						holder.tvMsgTime.setText(DateUtils.getTimestampString(new Date(
								lastMessage.getMsgTime())));
						// The failure icon shows only for an outgoing message whose status is
						// FAIL.
						if (lastMessage.direct == EMMessage.Direct.SEND
								&& lastMessage.status == EMMessage.Status.FAIL) {
							holder.ivMsgStatus.setVisibility(View.VISIBLE);
						} else {
							holder.ivMsgStatus.setVisibility(View.GONE);
						}

					}
				}
			}
		}




		return convertView;
	}

	/**
	 * 设置引导动画
	 */
	private void setGuideAnimation(ImageView ivGuide) {
		// 显示引导视图
		ivGuide.setVisibility(View.VISIBLE);

		AnimationSet animationSet = new AnimationSet(true);
		// This moves the view right by 20% of its own width, for example 10 px on a 50 px wide
		// view. INFINITE with REVERSE swings it out and back, 1000 ms each way.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(1000);
		animationSet.addAnimation(translateAnimation);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.REVERSE);


		ivGuide.startAnimation(animationSet);// 开始动画

		guideShow = true;
	}

	/**
	 * 隐藏引导
	 */
	public void hideGuide() {
		if (mIvGuide != null) {
			guideShow = false;
			mIvGuide.setVisibility(View.GONE);
			mIvGuide.clearAnimation();
			
			// 永久不再显示
			SharedPreferences.Editor editor = share.edit();
			// Storing false under "woo_guide_woo_group" keeps the guide hidden on later launches.
			// commit writes synchronously.
			editor.putBoolean("woo_guide_woo_group", false);
			editor.commit();
		}
	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		// An image digest is the picture label followed by the file name, and voice gives only its
		// label. Unknown types return an empty string.
		String digest = "";
		switch (message.getType()) {
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody)message.getBody();
			digest = getStrng(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:// 语音消息
			digest = getStrng(context, R.string.voice);
			break;
		case TXT: // 文本消息
			TextMessageBody txtBody = (TextMessageBody)message.getBody();
			digest = txtBody.getMessage();
			break;
		default:
			EMLog.e(TAG, "unknow type");
			return "";
		}

		return digest;
	}

	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}


	public static class ViewHolder {
		// 头像是圆形的
		public CircleImageView ivAvatar;
		// 未读消息数量
		public TextView tvUnreadMsgNumber;
		// 小组名称
		public TextView tvGroupName;
		// 最近消息的时间
		public TextView tvMsgTime;
		// 消息状态
		public ImageView ivMsgStatus;
		// 最近消息内容
		public TextView tvMessage;
		// 第一次登陆可显示的引导图片视图
		public ImageView ivGuide;

	}
}
