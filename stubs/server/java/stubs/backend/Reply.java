// Stand-in for the app's backend: what it sends back, mostly the JSON envelope {"status","msg","data"}.
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A reply. The envelope has a string status ("1" success, "0" failure, "2" no (more) data or a second outcome,
 * "99" error / not logged in, others per call), msg, and data only when there is some. Top-level extras that a few
 * calls add next to data (isExist, isCheck, imgarr, ...) go in with {@link #put}.
 */
public final class Reply {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final JsonObject json;
	final int httpStatus;
	final String contentType;
	final byte[] body;

	private Reply(JsonObject json, int httpStatus) {
		this.json = json;
		this.httpStatus = httpStatus;
		this.contentType = "application/json; charset=utf-8";
		this.body = null;
	}

	private Reply(int httpStatus, String contentType, byte[] body) {
		this.json = null;
		this.httpStatus = httpStatus;
		this.contentType = contentType;
		this.body = body;
	}

	/** status "1" with data (any object Gson can write; a JsonElement as it is). */
	public static Reply ok(String msg, Object data) {
		return status("1", msg, data);
	}

	/** status "1" without data. */
	public static Reply ok(String msg) {
		return status("1", msg, null);
	}

	/** Any status without data. */
	public static Reply status(String status, String msg) {
		return status(status, msg, null);
	}

	/** Any status; data is left out when null. */
	public static Reply status(String status, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("msg", msg);
		if (data != null) {
			o.add("data", GSON.toJsonTree(data));
		}
		return new Reply(o, 200);
	}

	/**
	 * One page (1-based, {@link Store#PAGE_SIZE} rows) of a list: status "1" and the rows, or "2" with msg
	 * "暂无更多数据" when the page is empty.
	 */
	public static Reply page(List<?> all, int page) {
		List<?> rows = Store.page(all, page);
		if (rows.isEmpty()) {
			return status("2", page <= 1 ? "暂无数据" : "暂无更多数据");
		}
		JsonArray data = new JsonArray();
		for (Object row : rows) {
			data.add(GSON.toJsonTree(row));
		}
		return ok("获取成功", data);
	}

	/** status "99", the reply to a call that needs a member when none is known. */
	public static Reply notLoggedIn() {
		return status("99", "请先登录");
	}

	/** A top-level field next to status/msg/data. */
	public Reply put(String key, Object value) {
		json.add(key, GSON.toJsonTree(value));
		return this;
	}

	/** A non-JSON body (file download, image, text). */
	public static Reply bytes(String contentType, byte[] body) {
		return new Reply(200, contentType, body);
	}

	/** A plain-text body. */
	public static Reply text(String text) {
		return new Reply(200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** An HTTP error with a JSON envelope, for a request nothing answers. */
	static Reply httpError(int httpStatus, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "99");
		o.addProperty("msg", msg);
		return new Reply(o, httpStatus);
	}

	byte[] bytes() {
		return body != null ? body : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
	}

	/** The status of a JSON reply, for the request log. */
	String statusForLog() {
		if (json == null) {
			return contentType;
		}
		JsonElement s = json.get("status");
		return s == null ? "" : s.getAsString();
	}
}
