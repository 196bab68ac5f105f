package com.zalsanor.android.woo.function.near.bean;

import com.zalsanor.android.woo.jsonbean.WooBean;

/**
 * One nearby activity in a list. news is "1" for a new one. The activity's own status ("1"
 * running) is the inherited status field, read through getStatus().
 */
public class NearListBean extends WooBean {

    private String actId;
    private String name;
    private String image;
    private String distance;
    private String awardsNum;
    private String remainTime;
    private String news;

    public String getActId() {
        return actId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDistance() {
        return distance;
    }

    public String getAwardsNum() {
        return awardsNum;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public String getNews() {
        return news;
    }
}
