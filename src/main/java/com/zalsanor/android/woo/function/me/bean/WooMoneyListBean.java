/*
 * Holds a String currency next to a list of WooMoneyListMsgBean entries; the list is stored by
 * reference, and no code here relates the two.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class WooMoneyListBean extends WooBean {
	
	/**
	 * Separate from the currency field that each list entry carries, and nothing here keeps them
	 * in step.
	 */
	private String currency;
	private List<WooMoneyListMsgBean> list;
	
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public List<WooMoneyListMsgBean> getList() {
		return list;
	}
	public void setList(List<WooMoneyListMsgBean> list) {
		this.list = list;
	}

	
}
