/*
 * Holds plain int codes for friend relations, request outcomes and list results, plus sex codes.
 */
package com.zalsanor.android.woo.function.woyou.constant;

/**
 * Codes are compared only by value; SEX_MALE and SEX_FEMALE equal the MALE and FEMALE values in
 * WoyouSexEnum.
 */
public class WoyouStatus {

    // 陌生人
    public static final int IS_STRANGER = 1;
    // 好友
    public static final int IS_FRIEND = 2;
    // 发送好友请求成功
    public static final int SEND_FRIEND_REQUEST_SUCCESS = 3;
    // 同意
    public static final int AGREE = 4;
    // 拒绝
    public static final int REFUSE = 5;
    // 好友信息
    public static final int GET_FRIEND_INFO = 6;
    // 删除好友成功
    public static final int DELETE_FRIEND_SUCCESS = 7;
    // 好友列表
    public static final int GET_FRIND_INFO_LIST = 8;
    /**
     * Shares 0 with SEX_MALE, so a bare 0 means something only next to the field it came from.
     */
    public static final int NO_MEMBER = 0;
    // 男
    public static final int SEX_MALE = 0;
    // 女
    public static final int SEX_FEMALE = 1;
    // 更改备注成功
    public static final int UPDATE_REMARK_SUCCESS = 10;
    // 获取我关注的列表成功
    public static final int GET_FOLLOWER_INFO_LIST = 11;
    // 列表为空
    public static final int LIST_IS_NULL = 12;


}
