/*
 * Holds one WooSignAdvMessageBean as data, so reaching the ad takes getData().getAdInfo().
 */
package com.zalsanor.android.woo.jsonbean;

/**
 * 签到json
 * 
 */
public class WooSignBean extends WooBean {
	private WooSignAdvMessageBean data;

	public WooSignAdvMessageBean getData() {
		return data;
	}

	public void setData(WooSignAdvMessageBean data) {
		this.data = data;
	}
	
}
