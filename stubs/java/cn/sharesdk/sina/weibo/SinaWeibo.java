// Stand-in for ShareSDK's Sina Weibo platform (ShareSDK is not served by any registry).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Sharing to Sina Weibo.
 */
public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
