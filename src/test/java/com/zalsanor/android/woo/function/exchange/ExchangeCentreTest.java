/*
 * Robolectric tests drive the exchange centre, the member's list of exchanges and the empty-data
 * page against the stub backend, then check started intents, toasts and the records in the backend
 * Store. Rows are read and tapped through the ExchangeTestCase helpers once the first page has
 * loaded. openMyExchanges logs in before the list is started. share waits for a dialog other than
 * the one it is given, so a second share does not click the first dialog again. grid searches the
 * pager's view tree because a tab's fragment may add its grid only after the screen is up.
 */
package com.zalsanor.android.woo.function.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.activity.DataNullActivity;
import com.zalsanor.android.woo.function.exchange.activity.ExchangeGoodsDetailActivity;
import com.zalsanor.android.woo.function.exchange.activity.ExchangeMainActivity;
import com.zalsanor.android.woo.function.exchange.activity.ExchangeRuleActivity;
import com.zalsanor.android.woo.function.exchange.activity.MyExchangeActivity;
import com.zalsanor.android.woo.function.exchange.adapter.ExchangeFirstFragmentAdapter;
import com.zalsanor.android.woo.function.exchange.adapter.ExchangeSecondFragmentAdapter;

import stubs.backend.Store;

/** The exchange centre with its two tabs, my exchanges (receive, share for 蜗币), the empty-data page. */
public class ExchangeCentreTest extends ExchangeTestCase {

