// Stand-in for the WeChat SDK's SendAuth (the WeChat SDK is not served by any registry).
package com.tencent.mm.sdk.modelmsg;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Sign-in with WeChat.
 */
public class SendAuth {

	/**
	 * Asks WeChat to sign the user in; scope names what the app may read.
	 */
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public boolean checkArgs() {
			return !TextUtils.isEmpty(scope);
		}
	}

	/**
	 * WeChat's answer: the code that the app trades for an access token at the WeChat sign-in server.
	 */
	public static class Resp extends BaseResp {
		public String code;
	}
}
