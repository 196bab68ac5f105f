/*
 * Tests of real-name verification. In the first, an unverified member (1002) is sent to it from an
 * exchange, verifies, and is then checked only on coins. In the second, the screen is started
 * directly with intent extras for member 1003, and it refuses empty fields one by one and then a
 * wrong phone. Results are checked through toasts, whether the screen finishes, and the member and
 * certification records in the backend Store. type fills all three fields on each call.
 */
package com.zalsanor.android.woo.function.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.exchange.activity.ExchangeGoodsDetailActivity;
import com.zalsanor.android.woo.function.exchange.activity.RealNameSureActivity;

import stubs.backend.Store;

/** Real-name verification, reached when an unverified member exchanges. */
public class RealNameTest extends ExchangeTestCase {

	@Test
	public void unverifiedMemberVerifiesAndCanExchangeOn() {
		// This account is not yet verified, so the exchange button leads to verification.
		ExchangeGoodsDetailActivity detail = ExchangeShopTest.openGoods(ExchangeShopTest.openShop("woo_lina", "654321"), 0);
		detail.findViewById(R.id.btn_get_goods).performClick();
		RealNameSureActivity realName = follow();
		waitUntil(() -> "您还未进行实名认证".equals(lastToast()));
		assertEquals(View.VISIBLE, realName.findViewById(R.id.btn_real_name).getVisibility());
		type(realName, "李娜", "13800000002", "lina@alipay.example");
		realName.findViewById(R.id.btn_real_name).performClick();
		waitUntil(() -> "实名认证成功".equals(lastToast()));
		// On success the screen finishes, the member's certification becomes "1" and a
		// certification record keeps the Alipay account.
		assertTrue(realName.isFinishing());
		assertEquals("1", Store.str(backend.store().member("1002"), "certification"));
		assertEquals("lina@alipay.example", Store.str(backend.store().find("certifications", "memberId", "1002"), "alipay"));

		// Back on the same detail, the exchange passes verification and stops at the coin check,
		// which this member does not meet.
		detail.findViewById(R.id.btn_get_goods).performClick();
		waitUntil(() -> ShadowToast.showedToast("对不起，你没有达到兑换条件，请确认你的蜗币和分享金是否已达到此商品的兑换条件！"));
	}

	@Test
	public void emptyFieldsAndAWrongPhoneAreRefused() {
		loginToMain("13800000003", "111222");
		// Started with the extras the exchange path would pass: the member id in "mids" and "0" in
		// "realFlag".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameSureActivity.class);
		intent.putExtra("mids", "1003");
		intent.putExtra("realFlag", "0");
		RealNameSureActivity realName = start(intent);
		waitUntil(() -> "您还未进行实名认证".equals(lastToast()));
		realName.findViewById(R.id.btn_real_name).performClick();
		// Empty fields are checked in the order name, phone, Alipay, each toast already shown when
		// the click returns.
		assertEquals("请输入真实姓名", lastToast());
		type(realName, "王芳", "", "");
		realName.findViewById(R.id.btn_real_name).performClick();
		assertEquals("请输入手机号码", lastToast());
		type(realName, "王芳", "13800000003", "");
		realName.findViewById(R.id.btn_real_name).performClick();
		assertEquals("请输入支付宝帐号", lastToast());
		// A 7-digit phone passes the empty checks, but its refusal is waited for rather than read
		// at once.
		type(realName, "王芳", "1380000", "wangfang@alipay.example");
		realName.findViewById(R.id.btn_real_name).performClick();
		waitUntil(() -> "请输入正确的手机号码".equals(lastToast()));
		// A refused form keeps the screen open and writes nothing: certification stays "0" and no
		// record exists.
		assertFalse(realName.isFinishing());
		assertEquals("0", Store.str(backend.store().member("1003"), "certification"));
		assertNull(backend.store().find("certifications", "memberId", "1003"));
	}

	/**
	 * Sets all three fields each time, so every call replaces all earlier input.
	 */
	private static void type(RealNameSureActivity realName, String name, String phone, String alipay) {
		((EditText) realName.findViewById(R.id.et_name)).setText(name);
		((EditText) realName.findViewById(R.id.et_phone)).setText(phone);
		((EditText) realName.findViewById(R.id.et_pay)).setText(alipay);
	}
}
