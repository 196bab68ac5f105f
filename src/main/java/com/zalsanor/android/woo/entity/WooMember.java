/*
 * Holds a member profile as strings. Every field except memberPasswd is read-only here, so the
 * password is the only value code can add after the object is built.
 */
package com.zalsanor.android.woo.entity;

import java.io.Serializable;

/**
 * 会员信息。登录后保存在 WooApplication 中，也通过 Intent 在界面间传递，所以可序列化。
 */
public class WooMember implements Serializable {

	/**
	 * A fixed UID means members passed between screens in an Intent read back against the same
	 * class version ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a string, while WooApplication.getLoginMemberId parses the saved ID into an int.
	 */
	private String memberId;
	private String memberName;
	private String nickName;
	private String memberAvatar;
	/**
	 * "0" 男、"1" 女、"2" 保密（common.WoyouSexEnum 的值）
	 */
	private String memberSex;
	private String signature;
	private String tel;
	/** 蜗号，即邀请码 */
	private String wooCode;
	/** 屏蔽的消息类型，逗号分隔 */
	private String setMsg;
	/**
	 * 服务端不返回密码；注册成功后由客户端填入，用于随后的登录。
	 */
	private String memberPasswd;

	public String getMemberId() {
		return memberId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}

	public String getMemberSex() {
		return memberSex;
	}

	public String getSignature() {
		return signature;
	}

	public String getTel() {
		return tel;
	}

	public String getWooCode() {
		return wooCode;
	}

	public String getSetMsg() {
		return setMsg;
	}

	public String getMemberPasswd() {
		return memberPasswd;
	}

	public void setMemberPasswd(String memberPasswd) {
		this.memberPasswd = memberPasswd;
	}
}
