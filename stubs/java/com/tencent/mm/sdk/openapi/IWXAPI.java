// Stand-in for the WeChat SDK's IWXAPI (the WeChat SDK is not served by any registry).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's line to the WeChat app.
 */
public interface IWXAPI {

	/**
	 * Registers the app id with WeChat; true when WeChat took it.
	 */
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/**
	 * Hands a request to WeChat; true when WeChat accepted it.
	 */
	boolean sendReq(BaseReq req);

	/**
	 * Reads WeChat's answer from the Intent it started the app's activity with and hands it to the handler;
	 * false when the Intent carries none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
