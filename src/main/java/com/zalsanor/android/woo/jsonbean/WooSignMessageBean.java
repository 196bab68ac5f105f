/*
 * Member data for the sign-in page, filled by Gson. Every field is a String, so counts and flags
 * such as hasSignin arrive unparsed and are compared as text.
 */
package com.zalsanor.android.woo.jsonbean;

/**
 * 签到页的会员信息。hasSignin 为 "1" 表示今天已签到；salaryType "1" 蜗币、"2" 元。
 */
public class WooSignMessageBean {

	private String signinNum;
	private String salaryType;
	private String salary;
	private String wordId;
	private String memberName;
	private String hasSignin;
	private String memberAvatar;

	public String getSigninNum() {
		return signinNum;
	}

	public String getSalaryType() {
		return salaryType;
	}

	public String getSalary() {
		return salary;
	}

	public String getWordId() {
		return wordId;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getHasSignin() {
		return hasSignin;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}
}
