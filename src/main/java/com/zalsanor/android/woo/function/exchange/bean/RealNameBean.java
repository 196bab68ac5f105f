/*
 * Wraps a single real-name record in data, which stays null unless the reply fills it.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 会员实名认证信息的返回数据
 */
public class RealNameBean extends WooBean {

	private RealNameMsgBean data;

	public RealNameMsgBean getData() {
		return data;
	}
}
