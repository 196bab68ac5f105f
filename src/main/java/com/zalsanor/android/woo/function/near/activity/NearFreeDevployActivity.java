/*
 * Shows a rule image that plays an entrance animation when the screen opens, with a back button
 * that closes it.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalsanor.android.woo.R;

public class NearFreeDevployActivity extends Activity {
    private ImageView ivRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_free_devploy);
        ivRule = (ImageView) findViewById(R.id.iv_rule);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.add_image_bottom_top);
        ivRule.setAnimation(animation);
        ivRule.setImageResource(R.drawable.near_free_dep);
    }

    public void btnBack(View view) {
        finish();
    }
}
