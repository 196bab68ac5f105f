// Stand-in for the Easemob chat SDK's EMChatOptions (the SDK is not served by any registry).
package com.easemob.chat;

/**
 * How new messages are announced; all on by default. The app's notifier reads these settings.
 */
public class EMChatOptions {

	private volatile boolean notificationEnable = true;
	private volatile boolean noticeBySound = true;
	private volatile boolean noticedByVibrate = true;

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public boolean getNotificationEnable() {
		return notificationEnable;
	}

	public void setNoticeBySound(boolean bySound) {
		noticeBySound = bySound;
	}

	public boolean getNoticedBySound() {
		return noticeBySound;
	}

	public void setNoticedByVibrate(boolean byVibrate) {
		noticedByVibrate = byVibrate;
	}

	public boolean getNoticedByVibrate() {
		return noticedByVibrate;
	}
}
