package com.zalsanor.android.woo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawing and state shared by SlipButton and WooSlipButton: a rounded track (green when on, grey
 * when off) with a white knob at the right or left end. A tap flips the state and reports it
 * through {@link #onUserChanged(boolean)}; setChecked only sets it and may be called from any
 * thread.
 */
abstract class SlipSwitch extends View {
	private static final int COLOR_ON = Color.rgb(76, 190, 100);
	private static final int COLOR_OFF = Color.rgb(200, 200, 200);
	private static final int COLOR_KNOB_EDGE = Color.rgb(170, 170, 170);
	private static final float DEFAULT_WIDTH_DP = 52f;
	private static final float DEFAULT_HEIGHT_DP = 30f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();
	private final float mDensity;
	private volatile boolean mChecked;

	SlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		setClickable(true);
	}

	/** Sets the state without reporting it to the listener. */
	public void setChecked(boolean checked) {
		mChecked = checked;
		postInvalidate();
	}

	/** Called on the UI thread after a tap has flipped the state. */
	protected abstract void onUserChanged(boolean checked);

	@Override
	public boolean performClick() {
		mChecked = !mChecked;
		invalidate();
		onUserChanged(mChecked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (DEFAULT_WIDTH_DP * mDensity), widthMeasureSpec);
		int height = resolveSize((int) (DEFAULT_HEIGHT_DP * mDensity), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			return;
		}
		float radius = Math.min(right - left, bottom - top) / 2f;
		boolean checked = mChecked;

		mTrack.set(left, top, right, bottom);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(checked ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(mTrack, radius, radius, mPaint);

		float inset = 2f * mDensity;
		float knobRadius = Math.max(radius - inset, 1f);
		float cx = checked ? right - radius : left + radius;
		float cy = (top + bottom) / 2f;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, knobRadius, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mDensity);
		mPaint.setColor(COLOR_KNOB_EDGE);
		canvas.drawCircle(cx, cy, knobRadius, mPaint);
	}
}
