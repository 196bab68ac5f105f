/*
 * Sends the sign-in HTTP requests (signing in, sign-in info, the detail list, today's info, the
 * monthly record and the ad-share reports) through HttpUtils.post, then parses each text response
 * into a bean. Most methods pass results to a HttpUtils.IClientCallback: onSuccess gets the parsed
 * bean, onError fires when parsing throws, and onFailure gets a message when the request itself
 * fails. The sign-in paths (signIn through execSignIn, and signSave) have no callback and show the
 * server's msg as a short toast instead. Only signIn uses the Context held by the constructor. The
 * static methods take a context on each call, and most read the member id from WooApplication.
 */
package com.zalsanor.android.woo.function.me.server;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.me.bean.SignBean;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooSignAdvMessageBean;
import com.zalsanor.android.woo.jsonbean.WooSignBean;
import com.zalsanor.android.woo.jsonbean.WooSignDetailBean;
import com.zalsanor.android.woo.jsonbean.WooSignTodayMessageBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.security.DES3;

import java.util.Map;

import org.apache.http.Header;

/**
 * 签到业务实现类
 *
 */
public class SignInServer {

    /**
     * Tag for the Log calls in the ad-share and sign-in handlers.
     */
    private static final String LOG_TAG = SignInServer.class.getSimpleName();

    /**
     * Context used only by execSignIn, both for the request and for its toasts; it is held for the
     * whole life of this object.
     */
    private Context mContext;

    public SignInServer(Context context) {
        mContext = context;
    }

    /**
     * 签到
     */
    public void signIn(boolean isAuto) {
        // Sends the same request as signSave, but with a new parameter set that holds only mids,
        // and shows toasts on the constructor's Context.
        execSignIn(isAuto);
    }

