/*
 * Holds one sign-in log entry as plain strings, including salary, so amounts are not parsed here;
 * salaryType gives the unit.
 */
package com.zalsanor.android.woo.jsonbean;

/**
 * 一条签到记录。salaryType 为 "1" 时 salary 是蜗币，否则是元。
 */
public class WooSignDetailLogBean {

	private String content;
	private String salaryType;
	private String salary;
	private String signinDate;

	public String getContent() {
		return content;
	}

	public String getSalaryType() {
		return salaryType;
	}

	public String getSalary() {
		return salary;
	}

	public String getSigninDate() {
		return signinDate;
	}
}
