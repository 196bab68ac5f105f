/*
 * Carries one ExperMsgBean as its data field, which stays null until setData stores it.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class ExperBean extends WooBean {
	private ExperMsgBean data;

	public ExperMsgBean getData() {
		return data;
	}

	public void setData(ExperMsgBean data) {
		this.data = data;
	}
	
}
