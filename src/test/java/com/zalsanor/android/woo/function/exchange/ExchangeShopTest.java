/*
 * Tests of the shop reached from the 我 tab: paging through goods, the goods detail, refusals for
 * goods too dear or sold out, and the shipping-address form that places an exchange. Each step
 * waits for the screen its tap opens, and for that screen's data, before reading it. openShop,
 * goods and openGoods are package-visible and chained by openAddress, and RealNameTest reuses them
 * with another account. Results are checked on screen texts, started intents, toasts and the
 * backend Store's orders, wealth, inventory and addresses.
 */
package com.zalsanor.android.woo.function.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.activity.ExchangeGoodsDetailActivity;
import com.zalsanor.android.woo.function.exchange.activity.ExchangeNewActivity;
import com.zalsanor.android.woo.function.exchange.activity.SendGoodsAddressActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;

import stubs.backend.Store;

/** Browse exchangeable goods, goods detail and exchange, the shipping address of an exchange. */
public class ExchangeShopTest extends ExchangeTestCase {

	@Test
	public void shopListsGoodsPageByPage() {
		PullToRefreshGridView grid = goods(openShop("13800000001", "123456"));
		assertEquals(10, rows(grid));
		assertTrue(visibleTexts(row(grid, 0)).containsAll(Arrays.asList("移动电源 10000mAh", "800蜗币+10分享金", "剩余20份", "立即兑换")));
		// Row 2 is sold out: its button reads 不可兑换 and is disabled.
		Button soldOut = row(grid, 2).findViewById(R.id.btn_save);
		assertEquals("不可兑换", soldOut.getText().toString());
		assertFalse(soldOut.isEnabled());

		// The first scroll to the end asks for page two, taking the grid from 10 to 12 goods.
		scrollToEnd(grid);
		waitUntil(() -> rows(grid) == 12);
		// A second scroll at the end must add nothing; settle lets any reply arrive before the
		// count is checked again.
		scrollToEnd(grid);
		settle();
		assertEquals(12, rows(grid));

		// The row's own button is tapped, not the row; here "isEmpty" carries 20, the same as the
		// 剩余20份 shown in the row.
		row(grid, 0).findViewById(R.id.btn_save).performClick();
		Intent detail = nextStarted();
		assertEquals(ExchangeGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2001", detail.getStringExtra("gids"));
		assertEquals("20", detail.getStringExtra("isEmpty"));
	}

	@Test
	public void detailShowsPriceAndMyCoinsAndGoesOnToTheAddress() {
		ExchangeGoodsDetailActivity detail = openGoods(openShop("13800000001", "123456"), 0);
		assertEquals("描述：大容量双口输出，出门不再担心没电", text(detail, R.id.tv_goods_msg));
		assertEquals("消耗 800蜗币+10分享金", text(detail, R.id.tv_woo));
		assertEquals("我的蜗币1500，分享金60.00", text(detail, R.id.tv_exper));
		detail.findViewById(R.id.btn_get_goods).performClick();
		// awaitStarted keeps polling until a start is recorded, whereas nextStarted can return
		// null.
		Intent next = awaitStarted();
		assertEquals(SendGoodsAddressActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2001", next.getStringExtra("goodsId"));
	}

	@Test
	public void soldOutAndTooDearGoodsAreRefused() {
		ExchangeNewActivity shop = openShop("13800000001", "123456");
		// Row 1 costs more than this member holds, so the tap must be refused with a toast.
		ExchangeGoodsDetailActivity dear = openGoods(shop, 1);
		dear.findViewById(R.id.btn_get_goods).performClick();
		waitUntil(() -> ShadowToast.showedToast("对不起，你没有达到兑换条件，请确认你的蜗币和分享金是否已达到此商品的兑换条件！"));
		ExchangeGoodsDetailActivity soldOut = openGoods(shop, 2);
		assertEquals("不可兑换", text(soldOut, R.id.btn_get_goods));
		soldOut.findViewById(R.id.btn_get_goods).performClick();
		// Read straight after the click, without waiting: the sold-out refusal is shown at once.
		assertEquals("不可兑换", lastToast());
		settle();
		// settle first, so that a start coming after a backend reply would also be caught.
		assertNull(nextStarted());
	}

	@Test
	public void savingTheAddressPlacesTheExchange() {
		SendGoodsAddressActivity address = openAddress();
		assertEquals("张伟", text(address, R.id.et_accept_name));
		assertEquals("广东省广州市天河区体育西路1号", text(address, R.id.et_accept_address));
		((EditText) address.findViewById(R.id.et_accept_address)).setText("广东省广州市天河区天河路208号");
		address.btnSaveAcceptMsg(null);
		waitUntil(() -> "兑换成功，我们将尽快为您发货".equals(lastToast()));
		Store store = backend.store();
		// The store already holds two orders, so the new one is 3003.
		JsonObject order = store.find("exchangeOrders", "orderId", "3003");
		assertEquals("1001", Store.str(order, "memberId"));
		assertEquals("2001", Store.str(order, "goodId"));
		assertEquals("广东省广州市天河区天河路208号", Store.str(order, "address"));
		JsonObject wealth = store.find("memberWealth", "memberId", "1001");
		// Worked numbers: 1500 − 800 = 700 蜗币, 60.00 − 10 = 50.00 分享金, inventory 20 − 1 = 19.
		assertEquals("700", Store.str(wealth, "currency"));
		assertEquals("50.00", Store.str(wealth, "salary"));
		assertEquals("19", Store.str(store.find("exchangeGoods", "goodId", "2001"), "inventory"));
		// The edited address is also stored as the member's shipping address.
		assertEquals("广东省广州市天河区天河路208号", Store.str(store.find("exchangeAddresses", "memberId", "1001"), "address"));
	}

	@Test
	public void incompleteOrWrongAddressPlacesNoExchange() {
		SendGoodsAddressActivity address = openAddress();
		((EditText) address.findViewById(R.id.et_accept_name)).setText("");
		address.btnSaveAcceptMsg(null);
		waitUntil(() -> "请填写完整的收货信息".equals(lastToast()));
		((EditText) address.findViewById(R.id.et_accept_name)).setText("张伟");
		((EditText) address.findViewById(R.id.et_phone)).setText("0201234");
		address.btnSaveAcceptMsg(null);
		waitUntil(() -> "请输入正确的手机号码".equals(lastToast()));
		// Neither attempt may add an order or take coins: still 2 orders and 1500.
		assertEquals(2, backend.store().list("exchangeOrders").size());
		assertEquals("1500", Store.str(backend.store().find("memberWealth", "memberId", "1001"), "currency"));
	}

	/** Logs in, opens 我 and its 兑换商城 entry, and waits for the first page of goods. */
	static ExchangeNewActivity openShop(String account, String passwd) {
		MainFrameworkActivity main = loginToMain(account, passwd);
		main.findViewById(R.id.btn_main_menu_me).performClick();
		// The 我 page's exchange entry exists only after the tab switch has shown it.
		waitUntil(() -> main.findViewById(R.id.btn_me_exchange_center) != null);
		main.findViewById(R.id.btn_me_exchange_center).performClick();
		ExchangeNewActivity shop = follow();
		waitForFirstPage(goods(shop));
		return shop;
	}

	static PullToRefreshGridView goods(ExchangeNewActivity shop) {
		return shop.findViewById(R.id.pull_refresh_list_goods);
	}

	/** Taps a row of the shop and waits for its detail. */
	static ExchangeGoodsDetailActivity openGoods(ExchangeNewActivity shop, int i) {
		row(goods(shop), i).performClick();
		ExchangeGoodsDetailActivity detail = follow();
		// The name field starts with just its label 名称：, so longer text means the detail has
		// loaded.
		waitUntil(() -> text(detail, R.id.tv_goods_name).length() > "名称：".length());
		return detail;
	}

	private static SendGoodsAddressActivity openAddress() {
		ExchangeGoodsDetailActivity detail = openGoods(openShop("13800000001", "123456"), 0);
		detail.findViewById(R.id.btn_get_goods).performClick();
		SendGoodsAddressActivity address = follow();
		// Waits for the recipient name to be prefilled before the test reads or edits the form.
		waitUntil(() -> text(address, R.id.et_accept_name).length() > 0);
		return address;
	}
}
