// Stand-in for ShareSDK's Platform (ShareSDK is not served by any registry).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * A place to share to (QQ, WeChat, Weibo...). A share is handed on and its outcome reaches the
 * platform's listener on the main thread, after share() returns: complete, with the shared fields
 * as the result, or an error when there is nothing to share.
 */
public abstract class Platform {

	/** the action code passed to the listener for a share */
	public static final int ACTION_SHARE = 1;

	private static final String TAG = "Platform";

	private PlatformActionListener listener;

	/**
	 * The fields of one share.
	 */
	public static class ShareParams {
		private String title;
		private String text;
		private String imageUrl;
		private String url;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * The platform's name, the NAME of its class.
	 */
	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final PlatformActionListener target = listener;
		final HashMap<String, Object> result = new HashMap<String, Object>();
		put(result, "title", params.title);
		put(result, "text", params.text);
		put(result, "imageUrl", params.imageUrl);
		put(result, "url", params.url);
		Log.i(TAG, "share to " + getName() + ": " + result);

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				if (result.isEmpty()) {
					target.onError(Platform.this, ACTION_SHARE,
							new IllegalArgumentException("nothing to share to " + getName()));
				} else {
					target.onComplete(Platform.this, ACTION_SHARE, result);
				}
			}
		});
	}

	private static void put(HashMap<String, Object> result, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			result.put(key, value);
		}
	}
}
