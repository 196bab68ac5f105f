/*
 * Covers the crowd-fund screens from the main tab onward against the seeded backend: list paging,
 * campaign detail, like and collect counters, comments, appointments, applicants, sharing and a
 * member's own campaigns. crowdTab and detail log in first. detail starts CrowdFundDetailActivity
 * directly with an adId extra and waits for its title. Several tests add records to the store
 * before opening a screen, then compare what the screens show with what the store holds.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity;

import stubs.backend.Store;

/** Browse, detail, like/collect, comments, appointments, applicants, share, mine. */
public class CrowdFundTest extends CrowdTestCase {

	@Test
	public void browseCampaignsFromTheCrowdFundTab() {
		PullToRefreshListView list = crowdTab();
		waitForRows(list, 4);
		// The texts of row 0 in layout order; adId 104 is the campaign listed first.
		assertEquals(Arrays.asList("进行中", "夏日音乐节早鸟票众筹", "奖励", "￥1000", "报名", "2人", "已筹", "2次", "/",
				"500次"), row(list, 0));
		assertEquals(View.VISIBLE, rowView(list, 0).findViewById(R.id.iv_crowd_new).getVisibility());
		tapRow(list, 0);
		// Only the requested intent is read; the detail is not started.
		assertEquals("104", nextStarted().getStringExtra("adId"));
	}

	@Test
	public void theListPagesUntilTheServerHasNoMore() {
		// Twelve copies of campaign 103 with adIds 201 to 212 join the four seeded campaigns, 16
		// in all.
		for (int i = 1; i <= 12; i++) {
			JsonObject ad = backend.store().find("crowdfunds", "adId", "103").deepCopy();
			ad.addProperty("adId", String.valueOf(200 + i));
			ad.addProperty("name", "新众筹" + i);
			backend.store().add("crowdfunds", ad);
		}
		PullToRefreshListView list = crowdTab();
		waitForRows(list, 10);
		// Newest first, so the last copy heads the first page of ten.
		assertEquals("新众筹12", row(list, 0).get(1));
		scrollToEndForRows(list, 16);
		// A second scroll finds no more pages and the count stays at 16.
		scrollToEndForRows(list, 16);
		// Pulling reloads from the first page, back to ten rows.
		pullForRows(list, 10);
	}

