/*
 * Drives the daily sign-in screens of the Me tab under Robolectric against the backend, whose
 * store the tests edit before acting and inspect afterwards. openSign walks from the main screen
 * to SignActivity and waits until the sign-in count is shown, so every test starts from a loaded
 * page. share then opens the share dialog and picks an item. signedToday clones the first stored
 * sign-in and redates it to today, which makes the backend treat a member as already signed
 * without going through the app. Assertions cover texts, visibility, toasts, the next started
 * intent and the signins, memberWealth and expLogs records.
 */
package com.zalsanor.android.woo.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.me.activity.SignActivity;
import com.zalsanor.android.woo.function.me.activity.SignDetailActivity;
import com.zalsanor.android.woo.function.me.activity.SignTodayMessageActivity;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoDetailActivity;

import stubs.backend.Store;

/** Daily sign-in by sharing today's 蜗语, sign-in history and today's signers. */
public class SignTest extends MeScreenTestCase {

	/** From the app's start to the sign-in page of member 1001, its sign-in count shown. */
	private SignActivity openSign() {
		MainFrameworkActivity main = openMe();
		main.findViewById(R.id.ll_sign_detail).performClick();
		SignActivity sign = follow();
		// Waiting until the count has some text means the page's reply has been drawn, so callers
		// can assert on loaded values.
		waitUntil(() -> text(sign, R.id.sign_total_count).length() > 0);
		return sign;
	}

	/** Shares today's 蜗语 on WeChat from the share dialog. */
	private static void share(SignActivity sign) {
		sign.btnShareAdv(null);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Index 2 is zero-based, so the third entry of the dialog's list is chosen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
	}

	/** A sign-in of today that the member made elsewhere. */
	private void signedToday(String memberId) {
		// Copying an existing record keeps all its other fields valid; deepCopy keeps the edits
		// below from changing the stored original.
		JsonObject s = backend.store().list("signins").get(0).deepCopy();
		s.addProperty("memberId", memberId);
		// LocalDate prints as yyyy-MM-dd, so the result has the same date-then-time shape as
		// stored dates such as 2024-03-15 08:35:00.
		s.addProperty("signinDate", LocalDate.now() + " 07:00:00");
		backend.store().add("signins", s);
	}

