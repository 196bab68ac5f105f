/*
 * Walks from the nearby-coterie list into coterie homes. One home has full shop details and three
 * goods, one has no phone, logo or goods, and one belongs to a circle deleted from the store
 * before it opens. Following is checked in the home, in the store, and in the nearby row that
 * stays alive behind it.
 */
package com.zalsanor.android.woo.function.coterie;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.coterie.activity.CoterieHomeActivity;
import com.zalsanor.android.woo.function.home.OtherScreensTestCase;
import com.zalsanor.android.woo.function.nearby.NearbyCoterieTest;
import com.zalsanor.android.woo.function.shop.activity.ShopActivity;

/** The coterie home: its shop's details and goods (or what it lacks), follow, dial, a goods page. */
public class CoterieHomeTest extends OtherScreensTestCase {

	/**
	 * Taps a nearby row's body and starts the activity the app requests.
	 */
	static CoterieHomeActivity openFromNearby(ListView list, int row) {
		rows(list).get(row).findViewById(R.id.rLayout_nearby_coterie_item).performClick();
		return follow();
	}

	static PullToRefreshGridView goods(CoterieHomeActivity home) {
		return (PullToRefreshGridView) home.findViewById(R.id.pull_refresh_grid_coterie_goods);
	}

	@Test
	public void coterieHomeShowsItsShopAndGoodsFollowsAndDials() {
		ListView list = NearbyCoterieTest.showNearbyCoteries();
		CoterieHomeActivity home = openFromNearby(list, 0);
		GridView grid = goods(home).getRefreshableView();
		// Goods load after the home itself; three is the seeded count for this coterie.
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		assertEquals("老北京炸酱面馆", text(home, R.id.tv_coterie_home_title_coterie_name));
		assertEquals("2人", text(home, R.id.tv_coterie_home_wofen));
		assertEquals("10:00 ~ 21:30", text(home, R.id.tv_coterie_home_business_time));
		assertEquals("22.00", text(grid.getAdapter().getView(0, null, grid), R.id.tv_coterie_home_item_price));

		expectToast("关注成功", () -> home.findViewById(R.id.btn_coterie_home_attention).performClick());
		assertEquals("已关注", text(home, R.id.btn_coterie_home_attention));
		// Three follow records for circle 2001 after this follow.
		assertEquals(3, backend.store().findAll("circleAttentions", "circleId", "2001").size());
		// The nearby list updates its row too.
		assertEquals("已关注", text(rows(list).get(0), R.id.btn_nearby_coterie_item_attention));

		home.findViewById(R.id.tv_coterie_home_telephone).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01065123456", dial.getDataString());

		// Pulling for more goods when the server has none shows this toast.
		expectToast("没有更多了", () -> pullDown(goods(home)));
		// Taps the second goods item; its page opens in ShopActivity's WebView.
		grid.performItemClick(null, 1, 1);
		ShopActivity shop = follow();
		assertEquals("http://www.mall-site.example/wap/index.php?act=goods&op=index&goods_commonid=102",
				loaded((WebView) shop.findViewById(R.id.wv_shop)));

		CoterieHomeActivity[] opened = new CoterieHomeActivity[1];
		// Opening this home itself triggers the toast, so the result is passed out through a
		// one-element array.
		expectToast("没有更多了", () -> opened[0] = openFromNearby(list, 3));
		CoterieHomeActivity ktv = opened[0];
		assertEquals("王府井欢唱KTV", text(ktv, R.id.tv_coterie_home_title_coterie_name));
		assertEquals(" 未设置", text(ktv, R.id.tv_coterie_home_telephone));
		assertEquals(View.INVISIBLE, ktv.findViewById(R.id.tv_coterie_home_business_logo).getVisibility());
		assertEquals(0, goods(ktv).getRefreshableView().getAdapter().getCount());

		// With circle 2004 gone, the home opened from row 2 gets an error and keeps its default
		// title.
		backend.store().remove("circles", backend.store().find("circles", "circleId", "2004"));
		CoterieHomeActivity gone = openFromNearby(list, 2);
		waitUntil(() -> "服务器断开连接".equals(lastToast()));
		assertEquals("商家主页", text(gone, R.id.tv_coterie_home_title_coterie_name));
	}
}
