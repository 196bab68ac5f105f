/*
 * Carries a list of GoodsListMsgBean entries as data; setData keeps the caller's list, and getData
 * returns null until it is called.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class GoodsListBean extends WooBean {
	private List<GoodsListMsgBean> data;

	public List<GoodsListMsgBean> getData() {
		return data;
	}

	public void setData(List<GoodsListMsgBean> data) {
		this.data = data;
	}
}
