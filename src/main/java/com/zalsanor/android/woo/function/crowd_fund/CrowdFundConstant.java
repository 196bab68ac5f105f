/*
 * Names the string status codes of a crowd-fund ad; values are compared as strings, not numbers.
 */
package com.zalsanor.android.woo.function.crowd_fund;

public class CrowdFundConstant {
    public static final String CROWD_FUND_UNDER_WAY = "2";// 进行中
    public static final String CROWD_FUND_ADVERT_END = "4";// 筹众结束
    public static final String CROWD_FUND_ADVERT_SING_UP = "8";// 我要报名
}
