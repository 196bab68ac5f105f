/*
 * Holds an image and a text string, each read-only and null unless the reply fills it, so a block
 * may carry only one of them.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * One image-and-text block of a voucher's content.
 */
public class NearCardImageTxtBean extends WooBean {

    private String image;
    private String text;

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
