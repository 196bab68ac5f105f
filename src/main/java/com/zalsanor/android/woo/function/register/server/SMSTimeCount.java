/*
 * Counts down the wait before another SMS code can be requested. On each tick it locks a button
 * and shows the remaining whole seconds. When the count ends, it restores the button's original
 * label and makes it clickable again.
 */
package com.zalsanor.android.woo.function.register.server;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zalsanor.android.woo.R;

public class SMSTimeCount extends CountDownTimer {
	
	private Context mContext;
	private Button mBtn;
	
	/**
	 * This constructor sets no context or button, and onTick and onFinish dereference both, so
	 * only the four-argument constructor gives a usable timer.
	 */
	public SMSTimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	
	public SMSTimeCount(final Context context, final  Button btn, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.mContext = context;
		this.mBtn = btn;
	}

	@Override
	public void onFinish() {
		mBtn.setText(mContext.getString(R.string.register_get_identify));
		mBtn.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mBtn.setClickable(false);
		// Integer division truncates: with 59500 ms left, the label shows 59.
		mBtn.setText(millisUntilFinished / 1000L + "秒后可重新发送");
	}

}
