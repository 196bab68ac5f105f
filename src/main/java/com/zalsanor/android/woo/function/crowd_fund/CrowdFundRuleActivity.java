/*
 * Shows the static crowd-fund rules layout; btnBack finishes the activity, and nothing else is
 * loaded.
 */
package com.zalsanor.android.woo.function.crowd_fund;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalsanor.android.woo.R;

public class CrowdFundRuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_fund_rule);
    }

    public void btnBack(View view) {
        finish();
    }
}
