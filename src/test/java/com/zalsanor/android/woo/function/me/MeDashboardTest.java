/*
 * Checks the dashboard of the 我 tab for member 1001 against the backend store, and checks where
 * each of its entries leads. The first test compares profile, counts and level ends with stored
 * values, then switches tabs away and back so the progress bar reads its saved ratio. The second
 * test taps each entry in turn from one table and checks the screen class and extras of the intent
 * started by each tap.
 */
package com.zalsanor.android.woo.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.crowd_fund.MyCrowdFundActivity;
import com.zalsanor.android.woo.function.exchange.activity.ExchangeNewActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.me.activity.CardCouponsListActivity;
import com.zalsanor.android.woo.function.me.activity.ExperListActivity;
import com.zalsanor.android.woo.function.me.activity.ExtractMoneyListActivity;
import com.zalsanor.android.woo.function.me.activity.FlipHorizontalLayoutActivity;
import com.zalsanor.android.woo.function.me.activity.GoodsListActivity;
import com.zalsanor.android.woo.function.me.activity.InviteListActivity;
import com.zalsanor.android.woo.function.me.activity.LevelGoodsListActivity;
import com.zalsanor.android.woo.function.me.activity.MyInvitationActivity;
import com.zalsanor.android.woo.function.me.activity.MyMessageActivity;
import com.zalsanor.android.woo.function.me.activity.SignActivity;
import com.zalsanor.android.woo.function.me.activity.WooMoneyActivity;
import com.zalsanor.android.woo.function.setting.activity.SettingActivity;
import com.zalsanor.android.woo.function.woo.activity.WooActivity;

import stubs.backend.Store;

/** The Me dashboard: profile, unread badge, counts, level and experience, and the screens it opens. */
public class MeDashboardTest extends MeScreenTestCase {

	@Test
	public void dashboardShowsProfileCountsAndLevel() {
		MainFrameworkActivity main = openMe();
		// The unread count is taken from the store, counting messages whose hasOpen is "0", so the
		// badge check follows the seeded data.
		long unread = backend.store().findAll("messages", "memberId", "1001").stream()
				.filter(m -> "0".equals(Store.str(m, "hasOpen"))).count();
		waitUntil(() -> "150".equals(text(main, R.id.tv_exper_value)));
		assertEquals("张伟", text(main, R.id.tv_me_nickname));
		assertEquals("WOO1001", text(main, R.id.tv_me_woo_code));
		assertEquals(String.valueOf(unread), text(main, R.id.tv_message_num));
		assertEquals("6", text(main, R.id.tv_sign_count));
		assertEquals("1", text(main, R.id.tv_invite_count));
		assertEquals("17", text(main, R.id.tv_share_count));
		assertEquals("3", text(main, R.id.tv_level_num));
		// Level 3 sits on the left end of the bar and level 4 on the right.
		assertEquals("3 4", text(main, R.id.tv_level_left) + " " + text(main, R.id.tv_leve_right));
		waitUntil(() -> "高级蜗友".equals(text(main, R.id.tv_left_level_name)));
		assertEquals("120", text(main, R.id.tv_left_level_value));
		assertEquals("蜗牛达人", text(main, R.id.tv_right_level_name));
		// 150 of the 120..200 needed for level 4: the bar fills to 37 % (from the stored ratio, so on the next visit)
		main.findViewById(R.id.btn_main_menu_crowd_fund).performClick();
		// Worked numbers: (150 − 120) / (200 − 120) = 30 / 80 = 37.5 %, and the bar's integer
		// progress shows 37.
		advance(100);
		main.findViewById(R.id.btn_main_menu_me).performClick();
		advance(100);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.rLayout_main_show_content);
		// The Me tab's view is taken as the container's last child, and its bar is found inside
		// it.
		ProgressBar toNext = (ProgressBar) tabs.getChildAt(tabs.getChildCount() - 1).findViewById(R.id.ProgressBar1);
		waitUntil(() -> toNext.getProgress() == 37);
		// A further second passes and the value must still be 37, so nothing later moves the bar.
		advance(1000);
		assertEquals(37, toNext.getProgress());
	}

	@Test
	public void eachEntryOpensItsScreen() {
		MainFrameworkActivity main = openMe();
		waitUntil(() -> "150".equals(text(main, R.id.tv_exper_value)));
		// Each pair is a tappable view id and the screen class it must start, in the order they
		// are tapped.
		Object[][] entries = {{R.id.fl_left, LevelGoodsListActivity.class}, {R.id.fl_right, LevelGoodsListActivity.class},
				{R.id.iv_me_avatar, GoodsListActivity.class}, {R.id.ll_invite_detail, InviteListActivity.class},
				{R.id.ll_share_money, ExtractMoneyListActivity.class}, {R.id.ll_sign_detail, SignActivity.class},
				{R.id.ll_exper, ExperListActivity.class}, {R.id.btn_me_currency, WooMoneyActivity.class},
				{R.id.btn_me_exchange_center, ExchangeNewActivity.class}, {R.id.btn_me_invitation, MyInvitationActivity.class},
				{R.id.btn_me_my_near, CardCouponsListActivity.class}, {R.id.btn_me_my_crowd_fund, MyCrowdFundActivity.class},
				{R.id.btn_me_my_message, MyMessageActivity.class}, {R.id.btn_woo_function, FlipHorizontalLayoutActivity.class},
				{R.id.btn_me_common_setting, SettingActivity.class}, {R.id.ll_me_my_message, WooActivity.class}};
		Intent[] started = new Intent[entries.length];
		for (int i = 0; i < entries.length; i++) {
			main.findViewById((Integer) entries[i][0]).performClick();
			// nextStarted takes the intents in the order they were started, so started[i] belongs
			// to entry i.
			started[i] = nextStarted();
			assertEquals(((Class<?>) entries[i][1]).getName(), started[i].getComponent().getClassName());
		}
		// Both bar ends send their level (3 and 4). The avatar sends level 3 and the 37.5 ratio,
		// sign detail sends member id 1001, and the experience entry sends 150.
		assertEquals("3 4 3 37.5 1001 150", started[0].getStringExtra("level") + " " + started[1].getStringExtra("level")
				+ " " + started[2].getStringExtra("level") + " " + started[2].getStringExtra("exper") + " "
				+ started[5].getStringExtra("mids") + " " + started[6].getStringExtra("exper"));
		// The share-money entry (index 4) passes the member's stored avatar as urlHeader.
		assertEquals(Store.str(backend.store().member("1001"), "memberAvatar"), started[4].getStringExtra("urlHeader"));
		// The settings entry (index 14) passes the logged-in user as a serializable extra.
		assertNotNull(started[14].getSerializableExtra("userBean"));
	}
}
