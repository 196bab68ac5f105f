/*
 * Wraps the nearby feature's HTTP requests as static calls. Each method with a body fills an
 * android-async-http RequestParams and hands it to HttpUtils.getAsyn with an endpoint constant
 * from WooAPI. It then turns the text response into calls on the shared HttpUtils.IClientCallback:
 * a parsed bean goes to onSuccess, a parsing exception goes to onError, and a transport failure
 * goes to onFailure as a message string. The location update reads member id and coordinates from
 * the WooApplication singleton at call time, so those must be set there before it is called.
 */
package com.zalsanor.android.woo.function.nearby.server;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.bean.SupportBean;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.nearby.bean.NearbyCoterieListBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.Map;

import org.apache.http.Header;

public class NearbyServer {

    public static void getNearbyWoyouList(Map<String, String> params, final HttpUtils.IClientCallback callback) {
    }

    /**
     * Copies every entry of params into the request unchanged, so the keys must already be the
     * server's query names; a null params map throws NullPointerException before any request is
     * sent.
     */
    public static void getNearbyCoterieList(Context context, Map<String, String> params, final HttpUtils.IClientCallback callback) {
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.add(entry.getKey(), entry.getValue());
        }
        HttpUtils.getAsyn(context, WooAPI.WOO_NEARBY_COTERIE_LIST, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Both parsing and the caller's onSuccess run inside this try, so an exception
                // thrown by either one is routed to callback.onError.
                try {
                    NearbyCoterieListBean nearbyCoterieListBean = NearbyCoterieListBean.parse_2(responseString);
                    callback.onSuccess(nearbyCoterieListBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The message gets a fixed text prefix; when throwable.getMessage() is null,
                // string concatenation appends the text null.
                callback.onFailure("获取附近蜗圈列表请求失败：" + throwable.getMessage());
            }
        });
    }

    public static void attentionWoyou(int memberId, int fans_id, final HttpUtils.IClientCallback callback) {
    }

    public static void unAttentionWoyou(int memberId, int fans_id, final HttpUtils.IClientCallback callback) {
    }

    /**
     * Sends four query parameters; the server names are circleId and circleName, while the
     * arguments are named coteriId and coterieName.
     */
    public static void attentionCoterie(Context context, int memberId, String memberName, int coteriId, String coterieName, final HttpUtils.IClientCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("memberId", String.valueOf(memberId));
        requestParams.add("memberName", memberName);
        requestParams.add("circleId", String.valueOf(coteriId));
        requestParams.add("circleName", coterieName);
        HttpUtils.getAsyn(context, WooAPI.WOO_COTERIE_ATTENTION, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    SupportBean supportBean = SupportBean.parse(responseString);
                    callback.onSuccess(supportBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Unlike the coterie list request, this passes the bare throwable message, which
                // may be null.
                callback.onFailure(throwable.getMessage());
            }
        });
    }

    public static void updateLocation(Context context, final HttpUtils.IClientCallback callback) {
        // memberId is already a String here, so the String.valueOf at the add call returns the
        // same text.
        String memberId = String.valueOf(WooApplication.getInstance().getLoginMemberId());
        String longitude = WooApplication.getInstance().getLongitude();
        String latitude = WooApplication.getInstance().getLatitude();
        RequestParams requestParams = new RequestParams();
        requestParams.add("memberId", String.valueOf(memberId));
        requestParams.add("longitude", longitude);
        requestParams.add("latitude", latitude);
        HttpUtils.getAsyn(context, WooAPI.WOO_UPDATE_LOCATION, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    SupportBean supportBean = SupportBean.parse(responseString);
                    callback.onSuccess(supportBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure(throwable.getMessage());
            }
        });
    }
}
