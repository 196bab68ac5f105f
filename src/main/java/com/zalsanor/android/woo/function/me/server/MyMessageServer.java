/*
 * Wraps server endpoints for the member's own area (messages, invites, shares, WOO money,
 * experience levels, prize goods and cards) as static methods that each build form parameters,
 * post them through HttpUtils and report back through an IClientCallback. Most calls add the
 * logged-in member id from WooApplication and a version string fixed per call; some also send a
 * page, an id, a level or entries from a caller's map. Each response body is read as text, parsed
 * into the bean type the call names, and handed to callback.onSuccess. Parse exceptions go to
 * callback.onError, and transport failures go to callback.onFailure as a fixed prefix plus the
 * error message. No state is kept between calls, so they may be made in any order.
 */
package com.zalsanor.android.woo.function.me.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.me.bean.ExperBean;
import com.zalsanor.android.woo.function.me.bean.ExperListBean;
import com.zalsanor.android.woo.function.me.bean.GoodsDetailBean;
import com.zalsanor.android.woo.function.me.bean.GoodsListBean;
import com.zalsanor.android.woo.function.me.bean.IntroduceBean;
import com.zalsanor.android.woo.function.me.bean.InviteBean;
import com.zalsanor.android.woo.function.me.bean.InviteNewBean;
import com.zalsanor.android.woo.function.me.bean.InvitestRankingBean;
import com.zalsanor.android.woo.function.me.bean.LevelBean;
import com.zalsanor.android.woo.function.me.bean.LevelGoodsAddressBean;
import com.zalsanor.android.woo.function.me.bean.ShareBean;
import com.zalsanor.android.woo.function.me.bean.WooMoneyBean;
import com.zalsanor.android.woo.function.woo.bean.CardBean;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooDataJsonBean;
import com.zalsanor.android.woo.jsonbean.WooMessageJsonBean;
import com.zalsanor.android.woo.jsonbean.WooMessageListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.HttpUtils.IClientCallback;

import java.util.Map;

import org.apache.http.Header;

/**
 * Holds only static request methods and no fields; every result reaches the caller through its
 * IClientCallback, never as a return value.
 */
