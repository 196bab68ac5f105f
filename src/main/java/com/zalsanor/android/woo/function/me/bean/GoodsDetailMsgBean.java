/*
 * Holds one level prize's detail: name, description, date added, inventory, required experience
 * and level, and count received, plus two URL lists. The numeric values arrive as strings and are
 * not parsed here.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.ArrayList;

/**
 * 等级奖品详情。imageArr 是轮播图片地址，memberAvatar 是已领取会员的头像地址。
 */
public class GoodsDetailMsgBean extends WooBean {

	private String name;
	private String descript;
	private String addDate;
	private String inventory;
	private String experience;
	private String level;
	private String receiveCount;
	/**
	 * This is a concrete ArrayList, returned as is by its getter, and it stays null unless the
	 * reply fills it.
	 */
	private ArrayList<String> imageArr;
	private ArrayList<String> memberAvatar;

	public String getName() {
		return name;
	}

	public String getDescript() {
		return descript;
	}

	public String getAddDate() {
		return addDate;
	}

	public String getInventory() {
		return inventory;
	}

	public String getExperience() {
		return experience;
	}

	public String getLevel() {
		return level;
	}

	public String getReceiveCount() {
		return receiveCount;
	}

	public ArrayList<String> getImageArr() {
		return imageArr;
	}

	public ArrayList<String> getMemberAvatar() {
		return memberAvatar;
	}
}
