package com.zalsanor.android.woo.function.exchange;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.zalsanor.android.woo.WooTestCase;

/** The exchange screens as a user moves them: wait for the first page, scroll to the end, read and tap rows. */
public abstract class ExchangeTestCase extends WooTestCase {

	/** Lets the screen's delayed setRefreshing(true) run (it loads the first page) and waits for that page. */
	public static void waitForFirstPage(PullToRefreshAdapterViewBase<? extends AbsListView> ptr) {
		advance(800);
		waitUntil(() -> rows(ptr) > 0 && ptr.getRefreshableView().getChildCount() > 2);
	}

	/** The rows shown, without a list's pull header and footer. */
	public static int rows(PullToRefreshAdapterViewBase<? extends AbsListView> ptr) {
		AbsListView view = ptr.getRefreshableView();
		Adapter adapter = view.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int extras = view instanceof android.widget.ListView ? ((android.widget.ListView) view).getHeaderViewsCount()
				+ ((android.widget.ListView) view).getFooterViewsCount() : 0;
		return adapter.getCount() - extras;
	}

	/** The view of row i (0-based) as the list draws it. */
	public static View row(PullToRefreshAdapterViewBase<? extends AbsListView> ptr, int i) {
		AbsListView view = ptr.getRefreshableView();
		int position = i + header(view);
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	/** Taps row i (0-based) of a list whose rows have no click listener of their own. */
	public static void tapRow(PullToRefreshAdapterViewBase<? extends AbsListView> ptr, int i) {
		AbsListView view = ptr.getRefreshableView();
		int position = i + header(view);
		view.performItemClick(row(ptr, i), position, view.getAdapter().getItemId(position));
	}

	/** The user scrolls to the last row and lets go there. */
	public static void scrollToEnd(PullToRefreshAdapterViewBase<? extends AbsListView> ptr) {
		AbsListView view = ptr.getRefreshableView();
		int total = view.getAdapter().getCount();
		ptr.onScroll(view, total - 1, 1, total);
		ptr.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs the looper for a while, so that replies to the calls the app made have come back. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** Waits for the app to start an activity and returns its Intent (without starting it). */
	public static Intent awaitStarted() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int header(AbsListView view) {
		return view instanceof android.widget.ListView ? ((android.widget.ListView) view).getHeaderViewsCount() : 0;
	}
}
