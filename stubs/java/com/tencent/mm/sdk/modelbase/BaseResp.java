// Stand-in for the WeChat SDK's response base type (the WeChat SDK is not served by any registry).
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request, handed to the app's IWXAPIEventHandler by IWXAPI.handleIntent.
 */
public abstract class BaseResp {
}
