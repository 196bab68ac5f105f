/*
 * Turns a JSON response into a WofenListBean whose wooFollowerList holds the Woyou entries; Gson
 * fills the field by its name, and parse returns the same object typed as SupportBean.
 */
package com.zalsanor.android.woo.function.woyou.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;
import com.zalsanor.android.woo.bean.Woyou;

import java.util.List;

public class WofenListBean extends SupportBean {
	private static final long serialVersionUID = 201412292024L;

	private List<Woyou> wooFollowerList;

	public static SupportBean parse(String jsonStr) throws JsonSyntaxException {
		return parse_2(jsonStr);
	}

	public List<Woyou> getWooFollowerList() {
		return wooFollowerList;
	}

	public void setWooFollowerList(List<Woyou> wooFollowerList) {
		this.wooFollowerList = wooFollowerList;
	}

	public static WofenListBean parse_2(String jsonStr) {
		WofenListBean bean = new WofenListBean();
		Gson gson = new Gson();
		// The bean built above is replaced by the Gson result; malformed JSON throws
		// JsonSyntaxException.
		bean = gson.fromJson(jsonStr, WofenListBean.class);
		return bean;
	}

}
