// Stand-in for ShareSDK's Tencent Weibo platform (ShareSDK is not served by any registry).
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Sharing to Tencent Weibo.
 */
public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	@Override
	public String getName() {
		return NAME;
	}
}
