/*
 * Wraps one LevelGoodsAddressMsgBean as data, storing and returning the same reference without a
 * copy.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class LevelGoodsAddressBean extends WooBean {
	private LevelGoodsAddressMsgBean data;

	public LevelGoodsAddressMsgBean getData() {
		return data;
	}

	public void setData(LevelGoodsAddressMsgBean data) {
		this.data = data;
	}
	
}
