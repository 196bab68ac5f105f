/*
 * Adds a tap-to-clear icon in the right compound-drawable slot and shows it only while the field
 * is focused and non-empty. init picks the icon once and sizes it. Text changes and focus changes
 * both call updateClearIcon, and onTouchEvent clears the text when a touch is lifted over the
 * icon.
 */
package com.zalsanor.android.woo.function.woyou.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end. The icon shows while the field has focus and
 * holds text; a tap on it empties the field. The icon is the layout's drawableRight, or the
 * platform's clear icon when the layout sets none.
 */
public class ClearEditText extends EditText {
	/**
	 * Kept even while removed from the right slot, so its bounds stay available for the hit test.
	 */
	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		super(context);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			int size = getLineHeight();
			// setCompoundDrawables uses the bounds as given, so the fallback icon is sized to one
			// text line or it would not show.
			mClearDrawable.setBounds(0, 0, size, size);
		} else if (mClearDrawable.getBounds().isEmpty()) {
			mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
					mClearDrawable.getIntrinsicHeight());
		}
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateClearIcon();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		updateClearIcon();
	}

	private void updateClearIcon() {
		boolean show = hasFocus() && length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		Drawable wanted = show ? mClearDrawable : null;
		// Resets the drawables only when the wanted icon differs, not on every keystroke.
		if (drawables[2] != wanted) {
			setCompoundDrawables(drawables[0], drawables[1], wanted, drawables[3]);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// Focus changes fire no text watcher, so the icon is updated here too.
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int iconLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
			// Example: width 400, right padding 10 and icon width 48 give a hit range of x from
			// 342 to 390; setText("") then fires the watcher, which hides the icon.
			if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
				setText("");
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
