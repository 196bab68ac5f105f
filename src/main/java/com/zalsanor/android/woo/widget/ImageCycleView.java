package com.zalsanor.android.woo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one image per page, swiped sideways, with a row of dots at the bottom that
 * marks the current page. With more than one image it moves on to the next page every 3 seconds
 * (wrapping round) while it is attached to a window and not being touched. Loading each image
 * and handling clicks is left to the {@link ImageCycleViewListener}.
 */
public class ImageCycleView extends FrameLayout {
	private static final long CYCLE_DELAY_MS = 3000;
	private static final int DOT_COLOR_FOCUSED = Color.rgb(255, 154, 20);
	private static final int DOT_COLOR_NORMAL = Color.argb(160, 255, 255, 255);

	private final ViewPager mPager;
	private final LinearLayout mIndicators;
	private final float mDensity;
	private int mCount;
	private boolean mAttached;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			if (mCount > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mCount, true);
			}
			scheduleCycle();
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;

		mPager = new ViewPager(context);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicators(position);
			}
		});
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mIndicators = new LinearLayout(context);
		mIndicators.setOrientation(LinearLayout.HORIZONTAL);
		mIndicators.setGravity(Gravity.CENTER);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		indicatorParams.bottomMargin = dp(8);
		addView(mIndicators, indicatorParams);
	}

	/**
	 * Replaces the pages with one page per URL (a null list clears them) and shows the first. The
	 * listener loads each URL into its page's ImageView and gets the page clicks.
	 */
	public void setImageResources(ArrayList<String> imageUrls, ImageCycleViewListener listener) {
		List<String> urls = new ArrayList<String>();
		if (imageUrls != null) {
			urls.addAll(imageUrls);
		}
		mCount = urls.size();

		mIndicators.removeAllViews();
		// A single image needs no page marks.
		if (mCount > 1) {
			for (int i = 0; i < mCount; i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
				params.leftMargin = dp(3);
				params.rightMargin = dp(3);
				mIndicators.addView(dot, params);
			}
		}

		mPager.setAdapter(new CycleAdapter(urls, listener));
		updateIndicators(0);
		scheduleCycle();
	}

	private void updateIndicators(int selected) {
		for (int i = 0; i < mIndicators.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == selected ? DOT_COLOR_FOCUSED : DOT_COLOR_NORMAL);
			mIndicators.getChildAt(i).setBackgroundDrawable(shape);
		}
	}

	private void scheduleCycle() {
		removeCallbacks(mCycleTask);
		if (mAttached && mCount > 1) {
			postDelayed(mCycleTask, CYCLE_DELAY_MS);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// No automatic page change while a finger is on the banner.
			removeCallbacks(mCycleTask);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scheduleCycle();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		scheduleCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		mAttached = false;
		removeCallbacks(mCycleTask);
		super.onDetachedFromWindow();
	}

	private int dp(float value) {
		return (int) (value * mDensity + 0.5f);
	}

	/** Fills and answers the banner pages. */
	public interface ImageCycleViewListener {
		/** Loads imageURL into the page's imageView. */
		void displayImage(String imageURL, ImageView imageView);

		/** The page at position was clicked. */
		void onImageClick(int position, View imageView);
	}

	private static class CycleAdapter extends PagerAdapter {
		private final List<String> mUrls;
		private final ImageCycleViewListener mListener;

		CycleAdapter(List<String> urls, ImageCycleViewListener listener) {
			mUrls = urls;
			mListener = listener;
		}

		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(position, v);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (mListener != null) {
				mListener.displayImage(mUrls.get(position), imageView);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
