/*
 * Wraps a single list of CardCouponListBean entries; setList keeps the caller's list reference,
 * and getList returns it, or null until setList has run.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class CardCouponBean extends WooBean {

	private List<CardCouponListBean> list;

	public List<CardCouponListBean> getList() {
		return list;
	}

	public void setList(List<CardCouponListBean> data) {
		this.list = data;
	}
}
