/*
 * After a completed share, reports the share to CrowdFundServer with the ad id given at
 * construction and the shareTo value. Experience points are requested through
 * NearServer.createExper only after that report succeeds, and the returned message is then shown
 * as a toast. A failed report is logged at debug level, and a failed or erroring points request is
 * ignored.
 */
package com.zalsanor.android.woo.function.share.callback;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;

import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.crowd_fund.CrowdFundServer;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;

public class CrowdFundShareCallback extends AbstractShareCallback {
	private final static String TAG = CrowdFundShareCallback.class.getSimpleName();
	private String adId;

	public CrowdFundShareCallback(Context context, String adId) {
		super(context);
		this.adId = adId;
	}

	@Override
	public void onComplete(Platform pltfrm, int arg1, HashMap<String, Object> arg2) {
		CrowdFundServer.shareCrowdFundSuccess(getContext(), adId, getShareTo(), new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				T.showShort(getContext(), "分享成功");
                Log.d(TAG, "adId=" + adId + " mids=" + WooApplication.getInstance().getMemberId() 
                        + "  shareTo" + getShareTo());
                // Points are requested only after the server has confirmed the share, so a failed
                // or erroring report leads to no points request.
                getExperValue();
			}

			@Override
			public void onFailure(String message) {
				Log.d(TAG, message);
			}

			// Errors from the report are logged with no toast.
			@Override
			public void onError(Exception e) {
				Log.e(TAG, "share report error, adId=" + adId, e);
			}
		});
	}

	/**
	 * @Title：getExperValue
	 * @TODO：获取积分
	*/
	private void getExperValue() {
		// The ad id given at construction is passed again, so the points request and the share
		// report refer to the same ad.
		NearServer.createExper(getContext(), adId, "3", new HttpUtils.IClientCallback() {
			
			@Override
			public void onSuccess(Object data) {
				WooBean wooBean = (WooBean) data;

				// Statuses "1", "99" and "0" each toast the server's message; any other status
				// shows nothing.
				switch (wooBean.getStatus()) {
				case "1":
					T.showShort(getContext(), wooBean.getMsg());
					break;

				case "99":
					T.showShort(getContext(), wooBean.getMsg());
					break;

				case "0":
					T.showShort(getContext(), wooBean.getMsg());
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onFailure(String message) {}
			
			@Override
			public void onError(Exception e) {}
		});
		
	}
}
