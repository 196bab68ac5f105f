package com.zalsanor.android.woo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cut to a circle. The circle is the largest one that fits
 * inside the padding, centred. Unless the layout sets android:scaleType, the image is
 * centre-cropped so that it fills the circle.
 */
public class CircleImageView extends ImageView {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mMaskPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
			setScaleType(ScaleType.CENTER_CROP);
		}
		// Everything outside the circle is erased from the layer the image is drawn into.
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		mMaskPath.reset();
		mMaskPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, Path.Direction.CW);
		mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(mMaskPath, mMaskPaint);
		canvas.restoreToCount(layer);
	}
}
