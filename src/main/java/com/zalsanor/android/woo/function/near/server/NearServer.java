/*
 * Sends the nearby-merchant and card/voucher requests to the server and turns each text reply into
 * a typed bean for the caller. Every public static method follows the same path. It builds a
 * RequestParams from the caller's map, or from nothing, and adds a version tag, sometimes with the
 * member id or a stored position. It then posts to a WooAPI endpoint through HttpUtils.post, and
 * its TextHttpResponseHandler parses the reply with WooBean.parse. The result reaches the caller's
 * IClientCallback as onSuccess with the bean, onError when parsing or the callback itself throws,
 * or onFailure with a text message when the request fails. The only shared state is LOG_TAG and
 * the private "near_pos" preferences, which nearCardDetailNew and getTicket read for latitude and
 * longitude.
 */
package com.zalsanor.android.woo.function.near.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.near.bean.CardStoreBean;
import com.zalsanor.android.woo.function.near.bean.NearBean;
import com.zalsanor.android.woo.function.near.bean.NearCardDetailBean;
import com.zalsanor.android.woo.function.near.bean.NearCardHotTabBean;
import com.zalsanor.android.woo.function.near.bean.NearCardTabBean;
import com.zalsanor.android.woo.function.near.bean.NearDetailBean;
import com.zalsanor.android.woo.function.near.bean.NearMainBean;
import com.zalsanor.android.woo.function.near.bean.NearTopBean;
import com.zalsanor.android.woo.function.near.bean.NearTopSelfBean;
import com.zalsanor.android.woo.function.near.bean.NearVouchersBean;
import com.zalsanor.android.woo.function.woo.bean.CardBean;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.Map;

import org.apache.http.Header;

public class NearServer {

    /**
     * Most handlers log the raw reply under this tag. getNearAdvMessage, createExper,
     * nearCardMessage, nearCardDetailNew and getTicket use their own literal tags instead, and
     * storeList logs under "nearCardList==", so filtering by this tag alone misses those replies.
     */
    private static final String LOG_TAG = NearServer.class.getSimpleName();

    /**
     * Set only by the constructor; the static request methods below each take their own context
     * argument and need no instance.
     */
    private Context context;

    public NearServer(Context context) {
        this.context = context;
    }

    /**
     * Posts the caller's query map to the local nearby list endpoint with version 1_6 and delivers
     * a NearBean. The method returns before the reply arrives, so callers must wait for one of the
     * three callback methods rather than expect a result on return.
     */
    public static void getNearNativeMessage(final Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        // The caller's keys seed the request; the version below is added on top of them for every
        // call of this method.
        RequestParams params = new RequestParams(paramMap);

        /// 增加附近商户页签 version字段 1_6
        params.add("version", "1_6");

        // The anonymous handler is the only place the reply is seen; its two overrides decide
        // which callback method fires.
        HttpUtils.post(context, WooAPI.WOO_NEAR_NATIVE_LIST_16, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                // Because callback.onSuccess runs inside this try, an exception thrown by the
                // caller's own success code is also caught and sent to onError, just as a parse
                // failure would be.
                try {
                    NearBean nearBean = WooBean.parse(responseString, NearBean.class);
                    // No null check here, so whatever WooBean.parse returns is passed on;
                    // nearCardMessage, nearCardDetailNew, nearCardList and storeList instead turn
                    // a null result into onFailure.
                    callback.onSuccess(nearBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport or HTTP failure: the stack trace is printed and only a prefixed text
                // built from the throwable's message reaches the callback, so the status code and
                // any reply body are dropped here.
                throwable.printStackTrace();
                callback.onFailure("得到本地附近商家信息：" + throwable.getMessage());

            }
        });
    }

