/*
 * Holds a list of WooAdvertisement entries as data on a WooBean subclass, with a plain getter and
 * setter.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooAdvertisement;

import java.util.List;

/**
 * 众筹列表
 * 
 */
public class WooCrowdFundListJsonBean extends WooBean {
	private static final long serialVersionUID = 201505151424L;
	private List<WooAdvertisement> data;

	public List<WooAdvertisement> getData() {
		return data;
	}

	public void setData(List<WooAdvertisement> data) {
		this.data = data;
	}

}
