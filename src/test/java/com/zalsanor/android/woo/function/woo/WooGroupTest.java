/*
 * Drives the Woo hub, group detail, member list and blacklist screens after logging in as 1001.
 * GroupChatServer creates groups and delivers messages, and EMGroupManager sets or reads blocks.
 * openHub and openGroup make the same taps a user would and then wait on visible text, because
 * lists and counts fill in asynchronously. Results are checked on the screen and also in the
 * backend store, the local chat conversations, shared preferences and posted notifications.
 */
package com.zalsanor.android.woo.function.woo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.GroupChatServer;
import com.easemob.exceptions.EaseMobException;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.WooTestCase;
import com.zalsanor.android.woo.entity.WooGroup;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.woo.activity.WooActivity;
import com.zalsanor.android.woo.function.woo.activity.WooGroupDetailActivity;

import stubs.backend.Store;

/**
 * The Woo hub's groups, the group detail, its member list with blacklisting, its blacklist. Member 1001
 * owns groups ...2 and ...3 and is in 1002's ...4.
 */
public class WooGroupTest extends WooTestCase {

	private static final String TEAM = "1436100000002"; // members 1001, 1002, 1003
	private static final String RUNNERS = "1436100000003"; // members 1001, 1003
	private static final String OTHERS = "1436100000004"; // owned by 1002

