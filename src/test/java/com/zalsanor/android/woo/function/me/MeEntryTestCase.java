package com.zalsanor.android.woo.function.me;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;

/** Steps shared by the tests of the Me screen's entries: reaching a screen from the Me tab, reading its lists. */
public abstract class MeEntryTestCase extends WooTestCase {

	/** Logs in as 1001, opens the Me tab, taps the view with this id and returns the screen it opens. */
	protected static <T extends Activity> T openFromMe(int viewId) {
		return openFromMe(loginToMain(), viewId);
	}

	protected static <T extends Activity> T openFromMe(MainFrameworkActivity main, int viewId) {
		main.findViewById(R.id.btn_main_menu_me).performClick();
		waitUntil(() -> main.findViewById(viewId) != null);
		main.findViewById(viewId).performClick();
		return follow();
	}

	/** Without the loading header and footer. */
	protected static Adapter rows(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** Row i as the list draws it. */
	protected static View row(PullToRefreshListView list, int i) {
		return rows(list).getView(i, null, list.getRefreshableView());
	}

	/** The texts of each row, as the user reads them. */
	protected static List<List<String>> rowTexts(PullToRefreshListView list) {
		List<List<String>> texts = new ArrayList<List<String>>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			texts.add(visibleTexts(row(list, i)));
		}
		return texts;
	}

	/** Lets the 0.5 s pass after which a list screen asks for its first page (setRefreshing(true)). */
	protected static void firstPage() {
		advance(800);
	}

	/** The user pulls the list down and lets go: the first page again. */
	protected static void pullDown(PullToRefreshListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		for (int y = 25; y <= 1205; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50, 1205, 0));
	}

	/** The user scrolls to the last row and lets go: the next page. */
	protected static void scrollToEnd(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		int count = lv.getAdapter().getCount();
		list.onScroll(lv, 0, count, count);
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Runs the main looper for a second: long enough for a reply that changes nothing to have come. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
