/*
 * Holds the legacy login member. It has no setters, so WooApplication.getLoginMember fills it
 * through Gson from a JsonObject.
 */
package com.zalsanor.android.woo.bean;

import java.io.Serializable;

/**
 * 会员实体类（旧接口）：登录会员的ID、会员名和邀请码
 */
public class Member implements Serializable {

	private static final long serialVersionUID = 1L;

	private int memberId;

	private String memberName;

	/** 邀请码（即蜗号） */
	private String invitationCode;

	public int getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getInvitationCode() {
		return invitationCode;
	}
}
