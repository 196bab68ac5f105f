/*
 * Declares no members of its own; all its state and behavior come from WooBean.
 */
package com.zalsanor.android.woo.function.me.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class GoodsAddressBean extends WooBean {

}
