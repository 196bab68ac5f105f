package com.zalsanor.android.woo.function.self_info.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.me.bean.UnReadMessage;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoAddressBean;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoBean;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoHobbyBean;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.Map;

import org.apache.http.Header;

/**
 * Static request helpers. Each one posts through HttpUtils and parses the body in onSuccess. Parse
 * exceptions go to callback.onError and HTTP failures go to callback.onFailure with the
 * throwable's message.
 */
public class SelfInfoServer {

    /**
     * 指定会员Id访问接口信息
     * @param context 
     * @param memberId
     * @param callback
     */
	public static void getMemberInfo(Context context, String memberId, final HttpUtils.IClientCallback callback) {
		RequestParams params = new RequestParams();
		params.add("mids", memberId);
		HttpUtils.post(context, WooAPI.WOO_MEMBER_INFO,
				params,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						
						// A body that fails to parse reports onError even though the HTTP call
						// succeeded. Callers get exactly one of onSuccess or onError on this path.
						try {
							WooMemberJsonBean memberBean = WooMemberJsonBean.parse(responseString, WooMemberJsonBean.class);
							callback.onSuccess(memberBean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// getMessage() may return null, so callers must accept a null error
						// string.
						callback.onFailure(throwable.getMessage());
					}
				});
	}
	
	/**
     * 未读信息的总数
     * @param context 
     * @param callback
     */
    public static void getUnReadMessge(Context context, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams();
        // The member id comes from the application instance, not from an argument.
        params.add("mids", WooApplication.getInstance().getMemberId());
        // This endpoint is sent version "2_3". The other calls here send "1_4".
        params.add("version", "2_3");
        HttpUtils.post(context, WooAPI.WOO_UNREAD_SUM,
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
                        try {
                        	Log.d("getUnReadMessge", responseString);
                        	UnReadMessage memberBean = WooMemberJsonBean.parse(responseString, UnReadMessage.class);
                            callback.onSuccess(memberBean);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }

	/**
     * 修改会员基本信息
     * 
     * @param memberId
     *            会员id
     * @param nickName
     *            昵称
     */
    public static void modifyMemberInfo(Context context,String memberId, String nickName,
            String sex , String avatar , String signature, final HttpUtils.IClientCallback callback) {
        // 请求部分

        RequestParams params = new RequestParams();
        // memberId is added only when it is non-empty, so a blank id is left out of the request.
        if (!TextUtils.isEmpty(memberId)) {
            params.add("mids", memberId);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.add("nickName", nickName);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.add("sex", sex);
        }
        
        // avatar is sent only when non-empty, so a blank avatar is not posted.
        if(!TextUtils.isEmpty(avatar)) {
        	params.add("avatar", avatar);
        }
        
        if (!TextUtils.isEmpty(nickName)) {
            params.add("signature", signature);
        }
        HttpUtils.post(context, WooAPI.WOO_MODIFY_MEMBER_INFO, params,
				new TextHttpResponseHandler() {


					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						try {
							// This uses the one-argument parse, so it yields a plain WooBean with
							// status and message.
							WooBean bean = WooBean.parse(responseString);
							callback.onSuccess(bean);
						} catch (Exception e) {
							callback.onError(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						callback.onFailure(throwable.getMessage());
					}
				});
    }
    
    /**
     * 获取个人设置信息
     * @param context 
     * @param memberId
     * @param callback
     * 
     */
    public static void getMemberInfoMessage(Context context, String memberId, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams();
        params.add("mids", memberId);
        params.add("version", "1_4");
        HttpUtils.post(context, WooAPI.WOO_MEMBER_INFO_MSG,
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
                        try {
                            SelfInfoBean memberBean = WooBean.parse(responseString, SelfInfoBean.class);
                            callback.onSuccess(memberBean);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }
    
    /**
     * 获取会员美食偏好
     * @param context
     * @param param
     * @param callback
     */
    public static void getMemberHobbyMessage(Context context, Map<String, String> param, final HttpUtils.IClientCallback callback) {
        // The caller's map becomes the base parameters, and "mids" and "version" are then added by
        // this method. Callers pass only paging keys such as "curpage".
        RequestParams params = new RequestParams(param);
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("version", "1_4");
        HttpUtils.post(context, WooAPI.WOO_MEMBER_HOBBY_MSG,
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
                        try {
                            // The parsed bean is passed on as Object. SelfInfoHobbyActivity casts
                            // it back to SelfInfoHobbyBean.
                            SelfInfoHobbyBean bean = WooBean.parse(responseString, SelfInfoHobbyBean.class);
                            callback.onSuccess(bean);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }
    
    /**
     * 保存会员美食偏好
     * @param context
     * @param param
     * @param callback
     */
    public static void saveMemberHobbyMessage(Context context,Map<String, String> param, final HttpUtils.IClientCallback callback) {
        // param carries the comma-joined "hobby" ids. The member id and version are added here, so
        // the activity does not send them.
        RequestParams params = new RequestParams(param);
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("version", "1_4");
        HttpUtils.post(context, WooAPI.WOO_SAVE_MEMBER_HOBBY,
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {

                        try {
                            // The result is delivered as a WooBean, and the caller reads getStatus
                            // and getMsg from it.
                            WooBean bean = WooBean.parse(responseString, WooBean.class);
                            callback.onSuccess(bean);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }
    
    /**
     * 获取会员地址
     * @param context
     * @param param
     * @param callback
     */
    public static void getMemberAddress(Context context, Map<String, String> param, final HttpUtils.IClientCallback callback) {
        // No member id or version is added here, so the request holds only what the caller put in
        // param.
        RequestParams params = new RequestParams(param);
        HttpUtils.post(context, WooAPI.WOO_MEMBER_ADDRESS,
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
                        try {
                            SelfInfoAddressBean bean = WooBean.parse(responseString, SelfInfoAddressBean.class);
                            callback.onSuccess(bean);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }
    
    /**
     * Sends the given id unchanged, with version "1_4" and no member id.
     */
    public static void getMemberAddressCity(Context context, String id, final HttpUtils.IClientCallback callback) {
        RequestParams params = new RequestParams();
        params.add("version", "1_4");
        params.add("id", id);
        HttpUtils.post(context, WooAPI.WOO_MEMBER_ADDRESS_CITY,
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
                        try {
                            SelfInfoAddressBean bean = WooBean.parse(responseString, SelfInfoAddressBean.class);
                            callback.onSuccess(bean);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }
    
    public static void saveMemberInfo(Context context, Map<String, String> param, final HttpUtils.IClientCallback callback) {
        // The caller's map is the base, and "version" and "mids" are added on top of it.
        RequestParams params = new RequestParams(param);
        params.add("version", "1_4");
        params.add("mids", WooApplication.getInstance().getMemberId());
        HttpUtils.post(context, WooAPI.WOO_SAVE_MEMBER_MSG,
                params,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
                        try {
                            WooBean bean = WooBean.parse(responseString, WooBean.class);
                            callback.onSuccess(bean);
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        callback.onFailure(throwable.getMessage());
                    }
                });
    }
}
