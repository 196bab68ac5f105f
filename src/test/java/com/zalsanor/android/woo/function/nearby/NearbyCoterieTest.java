/*
 * Drives the nearby-coteries fragment through Robolectric against the stub backend, hosting a
 * fresh NearbyFragment each time and reading its pull-to-refresh list row by row.
 * showNearbyCoteries is the shared entry point: login must come first and the location client must
 * be started before the fragment is hosted, because without a position the list stays empty, as
 * filtersAndAMissingPosition checks. coterieList and names are package-visible, so other tests can
 * read rows the same way. The tests cover the default distance order, following and unfollowing
 * against the store's attention records, opening a coterie, and how the status, distance and class
 * filters narrow the list.
 */
package com.zalsanor.android.woo.function.nearby;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.coterie.activity.CoterieHomeActivity;
import com.zalsanor.android.woo.function.home.OtherScreensTestCase;
import com.zalsanor.android.woo.function.nearby.fragment.NearbyFragment;

/** Nearby coteries: the list by distance, its filters, following a coterie. */
public class NearbyCoterieTest extends OtherScreensTestCase {

	/** Logs in, takes a position as the mall home does, and shows the nearby page once its list is loaded. */
	public static ListView showNearbyCoteries() {
		loginToMain();
		// Starting the client before the fragment is hosted gives the fragment a position to query
		// with.
		WooApplication.getInstance().mLocationClient.start();
		ListView list = coterieList(host(new NearbyFragment()));
		// Rows arrive asynchronously from the stub backend, so the caller gets the list only once
		// at least one row is drawn.
		waitUntil(() -> !rows(list).isEmpty());
		return list;
	}

	/**
	 * The fragment's list sits inside a PullToRefreshListView, and its inner ListView holds the
	 * rows and the empty view.
	 */
	static ListView coterieList(FragmentActivity host) {
		return ((PullToRefreshListView) host.findViewById(R.id.pull_refresh_list_nearby_coterie)).getRefreshableView();
	}

	/**
	 * Reads each drawn row's name in list order, so comparing with a list of names also checks the
	 * sort order.
	 */
	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (View row : rows(list)) {
			names.add(text(row, R.id.tv_nearby_coterie_item_name));
		}
		return names;
	}

	@Test
	public void nearbyCoteriesAreListedByDistanceFollowedAndOpened() {
		ListView list = showNearbyCoteries();
		// The default order is nearest first.
		assertEquals(Arrays.asList("老北京炸酱面馆", "东单24小时便利店", "金鱼胡同花店", "王府井欢唱KTV"), names(list));
		assertEquals("东城区", text(list.getRootView(), R.id.btn_nearby_title_location));
		// Row 2 shows the closed status, which the status filter later removes.
		assertEquals("休息中", text(rows(list).get(2), R.id.tv_nearby_coterie_item_business));
		// 167 m away, well within its 3 km service range
		assertEquals("167m以内", text(rows(list).get(0), R.id.tv_nearby_coterie_item_distance));
		assertEquals(View.GONE, rows(list).get(0).findViewById(R.id.tv_nearby_coterie_item_outside).getVisibility());

		int follow = R.id.btn_nearby_coterie_item_attention;
		expectToast("关注成功", () -> rows(list).get(1).findViewById(follow).performClick());
		assertEquals("已关注", text(rows(list).get(1), follow));
		// The store already holds one attention for circle 2002, the coterie on row 1, so
		// following adds a second record and unfollowing brings the count back to one, with the
		// button label flipping at each step.
		assertEquals(2, backend.store().findAll("circleAttentions", "circleId", "2002").size());
		expectToast("取消关注", () -> rows(list).get(1).findViewById(follow).performClick());
		assertEquals("+关注", text(rows(list).get(1), follow));
		assertEquals(1, backend.store().findAll("circleAttentions", "circleId", "2002").size());

		// Clicking the row's inner layout opens the coterie home, and the intent carries the
		// coterie id and store id as int extras, read back with 0 as the absent default.
		rows(list).get(0).findViewById(R.id.rLayout_nearby_coterie_item).performClick();
		Intent opened = nextStarted();
		assertEquals(CoterieHomeActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(2001, opened.getIntExtra("coterieId", 0));
		assertEquals(3001, opened.getIntExtra("storeId", 0));
	}

	@Test
	public void filtersAndAMissingPosition() {
		// logged in, but the main screen (whose card home asks for a fix) not shown yet: no position
		typeAndLogin(showLoginForm(), "13800000001", "123456");
		// Waiting for the started intent marks the login as done without the main screen ever
		// being created.
		waitUntil(() -> nextStarted() != null);
		ListView empty = coterieList(host(new NearbyFragment()));
		// Waiting for the loading dialog to close means the empty list is the answer, not a
		// request still pending.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(rows(empty).isEmpty());
		assertEquals(View.VISIBLE, empty.getEmptyView().getVisibility());

		// With the client started, a second fragment instance gets all four rows.
		WooApplication.getInstance().mLocationClient.start();
		FragmentActivity host = host(new NearbyFragment());
		ListView list = coterieList(host);
		waitUntil(() -> rows(list).size() == 4);

		// Opening the status panel and picking the second status entry drops the closed coteries.
		host.findViewById(R.id.tv_nearby_coterie_filter_status).performClick();
		host.findViewById(R.id.tv_nearby_coterie_business_status_2).performClick();
		waitUntil(() -> names(list).contains("东单24小时便利店"));
		assertTrue(!names(list).contains("金鱼胡同花店") && !names(list).contains("王府井欢唱KTV"));

		ListView distances = (ListView) host.findViewById(R.id.lv_nearby_coterie_distance_sort);
		// Distance entry 0 narrows the radius so only the two nearest remain.
		distances.performItemClick(null, 0, 0);
		waitUntil(() -> names(list).equals(Arrays.asList("老北京炸酱面馆", "东单24小时便利店")));

		host.findViewById(R.id.tv_nearby_coterie_filter_class).performClick();
		ListView parents = (ListView) host.findViewById(R.id.lv_nearby_coterie_parent_class);
		ListView subs = (ListView) host.findViewById(R.id.lv_nearby_coterie_subclass);
		// Parent class 1 with subclass 3 matches nothing, so the screen toasts, hides the class
		// panel and empties the list instead of keeping the old rows.
		parents.performItemClick(null, 1, 1);
		expectToast("没有更多了", () -> subs.performItemClick(null, 3, 3));
		assertEquals(View.GONE, host.findViewById(R.id.lLayout_nearby_coterie_class).getVisibility());
		assertTrue(rows(list).isEmpty());
		// Widening to distance entry 3 under the same class brings in the farthest coterie, the
		// only one of that class.
		distances.performItemClick(null, 3, 3);
		waitUntil(() -> names(list).equals(Arrays.asList("王府井欢唱KTV")));

		// Going back to parent 0 and subclass 0 while the wide distance stays selected leaves only
		// the first coterie.
		parents.performItemClick(null, 0, 0);
		subs.performItemClick(null, 0, 0);
		waitUntil(() -> names(list).equals(Arrays.asList("老北京炸酱面馆")));
	}
}