public class MyMessageServer {
	/*
	 * 取得消息列表
	 */
	public static void getMyMessageList(final Context mContext,
			final IClientCallback callback) {
		// A fresh parameter set per call, so parameters from one request never leak into another.
		RequestParams mRequestParams = new RequestParams();
		// The member id is read from the application singleton at call time, so a request sent
		// before the id is set carries whatever getMemberId returns then.
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		// The version string is sent exactly as written; the server uses it to pick the response
		// format this parser expects.
		mRequestParams.add("version", "1_8");
		// Posting is delegated to HttpUtils with the supplied Context; the handler below receives
		// the raw text body.
		HttpUtils.post(mContext, WooAPI.WOO_MESSAGE_LIST_1_8, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// Prints the raw response to standard error before parsing, so even
							// malformed bodies show up in the log.
							System.err.println("==" + responseString);
							// The class argument decides the bean type built from the JSON text.
							WooMessageListJsonBean jsonBean = WooMessageListJsonBean
									.parse(responseString,
											WooMessageListJsonBean.class);
							callback.onSuccess(jsonBean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						// Status code and response body are dropped; the caller sees only the
						// prefix joined to the throwable's message.
						callback.onFailure("获取我的消息数据列表失败："
								+ error.getMessage());
					}
				});
	}

	/*
	 * 取得消息的详细内容
	 */
	public static void getMyMessageDetail(final Context mContext,
			String detailId, final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		// The message to fetch is sent as messageId alongside the member id.
		mRequestParams.add("messageId", detailId);
		mRequestParams.add("version", "1_8");
		HttpUtils.post(mContext, WooAPI.WOO_MESSAGE_DETAIL_18, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// Parsed as a single-message bean, unlike the list bean used for the
							// list call.
							WooMessageJsonBean jsonBean = WooMessageJsonBean
									.parse(responseString,
											WooMessageJsonBean.class);
							callback.onSuccess(jsonBean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("获取我的消息详细内容失败："
								+ error.getMessage());
					}
				});
	}

	/*
	 * 取得未读条数
	 */
	public static void getMyMessageUnRead(final Context mContext,
			final IClientCallback callback) {
		// Only the member id is sent; this request carries no version parameter.
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		HttpUtils.post(
				mContext,
				WooAPI.WOO_MESSAGE_UNREAD,
				mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// From here on, only JsonSyntaxException is caught; any other runtime
						// exception from parse or from the callback is not passed to onError here.
						try {
							// The unread count comes back inside a generic data bean, so the
							// caller must read it out of that bean.
							WooDataJsonBean jsonBean = WooDataJsonBean.parse(
									responseString, WooDataJsonBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("获取我的消息未读条数失败："
								+ error.getMessage());
					}
				});
	}

	/*
	 * 删除消息
	 */
	public static void deleteMyMessage(final Context mContext,
			String messageId, final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		// The id to delete is sent as messageId, the same key the detail call uses.
		mRequestParams.add("messageId", messageId);
		HttpUtils.post(mContext, WooAPI.WOO_MESSAGE_DELETE, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// Parse is called through WooDataJsonBean, but the WooBean class
							// argument means only the base fields of the reply are mapped.
							WooBean jsonBean = WooDataJsonBean.parse(
									responseString, WooBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("删除我的消息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得功能活动介绍的详细内容
	 */
	public static void getWooIntroduce(final Context mContext,
			final IClientCallback callback) {
		// Sends only a version and no member id, so the introduction content is the same for every
		// member.
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("version", "1_6");
		HttpUtils.post(mContext, WooAPI.WOO_FUN_INTRODUCE, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							IntroduceBean jsonBean = WooDataJsonBean.parse(
									responseString, IntroduceBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得功能简介信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得邀请数信息
	 */
	public static void getInviteCount(final Context mContext,
			final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("version", "1_9");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		// Uses the invite-count endpoint; the reply is mapped to InviteBean.
		HttpUtils.post(mContext, WooAPI.WOO_INVITE_COUNT, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							InviteBean jsonBean = WooDataJsonBean.parse(
									responseString, InviteBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得邀请过的人列表
	 */
	public static void getInviteList(final Context mContext, String page,
			final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("version", "2_3");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		// The page is passed through as the caller's string, unchecked; the server interprets
		// curpage.
		mRequestParams.add("curpage", page);
		HttpUtils.post(mContext, WooAPI.WOO_INVITE_LIST, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// Logs the raw list body under a tag before parsing.
							Log.d("getInviteList===", responseString);
							InviteNewBean jsonBean = WooDataJsonBean.parse(
									responseString, InviteNewBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 查询总的邀请人排行榜
	 */
	public static void getInviteRankingList(final Context mContext,
			String page, final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		// Same parameter set as the invite list call, with a different endpoint and result bean.
		mRequestParams.add("version", "2_3");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		mRequestParams.add("curpage", page);
		HttpUtils.post(mContext, WooAPI.WOO_INVITE_RANKING_LIST,
				mRequestParams, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							Log.d("getInviteRankingList===", responseString);
							InvitestRankingBean jsonBean = WooDataJsonBean
									.parse(responseString,
											InvitestRankingBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
						// Logged after the callback, so this entry appears only once the caller's
						// onFailure has returned normally.
						Log.d("getInviteRankingList===", "onFailure");
					}
				});
	}

	/*
	 * 查询总的WOO币记录清单
	 */
	public static void getWooMoneyList(final Context mContext, String page,
			final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("version", "1_5");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		// Paging works as in the invite calls: curpage carries the caller's page string unchanged.
		mRequestParams.add("curpage", page);
		HttpUtils.post(mContext, WooAPI.WOO_WOO_MONEY_LIST, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							Log.d("getWooMoneyList", responseString);
							WooMoneyBean jsonBean = WooDataJsonBean.parse(
									responseString, WooMoneyBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
							// Logged after onError, so an exception thrown by the caller's onError
							// skips this log entry.
							Log.d("getWooMoneyList", "onError==" + e.toString());
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得分享次数信息
	 */
	public static void getShareCount(final Context mContext,
			final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		// Member id and version only; the reply is mapped to ShareBean.
		mRequestParams.add("version", "1_9");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		HttpUtils.post(mContext, WooAPI.WOO_SHARE_COUNT, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							ShareBean jsonBean = WooDataJsonBean.parse(
									responseString, ShareBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得经验信息
	 */
	public static void getExperMessage(final Context mContext,
			final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		// Requests the member's experience data; the raw body is logged before parsing below.
		mRequestParams.add("version", "1_9");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		HttpUtils.post(mContext, WooAPI.WOO_EXPER_MESSAGE, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							Log.d("getExperMessage", responseString);
							ExperBean jsonBean = WooDataJsonBean.parse(
									responseString, ExperBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得经验卡可兑换礼品
	 */
	public static void getLevelGoodsMessage(final Context mContext,
			String level, int page, final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("version", "1_9");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		mRequestParams.add("level", level);
		// The int page is turned into text here; page 2 is sent as curpage "2".
		mRequestParams.add("curpage", String.valueOf(page));

		HttpUtils.post(mContext, WooAPI.WOO_LEVEL_GOODS, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							Log.d("getLevelGoodsMessage", responseString);
							// Parsed through WooBean rather than WooDataJsonBean; the class
							// argument still makes the result a GoodsListBean.
							GoodsListBean jsonBean = WooBean.parse(
									responseString, GoodsListBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 保存经验卡礼品地址
	 */
	public static void saveLevelGoodsAddressMessage(final Context mContext,
			Map<String, String> param, final IClientCallback callback) {
		// The caller's map supplies the address fields as the starting parameter set; version and
		// member id are added to it afterwards.
		RequestParams mRequestParams = new RequestParams(param);
		mRequestParams.add("version", "1_9");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());

		HttpUtils.post(mContext, WooAPI.WOO_LEVEL_GOODS_ADDRESS,
				mRequestParams, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// Only the base WooBean fields of the save reply are mapped, which is
							// all the caller gets back.
							WooBean jsonBean = WooDataJsonBean.parse(
									responseString, WooBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得经验记录列表
	 */
	public static void getExperListMessage(final Context mContext,
			Map<String, String> param, final IClientCallback callback) {
		// Starts from the caller's map, so any filters or paging the caller puts in it are sent
		// together with version and mids.
		RequestParams mRequestParams = new RequestParams(param);
		mRequestParams.add("version", "2_3");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());

		HttpUtils.post(mContext, WooAPI.WOO_LEVEL_EXPER_LIST, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							Log.d("getExperListMessage", responseString);
							ExperListBean jsonBean = WooDataJsonBean.parse(
									responseString, ExperListBean.class);
							// When parse yields null, for instance for an empty body, the caller
							// receives onFailure with the bare prefix instead of onSuccess with
							// null; the other methods here pass such a null to onSuccess.
							if (jsonBean == null)
								callback.onFailure("取得信息失败");
							else
								callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得默认收货地址
	 */
	public static void getLevelDefaultAddress(final Context mContext,
			final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("version", "1_9");
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		// Takes no address fields; the server picks the member's default address from mids.
		HttpUtils.post(mContext, WooAPI.WOO_LEVEL_GOODS_DEFAULT_ADDRESS,
				mRequestParams, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							LevelGoodsAddressBean jsonBean = WooDataJsonBean
									.parse(responseString,
											LevelGoodsAddressBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得经验卡奖品的详细介绍
	 */
	public static void getLevelDetailMessage(final Context mContext,
			String prizeId, final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("version", "1_9");
		// Sends a prize id with no member id, so the detail is looked up by prize alone.
		mRequestParams.add("prizeId", prizeId);
		HttpUtils.post(mContext, WooAPI.WOO_LEVEL_GOODS_DETAIL,
				mRequestParams, new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							Log.d("getLevelDetailMessage", responseString);
							GoodsDetailBean jsonBean = WooDataJsonBean.parse(
									responseString, GoodsDetailBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得经验卡level
	 */
	public static void getLevelMessage(final Context mContext, String level,
			final IClientCallback callback) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.add("version", "1_9");
		// Sends the level as given and no member id; the reply is mapped to LevelBean.
		mRequestParams.add("level", level);
		HttpUtils.post(mContext, WooAPI.WOO_LEVEL_MESSAGE, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							LevelBean jsonBean = WooDataJsonBean.parse(
									responseString, LevelBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}

	/*
	 * 取得卡片信息
	 */
	public static void getCardMessage(final Context mContext, String messageId,
			final IClientCallback callback) {
		// Position is read from the private "near_pos" preferences, which must be written
		// elsewhere before this call to carry a real location.
		SharedPreferences prefs = mContext.getSharedPreferences("near_pos",
				Context.MODE_PRIVATE);
		// If no position was ever stored, both values default to the empty string and are sent as
		// empty lat and lng.
		String strLat = prefs.getString("lat", "");
		String strLng = prefs.getString("lng", "");
		RequestParams mRequestParams = new RequestParams();
		// Coordinates are set with put while the other keys use add; both end up as form fields in
		// the same request.
		mRequestParams.put("lat", strLat);
		mRequestParams.put("lng", strLng);
		mRequestParams.add("version", "2_3");
		// The message id goes under the key msgid here, unlike the messageId key in the message
		// calls above.
		mRequestParams.add("msgid", messageId);
		mRequestParams.add("mids", WooApplication.getInstance().getMemberId());
		HttpUtils.post(mContext, WooAPI.WOO_CARD_MESSAGE, mRequestParams,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							Log.d("getCardMessage", responseString);
							// The card reply is mapped to CardBean from the woo bean package
							// rather than the me beans.
							CardBean jsonBean = WooDataJsonBean.parse(
									responseString, CardBean.class);
							callback.onSuccess(jsonBean);
						} catch (JsonSyntaxException e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable error) {
						callback.onFailure("取得信息失败：" + error.getMessage());
					}
				});
	}
}
