package com.zalsanor.android.woo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off switch that reports taps to a {@link WooOnChangedListener}; otherwise the same as
 * SlipButton.
 */
public class WooSlipButton extends SlipSwitch {
	private WooOnChangedListener mListener;

	public WooSlipButton(Context context) {
		this(context, null);
	}

	public WooSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListener(WooOnChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onUserChanged(boolean checked) {
		if (mListener != null) {
			mListener.WooOnChanged(checked);
		}
	}
}
