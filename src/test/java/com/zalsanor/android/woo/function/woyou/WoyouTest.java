/*
 * Opens the nearby woo friend list, the woyou screen and the fans screen, before and after login.
 * Checks that each shows no rows with its own empty text, and which of them raise a loading
 * dialog.
 */
package com.zalsanor.android.woo.function.woyou;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.home.OtherScreensTestCase;
import com.zalsanor.android.woo.function.nearby.fragment.NearbyWoyouFragment;
import com.zalsanor.android.woo.function.woyou.activity.WofenActivity;
import com.zalsanor.android.woo.function.woyou.activity.WoyouActivity;

/**
 * Nearby woo friends, my woyou list, my fans. Their server methods are empty in this version: nothing is asked
 * of the server, so the lists stay empty (and the woyou and fans loading dialogs stay up).
 */
public class WoyouTest extends OtherScreensTestCase {

	/**
	 * Each list is a pull-to-refresh view; its rows and empty view belong to the inner ListView.
	 */
	static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	@Test
	public void woyouScreensShowNoData() {
		ListView nearby = list(host(new NearbyWoyouFragment()).getWindow().getDecorView(), R.id.pull_refresh_list_nearby_woyou);
		assertTrue(rows(nearby).isEmpty());
		assertEquals("暂无数据", ((TextView) nearby.getEmptyView()).getText().toString());
		start(WofenActivity.class);
		assertNull("no member, no loading", ShadowDialog.getLatestDialog());

		loginToMain();
		WoyouActivity woyou = start(WoyouActivity.class);
		// After login, the woyou screen's loading dialog is the latest dialog and is showing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		((EditText) woyou.findViewById(R.id.et_woyou_search)).setText("li");
		View bar = woyou.findViewById(R.id.sbar_woyou);
		long t = SystemClock.uptimeMillis();
		// A press on the side bar near its top edge, at x 5 and y 1, shows "@" in the overlay.
		// With a search text set, the list still has no rows.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 1, 0));
		assertEquals("@", text(woyou, R.id.tv_woyou_show_alphabet));
		assertEquals(0, ((ListView) woyou.findViewById(R.id.lv_woyou)).getAdapter().getCount());

		WofenActivity fans = start(WofenActivity.class);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ListView fanList = list(fans.getWindow().getDecorView(), R.id.pull_refresh_list_wofen);
		assertTrue(rows(fanList).isEmpty());
		assertEquals("还没有粉客", ((TextView) fanList.getEmptyView()).getText().toString());
	}
}
