/*
 * Holds five String values for one list entry; each field has a matching getter and setter that
 * store and return the value unchanged, with no parsing or checks.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class ExtractMoneyListBean extends WooBean {
	private String memberName;

	/**
	 * This field and the three after it begin with get, so their accessors read getGetDate,
	 * getGetPath, getGetPathName and getGetSalary.
	 */
	private String getDate;

	private String getPath;

	private String getPathName;
	
	/**
	 * Kept as text, so any arithmetic on it needs the caller to parse it first.
	 */
	private String getSalary;
	
	

	public String getGetSalary() {
		return getSalary;
	}

	public void setGetSalary(String getSalary) {
		this.getSalary = getSalary;
	}

	public String getGetPathName() {
		return getPathName;
	}

	public void setGetPathName(String getPathName) {
		this.getPathName = getPathName;
	}

	public String getGetPath() {
		return getPath;
	}

	public void setGetPath(String getPath) {
		this.getPath = getPath;
	}

	public String getGetDate() {
		return getDate;
	}

	public void setGetDate(String getDate) {
		this.getDate = getDate;
	}



	/**
	 * memberName is the only field here whose accessors have the plain getX/setX form.
	 */
	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
}
