// Stand-in for the Easemob chat SDK's EMCallBack (the SDK is not served by any registry).
package com.easemob;

/**
 * Outcome of an asynchronous chat-service call such as login or logout.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
