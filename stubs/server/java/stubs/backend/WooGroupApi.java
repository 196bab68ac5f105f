// Stand-in for the app's backend: the calls of the app's WooServer: Woo groups (chat groups of the Easemob service)
// and the pushed messages.
package stubs.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Woo groups are the "wooGroups" records: easemobGroupId (the chat service's group id, which the app sends as gids,
 * easemobGroupId or groupId), name, mark ("1" parent group, "0" a team), addDate, and the private ownerId and
 * memberIds (the owner first). The chat service itself (blocked users, messages) lives in the app's chat stand-in;
 * here members are named by memberId, and a chat user name is the MD5 of one.
 *
 * pushMsg hands out the member's unopened "messages" records one at a time, oldest first, marking each pushed.
 */
public class WooGroupApi implements Area {

	private static final String[] GROUP_FIELDS = {"easemobGroupId", "name", "mark", "addDate"};
	private static final Pattern QUOTED = Pattern.compile("'([^']*)'");

	@Override
	public void register(Routes routes) {
		routes.on("easemob", "getgroup", this::groups);
		routes.on("easemob", "getgroupmember", this::groupMembers);
		routes.on("easemob", "isGroupstop", this::isOwner);
		routes.on("easemob", "editGroupName", this::rename);
		routes.on("easemob", "getGroupsBlocks", this::blocked);
		routes.on("Message", "pushMsg", this::push);
	}

	/**
	 * mids, setMsg (csv of blocked categories; a message's category is its type, 1-4) -> "1" + {title, content (plain
	 * text)} of the oldest unopened message not pushed yet, now marked pushed | "2" none | "99" no such member.
	 */
	private Reply push(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		String setMsg = call.param("setMsg", Store.str(m, "setMsg"));
		List<String> blocked = Arrays.asList(setMsg == null ? new String[0] : setMsg.split(","));
		JsonObject next = null;
		for (JsonObject msg : call.store().findAll("messages", "memberId", Store.str(m, "memberId"))) {
			if ("0".equals(Store.str(msg, "hasOpen")) && !"1".equals(Store.str(msg, "pushed"))
					&& !blocked.contains(Store.str(msg, "type"))
					&& (next == null || Store.str(msg, "addDate").compareTo(Store.str(next, "addDate")) < 0)) {
				next = msg;
			}
		}
		if (next == null) {
			return Reply.status("2", "暂无新消息");
		}
		next.addProperty("pushed", "1");
		JsonObject data = new JsonObject();
		data.addProperty("title", Store.str(next, "messageTitle"));
		data.addProperty("content", Store.str(next, "content").replaceAll("<[^>]*>", ""));
		return Reply.ok("获取成功", data);
	}

	/** mids -> "1" + the member's groups | "2" none | "99" no such member. */
	private Reply groups(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		String id = Store.str(m, "memberId");
		JsonArray data = new JsonArray();
		for (JsonObject g : call.store().list("wooGroups")) {
			if (memberIds(g).contains(id)) {
				data.add(view(g));
			}
		}
		if (data.size() == 0) {
			return Reply.status("2", "暂无群组");
		}
		return Reply.ok("获取成功", data);
	}

	/**
	 * mids, gids, curpage -> "1" + {groupInfo, memberCount, memberList (the page's members, the owner first)} |
	 * "2" past the last page | "0" no such group, or the caller is not in it | "99" no such member.
	 */
	private Reply groupMembers(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject g = call.store().find("wooGroups", "easemobGroupId", call.param("gids"));
		if (g == null) {
			return Reply.status("0", "群组不存在");
		}
		List<String> ids = memberIds(g);
		if (!ids.contains(Store.str(m, "memberId"))) {
			return Reply.status("0", "您不在该群组中");
		}
		List<String> page = Store.page(ids, call.page());
		if (page.isEmpty()) {
			return Reply.status("2", "暂无更多数据");
		}
		JsonArray members = new JsonArray();
		for (String id : page) {
			JsonObject member = call.store().member(id);
			if (member != null) {
				members.add(Store.simpleMemberView(member));
			}
		}
		JsonObject data = new JsonObject();
		data.add("groupInfo", view(g));
		data.addProperty("memberCount", ids.size());
		data.add("memberList", members);
		return Reply.ok("获取成功", data);
	}

	/** mids, easemobGroupId -> "1" the caller owns the group | "0" not | "99" no such member or group. */
	private Reply isOwner(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject g = call.store().find("wooGroups", "easemobGroupId", call.param("easemobGroupId"));
		if (g == null) {
			return Reply.status("99", "群组不存在");
		}
		if (Store.str(m, "memberId").equals(Store.str(g, "ownerId"))) {
			return Reply.ok("是群主");
		}
		return Reply.status("0", "不是群主");
	}

	/** groupId, groupName (the session's member must own the group) -> "1" renamed | "0" refused | "99" not logged in. */
	private Reply rename(Call call) {
		JsonObject m = call.sessionMember();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject g = call.store().find("wooGroups", "easemobGroupId", call.param("groupId"));
		if (g == null) {
			return Reply.status("0", "群组不存在");
		}
		if (!Store.str(m, "memberId").equals(Store.str(g, "ownerId"))) {
			return Reply.status("0", "只有群主可以修改群名称");
		}
		String name = call.param("groupName", "").trim();
		if (name.isEmpty()) {
			return Reply.status("0", "群名称不能为空");
		}
		if (name.length() > 20) {
			return Reply.status("0", "群名称不能超过20个字");
		}
		g.addProperty("name", name);
		return Reply.ok("修改成功");
	}

	/**
	 * easemobName ('name','name', : chat user names), gids -> "1" + the members they name | "2" none of them is a
	 * member | "0" no such group.
	 */
	private Reply blocked(Call call) {
		if (call.store().find("wooGroups", "easemobGroupId", call.param("gids")) == null) {
			return Reply.status("0", "群组不存在");
		}
		JsonArray data = new JsonArray();
		Matcher names = QUOTED.matcher(call.param("easemobName", ""));
		while (names.find()) {
			JsonObject member = call.store().memberByHxName(names.group(1));
			if (member != null) {
				JsonObject view = new JsonObject();
				for (String f : new String[] {"memberId", "memberName", "memberAvatar"}) {
					view.addProperty(f, Store.str(member, f));
				}
				data.add(view);
			}
		}
		if (data.size() == 0) {
			return Reply.status("2", "黑名单为空");
		}
		return Reply.ok("获取成功", data);
	}

	private static JsonObject view(JsonObject group) {
		JsonObject view = new JsonObject();
		for (String f : GROUP_FIELDS) {
			view.addProperty(f, Store.str(group, f));
		}
		return view;
	}

	private static List<String> memberIds(JsonObject group) {
		List<String> ids = new ArrayList<>();
		if (group.has("memberIds")) {
			for (JsonElement e : group.getAsJsonArray("memberIds")) {
				ids.add(e.getAsString());
			}
		}
		return ids;
	}
}
