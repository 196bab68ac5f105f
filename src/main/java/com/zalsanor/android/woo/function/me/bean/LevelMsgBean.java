/*
 * Pairs a level name with its experience threshold. The threshold is a string and must be parsed
 * before it is compared.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 某一等级的名称和所需经验值
 */
public class LevelMsgBean extends WooBean {

	private String name;
	private String experience;

	public String getName() {
		return name;
	}

	public String getExperience() {
		return experience;
	}
}
