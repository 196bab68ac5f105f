// Stand-in for the app's backend: vouchers (卡券) near the user, their shops and claims, and nearby activities.
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Vouchers ("vouchers", each of a category in "voucherCategories", usable in the shops of "voucherStores" that name
 * its ticketId) are searched by category and text, claimed into the member's WeChat card package ("voucherClaims":
 * one claim per member and voucher, each takes one from the voucher's quantity) and listed as the member's own.
 * Nearby activities ("nearActivities", scope "local" or "national", published by a member) are joined by sharing
 * ("nearActivityJoins": a member's tickets in one activity, which rank the joiners). Sharing and claiming earn
 * experience: giveExp adds an "expLogs" record, which MeApi sums into the member's experience and level.
 *
 * Distances are from the position the app sends (lat, lng) to a shop, in km; without a position there is none ("").
 */
public class NearApi implements Area {

	/** Claimer avatars a voucher's detail shows (its screen has six places). */
	static final int DETAIL_AVATARS = 6;
	/** Joiner avatars an activity's detail shows (its screen has five places). */
	static final int ACTIVITY_AVATARS = 5;
	/** giveExp rules: ruleId, experience, what the log calls it, its English key (the app picks an icon by it). */
	static final String[][] EXP_RULES = {{"2", "10", "分享活动", "shareActivity"},
			{"3", "10", "分享众筹", "shareCrowdfunding"}, {"4", "5", "签到分享", "signDay"},
			{"5", "5", "领取卡券", "ShareCardVoucher"}};

	@Override
	public void register(Routes routes) {
		routes.on("Vouchers", "category", this::categories);
		routes.on("Vouchers", "labelSearch", this::labels);
		routes.on("Woo2_3", "VoucherSearch", this::voucherSearch);
		routes.on("Woo2_3", "ticketDetails", this::ticketDetails);
		routes.on("Woo2_3", "getTicket", this::getTicket);
		routes.on("Woo2_3", "applyStores", this::applyStores);
		routes.on("Myself", "myVouchers", this::myVouchers);
		routes.on("Activity", "local", call -> activities(call, "local"));
		routes.on("Activity", "national", call -> activities(call, "national"));
		routes.on("Myself", "myActivity", this::myActivities);
		routes.on("Myself", "delmynear", this::deleteMyActivity);
		routes.on("Activity", "activityDetails", this::activityDetails);
		routes.on("Activity", "topRanking", this::topRanking);
		routes.on("Activity", "myTopRanking", this::myTopRanking);
		routes.on("activity", "shareback", this::shareBack);
		routes.on("Level", "giveExp", this::giveExp);
	}

	// ---- vouchers ----

	/** - -> "1" + [{id, name}] of the card types. */
	private Reply categories(Call call) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : call.store().list("voucherCategories")) {
			rows.add(pick(c, "id", "name"));
		}
		return rows.isEmpty() ? Reply.status("2", "暂无分类") : Reply.ok("获取成功", rows);
	}

	/** - -> "1" + [{name}] of the hot search labels, most searched first. */
	private Reply labels(Call call) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject l : call.store().list("voucherLabels")) {
			rows.add(pick(l, "name"));
		}
		return rows.isEmpty() ? Reply.status("2", "暂无热门标签") : Reply.ok("获取成功", rows);
	}

	/**
	 * curpage, lat, lng, city, cid (card type; any when absent or empty), name (text in the title, subtitle, shop,
	 * type or labels; any when empty) -> one page of [{ticketId, refund, image, title, subTitle, quantity, distance,
	 * name, isStores ("1" one shop), cardType, category}], nearest first when the position is known.
	 */
	private Reply voucherSearch(Call call) {
		Store store = call.store();
		String cid = call.param("cid", "");
		String text = call.param("name", "").trim();
		Double[] pos = position(call);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject v : store.list("vouchers")) {
			if (!cid.isEmpty() && !cid.equals(Store.str(v, "cid"))) {
				continue;
			}
			if (!text.isEmpty() && !matches(store, v, text)) {
				continue;
			}
			List<JsonObject> shops = store.findAll("voucherStores", "ticketId", Store.str(v, "ticketId"));
			JsonObject row = pick(v, "ticketId", "refund", "image", "title", "subTitle", "quantity");
			row.addProperty("distance", km(nearest(shops, pos), pos));
			row.addProperty("name", Store.str(v, "shopName"));
			row.addProperty("isStores", shops.size() <= 1 ? "1" : "0");
			row.addProperty("cardType", Store.str(v, "cardTypeName"));
			JsonObject category = store.find("voucherCategories", "id", Store.str(v, "cid"));
			row.addProperty("category", category == null ? "" : Store.str(category, "name"));
			rows.add(row);
		}
		if (pos != null) {
			rows.sort(Comparator.comparingDouble(NearApi::kmValue));
		}
		if (rows.isEmpty() && call.page() <= 1) {
			return Reply.status("2", text.isEmpty() ? "附近暂无卡券" : "没有找到“" + text + "”相关的卡券");
		}
		return Reply.page(rows, call.page());
	}

	/**
	 * memberId, ticketId, lat, lng -> "1" + data{...} with top-level memberAvatar (the latest claimers, at most six)
	 * and imgarr (the voucher's pictures); "0" no such voucher.
	 */
	private Reply ticketDetails(Call call) {
		Store store = call.store();
		JsonObject v = store.find("vouchers", "ticketId", call.param("ticketId"));
		if (v == null) {
			return Reply.status("0", "卡券不存在或已下架");
		}
		String ticketId = Store.str(v, "ticketId");
		Double[] pos = position(call);
		List<JsonObject> shops = store.findAll("voucherStores", "ticketId", ticketId);
		JsonObject shop = nearest(shops, pos);
		List<JsonObject> claims = store.findAll("voucherClaims", "ticketId", ticketId);

		JsonObject data = pick(v, "title", "blogo", "color", "desc", "recommend", "special", "tel", "quantity",
				"imgtxt", "url", "shareName", "shareImg", "descript", "shareUrl");
		data.addProperty("name", Store.str(v, "shopName"));
		data.addProperty("apply", String.valueOf(claims.size()));
		data.addProperty("storeNum", String.valueOf(shops.size()));
		data.addProperty("distance", km(shop, pos));
		data.addProperty("address", shop == null ? "" : Store.str(shop, "address"));
		data.addProperty("latitude", shop == null ? "" : Store.str(shop, "latitude"));
		data.addProperty("longitude", shop == null ? "" : Store.str(shop, "longitude"));

		JsonArray avatars = new JsonArray();
		for (int i = claims.size() - 1; i >= 0 && avatars.size() < DETAIL_AVATARS; i--) {
			JsonObject m = store.member(Store.str(claims.get(i), "memberId"));
			if (m != null) {
				avatars.add(Store.str(m, "memberAvatar"));
			}
		}
		JsonElement images = v.get("imgarr");
		return Reply.ok("获取成功", data).put("memberAvatar", avatars)
				.put("imgarr", images == null ? new JsonArray() : images);
	}

	/**
	 * mids, ticketId -> "1" + data{cardId, extMsg} for WeChat's card package (a member claims a voucher once; asking
	 * again gives the same card without taking another) | "0" no such voucher or none left | "99" no member.
	 */
	private Reply getTicket(Call call) {
		Store store = call.store();
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject v = store.find("vouchers", "ticketId", call.param("ticketId"));
		if (v == null) {
			return Reply.status("0", "卡券不存在或已下架");
		}
		String memberId = Store.str(m, "memberId");
		String ticketId = Store.str(v, "ticketId");
		JsonObject claim = null;
		for (JsonObject c : store.findAll("voucherClaims", "ticketId", ticketId)) {
			if (memberId.equals(Store.str(c, "memberId"))) {
				claim = c;
			}
		}
		String msg = "领取成功";
		if (claim == null) {
			int left = v.get("quantity").getAsInt();
			if (left <= 0) {
				return Reply.status("0", "卡券已被领完");
			}
			v.addProperty("quantity", String.valueOf(left - 1));
			claim = new JsonObject();
			claim.addProperty("ticketId", ticketId);
			claim.addProperty("memberId", memberId);
			claim.addProperty("addDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			store.add("voucherClaims", claim);
		} else {
			msg = "您已领取过该卡券";
		}
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String nonce = memberId + "x" + ticketId;
		String cardId = Store.str(v, "cardId");
		JsonObject ext = new JsonObject();
		ext.addProperty("code", "");
		ext.addProperty("openid", "");
		ext.addProperty("timestamp", timestamp);
		ext.addProperty("nonce_str", nonce);
		ext.addProperty("signature", sha1(timestamp + nonce + cardId));
		JsonObject data = new JsonObject();
		data.addProperty("cardId", cardId);
		data.addProperty("extMsg", Reply.GSON.toJson(ext));
		return Reply.ok(msg, data);
	}

	/** curpage, lat, lng, city, ticketId -> one page of [{name, address, distance}], nearest first when known. */
	private Reply applyStores(Call call) {
		Store store = call.store();
		String ticketId = call.param("ticketId");
		if (store.find("vouchers", "ticketId", ticketId) == null) {
			return Reply.status("0", "卡券不存在或已下架");
		}
		Double[] pos = position(call);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject s : store.findAll("voucherStores", "ticketId", ticketId)) {
			JsonObject row = pick(s, "name", "address");
			row.addProperty("distance", km(s, pos));
			rows.add(row);
		}
		if (pos != null) {
			rows.sort(Comparator.comparingDouble(NearApi::kmValue));
		}
		return Reply.page(rows, call.page());
	}

	/**
	 * mids, curpage, lat, lng -> "1" with a top-level list (not data) of the member's vouchers, latest claim first:
	 * [{ticketId, title, endTimestamp, cardType, storeName, distance, logo}] | "2" none (more) | "99" no member.
	 */
	private Reply myVouchers(Call call) {
		Store store = call.store();
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Double[] pos = position(call);
		List<JsonObject> rows = new ArrayList<>();
		List<JsonObject> claims = store.findAll("voucherClaims", "memberId", Store.str(m, "memberId"));
		for (int i = claims.size() - 1; i >= 0; i--) {
			JsonObject v = store.find("vouchers", "ticketId", Store.str(claims.get(i), "ticketId"));
			if (v == null) {
				continue;
			}
			JsonObject row = pick(v, "ticketId", "title", "cardType");
			row.addProperty("endTimestamp", Store.str(v, "endTime"));
			row.addProperty("storeName", Store.str(v, "shopName"));
			row.addProperty("distance", km(nearest(store.findAll("voucherStores", "ticketId",
					Store.str(v, "ticketId")), pos), pos));
			row.addProperty("logo", Store.str(v, "blogo"));
			rows.add(row);
		}
		List<JsonObject> page = Store.page(rows, call.page());
		if (page.isEmpty()) {
			return Reply.status("2", call.page() <= 1 ? "您还没有卡券，快去领取吧" : "暂无更多卡券");
		}
		return Reply.ok("获取成功").put("list", page);
	}

	// ---- nearby activities ----

	/** curpage, lat, lng, city -> one page of the scope's activities as list rows, nearest first when known. */
	private Reply activities(Call call, String scope) {
		Store store = call.store();
		Double[] pos = position(call);
		String city = call.param("city", "");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject a : store.findAll("nearActivities", "scope", scope)) {
			if ("local".equals(scope) && !city.isEmpty() && !city.equals(Store.str(a, "city"))) {
				continue;
			}
			found.add(a);
		}
		if (pos != null) {
			found.sort(Comparator.comparingDouble(a -> distance(a, pos)));
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject a : found) {
			rows.add(listRow(a, pos));
		}
		return Reply.page(rows, call.page());
	}

	/** mids, curpage -> one page of the activities the member published, latest first. */
	private Reply myActivities(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		List<JsonObject> mine = call.store().findAll("nearActivities", "memberId", Store.str(m, "memberId"));
		List<JsonObject> rows = new ArrayList<>();
		for (int i = mine.size() - 1; i >= 0; i--) {
			rows.add(listRow(mine.get(i), position(call)));
		}
		return Reply.page(rows, call.page());
	}

	/** mids, actId -> "1" the member's activity and its joins are deleted | "0" none such of theirs | "99". */
	private Reply deleteMyActivity(Call call) {
		Store store = call.store();
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject a = store.find("nearActivities", "actId", call.param("actId"));
		if (a == null) {
			return Reply.status("0", "活动不存在");
		}
		if (!Store.str(m, "memberId").equals(Store.str(a, "memberId"))) {
			return Reply.status("0", "只能删除自己发布的活动");
		}
		store.remove("nearActivities", a);
		store.list("nearActivityJoins").removeIf(j -> Store.str(a, "actId").equals(Store.str(j, "actId")));
		return Reply.ok("删除成功");
	}

	/**
	 * mids, actId -> "1" + data{image, name, logo, tel, awardsNum, address, remainTime, rule, apply (joiners), votes
	 * (the member's tickets), applyInfo (the first five joiners), busUrl, share fields, latitude, longitude}.
	 */
	private Reply activityDetails(Call call) {
		Store store = call.store();
		JsonObject a = store.find("nearActivities", "actId", call.param("actId"));
		if (a == null) {
			return Reply.status("0", "活动不存在或已删除");
		}
		List<JsonObject> joins = store.findAll("nearActivityJoins", "actId", Store.str(a, "actId"));
		JsonObject data = pick(a, "image", "name", "logo", "tel", "awardsNum", "address", "rule", "busUrl",
				"shareName", "shareImg", "descript", "shareUrl", "latitude", "longitude");
		data.addProperty("remainTime", remainTime(Store.str(a, "endTime")));
		data.addProperty("apply", String.valueOf(joins.size()));
		JsonObject m = call.member();
		JsonObject own = m == null ? null : join(store, Store.str(a, "actId"), Store.str(m, "memberId"));
		data.addProperty("votes", String.valueOf(own == null ? 0 : tickets(own)));
		JsonArray people = new JsonArray();
		for (JsonObject j : joins) {
			JsonObject member = store.member(Store.str(j, "memberId"));
			if (member != null && people.size() < ACTIVITY_AVATARS) {
				people.add(pick(member, "memberId", "memberAvatar"));
			}
		}
		data.add("applyInfo", people);
		return Reply.ok("获取成功", data);
	}

	/** actId, curpage -> one page of the joiners by tickets: [{topName ("第1名"), nickName, localTicket, otherTicket}]. */
	private Reply topRanking(Call call) {
		Store store = call.store();
		String actId = call.param("actId");
		if (store.find("nearActivities", "actId", actId) == null) {
			return Reply.status("0", "活动不存在或已删除");
		}
		List<JsonObject> rows = ranking(store, actId);
		for (JsonObject row : rows) {
			row.remove("memberId");
		}
		return Reply.page(rows, call.page());
	}

	/** mids, actId -> "1" + the member's own ranking row | "2" not joined | "0" no such activity | "99". */
	private Reply myTopRanking(Call call) {
		Store store = call.store();
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		String actId = call.param("actId");
		if (store.find("nearActivities", "actId", actId) == null) {
			return Reply.status("0", "活动不存在或已删除");
		}
		String nickName = Store.str(m, "nickName");
		for (JsonObject row : ranking(store, actId)) {
			if (Store.str(m, "memberId").equals(Store.str(row, "memberId"))) {
				row.remove("memberId");
				return Reply.ok("获取成功", row);
			}
		}
		return Reply.status("2", nickName + "，您还没有参与该活动，分享即可参与");
	}

	/** mids, actId -> "1" the member joins the activity (when not yet) and gets one more ticket of their own. */
	private Reply shareBack(Call call) {
		Store store = call.store();
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject a = store.find("nearActivities", "actId", call.param("actId"));
		if (a == null) {
			return Reply.status("0", "活动不存在或已删除");
		}
		if ("已结束".equals(remainTime(Store.str(a, "endTime")))) {
			return Reply.status("0", "活动已结束");
		}
		JsonObject j = join(store, Store.str(a, "actId"), Store.str(m, "memberId"));
		if (j == null) {
			j = new JsonObject();
			j.addProperty("actId", Store.str(a, "actId"));
			j.addProperty("memberId", Store.str(m, "memberId"));
			j.addProperty("localTicket", 0);
			j.addProperty("otherTicket", 0);
			store.add("nearActivityJoins", j);
		}
		j.addProperty("localTicket", j.get("localTicket").getAsInt() + 1);
		return Reply.ok("分享成功，获得1张投票");
	}

	// ---- experience ----

	/** mids, id (what was shared or claimed), ruleId -> "1" the member gets the rule's experience | "0" | "99". */
	private Reply giveExp(Call call) {
		Store store = call.store();
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		String[] rule = null;
		for (String[] r : EXP_RULES) {
			if (r[0].equals(call.param("ruleId"))) {
				rule = r;
			}
		}
		if (rule == null) {
			return Reply.status("0", "未知的经验规则");
		}
		JsonObject log = new JsonObject();
		log.addProperty("memberId", Store.str(m, "memberId"));
		log.addProperty("exp", rule[1]);
		log.addProperty("ruleId", rule[0]);
		log.addProperty("id", call.param("id", ""));
		log.addProperty("methods", rule[2]);
		log.addProperty("methodsEng", rule[3]);
		log.addProperty("addDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		store.add("expLogs", log);
		return Reply.ok(rule[2] + "，经验+" + rule[1]);
	}

	// ---- helpers ----

	private static JsonObject listRow(JsonObject a, Double[] pos) {
		JsonObject row = pick(a, "actId", "name", "image", "awardsNum", "news", "status");
		row.addProperty("distance", pos == null ? "" : String.format(Locale.US, "%.1fkm", distance(a, pos)));
		row.addProperty("remainTime", remainTime(Store.str(a, "endTime")));
		return row;
	}

	/** The joiners of an activity by total tickets, most first: rank rows with the memberId kept for lookups. */
	private static List<JsonObject> ranking(Store store, String actId) {
		List<JsonObject> joins = new ArrayList<>(store.findAll("nearActivityJoins", "actId", actId));
		joins.sort((x, y) -> tickets(y) - tickets(x));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject j : joins) {
			JsonObject m = store.member(Store.str(j, "memberId"));
			JsonObject row = new JsonObject();
			row.addProperty("topName", "第" + (rows.size() + 1) + "名");
			row.addProperty("memberId", Store.str(j, "memberId"));
			row.addProperty("nickName", m == null ? "" : Store.str(m, "nickName"));
			row.addProperty("localTicket", Store.str(j, "localTicket"));
			row.addProperty("otherTicket", Store.str(j, "otherTicket"));
			rows.add(row);
		}
		return rows;
	}

	private static JsonObject join(Store store, String actId, String memberId) {
		for (JsonObject j : store.findAll("nearActivityJoins", "actId", actId)) {
			if (memberId.equals(Store.str(j, "memberId"))) {
				return j;
			}
		}
		return null;
	}

	private static int tickets(JsonObject join) {
		return join.get("localTicket").getAsInt() + join.get("otherTicket").getAsInt();
	}

	/** "3天5小时" until the end time (yyyy-MM-dd HH:mm:ss), or "已结束". */
	static String remainTime(String endTime) {
		try {
			long left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endTime).getTime()
					- System.currentTimeMillis();
			if (left <= 0) {
				return "已结束";
			}
			long hours = left / 3_600_000L;
			return hours / 24 + "天" + hours % 24 + "小时";
		} catch (ParseException | NullPointerException e) {
			return "";
		}
	}

	private static boolean matches(Store store, JsonObject v, String text) {
		for (String f : new String[] {"title", "subTitle", "shopName", "cardTypeName", "labels"}) {
			String value = Store.str(v, f);
			if (value != null && value.contains(text)) {
				return true;
			}
		}
		JsonObject category = store.find("voucherCategories", "id", Store.str(v, "cid"));
		return category != null && Store.str(category, "name").contains(text);
	}

	/** {lat, lng} the app sent, or null when it sent none (or not numbers). */
	private static Double[] position(Call call) {
		try {
			return new Double[] {Double.valueOf(call.param("lat", "")), Double.valueOf(call.param("lng", ""))};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The shop nearest to pos, or the first when pos is null; null for none. */
	private static JsonObject nearest(List<JsonObject> shops, Double[] pos) {
		JsonObject best = null;
		for (JsonObject s : shops) {
			if (best == null || pos != null && distance(s, pos) < distance(best, pos)) {
				best = s;
			}
		}
		return best;
	}

	/** The distance from pos to a record's latitude/longitude in km with one decimal, or "" when unknown. */
	private static String km(JsonObject place, Double[] pos) {
		return place == null || pos == null ? "" : String.format(Locale.US, "%.1f", distance(place, pos));
	}

	/** A row's distance for sorting; unknown ones last. */
	private static double kmValue(JsonObject row) {
		String km = Store.str(row, "distance");
		return km == null || km.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(km);
	}

	/** Great-circle distance in km. */
	private static double distance(JsonObject place, Double[] pos) {
		double lat1 = Math.toRadians(Double.parseDouble(Store.str(place, "latitude")));
		double lat2 = Math.toRadians(pos[0]);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(pos[1] - Double.parseDouble(Store.str(place, "longitude")));
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** A copy of the named fields of a record (those it has). */
	private static JsonObject pick(JsonObject record, String... fields) {
		JsonObject out = new JsonObject();
		for (String f : fields) {
			if (record.has(f)) {
				out.add(f, record.get(f).deepCopy());
			}
		}
		return out;
	}

	private static String sha1(String text) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : d) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
