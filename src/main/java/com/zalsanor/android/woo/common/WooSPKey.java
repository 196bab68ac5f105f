/*
 * String key constants for a first-load flag, the login account, password and member id, and three
 * guide flags, plus a thread count fixed at 3.
 */
package com.zalsanor.android.woo.common;

public class WooSPKey {
	public final static String WOO_FIRST_LOAD = "isFirst";
	public final static String LOGIN_USER_ACCOUNT = "woo_username";
	public final static String LOGIN_PASSWD = "woo_password";
	public final static String LOGIN_MEMBER_ID = "woo_member_id";
	public final static String GUIDE_CROWD_FUND = "woo_guide_crowd_fund_item";
	public final static String GUIDE_WOO_GROUP = "woo_guide_woo_group";
	public final static String GUIDE_ME_SALARY = "woo_guide_me_salary";

	public final static int THREAD_COUNT = 3;
}
