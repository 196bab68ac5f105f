/*
 * Tests the voucher detail screen, opened from the card home after a login at a fixed position or
 * directly by intent with a ticket id. Setting the position before loginToMain makes the card
 * list's nearest-first order put voucher 2001 first; loaded waits for the title so assertions see
 * filled views. started takes the next started intent and checks its target screen in one step.
 * The claim tests register a package named com.tencent.mm with Robolectric's package manager when
 * WeChat must be present, and count claims, stock and experience in the backend store.
 */
package com.zalsanor.android.woo.function.near;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.crowd_fund.CrowdFundApplyMemberActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.near.activity.CardStoreListActivity;
import com.zalsanor.android.woo.function.near.activity.NearMapActivity;
import com.zalsanor.android.woo.function.near.activity.NearNativeCardDetailActivity;

import stubs.backend.Store;

/** Voucher detail, claim into the WeChat card package, the shops of a voucher. */
public class VoucherDetailTest extends NearTestCase {

	/**
	 * Logs in as 1001 at 蜀香老火锅（北京路店） and opens the first voucher of the card home (the nearest: 2001, 重庆老火锅,
	 * three shops, two claims).
	 */
	private static NearNativeCardDetailActivity openFirstVoucher() {
		// The position is set before login so the card list orders vouchers by distance from this
		// point.
		position("23.1250", "113.2700");
		MainFrameworkActivity main = loginToMain();
		PullToRefreshListView list = main.findViewById(R.id.pull_refresh_list_near_card);
		// Ten rows make the card home's first page.
		waitForRows(list, 10);
		tapRow(list, 0);
		return loaded(follow());
	}

	private static NearNativeCardDetailActivity loaded(NearNativeCardDetailActivity d) {
		// Waiting for any title text marks the detail as loaded.
		waitUntil(() -> text(d, R.id.tv_main_card_title).length() > 0);
		return d;
	}

	private static NearNativeCardDetailActivity openByIntent(String ticketId) {
		WooApplication.getInstance().setMemberId("1001");
		// actId carries the ticket id; member 1001 is set by hand because no login runs.
		return start(new Intent(RuntimeEnvironment.getApplication(), NearNativeCardDetailActivity.class)
				.putExtra("actId", ticketId));
	}

	private static Intent started(Class<?> screen) {
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void detailShowsTheVoucherItsClaimersAndItsWaysOn() {
		NearNativeCardDetailActivity d = openFirstVoucher();
		assertEquals("重庆老火锅100元代金券", text(d, R.id.tv_main_card_title));
		assertEquals("适用门店：(3家 )", text(d, R.id.btn_store));
		assertEquals("2", text(d, R.id.tv_near_add_person_count));
		assertEquals(View.VISIBLE, d.findViewById(R.id.iv_crowd_fund_apply_member_item1).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.iv_crowd_fund_apply_member_item2).getVisibility());
		View content = d.findViewById(R.id.ll_content);
		assertEquals(List.of("蜀香老火锅环境", "招牌推荐"), visibleTexts(content));
		// instruction hides the detail content and detail shows it again.
		d.instruction(null);
		assertEquals(View.GONE, content.getVisibility());
		d.detail(null);
		assertEquals(View.VISIBLE, content.getVisibility());

		d.btnCallPhone(null);
		// The call button starts a tel: intent with the shop's number.
		assertEquals("tel:020-38880001", nextStarted().getDataString());
		d.btnBusPage(null);
		assertEquals("http://www.appserver.example:8080/shop/wap/store.html?ticketId=2001",
				started(MainWebViewActivity.class).getStringExtra("url"));
		d.btnTopList(null);
		// The claimer list is the crowd-fund member screen, given the ticket id as adId and its
		// own title.
		Intent claimers = started(CrowdFundApplyMemberActivity.class);
		assertEquals("2001", claimers.getStringExtra("adId"));
		assertEquals("领取人数", claimers.getStringExtra("title"));
		d.btnShowPosMap(null);
		NearMapActivity map = follow();
		// The map prints latitude with six decimals: 23.1250 becomes 23.125000° N.
		assertEquals("纬度：23.125000° N", text(map, R.id.lat));

		d.btnNearRule(null);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		// The share dialog offers two items; item 1 is chosen.
		assertEquals(2, shadowOf(share).getItems().length);
		shadowOf(share).clickOnItem(1);
		waitUntil(() -> "分享成功".equals(lastToast()));
	}

	@Test
	public void claimGoesToWeChatOnceAndEarnsExperience() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// A package named com.tencent.mm makes the app find WeChat installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		NearNativeCardDetailActivity d = openFirstVoucher();
		d.btnHelp(null);
		// Each claim logs one reward of rule 5 for voucher 2001.
		waitUntil(() -> rewards("1001", "5", "2001") == 1);
		assertEquals("49", Store.str(backend.store().find("vouchers", "ticketId", "2001"), "quantity"));
		// Three claims: the two already stored plus this one.
		assertEquals(3, backend.store().findAll("voucherClaims", "ticketId", "2001").size());
		// A second claim earns a second reward but leaves the quantity at 49.
		d.btnHelp(null);
		waitUntil(() -> rewards("1001", "5", "2001") == 2);
		assertEquals("49", Store.str(backend.store().find("vouchers", "ticketId", "2001"), "quantity"));
	}

	@Test
	public void claimWithoutWeChatSoldOutOrUnknownVoucher() {
		NearNativeCardDetailActivity d = loaded(openByIntent("2009"));
		// one shop: its address, cut to 15 characters, instead of a shop list
		assertEquals("广州市天河区天河路383号太古...", text(d, R.id.tv_store_distance));
		assertEquals(View.GONE, d.findViewById(R.id.btn_store).getVisibility());
		d.btnHelp(null);
		// Without WeChat the claim is still recorded, yet after a second of looper time no reward
		// has been logged.
		waitUntil(() -> backend.store().findAll("voucherClaims", "ticketId", "2009").size() == 1);
		pass(1000);
		assertEquals(0, rewards("1001", "5", "2009"));

		// Voucher 2011 is sold out and 2999 does not exist; each gives its own toast.
		loaded(openByIntent("2011")).btnHelp(null);
		waitUntil(() -> "卡券已被领完".equals(lastToast()));
		openByIntent("2999");
		waitUntil(() -> "卡券不存在或已下架".equals(lastToast()));
	}

	@Test
	public void shopsOfAVoucherNearestFirst() {
		NearNativeCardDetailActivity d = openFirstVoucher();
		// The login position is the first shop's, so its distance rounds to 0.0km.
		assertEquals("离您最近0.0km", text(d, R.id.tv_store_distance));
		d.goStore(null);
		CardStoreListActivity shops = follow();
		PullToRefreshListView list = shops.findViewById(R.id.pull_refresh_list);
		// The shops come nearest first: the login shop at 0.0km, then farther ones.
		waitForRows(list, 3);
		assertEquals(List.of("蜀香老火锅（北京路店）", "0.0km"), row(list, 0));
		assertEquals("蜀香老火锅（体育西店）", row(list, 2).get(0));
	}
}
