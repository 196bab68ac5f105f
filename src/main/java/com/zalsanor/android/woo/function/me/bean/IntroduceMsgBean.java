/*
 * Holds one introduction page's image URL, which TravelAdapter passes to the image loader.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 功能介绍的一页：一张图片
 */
public class IntroduceMsgBean extends WooBean {

	private String image;

	public String getImage() {
		return image;
	}
}
