/*
 * Holds one invited member as read-only strings. The registration time and team size stay
 * unparsed, so callers must convert them and allow for null.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 我邀请的一位会员：昵称、注册时间、头像和团队人数
 */
public class InviteListMsgBean extends WooBean {

	private String nickName;
	private String memberTime;
	private String memberAvatar;
	private String teamNum;

	public String getNickName() {
		return nickName;
	}

	public String getMemberTime() {
		return memberTime;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}

	public String getTeamNum() {
		return teamNum;
	}
}
