/*
 * Holds one WooCrowdFund as data on a WooBean subclass.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooCrowdFund;

/**
 * 众筹详情
 * 
 */
public class WooCrowdFundDetailJsonBean extends WooBean {

	private static final long serialVersionUID = 201507041403L;
	/**
	 * Public, so callers can read or replace it directly without going through the accessors
	 * below.
	 */
	public WooCrowdFund data;

	public WooCrowdFund getData() {
		return data;
	}

	public void setData(WooCrowdFund data) {
		this.data = data;
	}

}
