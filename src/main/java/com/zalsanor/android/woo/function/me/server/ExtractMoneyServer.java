/*
 * Posts withdrawal, coupon and withdrawal-account requests to WooAPI endpoints through HttpUtils
 * and reports results through HttpUtils.IClientCallback. Each static method copies the caller's
 * map into RequestParams and adds the member id as "mids" plus a "version" value. In its
 * TextHttpResponseHandler, each method parses the body with WooBean.parse into a bean class chosen
 * for that method and passes the bean to callback.onSuccess. Exceptions from parsing or from the
 * caller's onSuccess go to onError, and HTTP failures go to onFailure as a fixed Chinese prefix
 * plus the error message. getCardList also sends a stored position, and saveExtractMoneylMsg sends
 * the member id encrypted with MCrypt.
 */
package com.zalsanor.android.woo.function.me.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.me.bean.CardCouponBean;
import com.zalsanor.android.woo.function.me.bean.ExtractMoneyBean;
import com.zalsanor.android.woo.function.me.bean.SalaryApplyBean;
import com.zalsanor.android.woo.function.me.bean.SalaryBean;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.security.MCrypt;

import java.util.Map;

import org.apache.http.Header;

public class ExtractMoneyServer {
    private static final String LOG_TAG = ExtractMoneyServer.class.getSimpleName();

    private Context mContext;

    public ExtractMoneyServer(Context context)
    {
        mContext = context;
    }

    /**
     * 获取我的提现列表
     */
    public static void getExtractMoneylList(Context context, Map<String, String> params, final HttpUtils.IClientCallback callback) {
        // The request starts from the caller's entries; mids and version are added on top of them.
        RequestParams requestParams = new RequestParams(params);
        requestParams.add("mids", WooApplication.getInstance().getMemberId());
        requestParams.add("version", "1_5");
        HttpUtils.post(context, WooAPI.WOO_EXTRACT_MONEY_LIST, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // callback.onSuccess sits inside the try, so an exception thrown by the caller's
                // own handler is also reported through callback.onError.
                try {
                    SalaryBean bean = WooBean.parse(responseString,
                            SalaryBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    // Parse failures reach onError rather than onFailure, so callers see them as
                    // exceptions, not as messages.
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // The message is the prefix followed by error.getMessage(); if that is null,
                // string concatenation adds the text "null".
                callback.onFailure("获取我的提现列表失败：" + error.getMessage());
            }

        });
    }




    /**
     * 获取工资提现列表
     */
    public static void getExtractSalarylList(Context context, Map<String, String> params, final HttpUtils.IClientCallback callback) {
        RequestParams requestParams = new RequestParams(params);
        requestParams.add("mids", WooApplication.getInstance().getMemberId());
        // Sends version "2_3", while getExtractMoneylList and getExtractMoneylMsg send "1_5".
        requestParams.add("version", "2_3");
        HttpUtils.post(context, WooAPI.WOO_EXTRACT_SALARY_LIST, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Logs the raw body before parsing, so it is recorded even when parsing then
                    // fails.
                    Log.d("getExtractSalarylList", responseString);
                    ExtractMoneyBean bean = WooBean.parse(responseString,
                            ExtractMoneyBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                callback.onFailure("获取我的提现列表失败：" + error.getMessage());
            }

        });
    }


    /**
     * 获取我的卡券列表
     */
    public static void getCardList(Context context, Map<String, String> params, final HttpUtils.IClientCallback callback) {
        // Position comes from the private "near_pos" preferences; a missing lat or lng is read as
        // an empty string and still sent as a parameter.
        SharedPreferences pfrs = context.getSharedPreferences("near_pos", context.MODE_PRIVATE);
        String strLat = pfrs.getString("lat", "");
        String strLng = pfrs.getString("lng", "");
        RequestParams requestParams = new RequestParams(params);
        requestParams.add("mids", WooApplication.getInstance().getMemberId());
        requestParams.add("version", "2_3");
        requestParams.add("lat",strLat);
        requestParams.add("lng",strLng);
        HttpUtils.post(context, WooAPI.WOO_EXTRACT_COUPONS_LIST, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.d("getCardList","====="+responseString);
                    CardCouponBean bean = WooBean.parse(responseString,
                            CardCouponBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                // Logs the error message before passing the failure on to the caller.
                Log.d("getCardList","====onFailure="+error.getMessage());
                callback.onFailure("获取我的卡券列表失败：" + error.getMessage());
            }

        });
    }



    /**
     * 获取我的提现账号信息列表
     */
    public static void getExtractMoneylMsg(Context context, Map<String, String> params, final HttpUtils.IClientCallback callback) {
        RequestParams requestParams = new RequestParams(params);
        requestParams.add("mids", WooApplication.getInstance().getMemberId());
        requestParams.add("version", "1_5");
        HttpUtils.post(context, WooAPI.WOO_EXTRACT_MONEY_MSG, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Parsed as SalaryApplyBean, a different type from the ones the list methods
                    // above use.
                    SalaryApplyBean bean = WooBean.parse(responseString,
                            SalaryApplyBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                callback.onFailure("获取我的提现列表失败：" + error.getMessage());
            }

        });
    }


    /**
     * 保存提现信息
     */
    public static void saveExtractMoneylMsg(Context context, Map<String, String> params, final HttpUtils.IClientCallback callback) {

        // Encryption and the request share this try. If MCrypt setup or encryption throws, the
        // error is printed, no request is sent, and the callback's onError is called.
        try {
            MCrypt mCrypt = new MCrypt();
            RequestParams requestParams = new RequestParams(params);
            String memberId = WooApplication.getInstance().getMemberId();
            // Unlike the other methods, mids here is the member id encrypted by MCrypt and
            // hex-encoded with bytesToHex, not the plain id.
            requestParams.add("mids", MCrypt.bytesToHex(mCrypt.encrypt(memberId)));
            requestParams.add("version", "1_5");
            // An exception thrown synchronously by HttpUtils.post is caught by the same outer try
            // as encryption failures.
            HttpUtils.post(context, WooAPI.WOO_EXTRACT_MONEY_SECRET_SAVE, requestParams, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        // The reply is parsed into the base WooBean type rather than a subclass.
                        WooBean bean = WooBean.parse(responseString,
                                WooBean.class);
                        callback.onSuccess(bean);
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                    callback.onFailure("保存提现信息失败：" + error.getMessage());
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            // Called synchronously here, before saveExtractMoneylMsg returns, rather than later
            // from a response handler.
            callback.onError(e);
        }
    }


}
