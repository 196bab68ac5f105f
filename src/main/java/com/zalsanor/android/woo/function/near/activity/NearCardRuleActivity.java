/*
 * Shows the card rule image, which slides in using the add_image_bottom_top animation; the back
 * button closes the screen.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalsanor.android.woo.R;

public class NearCardRuleActivity extends Activity {

    private ImageView ivRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_card_rule);

        ivRule = (ImageView) findViewById(R.id.iv_rule);

        // setAnimation attaches the animation so it runs the next time the view is drawn, rather
        // than starting it at once.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.add_image_bottom_top);
        ivRule.setAnimation(animation);

        ivRule.setImageResource(R.drawable.near_card_rule);
    }

    public void btnBack(View view) {
        finish();
    }
}
