/*
 * Shows a fixed image of the withdrawal rules, which slides in with an animation, and closes when
 * the back button is tapped.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalsanor.android.woo.R;

/**
 * 提现规则
 */
public class ExtractRuleActivity extends Activity {

	private ImageView ivRule;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extract_rule);
		
		ivRule=(ImageView) findViewById(R.id.iv_rule);
		
		Animation am=AnimationUtils.loadAnimation(this, R.anim.add_image_bottom_top);
		// The animation is attached before the image is set, so the rule image runs it when the
		// view is first drawn.
		ivRule.setAnimation(am);
		ivRule.setImageResource(R.drawable.share_money_rule);
	}

	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void btnBack(View view)
	{
		finish();
	}
	
	
}
