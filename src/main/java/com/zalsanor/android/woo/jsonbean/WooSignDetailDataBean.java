/*
 * Gson target for sign-in details: the server time plus one page of log entries, null if the key
 * is absent.
 */
package com.zalsanor.android.woo.jsonbean;

import java.util.List;

/**
 * 签到详情：当前时间和一页签到记录
 */
public class WooSignDetailDataBean {

	private String nowTime;
	private List<WooSignDetailLogBean> logList;

	public String getNowTime() {
		return nowTime;
	}

	public List<WooSignDetailLogBean> getLogList() {
		return logList;
	}
}
