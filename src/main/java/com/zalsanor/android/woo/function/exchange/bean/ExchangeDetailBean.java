/*
 * Wraps a single exchange goods detail object under data, alongside the fields inherited from
 * WooBean.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 兑换商品详情的返回数据
 */
public class ExchangeDetailBean extends WooBean {

	private ExchangeGoodsDetailBean data;

	public ExchangeGoodsDetailBean getData() {
		return data;
	}
}
