package com.zalsanor.android.woo.function.crowd_fund;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.WooTestCase;

/** Screens as a user moves them: lists (wait, pull, read and tap rows, scroll to the end) and the share sheet. */
public abstract class CrowdTestCase extends WooTestCase {

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The rows a list holds, without its pull header and footer. */
	public static int rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The list asks for its first page 0.5 s after it is shown; waits for n rows to arrive. */
	public static void waitForRows(PullToRefreshListView list, int n) {
		advance(800);
		waitUntil(() -> !list.isRefreshing() && rows(list) == n);
	}

	/** The user pulls the list down to reload it; waits for n rows. */
	public static void pullForRows(PullToRefreshListView list, int n) {
		list.setRefreshing(true);
		advance(300);
		waitUntil(() -> !list.isRefreshing() && rows(list) == n);
	}

	/** The texts of row i (0-based) as the list draws it. */
	public static List<String> row(PullToRefreshListView list, int i) {
		return visibleTexts(rowView(list, i));
	}

	public static View rowView(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** Taps row i (0-based). */
	public static void tapRow(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		int position = i + lv.getHeaderViewsCount();
		lv.performItemClick(rowView(list, i), position, lv.getAdapter().getItemId(position));
	}

	/** The user scrolls to the last row and lets go; the list then holds n rows. */
	public static void scrollToEndForRows(PullToRefreshListView list, int n) {
		ListView lv = list.getRefreshableView();
		int total = lv.getAdapter().getCount();
		list.onScroll(lv, total - 1, 1, total);
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		long replied = System.currentTimeMillis() + 500; // the reply to the page asked for, even with no new rows
		waitUntil(() -> System.currentTimeMillis() > replied && !list.isRefreshing() && rows(list) == n);
	}

	/** Waits for the share sheet, picks a platform by its label and returns the labels it offered. */
	public static List<String> choosePlatform(String label) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		List<String> labels = Arrays.stream(shadowOf(sheet).getItems()).map(String::valueOf).collect(Collectors.toList());
		shadowOf(sheet).clickOnItem(labels.indexOf(label));
		ShadowAlertDialog.reset();
		return labels;
	}
}
