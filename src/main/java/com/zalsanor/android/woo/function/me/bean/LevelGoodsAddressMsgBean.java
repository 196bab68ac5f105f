/*
 * Holds four read-only strings, each null unless the reply fills it, so any code that prefills a
 * form must guard every field.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 领取等级奖品时上次填写的收货信息
 */
public class LevelGoodsAddressMsgBean extends WooBean {

	private String name;
	private String tel;
	private String address;
	private String note;

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getNote() {
		return note;
	}
}
