/*
 * Holds the coterie goods list response, parsed by Gson into the inherited SupportBean fields plus
 * a list of GoodsCommon under data.
 */
package com.zalsanor.android.woo.function.coterie.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.GoodsCommon;
import com.zalsanor.android.woo.bean.SupportBean;

import java.util.List;

/**
 * 蜗圈商品列表JSON数据
 */
public class GoodsListBean extends SupportBean {

	private static final long serialVersionUID = 201412171548L;

	/**
	 * Gson leaves this null when the JSON has no data key, so callers need to check it before use.
	 */
	private List<GoodsCommon> data;//数据

	public static SupportBean parse(String json) throws JsonSyntaxException {
		return parse_2(json); // Gson
	}

	public static GoodsListBean parse_2(String json) {
		GoodsListBean bean = new GoodsListBean();
		Gson gson = new Gson();
		bean = gson.fromJson(json, GoodsListBean.class);
		return bean;
	}

	public List<GoodsCommon> getData() {
		return data;
	}

	public void setData(List<GoodsCommon> data) {
		this.data = data;
	}
}
