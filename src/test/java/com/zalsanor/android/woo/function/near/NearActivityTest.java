/*
 * Covers the near screens: the main screen's switch between card home and all activities, the
 * NearMainActivity pager, activity details with help-share, rankings, the member's published
 * activities and the rule pages. openPager sets member 1001 and starts the pager directly, waiting
 * until its local list has three rows and its national list two. Tests tap rows, call button
 * methods with a null view and choose dialog items, then check texts, the next started intent,
 * toasts and backend records such as nearActivityJoins and expLogs through rewards. One test calls
 * NearServer itself and builds a NearMyNativeAdapter on the reply to check its rows and long-press
 * delete.
 */
package com.zalsanor.android.woo.function.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.near.activity.NearCardRuleActivity;
import com.zalsanor.android.woo.function.near.activity.NearFreeDevployActivity;
import com.zalsanor.android.woo.function.near.activity.NearMainActivity;
import com.zalsanor.android.woo.function.near.activity.NearNativeDetailActivity;
import com.zalsanor.android.woo.function.near.activity.NearRuleActivity;
import com.zalsanor.android.woo.function.near.activity.NearTopActivity;
import com.zalsanor.android.woo.function.near.activity.NearWholeDetailActivity;
import com.zalsanor.android.woo.function.near.activity.NearWholeTopActivity;
import com.zalsanor.android.woo.function.near.adapter.NearMyNativeAdapter;
import com.zalsanor.android.woo.function.near.bean.NearBean;
import com.zalsanor.android.woo.function.near.bean.NearListBean;
import com.zalsanor.android.woo.function.near.server.NearServer;
import com.zalsanor.android.woo.util.HttpUtils;

/** Near "native"/"whole" switch, detail and help-share, rankings, mine, rules, pager. */
public class NearActivityTest extends NearTestCase {

	/** Member 1001's NearMainActivity (nothing in the app opens it) with both pages loaded. */
	private static NearMainActivity openPager() {
		// No login runs before the pager is started, so the member id is set on the application by
		// hand.
		WooApplication.getInstance().setMemberId("1001");
		NearMainActivity pager = start(NearMainActivity.class);
		// waitForRows first lets the local list's delayed first request go out; the national list
		// is then polled for two rows.
		waitForRows(pager.findViewById(R.id.pull_refresh_list_near_native), 3);
		waitUntil(() -> rows(pager.findViewById(R.id.pull_refresh_list_near_whole)) == 2);
		return pager;
	}

	@Test
	public void mainScreenSwitchesBetweenTheCardHomeAndAllActivities() {
		MainFrameworkActivity main = loginToMain();
		main.findViewById(R.id.btn_whole).performClick();
		// The national list's view exists only after the switch, so the test waits for it before
		// looking it up.
		waitUntil(() -> main.findViewById(R.id.pull_refresh_list_near_whole) != null);
		PullToRefreshListView whole = main.findViewById(R.id.pull_refresh_list_near_whole);
		waitForRows(whole, 2);
		assertFalse(main.findViewById(R.id.gv_card).isShown());
		assertTrue(row(whole, 0).contains("全国蜗友跑步挑战赛"));
		tapRow(whole, 1);
		// Row 1 of the national list is activity 4005, passed on as actId.
		assertEquals("4005", nextStarted().getStringExtra("actId"));
		main.findViewById(R.id.btn_native).performClick();
		waitUntil(() -> main.findViewById(R.id.gv_card).isShown());
	}

