package com.zalsanor.android.woo.function.exchange.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller for goods pictures. The detail screens only declare a field of this type
 * (they show their pictures in an ImageCycleView), so it adds nothing to HorizontalScrollView.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
