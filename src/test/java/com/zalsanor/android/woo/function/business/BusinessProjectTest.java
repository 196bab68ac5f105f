/*
 * Drives the business-project screens end to end against the seeded backend, checking both what
 * the views show and what the store records. showProjects logs in and hosts
 * BusinessProjectFragment in a bare FragmentActivity. openDetail taps a row and starts the
 * activity the app requested, and applyForm opens the form directly for project 11. The tests rely
 * on seed data: row 0 is an unfollowed project, row 1 is already followed and row 2 leads to
 * project 13.
 */
package com.zalsanor.android.woo.function.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.business.activity.BusinessProjectApplyActivity;
import com.zalsanor.android.woo.function.business.activity.BusinessProjectDetailActivity;
import com.zalsanor.android.woo.function.business.fragment.BusinessProjectFragment;
import com.zalsanor.android.woo.function.crowd_fund.CrowdTestCase;

import stubs.backend.Store;

/** Browse and follow projects, project detail, apply to join. */
public class BusinessProjectTest extends CrowdTestCase {

	@Test
	public void browseAndFollowProjects() {
		PullToRefreshListView list = showProjects();
		assertTrue(row(list, 0).containsAll(Arrays.asList("+关注", "蜗牛奶茶", "广州", "5-10万", "蜗牛奶茶，鲜奶现煮。")));
		assertEquals("已关注", row(list, 1).get(0));
		Button follow = rowView(list, 0).findViewById(R.id.btn_business_project_list_item_attention);
		follow.performClick();
		waitUntil(() -> "已关注".equals(follow.getText().toString()));
		assertEquals("关注成功", lastToast());
		// Two records: the seeded follow shown on row 1 plus the one just made.
		assertEquals(2, backend.store().findAll("business_follows", "memberId", "1001").size());
		follow.performClick();
		waitUntil(() -> "+关注".equals(follow.getText().toString()));
		assertEquals("已取消关注", lastToast());
		// Unfollowing removes the record itself, so business 501, behind row 0, has none left.
		assertTrue(backend.store().findAll("business_follows", "businessId", "501").isEmpty());
		rowView(list, 2).findViewById(R.id.rLayout_business_project_list_item).performClick();
		// The detail is only requested, not started; the test reads the projectId of the queued
		// intent.
		assertEquals("13", nextStarted().getStringExtra("projectId"));
	}

	@Test
	public void projectDetailTabsAttentionAndPhone() {
		PullToRefreshListView list = showProjects();
		BusinessProjectDetailActivity detail = openDetail(list, 0);
		assertTrue(visibleTexts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("蜗牛奶茶", "广州", "2012-03",
				"华南", "5-10万")));
		ShadowWebView page = shadowOf((WebView) detail.findViewById(R.id.wv_business_project_detail));
		// The description arrives asynchronously through loadDataWithBaseURL, which the shadow
		// records.
		waitUntil(() -> page.getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>蜗牛奶茶，鲜奶现煮。</p>", page.getLastLoadDataWithBaseURL().data);
		detail.findViewById(R.id.lLayout_business_project_detail_info_policy).performClick();
		// The policy tab reloads the same WebView with other HTML and shows its selection marker.
		waitUntil(() -> "<p>首批物料八折。</p>".equals(page.getLastLoadDataWithBaseURL().data));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.v_business_project_detail_select_policy).getVisibility());
		detail.findViewById(R.id.iv_business_project_detail_comment).performClick();
		// This toast is shown synchronously, so no wait is needed.
		assertEquals("暂未提供", lastToast());
		detail.findViewById(R.id.iv_business_project_detail_telephone).performClick();
		Intent dial = nextStarted();
		// Action and data are compared as one string so a failure shows both.
		assertEquals(Intent.ACTION_DIAL + " tel:02088886666", dial.getAction() + " " + dial.getDataString());
		// following here also updates the list behind
		detail.findViewById(R.id.iv_business_project_detail_attention).performClick();
		waitUntil(() -> "关注成功".equals(lastToast()));
		assertEquals("已关注", row(list, 0).get(0));
	}

	@Test
	public void applyToJoin() {
		// Row 0's project is 11, as the stored application confirms below.
		openDetail(showProjects(), 0).findViewById(R.id.btn_business_project_detail_apply).performClick();
		BusinessProjectApplyActivity apply = follow();
		type(apply, "陈明", "13900001111", "深圳");
		apply.findViewById(R.id.btn_business_project_apply).performClick();
		waitUntil(apply::isFinishing);
		assertEquals("申请成功，加盟商会尽快与您联系", lastToast());
		// The form closes with RESULT_OK for the screen that opened it.
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		JsonObject record = backend.store().find("business_applies", "projectId", "11");
		assertEquals("陈明 13900001111 深圳", Store.str(record, "name") + " " + Store.str(record, "tel") + " "
				+ Store.str(record, "city"));
	}

	@Test
	public void applicationFormChecksItsFields() {
		BusinessProjectApplyActivity apply = applyForm();
		View send = apply.findViewById(R.id.btn_business_project_apply);
		type(apply, "陈明", "1390000", "深圳");
		send.performClick();
		// Seven digits fail the local length check; no request is sent and the toast is immediate.
		assertEquals("手机号码长度不正确", lastToast());
		// eleven characters pass here; the server refuses them, and the form closes all the same
		type(apply, "陈明", "1390000111a", "深圳");
		send.performClick();
		waitUntil(apply::isFinishing);
		assertEquals("请输入正确的手机号", lastToast());
		// Nothing is stored, so the refusal came from the server.
		assertTrue(backend.store().list("business_applies").isEmpty());
		// a tap outside the form closes it
		BusinessProjectApplyActivity again = applyForm();
		// The event goes straight to onTouchEvent, and finishing happens before it returns.
		again.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(again.isFinishing());
	}

	/** Logs in, shows the list in an activity as Android hosts a fragment, waits for its rows. */
	private static PullToRefreshListView showProjects() {
		loginToMain();
		// The fragment goes into android.R.id.content of an empty activity, as a host would place
		// it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BusinessProjectFragment())
				.commit();
		// The commit runs later on the main looper, so the list view appears only after idling.
		waitUntil(() -> host.findViewById(R.id.pull_refresh_list_business_project) != null);
		PullToRefreshListView list = host.findViewById(R.id.pull_refresh_list_business_project);
		waitForRows(list, 3);
		return list;
	}

	/** Taps a row's body and waits for the project's detail to load. */
	private static BusinessProjectDetailActivity openDetail(PullToRefreshListView list, int i) {
		rowView(list, i).findViewById(R.id.rLayout_business_project_list_item).performClick();
		BusinessProjectDetailActivity detail = follow();
		// A non-empty title means the detail reply has been applied.
		waitUntil(() -> text(detail, R.id.tv_business_project_detail_title).length() > 0);
		return detail;
	}

	/** The form as the detail's apply button opens it (for project 11). */
	private static BusinessProjectApplyActivity applyForm() {
		// Supplies the projectId extra the detail's apply button would pass.
		return start(new Intent(RuntimeEnvironment.getApplication(), BusinessProjectApplyActivity.class)
				.putExtra("projectId", "11"));
	}

	private static void type(Activity form, String name, String tel, String city) {
		((EditText) form.findViewById(R.id.et_business_project_apply_name)).setText(name);
		((EditText) form.findViewById(R.id.et_business_project_apply_telephone)).setText(tel);
		((EditText) form.findViewById(R.id.et_business_project_apply_city)).setText(city);
	}
}
