/*
 * Wraps the points-exchange HTTP endpoints as static methods that each build a RequestParams, post
 * it through HttpUtils.post and turn the text response into a bean with WooBean.parse. Every call
 * is asynchronous and reports through IClientCallback. onSuccess gets the parsed bean, onError
 * gets any exception thrown while parsing or handling it, and onFailure gets a message when the
 * request itself fails. Most methods add a "version" value and the current member id read from the
 * WooApplication singleton, so that id should be set before these methods are called. The two
 * address methods choose their endpoint and version from whether the caller's map has a non-empty
 * "gids".
 */
package com.zalsanor.android.woo.function.exchange.server;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeBean;
import com.zalsanor.android.woo.function.exchange.bean.ExchangeDetailBean;
import com.zalsanor.android.woo.function.exchange.bean.MemberExchangeMsgBean;
import com.zalsanor.android.woo.function.exchange.bean.RealNameBean;
import com.zalsanor.android.woo.function.exchange.bean.SendGoodsAddressBean;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.HttpUtils.IClientCallback;
import com.zalsanor.android.woo.util.security.MCrypt;

import java.util.Map;

import org.apache.http.Header;

/**
 * All request methods are static and take their own Context, so callers do not need an instance to
 * make requests.
 */
public class ExchangeServer {

	/**
	 * Resolves to "ExchangeServer". Most success handlers log under it, but getExchangingGoods and
	 * getExchangeGoodsDetailMsg log under their own literal tags.
	 */
	private static final String LOG_TAG = ExchangeServer.class.getSimpleName();

	private Context context;

	public ExchangeServer(Context context) {
		this.context = context;
	}

	/**
	 * <p>Description:进行中的商品 </p>
	 * <p>@param context
	 * <p>@param paramMap
	 * <p>@param callback</p> 
	 */
	public static void getExchangingGoods(Context context, Map<String,String> paramMap, final IClientCallback callback){
		//建立请求需要的参数
		RequestParams params = new RequestParams(paramMap);
		// Added after the caller's map has been copied in. This list request sends "2_3", while
		// the future list sends "1_4".
		params.add("version", "2_3");//版本号
		// Writes the endpoint URL to standard output rather than to Log.
		System.out.println("URL::="+WooAPI.WOO_EXCHANGE_GOODS);
		// The handler's callbacks run after the response arrives, so this method returns before
		// the callback sees any result.
		HttpUtils.post(context, WooAPI.WOO_EXCHANGE_GOODS, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// Logs the whole raw response body before parsing, under a tag named after the
				// method.
				Log.d("getExchangingGoods", "ExchangeServer：" + responseString);
				try {
					// A body that does not parse as ExchangeBean throws here, and the catch sends
					// it to onError rather than onFailure.
					ExchangeBean bean = WooBean.parse(responseString,
							ExchangeBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					// callback.onSuccess is also inside the try, so an exception thrown by the
					// caller's own success code is passed back to its onError as well.
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Only the throwable's message goes to the callback; the status code and response
				// body are dropped.
				throwable.printStackTrace();
				callback.onFailure("商品数据获得失败：" + throwable.getMessage());
			}
		});
	}

	/**
	 * <p>Description:未来的商品 </p>
	 * @param context
	 * @param paramMap
	 * @param callback
	 */
	public static void getExchangeGoods(Context context, Map<String,String> paramMap, final IClientCallback callback){
		RequestParams params = new RequestParams(paramMap);
		params.add("version", "1_4");
		// Parses into the same ExchangeBean as the in-progress list, so both lists can be shown by
		// the same bean-handling code.
		HttpUtils.post(context, WooAPI.WOO_EXCHANGE_GOODS_FUTURE, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d(LOG_TAG, "ExchangeServer：" + responseString);
				try {
					ExchangeBean bean = WooBean.parse(responseString,
							ExchangeBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				throwable.printStackTrace();
				callback.onFailure("商品数据获得失败：" + throwable.getMessage());
			}

		});
	}

	/**
	 * <p>Title: getExchangeGoodsDetailMsg</p>
	 * <p>Description:获取兑换详细内容</p>
	 */
	public static void getExchangeGoodsDetailMsg(Context context,String gid, final IClientCallback callback){
		RequestParams params = new RequestParams();
		params.add("version", "2_3");
		// The member id comes from the application singleton, not from the caller; the goods id is
		// sent under the plural key "gids".
		params.add("mids", WooApplication.getInstance().getMemberId());
		params.add("gids", gid);
		HttpUtils.post(context, WooAPI.WOO_EXCHANGE_GOODS_DETAIL, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d("getExchangeGoodsDetailMsg=", "ExchangeServer：" + responseString);
				try {
					ExchangeDetailBean bean = WooBean.parse(responseString,
							ExchangeDetailBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				throwable.printStackTrace();
				callback.onFailure("商品详细数据获得失败：" + throwable.getMessage());
			}
		});
		
	}

