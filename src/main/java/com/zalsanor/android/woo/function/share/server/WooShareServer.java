package com.zalsanor.android.woo.function.share.server;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.jsonbean.WooInvitationURLJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import org.apache.http.Header;

/**
 * @TODO：分享相关的后台请求
 */
public class WooShareServer {
	/**
	 * @Title: getShareWooCodeLink
	 * @TODO: 获取woo邀请码URL
	 * @param context
	 * @param callback HTTP请求回调（包含正确回调和失败回调）
	 */
	public static void getShareWooCodeLink(Context context, final HttpUtils.IClientCallback callback) {
		// Only the member id is sent, read from the application rather than passed in.
		RequestParams params = new RequestParams();
		params.add("mids", WooApplication.getInstance().getMemberId());

		HttpUtils.post(context, WooAPI.WOO_INVITATION, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The body is trimmed before parsing. There is no try/catch here, so a parse
				// exception is not turned into callback.onError.
				WooInvitationURLJsonBean wooUrl = WooInvitationURLJsonBean.parse(responseString.trim(), WooInvitationURLJsonBean.class);
				callback.onSuccess(wooUrl);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 失败，返回错误信息
				callback.onFailure("获取推广链接失败：" + throwable.getMessage());
			}
		});
	}
}
