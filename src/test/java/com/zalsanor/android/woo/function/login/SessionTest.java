/*
 * Covers MainFrameworkActivity when it starts without a login in memory, and its exit on two
 * presses of back. saveLogin writes the account, password and member id straight into
 * WooApplication, as an earlier login would have left them, so the main screen can be started
 * directly. The exit test then checks that leaving clears the session id and the member and stops
 * LoginService.
 */
package com.zalsanor.android.woo.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.CommonParameters;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.service.LoginService;

/** The main screen re-validating the login, leaving with a double back. */
public class SessionTest extends WooTestCase {

	/**
	 * Account 13800000001 belongs to member 1001, and the password passed in decides whether the
	 * server accepts the login again.
	 */
	private static void saveLogin(String passwd) {
		WooApplication app = WooApplication.getInstance();
		app.setLoginUserAccount("13800000001");
		app.setLoginPasswd(passwd);
		app.setMemberId("1001");
	}

	@Test
	public void theMainScreenLogsInAgainWhenNoMemberIsCached() {
		saveLogin("123456");
		start(MainFrameworkActivity.class); // as Android brings it back in a new process
		// With no member cached, the main screen logs in again with the saved account and then
		// loads the member.
		waitUntil(() -> WooApplication.getInstance().getMember() != null);
		assertEquals("woo_zhangwei", WooApplication.getInstance().getMember().getMemberName());
	}

	@Test
	public void aRefusedLoginSendsTheUserBackToTheLoginScreen() {
		saveLogin("000000");
		MainFrameworkActivity main = start(MainFrameworkActivity.class);
		LoginActivity login = follow();
		// A refused login clears the saved password, finishes the main screen and leaves the login
		// screen open.
		assertTrue(TextUtils.isEmpty(WooApplication.getInstance().getLoginPasswd()));
		assertTrue(main.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void twoBacksWithinTwoSecondsLeaveTheApp() throws InterruptedException {
		MainFrameworkActivity main = loginToMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出", lastToast());
		Thread.sleep(2100); // the screen times the presses with System.currentTimeMillis
		// The first press only showed the toast. After 2100 ms, more than the two-second window,
		// this press counts as a new first press, so only the next, immediate press finishes the
		// screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		// Leaving clears the static session id and the cached member, and it stops the login
		// service.
		assertNull(CommonParameters.SESSION_ID);
		assertNull(WooApplication.getInstance().getMember());
		assertEquals(LoginService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}
}
