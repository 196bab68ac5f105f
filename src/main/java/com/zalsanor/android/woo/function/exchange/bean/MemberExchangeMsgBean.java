/*
 * Holds the reply to a member's exchange request: two flag strings that are checked when the
 * member taps exchange, and the list of goods the member has already exchanged. Every field is
 * exposed only through a getter.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import java.util.List;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 会员兑换相关的返回数据：点击兑换时的 isCheck/isReach（与 status 同级），
 * 以及会员已兑换商品的列表
 */
public class MemberExchangeMsgBean extends WooBean {

	/**
	 * "0" 为未实名认证
	 */
	private String isCheck;
	/**
	 * "0" 为蜗币或分享金不足
	 */
	private String isReach;
	private List<MyExchangeMsgBean> data;

	public String getIsCheck() {
		return isCheck;
	}

	public String getIsReach() {
		return isReach;
	}

	public List<MyExchangeMsgBean> getData() {
		return data;
	}
}
