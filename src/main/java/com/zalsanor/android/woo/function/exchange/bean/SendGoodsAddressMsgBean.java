/*
 * Holds the recipient name, phone and address for shipping as read-only strings, with no
 * validation and no defaults.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 兑换商品的收货人、电话和地址
 */
public class SendGoodsAddressMsgBean extends WooBean {

	private String name;
	private String tel;
	private String address;

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}
}
