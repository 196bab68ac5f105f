/*
 * Exercises the Me tab's share-money screens: the ledger, the withdrawal records and the
 * withdrawal form. Each test opens a screen from Me with openFromMe, calls firstPage and waits for
 * a row count, then changes backend data (removing the member, setting certification or salary,
 * stopping the backend) before refreshing with pullDown or pressing a button. Assertions read
 * texts, visibility, the next started intent, the last toast and the store's cashes and
 * memberWealth records. openWithdrawals chains the ledger to the withdrawal screen and waits for
 * its two records, so tests using it begin with the balance already shown.
 */
package com.zalsanor.android.woo.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubs.backend.Store.str;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.activity.RealNameSureActivity;
import com.zalsanor.android.woo.function.me.activity.ExtractApplyActivity;
import com.zalsanor.android.woo.function.me.activity.ExtractMoneyActivity;
import com.zalsanor.android.woo.function.me.activity.ExtractMoneyListActivity;
import com.zalsanor.android.woo.function.me.activity.ExtractRuleActivity;

/** The share-money ledger, withdrawal records and starting a withdrawal, submitting one. */
public class WithdrawTest extends MeEntryTestCase {

	@Test
	public void shareMoneyLedgerShowsBalanceCashbackAndEarnings() {
		ExtractMoneyListActivity shares = openFromMe(R.id.ll_share_money);
		PullToRefreshListView list = shares.findViewById(R.id.pull_refresh_list_share_money);
		firstPage();
		// Six is the size of the member's stored ledger.
		waitUntil(() -> rows(list).getCount() == 6);
		assertEquals("未提现金额：60.00元", text(shares, R.id.tv_total_left));
		assertEquals("累计返现：75.00元", text(shares, R.id.tv_total_money));
		// rowTexts gives each row's strings in view order: who, the kind of return, the amount and
		// the time.
		assertEquals(Arrays.asList("张伟", "分享活动返现", "20.00", "2024-03-13 18:40:00"), rowTexts(list).get(0));
		shares.btnExtractRule(null);
		assertEquals(ExtractRuleActivity.class.getName(), nextStarted().getComponent().getClassName());
		shares.btnGetMoney(null);
		assertEquals(ExtractMoneyActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aLedgerReplyWithoutDataShowsTheEmptyLedger() {
		ExtractMoneyListActivity shares = openFromMe(R.id.ll_share_money);
		PullToRefreshListView list = shares.findViewById(R.id.pull_refresh_list_share_money);
		firstPage();
		waitUntil(() -> rows(list).getCount() == 6);
		// the account is gone from the server, which answers 99 with no data
		backend.store().list("members").remove(backend.store().member("1001"));
		// The pull refresh asks again after the member was removed; the reply without data must
		// swap the content for the no_data view.
		pullDown(list);
		waitUntil(() -> shares.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, shares.findViewById(R.id.ll_content).getVisibility());
	}

	@Test
	public void withdrawalRecordsAndStartingAWithdrawal() {
		ExtractMoneyActivity cash = openWithdrawals();
		PullToRefreshListView list = cash.findViewById(R.id.pull_refresh_list_extract_money);
		// 60.00 is the balance before any withdrawal; the submit test brings it down to 40.00.
		assertEquals("60.00", text(cash, R.id.iv_remained_money));
		View pending = row(list, 0);
		// Row 0 is a pending withdrawal with the unpaid icon, row 1 a paid one.
		assertTrue(visibleTexts(pending).containsAll(Arrays.asList("TX202403140002", "5.00元", "2024-03-14 09:30:00")));
		assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_un_pay_img).getVisibility());
		View paid = row(list, 1);
		assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_pay_img).getVisibility());
		cash.btnExtractApply(null);
		assertEquals(ExtractApplyActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void withdrawTappedBeforeTheRecordsHaveComeOpensNothing() {
		ExtractMoneyListActivity shares = openFromMe(R.id.ll_share_money);
		backend.stop(); // the records never come
		// With the backend stopped, the withdrawal screen gets no records, and its apply button
		// must then start no activity.
		shares.btnGetMoney(null);
		ExtractMoneyActivity cash = follow();
		cash.btnExtractApply(null);
		assertNull(nextStarted());
	}

	@Test
	public void submitAWithdrawalToAlipay() {
		openWithdrawals().btnExtractApply(null);
		ExtractApplyActivity apply = follow();
		// The form fills balance and payment details from a reply, so the test waits for the
		// balance before reading the others.
		waitUntil(() -> "60.00".equals(text(apply, R.id.tv_extract_money_now_yuan)));
		assertEquals(Arrays.asList("zhangwei@alipay.example", "张伟", "13800000001"), Arrays.asList(
				text(apply, R.id.tv_extract_money_pay_code), text(apply, R.id.et_extract_money_pay_name),
				text(apply, R.id.et_extract_money_pay_phone)));
		EditText amount = apply.findViewById(R.id.et_extract_money);
		EditText note = apply.findViewById(R.id.et_extract_money_pay_note);
		amount.setText("20");
		note.setText("月底前到账");
		apply.btnSubmitApply(null);
		waitUntil(() -> "提现申请已提交，请等待审核".equals(lastToast()));
		// After the success toast the submit button must no longer be clickable.
		assertFalse(apply.findViewById(R.id.btn_extract_submit).isClickable());
		// pdcId 3 is the new record, following the member's two stored withdrawals.
		JsonObject c = backend.store().find("cashes", "pdcId", "3");
		// The typed 20 is stored as 20.00 with payment state 0.
		assertEquals(Arrays.asList("1001", "20.00", "0", "zhangwei@alipay.example", "张伟", "月底前到账"), Arrays.asList(
				str(c, "memberId"), str(c, "pdcAmount"), str(c, "pdcPaymentState"), str(c, "alipay"), str(c, "trueName"),
				str(c, "note")));
		// 60.00 minus the 20.00 withdrawn leaves 40.00.
		assertEquals("40.00", str(backend.store().find("memberWealth", "memberId", "1001"), "salary"));
	}

	@Test
	public void withdrawalsNeedTheRealNameCheckTwoYuanAndTheBalance() {
		JsonObject member = backend.store().member("1001");
		// Without certification the apply button leads to the real-name check, passing realFlag 0,
		// instead of the form.
		member.addProperty("certification", "0");
		ExtractMoneyActivity cash = openWithdrawals();
		cash.btnExtractApply(null);
		Intent realName = nextStarted();
		assertEquals(RealNameSureActivity.class.getName(), realName.getComponent().getClassName());
		assertEquals("0", realName.getStringExtra("realFlag"));

		member.addProperty("certification", "1");
		PullToRefreshListView list = cash.findViewById(R.id.pull_refresh_list_extract_money);
		// The screen has to refresh to see the new certification; waiting for the refresh to
		// finish keeps the tap from acting on the old state.
		pullDown(list);
		waitUntil(() -> !list.isRefreshing());
		cash.btnExtractApply(null);
		ExtractApplyActivity apply = follow();
		waitUntil(() -> "60.00".equals(text(apply, R.id.tv_extract_money_now_yuan)));
		EditText amount = apply.findViewById(R.id.et_extract_money);
		// 1.99 is below the 2 元 minimum; the toast is checked with no wait, so the form refuses it
		// by itself.
		amount.setText("1.99");
		apply.btnSubmitApply(null);
		assertEquals("申请提现金额不能少于2元！", lastToast());
		// 60.01 passes the minimum but is 0.01 above the 60.00 balance; the server refuses it and
		// the member keeps two cash records.
		amount.setText("60.01");
		apply.btnSubmitApply(null);
		waitUntil(() -> "分享金余额不足".equals(lastToast()));
		assertEquals(2, backend.store().findAll("cashes", "memberId", "1001").size());

		// A balance of 1.50, under 2 元, makes the withdrawal screen refuse before any form is
		// started.
		backend.store().find("memberWealth", "memberId", "1001").addProperty("salary", "1.50");
		pullDown(list);
		waitUntil(() -> "1.50".equals(text(cash, R.id.iv_remained_money)) && !list.isRefreshing());
		cash.btnExtractApply(null);
		assertEquals("目前分享金少于2元，不能提现！", lastToast());
		assertNull(nextStarted());
	}

	/** Me, 分享金, 提现: the withdrawal screen with its first page of records. */
	private static ExtractMoneyActivity openWithdrawals() {
		ExtractMoneyListActivity shares = openFromMe(R.id.ll_share_money);
		shares.btnGetMoney(null);
		ExtractMoneyActivity cash = follow();
		PullToRefreshListView list = cash.findViewById(R.id.pull_refresh_list_extract_money);
		firstPage();
		// Two rows are the member's stored withdrawal records.
		waitUntil(() -> rows(list).getCount() == 2);
		return cash;
	}
}
