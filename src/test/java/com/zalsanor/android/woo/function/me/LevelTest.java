/*
 * Drives the level screens from the 我 tab and checks what they show against the backend store.
 * Each test logs in through openMe, which waits for the dashboard's right level value, then taps a
 * view and picks up the opened screen with follow. The tests cover the member's own gift grid,
 * another level's grid, a gift's detail, the claim form and the experience log. Some tests also
 * read or seed the shared store before opening a screen. Grid screens reload their first page
 * once, 0.5 s after showing, so tests advance the clock and settle before counting rows.
 */
package com.zalsanor.android.woo.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.me.activity.ExperListActivity;
import com.zalsanor.android.woo.function.me.activity.GetGoodsActivity;
import com.zalsanor.android.woo.function.me.activity.GoodsDetailActivity;
import com.zalsanor.android.woo.function.me.activity.GoodsListActivity;
import com.zalsanor.android.woo.function.me.activity.LevelGoodsListActivity;
import com.zalsanor.android.woo.function.me.activity.LevelRuleActivity;

import stubs.backend.Store;

/** Level gifts, gifts of one level, gift detail, claim a gift, experience log, level rules. */
public class LevelTest extends MeScreenTestCase {

	/** From the 我 tab of member 1001, a tap on the avatar: the gifts of their level (3) once shown. */
	private PullToRefreshGridView myLevelGifts(GoodsListActivity[] screen) {
		// Waiting for 150 experience first means the dashboard has loaded, so the avatar tap
		// carries the loaded level 3 to the gift screen.
		MainFrameworkActivity main = openMe();
		waitUntil(() -> "150".equals(text(main, R.id.tv_exper_value)));
		main.findViewById(R.id.iv_me_avatar).performClick();
		// The screen goes back through the one-slot array, because the method already returns the
		// grid.
		screen[0] = follow();
		PullToRefreshGridView grid = (PullToRefreshGridView) screen[0].findViewById(R.id.pull_refresh_list_goods);
		// At least 3, not exactly 3, because the delayed reload may not have happened yet; callers
		// that need an exact count settle first.
		waitUntil(() -> rows(grid) >= 3);
		return grid;
	}

	/** The texts of gift i: its name and its claim button. */
	private static String gift(PullToRefreshGridView grid, int i) {
		// Name and button text are joined with one space, so "蜗牛保温杯 立即领取" means this gift can be
		// claimed.
		View row = row(grid, i);
		return ((TextView) row.findViewById(R.id.tv_goods_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.btn_save)).getText();
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}

	@Test
	public void giftsOfMyLevelShowWhatICanClaim() {
		GoodsListActivity[] screen = new GoodsListActivity[1];
		// The array is filled by the helper; slot 0 holds the GoodsListActivity it followed to.
		PullToRefreshGridView grid = myLevelGifts(screen);
		GoodsListActivity gifts = screen[0];
		// the grid reloads its first page 0.5 s after it is shown (once)
		settle();
		advance(800);
		settle();
		assertEquals(3, rows(grid));
		assertEquals("蜗牛保温杯 立即领取|蜗牛蓝牙音箱 不可领取|蜗牛抱枕 已领取", gift(grid, 0) + "|" + gift(grid, 1) + "|"
				+ gift(grid, 2));
		// Only the claimed gift (row 2, 已领取) has a disabled button here; the others are not
		// checked for this.
		assertFalse(row(grid, 2).findViewById(R.id.btn_save).isEnabled());
		// Level name and right end value arrive separately from the grid, so both are awaited
		// together.
		waitUntil(() -> "高级蜗友".equals(text(gifts, R.id.tv_lv_name)) && "200".equals(text(gifts, R.id.tv_my_right_level_value)));
		assertEquals("120 蜗牛达人", text(gifts, R.id.tv_my_left_level_value) + " " + text(gifts, R.id.tv_my_right_level_name));
		// The handler is called directly with a null view; the intent it starts asks for level 4,
		// one above the member's level 3.
		gifts.btnRightLevelMsg(null);
		assertEquals("4", nextStarted().getStringExtra("level"));
		gifts.btnLevelRule(null);
		// The rules screen only needs its image loaded; its drawable is checked for being
		// non-null.
		LevelRuleActivity rules = follow();
		assertNotNull(((ImageView) rules.findViewById(R.id.iv_sign_rule)).getDrawable());
	}

