/*
 * Hides the soft keyboard opened for an EditText through the input method service, with static
 * calls only.
 */
package com.zalsanor.android.woo.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具类
 */
public class KeyBoardUtils {

	private KeyBoardUtils() {
	}

	/**
	 * 关闭输入框的软键盘
	 */
	public static void closeKeybord(Context context, EditText editText) {
		// A missing service is skipped, so the call does nothing instead of failing.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
