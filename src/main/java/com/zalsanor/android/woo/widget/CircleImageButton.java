package com.zalsanor.android.woo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image that takes clicks once a click listener is set (or the layout makes it clickable), so a row that
 * holds one still gets its own item clicks.
 */
public class CircleImageButton extends CircleImageView {

	public CircleImageButton(Context context) {
		this(context, null);
	}

	public CircleImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
