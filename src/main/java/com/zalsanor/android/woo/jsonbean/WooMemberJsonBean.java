/*
 * Holds one WooMember as data plus an isExist string, both set and read through plain accessors.
 */
package com.zalsanor.android.woo.jsonbean;

import com.zalsanor.android.woo.entity.WooMember;

/**
 * 
 * 
 * 个人详情
 * 
 */
public class WooMemberJsonBean extends WooBean {
	private static final long serialVersionUID = 201505151153L;

	private WooMember data;
	
	/**
	 * Kept as a raw String; nothing here converts it to a boolean.
	 */
	private String isExist;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getIsExist() {
		return isExist;
	}

	public void setIsExist(String isExist) {
		this.isExist = isExist;
	}

	public WooMember getData() {
		return data;
	}

	public void setData(WooMember data) {
		this.data = data;
	}

	
}
