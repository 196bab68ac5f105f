/*
 * Tests WeChat login and account binding against a second TLS backend on port 443 that shares the
 * main backend's store. It is started before each test and stopped after it. The system property
 * woo.wechat.user chooses which WeChat user that server answers as: 1002 gives one bound to member
 * 1002, and without the property it is a new user. logInWithWeChat walks the whole path from the
 * launcher and returns the intent that LoginActivity starts. openBound instead starts the binding
 * screen directly with the extras LoginActivity passes.
 */
package com.zalsanor.android.woo.function.login;

import static com.zalsanor.android.woo.function.login.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.login.activity.BoundUserActivity;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;

import stubs.backend.BackendServer;
import stubs.backend.Store;

/**
 * WeChat login from the app's start (the WeChat sign-in server's stand-in answers on 443), binding the WeChat
 * user to an existing account, going on without binding.
 */
public class WeChatLoginTest extends WooTestCase {

	private static final String UNIONID = "wx-union-new";

	/**
	 * Sharing the main store lets both servers see the same members and WeChat users.
	 */
	private BackendServer weChatServer;

	@Before
	public void startWeChatServer() throws Exception {
		weChatServer = BackendServer.startTls(443, backend.store());
	}

	@After
	public void stopWeChatServer() {
		weChatServer.stop();
		// Cleared here so that the user chosen by one test does not carry over into the next.
		System.clearProperty("woo.wechat.user");
	}

	/** From the launcher: the WeChat button, WeChat's answer to WXEntryActivity, back to the login screen. */
	private static Intent logInWithWeChat() {
		// wxApi is static and would otherwise keep what an earlier test set.
		LoginActivity.wxApi = null; // as in a fresh process
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		// Moves the clock past the start screen's delay before the button is pressed, as the other
		// start-up tests do.
		advance(3100);
		controller.get().btnLoginWx(null);
		// Without WeChat installed, the button only shows this toast; installing a package under
		// WeChat's package name lets the second press go on.
		assertEquals("您的手机没有安装微信，请先安装微信！", lastToast());
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		controller.get().btnLoginWx(null);
		// Pausing and resuming the login screen around the entry activity plays WeChat coming to
		// the front and handing back; the next started activity is awaited only after the resume.
		controller.pause();
		assertTrue(follow().isFinishing()); // WXEntryActivity hands the code over and closes
		controller.resume();
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	@Test
	public void boundWeChatUserGoesToTheMainScreen() {
		System.setProperty("woo.wechat.user", "1002"); // bound to seed member 1002
		assertEquals(MainFrameworkActivity.class.getName(), logInWithWeChat().getComponent().getClassName());
		assertEquals("1002", WooApplication.getInstance().getMemberId());
	}

	@Test
	public void savedWeChatLoginWithTheServerDownShowsTheLoginForm() {
		System.setProperty("woo.wechat.user", "1002");
		// The first login leaves the WeChat user saved, so the restart below tries it again, this
		// time with the backend stopped.
		logInWithWeChat(); // the app keeps the WeChat user
		backend.stop();
		LoginActivity login = start(LoginActivity.class); // the app started again
		advance(3100);
		waitUntil(() -> "服务器断开连接".equals(lastToast()));
		assertEquals(View.VISIBLE, login.findViewById(R.id.lLayout_login_content).getVisibility());
	}

	@Test
	public void newWeChatUserIsAskedToBindAnAccount() {
		Intent bound = logInWithWeChat();
		assertEquals(BoundUserActivity.class.getName(), bound.getComponent().getClassName());
		// With no user chosen, the server answers with the user wxuser, and these extras are built
		// from that user.
		assertEquals("wx-union-wxuser", bound.getStringExtra("unionid"));
		assertEquals("微信用户wxuser", bound.getStringExtra("nickName"));
	}

	/** BoundUserActivity as LoginActivity starts it for a WeChat user that no account has. */
	private static BoundUserActivity openBound() {
		// UNIONID belongs to no member, and the open id is made from it with a prefix.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoundUserActivity.class);
		intent.putExtra("openId", "o-" + UNIONID);
		intent.putExtra("nickName", "微信蜗友");
		intent.putExtra("unionid", UNIONID);
		intent.putExtra("headimgurl", "http://www.appserver.example:8080/Public/Upload/Avatar/wx.png");
		return start(intent);
	}

	@Test
	public void bindingAnExistingAccountNeedsItsPasswordAndLogsIntoIt() {
		BoundUserActivity bound = openBound();
		bound.btnBoundUser(null);
		// An empty phone field is refused on the screen, so the toast is there at once.
		assertEquals("手机号不能为空", lastToast());
		type(bound, R.id.et_bound_phone, "13800000002"); // bound to another WeChat user
		type(bound, R.id.et_bound_password, "654321");
		bound.btnBoundUser(null);
		waitUntil(() -> "该账号已绑定其他微信".equals(lastToast()));
		type(bound, R.id.et_bound_phone, "13800000003");
		type(bound, R.id.et_bound_password, "000000");
		// The server refuses a wrong password for member 1003's number, and nothing is started.
		bound.btnBoundUser(null);
		waitUntil(() -> "手机号或密码错误".equals(lastToast()));
		assertNull(nextStarted());

		// The phone field keeps 1003's number, so only the password changes; the right one binds
		// UNIONID to member 1003 and logs into it.
		type(bound, R.id.et_bound_password, "111222");
		bound.btnBoundUser(null);
		follow(); // the main screen
		assertEquals(UNIONID, Store.str(backend.store().member("1003"), "unionid"));
		assertEquals("1003", WooApplication.getInstance().getMemberId());
		assertTrue(bound.isFinishing());
	}

	@Test
	public void goingOnWithoutBindingMakesAnAccountWithTheDefaultPassword() {
		// Skipping the binding makes the server create a member with UNIONID, the nickname passed
		// in and the password 111111, and it logs the app into that member.
		openBound().btnUnBoundUser(null);
		follow();
		JsonObject member = backend.store().find("members", "unionid", UNIONID);
		assertEquals("微信蜗友", Store.str(member, "nickName"));
		assertEquals("111111", Store.str(member, "passwd"));
		assertEquals(Store.str(member, "memberId"), WooApplication.getInstance().getMemberId());
	}
}
