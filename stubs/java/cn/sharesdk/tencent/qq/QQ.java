// Stand-in for ShareSDK's QQ friends platform (ShareSDK is not served by any registry).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Sharing to QQ friends.
 */
public class QQ extends Platform {

	public static final String NAME = "QQ";

	@Override
	public String getName() {
		return NAME;
	}
}
