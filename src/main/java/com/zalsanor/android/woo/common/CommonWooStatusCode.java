/*
 * String status codes, compared against values returned by the server.
 */
package com.zalsanor.android.woo.common;

public class CommonWooStatusCode {

	/** 成功 ***/
	public static final String SUCCESS = "1";

	/** 失败 ***/
	public static final String FAILD = "0";

	/** 错误 ***/
	public static final String ERROR = "99";

}
