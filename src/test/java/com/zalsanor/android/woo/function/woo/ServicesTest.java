package com.zalsanor.android.woo.function.woo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.woo.service.PushSmsService;
import com.zalsanor.android.woo.service.LoginService;
import com.zalsanor.android.woo.util.HttpUtils;

import stubs.backend.Store;

/** The services that nothing in the app starts, started as Android would: J8 LoginService, J9 PushSmsService. */
public class ServicesTest extends WooTestCase {

	/** The member that the backend binds to the app's PHPSESSID cookie, or null. */
	private String sessionMember() {
		CookieStore cookies = (CookieStore) HttpUtils.getInstance(RuntimeEnvironment.getApplication()).getHttpContext()
				.getAttribute(ClientContext.COOKIE_STORE);
		for (Cookie cookie : cookies.getCookies()) {
			if ("PHPSESSID".equals(cookie.getName())) {
				return backend.store().sessionMember(cookie.getValue());
			}
		}
		return null;
	}

	@Test
	public void loginServiceRenewsTheSessionEveryFiveMinutes() {
		WooApplication.getInstance().setMemberId("1001");
		Robolectric.buildService(LoginService.class).create().startCommand(0, 1);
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
		WooApplication.getInstance().setMemberId("1001"); // unopened: 2 (crowd fund), 3 (activity), 5 (card)
		WooApplication.getInstance().setSetMsg("2"); // crowd-fund messages are blocked
		Robolectric.buildService(PushSmsService.class).create();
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
