/*
 * Holds one joined member's id and avatar URL as read-only strings, each null unless the reply
 * fills it.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * A member who joined a nearby activity.
 */
public class NearDetailPerson extends WooBean {

    private String memberId;
    private String memberAvatar;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }
}
