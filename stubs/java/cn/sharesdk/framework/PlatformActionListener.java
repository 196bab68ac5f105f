// Stand-in for ShareSDK's PlatformActionListener (ShareSDK is not served by any registry).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Receives the outcome of a platform action such as a share.
 */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> result);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
