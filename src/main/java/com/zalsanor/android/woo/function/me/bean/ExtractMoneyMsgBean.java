/*
 * Carries two money amounts as strings, so callers must parse them and handle null or non-numeric
 * values.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 分享金汇总：salary 未提现金额，cashback 累计返现
 */
public class ExtractMoneyMsgBean extends WooBean {

	private String salary;
	private String cashback;

	public String getSalary() {
		return salary;
	}

	public String getCashback() {
		return cashback;
	}
}
