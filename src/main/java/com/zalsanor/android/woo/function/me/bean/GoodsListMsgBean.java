/*
 * Describes one entry of the level prize list as read-only strings. Because isReceive is a string,
 * it must be compared by content with equals, and a null value then matches none of the states.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 等级奖品列表中的一项。isReceive："0" 可领取，"1" 不可领取，"2" 已领取，"3" 等级未到。
 * 奖品的 status 落在继承来的 WooBean.status 上（同名 JSON 键），由 getStatus() 读取。
 */
public class GoodsListMsgBean extends WooBean {

	private String prizeId;
	private String name;
	private String mainImage;
	private String level;
	private String experience;
	private String descript;
	private String inventory;
	/**
	 * Compare it with "0".equals(isReceive) so that a missing value never throws.
	 */
	private String isReceive;

	public String getPrizeId() {
		return prizeId;
	}

	public String getName() {
		return name;
	}

	public String getMainImage() {
		return mainImage;
	}

	public String getLevel() {
		return level;
	}

	public String getExperience() {
		return experience;
	}

	public String getDescript() {
		return descript;
	}

	public String getInventory() {
		return inventory;
	}

	public String getIsReceive() {
		return isReceive;
	}
}
