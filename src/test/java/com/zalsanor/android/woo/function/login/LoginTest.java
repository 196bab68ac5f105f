/*
 * Drives the login screen end to end. The form is shown with showLoginForm and credentials are
 * typed with typeAndLogin. Each result is read from the next started intent, the account and
 * member id kept by WooApplication, and the last toast. The saved-account tests first log in once
 * with loginToMain so that the account and password are kept. They then start LoginActivity again
 * and move the clock on, so the automatic login runs before anything is checked.
 */
package com.zalsanor.android.woo.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;

/** Welcome and auto-login, log in with account and password. */
public class LoginTest extends WooTestCase {

	@Test
	public void loginWithAccountAndPasswordOpensTheMainScreen() {
		LoginActivity login = showLoginForm();
		assertEquals(View.VISIBLE, login.findViewById(R.id.lLayout_login_content).getVisibility());
		typeAndLogin(login, "13800000001", "123456");
		Intent[] next = new Intent[1];
		// A lambda cannot assign a local variable, so the one-element array carries the intent out
		// of waitUntil; it holds the first non-null result of nextStarted.
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(MainFrameworkActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("13800000001", WooApplication.getInstance().getLoginUserAccount());
		assertEquals("1001", WooApplication.getInstance().getMemberId());
		// A successful login must also finish the login screen, not only start the main one.
		assertTrue(login.isFinishing());
	}

	@Test
	public void savedAccountLogsInByItselfAfterTheWelcome() {
		loginToMain("woo_lina", "654321"); // the login saves the account and password
		start(LoginActivity.class); // the app started again
		advance(3100);
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		assertEquals(MainFrameworkActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void savedPasswordThatTheServerRefusesShowsTheLoginForm() {
		loginToMain("woo_lina", "654321");
		// Changing member 1002's stored password makes the saved password wrong for the server
		// without touching what the app saved.
		backend.store().member("1002").addProperty("passwd", "999999"); // changed on another device
		LoginActivity login = start(LoginActivity.class); // the app started again
		advance(3100);
		waitUntil(() -> "用户名或密码错误".equals(lastToast()));
		assertEquals(View.VISIBLE, login.findViewById(R.id.lLayout_login_content).getVisibility());
		// No activity was started, so the refused automatic login leaves the user on the form.
		assertNull(nextStarted());
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() {
		LoginActivity login = showLoginForm();
		// The empty account and the empty password are refused by the screen itself, in that
		// order, so both toasts are read at once; only the wrong password needs the server's
		// answer and a wait.
		typeAndLogin(login, "", "");
		assertEquals(login.getString(R.string.login_user_account_empty), lastToast());
		typeAndLogin(login, "13800000001", "");
		assertEquals(login.getString(R.string.login_passwd_empty), lastToast());
		typeAndLogin(login, "13800000001", "000000");
		waitUntil(() -> "用户名或密码错误".equals(lastToast()));
		assertNull(nextStarted());
	}
}
