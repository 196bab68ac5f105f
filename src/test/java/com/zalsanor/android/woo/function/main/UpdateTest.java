/*
 * Tests the version check that follows login, where the store's versions list decides whether an
 * update is offered. With a newer version added, accepting the offer opens a download dialog. That
 * dialog must reach 100% and then report that the package check failed. With the list empty, the
 * check shows only a toast.
 */
package com.zalsanor.android.woo.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonParser;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;

/** The version check on start, its dialog and the download of the new package. */
public class UpdateTest extends WooTestCase {

	@Test
	public void newerVersionIsOfferedDownloadedAndItsPackageChecked() {
		// Version code 2 is added for platform 1, and each & in the content becomes a line break
		// in the dialog, with a newline after the last line too.
		backend.store().add("versions", JsonParser.parseString("{platform: '1', lastVersionCode: 2, versionName: '2.0',"
				+ " versionTitle: '发现新版本 2.0', content: '新增附近卡券搜索&修复已知问题'}").getAsJsonObject());
		loginToMain();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", shadowOf(offer).getTitle().toString());
		assertEquals("新增附近卡券搜索\n修复已知问题\n", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download dialog takes the offer's place, so waiting for a different latest dialog
		// finds it.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在更新", shadowOf(download).getTitle().toString());
		waitUntil(() -> ShadowToast.showedToast("安装文件校验失败。"));
		// The whole file arrives before the check fails.
		assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress_num)).getText().toString());
		// the stand-in's download is no package of this app, so it is not kept
		assertFalse(new File(Environment.getExternalStorageDirectory(), "woo_android2.0.apk").exists());
	}

	@Test
	public void noPublishedVersionIsSaidOnStart() {
		backend.store().list("versions").clear();
		loginToMain();
		waitUntil(() -> "暂无版本信息".equals(lastToast()));
		// no offer: the only dialog is the login's progress
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}
}
