/*
 * Holds one process-wide chat helper and its new-message notifier; building any instance makes it
 * the one getInstance returns. onInit must run before getNotifier is used, since it stores the
 * context and creates the notifier. The notifier asks isAppInForeground, which subclasses
 * override, whether to add sound and vibration.
 */
package com.zalsanor.android.woo.easemobib.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zalsanor.android.woo.R;

/**
 * 环信帮助类：全局唯一实例，持有新消息通知器。
 * <p>
 * 应用创建子类实例（构造时成为 getInstance() 的返回值），并在启动时调用 onInit。
 */
public class HXSDKHelper {

	private static HXSDKHelper me;

	/** 应用上下文 */
	protected Context appContext;

	private HXNotifier notifier;

	protected HXSDKHelper() {
		// Each construction overwrites me, so the last instance built is the one returned.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 初始化：保存应用上下文，创建通知器
	 */
	public synchronized void onInit(Context context) {
		appContext = context.getApplicationContext();
		notifier = new HXNotifier();
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/**
	 * 应用是否有界面在前台，子类根据自己记录的界面判断
	 */
	protected boolean isAppInForeground() {
		return false;
	}

	/**
	 * 新消息通知：在状态栏显示最新一条消息，点击打开应用。
	 */
	public class HXNotifier {

		private static final int NOTIFY_ID = 341;

		/** 群组消息提醒开关所在的配置（每个群一个文件，文件名为群ID），"1" 表示关闭提醒 */
		private static final String KEY_CLOSE_FLAG = "closeFlag";

		/**
		 * 提示新消息。关闭了消息提醒（全局或本群）时不提示；在前台时不响铃、不振动。
		 */
		public void onNewMsg(EMMessage message) {
			EMChatOptions options = EMChatManager.getInstance().getChatOptions();
			// Either check returns before anything is built. An ID with no stored flag reads as ""
			// and is not treated as muted.
			if (!options.getNotificationEnable() || isGroupMuted(message.getTo())) {
				return;
			}

			String digest = getMessageDigest(message);
			Notification.Builder builder = new Notification.Builder(appContext)
					.setSmallIcon(appContext.getApplicationInfo().icon)
					.setContentTitle(appContext.getString(R.string.app_name))
					.setContentText(digest)
					.setTicker(digest)
					.setWhen(message.getMsgTime())
					.setAutoCancel(true);

			// Without a launch intent the notification is still shown, but tapping it does
			// nothing.
			Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
			if (launch != null) {
				builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
						PendingIntent.FLAG_UPDATE_CURRENT));
			}

			// In the foreground defaults stays 0 and the notification is silent. In the
			// background, sound on and vibrate off gives DEFAULT_SOUND only.
			int defaults = 0;
			if (!isAppInForeground()) {
				if (options.getNoticedBySound()) {
					defaults |= Notification.DEFAULT_SOUND;
				}
				if (options.getNoticedByVibrate()) {
					defaults |= Notification.DEFAULT_VIBRATE;
				}
			}
			builder.setDefaults(defaults);

			NotificationManager manager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed ID makes each new message replace the previous notification instead of
			// adding another one.
			manager.notify(NOTIFY_ID, builder.build());
		}

		private boolean isGroupMuted(String groupId) {
			if (TextUtils.isEmpty(groupId)) {
				return false;
			}
			String closeFlag = appContext.getSharedPreferences(groupId, Context.MODE_PRIVATE)
					.getString(KEY_CLOSE_FLAG, "");
			return "1".equals(closeFlag);
		}

		private String getMessageDigest(EMMessage message) {
			switch (message.getType()) {
			case TXT:
				return ((TextMessageBody) message.getBody()).getMessage();
			case IMAGE:
				return appContext.getString(R.string.picture);
			case VOICE:
				return appContext.getString(R.string.voice);
			default:
				// Any other message type gives an empty digest, so the notification shows no text.
				return "";
			}
		}
	}
}
