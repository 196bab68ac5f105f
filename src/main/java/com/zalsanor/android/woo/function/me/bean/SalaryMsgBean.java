/*
 * Holds two read-only strings. Compare certification with "0".equals(...) so that a missing value
 * does not throw.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 提现页的汇总：salary 可提现余额，certification 为 "0" 表示未实名认证
 */
public class SalaryMsgBean extends WooBean {

	private String salary;
	private String certification;

	public String getSalary() {
		return salary;
	}

	public String getCertification() {
		return certification;
	}
}
