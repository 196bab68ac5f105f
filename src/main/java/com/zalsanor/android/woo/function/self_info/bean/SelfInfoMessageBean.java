/*
 * A read-only profile holder: every field is a private String with a getter and no setter or
 * constructor, so the values are filled from outside these methods. Values are returned exactly as
 * stored, with no conversion, default or validation here.
 */
package com.zalsanor.android.woo.function.self_info.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * Profile fields. memberSex is "0" male, "1" female, "2" secret (common.WoyouSexEnum);
 * certification is "0" when the real name is not verified. Neither may be null.
 */
public class SelfInfoMessageBean extends WooBean {

    private String memberAvatar;
    private String memberSex;
    private String memberBirthday;
    private String signature;
    private String nickName;
    private String memberEmail;
    private String address;
    /**
     * The JSON key is "QQ".
     */
    private String QQ;
    private String weibo;
    private String weixin;
    private String certification;

    public String getMemberAvatar() {
        return memberAvatar;
    }

    /**
     * Returns the raw code string; callers compare it as text, not as a number.
     */
    public String getMemberSex() {
        return memberSex;
    }

    /**
     * The birthday stays a plain string, with no parsing or format check.
     */
    public String getMemberBirthday() {
        return memberBirthday;
    }

    public String getSignature() {
        return signature;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public String getAddress() {
        return address;
    }

    public String getQQ() {
        return QQ;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    /**
     * Returned unchanged; callers compare it as text against "0".
     */
    public String getCertification() {
        return certification;
    }
}
