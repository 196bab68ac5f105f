/*
 * Subclass of WooBean that declares no fields or methods of its own.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

public class NearCardBean extends WooBean {

}
