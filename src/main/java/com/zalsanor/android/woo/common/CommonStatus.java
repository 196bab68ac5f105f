package com.zalsanor.android.woo.common;

/**
 * 类描述：通用状态
 */
public class CommonStatus {
    /**
     * 操作成功
     */
    public static final int SUCCESS = 0;
    /**
     * 错误
     */
    public static final int ERROR = 99;
    /**
     * 朋友关系状态 ——单向关注
     */
    public static final int FRIENDSHIP_MEMBER_ONE_ATTENTION = 1;
    /**
     * 朋友关系状态 ——对方单向关注自己
     */
    public static final int FRIENDSHIP_MEMBER_TWO_ATTENTION = 2;
    /**
     * 朋友关系状态 ——双方关注
     */
    public static final int FRIENDSHIP_EACH_ATTENTION = 3;
}
