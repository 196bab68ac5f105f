// Stand-in for the app's backend: a member's message box, card messages for WeChat, and the feature introduction.
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * "messages" belong to a member (memberId) and have a type ("1"/"4" system, "2" crowd fund, "3" activity, "5" a
 * voucher, with the ticketId of a "vouchers" record) and hasOpen ("0" until the member opens it). The feature
 * introduction is the "introPages" records (one picture each), in their sort order.
 */
public class MessageApi implements Area {

	@Override
	public void register(Routes routes) {
		routes.on("message", "msgList", this::list);
		routes.on("Message", "MsgDetails", this::details);
		routes.on("Message", "delMsg", this::delete);
		routes.on("Woo2_3", "getWechatTicket", this::card);
		routes.on("Operation", "descriptDetails", this::introduction);
	}

	/** mids -> "1" + all the member's messages, newest first: [{messageId, messageTitle, type, addDate, hasOpen}] | "2". */
	private Reply list(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonArray rows = new JsonArray();
		for (JsonObject msg : CoinApi.newestFirst(call.store().findAll("messages", "memberId",
				Store.str(m, "memberId")), "addDate")) {
			JsonObject row = new JsonObject();
			for (String f : new String[] {"messageId", "messageTitle", "type", "addDate", "hasOpen"}) {
				row.addProperty(f, Store.str(msg, f));
			}
			rows.add(row);
		}
		if (rows.isEmpty()) {
			return Reply.status("2", "暂无消息");
		}
		return Reply.ok("获取成功", rows);
	}

	/** mids, messageId -> "1" + {messageId, messageTitle, type, addDate, content (HTML)}, now opened | "0" none such. */
	private Reply details(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject msg = own(call, m, call.param("messageId"));
		if (msg == null) {
			return Reply.status("0", "消息不存在或已删除");
		}
		msg.addProperty("hasOpen", "1");
		JsonObject data = new JsonObject();
		for (String f : new String[] {"messageId", "messageTitle", "type", "addDate", "hasOpen", "content"}) {
			data.addProperty(f, Store.str(msg, f));
		}
		return Reply.ok("获取成功", data);
	}

	/** mids, messageId -> "1" the message is gone | "0" none such. */
	private Reply delete(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject msg = own(call, m, call.param("messageId"));
		if (msg == null) {
			return Reply.status("0", "消息不存在或已删除");
		}
		call.store().remove("messages", msg);
		return Reply.ok("删除成功");
	}

	/**
	 * mids, msgid, lat, lng -> "1" + the voucher of a card message: {ticketTitle, storeName and distance (km, "" without
	 * a position) of its nearest shop, endTime, image, cardType, content (HTML), cardId, extMsg (WeChat's card ext
	 * JSON)}, now opened | "0" no such card message.
	 */
	private Reply card(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		JsonObject msg = own(call, m, call.param("msgid"));
		JsonObject v = msg == null ? null : store.find("vouchers", "ticketId", Store.str(msg, "ticketId"));
		if (v == null) {
			return Reply.status("0", "卡券不存在或已下架");
		}
		msg.addProperty("hasOpen", "1");
		Double[] pos = position(call);
		JsonObject shop = null;
		for (JsonObject s : store.findAll("voucherStores", "ticketId", Store.str(v, "ticketId"))) {
			if (shop == null || pos != null && distance(s, pos) < distance(shop, pos)) {
				shop = s;
			}
		}
		String cardId = Store.str(v, "cardId");
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String nonce = Store.str(m, "memberId") + "m" + Store.str(msg, "messageId");
		JsonObject ext = new JsonObject();
		ext.addProperty("code", "");
		ext.addProperty("openid", "");
		ext.addProperty("timestamp", timestamp);
		ext.addProperty("nonce_str", nonce);
		ext.addProperty("signature", sha1(timestamp + nonce + cardId));
		JsonObject data = new JsonObject();
		data.addProperty("ticketTitle", Store.str(v, "title"));
		data.addProperty("storeName", shop == null ? "" : Store.str(shop, "name"));
		data.addProperty("distance", shop == null || pos == null ? ""
				: String.format(Locale.US, "%.1f", distance(shop, pos)));
		data.addProperty("endTime", Store.str(v, "endTime"));
		data.addProperty("image", Store.str(v, "image"));
		data.addProperty("cardType", Store.str(v, "cardType"));
		data.addProperty("content", Store.str(msg, "content") + "<p>" + Store.str(v, "desc") + "</p>");
		data.addProperty("cardId", cardId);
		data.addProperty("extMsg", Reply.GSON.toJson(ext));
		return Reply.ok("获取成功", data);
	}

	/** -> "1" + the introduction's pages in order: [{image}] | "2" none. */
	private Reply introduction(Call call) {
		List<JsonObject> pages = new ArrayList<>(call.store().list("introPages"));
		pages.sort((a, b) -> Integer.parseInt(Store.str(a, "sort")) - Integer.parseInt(Store.str(b, "sort")));
		JsonArray rows = new JsonArray();
		for (JsonObject p : pages) {
			JsonObject row = new JsonObject();
			row.addProperty("image", Store.str(p, "image"));
			rows.add(row);
		}
		if (rows.isEmpty()) {
			return Reply.status("2", "暂无功能介绍");
		}
		return Reply.ok("获取成功", rows);
	}

	/** The member's message with this id, or null. */
	private static JsonObject own(Call call, JsonObject member, String messageId) {
		JsonObject msg = call.store().find("messages", "messageId", messageId);
		return msg != null && Store.str(member, "memberId").equals(Store.str(msg, "memberId")) ? msg : null;
	}

	/** {lat, lng} the app sent, or null when it sent none (or not numbers). */
	private static Double[] position(Call call) {
		try {
			return new Double[] {Double.valueOf(call.param("lat", "")), Double.valueOf(call.param("lng", ""))};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Great-circle distance in km from pos to a record's latitude/longitude. */
	private static double distance(JsonObject place, Double[] pos) {
		double lat1 = Math.toRadians(Double.parseDouble(Store.str(place, "latitude")));
		double lat2 = Math.toRadians(pos[0]);
		double dLng = Math.toRadians(pos[1] - Double.parseDouble(Store.str(place, "longitude")));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371.0 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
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
