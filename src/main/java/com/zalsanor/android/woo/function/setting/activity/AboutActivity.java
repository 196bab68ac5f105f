/*
 * Shows the app name and the installed version name in a title bar; tapping the back label
 * finishes the activity.
 */
package com.zalsanor.android.woo.function.setting.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalsanor.android.woo.R;

/**
 * 关于：显示应用名称和当前安装的版本
 */
public class AboutActivity extends Activity {

	private static final String LOG_TAG = AboutActivity.class.getSimpleName();

	private TextView tvBack;
	private TextView tvTitle;
	private TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		initView();
	}

	private void initView() {
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvTitle = (TextView) findViewById(R.id.tv_about_title);
		tvVersion = (TextView) findViewById(R.id.tv_about_version);

		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Read from string resources, so it follows the app's localized name.
		tvTitle.setText(getString(R.string.app_name));
		// 例如 "版本 1.0"
		tvVersion.setText("版本 " + getVersionName());
	}

	/**
	 * 当前安装的版本名（versionName），取不到时为空串
	 */
	private String getVersionName() {
		try {
			// Looks up this app's own package with flags 0; versionName can be null when none is
			// declared, so null is turned into an empty string.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			return versionName == null ? "" : versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The exception is checked and must be caught; in that case the label shows only the
			// prefix with no version after it.
			Log.e(LOG_TAG, "取得版本名失败", e);
			return "";
		}
	}
}
