package com.zalsanor.android.woo.function.near;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.locks.LockSupport;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.WooTestCase;

import stubs.backend.Store;

/** Lists and texts of the near screens as a user sees and moves them. */
public abstract class NearTestCase extends WooTestCase {

	/** Lets ms go by on the looper's clock as in real time (replies on their way arrive meanwhile). */
	public static void pass(int ms) {
		for (int t = 0; t < ms; t += 20) {
			advance(20);
			LockSupport.parkNanos(20_000_000L);
		}
	}

	/** The rows a list holds, without its pull header and footer. */
	public static int rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Waits for the first page (asked for 0.5 s after the list is shown) to bring n rows. */
	public static void waitForRows(PullToRefreshListView list, int n) {
		pass(600);
		waitUntil(() -> rows(list) == n);
	}

	public static View rowView(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** The texts of row i (0-based) as the list draws it. */
	public static List<String> row(PullToRefreshListView list, int i) {
		return visibleTexts(rowView(list, i));
	}

	public static void tapRow(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		lv.performItemClick(rowView(list, i), i + lv.getHeaderViewsCount(), i);
	}

	/** The user scrolls to the last row and lets go: the list reports its last row visible, then idle. */
	public static void scrollToEnd(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		int total = lv.getAdapter().getCount();
		list.onScroll(lv, total - 1, 1, total);
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** How often the member got giveExp rule ruleId for the thing with this id. */
	public long rewards(String memberId, String ruleId, String id) {
		return backend.store().findAll("expLogs", "memberId", memberId).stream()
				.filter(log -> ruleId.equals(Store.str(log, "ruleId")) && id.equals(Store.str(log, "id"))).count();
	}
}
