/*
 * Holds one WooSignDetailDataBean as data on a WooBean subclass.
 */
package com.zalsanor.android.woo.jsonbean;

/**
 * 
 * 签到详情
 * 
 */
public class WooSignDetailBean extends WooBean {
	private WooSignDetailDataBean data;

	public WooSignDetailDataBean getData() {
		return data;
	}

	public void setData(WooSignDetailDataBean data) {
		this.data = data;
	}
	
}
