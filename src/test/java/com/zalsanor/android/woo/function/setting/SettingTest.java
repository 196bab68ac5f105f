/*
 * Tests the settings hub and two of its screens against the stub backend. openSettings logs in
 * with the given account and reaches SettingActivity through the me tab, and SelfInfoTest reuses
 * it too. Screens that a button only starts are checked through the started intent, while screens
 * the test drives are taken with follow. The message-blocking and password tests check the result
 * both in the store's member record and in the values WooApplication keeps for the session.
 */
package com.zalsanor.android.woo.function.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoMessageActivity;
import com.zalsanor.android.woo.function.setting.activity.AboutActivity;
import com.zalsanor.android.woo.function.setting.activity.CloseMessageActivity;
import com.zalsanor.android.woo.function.setting.activity.ModifyPasswdActivity;
import com.zalsanor.android.woo.function.setting.activity.SettingActivity;

import stubs.backend.Store;

/** The settings hub, blocked message categories, changing the password. */
public class SettingTest extends WooTestCase {

	/** Logs in, opens the 我 tab and presses 设置, as a user does. */
	public static SettingActivity openSettings(String account, String passwd) {
		MainFrameworkActivity main = loginToMain(account, passwd);
		main.findViewById(R.id.btn_main_menu_me).performClick();
		// The me tab builds its view after the click, so the settings button may not exist yet,
		// and both the null check and isShown are needed before clicking it.
		waitUntil(() -> main.findViewById(R.id.btn_me_common_setting) != null
				&& main.findViewById(R.id.btn_me_common_setting).isShown());
		main.findViewById(R.id.btn_me_common_setting).performClick();
		return follow();
	}

	private static String nextScreen() {
		Intent next = nextStarted();
		// Returns null when no screen was started, so an assertion can compare class names
		// directly.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void settingsHubOpensItsScreensAndLogsOut() {
		SettingActivity setting = openSettings("13800000001", "123456");
		// The hub shows the member's nickname and signature.
		assertTrue(visibleTexts(setting.getWindow().getDecorView()).containsAll(
				Arrays.asList("张伟", "生活不止眼前的苟且")));

		setting.findViewById(R.id.btn_user_info).performClick();
		Intent info = nextStarted();
		assertEquals(SelfInfoMessageActivity.class.getName(), info.getComponent().getClassName());
		// The personal-info intent carries the member id as the "mids" string extra.
		assertEquals("1001", info.getStringExtra("mids"));
		setting.findViewById(R.id.rl_close_msm).performClick();
		assertEquals(CloseMessageActivity.class.getName(), nextScreen());
		setting.findViewById(R.id.tv_setting_modify_passwd).performClick();
		assertEquals(ModifyPasswdActivity.class.getName(), nextScreen());
		setting.findViewById(R.id.tv_setting_about).performClick();
		// About is followed as an activity so its version text can be read; the update check
		// answers only with a toast.
		AboutActivity about = follow();
		assertTrue(visibleTexts(about.getWindow().getDecorView()).contains("版本 1.0"));
		setting.findViewById(R.id.rl_setting_update).performClick();
		waitUntil(() -> "已是最新版本".equals(lastToast()));

		setting.findViewById(R.id.btn_setting_logout).performClick();
		// Logout finishes the hub and the main screen and starts the login screen.
		waitUntil(() -> setting.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextScreen());
		assertTrue(MainFrameworkActivity.instance.isFinishing());
		// The stored member id and password become empty strings, not null.
		assertEquals("", WooApplication.getInstance().getMemberId());
		assertEquals("", WooApplication.getInstance().getLoginPasswd());
	}

