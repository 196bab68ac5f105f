/*
 * Sends two settings requests through HttpUtils.post, and each reports back through an
 * HttpUtils.IClientCallback. The password change encrypts the member id, the old password and the
 * new password with MCrypt and sends each one hex-encoded. The message setting sends the stored
 * member id as plain text, together with a fixed version value and the given status. In both
 * requests, a response body is parsed into a WooBean and passed to onSuccess, a parse exception
 * goes to onError, and a transport failure passes only the throwable's message to onFailure.
 */
package com.zalsanor.android.woo.function.setting.server;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.security.MCrypt;

import org.apache.http.Header;

/**
 * @TODO：设置相关的后台交互
*/
public class SettingServer {
	/**
	 * @Title：modifyPasswd
	 * @TODO：修改密码
	 * @param context
	 * @param midsStr 用户ID
	 * @param oldPasswdStr 旧密码
	 * @param newPasswdStr 新密码
	 * @param callback HTTP回调
	*/
	public static void modifyPasswd(Context context, String midsStr, String oldPasswdStr, String newPasswdStr, final HttpUtils.IClientCallback callback) {
		// Any exception thrown while encrypting or building the request is printed and handed to
		// the callback's onError.
		try {
			// One MCrypt instance encrypts all three values, and each ciphertext byte array
			// becomes a hex string so it can be sent as a form field.
			MCrypt mCrypt = new MCrypt();

			RequestParams params = new RequestParams();
			params.add("mids", MCrypt.bytesToHex(mCrypt.encrypt(midsStr)) );
			params.add("oldPasswd", MCrypt.bytesToHex(mCrypt.encrypt(oldPasswdStr)) );
			params.add("newPasswd", MCrypt.bytesToHex(mCrypt.encrypt(newPasswdStr)) );
			
			HttpUtils.post(context, WooAPI.WOO_MODIFY_SECRET_PASSWD, params, new TextHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					// The raw response body is logged at error level before it is parsed, whatever
					// its content.
					Log.e("|", responseString);
					try {
						WooBean statusBean = WooBean.parse(responseString);
						callback.onSuccess( statusBean );
					} catch (Exception e) {
						callback.onError(e);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					// Only the throwable's message reaches the caller; the status code and the
					// response body are dropped.
					callback.onFailure( throwable.getMessage() );
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
	}

	public static void closeMessage(Context context, String status, final HttpUtils.IClientCallback callback) {
		try {
			RequestParams params = new RequestParams();
			// The member id comes from WooApplication, not from the caller, and unlike in
			// modifyPasswd it is not encrypted.
			params.add("mids", WooApplication.getInstance().getMemberId());
			params.add("version", "1_8");
			params.add("setMsg", status);
			
			HttpUtils.post(context, WooAPI.WOO_CLOSE_MESSAGE, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					try {
						WooBean statusBean = WooBean.parse(responseString);
						callback.onSuccess( statusBean );
					} catch (Exception e) {
						callback.onError(e);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					callback.onFailure( throwable.getMessage() );
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		}
		
	}
}
