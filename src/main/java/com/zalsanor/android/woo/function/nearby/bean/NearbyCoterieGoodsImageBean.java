/*
 * Parses a JSON string with Gson into a wrapper holding a list of goods images. parse returns the
 * same object as parse_2, only typed as SupportBean.
 */
package com.zalsanor.android.woo.function.nearby.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.SupportBean;

import java.util.List;

/**
 * 店铺的商品图片 bean<br>
 * 
 */
public class NearbyCoterieGoodsImageBean extends SupportBean {

	private static final long serialVersionUID = 201412271441L;
	
	private List<NearbyCoterieGoodsImage> goodsList;
	
	public static SupportBean parse(String jsonString) throws JsonSyntaxException {
		return parse_2(jsonString);
	}
	public List<NearbyCoterieGoodsImage> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<NearbyCoterieGoodsImage> goodsList) {
		this.goodsList = goodsList;
	}
	
	public static NearbyCoterieGoodsImageBean parse_2(String jsonString) {
		NearbyCoterieGoodsImageBean bean = new NearbyCoterieGoodsImageBean();
		Gson gson = new Gson();
		// Gson matches JSON keys to field names, so the list must arrive under goodsList; a
		// missing key leaves it null, and malformed JSON throws JsonSyntaxException.
		bean = gson.fromJson(jsonString, NearbyCoterieGoodsImageBean.class);
		return bean;
	}

}
