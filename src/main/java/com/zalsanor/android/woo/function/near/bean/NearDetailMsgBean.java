/*
 * Holds a nearby activity's detail reply as read-only fields: image, name, logo, phone, award
 * count, address, remaining time, rule, the apply and votes values, the list of joined members, a
 * shop link, share fields and a coordinate pair. Apart from applyInfo every value is a string, so
 * whoever reads the numbers or coordinates must parse them.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

/**
 * Nearby activity detail. rule is HTML; applyInfo holds the members who joined (the screens show
 * at most five).
 */
public class NearDetailMsgBean extends WooBean {

    private String image;
    private String name;
    private String logo;
    private String tel;
    private String awardsNum;
    private String address;
    private String remainTime;
    /**
     * This is markup, so setting it as plain text on a view would print the tags.
     */
    private String rule;
    private String apply;
    private String votes;
    /**
     * It may hold more members than a screen shows, so trimming is up to the caller, and it is
     * null unless the reply fills it.
     */
    private List<NearDetailPerson> applyInfo;
    private String busUrl;
    private String shareName;
    private String shareImg;
    private String descript;
    private String shareUrl;
    private String latitude;
    private String longitude;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getTel() {
        return tel;
    }

    public String getAwardsNum() {
        return awardsNum;
    }

    public String getAddress() {
        return address;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public String getRule() {
        return rule;
    }

    public String getApply() {
        return apply;
    }

    public String getVotes() {
        return votes;
    }

    public List<NearDetailPerson> getApplyInfo() {
        return applyInfo;
    }

    public String getBusUrl() {
        return busUrl;
    }

    public String getShareName() {
        return shareName;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getDescript() {
        return descript;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
