// Stand-in for ShareSDK's WeChat friends platform (ShareSDK is not served by any registry).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * Sharing to WeChat friends.
 */
public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	@Override
	public String getName() {
		return NAME;
	}
}
