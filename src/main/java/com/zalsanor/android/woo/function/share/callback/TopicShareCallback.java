/*
 * On a completed share, passes the shareTo value to MainJS's changeTopicURL and shows the
 * share-completed toast. Cancel and error keep the base class toasts.
 */
package com.zalsanor.android.woo.function.share.callback;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.main.js.MainJS;
import com.zalsanor.android.woo.util.T;

import java.util.HashMap;

public class TopicShareCallback extends AbstractShareCallback {

	public TopicShareCallback(Context context) {
		super(context);
	}

	@Override
	public void onComplete(Platform pltfrm, int arg1, HashMap<String, Object> arg2) {
		MainJS.getInstance().changeTopicURL(getShareTo());
		T.showShort(getContext(), getContext().getString(R.string.share_completed));
	}
}
