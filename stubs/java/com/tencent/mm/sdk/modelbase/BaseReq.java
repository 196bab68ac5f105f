// Stand-in for the WeChat SDK's request base type (the WeChat SDK is not served by any registry).
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app sends to WeChat with IWXAPI.sendReq.
 */
public abstract class BaseReq {

	/**
	 * Whether the request carries what WeChat needs; WeChat refuses it otherwise.
	 */
	public abstract boolean checkArgs();
}
