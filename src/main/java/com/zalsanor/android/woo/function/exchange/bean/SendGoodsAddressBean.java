/*
 * Carries the server reply for an exchanged item's delivery address: the WooBean fields plus a
 * SendGoodsAddressMsgBean payload in data.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 已兑换过的商品配送地址的返回数据
 */
public class SendGoodsAddressBean extends WooBean{

	private SendGoodsAddressMsgBean data;

	public SendGoodsAddressMsgBean getData() {
		return data;
	}

	public void setData(SendGoodsAddressMsgBean data) {
		this.data = data;
	}



}
