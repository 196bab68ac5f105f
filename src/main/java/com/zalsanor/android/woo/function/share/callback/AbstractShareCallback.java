/*
 * Base class for share-result listeners. Cancellation and error each show a fixed toast, and error
 * also logs the platform name and the throwable. Each subclass decides what a completed share
 * does. The context passed to the constructor backs the toasts and is exposed to subclasses, and
 * shareTo is a value that callers set and subclasses read back in onComplete.
 */
package com.zalsanor.android.woo.function.share.callback;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;

public abstract class AbstractShareCallback implements PlatformActionListener {

	private static final String LOG_TAG = AbstractShareCallback.class.getSimpleName();

	private Context mContext;
	private String shareTo;

	public AbstractShareCallback(Context context) {
		this.mContext = context;
	}

	@Override
	public abstract void onComplete(Platform pltfrm, int arg1, HashMap<String, Object> arg2);

	@Override
	public void onCancel(Platform pltfrm, int arg1) {
		T.showShort(mContext, mContext.getString(R.string.share_canceled));
	}

	@Override
	public void onError(Platform pltfrm, int arg1, Throwable t) {
		T.showShort(mContext, mContext.getString(R.string.share_failed));
		Log.e(LOG_TAG, "分享失败" + pltfrm.getName(), t);
	}

	/**
	 * The constructor does not set this value, so getShareTo returns null until a caller sets it.
	 */
	public void setShareTo(String shareTo) {
		this.shareTo = shareTo;
	}

	public String getShareTo() {
		return shareTo;
	}

	public Context getContext() {
		return mContext;
	}
}
