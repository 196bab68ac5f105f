/*
 * Covers the invitation screens reached from the me screen: sharing the invite link, the ranking
 * pager with its two tabs, and the list of one's own invitees. addFansOf1003 puts two members
 * invited by 1003 straight into the backend's store. The invitee test first registers a new member
 * through the app with 1001's code, so that 1001 has an invitee from today. list finds a ranking
 * tab's list through the fragment tag that the pager's adapter gives each page.
 */
package com.zalsanor.android.woo.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.login.RegisterTest;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.me.activity.InvestRankingListActivity;
import com.zalsanor.android.woo.function.me.activity.InviteListActivity;
import com.zalsanor.android.woo.function.me.activity.MyInvitationActivity;
import com.zalsanor.android.woo.function.register.activity.RegisterActvity;
import com.zalsanor.android.woo.function.setting.activity.SettingActivity;

/** Sharing the invitation link, the invitation ranking and my invitees, my invitees with counts. */
public class InviteTest extends MeEntryTestCase {

	@Test
	public void shareMyInvitationLink() {
		MyInvitationActivity invite = openFromMe(R.id.btn_me_invitation);
		waitUntil(() -> !ShadowLog.getLogsForTag("MyInvitationActivity").isEmpty());
		invite.findViewById(R.id.btn_my_invitation_woo_code_call).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Item 2 is the WeChat entry; the share is checked through the first log line under the
		// Platform tag, which holds the title and the url.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 微信
		String shared = ShadowLog.getLogsForTag("Platform").get(0).msg;
		assertTrue(shared, shared.startsWith("share to Wechat: ") && shared.contains("title=张伟邀请你加入蜗蜗，注册即送蜗币")
				&& shared.contains("url=http://www.app-server.example:8080/wap/invite.php?wooCode=WOO1001"));
		invite.rankingListClick(null);
		assertEquals(InvestRankingListActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rankingAndMyInviteesTabs() {
		addFansOf1003();
		MyInvitationActivity invite = openFromMe(R.id.btn_me_invitation);
		invite.rankingListClick(null);
		InvestRankingListActivity ranking = follow();
		PullToRefreshListView top = list(ranking, 0);
		firstPage();
		waitUntil(() -> rows(top).getCount() == 2);
		// Each row compares as its texts in view order, which for the ranking are place, name and
		// invitee count, so 1003 with two invitees comes before 1001 with one.
		assertEquals(Arrays.asList("1", "王芳", "2"), rowTexts(top).get(0));
		assertEquals(Arrays.asList("2", "张伟", "1"), rowTexts(top).get(1));

		ranking.tabFrist(null);
		PullToRefreshListView mine = list(ranking, 1);
		// After tabFrist, the page at position 1 lists the logged-in member's own invitees: only
		// 1003, with a team of two.
		waitUntil(() -> rows(mine).getCount() == 1);
		assertEquals(Arrays.asList("王芳", "2024-03-02 09:15:00", "团队：", "2人"), rowTexts(mine).get(0));
	}

	@Test
	public void myInviteesWithCounts() {
		addFansOf1003();
		InviteListActivity fans = openFromMe(registerWithTheCodeOf1001ThenLogInAs1001(), R.id.ll_invite_detail);
		PullToRefreshListView list = fans.findViewById(R.id.pull_refresh_invite_list);
		firstPage();
		waitUntil(() -> rows(list).getCount() == 2);
		// the newest first: the member who registered just now, then 王芳
		TextView registered = (TextView) row(list, 0).findViewById(R.id.tv_invite_date);
		// LocalDate.now() prints as yyyy-MM-dd, so the registration time must start with today's
		// date followed by a space.
		assertTrue(registered.getText().toString().startsWith(LocalDate.now() + " "));
		assertEquals(Arrays.asList("王芳", "2024-03-02 09:15:00", "团队：", "2人"), rowTexts(list).get(1));
		// Direct invitees are 1003 and the newly registered member, which makes 2; the total adds
		// 1003's two invitees, which makes 4.
		assertEquals("2人", text(fans, R.id.tv_zhi_funs_desc));
		assertEquals("4人", text(fans, R.id.tv_funs_desc));
	}

	/** A new member registers through the app with 张伟's (1001) code and logs out; 张伟 logs in on the login form. */
	private MainFrameworkActivity registerWithTheCodeOf1001ThenLogInAs1001() {
		showLoginForm().btnRegister(null);
		RegisterActvity reg = follow();
		RegisterTest.requestCode(reg, "13900000009");
		waitUntil(() -> "验证码已发送，请注意查收".equals(lastToast()));
		RegisterTest.register(reg, "abc123", backend.store().smsCode("13900000009"), "WOO1001");
		// openFromMe starts from the main screen that registration opened, and logging out in
		// settings leads back to the login screen.
		SettingActivity setting = openFromMe(follow(), R.id.btn_me_common_setting);
		setting.findViewById(R.id.btn_setting_logout).performClick();
		LoginActivity login = follow();
		// Moves the clock on, as after every start of the login screen, before the form is used.
		advance(3100);
		typeAndLogin(login, "13800000001", "123456");
		return follow();
	}

	/** Two members registered with 王芳's (1003, invited by 1001) invitation code. */
	private void addFansOf1003() {
		for (String[] f : new String[][] {{"1004", "赵磊", "2024-03-20 14:00:00"}, {"1005", "孙悦", "2024-03-21 19:30:00"}}) {
			JsonObject m = new JsonObject();
			m.addProperty("memberId", f[0]);
			m.addProperty("nickName", f[1]);
			m.addProperty("regTime", f[2]);
			// Inviter 1003 makes these two members 1003's direct invitees, and through 1003 they
			// count in 1001's team total.
			m.addProperty("inviterId", "1003");
			backend.store().add("members", m);
		}
	}

	/** The list of the ranking screen's page at this position (the pager's adapter tags its fragments so). */
	private static PullToRefreshListView list(InvestRankingListActivity ranking, int position) {
		// The tag has the form android:switcher:pager id:position; if that fragment has not been
		// created yet, findFragmentByTag returns null.
		Fragment page = ranking.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":"
				+ position);
		return (PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_invite_list);
	}
}
