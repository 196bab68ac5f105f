/*
 * Groups four String values, Lv, exp, LvName and expRatio, behind getters and setters that store
 * and return them unchanged.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class ExperMsgBean extends WooBean {
	/**
	 * Lv and LvName start with a capital letter, unlike exp and expRatio, yet their accessors are
	 * still named getLv/setLv and getLvName/setLvName.
	 */
	private String Lv;
	private String exp;
	private String LvName;
	private String expRatio;
	


	public String getLv() {
		return Lv;
	}
	public void setLv(String lv) {
		// No this. prefix is needed, since the parameter lv differs in case from the field Lv.
		Lv = lv;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getLvName() {
		return LvName;
	}
	public void setLvName(String lvName) {
		LvName = lvName;
	}
	public String getExpRatio() {
		return expRatio;
	}
	public void setExpRatio(String expRatio) {
		this.expRatio = expRatio;
	}
	

}
