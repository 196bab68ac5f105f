/*
 * Parses the shared status-and-message reply with Gson. Malformed text throws JsonSyntaxException,
 * and null or empty text gives null.
 */
package com.zalsanor.android.woo.bean;

import java.io.Serializable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 旧版接口返回的通用结构：整型 status 与提示信息
 */
public class SupportBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status;
	/**
	 * msg and message map to separate keys, and neither falls back to the other.
	 */
	private String msg;
	private String message;

	public static SupportBean parse(String json) throws JsonSyntaxException {
		return new Gson().fromJson(json, SupportBean.class);
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public String getMessage() {
		return message;
	}
}
