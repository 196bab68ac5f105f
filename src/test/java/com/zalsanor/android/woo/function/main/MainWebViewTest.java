/*
 * Exercises MainWebViewActivity under Robolectric, where no page is rendered. open waits until the
 * activity has handed the WebView a url, then fires the page-started, progress and page-finished
 * callbacks itself so that the activity's load handling runs. The tests reach the page's bridge
 * through the interface registered as app_view and call its methods as page script would. They
 * then check the intents, loads, reloads and history calls recorded on the shadow. Extending
 * CrowdTestCase lets the campaign page be reached from a crowd fund detail screen.
 */
package com.zalsanor.android.woo.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.crowd_fund.CrowdFundDetailActivity;
import com.zalsanor.android.woo.function.crowd_fund.CrowdTestCase;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.main.js.MainJS;

/** The in-app web page, its session cookie, reload, error page and the page's JS bridge app_view. */
public class MainWebViewTest extends CrowdTestCase {

	private static final String CAMPAIGN_PAGE = "http://www.appserver.example:8080/wap/crowdfund/104.html";
	private static final String TOPIC_PAGE = "http://www.appserver.example:8080/wap/topic/7.html";

	@Test
	public void campaignPageCarriesTheSessionAndAnswersThePage() {
		MainFrameworkActivity main = loginToMain();
		CrowdFundDetailActivity detail = start(new Intent(main, CrowdFundDetailActivity.class).putExtra("adId", "104"));
		waitUntil(() -> text(detail, R.id.tv_crowd_fund_detail_info_title).length() > 0);
		detail.findViewById(R.id.iv_crowd_fund_detail_image).performClick();
		MainWebViewActivity web = follow();
		ShadowWebView page = open(web, CAMPAIGN_PAGE);
		String cookie = CookieManager.getInstance().getCookie(CAMPAIGN_PAGE);
		// The regex keeps only the PHPSESSID value, so "a=1; PHPSESSID=abc; b=2" gives abc, and
		// the store maps that session to member 1001.
		assertEquals("1001", backend.store().sessionMember(cookie.replaceAll(".*PHPSESSID=([^;]*).*", "$1")));
		// A page opened from the detail screen is not reloaded after its first load, unlike the
		// topic page below.
		assertEquals(0, page.getReloadInvocations());

		MainJS js = (MainJS) page.getJavascriptInterface("app_view");
		js.woo_scene_detail("http://www.mall.example/scene/3.html");
		// A scene link leaves the app through a view intent on its url, while a topic link opens
		// another web screen with the url as an extra.
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW + " http://www.mall.example/scene/3.html", browser.getAction() + " "
				+ browser.getDataString());
		js.woo_topic_detail(TOPIC_PAGE);
		Intent topicIntent = nextStarted();
		assertEquals(TOPIC_PAGE, topicIntent.getStringExtra("url"));
		// a page opened with firstLoad left out reloads once after its first load
		ShadowWebView topic = open(start(topicIntent), TOPIC_PAGE);
		assertEquals(1, topic.getReloadInvocations());

		// a link opens in the same view; 重新加载 goes back to the page it was opened with
		WebView view = web.findViewById(R.id.wv_main);
		page.getWebViewClient().shouldOverrideUrlLoading(view, TOPIC_PAGE);
		waitUntil(() -> TOPIC_PAGE.equals(page.getLastLoadedUrl()));
		js.btnReload();
		// Moving the clock 1100 ms on lets the reload happen before the last loaded url is read;
		// the view's history is cleared too.
		advance(1100);
		assertEquals(CAMPAIGN_PAGE, page.getLastLoadedUrl());
		assertTrue(page.wasClearHistoryCalled());
		js.btnBack();
		assertTrue(web.isFinishing());
	}

	@Test
	public void errorPageHistoryAndTopicShare() throws Exception {
		MainWebViewActivity web = start(new Intent(RuntimeEnvironment.getApplication(), MainWebViewActivity.class)
				.putExtra("url", TOPIC_PAGE));
		ShadowWebView page = open(web, TOPIC_PAGE);
		WebView view = web.findViewById(R.id.wv_main);
		// A reported load error makes the view show the bundled error page, whose script calls the
		// same bridge methods to reload and close.
		page.getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", TOPIC_PAGE);
		assertEquals("file:///android_asset/error/main/index.html", page.getLastLoadedUrl());
		try (InputStream in = web.getAssets().open("error/main/index.html")) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("app_view.btnReload()") && html.contains("app_view.btnClose()"));
		}

		// With history available, back goes back inside the view and is consumed, and btnBack does
		// the same, which gives two go-back calls.
		page.setCanGoBack(true);
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		MainJS js = (MainJS) page.getJavascriptInterface("app_view");
		js.btnBack();
		assertEquals(2, page.getGoBackInvocations());
		js.share_topic("周末去哪儿", "http://www.appserver.example:8080/Public/Upload/Topic/7.jpg", TOPIC_PAGE, "QQ,QZone");
		// When QQ,QZone is passed, the chooser shown for the share has no QQ空间 entry. After the
		// share, the page's change_app_url is called with the chosen platform and a completion
		// toast appears.
		assertFalse(choosePlatform("微信朋友圈").contains("QQ空间"));
		waitUntil(() -> "javascript:change_app_url('WechatMoments')".equals(page.getLastLoadedUrl()));
		assertEquals(web.getString(R.string.share_completed), lastToast());
		// Going back and sharing leave the screen open; only btnClose finishes it.
		assertFalse(web.isFinishing());
		js.btnClose();
		assertTrue(web.isFinishing());
	}

	/** Waits until the activity has handed url to the WebView, then plays the renderer: the page starts and finishes. */
	private static ShadowWebView open(MainWebViewActivity web, String url) {
		WebView view = web.findViewById(R.id.wv_main);
		ShadowWebView page = shadowOf(view);
		// The callbacks fire only after the activity has loaded this very url, never for a page it
		// did not ask for.
		waitUntil(() -> url.equals(page.getLastLoadedUrl()));
		page.getWebViewClient().onPageStarted(view, url, null);
		// Progress 100 is reported between start and finish, as it is for a complete load.
		page.getWebChromeClient().onProgressChanged(view, 100);
		page.getWebViewClient().onPageFinished(view, url);
		return page;
	}
}