	@Test
	public void pagerShowsLocalThenNationalActivities() {
		NearMainActivity pager = openPager();
		PullToRefreshListView local = pager.findViewById(R.id.pull_refresh_list_near_native);
		assertTrue(row(local, 0).contains("天河城周末亲子嘉年华"));
		pager.findViewById(R.id.layout_near_whole).performClick();
		// The whole tab moves the pager to page 1; page 0 is the local list.
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.viewPager)).getCurrentItem());
		pager.btnBack(null);
		assertTrue(pager.isFinishing());
	}

	@Test
	public void helpShareJoinsTheActivityAndEarnsExperience() {
		tapRow(openPager().findViewById(R.id.pull_refresh_list_near_native), 0);
		NearNativeDetailActivity detail = follow();
		waitUntil(() -> "天河城周末亲子嘉年华".equals(text(detail, R.id.tv_near_name)));
		// Two joiners before sharing; after the share the store must hold three joins for activity
		// 4001.
		assertEquals("2人已参加", text(detail, R.id.tv_near_add_person_count));
		assertEquals("0", text(detail, R.id.tv_my_ticket_count));
		assertEquals(View.GONE, detail.findViewById(R.id.imgBtn_near_add_three).getVisibility());
		detail.btnHelp(null);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(() -> ShadowToast.showedToast("分享成功"));
		waitUntil(() -> backend.store().findAll("nearActivityJoins", "actId", "4001").size() == 3);
		// rewards counts expLogs of rule 2 for activity 4001; the share must produce exactly one.
		waitUntil(() -> rewards("1001", "2", "4001") == 1);
		detail.btnNearRule(null);
		assertEquals(NearRuleActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rankingsShowTheJoinersAndTheMembersOwnPlace() {
		NearMainActivity pager = openPager();
		tapRow(pager.findViewById(R.id.pull_refresh_list_near_native), 0);
		((NearNativeDetailActivity) follow()).btnTopList(null);
		NearTopActivity top = follow();
		// The member has not joined this activity, so the ranking screen greets them with that
		// toast.
		waitUntil(() -> "张伟，您还没有参与该活动，分享即可参与".equals(lastToast()));
		PullToRefreshListView list = top.findViewById(R.id.pull_refresh_list_top);
		waitForRows(list, 2);
		// Each ranking row yields four shown texts, compared as plain strings.
		assertEquals(List.of("1", "第1名", "王芳", "2/9"), row(list, 0));
		assertEquals(List.of("2", "第2名", "李娜", "5/3"), row(list, 1));

		// The pager is still alive behind the detail screens, so its national tab can be chosen
		// and its row 0 opened.
		pager.findViewById(R.id.layout_near_whole).performClick();
		tapRow(pager.findViewById(R.id.pull_refresh_list_near_whole), 0);
		((NearWholeDetailActivity) follow()).btnTopList(null);
		NearWholeTopActivity wholeTop = follow();
		// Waiting on the rank label marks the whole ranking as loaded.
		waitUntil(() -> "第1名".equals(text(wholeTop, R.id.tv_top_name)));
		assertEquals("1", text(wholeTop, R.id.tv_top_ticket));
	}

	@Test
	public void myPublishedActivitiesLongPressDeletes() {
		NearMainActivity host = openPager();
		List<NearListBean> mine = new ArrayList<>();
		// An empty parameter map is sent; only onSuccess does anything, copying the member's own
		// activities into mine for the wait below.
		NearServer.getMyNearNativeMessage(host, new HashMap<String, String>(), new HttpUtils.IClientCallback() {
			public void onSuccess(Object data) {
				mine.addAll(((NearBean) data).getData());
			}

			public void onFailure(String content) {
			}

			public void onError(Exception error) {
			}
		});
		waitUntil(() -> mine.size() == 2);
		NearMyNativeAdapter adapter = new NearMyNativeAdapter(host, mine);
		// A FrameLayout parent lets the adapter inflate a row outside any list.
		View ended = adapter.getView(0, null, new FrameLayout(host));
		// Row 0 has ended with 0 prizes left; row 1 is still running.
		assertEquals(List.of("老城区美食打卡活动", "剩余奖品：", "0", "已结束"), visibleTexts(ended));
		assertTrue(visibleTexts(adapter.getView(1, null, new FrameLayout(host))).contains("进行中..."));

		// The long press opens a confirm dialog whose positive button deletes activity 4003, which
		// must leave both the adapter and the store.
		ended.findViewById(R.id.rl_my_native).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "删除成功".equals(lastToast()));
		assertEquals(1, adapter.getCount());
		assertNull(backend.store().find("nearActivities", "actId", "4003"));
	}

	@Test
	public void rulePagesShowTheirPicture() throws Exception {
		// Screens and drawables are paired by index.
		Class<?>[] pages = {NearRuleActivity.class, NearCardRuleActivity.class, NearFreeDevployActivity.class};
		int[] pictures = {R.drawable.near_rule, R.drawable.near_card_rule, R.drawable.near_free_dep};
		for (int i = 0; i < pages.length; i++) {
			Activity page = start(new Intent(RuntimeEnvironment.getApplication(), pages[i]));
			ImageView picture = page.findViewById(R.id.iv_rule);
			// getCreatedFromResId tells which drawable resource the image was loaded from.
			assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
			// The array holds Class<?>, so btnBack is looked up by name and invoked with a null
			// View.
			pages[i].getMethod("btnBack", View.class).invoke(page, (View) null);
			assertTrue(page.isFinishing());
		}
	}
}
