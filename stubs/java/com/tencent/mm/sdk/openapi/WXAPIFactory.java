// Stand-in for the WeChat SDK's WXAPIFactory (the WeChat SDK is not served by any registry).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Makes the app's IWXAPI. WeChat is another app: it counts as installed when the device has its
 * package, and it accepts a well-formed request from an app with an app id. It answers a sign-in request as WeChat
 * does, by starting the app's &lt;package&gt;.wxapi.WXEntryActivity with a code; the WeChat user signed in to it is the
 * system property woo.wechat.user (default wxuser). The code is that user, a dot and a nonce: the sign-in server
 * stand-in (stubs/server, WeChatApi) reads the user from it.
 */
public class WXAPIFactory {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	private static final String TAG = "WXAPI";

	private static final String DEFAULT_USER = "wxuser";

	private static final String EXTRA_AUTH_CODE = "wxapi_auth_code";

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
			if (accepted && req instanceof SendAuth.Req) {
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				answer.putExtra(EXTRA_AUTH_CODE, System.getProperty("woo.wechat.user", DEFAULT_USER) + "."
						+ Long.toHexString(System.nanoTime()));
				context.startActivity(answer);
			}
			return accepted;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			String code = intent == null ? null : intent.getStringExtra(EXTRA_AUTH_CODE);
			if (code == null) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.code = code;
			handler.onResp(resp);
			return true;
		}
	}
}
