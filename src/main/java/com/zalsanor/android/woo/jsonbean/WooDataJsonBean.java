package com.zalsanor.android.woo.jsonbean;

/**
 * 只取 status 和 msg 的通用返回（如未读消息条数接口）
 */
public class WooDataJsonBean extends WooBean {

	private static final long serialVersionUID = 1L;

}
