/*
 * Holds a voucher's detail reply as read-only fields. These are texts such as title, name,
 * description and usage notes; the contact phone and address; the quantity and store count; a list
 * of image-and-text blocks; share fields; and a latitude/longitude pair. Everything except imgtxt
 * is a plain string, so the caller parses numbers, the color and the coordinates.
 */
package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

import java.util.List;

/**
 * Voucher detail. color must be a string Color.parseColor accepts (e.g. #RRGGBB); distance is in
 * km; storeNum is an int string.
 */
public class NearCardDetailMsgBean extends WooBean {

    private String title;
    private String name;
    private String blogo;
    /**
     * Color.parseColor throws IllegalArgumentException for an unknown color string, so a malformed
     * value from the reply surfaces as an exception in the caller.
     */
    private String color;
    private String desc;
    private String apply;
    private String recommend;
    private String special;
    private String tel;
    private String quantity;
    private String storeNum;
    private String distance;
    private String address;
    /**
     * Null unless the reply includes blocks; each block pairs an image with a text.
     */
    private List<NearCardImageTxtBean> imgtxt;
    private String url;
    private String shareName;
    private String shareImg;
    private String descript;
    private String shareUrl;
    /**
     * These are strings, not numbers, so any consumer must parse them. NearMapActivity, for one,
     * rejects values that are not numeric or that exceed ±90 or ±180.
     */
    private String latitude;
    private String longitude;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getBlogo() {
        return blogo;
    }

    public String getColor() {
        return color;
    }

    public String getDesc() {
        return desc;
    }

    public String getApply() {
        return apply;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getSpecial() {
        return special;
    }

    public String getTel() {
        return tel;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getStoreNum() {
        return storeNum;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public List<NearCardImageTxtBean> getImgtxt() {
        return imgtxt;
    }

    public String getUrl() {
        return url;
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
