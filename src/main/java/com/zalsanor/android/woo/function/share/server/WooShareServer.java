package com.zalsanor.android.woo.function.share.server;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.bean.SupportBean;
import com.zalsanor.android.woo.common.ShopURLConstant;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.share.bean.ShareTotalDataBean;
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
				// The body is trimmed before parsing. A parse
				// exception is turned into callback.onError.
				WooInvitationURLJsonBean wooUrl;
				try {
					wooUrl = WooInvitationURLJsonBean.parse(responseString.trim(), WooInvitationURLJsonBean.class);
				} catch (Exception e) {
					callback.onError(e);
					return;
				}
				if (wooUrl == null) {
					callback.onFailure("获取推广链接失败：返回内容为空");
					return;
				}
				callback.onSuccess(wooUrl);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// 失败，返回错误信息
				callback.onFailure("获取推广链接失败：" + throwable.getMessage());
			}
		});
	}

	/**
	 * @Title: getShareTotalData
	 * @TODO: 获取我的账户汇总（薪赏、众享值、蜂巢人数）
	 * @param context
	 * @param callback HTTP请求回调，成功时返回ShareTotalDataBean
	 */
	public static void getShareTotalData(Context context, final HttpUtils.IClientCallback callback) {
		// The mall pages take the login member id as mids, as the WAP links in ShareFragment do.
		RequestParams params = new RequestParams();
		params.add("mids", String.valueOf(WooApplication.getInstance().getLoginMemberId()));

		HttpUtils.getAsyn(context, ShopURLConstant.SHARE_TOTAL_DATA, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				ShareTotalDataBean shareBean;
				try {
					shareBean = ShareTotalDataBean.parse_2(responseString.trim());
				} catch (Exception e) {
					callback.onError(e);
					return;
				}
				// Gson gives null for an empty body; the caller reads the status straight away.
				if (shareBean == null) {
					callback.onFailure("获取我的账户信息失败：返回内容为空");
					return;
				}
				callback.onSuccess(shareBean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callback.onFailure("获取我的账户信息失败：" + throwable.getMessage());
			}
		});
	}

	/**
	 * @Title: grabShareSalary
	 * @TODO: 分享抢单成功后领取薪赏
	 * @param context
	 * @param memberId 会员ID
	 * @param tlpId 分享的模板ID
	 * @param shareTo 分享到的平台
	 * @param callback HTTP请求回调，成功时返回SupportBean（status 1成功/0失败/99错误）
	 */
	public static void grabShareSalary(Context context, String memberId, String tlpId, String shareTo, final HttpUtils.IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("mids", memberId);
		params.add("tpl_id", tlpId);
		params.add("share_to", shareTo);

		HttpUtils.getAsyn(context, ShopURLConstant.GRAB_SHARE_SALAY, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				SupportBean supportBean;
				try {
					supportBean = SupportBean.parse(responseString.trim());
				} catch (Exception e) {
					callback.onError(e);
					return;
				}
				if (supportBean == null) {
					callback.onFailure("领取分享薪赏失败：返回内容为空");
					return;
				}
				callback.onSuccess(supportBean);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callback.onFailure("领取分享薪赏失败：" + throwable.getMessage());
			}
		});
	}
}
