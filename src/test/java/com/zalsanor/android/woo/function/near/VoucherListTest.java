/*
 * Tests the card home, the vouchers of one card type, voucher search and the member's own
 * vouchers, mostly from a login at a fixed position so the distances in the rows stay the same.
 * cardTypes waits until the card type grid holds four entries before tests read or tap it. Lists
 * are read through NearTestCase's row helpers, paged with scrollToEnd and tapped to check the
 * actId, and for a type list the fanli, passed to the detail screen. The last test clears
 * voucherClaims and refreshes to reach the empty view.
 */
package com.zalsanor.android.woo.function.near;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.util.List;

import org.junit.Test;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.me.activity.CardCouponsListActivity;
import com.zalsanor.android.woo.function.near.activity.NearCardSearchActivity;
import com.zalsanor.android.woo.function.near.activity.NearNativeCardDetailActivity;
import com.zalsanor.android.woo.function.near.activity.NearTypeCardActivity;

/** Card home, vouchers of one card type, voucher search, my vouchers. */
public class VoucherListTest extends NearTestCase {

	private static GridView cardTypes(MainFrameworkActivity main) {
		GridView grid = main.findViewById(R.id.gv_card);
		// Four entries means the card type reply has been drawn.
		waitUntil(() -> grid.getAdapter().getCount() == 4);
		return grid;
	}

	@Test
	public void cardHomeShowsCardTypesAndTheNearestVouchersPageByPage() {
		position("23.1330", "113.3230");
		MainFrameworkActivity main = loginToMain();
		GridView grid = cardTypes(main);
		// Grid cell 1 shows only its type name.
		assertEquals(List.of("休闲娱乐"), visibleTexts(grid.getAdapter().getView(1, null, grid)));
		PullToRefreshListView list = main.findViewById(R.id.pull_refresh_list_near_card);
		waitForRows(list, 10);
		// Row 0 is nearest at 0.0km and row 9 at 4.5km, as the list is ordered by distance from
		// the position.
		assertTrue(row(list, 0).containsAll(List.of("精品咖啡买一送一", "慢时光咖啡", "0.0km", "礼品券")));
		assertTrue(row(list, 1).containsAll(List.of("影城观影立减20元", "0.4km")));
		assertTrue(row(list, 9).containsAll(List.of("健身房周卡体验", "4.5km")));
		scrollToEnd(list);
		// The second page brings two more, giving twelve.
		waitUntil(() -> rows(list) == 12);
		scrollToEnd(list);
		// A further scroll past the end must add nothing, checked after a second of looper time.
		pass(1000);
		assertEquals(12, rows(list));
		tapRow(list, 0);
		Intent detail = nextStarted();
		assertEquals(NearNativeCardDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2002", detail.getStringExtra("actId"));
	}

	@Test
	public void cardTypeListsOnlyItsVouchersNearestFirst() {
		position("23.1330", "113.3230");
		GridView grid = cardTypes(loginToMain());
		// Position and id 1 open the vouchers of the type in cell 1.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		NearTypeCardActivity type = follow();
		PullToRefreshListView list = type.findViewById(R.id.pull_refresh_list_near_card);
		waitForRows(list, 3);
		assertTrue(row(list, 0).containsAll(List.of("影城观影立减20元", "0.4km")));
		// The row shows the rebate as 12%; tapping it passes fanli as 12 without the percent sign.
		assertTrue(row(list, 1).containsAll(List.of("健身房周卡体验", "休闲娱乐", "12%", "4.5km")));
		assertTrue(row(list, 2).containsAll(List.of("KTV欢唱三小时", "6.1km")));
		tapRow(list, 1);
		Intent detail = nextStarted();
		assertEquals("2006", detail.getStringExtra("actId"));
		assertEquals("12", detail.getStringExtra("fanli"));
	}

	@Test
	public void searchByHotLabelOrTypedText() {
		position("23.1250", "113.2700");
		MainFrameworkActivity main = loginToMain();
		cardTypes(main);
		main.findViewById(R.id.btn_search_card).performClick();
		NearCardSearchActivity search = follow();
		// The hot labels come from a reply; tab 8 reading 蛋糕 marks them loaded.
		waitUntil(() -> "蛋糕".equals(text(search, R.id.tv_card_tab8)));
		assertFalse(visibleTexts(search.findViewById(R.id.ll_hot_lab)).contains("自助餐"));

		// btnSearch1 puts its label's text, 火锅, into the search box, hides the labels and
		// searches.
		search.btnSearch1(null);
		assertEquals("火锅", text(search, R.id.et_search));
		assertEquals(View.GONE, search.findViewById(R.id.ll_hot_lab).getVisibility());
		PullToRefreshListView list = search.findViewById(R.id.pull_refresh_list_near_card);
		waitForRows(list, 2);
		assertEquals("潮汕牛肉火锅80元代金券", row(list, 1).get(0));

		((EditText) search.findViewById(R.id.et_search)).setText("滑雪");
		// A term with no match empties the list and toasts the term back.
		search.btnSearchCard(null);
		waitUntil(() -> "没有找到“滑雪”相关的卡券".equals(lastToast()));
		assertEquals(0, rows(list));
	}

	@Test
	public void myVouchersFromTheMeScreenOrItsEmptyView() {
		MainFrameworkActivity main = loginToMain();
		main.findViewById(R.id.btn_main_menu_me).performClick();
		// The Me page's views appear only after its tab is chosen, so the test waits for the entry
		// button.
		waitUntil(() -> main.findViewById(R.id.btn_me_my_near) != null);
		main.findViewById(R.id.btn_me_my_near).performClick();
		CardCouponsListActivity mine = follow();
		PullToRefreshListView list = mine.findViewById(R.id.pull_refresh_list_share_money);
		waitForRows(list, 1);
		// The row shows the voucher with its expiry date.
		assertTrue(row(list, 0).containsAll(List.of("精品咖啡买一送一", "慢时光咖啡", "有效期：2030-06-30", "礼品券")));
		rowView(list, 0).performClick();
		assertEquals("2002", nextStarted().getStringExtra("actId"));

		backend.store().list("voucherClaims").clear();
		// setRefreshing(true) starts a refresh from code; pass lets its request go out before the
		// wait on the empty toast.
		list.setRefreshing(true);
		pass(300);
		waitUntil(() -> "您还没有卡券，快去领取吧".equals(lastToast()));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.no_data).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.ll_content).getVisibility());
		// doTask from the empty view opens voucher search and finishes this screen.
		mine.doTask(null);
		assertEquals(NearCardSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(mine.isFinishing());
	}
}