	/**
	 * <p>Title: getExchangeGoodsDetailImgMsg</p>
	 * <p>Description:获取兑换详细图片</p>
	 */
	public static void getExchangeGoodsDetailImgMsg(Context context,String gid, final IClientCallback callback){
		RequestParams params = new RequestParams();
		params.add("version", "1_4");
		params.add("gids", gid);
		// Sends only version and goods id, not the member id. It parses into the same
		// ExchangeDetailBean as the detail request, and there is no success log.
		HttpUtils.post(context, WooAPI.WOO_EXCHANGE_GOODS_DETAIL_IMG, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try {
					ExchangeDetailBean bean = WooBean.parse(responseString,ExchangeDetailBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				throwable.printStackTrace();
				callback.onFailure("商品详细数据获得失败：" + throwable.getMessage());
			}
		});
		
	}

	/**
	 * <p>Title: getCurrentMemberExchangeMsg</p>
	 * <p>Description:获取当前用户的积分及积分规则</p>
	 */
	public static void getCurrentMemberExchangeMsg(Context context, String gid,
			final IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("version", "1_4");
		params.add("gids", gid);
		params.add("mids", WooApplication.getInstance().getMemberId());
		// Sends goods id and member id together and expects a MemberExchangeMsgBean, the same type
		// that getMemberGoodsMsg parses.
		HttpUtils.post(context, WooAPI.WOO_EXCHANGE_GOODS_SURE,
				params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.d(LOG_TAG, "ExchangeServer：" + responseString);
						try {
							MemberExchangeMsgBean bean = WooBean.parse(
									responseString, MemberExchangeMsgBean.class);
							callback.onSuccess(bean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						throwable.printStackTrace();
						// Shares its failure text with the two goods-detail requests, so the
						// message alone does not show which call failed.
						callback.onFailure("商品详细数据获得失败：" + throwable.getMessage());
					}

				});
	}
	
	/**
	 * <p>
	 * Title: getMemberCertificInfo
	 * </p>
	 * <p>
	 * Description:获取当前用户认证的信息，手机号码，真实姓名，身份证
	 * </p>
	 */
	public static void getMemberCertificInfo(Context context,
			final IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("version", "1_4");
		// The member id is the only identifying parameter; the reply is parsed as RealNameBean.
		params.add("mids", WooApplication.getInstance().getMemberId());
		HttpUtils.post(context, WooAPI.WOO_MEMBER_CERTIC_MSG, params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.d(LOG_TAG, "ExchangeServer：" + responseString);
						try {
							RealNameBean bean = WooBean.parse(responseString,
									RealNameBean.class);
							callback.onSuccess(bean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						throwable.printStackTrace();
						callback.onFailure("当前用户个人信息得失败：" + throwable.getMessage());
					}
				});
	}
	
