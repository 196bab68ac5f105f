// Stand-in for the WeChat SDK's IWXAPIEventHandler (the WeChat SDK is not served by any registry).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives what WeChat sends back to the app, through IWXAPI.handleIntent.
 */
public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