	@Test
	public void sharingTodaysWordSignsInWithARedPacket() {
		// today's 蜗语 pays 0.5 元 of 分享金
		backend.store().list("signWords").removeIf(w -> !"2".equals(Store.str(w, "wordId")));
		// The page is opened only after the word list is trimmed, so it reads the one remaining
		// word.
		SignActivity sign = openSign();
		// Six sign-ins before sharing; after a successful share the member must have seven.
		assertEquals("6", text(sign, R.id.sign_total_count));
		assertEquals("今日蜗语：《蜗语：分享让快乐加倍》", text(sign, R.id.sign_woo_article));
		sign.showAdvMsg(null);
		// The article link is the word's stored jumpUrl with the member id appended as the mids
		// parameter.
		assertEquals(Store.str(backend.store().list("signWords").get(0), "jumpUrl") + "&mids=1001",
				nextStarted().getStringExtra("url"));
		share(sign);
		waitUntil(() -> sign.findViewById(R.id.layout_sign_red_salary).getVisibility() == View.VISIBLE);
		// Amount and unit are in two views; joined they must read 0.5元.
		assertEquals("0.5元", text(sign, R.id.sign_salary_num) + text(sign, R.id.sign_mark_name));
		assertEquals(View.VISIBLE, sign.findViewById(R.id.sign_mark).getVisibility());
		assertEquals("今日已签到", text(sign, R.id.btn_sign_share));
		assertFalse(sign.findViewById(R.id.btn_sign_share).isClickable());
		assertTrue(ShadowToast.showedToast("分享成功"));
		Store store = backend.store();
		List<JsonObject> mine = store.findAll("signins", "memberId", "1001");
		assertEquals(7, mine.size());
		// The newest of the seven records is the last one and carries today's date.
		assertTrue(Store.str(mine.get(6), "signinDate").startsWith(LocalDate.now().toString()));
		// 60.50 is the balance after the 0.5 元 packet is credited.
		assertEquals("60.50", Store.str(store.find("memberWealth", "memberId", "1001"), "salary"));
		// The experience log arrives later than the reply, so the test waits for the nineteenth
		// entry; index 18 is that newest one.
		waitUntil(() -> store.findAll("expLogs", "memberId", "1001").size() == 19);
		assertEquals("signDay", Store.str(store.findAll("expLogs", "memberId", "1001").get(18), "methodsEng"));
		sign.btnSignDetailPop(null);
		// Opening the detail pop must also hide the red packet layout.
		assertEquals(View.GONE, sign.findViewById(R.id.layout_sign_red_salary).getVisibility());
		assertEquals(SignDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void historyAndTodaysSigners() {
		// Member 1003 is signed in the store first, so today's signers list has exactly one row.
		signedToday("1003");
		SignActivity sign = openSign();
		sign.btnSignDetail(null);
		SignDetailActivity detail = follow();
		assertEquals("累计签到：6次", text(detail, R.id.sign_times));
		PullToRefreshListView history = (PullToRefreshListView) detail.findViewById(R.id.pull_refresh_list_sign_detail);
		// The history holds six rows, matching the 累计签到 count of six.
		waitForRows(history, 6);
		// visibleTexts returns the row's shown strings in order: title, time, reward.
		assertEquals("[分享蜗语《蜗语：坚持就是胜利》签到, 2024-03-15 08:35:00, 8蜗币]", visibleTexts(row(history, 0)).toString());
		assertEquals("0.5元", visibleTexts(row(history, 1)).get(2));
		// Scrolling to the end asks for another page; the no-more toast and the unchanged count of
		// six show that none came.
		scrollToEnd(history);
		waitUntil(() -> ShadowToast.showedToast("暂无更多数据"));
		assertEquals(6, rows(history));

		// The sign page is still alive under the detail screen, so its button method can be called
		// directly.
		sign.btnTodaySign(null);
		SignTodayMessageActivity today = follow();
		PullToRefreshListView signers = (PullToRefreshListView) today.findViewById(R.id.pull_refresh_list_sign_today);
		waitForRows(signers, 1);
		View row = row(signers, 0);
		assertEquals("王芳", ((TextView) row.findViewById(R.id.sign_today_member)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.sign_full).getVisibility());
		// The row is clicked at position 1 with id 0, one position past its index.
		signers.getRefreshableView().performItemClick(row, 1, 0);
		Intent profile = nextStarted();
		assertEquals(SelfInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
		// type 1 and mids select the profile that is opened.
		assertEquals(1, profile.getIntExtra("type", 0));
		assertEquals("1003", profile.getStringExtra("mids")); // the tapped signer
	}

	@Test
	public void todaysSignersScrolledBeforeTheirFirstPageStillCome() {
		signedToday("1003");
		openSign().btnTodaySign(null);
		SignTodayMessageActivity today = follow();
		PullToRefreshListView signers = (PullToRefreshListView) today.findViewById(R.id.pull_refresh_list_sign_today);
		// Scrolling to the end before the first page has arrived must not lose that page; the one
		// signer still has to show up.
		scrollToEnd(signers);
		waitForRows(signers, 1);
	}

	@Test
	public void aSecondSignInTheSameDayIsRefused() {
		SignActivity sign = openSign();
		// signed on another phone meanwhile
		signedToday("1001");
		// This page was opened before the extra sign-in and still offers sharing; the backend
		// refuses, and the count stays at seven (six stored plus the one just added).
		share(sign);
		waitUntil(() -> ShadowToast.showedToast("今日已签到，明天再来吧"));
		assertEquals(View.GONE, sign.findViewById(R.id.layout_sign_red_salary).getVisibility());
		assertEquals(7, backend.store().findAll("signins", "memberId", "1001").size());

		// A new page reads today's sign-in from its first reply, so it shows the signed text with
		// the share area unclickable.
		SignActivity again = start(new Intent(sign, SignActivity.class));
		waitUntil(() -> "今日已签到！".equals(text(again, R.id.btn_sign_share)));
		assertFalse(again.findViewById(R.id.ll_sign_share).isClickable());
		GridView calendar = (GridView) again.findViewById(R.id.gdDate);
		waitUntil(() -> calendar.getAdapter() != null);
		int day = LocalDate.now().getDayOfMonth();
		// The test takes the calendar grid to start with six cells before day 1, so today sits at
		// cell 6 + day - 1; on the 15th that is cell 20.
		assertEquals(View.VISIBLE, calendar.getAdapter().getView(6 + day - 1, null, calendar)
				.findViewById(R.id.view_sign).getVisibility());
		// 6 + day % 28 picks another day's cell that must show no mark: the next day for days 1 to
		// 27 (on the 10th, cell 16 is the 11th) and day 1 on the 28th.
		assertEquals(View.GONE, calendar.getAdapter().getView(6 + day % 28, null, calendar)
				.findViewById(R.id.view_sign).getVisibility());

		// no 蜗语 today: nothing to share
		backend.store().list("signWords").clear();
		// With signWords cleared, a new page has no word to share; it toasts that and leaves both
		// share views unclickable.
		SignActivity noWord = start(new Intent(sign, SignActivity.class));
		waitUntil(() -> ShadowToast.showedToast("今日暂无蜗语，明天再来签到吧"));
		assertFalse(noWord.findViewById(R.id.ll_sign_share).isClickable());
		assertFalse(noWord.findViewById(R.id.btn_sign_share).isClickable());
	}
}
