/*
 * Holds one WooRegisterSendCode as data on a WooBean subclass, with a plain getter and setter.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooRegisterSendCode;

public class WooRegisterSendCodeJsonBean extends WooBean {
	private static final long serialVersionUID = 201505151158L;

	private WooRegisterSendCode data;

	public WooRegisterSendCode getData() {
		return data;
	}

	public void setData(WooRegisterSendCode data) {
		this.data = data;
	}
	
}