	@Test
	public void centreShowsCurrentAndComingGoodsInTabs() {
		loginToMain();
		ExchangeMainActivity centre = start(ExchangeMainActivity.class);
		// Both tabs hold a PullToRefreshGridView, so the current-goods grid is told apart by its
		// adapter class and waited for until its fragment has attached it.
		PullToRefreshGridView now = grid(centre, ExchangeFirstFragmentAdapter.class);
		waitForFirstPage(now);
		assertEquals(10, rows(now));
		// containsAll is used because the row also draws other texts; only name, price and count
		// are checked, in any order.
		assertTrue(visibleTexts(row(now, 0)).containsAll(Arrays.asList("移动电源 10000mAh", "800", "10")));
		// The tap goes through performItemClick on the grid, and the detail intent must carry that
		// goods' id as "gids" and "0" as "isEmpty".
		tapRow(now, 2);
		Intent detail = nextStarted();
		assertEquals(ExchangeGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2003", detail.getStringExtra("gids"));
		assertEquals("0", detail.getStringExtra("isEmpty"));

		// The tab layout's click must both move the pager to page 1 and recolour that tab's label
		// to the opaque ARGB value below.
		centre.findViewById(R.id.layout_exchange_second).performClick();
		assertEquals(1, ((ViewPager) centre.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals(0xFFDA3932, ((TextView) centre.findViewById(R.id.tv_tab_second)).getCurrentTextColor());
		// Looked up only after the switch, as the coming-goods fragment may attach its grid later
		// than the first one.
		PullToRefreshGridView coming = grid(centre, ExchangeSecondFragmentAdapter.class);
		waitForFirstPage(coming);
		assertEquals(3, rows(coming));
		assertTrue(visibleTexts(row(coming, 0)).contains("平板电脑 8英寸"));
		// getCreatedFromResId tells which drawable resource the row's background was built from.
		assertEquals(R.drawable.exchange_unclick, shadowOf(row(coming, 0).getBackground()).getCreatedFromResId());

		// The button handlers are called directly, with a null View, instead of through a view's
		// click.
		centre.btnSignRule(null);
		assertEquals(ExchangeRuleActivity.class.getName(), nextStarted().getComponent().getClassName());
		centre.btnMyExchange(null);
		assertEquals(MyExchangeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void receivingAnExchangeAndSharingItEarnsCoins() {
		PullToRefreshListView list = openMyExchanges();
		assertEquals(2, rows(list));
		// Exact list equality: the shipped order's row shows just these three texts, in this
		// order.
		assertEquals(Arrays.asList("蜗蜗定制T恤", "快递单号：", "YT8812345678"), visibleTexts(row(list, 0)));
		assertEquals(R.drawable.exchanged_item, shadowOf(row(list, 1).getBackground()).getCreatedFromResId());
		// Tapping a shipped, unreceived order confirms receipt; the share dialog that follows is
		// answered by share.
		tapRow(list, 0);
		waitUntil(() -> ShadowToast.showedToast("确认收货成功"));
		share(null);
		waitUntil(() -> ShadowToast.showedToast("分享成功，获得10蜗币"));
		// Worked number: member 1001 starts with 1500 蜗币, the value the shop tests find, and one
		// paid share adds 10, giving 1510.
		assertEquals("1", Store.str(backend.store().find("exchangeOrders", "orderId", "3002"), "status"));
		assertEquals("1510", Store.str(backend.store().find("memberWealth", "memberId", "1001"), "currency"));
	}

	@Test
	public void unshippedOrReceivedGoodsAndASecondShareTodayEarnNothing() {
		// An unshipped order (empty express number, status "0") is added before the list opens, so
		// it becomes the third row, shown first.
		JsonObject unshipped = new JsonObject();
		unshipped.addProperty("orderId", "3003");
		unshipped.addProperty("memberId", "1001");
		unshipped.addProperty("goodId", "2001");
		unshipped.addProperty("expressSn", "");
		unshipped.addProperty("status", "0");
		backend.store().add("exchangeOrders", unshipped);
		PullToRefreshListView list = openMyExchanges();
		assertEquals(3, rows(list));
		tapRow(list, 0);
		waitUntil(() -> ShadowToast.showedToast("商品尚未发货"));
		// The first dialog is kept so the later share waits for a fresh one instead of clicking
		// this one again.
		AlertDialog first = share(null);
		waitUntil(() -> ShadowToast.showedToast("分享成功，获得10蜗币"));
		// Row 2 is an order already received, so the tap only repeats that.
		tapRow(list, 2);
		waitUntil(() -> ShadowToast.showedToast("您已确认收货"));
		share(first);
		waitUntil(() -> ShadowToast.showedToast("今天已领取过晒单奖励"));
		// The tap on the unshipped order must leave its status at "0".
		assertEquals("0", Store.str(unshipped, "status"));
		// Still 1510: only the first share of the day paid out.
		assertEquals("1510", Store.str(backend.store().find("memberWealth", "memberId", "1001"), "currency"));
	}

	@Test
	public void emptyDataPageGoesBack() {
		// Started without logging in; the page needs no member.
		DataNullActivity empty = start(DataNullActivity.class);
		assertTrue(visibleTexts(empty.getWindow().getDecorView()).contains(empty.getString(R.string.common_list_null)));
		empty.btnBack(null);
		assertTrue(empty.isFinishing());
	}

	private static PullToRefreshListView openMyExchanges() {
		loginToMain();
		MyExchangeActivity mine = start(MyExchangeActivity.class);
		PullToRefreshListView list = mine.findViewById(R.id.pull_refresh_list_exchange_detail_my_exchange);
		waitForFirstPage(list);
		return list;
	}

	/** Picks the first platform in the share dialog that pops up after the one given. */
	private static AlertDialog share(AlertDialog previous) {
		AlertDialog[] dialog = new AlertDialog[1];
		// The one-element array lets the lambda store the dialog it tested, so the same instance
		// is clicked and returned.
		waitUntil(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0] != previous);
		shadowOf(dialog[0]).clickOnItem(0);
		return dialog[0];
	}

	/** The goods grid of the centre's fragment whose adapter is of this class. */
	private static PullToRefreshGridView grid(ExchangeMainActivity centre, Class<?> adapter) {
		PullToRefreshGridView[] found = new PullToRefreshGridView[1];
		// Polls until the fragment's grid exists under the pager, keeping the match in the array
		// for the caller.
		waitUntil(() -> (found[0] = find(centre.findViewById(R.id.viewPager), adapter)) != null);
		return found[0];
	}

	/**
	 * Depth-first search returning the first grid whose adapter is an instance of the class, or
	 * null; a grid with no adapter never matches, since isInstance(null) is false.
	 */
	private static PullToRefreshGridView find(View view, Class<?> adapter) {
		if (view instanceof PullToRefreshGridView
				&& adapter.isInstance(((PullToRefreshGridView) view).getRefreshableView().getAdapter())) {
			return (PullToRefreshGridView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				PullToRefreshGridView found = find(((ViewGroup) view).getChildAt(i), adapter);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
