// Stand-in for the app's backend: the Me screen's counters, levels and experience, and the level gifts.
package stubs.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A member's experience is the sum of their "expLogs" records (memberId, exp, ruleId, id, methods, methodsEng,
 * addDate; Level/giveExp, in NearApi, adds them); their level is the highest of the "levels" records (level, name,
 * experience = the experience it needs) that the sum reaches. Level gifts are the "levelPrizes" records; a claim ("prizeClaims") takes one from the
 * inventory and keeps the shipping address, which prefills the next claim.
 */
public class MeApi implements Area {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** The experience logs that reward a share (the sign-in is a share of today's 蜗语 too). */
	static final List<String> SHARE_METHODS = Arrays.asList("shareActivity", "shareCrowdfunding", "signDay",
			"ShareCardVoucher");

	@Override
	public void register(Routes routes) {
		routes.on("Woo2_3", "unreadMsg", this::unreadCount);
		routes.on("Level", "invitationCount", this::invitationCount);
		routes.on("Level", "shareNum", this::shareNum);
		routes.on("Level", "getLevel", this::getLevel);
		routes.on("Level", "levelInfo", this::levelInfo);
		routes.on("Woo2_3", "expLog", this::expLog);
		routes.on("Level", "levelPrize", this::levelPrize);
		routes.on("Level", "prizeInfo", this::prizeInfo);
		routes.on("Level", "prizeRecords", this::prizeRecords);
		routes.on("Level", "gradePrize", this::gradePrize);
	}

	// ---- counters ----

	/** mids -> "1" + data: the number of the member's messages not yet opened, as a string. */
	private Reply unreadCount(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		int unread = 0;
		for (JsonObject msg : call.store().findAll("messages", "memberId", Store.str(m, "memberId"))) {
			if ("0".equals(Store.str(msg, "hasOpen"))) {
				unread++;
			}
		}
		return Reply.ok("获取成功", String.valueOf(unread));
	}

	/** mids -> "1" + {invitationcount}: how many members registered with the member's invitation code. */
	private Reply invitationCount(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		int count = call.store().findAll("members", "inviterId", Store.str(m, "memberId")).size();
		JsonObject data = new JsonObject();
		data.addProperty("invitationcount", String.valueOf(count));
		return Reply.ok("获取成功", data);
	}

	/** mids -> "1" + {shareNum}: the member's rewarded shares (experience logs of share rules). */
	private Reply shareNum(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		int count = 0;
		for (JsonObject log : call.store().findAll("expLogs", "memberId", Store.str(m, "memberId"))) {
			if (SHARE_METHODS.contains(Store.str(log, "methodsEng"))) {
				count++;
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("shareNum", String.valueOf(count));
		return Reply.ok("获取成功", data);
	}

	// ---- levels and experience ----

	/** mids -> "1" + {Lv, LvName, exp, expRatio}: expRatio is the percent of the way to the next level. */
	private Reply getLevel(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		int exp = experience(store, Store.str(m, "memberId"));
		JsonObject level = levelOf(store, exp);
		JsonObject next = store.find("levels", "level", String.valueOf(intOf(level, "level") + 1));
		double ratio = 100;
		if (next != null) {
			int from = intOf(level, "experience");
			ratio = 100.0 * (exp - from) / (intOf(next, "experience") - from);
		}
		JsonObject data = new JsonObject();
		data.addProperty("Lv", Store.str(level, "level"));
		data.addProperty("LvName", Store.str(level, "name"));
		data.addProperty("exp", String.valueOf(exp));
		data.addProperty("expRatio", String.format(Locale.ROOT, "%.1f", ratio));
		return Reply.ok("获取成功", data);
	}

	/** level -> "1" + {name, experience (needed)} | "0" no such level. */
	private Reply levelInfo(Call call) {
		JsonObject level = call.store().find("levels", "level", call.param("level"));
		if (level == null) {
			return Reply.status("0", "该等级不存在");
		}
		JsonObject data = new JsonObject();
		data.addProperty("name", Store.str(level, "name"));
		data.addProperty("experience", Store.str(level, "experience"));
		return Reply.ok("获取成功", data);
	}

	/** mids, curpage -> "1" + one page of the member's experience logs, newest first | "2" no (more) logs. */
	private Reply expLog(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject log : newestFirst(call.store().findAll("expLogs", "memberId", Store.str(m, "memberId")))) {
			JsonObject row = new JsonObject();
			for (String f : new String[] {"exp", "addDate", "methods", "methodsEng"}) {
				row.addProperty(f, Store.str(log, f));
			}
			rows.add(row);
		}
		return Reply.page(rows, call.page());
	}

	// ---- level gifts ----

	/**
	 * mids, level (empty: every level), curpage -> "1" + a page of gifts with the member's isReceive: "2" claimed,
	 * "3" level not reached, "1" none left, "0" claimable | "2" no (more) gifts.
	 */
	private Reply levelPrize(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		String level = call.param("level", "");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject prize : store.list("levelPrizes")) {
			if (level.isEmpty() || level.equals(Store.str(prize, "level"))) {
				JsonObject row = new JsonObject();
				for (String f : new String[] {"prizeId", "name", "mainImage", "level", "experience", "descript",
						"inventory", "status"}) {
					row.addProperty(f, Store.str(prize, f));
				}
				row.addProperty("isReceive", receiveState(store, m, prize));
				rows.add(row);
			}
		}
		return Reply.page(rows, call.page());
	}

	/** prizeId -> "1" + {name, descript, addDate, inventory, experience, level, receiveCount, imageArr, memberAvatar} | "0". */
	private Reply prizeInfo(Call call) {
		Store store = call.store();
		JsonObject prize = store.find("levelPrizes", "prizeId", call.param("prizeId"));
		if (prize == null) {
			return Reply.status("0", "该奖品不存在");
		}
		JsonObject data = new JsonObject();
		for (String f : new String[] {"name", "descript", "addDate", "inventory", "experience", "level"}) {
			data.addProperty(f, Store.str(prize, f));
		}
		List<JsonObject> claims = newestFirst(store.findAll("prizeClaims", "prizeId", Store.str(prize, "prizeId")));
		data.addProperty("receiveCount", String.valueOf(claims.size()));
		JsonArray images = new JsonArray();
		JsonElement imageArr = prize.get("imageArr");
		if (imageArr != null && imageArr.isJsonArray()) {
			images.addAll(imageArr.getAsJsonArray());
		}
		data.add("imageArr", images);
		JsonArray avatars = new JsonArray();
		for (JsonObject claim : claims) {
			JsonObject claimer = store.member(Store.str(claim, "memberId"));
			if (claimer != null) {
				avatars.add(Store.str(claimer, "memberAvatar"));
			}
		}
		data.add("memberAvatar", avatars);
		return Reply.ok("获取成功", data);
	}

	/** mids -> "1" + {name, tel, address, note} of the member's last claim | "2" no claim yet. */
	private Reply prizeRecords(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		List<JsonObject> claims = newestFirst(call.store().findAll("prizeClaims", "memberId",
				Store.str(m, "memberId")));
		if (claims.isEmpty()) {
			return Reply.status("2", "暂无收货信息");
		}
		JsonObject data = new JsonObject();
		for (String f : new String[] {"name", "tel", "address", "note"}) {
			data.addProperty(f, Store.str(claims.get(0), f));
		}
		return Reply.ok("获取成功", data);
	}

	/**
	 * mids, prizeId, name, tel, address, note (Lv and exp are sent too, and not trusted) -> "1" claimed: one fewer
	 * left | "99" with the reason (the app shows the message of "99" only).
	 */
	private Reply gradePrize(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		JsonObject prize = store.find("levelPrizes", "prizeId", call.param("prizeId"));
		if (prize == null) {
			return Reply.status("99", "该奖品不存在");
		}
		String name = call.param("name", "").trim();
		String tel = call.param("tel", "").trim();
		String address = call.param("address", "").trim();
		if (name.isEmpty() || tel.isEmpty() || address.isEmpty()) {
			return Reply.status("99", "请填写完整的收货信息");
		}
		if (!tel.matches("1\\d{10}")) {
			return Reply.status("99", "请输入正确的手机号码");
		}
		switch (receiveState(store, m, prize)) {
			case "2":
				return Reply.status("99", "您已领取过该奖品");
			case "3":
				return Reply.status("99", "您的等级未到，不能领取该奖品");
			case "1":
				return Reply.status("99", "该奖品已领完");
			default:
				break;
		}
		prize.addProperty("inventory", String.valueOf(intOf(prize, "inventory") - 1));
		JsonObject claim = new JsonObject();
		claim.addProperty("claimId", store.nextId("prizeClaims", "claimId"));
		claim.addProperty("memberId", Store.str(m, "memberId"));
		claim.addProperty("prizeId", Store.str(prize, "prizeId"));
		claim.addProperty("name", name);
		claim.addProperty("tel", tel);
		claim.addProperty("address", address);
		claim.addProperty("note", call.param("note", ""));
		claim.addProperty("addDate", LocalDateTime.now().format(TIME));
		store.add("prizeClaims", claim);
		return Reply.ok("领取成功，我们会尽快为您发货");
	}

	// ---- rules ----

	private static String receiveState(Store store, JsonObject member, JsonObject prize) {
		String memberId = Store.str(member, "memberId");
		for (JsonObject claim : store.findAll("prizeClaims", "prizeId", Store.str(prize, "prizeId"))) {
			if (memberId.equals(Store.str(claim, "memberId"))) {
				return "2";
			}
		}
		if (intOf(levelOf(store, experience(store, memberId)), "level") < intOf(prize, "level")) {
			return "3";
		}
		return intOf(prize, "inventory") > 0 ? "0" : "1";
	}

	/** The sum of the member's experience logs. */
	static int experience(Store store, String memberId) {
		int exp = 0;
		for (JsonObject log : store.findAll("expLogs", "memberId", memberId)) {
			exp += intOf(log, "exp");
		}
		return exp;
	}

	/** The highest level whose needed experience exp reaches. */
	static JsonObject levelOf(Store store, int exp) {
		JsonObject best = null;
		for (JsonObject level : store.list("levels")) {
			if (intOf(level, "experience") <= exp && (best == null || intOf(level, "level") > intOf(best, "level"))) {
				best = level;
			}
		}
		return best;
	}

	/** Records by their addDate, newest first; of equal dates the one added later first. */
	static List<JsonObject> newestFirst(List<JsonObject> records) {
		List<JsonObject> sorted = new ArrayList<>(records);
		Collections.reverse(sorted);
		sorted.sort((a, b) -> String.valueOf(Store.str(b, "addDate")).compareTo(String.valueOf(Store.str(a, "addDate"))));
		return sorted;
	}

	static int intOf(JsonObject record, String field) {
		try {
			return Integer.parseInt(Store.str(record, field));
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
