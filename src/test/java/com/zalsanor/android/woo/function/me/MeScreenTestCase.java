package com.zalsanor.android.woo.function.me;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;

/** The 我 tab and its lists as a user reaches and moves them. */
public abstract class MeScreenTestCase extends WooTestCase {

	/** Logs in, opens the 我 tab and waits for its level bar to be filled in. */
	public static MainFrameworkActivity openMe(String account, String passwd, String rightLevelValue) {
		MainFrameworkActivity main = loginToMain(account, passwd);
		main.findViewById(R.id.btn_main_menu_me).performClick();
		waitUntil(() -> main.findViewById(R.id.tv_right_level_value) != null
				&& rightLevelValue.equals(text(main, R.id.tv_right_level_value)));
		return main;
	}

	/** Member 1001: level 3, the next needs 200. */
	public static MainFrameworkActivity openMe() {
		return openMe("13800000001", "123456", "200");
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for the first page, which a list asks for 0.5 s after it is shown, to bring n rows. */
	public static void waitForRows(PullToRefreshAdapterViewBase<?> list, int n) {
		advance(800);
		waitUntil(() -> rows(list) == n);
	}

	/** Runs the main looper for a second, long enough for the stand-in's replies to arrive. */
	public static void settle() {
		long end = System.currentTimeMillis() + 1000;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** The rows a list holds, without its pull header and footer. */
	public static int rows(PullToRefreshAdapterViewBase<?> list) {
		AbsListView view = (AbsListView) list.getRefreshableView();
		Adapter adapter = view.getAdapter();
		int extra = view instanceof ListView ? ((ListView) view).getHeaderViewsCount()
				+ ((ListView) view).getFooterViewsCount() : 0;
		return adapter == null ? 0 : adapter.getCount() - extra;
	}

	/** Row i (0-based) as the list draws it. */
	public static View row(PullToRefreshAdapterViewBase<?> list, int i) {
		AbsListView view = (AbsListView) list.getRefreshableView();
		int header = view instanceof ListView ? ((ListView) view).getHeaderViewsCount() : 0;
		return view.getAdapter().getView(i + header, null, view);
	}

	/** The user scrolls to the last row and stops: the list reports its last row seen. */
	public static void scrollToEnd(PullToRefreshAdapterViewBase<?> list) {
		AbsListView view = (AbsListView) list.getRefreshableView();
		int total = view.getAdapter().getCount();
		list.onScroll(view, total - 1, 1, total);
		list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
