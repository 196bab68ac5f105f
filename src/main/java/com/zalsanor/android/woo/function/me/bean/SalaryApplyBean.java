/*
 * Wraps one SalaryApplyMsgBean as data; both accessors pass the reference straight through.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class SalaryApplyBean extends WooBean{
	
	private SalaryApplyMsgBean data;

	public SalaryApplyMsgBean getData() {
		return data;
	}

	public void setData(SalaryApplyMsgBean data) {
		this.data = data;
	}
}
