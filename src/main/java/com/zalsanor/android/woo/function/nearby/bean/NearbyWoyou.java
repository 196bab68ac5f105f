/*
 * A serializable value for one nearby user, read through getters; attentionStatus is the only
 * field with a setter, so it is the only one callers can change after creation.
 */
package com.zalsanor.android.woo.function.nearby.bean;

import java.io.Serializable;

/**
 * 附近WOO友<br>
 * 
 */
public class NearbyWoyou implements Serializable {

	/**
	 * Keeping this id fixed lets serialized instances stay readable across builds while the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private int woyouId; // WOO友ID
	private String nickName; // 昵称
	private String avatar; // 头像
	private String signature; // 签名
	private int sex; // 性别，取值见 woyou.constant.WoyouSexEnum
	private double distance; // 距离(米)
	private int attentionStatus; // 关注状态，1为已关注
	
	public int getWoyouId() {
		return woyouId;
	}
	public String getNickName() {
		return nickName;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getSignature() {
		return signature;
	}
	public int getSex() {
		return sex;
	}
	public double getDistance() {
		return distance;
	}
	public int getAttentionStatus() {
		return attentionStatus;
	}
	/**
	 * Changes only the local copy; nothing here sends the new status anywhere.
	 */
	public void setAttentionStatus(int attentionStatus) {
		this.attentionStatus = attentionStatus;
	}
}
