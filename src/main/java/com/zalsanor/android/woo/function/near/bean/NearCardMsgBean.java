package com.zalsanor.android.woo.function.near.bean;

/**
 * One cell of the card grid: a drawable resource id and the label under it. Built in the app,
 * not parsed from the server.
 */
public class NearCardMsgBean {

    private int icon;
    private String iconName;

    public int getIcon() {
        return icon;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