    /**
     * 初始化签到数据，结果通过回调返回
     *
     * @return 始终为 null
     */
    public WooSignAdvMessageBean initSignInfo(Context context,
            String memberId, final HttpUtils.IClientCallback callback) {

        // The member id comes from the caller here, while the other methods read it from
        // WooApplication; version "1_4" is a fixed string.
        RequestParams params = new RequestParams();
        params.add("mids", memberId);
        params.add("version", "1_4");
        System.out.println(WooAPI.WOO_SIGN_MSG);

        // HttpUtils.post returns before the response arrives, so the WooSignBean reaches the
        // caller only through callback.onSuccess; the value returned below holds no data, and its
        // declared type is not the type the callback receives.
        HttpUtils.post(context, WooAPI.WOO_SIGN_MSG, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.d("initSignInfo", responseString);
                    // A body that fails to parse lands in the catch and goes to callback.onError.
                    // A failed request goes to onFailure instead, so a caller can tell the two
                    // cases apart.
                    WooSignBean wooSignBean = WooSignBean.parse(responseString, WooSignBean.class);
                    callback.onSuccess(wooSignBean);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The callback gets only a string here; the status code and the response body are
                // dropped.
                callback.onFailure("取得会员会签到信息失败" + throwable.getMessage());
            }
        });

        return null;
    }

    /**
     * 获取签到详细列表
     */
    public static void getSignDetailList(Context context, Map<String, String> mParams,
            final HttpUtils.IClientCallback callback) {
        // The caller's entries, such as paging values, are copied into the request, then mids from
        // WooApplication and version 1_4 are added.
        RequestParams params = new RequestParams(mParams);
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("version", "1_4");
        HttpUtils.post(context, WooAPI.WOO_SIGN_DETAIL, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.d("responseString===", responseString);
                    WooSignDetailBean wooSignDetailBean = WooSignDetailBean
                            .parse(responseString, WooSignDetailBean.class);
                    callback.onSuccess(wooSignDetailBean);

                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable error) {
                callback.onFailure("获取我的消息数据列表失败：" + error.getMessage());
            }
        });
    }


    /**
     * 获取今日签到信息
     *
     * @param context  上下文
     * @param mParams 参数列表
     */

    public static void getSignTodayList(Context context, Map<String, String> mParams,
            final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams(mParams);
        // No mids is added to this request; the caller's map is sent with only version "2_3"
        // added.
        params.add("version", "2_3");
        HttpUtils.post(context, WooAPI.WOO_SIGN_TODAY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.d("getSignTodayList==", responseString);
                    WooSignTodayMessageBean wooSignTodayMessageBean = WooSignTodayMessageBean
                            .parse(responseString, WooSignTodayMessageBean.class);
                    callback.onSuccess(wooSignTodayMessageBean);

                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable error) {
                // This failure text is the same as in getSignDetailList, so the message alone does
                // not tell the two requests apart.
                callback.onFailure("获取我的消息数据列表失败：" + error.getMessage());
            }
        });
    }

    /**
     * 分享签到广告后发送的请求，参数经 DES3 加密
     */
    public static void shareSignAdvSuccessDesc(Context context, final String salaryType,
            final String salary, final String wordId, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams();
        // The try covers the DES3.encode calls as well as the post. If encoding throws, the error
        // goes to callback.onError and no request is sent.
        try {
            // Every field, including the member id, is DES3-encoded before it is added; only
            // version is sent plain.
            params.add("mids", DES3.encode(WooApplication.getInstance().getMemberId()));
            params.add("version", "1_4");
            params.add("salaryType", DES3.encode(salaryType));
            params.add("salary", DES3.encode(salary));
            params.add("wordId", DES3.encode(wordId));
            HttpUtils.post(context, WooAPI.WOO_SIGN_SHARE_ADV_SEC,
                    params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                String responseString) {
                            Log.d(LOG_TAG, "btnSignAdvShare：" + responseString);
                            try {
                                WooBean signAdvResultSucessBean = WooBean
                                        .parse(responseString, WooBean.class);
                                callback.onSuccess(signAdvResultSucessBean);
                            } catch (Exception e) {
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                String responseString, Throwable error) {
                            error.printStackTrace();
                            callback.onFailure("点击分享签到广告失败：" + error.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e);
        }
    }

    /**
     * 分享签到广告后发送的请求
     */
    public static void shareSignAdvSuccess(Context context, String salaryType, String salary,
            String wordId, final HttpUtils.IClientCallback callback) {
        // Sends the same fields as shareSignAdvSuccessDesc, but unencoded and to
        // WOO_SIGN_SHARE_ADV instead of the encrypted endpoint.
        RequestParams params = new RequestParams();
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("version", "1_4");
        params.add("salaryType", salaryType);
        params.add("salary", salary);
        params.add("wordId", wordId);
        Log.d(LOG_TAG, "btnSignAdvShare salaryType：" + salaryType);
        Log.d(LOG_TAG, "btnSignAdvShare salary：" + salary);
        Log.d(LOG_TAG, "btnSignAdvShare wordId：" + wordId);
        // Called before posting; no other request in this class calls it.
        HttpUtils.createSSLSocketFactory();
        HttpUtils.post(context, WooAPI.WOO_SIGN_SHARE_ADV, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(LOG_TAG, "btnSignAdvShare：" + responseString);
                try {
                    WooBean signAdvResultSucessBean = WooBean
                            .parse(responseString, WooBean.class);
                    callback.onSuccess(signAdvResultSucessBean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable error) {
                error.printStackTrace();
                callback.onFailure("点击分享签到广告失败：" + error.getMessage());
            }
        });
    }

    /**
     * Fetches the member's monthly sign-in record, using version "2_3", and parses it into a
     * SignBean through WooBean.parse with the target class.
     */
    public static void getMonthSign(Context context,
            final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams();
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("version", "2_3");
        HttpUtils.post(context, WooAPI.WOO_SIGN_MONTH_DAYS, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("getMonthSign=", responseString);
                        try {
                            SignBean signBean = WooBean
                                    .parse(responseString, SignBean.class);
                            // A null parse result is reported as onFailure("解析失败"), while an
                            // exception thrown by parse goes to onError.
                            if (signBean != null) {
                                callback.onSuccess(signBean);
                            } else {
                                callback.onFailure("解析失败");
                            }
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable error) {
                        error.printStackTrace();
                        // This is the same failure text the two share methods send.
                        callback.onFailure("点击分享签到广告失败：" + error.getMessage());
                    }
                }
        );
    }

    /**
     * Signs in using params built by the caller. mids is added to the caller's own RequestParams
     * object, so that instance is changed. The response is handled the same way as in execSignIn.
     */
    public static void signSave(final Context context, RequestParams params) {
        params.add("mids", WooApplication.getInstance().getMemberId());
        HttpUtils.post(context, WooAPI.WOO_SINGIN, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // If the bean or its status is null, the String switch throws a
                    // NullPointerException, and the catch turns it into the generic "签到失败" toast.
                    WooBean bean = WooBean.parse(responseString);
                    // Statuses "1", "2" and "0" all show the server's msg; any other status shows
                    // nothing.
                    switch (bean.getStatus()) {
                        case "1":
                            T.showShort(context, bean.getMsg());
                            break;
                        case "2":
                            T.showShort(context, bean.getMsg());
                            break;
                        case "0":
                            T.showShort(context, bean.getMsg());
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    T.showShort(context, "签到失败");
                    Log.e(LOG_TAG, "签到失败：" + responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable error) {
                // A transport failure shows a fixed disconnect toast; responseString is only
                // written to the log.
                T.showShort(context, "服务器断开连接");
                Log.e(LOG_TAG, "签到失败：" + responseString);
            }
        });
    }

    /**
     * Private worker for signIn. It builds a parameter set holding only mids, so unlike signSave
     * it sends no caller-supplied fields.
     */
    private void execSignIn(boolean isAuto) {
        RequestParams params = new RequestParams();
        params.add("mids", WooApplication.getInstance().getMemberId());
        HttpUtils.post(mContext, WooAPI.WOO_SINGIN, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    WooBean bean = WooBean.parse(responseString);
                    switch (bean.getStatus()) {
                        case "1":
                            T.showShort(mContext, bean.getMsg());
                            break;
                        case "2":
                            T.showShort(mContext, bean.getMsg());
                            break;
                        case "0":
                            T.showShort(mContext, bean.getMsg());
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    T.showShort(mContext, "签到失败");
                    Log.e(LOG_TAG, "签到失败：" + responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                    Throwable error) {
                T.showShort(mContext, "服务器断开连接");
                Log.e(LOG_TAG, "签到失败：" + responseString);
            }
        });
    }
}
