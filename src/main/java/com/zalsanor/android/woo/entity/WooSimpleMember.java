/*
 * Holds one member row as read-only strings and is shared by several lists. Shared list code must
 * not rely on bonus being filled outside the booking list.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;

/**
 * 列表中的会员（群成员、黑名单、众筹报名和预约）。bonus 只在预约列表中有值。
 */
public class WooSimpleMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private String memberId;
	private String memberName;
	private String memberAvatar;
	private String signature;
	private String bonus;

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}

	public String getSignature() {
		return signature;
	}

	public String getBonus() {
		return bonus;
	}
}
