/*
 * Holds four read-only strings that prefill the withdrawal form. The salary stays a string, so any
 * amount check must parse it and handle null.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 提现申请页预填的信息：可提现金额、支付宝账号、真实姓名和手机号
 */
public class SalaryApplyMsgBean extends WooBean {

	private String salary;
	private String alipay;
	private String trueName;
	private String tel;

	public String getSalary() {
		return salary;
	}

	public String getAlipay() {
		return alipay;
	}

	public String getTrueName() {
		return trueName;
	}

	public String getTel() {
		return tel;
	}
}
