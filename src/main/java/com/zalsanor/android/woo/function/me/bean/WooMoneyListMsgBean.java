/*
 * Holds four String values for one entry, addDate, currency, memberName and methods, behind
 * getters and setters with no checks or conversion.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class WooMoneyListMsgBean extends WooBean {
	private String addDate;
	/**
	 * A per-entry value; the WooMoneyListBean holding this entry keeps its own currency field, and
	 * neither class updates the other.
	 */
	private String currency;
	private String memberName;
	private String methods;
	
	public String getMethods() {
		return methods;
	}
	public void setMethods(String methods) {
		this.methods = methods;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}

}
