// Stand-in for ShareSDK's QQ Zone platform (ShareSDK is not served by any registry).
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * Sharing to QQ Zone.
 */
public class QZone extends Platform {

	public static final String NAME = "QZone";

	@Override
	public String getName() {
		return NAME;
	}
}
