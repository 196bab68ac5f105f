/*
 * Integer result codes for coterie lookups and for saving the location; each value from 6 to 9 is
 * distinct.
 */
package com.zalsanor.android.woo.function.coterie.constant;

public class CoterieStatus {
	public static final int SEARCH_COTERIE_INFO_SUCCESS = 6;		//查询蜗圈信息成功
	public static final int SEARCH_GOODS_LIST_SUCCESS = 7;			//查询蜗圈商品列表成功
	public static final int SEARCH_GOODS_LIST_NULL = 8;				//查询蜗圈商品列表为空
	
	public static final int SAVE_MEMBER_LOCATION_SUCCESS = 9;		//保存定位位置成功
}
