/*
 * Opens the feature flip-book from the me screen and swipes through its pages. showsPage tells
 * which page is on screen by downloading that page's picture from the server and comparing its
 * top-left pixel with the bitmap the view shows. swipeLeft builds a synthetic right-to-left drag
 * that FlipViewController takes as a turn to the next page. The test expects five pages and no
 * turn past the last one.
 */
package com.zalsanor.android.woo.function.me;

import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.aphidmobile.flip.FlipViewController;
import com.zalsanor.android.woo.function.me.activity.FlipHorizontalLayoutActivity;

/** The feature-introduction flip-book. */
public class FlipBookTest extends MeEntryTestCase {

	/**
	 * %d takes the 1-based page number.
	 */
	private static final String PAGE = "http://www.appserver.example:8080/Public/Upload/Introduce/fun_%d_j.jpg";

	@Test
	public void flipBookShowsTheFeaturePagesOneByOne() {
		FlipHorizontalLayoutActivity book = openFromMe(R.id.btn_woo_function);
		// The flip view is the first child of the activity's content view.
		FlipViewController flip = (FlipViewController) ((ViewGroup) book.findViewById(android.R.id.content)).getChildAt(0);
		waitUntil(() -> showsPage(flip, 1));
		for (int page = 2; page <= 5; page++) {
			swipeLeft(flip);
			int expected = page;
			// A fresh, effectively final copy, since the lambda cannot capture the changing loop
			// variable.
			waitUntil(() -> showsPage(flip, expected));
		}
		swipeLeft(flip); // no sixth page
		assertTrue(showsPage(flip, 5));
		book.btnBack(null);
		assertTrue(book.isFinishing());
	}

	/** Whether the page on screen shows the picture of introduction page n (1-based) as the server sends it. */
	private static boolean showsPage(FlipViewController flip, int n) {
		// Only a single attached page counts; any other count reads as not yet showing a page.
		if (flip.getChildCount() != 1) {
			return false;
		}
		Drawable shown = ((ImageView) flip.getChildAt(0).findViewById(R.id.image)).getDrawable();
		if (!(shown instanceof BitmapDrawable)) {
			return false;
		}
		try (InputStream in = new URL(String.format(PAGE, n)).openStream()) {
			// One pixel tells the pages apart only if they differ in that corner; a failed
			// download fails the test.
			return BitmapFactory.decodeStream(in).getPixel(0, 0) == ((BitmapDrawable) shown).getBitmap().getPixel(0, 0);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** A swipe from right to left across the book (to the next page). */
	private static void swipeLeft(FlipViewController flip) {
		long t = SystemClock.uptimeMillis();
		// Down at x 600, then ten moves of 50 px left every 20 ms reach x 100 at t+200, and up at
		// x 100 at t+220: a 500 px drag in 220 ms.
		flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 400, 0));
		for (int i = 1; i <= 10; i++) {
			flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 600 - 50 * i, 400, 0));
		}
		flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 400, 0));
	}
}
