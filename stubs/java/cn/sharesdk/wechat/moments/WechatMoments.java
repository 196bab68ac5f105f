// Stand-in for ShareSDK's WeChat Moments platform (ShareSDK is not served by any registry).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Sharing to WeChat Moments.
 */
public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}
}
