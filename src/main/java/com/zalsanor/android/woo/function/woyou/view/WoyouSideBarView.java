package com.zalsanor.android.woo.function.woyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index for the woyou list: "@", A to Z and "#", evenly spaced from top to
 * bottom (the order PinyinComparator sorts the list in). Touching or sliding over a letter
 * highlights it, reports it to the listener (once per change of letter) and shows it in the
 * TextView given with {@link #setTextView(TextView)}; lifting the finger hides that TextView.
 */
public class WoyouSideBarView extends View {
	private static final String[] LETTERS = { "@", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private static final int COLOR_TEXT = Color.rgb(100, 100, 100);
	private static final int COLOR_SELECTED = Color.rgb(51, 153, 255);
	private static final int COLOR_TOUCHED_BACKGROUND = Color.argb(40, 0, 0, 0);

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;
	private OnTouchingLetterChangedListener mListener;
	private TextView mTextView;
	private int mSelected = -1;

	public WoyouSideBarView(Context context) {
		this(context, null);
	}

	public WoyouSideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** The TextView that shows the touched letter while a finger is on the bar. */
	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (24 * mDensity), widthMeasureSpec);
		int height = resolveSize((int) (LETTERS.length * 16 * mDensity), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mSelected >= 0) {
			canvas.drawColor(COLOR_TOUCHED_BACKGROUND);
		}
		float cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
		if (cellHeight <= 0) {
			return;
		}
		mPaint.setTextSize(Math.min(cellHeight * 0.8f, 14 * mDensity));
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		float baselineOffset = (cellHeight - metrics.ascent - metrics.descent) / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mSelected ? COLOR_SELECTED : COLOR_TEXT);
			mPaint.setFakeBoldText(i == mSelected);
			canvas.drawText(LETTERS[i], x, getPaddingTop() + cellHeight * i + baselineOffset, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			int index = letterAt(event.getY());
			if (index != mSelected) {
				mSelected = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextView != null) {
					mTextView.setText(LETTERS[index]);
					mTextView.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSelected = -1;
			if (mTextView != null) {
				mTextView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/** Index of the letter under y; positions above or below the bar give the first or last. */
	private int letterAt(float y) {
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height <= 0) {
			return 0;
		}
		int index = (int) ((y - getPaddingTop()) / height * LETTERS.length);
		return Math.max(0, Math.min(index, LETTERS.length - 1));
	}

	/** Receives the letter under the finger whenever it changes. */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
