/*
 * Draws the image with rounded corners. onDraw renders the normal ImageView content into an
 * offscreen layer. It then paints an inverse-filled rounded-rectangle path with a DST_OUT paint,
 * so every pixel outside the padded area's rounded corners is erased before the layer is
 * composited back.
 */
package com.zalsanor.android.woo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image has rounded corners (8dp radius), cut along the padding edge.
 */
public class RoundRectImageView extends ImageView {
	private static final float CORNER_RADIUS_DP = 8f;

	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mMaskPath = new Path();
	private final RectF mRect = new RectF();
	private final float mRadius;

	public RoundRectImageView(Context context) {
		this(context, null);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Radius in pixels; at density 2 it is 8 × 2 = 16 px.
		mRadius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
		// Everything outside the rounded rectangle is erased from the layer the image is drawn into.
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		if (mRect.width() <= 0 || mRect.height() <= 0) {
			return;
		}
		// The layer isolates the image, so DST_OUT clears only its pixels and not the views drawn
		// behind this one.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		mMaskPath.reset();
		mMaskPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// Inverse fill makes the path cover everything outside the rounded rectangle, which is the
		// area to erase.
		mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(mMaskPath, mMaskPaint);
		canvas.restoreToCount(layer);
	}
}
