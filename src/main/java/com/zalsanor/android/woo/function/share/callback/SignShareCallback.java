/*
 * After a completed share, reports the sign-in share to SignInServer.shareSignAdvSuccess with the
 * salary type, salary and word id captured at construction. The only thing the user sees is the
 * success toast. A failure is printed and logged, and an error is only printed to standard output.
 */
package com.zalsanor.android.woo.function.share.callback;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;

import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.me.server.SignInServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;

/**
 * @TODO: 签到积分效果分享
 */
public class SignShareCallback extends AbstractShareCallback {
	
    protected String TAG;

	private String salaryType;
	
	private String salary;
	
	private String wordId;

	public SignShareCallback(Context context,String salaryType,String salary,String wordId) {
		super(context);
		this.salaryType=salaryType;
		this.salary=salary;
		this.wordId=wordId;
	}

	@Override
	public void onComplete(Platform pltfrm, int arg1, HashMap<String, Object> arg2) {
		// The three constructor values are sent in this order; the shareTo value from the base
		// class is not part of this report.
		SignInServer.shareSignAdvSuccess(getContext(),salaryType, salary, wordId, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				T.showShort(getContext(), "分享成功");
                Log.d(TAG, "salaryType=" + salaryType + " mids=" + WooApplication.getInstance().getMemberId() 
                        + "  salary" + salary);
			}

			@Override
			public void onFailure(String message) {
				System.out.println("==="+message);
				Log.d(TAG, message);
			}

			@Override
			public void onError(Exception e) {
				// An error is written only to standard output, with no toast and no Android log
				// entry.
				System.out.println("==="+e.getMessage());
			}
		});
	}
}
