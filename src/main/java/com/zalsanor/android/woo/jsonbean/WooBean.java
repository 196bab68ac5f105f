/*
 * Base for the server's JSON replies: status and msg live here, and subclasses add their data
 * field.
 */
package com.zalsanor.android.woo.jsonbean;

import java.io.Serializable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 服务端返回的通用结构：status、msg，数据在子类的 data 中
 */
public class WooBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String status;
	private String msg;

	public static WooBean parse(String json) throws JsonSyntaxException {
		return parse(json, WooBean.class);
	}

	public static <T> T parse(String json, Class<T> clazz) throws JsonSyntaxException {
		// A fresh Gson fills fields by name; keys absent from the JSON leave fields null, and
		// malformed JSON throws JsonSyntaxException.
		return new Gson().fromJson(json, clazz);
	}

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
