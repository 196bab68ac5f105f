package com.zalsanor.android.woo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.util.HttpUtils;

import stubs.backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in on 127.0.0.1:8080 (the app's host names reach it
 * through the hosts file that surefire gives the JVM). Each test gets a backend freshly seeded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WooTestCase {

	protected BackendServer backend;

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start();
		// each test is a fresh start of the app: its HTTP client (a static) must not carry over the last test's
		// connections and requests, which Robolectric leaves in place
		Field client = HttpUtils.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, null);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@After
	public void clearPosition() {
		System.clearProperty("woo.location.latitude");
		System.clearProperty("woo.location.longitude");
	}

	/** Where the phone is: the Baidu location stand-in reports it on each fix (the card home asks for one). */
	public static void position(String lat, String lng) {
		System.setProperty("woo.location.latitude", lat);
		System.setProperty("woo.location.longitude", lng);
	}

	/** Runs what falls due on the main looper until the condition holds (HTTP replies arrive from other threads). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock on, running what falls due. */
	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Starts an activity by its Intent, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The next activity that the app asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity and starts it. */
	public static <T extends Activity> T follow() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return start(next[0]);
	}

	/** Shows the login form as the app's start does: the launcher, then the welcome pane for 3 s. */
	public static LoginActivity showLoginForm() {
		LoginActivity login = start(LoginActivity.class);
		advance(3100);
		return login;
	}

	/** Types an account and a password into the login form and presses 登录. */
	public static void typeAndLogin(LoginActivity login, String account, String passwd) {
		((EditText) login.findViewById(R.id.et_login_user_account)).setText(account);
		((EditText) login.findViewById(R.id.et_login_user_passwd)).setText(passwd);
		login.btnLogin(null);
	}

	/** Logs in from the app's start as a user does (seed member 1001 by default) and returns the main screen. */
	public static MainFrameworkActivity loginToMain(String account, String passwd) {
		typeAndLogin(showLoginForm(), account, passwd);
		return follow();
	}

	public static MainFrameworkActivity loginToMain() {
		return loginToMain("13800000001", "123456");
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the visible TextViews (buttons and fields too) under a view, in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
