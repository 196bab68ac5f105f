/*
 * Shows a fixed rules image animated with the add_image_bottom_top animation, reads no intent
 * extras, and closes when btnBack runs.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalsanor.android.woo.R;

public class NearRuleActivity extends Activity{
	private ImageView ivRule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_rule);
		ivRule = (ImageView) findViewById(R.id.iv_rule);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.add_image_bottom_top);
		ivRule.setAnimation(animation);
		ivRule.setImageResource(R.drawable.near_rule);
	}
	
    /**
     * 返回上一层
     * @param view
     */
    public void btnBack(View view){
    	// Closes only this screen, returning to the one that started it.
    	finish();
    }
}
