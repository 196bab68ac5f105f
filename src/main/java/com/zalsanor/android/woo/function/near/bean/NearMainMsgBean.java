/*
 * Groups five separate lists under one object: card types, banners, activity info, categories and
 * vouchers. Each getter and setter pair stores and returns the list reference unchanged, with no
 * copying or null checks, so a caller must handle any list that was never set.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

public class NearMainMsgBean extends WooBean {

    private List<NearCardType> cardType;
    private List<NearBanner> banner;
    private List<NearActivityInfo> activityInfo;
    private List<NearCategory> category;
    /**
     * Same NearVouchers type that NearVouchersBean carries and that NearCardPageListFragment shows
     * in its list.
     */
    private List<NearVouchers> vouchers;

    public List<NearCardType> getCardType() {
        return cardType;
    }

    public void setCardType(List<NearCardType> cardType) {
        this.cardType = cardType;
    }

    public List<NearBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<NearBanner> banner) {
        this.banner = banner;
    }

    public List<NearActivityInfo> getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(List<NearActivityInfo> activityInfo) {
        this.activityInfo = activityInfo;
    }

    public List<NearCategory> getCategory() {
        return category;
    }

    public void setCategory(List<NearCategory> category) {
        this.category = category;
    }

    public List<NearVouchers> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<NearVouchers> vouchers) {
        this.vouchers = vouchers;
    }

}
