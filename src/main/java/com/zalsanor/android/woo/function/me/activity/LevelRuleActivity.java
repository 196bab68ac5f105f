/*
 * Displays the level rule drawable in a single ImageView that enters with an animation, and
 * btnBack closes the screen by finishing the activity.
 */
package com.zalsanor.android.woo.function.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalsanor.android.woo.R;

public class LevelRuleActivity extends Activity {

    private ImageView ivSignRrule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_level_rule);
        ivSignRrule = (ImageView) findViewById(R.id.iv_sign_rule);

        // Attached in onCreate, so the rule image plays this bottom-to-top entry animation when
        // the screen first appears.
        Animation loadAnimation = AnimationUtils.loadAnimation(this,R.anim.add_image_bottom_top);
        ivSignRrule.setAnimation(loadAnimation);
        ivSignRrule.setImageResource(R.drawable.level_rule);
    }

    public void btnBack(View view) {
        finish();
    }
}
