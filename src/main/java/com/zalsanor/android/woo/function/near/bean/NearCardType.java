package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * One entry of the cardType list on the voucher home page. Nothing reads its fields yet, so
 * none are declared; Gson skips the keys it does not know.
 */
public class NearCardType extends WooBean {
}
