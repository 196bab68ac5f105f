/*
 * Wraps one ExtractMoneyDataBean as data; getData returns whatever setData stored, or null before
 * that.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class ExtractMoneyBean extends WooBean {

	private ExtractMoneyDataBean data;

	public ExtractMoneyDataBean getData() {
		return data;
	}

	public void setData(ExtractMoneyDataBean data) {
		this.data = data;
	}
}
