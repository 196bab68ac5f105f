package com.zalsanor.android.woo.function.woo.bean;

/**
 * One WeChat card to add to the card package: the card id and its ext JSON. Handed to the
 * handler that builds the add-card request (as Message.obj).
 */
public class CardMsg {

    private String cardId;
    private String cardExtMsg;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardExtMsg() {
        return cardExtMsg;
    }

    public void setCardExtMsg(String cardExtMsg) {
        this.cardExtMsg = cardExtMsg;
    }
}
