/*
 * Opens the 蜗币 ledger and the share-money ledger from Me against the backend and checks what a
 * member sees with full and with empty records. The first test reads the total and rows, pages
 * with scrollToEnd until the server has no more, and follows the task button; the second deletes
 * the member's currencyLogs and salaryLogs before login, so both ledgers come back empty.
 */
package com.zalsanor.android.woo.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubs.backend.Store.str;

import java.util.Arrays;

import org.junit.Test;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.me.activity.ExtractMoneyListActivity;
import com.zalsanor.android.woo.function.me.activity.MyInvitationActivity;
import com.zalsanor.android.woo.function.me.activity.WooMoneyActivity;

/** The 蜗币 ledger; the ledgers of a member who has no records. */
public class WooMoneyTest extends MeEntryTestCase {

	@Test
	public void ledgerShowsTheTotalAndPagesThroughTheRecords() {
		WooMoneyActivity coins = openFromMe(R.id.btn_me_currency);
		PullToRefreshListView list = coins.findViewById(R.id.pull_refresh_invite_list);
		firstPage();
		// Ten rows make the first page.
		waitUntil(() -> rows(list).getCount() == 10);
		assertEquals("合计：1500蜗币", text(coins, R.id.tv_woo_money));
		assertEquals(Arrays.asList("分享卡券：咖啡买一送一", "张伟", "+64蜗币", "2024-03-12 16:48:00"), rowTexts(list).get(0));
		scrollToEnd(list);
		// The second page adds two, giving twelve.
		waitUntil(() -> rows(list).getCount() == 12);
		scrollToEnd(list); // past the last page the server answers "2": the rows stay
		// settle lets any reply to the extra scroll arrive, so a reload that dropped or doubled
		// rows would show in the count.
		settle();
		assertEquals(12, rows(list).getCount());
		assertTrue(shown(coins, R.id.ll_content));

		// doTask starts the invitation screen and must also finish this one.
		coins.doTask(null);
		assertEquals(MyInvitationActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(coins.isFinishing());
	}

	@Test
	public void memberWithoutRecordsSeesTheEmptyLedgers() {
		backend.store().list("currencyLogs").removeIf(l -> "1001".equals(str(l, "memberId")));
		backend.store().list("salaryLogs").removeIf(l -> "1001".equals(str(l, "memberId")));
		// The records are removed before login, so the very first page is already empty.
		MainFrameworkActivity main = loginToMain();
		WooMoneyActivity coins = openFromMe(main, R.id.btn_me_currency);
		firstPage();
		waitUntil(() -> shown(coins, R.id.no_data));
		assertFalse(shown(coins, R.id.ll_content));

		ExtractMoneyListActivity shares = openFromMe(main, R.id.ll_share_money);
		firstPage();
		waitUntil(() -> shown(shares, R.id.no_data));
		// The share-money ledger also toasts its empty state.
		assertEquals("暂无分享金记录", lastToast());
		assertFalse(shown(shares, R.id.ll_content));
	}
}
