/*
 * Sends the two coterie GET requests through HttpUtils and turns each text response into a bean.
 * Both methods build RequestParams and call getAsyn. On success they parse with Gson and pass the
 * bean to callback.onSuccess, and a parse failure goes to onError. An HTTP failure goes to
 * onFailure with a Chinese prefix plus the throwable's message.
 */
package com.zalsanor.android.woo.function.coterie.server;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.coterie.bean.CoterieBean;
import com.zalsanor.android.woo.function.coterie.bean.GoodsListBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.Map;

import org.apache.http.Header;

public class CoterieServer {

	@SuppressWarnings("deprecation")
	public static void getCoterieInfo(Context context, int coterieId, final HttpUtils.IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("coterieId", String.valueOf(coterieId));
		// The logged-in member id goes with every info request and is read from the application at
		// call time.
		params.add("memberId", String.valueOf(WooApplication.getInstance().getLoginMemberId()));
		HttpUtils.getAsyn(context, WooAPI.WOO_COTERIE_INFO, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					CoterieBean bean = CoterieBean.parse_2(responseString);
					// This call sits inside the try, so an exception thrown by the callback itself
					// also ends up in onError.
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				callback.onFailure("获取蜗圈基本信息失败：" + throwable.getMessage());
			}
		});
	}

	@SuppressWarnings("deprecation")
	public static void getGoodsList(Context context, Map<String, String> parameters,final HttpUtils.IClientCallback callback) {
		RequestParams params = new RequestParams();
		// Every map entry becomes one query parameter; a null map throws before any request is
		// sent.
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			params.add(entry.getKey(), entry.getValue());
		}
		HttpUtils.getAsyn(context, WooAPI.WOO_COTERIE_GOODS_LIST,params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,	String responseString) {
				try {
					GoodsListBean bean = GoodsListBean.parse_2(responseString);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,	String responseString, Throwable throwable) {
				callback.onFailure("获取蜗圈商品信息失败：" + throwable.getMessage());
			}
		});
	}
}
