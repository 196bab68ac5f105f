/*
 * Turns a JSON response into a WoyouInfoListBean whose woyouInfoList holds the Woyou entries; Gson
 * fills the field by its name, and parse returns the same object typed as SupportBean.
 */
package com.zalsanor.android.woo.function.woyou.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;
import com.zalsanor.android.woo.bean.Woyou;

import java.util.List;

public class WoyouInfoListBean extends SupportBean {
	private static final long serialVersionUID = 201411242024L;

	private List<Woyou> woyouInfoList;

	public static SupportBean parse(String jsonStr) throws JsonSyntaxException {
		return parse_2(jsonStr);
	}

	public List<Woyou> getWoyouInfoList() {
		return woyouInfoList;
	}

	public void setWoyouInfoList(List<Woyou> woyouInfoList) {
		this.woyouInfoList = woyouInfoList;
	}

	public static WoyouInfoListBean parse_2(String jsonStr) {
		WoyouInfoListBean bean = new WoyouInfoListBean();
		Gson gson = new Gson();
		// The bean built above is replaced by the Gson result; malformed JSON throws
		// JsonSyntaxException.
		bean = gson.fromJson(jsonStr, WoyouInfoListBean.class);
		return bean;
	}

}