	@Test
	public void aLevelOneMembersRightEndIsLevelTwo() {
		// The third argument is the dashboard's right level value to wait for: 60 for this level 1
		// member.
		MainFrameworkActivity main = openMe("13800000002", "654321", "60"); // 李娜: 20 experience, level 1
		main.findViewById(R.id.iv_me_avatar).performClick();
		GoodsListActivity gifts = follow();
		// Waiting until the right value is no longer "0" skips the placeholder shown before the
		// level data arrives.
		waitUntil(() -> "初级蜗友".equals(text(gifts, R.id.tv_lv_name)) && !"0".equals(text(gifts, R.id.tv_my_right_level_value)));
		// Expected left end is level 1 at 20 and right end is level 2 at 60 (中级蜗友).
		assertEquals("1 20 | 2 60 中级蜗友", text(gifts, R.id.tv_level_left) + " " + text(gifts, R.id.tv_my_left_level_value)
				+ " | " + text(gifts, R.id.tv_leve_right) + " " + text(gifts, R.id.tv_my_right_level_value) + " "
				+ text(gifts, R.id.tv_my_right_level_name));
	}

	@Test
	public void aLevelTwelveMembersEndsAreLevelsTwelveAndThirteen() {
		JsonObject earned = new JsonObject();
		earned.addProperty("memberId", "1002");
		earned.addProperty("exp", "2700");
		// The log entry is added before login so the member's total already counts it: 20 plus
		// 2700 makes 2720, which sits between 2700 and 3400.
		backend.store().list("expLogs").add(earned); // 李娜 now has 2720 experience: level 12
		MainFrameworkActivity main = openMe("13800000002", "654321", "3400");
		main.findViewById(R.id.iv_me_avatar).performClick();
		GoodsListActivity gifts = follow();
		// At level 12 the right end is level 13 at 3400, so the screen shows 12/2700 on the left
		// and 13/3400 on the right.
		waitUntil(() -> "蜗牛传奇".equals(text(gifts, R.id.tv_lv_name)) && "3400".equals(text(gifts, R.id.tv_my_right_level_value)));
		assertEquals("12 2700 | 13 3400 蜗牛史诗", text(gifts, R.id.tv_level_left) + " " + text(gifts, R.id.tv_my_left_level_value)
				+ " | " + text(gifts, R.id.tv_leve_right) + " " + text(gifts, R.id.tv_my_right_level_value) + " "
				+ text(gifts, R.id.tv_my_right_level_name));
	}

	@Test
	public void giftsOfTheNextLevelAreNotReachedYet() {
		MainFrameworkActivity main = openMe();
		waitUntil(() -> "150".equals(text(main, R.id.tv_exper_value)));
		// The right end of the dashboard bar opens the gift list of level 4, not the member's own
		// grid.
		main.findViewById(R.id.fl_right).performClick();
		LevelGoodsListActivity level = follow();
		PullToRefreshGridView grid = (PullToRefreshGridView) level.findViewById(R.id.pull_refresh_list_goods);
		waitUntil(() -> rows(grid) >= 1 && "蜗牛达人".equals(text(level, R.id.tv_level_name))
				&& "300".equals(text(level, R.id.tv_my_right_level_value)));
		// As with the member's own grid, the count is taken only after the delayed first-page
		// reload.
		settle();
		advance(800);
		settle();
		assertEquals(1, rows(grid));
		// The level screen shows its own level 4 in the middle, with 3 and 5 on either side.
		assertEquals("3 4 5", text(level, R.id.tv_level_left) + " " + text(level, R.id.tv_level_text) + " "
				+ text(level, R.id.tv_leve_right));
		// A gift of a higher level than the member's shows 等级未到, and its button is off.
		assertEquals("蜗牛双肩包 等级未到", gift(grid, 0));
		assertFalse(row(grid, 0).findViewById(R.id.btn_save).isEnabled());
		// the featured gift area opens a detail without a claim state: nothing to claim there
		level.findViewById(R.id.iv_goods_img).performClick();
		GoodsDetailActivity featured = follow();
		assertEquals("不可领取", text(featured, R.id.btn_get_goods));
		assertFalse(featured.findViewById(R.id.btn_get_goods).isClickable());
		// The left end sends level 3, one below the screen's level 4.
		level.btnLeftLevelMsg(null);
		assertEquals("3", nextStarted().getStringExtra("level"));
	}