	/**
	 * The id a member has in the chat service; group members and blocks are given as these values.
	 */
	private static String hx(String memberId) {
		return Store.md5(memberId);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Wraps the checked EaseMobException in an AssertionError so this can run inside waitUntil
	 * lambdas and tests without a throws clause.
	 */
	private static List<String> blocked(String groupId) {
		try {
			return EMGroupManager.getInstance().getBlockedUsers(groupId);
		} catch (EaseMobException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in as 1001 and opens the Woo hub from the Me screen's row; waits for its four groups. */
	private static ListView openHub() {
		MainFrameworkActivity main = loginToMain();
		// The Me tab is opened through the activity's own click handler. Its row only exists once
		// that screen is in place, hence the wait before clicking it.
		main.onClick(main.findViewById(R.id.btn_main_menu_me));
		waitUntil(() -> main.findViewById(R.id.ll_me_my_message) != null);
		main.findViewById(R.id.ll_me_my_message).performClick();
		WooActivity hub = follow();
		ListView groups = hub.findViewById(R.id.lv_woo_group_list);
		// Waiting for all four rows means later reads see the loaded list.
		waitUntil(() -> groups.getAdapter().getCount() == 4);
		return groups;
	}

	/**
	 * Index of the row for a chat group id. The group must be listed, because the loop has no end
	 * check.
	 */
	private static int position(ListView groups, String groupId) {
		int i = 0;
		while (!((WooGroup) groups.getAdapter().getItem(i)).getEasemobGroupId().equals(groupId)) {
			i++;
		}
		return i;
	}

	/** Taps a group's row in the hub and waits for the detail's member count. */
	private static WooGroupDetailActivity openGroup(ListView groups, String groupId) {
		int i = position(groups, groupId);
		// The row view comes from the adapter, so the click goes through the list's item-click
		// listener with position and id both i.
		groups.performItemClick(groups.getAdapter().getView(i, null, groups), i, i);
		WooGroupDetailActivity detail = follow();
		// A member count text starting with its prefix marks the detail as loaded.
		waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_member_count).startsWith("团队人数("));
		return detail;
	}

	/**
	 * Number of messages held locally in the group's conversation, or 0 when there is none. Tells
	 * whether a received message was kept or dropped.
	 */
	private static int messages(String groupId) {
		for (EMConversation c : EMChatManager.getInstance().getAllConversations()) {
			if (c.getUserName().equals(groupId)) {
				return c.getMsgCount();
			}
		}
		return 0;
	}

	/**
	 * Both texts arrive before the hub opens, so the row shows 2 unread and the later text as the
	 * last message.
	 */
	@Test
	public void theHubListsTheGroupsWithUnreadCountsAndLastMessages() {
		GroupChatServer.group(TEAM, hx("1001"), hx("1002"), hx("1003"));
		GroupChatServer.receiveText(TEAM, "今晚七点江边夜跑");
		GroupChatServer.receiveText(TEAM, "明早八点体育中心集合");
		ListView groups = openHub();
		View team = groups.getAdapter().getView(position(groups, TEAM), null, groups);
		assertEquals("天河蜗友会", text(team, R.id.tv_woo_group_list_item_group_name));
		assertEquals("2", text(team, R.id.tv_woo_group_list_item_unread_msg_number));
		assertEquals("明早八点体育中心集合", text(team, R.id.tv_woo_group_list_item_message));
	}

	@Test
	public void theOwnerSeesTheTeamRenamesItClearsAndBlocksItsMessages() {
		GroupChatServer.group(TEAM, hx("1001"), hx("1002"), hx("1003"));
		WooGroupDetailActivity detail = openGroup(openHub(), TEAM);
		View screen = detail.getWindow().getDecorView();
		assertEquals("团队人数(3 人)", text(screen, R.id.tv_member_count));
		GridView grid = detail.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// The rename row is shown to the owner only after the screen has loaded, so the test waits
		// for it.
		waitUntil(() -> detail.findViewById(R.id.rl_rename_group).getVisibility() == View.VISIBLE);

		detail.btnModifyGroupName(null);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		EditText name = popup.getContentView().findViewById(R.id.et_group_name);
		name.setText("天河蜗友会天河蜗友会天河蜗友会天河蜗友会跑"); // 21 characters
		popup.getContentView().findViewById(R.id.btn_save).performClick();
		// Twenty-one characters are refused with a toast and the shown name stays; the limit is
		// 20.
		waitUntil(() -> "群名称不能超过20个字".equals(lastToast()));
		assertEquals("天河蜗友会", text(screen, R.id.tv_woo_group_detail_group_name));
		// A valid name updates both the screen and the group's wooGroups record in the backend.
		name.setText("天河夜跑团");
		popup.getContentView().findViewById(R.id.btn_save).performClick();
		waitUntil(() -> "修改成功".equals(lastToast()));
		assertEquals("天河夜跑团", text(screen, R.id.tv_woo_group_detail_group_name));
		assertEquals("天河夜跑团", Store.str(backend.store().find("wooGroups", "easemobGroupId", TEAM), "name"));

		// A message first, so clearing has something to remove; after the confirm the conversation
		// holds none.
		GroupChatServer.receiveText(TEAM, "有人吗");
		detail.btnClearGroupMsg(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		assertEquals("清除记录成功!", lastToast());
		assertEquals(0, messages(TEAM));

		// blocking the group's messages: the chat service drops them until the switch is turned off
		View block = detail.findViewById(R.id.tv_woo_group_detail_block);
		block.performClick();
		// Each tap toggles the block, and the toast differs for turning it on and turning it off.
		waitUntil(() -> "设置成功".equals(lastToast()));
		GroupChatServer.receiveText(TEAM, "屏蔽后的消息");
		assertEquals(0, messages(TEAM));
		block.performClick();
		waitUntil(() -> "设置关闭成功".equals(lastToast()));
		GroupChatServer.receiveText(TEAM, "恢复后的消息");
		// Only the message sent after unblocking is kept, so the count is 1.
		assertEquals(1, messages(TEAM));
	}

	@Test
	public void aMemberMayOnlyMuteTheGroup() {
		ListView groups = openHub();
		WooGroupDetailActivity others = openGroup(groups, OTHERS);
		// Once the mute row shows, the owner-only rows must be hidden for a plain member.
		waitUntil(() -> others.findViewById(R.id.rl_close_msg).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, others.findViewById(R.id.rl_rename_group).getVisibility());
		assertEquals(View.GONE, others.findViewById(R.id.rl_black_list).getVisibility());
		View mute = others.findViewById(R.id.tv_woo_group_close_msg_mind);
		mute.performClick();
		assertEquals("关闭消息提标成功", lastToast());
		// Mute state lives in shared preferences named after the group id, under key closeFlag,
		// with "1" meaning muted.
		assertEquals("1", others.getSharedPreferences(OTHERS, 0).getString("closeFlag", ""));
		// only this group is quiet: a message to another group is still announced
		GroupChatServer.group(TEAM, hx("1001"), hx("1002"), hx("1003"));
		GroupChatServer.receiveText(OTHERS, "静音群里的消息");
		// The muted group's message is still stored but posts no notification.
		waitUntil(() -> messages(OTHERS) == 1);
		assertTrue(announced().isEmpty());
		GroupChatServer.receiveText(TEAM, "团队群里的消息");
		waitUntil(() -> messages(TEAM) == 1);
		// Exactly one notification, carrying the other group's text.
		assertEquals(1, announced().size());
		assertEquals("团队群里的消息", announced().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		mute.performClick();
		// A second tap turns muting off and stores "0".
		assertEquals("0", others.getSharedPreferences(OTHERS, 0).getString("closeFlag", ""));
	}

	/**
	 * Every notification posted so far, read through Robolectric's shadow of the manager.
	 */
	private static List<Notification> announced() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications();
	}

	/** The list's own rows, without the pull header and footer. */
	private static ListAdapter items(ListView list) {
		// Pull-to-refresh wraps the adapter with header and footer rows. Unwrapping it makes
		// counts and positions refer to the members alone.
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Row i as the list draws it, in a parent as the list holds it. */
	private static View row(ListView list, int i) {
		// Clicks on the returned view run the listeners the adapter set on it, not the list's item
		// listeners.
		View row = items(list).getView(i, null, list);
		new FrameLayout(row.getContext()).addView(row);
		return row;
	}

	@Test
	public void theOwnerBlacklistsAMemberFromTheMemberList() {
		GroupChatServer.group(TEAM, hx("1001"), hx("1002"), hx("1003"));
		openGroup(openHub(), TEAM).findViewById(R.id.rl_group_list).performClick();
		ListView list = ((PullToRefreshListView) follow().findViewById(R.id.pull_refresh_list_group_member))
				.getRefreshableView();
		advance(800); // the list pulls itself down after 500 ms, and loads once its header is in
		waitUntil(() -> items(list).getCount() == 3);

		// Long-pressing the owner's row must leave this same dialog as the latest one.
		Object before = ShadowDialog.getLatestDialog();
		assertEquals("woo_zhangwei", text(row(list, 0), R.id.tv_member_name));
		row(list, 0).performLongClick();
		assertSame(before, ShadowDialog.getLatestDialog()); // the owner's row offers nothing
		// Row 1 is member 1002; confirming the positive button blacklists them in the chat
		// service, which is then polled.
		row(list, 1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "操作成功!".equals(lastToast()));
		waitUntil(() -> blocked(TEAM).contains(hx("1002")));

		// Row 2 is member 1003; a plain tap starts a screen with that id as mids.
		row(list, 2).performClick();
		assertEquals("1003", nextStarted().getStringExtra("mids")); // the member's profile
	}

	@Test
	public void theBlacklistNamesBlockedMembersAndLetsThemBackIn() throws Exception {
		GroupChatServer.group(RUNNERS, hx("1001"), hx("1003"));
		ListView groups = openHub();
		EMGroupManager.getInstance().blockUser(RUNNERS, hx("1003")); // blocked earlier, on another phone
		WooGroupDetailActivity detail = openGroup(groups, RUNNERS);
		// The detail reads the block from the chat service, so its blacklist count shows one
		// person.
		waitUntil(() -> "1人".equals(text(detail.getWindow().getDecorView(), R.id.tv_woo_black_list_count)));
		detail.btnBlackList(null);
		ListView list = follow().findViewById(R.id.list);
		// The adapter is set only once the blacklist has loaded, hence the null check.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View member = row(list, 0);
		// The blocked member's name is shown in the view with id unread_msg_number.
		assertEquals("woo_wangfang", text(member, R.id.unread_msg_number));
		// A long press and then confirm takes the member off the blacklist: the row goes away and
		// the chat service's block list empties.
		member.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 0);
		assertEquals("移出成功!", lastToast());
		assertTrue(blocked(RUNNERS).isEmpty());
	}
}
