// Stand-in for the WeChat SDK's WXAPIFactory (the WeChat SDK is not served by any registry).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Makes the app's IWXAPI. WeChat is another app: it counts as installed when the device has its
 * package, and it accepts a well-formed request from an app with an app id.
 */
public class WXAPIFactory {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
	}

	private static class WXApi implements IWXAPI {

		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (TextUtils.isEmpty(appId) || !isWXAppInstalled()) {
				return false;
			}
			this.appId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			boolean accepted = req != null && !TextUtils.isEmpty(appId) && isWXAppInstalled() && req.checkArgs();
			Log.i(TAG, (accepted ? "sent " : "not sent ") + (req == null ? null : req.getClass().getName())
					+ " for app " + appId);
			return accepted;
		}
	}
}
