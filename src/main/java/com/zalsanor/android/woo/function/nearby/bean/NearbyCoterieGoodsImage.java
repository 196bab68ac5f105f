/*
 * Serializable pair of a goods common id and its image value, describing one goods picture of a
 * store.
 */
package com.zalsanor.android.woo.function.nearby.bean;

import java.io.Serializable;

/**
 * 附近圈某一店铺的商品图片<br>
 * 
 */
public class NearbyCoterieGoodsImage implements Serializable {

	private static final long serialVersionUID = 201412271440L;
	
	private int goodsCommonid;
	private String goodsImage;
	
	public int getGoodsCommonid() {
		return goodsCommonid;
	}
	public void setGoodsCommonid(int goodsCommonid) {
		this.goodsCommonid = goodsCommonid;
	}
	public String getGoodsImage() {
		return goodsImage;
	}
	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}
}
