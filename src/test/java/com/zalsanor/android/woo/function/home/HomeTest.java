/*
 * Tests of the mall home fragment, hosted in a plain activity while the stub backend also answers
 * for the mall. They check the login URL the web view loads, the title's location, the rule page,
 * and what the HomeJS bridge registered as "index_view" does when the page calls it. They also
 * cover share rewards and the error page's reload, and a second test checks that an unusual
 * password is URL-encoded. grabShare plays the page's share call and picks a platform row, and
 * salary reads the mall balance back from the Store.
 */
package com.zalsanor.android.woo.function.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.coterie.activity.CoterieHomeActivity;
import com.zalsanor.android.woo.function.home.fragment.HomeFragment;
import com.zalsanor.android.woo.function.home.js.HomeJS;

import stubs.backend.Store;

/** The mall home: the logged-in mall page, its rule page and what its page asks of the HomeJS bridge. */
public class HomeTest extends OtherScreensTestCase {

	/**
	 * The mall URL that logs in the default member with account and password as query parameters.
	 */
	static final String HOME = "http://www.mallsite.example/wap/index.php?act=login_app&op=login&user_name=13800000001&password=123456";

	@Test
	public void mallHomeLoadsLoggedInAndAnswersItsPage() throws Exception {
		loginToMain();
		FragmentActivity host = host(new HomeFragment());
		WebView web = (WebView) host.findViewById(R.id.wv_home);
		assertEquals(HOME, loaded(web));
		assertEquals("东城区", text(host, R.id.btn_home_title_location));
		host.findViewById(R.id.imgBtn_home_title_rule).performClick();
		assertEquals("http://www.mallsite.example/wap/index.php?act=index&op=index_rule", nextStarted().getStringExtra("url"));

		// The bridge object is fetched under the name the page uses, so its methods are called as
		// the page's script would call them.
		HomeJS page = (HomeJS) shadowOf(web).getJavascriptInterface("index_view");
		// The first argument is passed on as the coterie screen's "coterieId".
		page.index_business(2002, 3002);
		Intent coterie = nextStarted();
		assertEquals(CoterieHomeActivity.class.getName(), coterie.getComponent().getClassName());
		assertEquals(2002, coterie.getIntExtra("coterieId", 0));
		// A relative path from the page is joined to the app's /wap/ base.
		page.topic_choiceness("index.php?act=topic&topic_id=7");
		assertEquals("http://www.app.example/wap/index.php?act=topic&topic_id=7", nextStarted().getStringExtra("url"));
		// A template URL is passed as the intent's data, not as a "url" extra.
		page.woo_template("http://www.mall.example/wap/tpl/11.html");
		assertEquals("http://www.mall.example/wap/tpl/11.html", nextStarted().getDataString());

		expectToast("分享成功，获得薪赏0.50元", () -> grabShare(page, 2));
		// After a share the fragment loads change_app_url with template 11 and the chosen
		// platform; row 2 here is SinaWeibo.
		assertEquals("javascript:change_app_url(11, 'SinaWeibo')", loaded(web));
		assertEquals("129.00", salary());
		// Row 0, Wechat: a second share of the same template the same day is refused, yet the page
		// is still told, and the balance stays at 129.00.
		expectToast("今天已分享过该模板，明天再来吧", () -> grabShare(page, 0));
		assertEquals("javascript:change_app_url(11, 'Wechat')", loaded(web));
		assertEquals("129.00", salary());
		// After a load error the "home" error page's reload button must bring back the login URL.
		failAndReload(web, "home");
		assertEquals(HOME, loaded(web));
	}

	@Test
	public void aPasswordWithAnAmpersandAndASpaceReachesTheMallWhole() {
		// The member's stored password is changed before logging in, so the app sends it.
		backend.store().member("1002").addProperty("passwd", "65&43 21");
		loginToMain("13800000002", "65&43 21");
		WebView web = (WebView) host(new HomeFragment()).findViewById(R.id.wv_home);
		// Worked encoding: "&" becomes %26 and the space %20, so the password stays one query
		// value.
		assertEquals("http://www.mallsite.example/wap/index.php?act=login_app&op=login&user_name=13800000002&password=65%2643%2021",
				loaded(web));
	}

	String salary() {
		// The mall balance is read from member 1001's available_predeposit.
		return Store.str(backend.store().find("mallAccounts", "memberId", "1001"), "available_predeposit");
	}

	/** The page's 抢单 button: template 11, QQ and QZone hidden; the user picks a platform. */
	static void grabShare(HomeJS page, int platformRow) {
		// Shares template 11 with its title, text, a null fourth argument and its URL, hiding QQ
		// and QZone from the sheet.
		page.btn_grab_share("11", "蜗号邀请有礼", "注册即送蜗币", null, "http://www.mall.example/wap/tpl/11.html", "QQ,QZone");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Picks the row given; rows count within the sheet as shown, after the hidden platforms
		// are left out.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platformRow);
	}
}