	@Test
	public void campaignDetailShowsTheCampaignAndLeadsOn() {
		CrowdFundDetailActivity detail = detail("104");
		assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("夏日音乐节早鸟票众筹", "￥1000",
				"进行中", "本周热门", "分享赚钱", "0次", "0.00元")));
		assertEquals("2", text(detail, R.id.tv_crowd_fund_detail_apply_num));
		// Two applicants, so the more button stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.iv_crowd_fund_apply_member_item_more).getVisibility());

		detail.findViewById(R.id.iv_crowd_fund_detail_image).performClick();
		Intent web = nextStarted();
		assertEquals(MainWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.appserver.example:8080/wap/crowdfund/104.html false", web.getStringExtra("url") + " "
				+ web.getBooleanExtra("firstLoad", true));
		detail.findViewById(R.id.iv_crowd_fund_apply_member_item0).performClick();
		Intent profile = nextStarted();
		assertEquals(SelfInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
		// The first applicant thumbnail opens member 1002's profile.
		assertEquals("1002", profile.getStringExtra("mids"));
		// The handler is called directly; null stands for the clicked view.
		detail.btnRule(null);
		assertEquals(CrowdFundRuleActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void likeAndCollectToggleTheirCounters() {
		CrowdFundDetailActivity detail = detail("104");
		detail.findViewById(R.id.rLayout_crowd_fund_detail_menu_like).performClick();
		// Like toggles: 2 becomes 3, then back to 2, and the store agrees with the count.
		waitUntil(() -> "3".equals(text(detail, R.id.tv_crowd_fund_detail_like)));
		assertEquals("喜欢成功", lastToast());
		assertEquals(3, backend.store().findAll("crowdfund_likes", "adId", "104").size());
		detail.findViewById(R.id.rLayout_crowd_fund_detail_menu_like).performClick();
		waitUntil(() -> "2".equals(text(detail, R.id.tv_crowd_fund_detail_like)));
		assertEquals("已取消喜欢", lastToast());
		detail.findViewById(R.id.rLayout_crowd_fund_detail_menu_collect).performClick();
		waitUntil(() -> "2".equals(text(detail, R.id.tv_crowd_fund_detail_collect)));
		assertEquals("收藏成功", lastToast());
	}

	@Test
	public void readAndSendComments() {
		CrowdFundDetailActivity detail = detail("104");
		detail.findViewById(R.id.rLayout_crowd_fund_detail_menu_reply).performClick();
		CrowdFundReplyActivity replies = follow();
		PullToRefreshListView list = replies.findViewById(R.id.pull_refresh_list_crowd_fund_reply);
		waitForRows(list, 2);
		assertTrue(row(list, 0).containsAll(Arrays.asList("woo_wangfang", "去年去过，现场很棒！")));
		replies.btnSend(null);
		// An empty box fails the local check at once, with no request.
		assertEquals("请填写评论内容。", lastToast());
		EditText box = replies.findViewById(R.id.et_crowd_fund_reply);
		// Whitespace passes the local check; the server's reply then reports failure.
		box.setText("  ");
		replies.btnSend(null);
		waitUntil(() -> "评论失败".equals(lastToast()));
		box.setText("我也想去");
		replies.btnSend(null);
		waitUntil(() -> "评论成功".equals(lastToast()));
		// Success clears the box, and the new comment becomes the top row of three.
		assertEquals("", box.getText().toString());
		waitForRows(list, 3);
		assertTrue(row(list, 0).containsAll(Arrays.asList("woo_zhangwei", "我也想去")));
	}

	@Test
	public void appointmentSuccessesListThePaidMembers() {
		CrowdFundDetailActivity detail = detail("104");
		detail.btnAppointment(null);
		CrowdFundAppointmentActivity appointments = follow();
		PullToRefreshListView list = appointments.findViewById(R.id.pull_refresh_list_crowd_fund_appointment);
		waitForRows(list, 1);
		// One paid member, shown with the amount paid.
		assertTrue(row(list, 0).containsAll(Arrays.asList("woo_wangfang", "+25元")));
	}

	@Test
	public void moreThanSixApplicantsOpenTheApplicantList() {
		// Five copies of member 1003, ids 1101 to 1105 by string concatenation, each applying to
		// campaign 104: 2 + 5 = 7 applicants.
		for (int i = 1; i <= 5; i++) {
			JsonObject m = backend.store().add("members", backend.store().member("1003").deepCopy());
			m.addProperty("memberId", "110" + i);
			m.addProperty("memberName", "woo_fan" + i);
			JsonObject apply = backend.store().add("crowdfund_applies", new JsonObject());
			apply.addProperty("adId", "104");
			apply.addProperty("memberId", "110" + i);
		}
		CrowdFundDetailActivity detail = detail("104");
		assertEquals("7", text(detail, R.id.tv_crowd_fund_detail_apply_num));
		// More than six applicants makes the more button visible.
		detail.findViewById(R.id.iv_crowd_fund_apply_member_item_more).performClick();
		CrowdFundApplyMemberActivity applicants = follow();
		PullToRefreshListView list = applicants.findViewById(R.id.pull_refresh_list_crowd_fund_apply_member);
		waitForRows(list, 7);
		// Latest applicant first, so woo_fan5 heads the list and row 6 is member 1003.
		assertEquals("woo_fan5", row(list, 0).get(0));
		tapRow(list, 6);
		Intent profile = nextStarted();
		// type 1 is sent along with the member id.
		assertEquals("1003 1", profile.getStringExtra("mids") + " " + profile.getIntExtra("type", 0));
	}

	@Test
	public void shareARunningCampaignToEarn() {
		CrowdFundDetailActivity detail = detail("104");
		detail.btnShare(null);
		// A running campaign's share dialog also lists these three platforms.
		assertTrue(choosePlatform("微信好友").containsAll(Arrays.asList("微信朋友圈", "QQ好友", "QQ空间")));
		waitUntil(() -> "分享众筹，经验+10".equals(lastToast()));
		// Index 1 of member 1001's share records holds this share's campaign and platform.
		JsonObject share = backend.store().findAll("crowdfund_shares", "memberId", "1001").get(1);
		assertEquals("104 Wechat", Store.str(share, "adId") + " " + Store.str(share, "shareTo"));
		int exp = backend.store().list("expLogs").size();
		detail.btnShare(null);
		assertFalse(choosePlatform("新浪微博").contains("微信朋友圈"));
		// A second share, to another platform, still earns one more experience log.
		waitUntil(() -> backend.store().list("expLogs").size() == exp + 1);
	}

	@Test
	public void myCampaignsListAndDelete() {
		MainFrameworkActivity main = loginToMain();
		// Switches to the me tab through the activity's click handler.
		main.onClick(main.findViewById(R.id.btn_main_menu_me));
		waitUntil(() -> main.findViewById(R.id.btn_me_my_crowd_fund) != null);
		main.findViewById(R.id.btn_me_my_crowd_fund).performClick();
		MyCrowdFundActivity mine = follow();
		PullToRefreshListView list = mine.findViewById(R.id.pull_refresh_list_crowd_fund);
		waitForRows(list, 3);
		// Row 0 is campaign 103, the one deleted below.
		assertEquals("周末亲子农场体验", row(list, 0).get(1));
		rowView(list, 1).performClick();
		CrowdFundDetailActivity signUp = start(nextStarted());
		waitUntil(() -> "报名 >".equals(text(signUp, R.id.tv_crowd_fund_detail_info_status)));
		// A campaign in sign-up shows no share button.
		assertEquals(View.GONE, signUp.findViewById(R.id.btn_crowd_fund_detail_share).getVisibility());
		// Lets pending main-looper work run before the long press.
		advance(100);
		ListView lv = list.getRefreshableView();
		// Child index of data row 0: header count minus first visible position.
		lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "删除成功".equals(lastToast()));
		assertEquals(2, rows(list));
		// Deletion marks the application removed instead of dropping the record.
		assertEquals("1", Store.str(backend.store().find("crowdfund_applies", "adId", "103"), "removed"));
		// Pulling reloads, and the removed campaign stays gone.
		pullForRows(list, 2);
	}

	/** Logs in and opens the 众筹 tab of the main screen. */
	private static PullToRefreshListView crowdTab() {
		MainFrameworkActivity main = loginToMain();
		main.findViewById(R.id.btn_main_menu_crowd_fund).performClick();
		waitUntil(() -> main.findViewById(R.id.pull_refresh_list_crowd_fund) != null);
		return main.findViewById(R.id.pull_refresh_list_crowd_fund);
	}

	/** Logs in and opens a campaign's detail as a list row does; waits for it to load. */
	private CrowdFundDetailActivity detail(String adId) {
		MainFrameworkActivity main = loginToMain();
		// Started with main as context and the adId extra a list row would send.
		CrowdFundDetailActivity detail = start(new Intent(main, CrowdFundDetailActivity.class).putExtra("adId", adId));
		waitUntil(() -> text(detail, R.id.tv_crowd_fund_detail_info_title).length() > 0);
		return detail;
	}
}
