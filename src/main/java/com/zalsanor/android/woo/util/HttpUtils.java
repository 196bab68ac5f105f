/*
 * Wraps one lazily created AsyncHttpClient for asynchronous GET and POST, plus a blocking GET
 * built on HttpURLConnection. getInstance must run before createSSLSocketFactory has any effect,
 * since that method only changes an existing client. Asynchronous results go to the caller's
 * TextHttpResponseHandler; the blocking get returns the body or null.
 */
package com.zalsanor.android.woo.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ssl.SSLSocketFactory;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.common.CommonParameters;

/**
 * 网络请求工具类
 * <p>
 * 所有异步请求共用一个 AsyncHttpClient，Cookie 保存在 PersistentCookieStore 中，
 * 因此服务器的会话 Cookie（PHPSESSID）在请求之间以及应用重启后都能保持。
 */
public class HttpUtils {

	private static final String LOG_TAG = HttpUtils.class.getSimpleName();

	/**
	 * Created once in getInstance and reused by every request, which is how cookies from one reply
	 * reach the next.
	 */
	private static AsyncHttpClient client;

	/**
	 * 请求结果回调
	 */
	public interface IClientCallback {
		/** 请求成功，data 为解析后的结果 */
		void onSuccess(Object data);

		/** 请求失败（连接或服务器错误） */
		void onFailure(String message);

		/** 处理结果时出现异常（如解析失败） */
		void onError(Exception e);
	}

	/**
	 * 取得共用的 AsyncHttpClient，第一次调用时创建
	 */
	public static synchronized AsyncHttpClient getInstance(Context context) {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(CommonParameters.REQUEST_TIME_OUT);
			// Retries REQUEST_RECONNECT_COUNT times, with 1500 ms between attempts.
			client.setMaxRetriesAndTimeout(CommonParameters.REQUEST_RECONNECT_COUNT, 1500);
			// The application context keeps the cookie store from holding on to an activity.
			client.setCookieStore(new PersistentCookieStore(context.getApplicationContext()));
		}
		return client;
	}

	/**
	 * 异步 POST 请求
	 */
	public static void post(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
		// Passing context lets AsyncHttpClient group this request under it, for example for
		// cancelRequests(context).
		getInstance(context).post(context, url, params, handler);
	}

	/**
	 * 异步 GET 请求，参数拼接在 URL 后
	 */
	public static void getAsyn(Context context, String url, RequestParams params, TextHttpResponseHandler handler) {
		getInstance(context).get(context, url, params, handler);
	}

	/**
	 * 同步 GET 请求（不能在主线程调用）
	 * 
	 * @param url 地址
	 * @return 返回内容，请求失败或返回码不是 200 时为 null
	 */
	public static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(CommonParameters.REQUEST_TIME_OUT);
			conn.setReadTimeout(CommonParameters.REQUEST_TIME_OUT);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(LOG_TAG, "GET " + url + " 返回 " + conn.getResponseCode());
				return null;
			}
			InputStream is = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = is.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				// The body is decoded as UTF-8 whatever charset the response declares.
				return out.toString("UTF-8");
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "GET " + url + " 失败", e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every exit, including the early returns.
				conn.disconnect();
			}
		}
	}

	/**
	 * 为共用的 AsyncHttpClient 设置 HTTPS 连接工厂：使用系统信任的证书并校验主机名。
	 * 客户端尚未创建时不做处理（新建的客户端本来就使用这种连接工厂）。
	 */
	public static void createSSLSocketFactory() {
		if (client != null) {
			client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
		}
	}
}
