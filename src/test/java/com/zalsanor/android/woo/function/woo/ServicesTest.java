package com.zalsanor.android.woo.function.woo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.woo.service.PushSmsService;
import com.zalsanor.android.woo.service.LoginService;
import com.zalsanor.android.woo.util.HttpUtils;

import stubs.backend.Store;

/** The services that the main screen starts once the member is logged in: LoginService, PushSmsService. */
public class ServicesTest extends WooTestCase {

	/**
	 * Logs in from the app's start and waits for the card home's first page: while it loads, the refreshing header's
	 * animation moves the looper's clock on by its frames.
	 */
	private static void loginToMainAndWaitForTheCards() {
		PullToRefreshListView cards = loginToMain().findViewById(R.id.pull_refresh_list_near_card);
		advance(600);
		waitUntil(() -> !cards.isRefreshing());
	}

	/** Runs the service that the app asked to start, as Android would. */
	private static void runStarted(Class<? extends Service> service) {
		for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (service.getName().equals(started.getComponent().getClassName())) {
				Robolectric.buildService(service, started).create().startCommand(0, 1);
				return;
			}
		}
		throw new AssertionError(service.getName() + " was not started");
	}

	/** The app's PHPSESSID cookie. */
	private static String sessionId() {
		CookieStore cookies = (CookieStore) HttpUtils.getInstance(RuntimeEnvironment.getApplication()).getHttpContext()
				.getAttribute(ClientContext.COOKIE_STORE);
		for (Cookie cookie : cookies.getCookies()) {
			if ("PHPSESSID".equals(cookie.getName())) {
				return cookie.getValue();
			}
		}
		return null;
	}

	/** The member that the backend binds to the app's session, or null. */
	private String sessionMember() {
		return backend.store().sessionMember(sessionId());
	}

	@Test
	public void loginServiceRenewsTheSessionEveryFiveMinutes() {
		loginToMainAndWaitForTheCards();
		runStarted(LoginService.class);
		backend.store().bindSession(sessionId(), null); // the server's session has timed out
		advance(4 * 60_000);
		assertNull(sessionMember());
		advance(61_000);
		waitUntil(() -> "1001".equals(sessionMember()));
	}

	private String title(String messageId) {
		return Store.str(backend.store().find("messages", "messageId", messageId), "messageTitle");
	}

	@Test
	public void pushSmsServiceShowsUnopenedMessagesOnePerMinuteExceptBlockedKinds() {
		// member 1001's unopened messages: 2 (crowd fund, a kind 1001 blocks), 3 (activity), 5 (card)
		backend.store().member("1001").addProperty("setMsg", "2");
		loginToMainAndWaitForTheCards();
		runStarted(PushSmsService.class);
		ShadowNotificationManager shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		advance(59_000);
		assertEquals(0, shown.size());
		advance(1_000);
		waitUntil(() -> shown.size() == 1);
		Notification first = shown.getNotification(0);
		assertEquals(title("3"), first.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
		advance(60_000);
		waitUntil(() -> title("5").equals(shown.getNotification(0).extras.getString(Notification.EXTRA_TITLE)));
		assertNull(Store.str(backend.store().find("messages", "messageId", "2"), "pushed"));
	}
}
