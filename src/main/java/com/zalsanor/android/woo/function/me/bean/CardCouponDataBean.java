/*
 * Pairs one CardCouponListBean, held as salary, with a list of the same type; both are plain
 * references that read back null until their setters run.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class CardCouponDataBean extends WooBean {

	private CardCouponListBean salary;

	private List<CardCouponListBean> list;

	public CardCouponListBean getSalary() {
		return salary;
	}

	public void setSalary(CardCouponListBean salary) {
		this.salary = salary;
	}

	public List<CardCouponListBean> getList() {
		return list;
	}

	/**
	 * Stores the given list itself rather than a copy, so later changes to it show through
	 * getList.
	 */
	public void setList(List<CardCouponListBean> list) {
		this.list = list;
	}

}
