/*
 * Holds three read-only strings. Nothing here checks their format or whether they are empty, so
 * callers must handle null values.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 实名认证信息：真实姓名、手机号、支付宝账号
 */
public class RealNameMsgBean extends WooBean {

	private String trueName;
	private String tel;
	private String alipay;

	public String getTrueName() {
		return trueName;
	}

	public String getTel() {
		return tel;
	}

	public String getAlipay() {
		return alipay;
	}
}
