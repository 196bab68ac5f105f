/*
 * Drives registration and password reset through their screens, typing into fields by id and
 * clicking the buttons. The backend's store supplies the SMS code it issued for a phone number,
 * and afterwards it is read to check the member that was created. requestCode and register are
 * static so that other tests can repeat the same steps. A code must be requested and its sent
 * toast awaited before register is called, because the store holds a code only once the server has
 * issued it. wrong turns any code into one that cannot match it.
 */
package com.zalsanor.android.woo.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.register.activity.ForgetPasswdActivity;
import com.zalsanor.android.woo.function.register.activity.RegisterActvity;

import stubs.backend.Store;

/** Register and reset a forgotten password, both with a code that the server texts to the phone. */
public class RegisterTest extends WooTestCase {

	/**
	 * A number that no seed member has: the reset test is refused for it as unregistered, and
	 * registration creates a member for it.
	 */
	private static final String TEL = "13900000009";

	/**
	 * Package-private so that the WeChat tests can use it through a static import; setText
	 * replaces whatever the field held.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Fills only the phone field before clicking; the code comes back asynchronously, so callers
	 * wait for the sent toast before reading it from the store.
	 */
	public static void requestCode(RegisterActvity reg, String tel) {
		type(reg, R.id.et_register_input_telephone, tel);
		reg.findViewById(R.id.btn_register_input_identify).performClick();
	}

	/**
	 * The phone field is left as requestCode set it; an empty invitation string leaves that field
	 * empty.
	 */
	public static void register(RegisterActvity reg, String passwd, String code, String invitation) {
		type(reg, R.id.et_register_input_passwd, passwd);
		type(reg, R.id.et_register_input_identify, code);
		type(reg, R.id.et_register_input_invitation_code, invitation);
		reg.findViewById(R.id.btn_register).performClick();
	}

	/** The SMS code the server texted, read once its reply (with the token the app sends back) has reached the app. */
	private String waitForSms(String tel) {
		waitUntil(() -> "验证码已发送，请注意查收".equals(lastToast()));
		return backend.store().smsCode(tel);
	}

	private String wrong(String code) {
		// 000000 maps to 111111 and every other code maps to 000000, so the result never equals
		// the code passed in.
		return code.equals("000000") ? "111111" : "000000";
	}

	@Test
	public void registeringWithTheSmsCodeLogsTheNewMemberIn() {
		showLoginForm().btnRegister(null);
		RegisterActvity reg = follow();
		Button getCode = reg.findViewById(R.id.btn_register_input_identify);
		requestCode(reg, TEL);
		waitUntil(() -> "验证码已发送，请注意查收".equals(lastToast()));
		assertEquals("180秒后可重新发送", getCode.getText().toString());
		assertFalse(getCode.isClickable());
		// 181000 ms is one second past the 180 seconds the button showed, so by then the countdown
		// has ended, the label is restored and the button is clickable again.
		advance(181_000);
		assertEquals(reg.getString(R.string.register_get_identify), getCode.getText().toString());
		assertTrue(getCode.isClickable());

		register(reg, "abc123", backend.store().smsCode(TEL), "WOO1002");
		follow(); // the main screen
		// The invitation code WOO1002 records member 1002 as the inviter, and the app must hold
		// the member id that the server gave the new member.
		assertEquals("1002", Store.str(backend.store().memberByTel(TEL), "inviterId"));
		assertEquals(Store.str(backend.store().memberByTel(TEL), "memberId"), WooApplication.getInstance().getMemberId());
		assertTrue(reg.isFinishing());
	}

	@Test
	public void registerRefusesWhatTheScreenAndTheServerRefuse() {
		showLoginForm().btnRegister(null);
		RegisterActvity reg = follow();
		// A seven-digit number fails the screen's length check before any request, so the toast is
		// there at once.
		requestCode(reg, "1390000");
		assertEquals(reg.getString(R.string.register_check_tel_length), lastToast());
		requestCode(reg, "13800000001");
		// The server refuses a number that is already registered, and the get-code button must
		// become clickable again after that.
		waitUntil(() -> "该手机号已注册".equals(lastToast()));
		assertTrue(reg.findViewById(R.id.btn_register_input_identify).isClickable()); // the countdown stopped

		requestCode(reg, TEL);
		String code = waitForSms(TEL);
		// abc fails the screen's password length check, which abc123 passes; no request is sent,
		// so the toast is read without waiting.
		register(reg, "abc", code, "");
		assertEquals(reg.getString(R.string.register_check_passwd_length), lastToast());
		register(reg, "abc123", wrong(code), "");
		waitUntil(() -> "验证码错误".equals(lastToast()));
		register(reg, "abc123", code, "WOO9999"); // status 8 (no such invitation code) is passed over silently
		// The refused invitation brings no toast of its own, so the previous one stays. The
		// closing progress dialog shows the request has been answered, and no member is created
		// for the number.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("验证码错误", lastToast());
		assertNull(backend.store().memberByTel(TEL));
	}

	@Test
	public void aForgottenPasswordIsReplacedWithTheRightCodeOnly() {
		// Member 1002's number, registered unlike TEL, which is why the login at the end yields
		// member id 1002.
		String tel = "13800000002";
		LoginActivity login = showLoginForm();
		login.btnForgetPasswd(null);
		ForgetPasswdActivity forget = follow();
		type(forget, R.id.et_forget_passwd_tel, TEL);
		forget.findViewById(R.id.btn_forget_passwd_identify).performClick();
		waitUntil(() -> "该手机号未注册".equals(lastToast()));
		type(forget, R.id.et_forget_passwd_tel, tel);
		forget.findViewById(R.id.btn_forget_passwd_identify).performClick();
		String code = waitForSms(tel);
		type(forget, R.id.et_forget_passwd_new_passwd, "newpass1");
		type(forget, R.id.et_forget_passwd_identify, wrong(code));
		forget.findViewById(R.id.btn_forget_passwd_complete).performClick();
		waitUntil(() -> "验证码错误".equals(lastToast()));
		type(forget, R.id.et_forget_passwd_identify, code);
		forget.findViewById(R.id.btn_forget_passwd_complete).performClick();
		// The reset screen finishes itself once the server accepts the right code.
		waitUntil(forget::isFinishing);
		assertEquals("密码重置成功，请使用新密码登录", lastToast());

		// The login form is still open underneath, and logging in there with the new password
		// shows that the reset reached the server.
		typeAndLogin(login, tel, "newpass1");
		follow();
		assertEquals("1002", WooApplication.getInstance().getMemberId());
	}
}
