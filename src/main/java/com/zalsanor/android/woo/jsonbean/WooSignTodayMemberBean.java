/*
 * One member in today's sign-in list; every value, including memberId and the isPowder flag, is
 * held as a string.
 */
package com.zalsanor.android.woo.jsonbean;

/**
 * 今日签到的一位会员。isPowder 为 "1" 时显示标记。
 */
public class WooSignTodayMemberBean {

	private String memberId;
	private String memberName;
	private String content;
	private String memberAvatar;
	private String isPowder;

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getContent() {
		return content;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}

	public String getIsPowder() {
		return isPowder;
	}
}