	/**
	 * <p>Title: saveRealNameSure</p>
	 * <p>Description:保存实名认证的内容</p>
	 */
	public static void saveRealNameSure(Context context,Map<String,String> param,final IClientCallback callback){
		// Created outside the try, so an exception from the MCrypt constructor reaches the caller
		// directly instead of onError.
		MCrypt mCrypt = new MCrypt();
		
		// Covers the encryption and the request setup. A failure in either goes to onError before
		// any request is sent.
		try {
			RequestParams params = new RequestParams(param);
			params.add("version", "1_4");
			// This is the only method that encrypts the member id and hex-encodes it before
			// sending; the others send it as plain text. The caller's map is still sent as given.
			params.add("mids",  MCrypt.bytesToHex(mCrypt.encrypt(WooApplication.getInstance().getMemberId())));
			HttpUtils.post(context, WooAPI.WOO_MEMBER_SAVE_CERTIC_SECRET_MSG,
					params, new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							Log.d(LOG_TAG, "ExchangeServer：" + responseString);
							try {
								WooBean bean = WooBean.parse(responseString, WooBean.class);
								callback.onSuccess(bean);
							} catch (Exception e) {
								callback.onError(e);
							}
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, String responseString,
								Throwable throwable) {
							throwable.printStackTrace();
							callback.onFailure("保存实名认证数据获得失败：" + throwable.getMessage());
						}
					});
			
		} catch (Exception e) {
			e.printStackTrace();
			// Runs on the caller's thread, so onError can fire before saveRealNameSure returns.
			callback.onError(e);
		}
		
	}
	
	/**
	 * <p>Title: getAcceptGoodsMsg</p>
	 * <p>Description:获取商城中的收货地址</p>
	 * @param param
	 * @param callback
	 */
	public static void getAcceptGoodsMsg(Context context,Map<String,String> param,
			final IClientCallback callback) {
		// The presence of a goods id decides which address service is asked.
		String goodIds = param.get("gids");
		String addressUrl = WooAPI.WOO_EXCHANGE_GET_GOODS_ADDRESS;
		String version = "1_4";
		
		// For example, {"gids": ""} or a map without "gids" goes to WOO_MY_NEAR_DISPLAY_ADDRESS
		// with version "1_5", while {"gids": "12"} keeps the goods-address URL and "1_4". Both
		// replies are parsed as SendGoodsAddressBean.
		if(goodIds == null || "".equals(goodIds)){
			addressUrl = WooAPI.WOO_MY_NEAR_DISPLAY_ADDRESS;
			version = "1_5";
		}
		
		// The whole map, including an empty "gids" entry if there is one, is sent along with the
		// added keys.
		RequestParams params = new RequestParams(param);
		params.add("version", version);
		params.add("mids", WooApplication.getInstance().getMemberId());
		HttpUtils.post(context, addressUrl, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				Log.d(LOG_TAG, "ExchangeServer：" + responseString);
				try {
					SendGoodsAddressBean bean = WooBean.parse(responseString,
							SendGoodsAddressBean.class);
					callback.onSuccess(bean);
				} catch (Exception e) {
					callback.onError(e);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				throwable.printStackTrace();
				callback.onFailure("获取收会员默认收货信息失败：" + throwable.getMessage());
			}
		});
	}

	/**
	 * <p>Title: saveAcceptGoodsMsg</p>
	 * <p>Description:保存商城订单的发送地址</p>
	 */
	public static void saveAcceptGoodsMsg(Context context,Map<String,String> param,
			final IClientCallback callback) {
		
		String addUrl = WooAPI.WOO_EXCHANGE_SAVE_GOODS_ADDRESS;
		String version = "1_4";
		String goodsId =  param.get("gids") ;
		
		
		// Uses the same null-or-empty test as getAcceptGoodsMsg, so reading and saving an address
		// with the same map reach the matching pair of endpoints.
		if(goodsId == null || "".equals(goodsId)){
			addUrl = WooAPI.WOO_MY_NEAR_ADDRESS;
			version = "1_5";
		}
		
		RequestParams params = new RequestParams(param);
		params.add("version", version);
		params.add("mids", WooApplication.getInstance().getMemberId());
		
		HttpUtils.post(context, addUrl,
				params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.d(LOG_TAG, "ExchangeServer：" + responseString);
						try {
							// Only the generic WooBean result is parsed here; no address data is
							// returned.
							WooBean bean = WooBean.parse(responseString, WooBean.class);
							callback.onSuccess(bean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						throwable.printStackTrace();
						callback.onFailure("保存发货地址数据失败：" + throwable.getMessage());
					}
				});
	}
	/**
	 * <p>Title: getMemberGoodsMsg</p>
	 * <p>Description:获取会员已兑换的产品的信息</p>
	 */
	public static void getMemberGoodsMsg(Context context,Map<String,String> param,
			final IClientCallback callback){
		
		RequestParams params = new RequestParams(param);
		params.add("version", "1_4");
		params.add("mids",WooApplication.getInstance().getMemberId());
		// The caller's map supplies any filters or paging, and the member id is added from the
		// singleton.
		HttpUtils.post(context, WooAPI.WOO_EXCHANGE_MY_GOODS,
				params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.d(LOG_TAG, "ExchangeServer：" + responseString);
						try {
							MemberExchangeMsgBean bean = WooBean.parse(responseString,
									MemberExchangeMsgBean.class);
							callback.onSuccess(bean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode,Header[] headers, String responseString,
							Throwable throwable) {
						throwable.printStackTrace();
						callback.onFailure("获得会员已兑换的数据：" + throwable.getMessage());
					}

				});
	}
	
	/**
	 * <p>Description:确认收到商品 </p>
	 * <p>@param context
	 * <p>@param oids
	 * <p>@param callback</p> 
	 */
	public static void acceptGoodsMsg(Context context,String oids,
			final IClientCallback callback){
		RequestParams params = new RequestParams();
		params.add("version", "1_4");
		params.add("mids", WooApplication.getInstance().getMemberId());
		// The order id or ids are passed through exactly as the caller gives them, under "oids".
		params.add("oids", oids);
		
		HttpUtils.post(context, WooAPI.WOO_EXCHANGE_ACCEPT_GOODS,
				params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						Log.d(LOG_TAG, "ExchangeServer：" + responseString);
						try {
							WooBean bean = WooBean.parse(responseString,
									WooBean.class);
							callback.onSuccess(bean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						throwable.printStackTrace();
						// Reuses the failure text of getMemberGoodsMsg.
						callback.onFailure("获得会员已兑换的数据：" + throwable.getMessage());
					}

				});
		
		
	}
	/**
	 * <p>Description: 晒单成功</p>
	 * <p>@param context
	 * <p>@param oids
	 * <p>@param callback</p> 
	 */
	public static void shareExchangeSuccess(Context context, String oids,
			final IClientCallback callback){

		RequestParams params = new RequestParams();
		params.add("version", "1_4");
		params.add("mids", WooApplication.getInstance().getMemberId());
		// The rule id is a fixed literal, so the request carries only version, member id and this
		// rule id.
		params.add("ruleId", "6");
		
		HttpUtils.post(context, WooAPI.WOO_EXCHANGE_SHARE_GOODS,
				params, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// Calls the one-argument WooBean.parse, unlike the other methods,
							// which pass a target class.
							WooBean bean = WooBean.parse(responseString);
							callback.onSuccess(bean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode,
							Header[] headers, String responseString,
							Throwable throwable) {
						// Unlike the other failure handlers, this one does not print the stack
						// trace before reporting.
						callback.onFailure("点击分享兑换时失败："
								+ throwable.getMessage());
					}

				});
	}
	
}
