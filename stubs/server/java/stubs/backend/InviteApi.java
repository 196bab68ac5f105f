// Stand-in for the app's backend: a member's invitation link, the members they invited and the invitation ranking.
package stubs.backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * A member registered with someone's invitation code has that member as inviterId (see LoginApi.register): they are
 * the inviter's direct fans (直属粉丝). The members those fans invited, and so on down, are fans too (全部粉丝).
 */
public class InviteApi implements Area {

	@Override
	public void register(Routes routes) {
		routes.on("Member", "invitationCode", this::invitationLink);
		routes.on("Woo2_3", "myInvitation", this::myInvitation);
		routes.on("Woo2_3", "invitationTOP", this::ranking);
	}

	/** mids -> "1" + {url (relative to the site), title} of the member's invitation page. */
	private Reply invitationLink(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject data = new JsonObject();
		data.addProperty("url", "wap/invite.php?wooCode=" + Store.str(m, "wooCode"));
		data.addProperty("title", Store.str(m, "nickName") + "邀请你加入蜗蜗，注册即送蜗币");
		return Reply.ok("获取成功", data);
	}

	/**
	 * mids, curpage -> "1" + {sum (all fans), powderSum (direct fans), list: a page of the direct fans, latest first:
	 * [{nickName, memberTime (registered), memberAvatar, teamNum (their own fans)}]} | "2" none (more).
	 */
	private Reply myInvitation(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		List<JsonObject> fans = CoinApi.newestFirst(invitees(store, Store.str(m, "memberId")), "regTime");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject fan : Store.page(fans, call.page())) {
			JsonObject row = new JsonObject();
			row.addProperty("nickName", Store.str(fan, "nickName"));
			row.addProperty("memberTime", Store.str(fan, "regTime"));
			row.addProperty("memberAvatar", Store.str(fan, "memberAvatar"));
			row.addProperty("teamNum", String.valueOf(allFans(store, Store.str(fan, "memberId"))));
			rows.add(row);
		}
		if (rows.isEmpty()) {
			return Reply.status("2", call.page() <= 1 ? "您还没有邀请好友" : "暂无更多数据");
		}
		JsonObject data = new JsonObject();
		data.addProperty("sum", String.valueOf(allFans(store, Store.str(m, "memberId"))));
		data.addProperty("powderSum", String.valueOf(fans.size()));
		data.add("list", Reply.GSON.toJsonTree(rows));
		return Reply.ok("获取成功", data);
	}

	/** curpage -> "1" + a page of the members who invited someone, most direct fans first: [{nickName, num}] | "2". */
	private Reply ranking(Call call) {
		Store store = call.store();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : store.list("members")) {
			int num = invitees(store, Store.str(m, "memberId")).size();
			if (num > 0) {
				JsonObject row = new JsonObject();
				row.addProperty("nickName", Store.str(m, "nickName"));
				row.addProperty("num", String.valueOf(num));
				rows.add(row);
			}
		}
		rows.sort((a, b) -> Integer.parseInt(Store.str(b, "num")) - Integer.parseInt(Store.str(a, "num")));
		return Reply.page(rows, call.page());
	}

	private static List<JsonObject> invitees(Store store, String memberId) {
		return store.findAll("members", "inviterId", memberId);
	}

	/** The member's fans: the members they invited, those members' fans, and so on. */
	private static int allFans(Store store, String memberId) {
		int n = 0;
		for (JsonObject fan : invitees(store, memberId)) {
			n += 1 + allFans(store, Store.str(fan, "memberId"));
		}
		return n;
	}
}
