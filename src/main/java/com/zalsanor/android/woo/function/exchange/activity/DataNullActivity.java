/*
 * Shows a fixed layout telling the user there is no data. btnBack has the (View) signature an XML
 * onClick handler needs and closes the screen.
 */
package com.zalsanor.android.woo.function.exchange.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zalsanor.android.woo.R;

/**
 * 数据为空的提示页面
 */
public class DataNullActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_null);
    }

    public void btnBack(View v){
        finish();
    }
}
