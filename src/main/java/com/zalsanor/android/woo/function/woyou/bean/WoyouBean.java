/*
 * Turns a JSON response into a WoyouBean holding a single Woyou under the field woyou; parse
 * returns the same Gson result typed as SupportBean.
 */
package com.zalsanor.android.woo.function.woyou.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;
import com.zalsanor.android.woo.bean.Woyou;

public class WoyouBean extends SupportBean {
	private static final long serialVersionUID = 201411242024L;

	private Woyou woyou;

	public static SupportBean parse(String jsonStr) throws JsonSyntaxException {
		return parse_2(jsonStr);
	}

	public static WoyouBean parse_2(String jsonStr) {
		WoyouBean bean = new WoyouBean();
		Gson gson = new Gson();
		// The bean built above is discarded for the Gson result; malformed JSON throws
		// JsonSyntaxException.
		bean = gson.fromJson(jsonStr, WoyouBean.class);
		return bean;
	}

	public Woyou getWoyou() {
		return woyou;
	}

	public void setWoyou(Woyou woyou) {
		this.woyou = woyou;
	}

}
