/*
 * Hosts ShareFragment after login and checks the totals it loads for the member, the web pages its
 * buttons open and the invitation link it shares. The second test deletes the member from the stub
 * store after login, so the totals request fails while the app still holds the member's id.
 */
package com.zalsanor.android.woo.function.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.home.OtherScreensTestCase;
import com.zalsanor.android.woo.function.share.fragment.ShareFragment;

/** The share tab: the member's mall totals, the pages behind them, the invitation code and its link. */
public class ShareTest extends OtherScreensTestCase {

	@Test
	public void shareTabShowsTotalsOpensTheirPagesAndSharesTheInvitationLink() {
		loginToMain();
		FragmentActivity host = host(new ShareFragment());
		// The totals arrive from the backend, so the test waits on the salary field before reading
		// the others.
		waitUntil(() -> "128.50".equals(text(host, R.id.tv_share_salary)));
		assertEquals("360", text(host, R.id.tv_share_currency));
		assertEquals("1", text(host, R.id.tv_share_organization_num));
		assertEquals("WOO1001", text(host, R.id.tv_share_woo_code));

		host.findViewById(R.id.btn_share_woo_code).performClick();
		// After the code button's click the description panel is hidden.
		assertEquals(View.GONE, host.findViewById(R.id.sv_share_woo_code_descrption).getVisibility());

		// Each total opens a web screen whose url extra is this base plus an action and the member
		// id.
		String wap = "http://www.mobile-portal.example/wap/index.php?act=";
		host.findViewById(R.id.btn_share_salary).performClick();
		assertEquals(wap + "member_coin&op=salary&mids=1001", nextStarted().getStringExtra("url"));
		host.findViewById(R.id.btn_share_currency).performClick();
		assertEquals(wap + "member_coin&op=coin&mids=1001", nextStarted().getStringExtra("url"));
		host.findViewById(R.id.btn_share_organization_num).performClick();
		assertEquals(wap + "organization&op=organizationlist&mids=1001", nextStarted().getStringExtra("url"));

		long linked = System.currentTimeMillis() + 500; // the invitation link's reply, which shows nothing
		// A 500 ms wall-clock wait gives that reply time to arrive before the share dialog opens.
		waitUntil(() -> System.currentTimeMillis() > linked);
		host.findViewById(R.id.btn_share_woo_code_call).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Item 2, the third entry of the share dialog, shares to Wechat, and the request is logged
		// under the Platform tag with the invitation url and a title built from the member's
		// nickname.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		waitUntil(() -> !ShadowLog.getLogsForTag("Platform").isEmpty());
		String shared = ShadowLog.getLogsForTag("Platform").get(0).msg;
		assertTrue(shared, shared.startsWith("share to Wechat: ")
				&& shared.contains("url=http://www.app-server.example:8080/wap/invite.php?wooCode=WOO1001")
				&& shared.contains("title=张伟邀请你加入蜗蜗"));
	}

	@Test
	public void totalsOfAMemberTheMallNoLongerKnows() {
		loginToMain("13800000003", "111222");
		// The member is removed only after login, so the session keeps the id.
		backend.store().remove("members", backend.store().member("1003"));
		FragmentActivity host = host(new ShareFragment());
		// The totals request answers 请先登录, and the salary field keeps 0.00.
		waitUntil(() -> "请先登录".equals(lastToast()));
		assertEquals("0.00", text(host, R.id.tv_share_salary));
	}
}
