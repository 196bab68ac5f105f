/*
 * Gson-mapped response bean whose payload is a Version in the data field. parse delegates to
 * parse_2, which discards its fresh instance and returns the object Gson builds from the JSON
 * text.
 */
package com.zalsanor.android.woo.function.update.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

public class VersionBean extends SupportBean {

	private static final long serialVersionUID = 201412161656L;

	private Version data;

	public static SupportBean parse(String json) throws JsonSyntaxException {
		return parse_2(json);
	}

	public static VersionBean parse_2(String json) {
		VersionBean instance = new VersionBean();
		Gson gson = new Gson();
		instance = gson.fromJson(json, VersionBean.class);
		return instance;
	}

	public Version getData() {
		return data;
	}

	public void setData(Version data) {
		this.data = data;
	}

}
