/*
 * Describes one exchanged item as read-only strings: the order id, title, express number, main
 * image, share name, description and share URL. No field is parsed or checked here, and each stays
 * null unless the reply fills it.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 会员已兑换的一个商品。订单状态（"1" 已兑换）就是继承来的 status/getStatus()
 */
public class MyExchangeMsgBean extends WooBean {

	private String orderId;
	private String title;
	private String expressSn;
	private String mainImage;
	private String shareName;
	private String descript;
	private String shareUrl;

	public String getOrderId() {
		return orderId;
	}

	public String getTitle() {
		return title;
	}

	public String getExpressSn() {
		return expressSn;
	}

	public String getMainImage() {
		return mainImage;
	}

	public String getShareName() {
		return shareName;
	}

	public String getDescript() {
		return descript;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
