/*
 * Adds nothing to its parent except a fixed serialVersionUID.
 */
package com.zalsanor.android.woo.function.login.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * 微信更新 Token 的返回；调用方只把它交给回调，不读其中的字段
 */
public class TokenBean extends WooBean {

	private static final long serialVersionUID = 1L;

}
