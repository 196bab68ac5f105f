/*
 * Keeps a member's login session alive by calling LoginServer.login every five minutes while the
 * service runs. onCreate builds the timer, each onStartCommand restarts it, and onFinish logs in
 * again when WooApplication has a non-empty member id, then restarts the same timer. onDestroy
 * cancels it, so no logins follow once the service stops.
 */
package com.zalsanor.android.woo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.login.server.LoginServer;

public class LoginService extends Service {

	private static final String LOG_TAG = LoginService.class.getSimpleName();

	private Context mContext;
	private TimeCount mTimeCount;

	@Override
	public void onCreate() {
		super.onCreate();
		this.mContext = this;
		// 5 * 60 * 1000 = 300000 ms in total, ticking every 1000 ms; onTick is empty, so only
		// onFinish does work.
		this.mTimeCount = new TimeCount(5 * 60 * 1000, 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancelling first means a repeated start request resets the countdown to a full five
		// minutes rather than leaving the old run going.
		this.mTimeCount.cancel();
		this.mTimeCount.start();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		this.mTimeCount.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onTick(long millisUntilFinished) {
		}

		public void onFinish() {
			String memberId = WooApplication.getInstance().getMemberId();
			if (!TextUtils.isEmpty(memberId)) {
				// 保持登录会话
				LoginServer.login(mContext, String.valueOf(memberId));
				Log.d(LOG_TAG, "Keep login session, memberId: " + memberId);
			}
			// 重新开始计时，周期性刷新登录
			this.start();
		}
	}
}
