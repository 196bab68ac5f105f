/*
 * Sends the business-project requests to the server and turns each text response into a JSON bean
 * for a HttpUtils.IClientCallback. Every method follows the same steps. It builds RequestParams
 * and posts them with HttpUtils.post to a WooAPI endpoint. The response handler then calls
 * onSuccess with the parsed bean, onError if parsing throws JsonSyntaxException, or onFailure with
 * a readable message when the request itself fails. The class keeps no state: the list and apply
 * calls take their fields from the caller, while detail and attention add the current member id
 * from WooApplication.
 */
package com.zalsanor.android.woo.function.business.server;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooBusinessProjectJsonBean;
import com.zalsanor.android.woo.jsonbean.WooBusinessProjectListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.Map;

import org.apache.http.Header;

public class BusinessProjectServer {


	/**
	 * 获取加盟项目列表
	 */
	public static void getBusinessProjectList(Context context,
			Map<String, String> params, final HttpUtils.IClientCallback callback) {
		// Copies every caller entry into the request; params must not be null, since entrySet is
		// read without a check.
		RequestParams requestParams = new RequestParams();
		for(Map.Entry<String, String> entry : params.entrySet()) {
			requestParams.add(entry.getKey(), entry.getValue());
		}
		HttpUtils.post(context, WooAPI.WOO_BUSINESS_PROJECT_LIST, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						try {
							// The body is parsed into the list bean type; only JsonSyntaxException
							// is caught, so any other exception from parse or from the callback
							// leaves this handler.
							WooBusinessProjectListJsonBean bean = WooBusinessProjectListJsonBean
									.parse(responseString,
											WooBusinessProjectListJsonBean.class);
							callback.onSuccess(bean);

						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable error) {
						// The caller gets one string, a fixed prefix followed by the Throwable's
						// own message, rather than the status code or body.
						callback.onFailure("获取加盟商列表数据失败：" + error.getMessage());
					}
				});
	}

	/**
	 * 获取加盟商详情信息
	 */
	public static void getBusinessProjectDetail(Context context,
											   String projectId, final HttpUtils.IClientCallback callback) {
		RequestParams params = new RequestParams();
		// The member id is read from the application object each time a request is built, not
		// cached in this class.
		params.add("mids", WooApplication.getInstance().getMemberId());
		params.add("projectId", projectId);
		HttpUtils.post(context, WooAPI.WOO_BUSINESS_PROJECT_DETAIL, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {
						// The whole response body goes to the debug log before it is parsed.
						Log.d("Business", responseString);
						try {
							WooBusinessProjectJsonBean bean = WooBusinessProjectJsonBean
									.parse(responseString,
											WooBusinessProjectJsonBean.class);
							callback.onSuccess(bean);

						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable error) {
						callback.onFailure("获取加盟商详情数据失败：" + error.getMessage());
					}
				});
	}

	/**
	 * 关注加盟商
	 */
	public static void attentionBusiness(Context context,
											 String businessId, final HttpUtils.IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("mids", WooApplication.getInstance().getMemberId());
		// The business id is sent under the key projectId, the same key the detail request uses.
		params.add("projectId", businessId);
		HttpUtils.post(context, WooAPI.WOO_BUSINESS_ATTENTION, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  String responseString) {

						try {
							// The attention reply is parsed into the base WooBean rather than a
							// project bean.
							com.zalsanor.android.woo.jsonbean.WooBean bean = WooBean.parse(responseString);
							callback.onSuccess(bean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable error) {
						callback.onFailure("关注加盟商数据失败：" + error.getMessage());
					}
				});
	}

	/**
	 * 申请加盟
	 */
	public static void applyBusinessProject(Context context, Map<String, String> params,
											final HttpUtils.IClientCallback callback) {
		// The RequestParams map constructor puts each entry of params into the request, giving the
		// same form fields as the loop in getBusinessProjectList.
		RequestParams requestParams = new RequestParams(params);
		HttpUtils.post(context, WooAPI.WOO_BUSINESS_PROJECT_APPLY, requestParams, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					WooBean bean = WooBean.parse(responseString);

					callback.onSuccess(bean);

				} catch (JsonSyntaxException e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable error) {
				callback.onFailure("申请加盟失败：" + error.getMessage());
			}
		});
	}
}
