/*
 * Wraps member HTTP calls and reports results through HttpUtils.IClientCallback. getMemberInfo
 * sends the member id to the member-info endpoint, parses the text body into a MemberBean and
 * hands it to onSuccess. Parse errors go to onError and request failures go to onFailure.
 */
package com.zalsanor.android.woo.function.woyou.server;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.login.bean.MemberBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.Map;

import org.apache.http.Header;

public class WoyouServer {
	
	@Deprecated
	public static void searchWoyou(int memberId, String searchKey, HttpUtils.IClientCallback callback) {
	}
	
	
	@Deprecated
	public static void getWofenList(Map<String, String> wofenMap, final HttpUtils.IClientCallback callback) {
	}
	
	@Deprecated
	public static void getWoyouList(int memberId, final HttpUtils.IClientCallback callback) {
	}
	
	public static void getMemberInfo(Context context, int memberId, final HttpUtils.IClientCallback callback) {
		RequestParams params = new RequestParams();
		// The id is sent as its decimal string, e.g. 42 becomes "42".
		params.add("memberId", String.valueOf(memberId));
		HttpUtils.getAsyn(context, WooAPI.WOO_MEMBER_INFO, params, new TextHttpResponseHandler() {
			          
	            @Override  
	            public void onSuccess(int statusCode, Header[] headers, String responseString) {  
	            	// Exceptions from parsing, or from the callback's own onSuccess, are caught
	            	// and sent to onError, so onError can follow onSuccess.
	            	try {
						MemberBean memberBean = MemberBean.parse_2(responseString);
						callback.onSuccess(memberBean);
					} catch (Exception e) {
						callback.onError(e);
					}
	            }
	
	            @Override  
	            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {  
	            	// Only the throwable's message is passed on, which may be null, and the status
	            	// code and body are dropped.
	            	callback.onFailure(throwable.getMessage());
	            }  
	        }); 
	}

}
