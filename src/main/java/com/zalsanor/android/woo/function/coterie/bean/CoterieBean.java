/*
 * Holds the coterie info response: Gson fills the inherited SupportBean fields and the data object
 * straight from the JSON text.
 */
package com.zalsanor.android.woo.function.coterie.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.Coterie;
import com.zalsanor.android.woo.bean.SupportBean;

/**
 * 蜗圈信息JSON数据
 * 
 */
public class CoterieBean extends SupportBean {

	private static final long serialVersionUID = 201412091432L;

	private Coterie data; // 数据

	public static SupportBean parse(String json) throws JsonSyntaxException {
		return parse_2(json); // Gson
	}

	/**
	 * The bean built first is replaced by Gson's result; malformed JSON makes fromJson throw
	 * JsonSyntaxException.
	 */
	public static CoterieBean parse_2(String json) {
		CoterieBean bean = new CoterieBean();
		Gson gson = new Gson();
		bean = gson.fromJson(json, CoterieBean.class);
		return bean;
	}

	public Coterie getData() {
		return data;
	}

	public void setData(Coterie data) {
		this.data = data;
	}

}
