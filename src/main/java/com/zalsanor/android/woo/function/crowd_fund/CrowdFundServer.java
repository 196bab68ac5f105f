/*
 * Wraps each crowd-fund endpoint in a static method that posts form fields through HttpUtils and
 * answers through an IClientCallback. The method builds RequestParams either from a caller map or
 * from the current member id plus fixed keys, then posts to a WooAPI address. The text handler
 * then does one of three things: it parses the body into a JSON bean for onSuccess, passes a parse
 * exception to onError, or sends onFailure a fixed prefix joined to the throwable's message. The
 * class keeps no state beyond its log tag, so the calls are independent of one another and of
 * their order.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooCrowdFundDetailJsonBean;
import com.zalsanor.android.woo.jsonbean.WooCrowdFundListJsonBean;
import com.zalsanor.android.woo.jsonbean.WooCrowdFundOptionJsonBean;
import com.zalsanor.android.woo.jsonbean.WooCrowdFundReplyListJsonBean;
import com.zalsanor.android.woo.jsonbean.WooGroupMemberListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.HttpUtils.IClientCallback;

import java.util.Map;

import org.apache.http.Header;

public class CrowdFundServer {
	private static final String TAG = CrowdFundServer.class.getSimpleName();
	
	/**
	 * Posts the caller's map to whatever url is passed, so one method can serve more than one list
	 * endpoint; MyCrowdFundActivity calls it with the my-list address plus mids and curpage.
	 * Because callback.onSuccess runs inside the try, an exception thrown by the caller's own
	 * handler is also routed to onError.
	 */
	public static void getCrowdFundList(Context context, String url, Map<String, String> params, final IClientCallback callback) {
		RequestParams requestParams = new RequestParams(params);
		HttpUtils.post(context, url, requestParams, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG, responseString);
				try {
					WooCrowdFundListJsonBean bean = WooCrowdFundListJsonBean.parse(responseString, WooCrowdFundListJsonBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				// HTTP error statuses and network errors arrive here, and the caller receives only
				// the joined text, never the status code or the throwable.
				callback.onFailure("获取筹众列表数据失败：" + error.getMessage());
			}
		});
	}
	
	/**
	 * Reads the member id from the application singleton at call time and sends the item id under
	 * the lowercase key adid, while the like and collect calls use adId.
	 */
	public static void getCrowdFundDetail(Context context, String adId, final IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("mids", WooApplication.getInstance().getMemberId());
		params.add("adid", adId);
		HttpUtils.post(context, WooAPI.WOO_CROWD_FUND_DETAIL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG, responseString);
				try {
					WooCrowdFundDetailJsonBean bean = WooCrowdFundDetailJsonBean.parse(responseString, WooCrowdFundDetailJsonBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				callback.onFailure("获取筹众详情数据失败：" + error.getMessage());
			}
		});
	}

	/**
	 * Sends a like by the current member for one item and parses the reply as
	 * WooCrowdFundOptionJsonBean; collectCrowdFund differs only in endpoint and failure text.
	 */
	public static void likeCrowdFund(Context context, String adId, final IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("mids", WooApplication.getInstance().getMemberId());
		params.add("adId", adId);
		HttpUtils.post(context, WooAPI.WOO_CROWD_FUND_LIKE, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG, responseString);
				try {
					WooCrowdFundOptionJsonBean bean = WooCrowdFundOptionJsonBean.parse(responseString, WooCrowdFundOptionJsonBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				callback.onFailure("操作筹众喜欢失败：" + error.getMessage());
			}
		});
	}
	
	/**
	 * Same request shape and result bean as likeCrowdFund, posted to the collect endpoint, so
	 * callers read both outcomes the same way.
	 */
	public static void collectCrowdFund(Context context, String adId, final IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("mids", WooApplication.getInstance().getMemberId());
		params.add("adId", adId);
		HttpUtils.post(context, WooAPI.WOO_CROWD_FUND_COLLECT, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG, responseString);
				try {
					WooCrowdFundOptionJsonBean bean = WooCrowdFundOptionJsonBean.parse(responseString, WooCrowdFundOptionJsonBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				callback.onFailure("操作筹众收藏数据失败：" + error.getMessage());
			}
		});
	}
	
	/**
	 * Paging or item keys are entirely the caller's job, since the map is sent as given; the reply
	 * becomes a WooGroupMemberListJsonBean and the raw body is logged at error level rather than
	 * debug.
	 */
	public static void getCrowdFundApplyMemberList(Context context, Map<String, String> params, final IClientCallback callback) {
		RequestParams requestParams = new RequestParams(params);
		HttpUtils.post(context, WooAPI.WOO_CROWD_FUND_APPLY_MEMBER, requestParams, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.e(TAG, responseString);
				try {
					WooGroupMemberListJsonBean bean = WooGroupMemberListJsonBean.parse(responseString, WooGroupMemberListJsonBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				callback.onFailure("获取参加筹众人员列表数据失败：" + error.getMessage());
			}
		});
	}
	
	/**
	 * Parses into the same group member list bean as getCrowdFundApplyMemberList; only the
	 * endpoint and the failure text differ.
	 */
	public static void getCrowdFundAppointmentList(Context context, Map<String, String> params, final IClientCallback callback) {
		RequestParams requestParams = new RequestParams(params);
		HttpUtils.post(context, WooAPI.WOO_CROWD_FUND_APPOINTMENT_LIST, requestParams, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG, responseString);
				try {
					WooGroupMemberListJsonBean bean = WooGroupMemberListJsonBean.parse(responseString, WooGroupMemberListJsonBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				callback.onFailure("获取加盟商报名人列表数据失败：" + error.getMessage());
			}
		});
	}

	/**
	 * Tells the server the share button was pressed. The body is only logged, and onSuccess always
	 * gets the string "1", so any successful HTTP reply counts as success whatever it contains.
	 */
	public static void keyDownCrowdFundShare(Context context, final IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("mids", WooApplication.getInstance().getMemberId());
		HttpUtils.post(context, WooAPI.WOO_CROWD_FUND_SHARE_KEYDOWN, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d(TAG, "btnCrowdFundShare：" + responseString);
				callback.onSuccess("1");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				callback.onFailure("点击分享筹众时的触发链接失败：" + error.getMessage());
			}
		});
	}
	
	/**
	 * Reports a finished share with the snake_case keys member_id, ad_id and share_to, posting to
	 * a shared advertisement endpoint; the reply goes through the one-argument WooBean.parse and
	 * is not logged.
	 */
	public static void shareCrowdFundSuccess(Context context, String adId, String shareTo, final IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("member_id", WooApplication.getInstance().getMemberId());
		params.add("ad_id", adId);
		params.add("share_to", shareTo);
		HttpUtils.post(context, WooAPI.WOO_SHARE_AD_MARK_SUCCESS, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					WooBean bean = WooBean.parse(responseString);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				callback.onFailure("点击分享筹众时的触发链接失败：" + error.getMessage());
			}
		});
	}

	/**
	 * The reply text is sent exactly as given, with no empty or length check here, and the parsed
	 * WooBean is passed on.
	 */
	public static void sendCrowdFundReply(Context context, String adId, String replycontent, final IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("mids", WooApplication.getInstance().getMemberId());
		params.add("adId", adId);
		params.add("replycontent", replycontent);
		HttpUtils.post(context, WooAPI.WOO_CROWD_FUND_REPLY, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					WooBean bean = WooBean.parse(responseString);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				callback.onFailure("获取评论筹众失败：" + error.getMessage());
			}
		});
	}

	/**
	 * The caller's map chooses the item and page; the reply is parsed as
	 * WooCrowdFundReplyListJsonBean without being logged.
	 */
	public static void getCrowdFundReplyList(Context context, Map<String, String> params, final IClientCallback callback) {
		RequestParams requestParams = new RequestParams(params);
		HttpUtils.post(context, WooAPI.WOO_CROWD_FUND_REPLY_LIST, requestParams, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					WooCrowdFundReplyListJsonBean bean = WooCrowdFundReplyListJsonBean.parse(responseString, WooCrowdFundReplyListJsonBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
				callback.onFailure("获取评论筹众列表信息失败：" + error.getMessage());
			}
		});
	}
	
	/**
	 * Deletes one of the current member's items: actId is sent under the key adId together with
	 * the fixed version value 1_6, and the reply uses the two-argument WooBean.parse.
	 */
	public static void delMyCrowd(Context context, String actId, final IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("mids", WooApplication.getInstance().getMemberId());
		params.add("version", "1_6");
		params.add("adId", actId);
		HttpUtils.post(context, WooAPI.WOO_MY_CROWD_FUND_DELETE, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					WooBean bean = WooBean.parse(responseString,WooBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable error) {
				// Printing the stack trace before the callback keeps the failure in the log even
				// when the caller ignores the message.
				error.printStackTrace();
				callback.onFailure("删除我的附近信息：" + error.getMessage());
			}
		});
	}
}
