/*
 * Posts the register, SMS-code and forgotten-password forms through HttpUtils.post and hands each
 * parsed response bean to the caller's IClientCallback. The methods are static and share no state.
 * Each one takes the same path: a body that parses goes to onSuccess, a JsonSyntaxException goes
 * to onError, and an HTTP failure goes to onFailure as a message string. register and forgetPasswd
 * also call LoginServer.setSessionId before parsing.
 */
package com.zalsanor.android.woo.function.register.server;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.login.server.LoginServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.jsonbean.WooRegisterSendCodeJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.Map;

import org.apache.http.Header;

public class RegisterServer {


	public static void register(final Context context,
			Map<String, String> params, final HttpUtils.IClientCallback callback) {

		// Copies every map entry into the form fields one by one; an empty map posts no fields.
		RequestParams requestParams = new RequestParams();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			requestParams.add(entry.getKey(), entry.getValue());
		}

		HttpUtils.post(context, WooAPI.WOO_REGISTER, requestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						// This runs before parsing, so it happens even when the body later fails
						// to parse as JSON.
						LoginServer.setSessionId(context);
						
						try {
							WooMemberJsonBean memberBean = WooMemberJsonBean.parse(
									responseString, WooMemberJsonBean.class);
							callback.onSuccess(memberBean);
						} catch (JsonSyntaxException e) {
							// Only JSON syntax errors are routed here; any other exception thrown
							// while parsing leaves the handler without calling the callback.
							callback.onError(e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {

						// Passes the bare error message, with no prefix, unlike forgetPasswd.
						callback.onFailure(error.getMessage());

					}

				});

	}
	
	/**
	 * The SMS request always carries the phone number under "tel"; the flag decides whether an
	 * extra field is sent.
	 */
	public static void sendSMS(final Context context, final String tel,
			boolean isForgetPasswd, final HttpUtils.IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("tel", tel);

		if (isForgetPasswd) {
			// Forgotten-password requests add "adfalse"="1"; registration requests omit the field
			// entirely.
			params.add("adfalse", "1");
		}

		HttpUtils.post(context, WooAPI.WOO_REGISTER_SEND_SMS, params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// Logs the raw body before parsing, so it appears even when parsing fails.
						Log.d("RegisterServer", responseString);
						try {
							WooRegisterSendCodeJsonBean bean = WooRegisterSendCodeJsonBean
									.parse(responseString,
											WooRegisterSendCodeJsonBean.class);
							callback.onSuccess(bean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseByte, Throwable error) {

						callback.onFailure(error.getMessage());
					}

				});

	}

	public static void forgetPasswd(final Context context,
			Map<String, String> params, final HttpUtils.IClientCallback callback) {

		// Here the map is passed straight to the RequestParams constructor instead of being copied
		// entry by entry.
		RequestParams requestParams = new RequestParams(params);

		HttpUtils.post(context, WooAPI.WOO_FORGET_SECTET_PASSWD,
				requestParams, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {

						LoginServer.setSessionId(context);
						
						try {
							// The reply is parsed as a plain WooBean, not a member bean.
							WooBean bean = WooBean.parse(responseString);
							callback.onSuccess(bean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {

						// Unlike the other two methods, the message gets a fixed label in front of
						// it.
						callback.onFailure("忘记密码请求失败：" + error.getMessage());

					}

				});

	}

}
