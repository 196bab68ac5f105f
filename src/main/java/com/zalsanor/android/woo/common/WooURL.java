/*
 * Fixed absolute addresses for Wap-group pages on the same server host as WooAPI: a crowdfunding
 * theme, currency, salary, collection, team and exchange shop. Unlike WooAPI, they get no version,
 * type or platform suffix, and WOO_SIGN_ADV_MSG is the bare server root.
 */
package com.zalsanor.android.woo.common;

public class WooURL {

	public final static String WOO_CROWD_FUND_DETAIL_URL = "http://www.appserver.example:8080/index.php?group=Wap&action=Crowdfunding&method=crowdfundTheme";
	
	public final static String WOO_MY_CURRENCY_URL = "http://www.appserver.example:8080/index.php?group=Wap&action=Myself&method=currency";
	
	public final static String WOO_MY_SALARY_URL = "http://www.appserver.example:8080/index.php?group=Wap&action=Myself&method=salary";
	
	public final static String WOO_MY_FAVORITE = "http://www.appserver.example:8080/index.php?group=Wap&action=Myself&method=myCollection";
	
	public final static String WOO_MY_TEAM_URL = "http://www.appserver.example:8080/index.php?group=Wap&action=Myself&method=myTeam";

	public final static String WOO_SIGN_ADV_MSG = "http://www.appserver.example:8080/";
	
	public final static String WOO_EXCHANGE_CENTER = "http://www.appserver.example:8080/index.php/wap/cash/index.php?group=Wap&action=Myself&method=exchangeShop";
}
