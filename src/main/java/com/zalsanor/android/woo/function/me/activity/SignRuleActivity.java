/*
 * Shows the sign-in rules as one image that plays an animation loaded from a resource when the
 * screen opens; signBack closes it.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalsanor.android.woo.R;

public class SignRuleActivity extends Activity{
    private ImageView ivSignRrule ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_rule2);
		ivSignRrule = (ImageView) findViewById(R.id.iv_sign_rule);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.add_image_bottom_top);   
		ivSignRrule.setAnimation(animation);
		ivSignRrule.setImageResource(R.drawable.sign_rule_content);
	}
	//关闭按钮点击事件 
	public void signBack(View view){
		// A public method with a View parameter, usable as a layout click handler, that closes
		// this screen.
		finish();
	}
}