	@Test
	public void blockedCategoriesAreShownAndSaved() {
		SettingActivity setting = openSettings("13800000002", "654321");
		setting.findViewById(R.id.rl_close_msm).performClick();
		CloseMessageActivity close = follow();
		CheckBox sys = (CheckBox) close.findViewById(R.id.cb_sys_msg);
		CheckBox near = (CheckBox) close.findViewById(R.id.cb_near_msg);
		CheckBox money = (CheckBox) close.findViewById(R.id.cb_money_msg);
		// For member 1002 the store starts with near messages blocked and system messages not
		// blocked.
		assertTrue(near.isChecked());
		assertFalse(sys.isChecked());

		sys.performClick();
		near.performClick();
		money.performClick();
		// saveMessageSetting is the save button's handler, called directly with a null view.
		close.saveMessageSetting(null);
		waitUntil(() -> "设置成功".equals(lastToast()));
		// After the three clicks, system and money are checked and near is not, which is stored as
		// "1,4" on the server and in the session value.
		assertEquals("1,4", Store.str(backend.store().member("1002"), "setMsg"));
		assertEquals("1,4", WooApplication.getInstance().getSetMsg());

		sys.performClick();
		money.performClick();
		close.saveMessageSetting(null);
		// Unchecking system and money leaves nothing checked, saved as an empty string; the wait
		// is on the store because the toast from the first save would already match.
		waitUntil(() -> "".equals(Store.str(backend.store().member("1002"), "setMsg")));
	}

	/**
	 * Fills all three fields and presses the button; an empty string leaves a field blank.
	 */
	private static void typePasswords(ModifyPasswdActivity modify, String old, String fresh, String confirm) {
		((EditText) modify.findViewById(R.id.et_modify_passwd_old)).setText(old);
		((EditText) modify.findViewById(R.id.et_modify_passwd_new)).setText(fresh);
		((EditText) modify.findViewById(R.id.et_modify_passwd_confirm)).setText(confirm);
		modify.findViewById(R.id.btn_modify_passwd).performClick();
	}

	@Test
	public void passwordIsChangedOnTheServerAndForgottenLocally() {
		SettingActivity setting = openSettings("13800000001", "123456");
		setting.findViewById(R.id.tv_setting_modify_passwd).performClick();
		ModifyPasswdActivity modify = follow();
		typePasswords(modify, "123456", "abc789", "abc789");
		// A valid change finishes the screen, stores the new password on the server and clears the
		// saved login password.
		waitUntil(() -> modify.isFinishing());
		assertEquals("密码修改成功，请重新登录", lastToast());
		assertEquals("abc789", Store.str(backend.store().member("1001"), "passwd"));
		assertEquals("", WooApplication.getInstance().getLoginPasswd());
	}

	@Test
	public void passwordChecksStopBadInputBeforeTheServer() {
		SettingActivity setting = openSettings("13800000001", "123456");
		setting.findViewById(R.id.tv_setting_modify_passwd).performClick();
		ModifyPasswdActivity modify = follow();
		// Each row gives the old, new and confirm input and the expected toast, and each trips a
		// different check; for example, the 5-character abc78 is refused as too short while the
		// 6-character abc789 passes, and reusing 123456 as the new password is refused.
		String[][] cases = {
				{"", "abc789", "abc789", "请输入旧密码"},
				{"123456", "", "abc789", "请输入新密码"},
				{"123456", "abc789", "", "请输入确认密码"},
				{"111111", "abc789", "abc789", "旧密码不正确，请重新输入"},
				{"123456", "abc78", "abc78", "密码太短了，请重新填写"},
				{"123456", "123456", "123456", "新密码不可与原密码相同，请重新输入"},
				{"123456", "abc789", "abc788", "新密码输入不一致，请重新输入"}};
		for (String[] c : cases) {
			typePasswords(modify, c[0], c[1], c[2]);
			// No wait is needed, because each toast appears before any request.
			assertEquals(c[3], lastToast());
		}
		// No case reached the server, so the stored password is still 123456.
		assertEquals("123456", Store.str(backend.store().member("1001"), "passwd"));

		// the password was changed elsewhere: the server refuses the old one and the screen stays
		backend.store().member("1001").addProperty("passwd", "999999");
		// The local checks compare with the session password 123456 and pass, so only the server's
		// reply stops the change.
		typePasswords(modify, "123456", "abc789", "abc789");
		waitUntil(() -> "原密码错误".equals(lastToast()));
		assertFalse(modify.isFinishing());
		// After the refusal the session password is left as it was.
		assertEquals("123456", WooApplication.getInstance().getLoginPasswd());
	}
}
