/*
 * Switch that forwards the new state of each tap to one settable listener; setChecked from
 * SlipSwitch changes the state without reaching it.
 */
package com.zalsanor.android.woo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off switch that reports taps to an {@link OnChangedListener}.
 */
public class SlipButton extends SlipSwitch {
	private OnChangedListener mListener;

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onUserChanged(boolean checked) {
		// With no listener set, taps still flip the switch.
		if (mListener != null) {
			mListener.OnChanged(checked);
		}
	}
}
