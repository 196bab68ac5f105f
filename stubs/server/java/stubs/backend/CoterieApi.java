// Stand-in for the app's backend: coteries (蜗圈, a shop's circle) near the member, following them, their goods.
package stubs.backend;

import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * Coteries ("circles": a shop's circle, of a sub-class scId under a class classId, at a position, with opening
 * hours) are listed by distance from the position the app sends; members follow them ("circleAttentions", one per
 * member and circle; the followers are the circle's member count); a circle's shop sells goods ("circleGoods" by
 * storeId). Members' last known positions are kept in "memberLocations".
 *
 * These calls answer with their own int statuses, as the app's other-version screens read them: list 3 rows / 4 none,
 * follow 5 followed / 10 unfollowed, info 0, goods 7 rows / 8 none, location 9; 99 for a wrong request.
 */
public class CoterieApi implements Area {

	/** The shops' clock (opening hours are local times). */
	static final ZoneId SHOP_ZONE = ZoneId.of("Asia/Shanghai");

	@Override
	public void register(Routes routes) {
		routes.on("Circle", "nearbyCircleList", this::nearbyList);
		routes.on("Circle", "attentionCircle", this::attention);
		routes.on("Circle", "circleInfo", this::info);
		routes.on("Circle", "circleGoodsList", this::goodsList);
		routes.on("Member", "updateLocation", this::updateLocation);
	}

	/**
	 * memberId, longitude, latitude, raidus (metres), scId (a sub-class, or a class for all of its sub-classes; 0 any),
	 * status (1 open now only; 0 any), currentPage -> 3 + the page's circles, nearest first | 4 none (more) | 99.
	 */
	private Reply nearbyList(Call call) {
		Store store = call.store();
		JsonObject member = call.member();
		if (member == null) {
			return Reply.status("99", "会员不存在");
		}
		Double lat = number(call.param("latitude"));
		Double lng = number(call.param("longitude"));
		if (lat == null || lng == null) {
			return Reply.status("99", "定位失败，无法获取附近的蜗圈");
		}
		double radius = call.intParam("raidus", 5000);
		String scId = call.param("scId", "0");
		boolean openOnly = "1".equals(call.param("status"));
		String memberId = Store.str(member, "memberId");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : store.list("circles")) {
			double distance = Math.round(distance(lat, lng, number(Store.str(c, "latitude")),
					number(Store.str(c, "longitude"))));
			if (distance > radius) {
				continue;
			}
			if (!"0".equals(scId) && !scId.equals(Store.str(c, "scId")) && !scId.equals(Store.str(c, "classId"))) {
				continue;
			}
			int business = businessStatus(c);
			if (openOnly && business != 1) {
				continue;
			}
			JsonObject row = new JsonObject();
			for (String f : new String[] {"circleId", "scId", "storeId", "circleName", "circleDesc", "areaInfo",
					"address", "circleOutsideRange"}) {
				row.add(f, c.get(f));
			}
			row.addProperty("circleMcount", followers(store, Store.str(c, "circleId")));
			row.addProperty("attentionStatus", follows(store, memberId, Store.str(c, "circleId")) ? 1 : 2);
			row.addProperty("circleDistance", distance);
			row.addProperty("businessStatus", business);
			rows.add(row);
		}
		rows.sort(Comparator.comparingDouble(r -> r.get("circleDistance").getAsDouble()));
		List<JsonObject> page = Store.page(rows, call.page());
		if (page.isEmpty()) {
			return Reply.status("4", call.page() <= 1 ? "附近暂无蜗圈" : "暂无更多数据");
		}
		return Reply.status("3", "获取成功", page);
	}

	/** memberId, memberName, circleId, circleName -> 5 now followed | 10 no longer followed | 99. */
	private Reply attention(Call call) {
		Store store = call.store();
		JsonObject member = call.member();
		JsonObject circle = store.find("circles", "circleId", call.param("circleId"));
		if (member == null) {
			return Reply.status("99", "会员不存在");
		}
		if (circle == null) {
			return Reply.status("99", "蜗圈不存在");
		}
		String memberId = Store.str(member, "memberId");
		String circleId = Store.str(circle, "circleId");
		for (JsonObject a : store.findAll("circleAttentions", "circleId", circleId)) {
			if (memberId.equals(Store.str(a, "memberId"))) {
				store.remove("circleAttentions", a);
				return Reply.status("10", "取消关注成功");
			}
		}
		JsonObject a = new JsonObject();
		a.addProperty("memberId", memberId);
		a.addProperty("memberName", call.param("memberName", Store.str(member, "memberName")));
		a.addProperty("circleId", circleId);
		a.addProperty("circleName", Store.str(circle, "circleName"));
		store.add("circleAttentions", a);
		return Reply.status("5", "关注成功");
	}

	/** coterieId, memberId -> 0 + the circle (with its follower count and whether the member follows it) | 99. */
	private Reply info(Call call) {
		Store store = call.store();
		JsonObject circle = store.find("circles", "circleId", call.param("coterieId"));
		if (circle == null) {
			return Reply.status("99", "蜗圈不存在");
		}
		String circleId = Store.str(circle, "circleId");
		JsonObject data = new JsonObject();
		for (String f : new String[] {"circleId", "storeId", "circleName", "circleDesc", "mobPhone", "address",
				"classId", "coterieOpenTime", "coterieCloseTime"}) {
			data.add(f, circle.get(f));
		}
		data.addProperty("circleMcount", followers(store, circleId));
		data.addProperty("businessStatus", businessStatus(circle));
		JsonObject member = call.member();
		data.addProperty("attentionStatus",
				member != null && follows(store, Store.str(member, "memberId"), circleId) ? 1 : 2);
		return Reply.status("0", "获取成功", data);
	}

	/** storeId, currentPage -> 7 + the page of the shop's goods | 8 none (more) | 99 no such shop. */
	private Reply goodsList(Call call) {
		Store store = call.store();
		String storeId = call.param("storeId");
		if (store.find("circles", "storeId", storeId) == null) {
			return Reply.status("99", "店铺不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : store.findAll("circleGoods", "storeId", storeId)) {
			JsonObject row = new JsonObject();
			for (String f : new String[] {"goodsCommonid", "goodsImage", "goodsPrice", "storeId"}) {
				row.add(f, g.get(f));
			}
			rows.add(row);
		}
		List<JsonObject> page = Store.page(rows, call.page());
		if (page.isEmpty()) {
			return Reply.status("8", call.page() <= 1 ? "该店铺暂无商品" : "暂无更多数据");
		}
		return Reply.status("7", "获取成功", page);
	}

	/** memberId, longitude, latitude -> 9 the member's position is kept | 99. */
	private Reply updateLocation(Call call) {
		Store store = call.store();
		JsonObject member = call.member();
		if (member == null) {
			return Reply.status("99", "会员不存在");
		}
		if (number(call.param("latitude")) == null || number(call.param("longitude")) == null) {
			return Reply.status("99", "位置信息有误");
		}
		String memberId = Store.str(member, "memberId");
		JsonObject location = store.find("memberLocations", "memberId", memberId);
		if (location == null) {
			location = store.add("memberLocations", new JsonObject());
			location.addProperty("memberId", memberId);
		}
		location.addProperty("longitude", call.param("longitude"));
		location.addProperty("latitude", call.param("latitude"));
		return Reply.status("9", "位置已更新");
	}

	// ---- helpers ----

	/** 0 no opening hours, 1 open now, 2 closed now (outside its hours or resting). */
	static int businessStatus(JsonObject circle) {
		String open = Store.str(circle, "coterieOpenTime");
		String close = Store.str(circle, "coterieCloseTime");
		if (open == null || open.isEmpty() || close == null || close.isEmpty()) {
			return 0;
		}
		if ("1".equals(Store.str(circle, "rest"))) {
			return 2;
		}
		try {
			LocalTime now = LocalTime.now(SHOP_ZONE);
			LocalTime from = LocalTime.parse(open);
			LocalTime to = LocalTime.parse(close);
			boolean inside = from.isBefore(to) ? !now.isBefore(from) && !now.isAfter(to)
					: !now.isBefore(from) || !now.isAfter(to);
			return inside ? 1 : 2;
		} catch (DateTimeParseException e) {
			return 0;
		}
	}

	static int followers(Store store, String circleId) {
		return store.findAll("circleAttentions", "circleId", circleId).size();
	}

	static boolean follows(Store store, String memberId, String circleId) {
		for (JsonObject a : store.findAll("circleAttentions", "circleId", circleId)) {
			if (memberId.equals(Store.str(a, "memberId"))) {
				return true;
			}
		}
		return false;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static Double number(String s) {
		try {
			return s == null || s.trim().isEmpty() ? null : Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
