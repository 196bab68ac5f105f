/*
 * Wraps a list of exchange goods under data, alongside the fields inherited from WooBean.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import java.util.List;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 兑换商品列表的返回数据（兑换中和即将兑换共用）
 */
public class ExchangeBean extends WooBean {

	private List<ExchangeGoodsBean> data;

	public List<ExchangeGoodsBean> getData() {
		return data;
	}
}
