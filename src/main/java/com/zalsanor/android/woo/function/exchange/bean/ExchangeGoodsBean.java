/*
 * Holds one exchange goods entry as strings. Costs, stock and isEmpty are all text, so inventory
 * "0" must be parsed or compared as a string before any check.
 */
package com.zalsanor.android.woo.function.exchange.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 兑换商品列表中的一个商品
 */
public class ExchangeGoodsBean extends WooBean {

	private String goodId;
	private String title;
	private String depict;
	private String mainImage;
	/**
	 * 所需蜗币
	 */
	private String currency;
	/**
	 * 所需分享金
	 */
	private String salary;
	/**
	 * 剩余份数，整数字符串；"0" 时不能兑换
	 */
	private String inventory;
	/**
	 * Kept separate from inventory; neither value is derived from the other in this class.
	 */
	private String isEmpty;

	public String getGoodId() {
		return goodId;
	}

	public String getTitle() {
		return title;
	}

	public String getDepict() {
		return depict;
	}

	public String getMainImage() {
		return mainImage;
	}

	public String getCurrency() {
		return currency;
	}

	public String getSalary() {
		return salary;
	}

	public String getInventory() {
		return inventory;
	}

	public String getIsEmpty() {
		return isEmpty;
	}
}
