/*
 * Wraps one GoodsDetailMsgBean as data, stored and returned by reference.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * The annotation only silences compiler warnings of the serial kind and adds no behavior.
 */
@SuppressWarnings("serial")
public class GoodsDetailBean extends WooBean {
	private GoodsDetailMsgBean data;

	public GoodsDetailMsgBean getData() {
		return data;
	}

	public void setData(GoodsDetailMsgBean data) {
		this.data = data;
	}

}
