/*
 * Shows the exchange rules as a single image that animates in with the add_image_bottom_top
 * animation; btnBack closes the screen.
 */
package com.zalsanor.android.woo.function.exchange.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalsanor.android.woo.R;

/**
 * 兑换规则类
 */
public class ExchangeRuleActivity extends Activity {
	
	private ImageView ivRule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_rule);
		
		ivRule = (ImageView) findViewById(R.id.iv_exchange_rule);
		
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.add_image_bottom_top);
		// setAnimation attaches the animation rather than starting it, so it plays once the view
		// is drawn.
		ivRule.setAnimation(animation);
		ivRule.setImageResource(R.drawable.exchange_rule);
	}
	
	public void btnBack(View v){
		finish();
	}
}