    /**
     * Same flow as getNearNativeMessage but for the signed-in member's own nearby list: a
     * different endpoint, version 1_5, and the member id sent as mids.
     */
    public static void getMyNearNativeMessage(final Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams(paramMap);

        /// 获取我的附近
        params.add("version", "1_5");
        // The member id is read from the application singleton at call time, so each request
        // carries whoever is current when it is sent.
        params.add("mids", WooApplication.getInstance().getMemberId()); // 获取我的附近，需要传递

        HttpUtils.post(context, WooAPI.WOO_MY_NEAR_NATIVE_LIST, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                try {
                    NearBean nearBean = WooBean.parse(responseString, NearBean.class);
                    callback.onSuccess(nearBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("得到本地附近商家信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * 获取全国附近活动列表
     * @param context
     * @param paramMap
     * @param callback
     */
    public static void getNearWholeMessage(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        // Same shape as getNearNativeMessage with version 1_5 and the whole-country list endpoint;
        // its failure text matches the two methods above, so the message alone does not say which
        // of the three requests failed.
        RequestParams params = new RequestParams(paramMap);
        /// 附近活动列表 version字段
        params.add("version", "1_5");
        HttpUtils.post(context, WooAPI.WOO_NEAR_WHOLE_LIST, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                try {
                    NearBean nearBean = WooBean.parse(responseString, NearBean.class);
                    callback.onSuccess(nearBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("得到本地附近商家信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * wap 页面
     * @param context
     * @param paramMap
     * @param callback
     */
    public static void getNearAdvMessage(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        // Unlike the list calls, this reply is parsed into a NearDetailBean.
        RequestParams params = new RequestParams(paramMap);

        /// WAP页面信息
        params.add("version", "1_5");
        HttpUtils.post(context, WooAPI.WOO_NEAR_ADV_MSG, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("getNearAdvMessage", "NearServer：" + responseString);
                try {
                    NearDetailBean nearDetailBean = WooBean.parse(responseString, NearDetailBean.class);
                    callback.onSuccess(nearDetailBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("得到本地附近商家信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * Fetches the general TOP data as a NearTopBean; no member id is sent, which is what separates
     * it from getNearTopSelfMessage.
     */
    public static void getNearTopMessage(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams(paramMap);
        /// TOP信息
        params.add("version", "1_5");
        HttpUtils.post(context, WooAPI.WOO_NEAR_TOP_MSG, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                try {
                    NearTopBean nearTopBean = WooBean.parse(responseString, NearTopBean.class);
                    callback.onSuccess(nearTopBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("得到TOP信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * Member-specific TOP request: adds mids on top of the caller's map and parses into
     * NearTopSelfBean.
     */
    public static void getNearTopSelfMessage(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams(paramMap);
        params.add("mids", WooApplication.getInstance().getMemberId());
        ///获取本人TOP信息
        params.add("version", "1_5");
        HttpUtils.post(context, WooAPI.WOO_NEAR_TOP_SELF_MSG, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                try {
                    NearTopSelfBean bean = WooBean.parse(responseString, NearTopSelfBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("得到TOP信息：" + throwable.getMessage());
            }
        });

    }

    /**
     * Removes one entry from the member's nearby list. The params start empty, so only mids,
     * version 1_6 and actId are sent. The reply is parsed as the base WooBean, which gives callers
     * only the generic fields.
     */
    public static void delMyNear(Context context, String actId, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams();
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("version", "1_6");
        params.add("actId", actId);
        HttpUtils.post(context, WooAPI.WOO_MY_NEAR_DELETE, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                try {
                    WooBean wooBean = WooBean.parse(responseString, WooBean.class);
                    callback.onSuccess(wooBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("删除我的附近信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * Posts a creation request for the given activity and rule with the member id and version 1_9,
     * and delivers the base WooBean.
     */
    public static void createExper(Context context, String actId, String ruleId, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams();
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("version", "1_9");
        // The activity id is sent under the key id here, while delMyNear and cardShareCallback
        // send it as actId, so the two keys must not be swapped.
        params.add("id", actId);
        params.add("ruleId", ruleId);
        HttpUtils.post(context, WooAPI.WOO_EXPER_CREATE, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("createExper", "NearServer：" + responseString);
                try {
                    WooBean wooBean = WooBean.parse(responseString, WooBean.class);
                    callback.onSuccess(wooBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("删除我的附近信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * 卡券分享回调
     *
     * @param context
     * @param actId
     * @param callback
     */
    public static void cardShareCallback(Context context, String actId, final HttpUtils.IClientCallback callback) {
        // Reports a card share for the member with version 1_9. Only mids, version and actId are
        // sent, and the reply comes back as the base WooBean.
        RequestParams params = new RequestParams();
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("version", "1_9");
        params.add("actId", actId);
        HttpUtils.post(context, WooAPI.WOO_CARD_CALL_BACK, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                try {
                    WooBean wooBean = WooBean.parse(responseString, WooBean.class);
                    callback.onSuccess(wooBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("卡券信息信息：" + throwable.getMessage());
            }
        });
    }


    /**
     * 附近及卡券
     * @param context
     * @param paramMap
     * @param callback
     */
    public static void nearCardMessage(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        // Main nearby-and-cards request at version 2_3, parsed into a NearMainBean.
        RequestParams params = new RequestParams(paramMap);
        params.add("version", "2_3");
        HttpUtils.post(context, WooAPI.WOO_NEAR_CARD_MESSAGE, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nearCardMessage", responseString);
                try {
                    NearMainBean nearMainBean = WooBean.parse(responseString, NearMainBean.class);
                    // A null parse result is reported through onFailure with a fixed text and no
                    // throwable, so callers handle it on the same path as a network failure rather
                    // than receiving null in onSuccess.
                    if (nearMainBean != null) {
                        callback.onSuccess(nearMainBean);
                    } else {
                        callback.onFailure("解析错误");
                    }
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("附近及卡券信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * Card detail at version 2_1 with only the caller's keys; nearCardDetailNew is the 2_3 request
     * that also sends the stored position.
     */
    public static void nearCardDetail(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams(paramMap);
        params.add("version", "2_1");
        HttpUtils.post(context, WooAPI.WOO_NEAR_CARD_DETAIL, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                try {
                    NearCardDetailBean nearCardDetailBean = WooBean.parse(responseString, NearCardDetailBean.class);
                    callback.onSuccess(nearCardDetailBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("附近及卡券信息：" + throwable.getMessage());
            }
        });
    }

    public static void nearCardDetailNew(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        // The last position is read from the private "near_pos" preferences. Missing keys come
        // back as empty strings, and the request is still sent with those empty values.
        SharedPreferences sharedPreferences = context.getSharedPreferences("near_pos", Context.MODE_PRIVATE);
        String strLat = sharedPreferences.getString("lat", "");
        String strLng = sharedPreferences.getString("lng", "");

        RequestParams params = new RequestParams(paramMap);
        params.add("version", "2_3");
        // put is used for the coordinates, after the caller's map has been loaded, so the stored
        // position is what goes out under lat and lng for this call.
        params.put("lat", strLat);
        params.put("lng", strLng);
        HttpUtils.post(context, WooAPI.WOO_NEAR_CARD_DETAIL_NEW, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nearCardDetailNew", "NearServer：" + responseString);
                try {
                    NearCardDetailBean nearCardDetailBean = WooBean.parse(responseString, NearCardDetailBean.class);
                    // A null result goes to onFailure with an empty message, so a caller that
                    // shows the message text will show nothing for this case.
                    if (nearCardDetailBean == null) {
                        callback.onFailure("");
                    } else {
                        callback.onSuccess(nearCardDetailBean);
                    }
                } catch (Exception e) {
                    callback.onError(e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("附近及卡券信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * Fetches the card tab list. No caller parameters are accepted; only the version 2_1 tag is
     * posted, and the reply is a NearCardTabBean.
     */
    public static void nearCardTab(Context context, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams();
        params.add("version", "2_1");
        HttpUtils.post(context, WooAPI.WOO_NEAR_CARD_TAB, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                try {
                    NearCardTabBean nearCardTabBean = WooBean.parse(responseString, NearCardTabBean.class);
                    callback.onSuccess(nearCardTabBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("附近及卡券信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * Voucher list at version 2_3, parsed into a NearVouchersBean, with a null result reported as
     * onFailure.
     */
    public static void nearCardList(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams(paramMap);
        params.add("version", "2_3");
        HttpUtils.post(context, WooAPI.WOO_NEAR_CARD_LIST, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nearCardList==", "NearServer：" + responseString);
                try {
                    NearVouchersBean nearVouchersBean = WooBean.parse(responseString, NearVouchersBean.class);
                    if (nearVouchersBean != null) {
                        callback.onSuccess(nearVouchersBean);
                    } else {
                        callback.onFailure("解析失败");
                    }
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("附近及卡券信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * Store list for cards at version 2_3. The caller's map is posted as is, and the reply is a
     * CardStoreBean with the same null-to-onFailure rule as nearCardList.
     */
    public static void storeList(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams(paramMap);
        params.add("version", "2_3");
        HttpUtils.post(context, WooAPI.WOO_CARD_STORE_LIST, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nearCardList==", "NearServer：" + responseString);
                try {
                    CardStoreBean cardStoreBean = WooBean.parse(responseString, CardStoreBean.class);
                    if (cardStoreBean != null) {
                        callback.onSuccess(cardStoreBean);
                    } else {
                        callback.onFailure("解析失败");
                    }
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("附近及卡券信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * Hot card tabs at version 2_1 with no caller parameters. The reply is parsed into a
     * NearCardHotTabBean even though the local variable below is named nearCardTabBean.
     */
    public static void hotNearCardTabList(Context context, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams();
        params.add("version", "2_1");
        HttpUtils.post(context, WooAPI.WOO_NEAR_CARD_TAB_LIST, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "NearServer：" + responseString);
                try {
                    NearCardHotTabBean nearCardTabBean = WooBean.parse(responseString, NearCardHotTabBean.class);
                    callback.onSuccess(nearCardTabBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("附近及卡券信息：" + throwable.getMessage());
            }
        });
    }

    /**
     * Claims a card for the current member. Like nearCardDetailNew, it reads the stored position
     * and overrides lat and lng with it. It also adds mids and version 2_3 to the caller's map.
     */
    public static void getTicket(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {
        // 领取卡券接口
        SharedPreferences sharedPreferences = context.getSharedPreferences("near_pos", Context.MODE_PRIVATE);
        String strLat = sharedPreferences.getString("lat", "");
        String strLng = sharedPreferences.getString("lng", "");
        RequestParams params = new RequestParams(paramMap);
        params.add("version", "2_3");
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.put("lat", strLat);
        params.put("lng", strLng);


        // The request goes to the card-claim endpoint. The reply becomes a CardBean from the woo
        // package rather than one of the near beans used elsewhere in this class.
        HttpUtils.post(context, WooAPI.WOO_NEAR_CARD_GET, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("getTicket==", "NearServer：" + responseString);
                try {
                    // No null check, so the parsed CardBean goes to onSuccess as returned, and any
                    // exception from the callback's own code is again routed to onError.
                    CardBean bean = WooBean.parse(responseString, CardBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                throwable.printStackTrace();
                callback.onFailure("附近及卡券信息：" + throwable.getMessage());
            }
        });


    }
}
