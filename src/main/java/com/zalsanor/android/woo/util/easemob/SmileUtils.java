package com.zalsanor.android.woo.util.easemob;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zalsanor.android.woo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoticon codes in chat text into pictures. A code is "[ee_N]" with N from 1 to 35 and
 * is drawn with the drawable ee_N. Other text, and codes whose drawable cannot be loaded, stay
 * as they are.
 */
public class SmileUtils {
	private static final int[] SMILES = { R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3,
			R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6, R.drawable.ee_7, R.drawable.ee_8,
			R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12,
			R.drawable.ee_13, R.drawable.ee_14, R.drawable.ee_15, R.drawable.ee_16,
			R.drawable.ee_17, R.drawable.ee_18, R.drawable.ee_19, R.drawable.ee_20,
			R.drawable.ee_21, R.drawable.ee_22, R.drawable.ee_23, R.drawable.ee_24,
			R.drawable.ee_25, R.drawable.ee_26, R.drawable.ee_27, R.drawable.ee_28,
			R.drawable.ee_29, R.drawable.ee_30, R.drawable.ee_31, R.drawable.ee_32,
			R.drawable.ee_33, R.drawable.ee_34, R.drawable.ee_35 };
	private static final Pattern SMILE_CODE = Pattern.compile("\\[ee_(\\d{1,2})\\]");
	/** Emoticon size in dp. */
	private static final int SMILE_SIZE_DP = 20;

	private SmileUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Returns text (null reads as "") with every known emoticon code shown as its picture, for
	 * TextView.setText(..., BufferType.SPANNABLE).
	 */
	public static Spannable getSmiledText(Context context, String text) {
		Spannable spannable = new SpannableString(text == null ? "" : text);
		Resources resources = context.getResources();
		int size = (int) (SMILE_SIZE_DP * resources.getDisplayMetrics().density + 0.5f);
		Matcher matcher = SMILE_CODE.matcher(spannable);
		while (matcher.find()) {
			int number = Integer.parseInt(matcher.group(1));
			if (number < 1 || number > SMILES.length) {
				continue;
			}
			Drawable drawable;
			try {
				drawable = resources.getDrawable(SMILES[number - 1]);
			} catch (Resources.NotFoundException e) {
				continue;
			}
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