	@Test
	public void giftDetailShowsItsClaimersAndASecondClaimIsRefused() {
		PullToRefreshGridView grid = myLevelGifts(new GoodsListActivity[1]);
		// Row 2 is the gift this member already claimed, prize 306.
		row(grid, 2).performClick();
		GoodsDetailActivity detail = follow();
		waitUntil(() -> "名称：蜗牛抱枕".equals(text(detail, R.id.tv_goods_name)));
		// The single claimer shows as one avatar: item 0 is visible and item 1 is gone.
		assertEquals("1", text(detail, R.id.tv_crowd_fund_detail_apply_num));
		assertEquals("消耗120经验值 剩余15份", text(detail, R.id.tv_lost_exper) + " " + text(detail, R.id.tv_goods_count));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_crowd_fund_apply_member_item0).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.iv_crowd_fund_apply_member_item1).getVisibility());
		assertEquals("已领取", text(detail, R.id.btn_get_goods));
		// The claim form opens even for a claimed gift; the refusal comes only on submit.
		detail.btnExchange(null);
		GetGoodsActivity form = follow();
		// The form receives the prize id and the member's level 3 as string extras.
		assertEquals("306 3", form.getIntent().getStringExtra("prizeId") + " " + form.getIntent().getStringExtra("Lv"));
		// The form prefills the name from the last claim, so clearing it must wait for that
		// prefill.
		waitUntil(() -> text(form, R.id.et_accept_name).length() > 0);
		// Validation runs in order: an empty name is rejected first, then a malformed phone, and
		// only then does the backend refuse the repeat claim.
		type(form, R.id.et_accept_name, "");
		form.btnSaveAcceptMsg(null);
		assertEquals("请输入收货人姓名", lastToast());
		type(form, R.id.et_accept_name, "张伟");
		type(form, R.id.et_phone, "12345");
		form.btnSaveAcceptMsg(null);
		waitUntil(() -> "请输入正确的手机号码".equals(lastToast()));
		type(form, R.id.et_phone, "13800000001");
		form.btnSaveAcceptMsg(null);
		waitUntil(() -> "您已领取过该奖品".equals(lastToast()));
		// A refusal keeps the form open, while a success finishes it (see the next test).
		assertFalse(form.isFinishing());
		// The refused claim adds no record: the store still holds 2 claims, and prize 306 keeps 15
		// in stock.
		assertEquals(2, backend.store().list("prizeClaims").size());
		assertEquals("15", Store.str(backend.store().find("levelPrizes", "prizeId", "306"), "inventory"));
	}

	@Test
	public void claimingAGiftKeepsTheShippingAddress() {
		PullToRefreshGridView grid = myLevelGifts(new GoodsListActivity[1]);
		// The row's own button goes straight to the claim form for prize 304, without the detail
		// screen.
		row(grid, 0).findViewById(R.id.btn_save).performClick();
		GetGoodsActivity form = follow();
		// prefilled from the last claim
		waitUntil(() -> "张伟".equals(text(form, R.id.et_accept_name)));
		assertEquals("13800000001", text(form, R.id.et_phone));
		assertEquals("广东省广州市天河区体育西路1号", text(form, R.id.et_accept_address));
		assertEquals("工作日送货", text(form, R.id.et_accept_address_note));
		// Only the address is changed, so the new claim must store the edited address, not the
		// prefilled one.
		type(form, R.id.et_accept_address, "广东省广州市海珠区新港中路2号");
		form.btnSaveAcceptMsg(null);
		waitUntil(form::isFinishing);
		assertEquals("领取成功，我们会尽快为您发货", lastToast());
		Store store = backend.store();
		JsonObject claim = store.find("prizeClaims", "prizeId", "304");
		assertEquals("1001", Store.str(claim, "memberId"));
		assertEquals("广东省广州市海珠区新港中路2号", Store.str(claim, "address"));
		// The successful claim leaves prize 304 with 19 in stock.
		assertEquals("19", Store.str(store.find("levelPrizes", "prizeId", "304"), "inventory"));
	}

	@Test
	public void experienceLogPagesToItsEnd() {
		MainFrameworkActivity main = openMe();
		waitUntil(() -> "150".equals(text(main, R.id.tv_exper_value)));
		main.findViewById(R.id.ll_exper).performClick();
		ExperListActivity log = follow();
		// The log header repeats the member's 150 experience.
		assertEquals("成长经验：150", text(log, R.id.tv_exper));
		PullToRefreshListView list = (PullToRefreshListView) log.findViewById(R.id.pull_refresh_list_exper);
		// The first page brings 10 rows, newest first.
		waitForRows(list, 10);
		assertEquals("[签到分享, 2024-03-15 08:35:00, 5个经验值]", visibleTexts(row(list, 0)).toString());
		// A scroll to the end asks for the next page, which brings 8 more rows for 18 in all.
		scrollToEnd(list);
		waitUntil(() -> rows(list) == 18);
		assertEquals("[邀请好友注册, 2024-03-02 09:15:00, 20个经验值]", visibleTexts(row(list, 17)).toString());
		// A third request finds nothing more: the list toasts 暂无更多数据 and keeps its 18 rows.
		scrollToEnd(list);
		waitUntil(() -> ShadowToast.showedToast("暂无更多数据"));
		assertEquals(18, rows(list));
		// The gift shortcut on the log screen starts GoodsListActivity for the member's level 3.
		log.getAwords(null);
		Intent gifts = nextStarted();
		assertEquals(GoodsListActivity.class.getName(), gifts.getComponent().getClassName());
		assertEquals("3", gifts.getStringExtra("level"));
	}

	@Test
	public void aNewMemberStartsAtLevelZeroWithNothingYet() {
		// All of member 1003's messages are marked opened, so the unread badge has nothing to
		// count and turns invisible.
		for (JsonObject m : backend.store().findAll("messages", "memberId", "1003")) {
			m.addProperty("hasOpen", "1");
		}
		MainFrameworkActivity main = openMe("13800000003", "111222", "20");
		// A new member has 0 experience, level 0 (蜗居新人) on the left and level 1 (初级蜗友) on the
		// right.
		waitUntil(() -> "0".equals(text(main, R.id.tv_exper_value)) && "蜗居新人".equals(text(main, R.id.tv_left_level_name)));
		assertEquals("0 1 0 初级蜗友", text(main, R.id.tv_level_left) + " " + text(main, R.id.tv_leve_right) + " "
				+ text(main, R.id.tv_left_level_value) + " " + text(main, R.id.tv_right_level_name));
		assertEquals("0 0 0", text(main, R.id.tv_sign_count) + " " + text(main, R.id.tv_invite_count) + " "
				+ text(main, R.id.tv_share_count));
		waitUntil(() -> main.findViewById(R.id.tv_message_num).getVisibility() == View.INVISIBLE);
		main.findViewById(R.id.ll_exper).performClick();
		ExperListActivity log = follow();
		// The empty log shows its no-data view and toasts 暂无数据 once the delayed first page
		// returns.
		advance(800);
		waitUntil(() -> log.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", lastToast());
		log.getAwords(null);
		GoodsListActivity gifts = follow();
		// Level 0 is passed on as "0", and its grid holds no gifts.
		assertEquals("0", gifts.getIntent().getStringExtra("level"));
		waitUntil(() -> "蜗居新人".equals(text(gifts, R.id.tv_lv_name)));
		assertEquals(0, rows((PullToRefreshGridView) gifts.findViewById(R.id.pull_refresh_list_goods)));
	}
}
