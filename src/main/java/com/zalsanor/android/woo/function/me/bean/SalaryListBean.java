/*
 * Holds four String values for one row, pdcSn, pdcAmount, pdcAddDate and pdcPaymentState, each
 * with a plain getter and setter.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class SalaryListBean extends WooBean{
	private String pdcSn;
	
	/**
	 * The amount is kept as text, so any arithmetic needs the caller to parse it first.
	 */
	private String pdcAmount;
	
	private String pdcAddDate;
	
	/**
	 * Stored as an uninterpreted String, and this class maps no state values.
	 */
	private String pdcPaymentState;

	public String getPdcSn() {
		return pdcSn;
	}

	public void setPdcSn(String pdcSn) {
		this.pdcSn = pdcSn;
	}

	public String getPdcAmount() {
		return pdcAmount;
	}

	public void setPdcAmount(String pdcAmount) {
		this.pdcAmount = pdcAmount;
	}

	public String getPdcAddDate() {
		return pdcAddDate;
	}

	public void setPdcAddDate(String pdcAddDate) {
		this.pdcAddDate = pdcAddDate;
	}

	public String getPdcPaymentState() {
		return pdcPaymentState;
	}

	public void setPdcPaymentState(String pdcPaymentState) {
		this.pdcPaymentState = pdcPaymentState;
	}
}
