/*
 * Wraps one SalaryDataBean as data, so its salary summary and list sit one level down.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class SalaryBean extends WooBean{
	
	private SalaryDataBean data;

	public SalaryDataBean getData() {
		return data;
	}

	public void setData(SalaryDataBean data) {
		this.data = data;
	}
}
