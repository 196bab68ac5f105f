/*
 * Exercises member 1001's message box and the three message screens it leads to, with the backend
 * store as the source of truth. openBox reaches the box from the 我 tab and waits until both list
 * loads have answered. Tests then tap or long-press rows, or start a message screen directly
 * through messageIntent. They check the opened screen, what it renders, and what changed in the
 * store. A tapped row opens the card screen or the text screen according to the message's type,
 * and each one gets the messageId.
 */
package com.zalsanor.android.woo.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.backend.Store.str;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.function.me.activity.MyMessageActivity;
import com.zalsanor.android.woo.function.me.activity.MyMessageDetailActivity;
import com.zalsanor.android.woo.function.woo.activity.CardContentActivity;
import com.zalsanor.android.woo.function.woo.activity.MessageContentActivity;

/** The message box, a text message, a card message for WeChat, the plain message detail. */
public class MessageTest extends MeEntryTestCase {

	@Test
	public void messageBoxOpensByTypeAndDeletesOnlyAfterConfirming() {
		MyMessageActivity box = openBox();
		PullToRefreshListView list = box.findViewById(R.id.pull_refresh_list_my_message);
		// Row 0 is the newest message, a card notice, with its title and time as the two visible
		// texts.
		assertEquals(Arrays.asList("卡券领取成功：精品咖啡买一送一", "2025-06-03 09:30:00"), rowTexts(list).get(0));
		// A card message opens CardContentActivity with messageId 5. Row 2, a text message, opens
		// MessageContentActivity with messageId 2.
		tapRow(list, 0);
		Intent card = nextStarted();
		assertEquals(CardContentActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("5", card.getStringExtra("messageId"));
		tapRow(list, 2);
		Intent text = nextStarted();
		assertEquals(MessageContentActivity.class.getName(), text.getComponent().getClassName());
		assertEquals("2", text.getStringExtra("messageId"));

		// The long press is done twice: cancelling the first dialog must leave the message, and
		// only the confirm button deletes it.
		row(list, 3).findViewById(R.id.ll_long_detail).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.concel_btn).performClick();
		row(list, 3).findViewById(R.id.ll_long_detail).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btn).performClick();
		waitUntil(() -> "删除成功".equals(lastToast()));
		// Deleting message 4 leaves 4 rows. The store no longer has it, and member 1001 has 4
		// messages left.
		assertEquals(4, rows(list).getCount());
		assertNull(backend.store().find("messages", "messageId", "4"));
		assertEquals(4, backend.store().findAll("messages", "memberId", "1001").size());
	}

	@Test
	public void readATextMessage() {
		MyMessageActivity box = openBox();
		tapRow(box.findViewById(R.id.pull_refresh_list_my_message), 2);
		MessageContentActivity message = follow();
		waitUntil(() -> "众筹“山区助学计划”已成功".equals(text(message, R.id.tv_msg_title)));
		WebView body = message.findViewById(R.id.wv_message_content);
		// The body is loaded as HTML through loadDataWithBaseURL, so the test waits for that call
		// before reading its data.
		waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>您参与的众筹<b>山区助学计划</b>已达成目标，感谢您的支持！</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
		// Opening the message marks it read in the store (hasOpen becomes "1").
		assertEquals("1", str(backend.store().find("messages", "messageId", "2"), "hasOpen"));
	}

	@Test
	public void cardMessageAddedToWeChat() {
		// where the phone is (the card home asks for a fix on the way in); WeChat installed
		position("23.1375", "113.3213");
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// The package is installed in the shadow package manager before the button press, so the
		// app finds it present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		MyMessageActivity box = openBox();
		tapRow(box.findViewById(R.id.pull_refresh_list_my_message), 0);
		CardContentActivity card = follow();
		waitUntil(() -> "精品咖啡买一送一".equals(text(card, R.id.tv_msg_title)));
		assertEquals(Arrays.asList("慢时光咖啡（天河城店）", "礼品券", "0.5km", "有效期：2030-06-30"), Arrays.asList(
				text(card, R.id.tv_card_main_title), text(card, R.id.tv_card_type), text(card, R.id.tv_card_sub_range),
				text(card, R.id.tv_card_sub_time)));
		card.btnCard(null);
		// The add-card request is observed through its log line under the WXAPI tag, not through a
		// real send.
		waitUntil(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
		assertEquals("sent com.tencent.mm.sdk.modelbiz.AddCardToWXCardPackage$Req for app YOUR_WECHAT_APP_ID",
				ShadowLog.getLogsForTag("WXAPI").get(0).msg);
	}

	@Test
	public void plainMessageDetail() {
		loginToMain();
		// The detail screen is started directly with an intent, after login alone, without going
		// through the box.
		MyMessageDetailActivity detail = start(messageIntent(MyMessageDetailActivity.class, "4"));
		waitUntil(() -> "提现到账通知".equals(text(detail, R.id.tv_my_message_detail_title)));
		assertEquals("2024-03-06 15:20:00", text(detail, R.id.tv_my_message_detail_time));
		assertEquals("<p>您申请的10.00元提现已转入支付宝账户，请注意查收。</p>", text(detail, R.id.tv_my_message_detail_content));
	}

	@Test
	public void messagesThatAreNotThere() {
		loginToMain();
		// Message 6 does not exist, so the text screen toasts that the message is missing or
		// deleted.
		start(messageIntent(MessageContentActivity.class, "6"));
		waitUntil(() -> "消息不存在或已删除".equals(lastToast()));
		// The card screen toasts its own not-found message when its lookup for messageId 3 fails.
		start(messageIntent(CardContentActivity.class, "3"));
		waitUntil(() -> "卡券不存在或已下架".equals(lastToast()));
	}

	/** Me, 我的消息: the box with its five messages, newest first. */
	private static MyMessageActivity openBox() {
		MyMessageActivity box = openFromMe(R.id.btn_me_my_message);
		PullToRefreshListView list = box.findViewById(R.id.pull_refresh_list_my_message);
		// Five rows come in, but the box loads twice, so the settle below waits for the second
		// answer.
		waitUntil(() -> rows(list).getCount() == 5);
		MeScreenTestCase.settle(); // the box asks for its list twice (create and resume): both answers are in
		return box;
	}

	private static void tapRow(PullToRefreshListView list, int i) {
		// Rows open on a tap of their ll_long_detail area, the same view that takes the long press
		// for deletion.
		row(list, i).findViewById(R.id.ll_long_detail).performClick();
	}

	private static Intent messageIntent(Class<? extends Activity> screen, String messageId) {
		// Builds the explicit intent a row tap would send: the screen class plus the messageId
		// string extra.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("messageId", messageId);
	}
}
