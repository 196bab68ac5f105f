/*
 * Wraps one WooMoneyListBean as data, which in turn holds a currency value and a list.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class WooMoneyBean extends WooBean {
	private WooMoneyListBean data;

	public WooMoneyListBean getData() {
		return data;
	}

	public void setData(WooMoneyListBean data) {
		this.data = data;
	}
	
}
