/*
 * Holds one shop goods entry. storeId is an Integer and stays null when unset, while goodsCommonid
 * is an int and falls back to 0.
 */
package com.zalsanor.android.woo.bean;

import java.io.Serializable;

/**
 * 蜗圈店铺的商品（旧接口），字段名与 JSON 键一致
 */
public class GoodsCommon implements Serializable {

	private static final long serialVersionUID = 1L;

	private int goodsCommonid;

	/** 商品图片文件名，与 storeId 一起拼成图片地址 */
	private String goodsImage;

	/** 价格按服务端给出的文本显示 */
	private String goodsPrice;

	private Integer storeId;

	public int getGoodsCommonid() {
		return goodsCommonid;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public Integer getStoreId() {
		return storeId;
	}
}
