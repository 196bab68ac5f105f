/*
 * Holds four String values, exp, addDate, methods and methodsEng, each exposed through a plain
 * getter and setter with no parsing or checks.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class ExperListMsgBean extends WooBean {
	
	private String exp;
	private String addDate;
	private String methods;
	/**
	 * Kept as text like the others; a null or empty value passes through unchanged.
	 */
	private String methodsEng;
	
	public String getMethodsEng() {
		return methodsEng;
	}
	public void setMethodsEng(String methodsEng) {
		this.methodsEng = methodsEng;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getAddDate() {
		return addDate;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public String getMethods() {
		return methods;
	}
	public void setMethods(String methods) {
		this.methods = methods;
	}
}
