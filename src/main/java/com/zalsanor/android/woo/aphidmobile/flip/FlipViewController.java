package com.zalsanor.android.woo.aphidmobile.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Page container fed by an {@link Adapter}: it shows one page (the adapter's view for the
 * current position) at a time and turns to the next or previous page on a swipe along its
 * orientation ({@link #HORIZONTAL}: right-to-left for the next page; {@link #VERTICAL}:
 * bottom-to-top). The new page slides in. Changes reported by the adapter redraw the current
 * page; if the current position no longer exists, the last page is shown.
 */
public class FlipViewController extends FrameLayout {
	public static final int VERTICAL = 0;
	public static final int HORIZONTAL = 1;

	private static final long FLIP_DURATION_MS = 250;

	private final int mOrientation;
	private final int mTouchSlop;
	private Adapter mAdapter;
	private View mPage;
	private int mPosition;
	private boolean mPaused;

	private float mDownX;
	private float mDownY;
	private boolean mSwiping;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage(mPosition, 0);
		}

		@Override
		public void onInvalidated() {
			showPage(mPosition, 0);
		}
	};

	public FlipViewController(Context context, int orientation) {
		super(context);
		mOrientation = orientation == VERTICAL ? VERTICAL : HORIZONTAL;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		showPage(0, 0);
	}

	/** Shows the current page again after {@link #onPause()}. */
	public void onResume() {
		mPaused = false;
		showPage(mPosition, 0);
	}

	/** Stops a running page animation and ignores swipes until {@link #onResume()}. */
	public void onPause() {
		mPaused = true;
		mSwiping = false;
		if (mPage != null) {
			mPage.clearAnimation();
		}
	}

	/**
	 * Puts the adapter's view for position (clamped to the pages there are) on screen. direction
	 * 1 slides it in from the end, -1 from the start, 0 shows it without animation.
	 */
	private void showPage(int position, int direction) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0) {
			removeAllViews();
			mPage = null;
			mPosition = 0;
			return;
		}
		mPosition = Math.max(0, Math.min(position, count - 1));
		View old = mPage;
		mPage = mAdapter.getView(mPosition, direction == 0 ? old : null, this);
		if (mPage != old) {
			removeAllViews();
			addView(mPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (direction != 0 && !mPaused) {
			mPage.startAnimation(slideIn(direction));
		}
	}

	private Animation slideIn(int direction) {
		float from = direction > 0 ? 1f : -1f;
		TranslateAnimation move = mOrientation == HORIZONTAL
				? new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0)
				: new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, 0);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(move);
		set.addAnimation(new AlphaAnimation(0.3f, 1f));
		set.setDuration(FLIP_DURATION_MS);
		return set;
	}

	/** Distance moved along the flip axis since the finger went down. */
	private float travel(MotionEvent ev) {
		return mOrientation == HORIZONTAL ? ev.getX() - mDownX : ev.getY() - mDownY;
	}

	/** Distance moved across the flip axis since the finger went down. */
	private float crossTravel(MotionEvent ev) {
		return mOrientation == HORIZONTAL ? ev.getY() - mDownY : ev.getX() - mDownX;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mPaused) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(travel(ev)) > mTouchSlop
					&& Math.abs(travel(ev)) > Math.abs(crossTravel(ev))) {
				mSwiping = true;
			}
			break;
		default:
			break;
		}
		return mSwiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPaused) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no page view took the touch.
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(travel(ev)) > mTouchSlop) {
				mSwiping = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mSwiping) {
				float distance = travel(ev);
				if (distance < 0) {
					flipTo(mPosition + 1, 1);
				} else if (distance > 0) {
					flipTo(mPosition - 1, -1);
				}
			}
			mSwiping = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			return true;
		default:
			return true;
		}
	}

	private void flipTo(int position, int direction) {
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		showPage(position, direction);
	}
}
