package com.zalsanor.android.woo.function.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.zalsanor.android.woo.WooTestCase;

import stubs.backend.BackendServer;

/**
 * For the other-version screens: the backend also answers on port 80 (the mall's hosts), over the same store; their
 * fragments, which nothing in the app hosts, are shown in a plain FragmentActivity.
 */
public abstract class OtherScreensTestCase extends WooTestCase {

	private BackendServer mall;

	@Before
	public void startMall() throws Exception {
		mall = BackendServer.start(80, backend.store());
	}

	@After
	public void stopMall() {
		mall.stop();
	}

	/** Shows the fragment in a plain FragmentActivity and returns the activity. */
	public static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The rows of a list as its adapter draws them, without headers and footers. */
	public static List<View> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				rows.add(adapter.getView(i, null, list));
			}
		}
		return rows;
	}

	/** Draws a finger down a pull-to-refresh view from its top: the pull that asks for more. */
	public static void pullDown(View view) {
		advance(100);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + i * 60, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 610, 0));
	}

	public static String loaded(WebView webView) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	/**
	 * The page fails to load: the screen shows its error page from the app's assets, and that page's reload button
	 * (onclick="bridge.btnReload()") is pressed: the call reaches what the screen registered under that bridge name.
	 */
	public static void failAndReload(WebView view, String errorPage) throws Exception {
		ShadowWebView web = shadowOf(view);
		web.getWebViewClient().onReceivedError(view, -2, "net::ERR_CONNECTION_REFUSED", web.getLastLoadedUrl());
		assertEquals("file:///android_asset/error/" + errorPage + "/index.html", loaded(view));
		String html;
		try (InputStream in = view.getContext().getAssets().open("error/" + errorPage + "/index.html")) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher reload = Pattern.compile("onclick=\"(\\w+)\\.btnReload\\(\\)\"").matcher(html);
		assertTrue(html, reload.find());
		Object bridge = web.getJavascriptInterface(reload.group(1));
		bridge.getClass().getMethod("btnReload").invoke(bridge);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Runs the action and waits for the toast it brings. */
	public static void expectToast(String toast, Runnable action) {
		int before = ShadowToast.shownToastCount();
		action.run();
		waitUntil(() -> ShadowToast.shownToastCount() > before);
		assertEquals(toast, lastToast());
	}

	public static String started() {
		return nextStarted().getComponent().getClassName();
	}
}
