// Stand-in for the app's backend: its database, kept in memory and seeded from stubs/server/seed.json.
package stubs.backend;

import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The backend's data. The seed file's top-level arrays become kinds of records (members, versions, ... : each a
 * list of JsonObject, changed in place so that the next read shows a change); its top-level objects become single
 * records ({@link #object}). Ids are strings. All methods are synchronized on the store, and BackendServer runs each
 * request holding that lock, so a handler may read and change records freely.
 *
 * Member records hold the WooMember/getMemberInfo fields the app reads plus private fields ({@link #PRIVATE_MEMBER_FIELDS})
 * that views leave out.
 */
public final class Store {

	/** Rows per page of every list (the app sends only the page number). */
	public static final int PAGE_SIZE = 10;
	/** Minutes an SMS code stays valid. */
	public static final int SMS_VALID_MINUTES = 10;
	/** Fields of a member record never sent to the app. */
	public static final String[] PRIVATE_MEMBER_FIELDS = {"passwd", "unionid", "openId", "IMEI", "inviterId"};

	/** One text message sent to a phone by the stand-in SMS gateway. */
	public static final class Sms {
		/** Opaque id of this message, sent to the app as sendCode and echoed back by it. */
		public final String token;
		public final String tel;
		public final String code;
		/** "register" or "forgot". */
		public final String purpose;
		public final long sentAt;
		public boolean used;

		Sms(String token, String tel, String code, String purpose, long sentAt) {
			this.token = token;
			this.tel = tel;
			this.code = code;
			this.purpose = purpose;
			this.sentAt = sentAt;
		}

		public boolean expired() {
			return System.currentTimeMillis() - sentAt > SMS_VALID_MINUTES * 60_000L;
		}
	}

	private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
	private final Map<String, JsonObject> objects = new LinkedHashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<Sms> outbox = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();

	public Store(JsonObject seed) {
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getValue().isJsonArray()) {
				List<JsonObject> records = new ArrayList<>();
				for (JsonElement r : e.getValue().getAsJsonArray()) {
					records.add(r.getAsJsonObject());
				}
				kinds.put(e.getKey(), records);
			} else if (e.getValue().isJsonObject()) {
				objects.put(e.getKey(), e.getValue().getAsJsonObject());
			}
		}
	}

	/**
	 * Reads the seed: the file named by -Dwoo.backend.seed, else stubs/server/seed.json found from the working
	 * directory or one of its parents.
	 */
	public static Store load() {
		Path seed = seedFile();
		try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			return new Store(JsonParser.parseReader(in).getAsJsonObject());
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the backend seed " + seed, e);
		}
	}

	private static Path seedFile() {
		String named = System.getProperty("woo.backend.seed");
		if (named != null && !named.isEmpty()) {
			return Paths.get(named);
		}
		for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
			Path p = dir.resolve("stubs/server/seed.json");
			if (Files.isRegularFile(p)) {
				return p;
			}
		}
		throw new IllegalStateException("stubs/server/seed.json not found from " + Paths.get("").toAbsolutePath()
				+ " (set -Dwoo.backend.seed)");
	}

	// ---- records ----

	/** The live list of a kind (created empty when the seed has none). */
	public synchronized List<JsonObject> list(String kind) {
		return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	/** A single record of the seed (created empty when absent). */
	public synchronized JsonObject object(String name) {
		return objects.computeIfAbsent(name, k -> new JsonObject());
	}

	/** The first record of a kind whose field equals value (as a string), or null. */
	public synchronized JsonObject find(String kind, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JsonObject r : list(kind)) {
			if (value.equals(str(r, field))) {
				return r;
			}
		}
		return null;
	}

	/** All records of a kind whose field equals value, in store order. */
	public synchronized List<JsonObject> findAll(String kind, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : list(kind)) {
			if (value != null && value.equals(str(r, field))) {
				out.add(r);
			}
		}
		return out;
	}

	public synchronized JsonObject add(String kind, JsonObject record) {
		list(kind).add(record);
		return record;
	}

	public synchronized boolean remove(String kind, JsonObject record) {
		return list(kind).remove(record);
	}

	/** 1 + the largest numeric value of idField in a kind, as a string. */
	public synchronized String nextId(String kind, String idField) {
		long max = 0;
		for (JsonObject r : list(kind)) {
			try {
				max = Math.max(max, Long.parseLong(str(r, idField)));
			} catch (NumberFormatException | NullPointerException e) {
				// a non-numeric id takes no part
			}
		}
		return String.valueOf(max + 1);
	}

	/** Rows of one 1-based page of {@link #PAGE_SIZE}; empty past the end. */
	public static <T> List<T> page(List<T> all, int page) {
		int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return Collections.emptyList();
		}
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	/** A field as a string; null when absent or JSON null. */
	public static String str(JsonObject record, String field) {
		JsonElement e = record == null ? null : record.get(field);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	// ---- members ----

	public synchronized JsonObject member(String memberId) {
		return find("members", "memberId", memberId);
	}

	public synchronized JsonObject memberByTel(String tel) {
		return tel == null || tel.isEmpty() ? null : find("members", "tel", tel);
	}

	/** By phone number or memberName, as the login form takes either. */
	public synchronized JsonObject memberByAccount(String account) {
		JsonObject m = memberByTel(account);
		return m != null ? m : find("members", "memberName", account);
	}

	/** By Easemob user name: the lowercase hex MD5 of the memberId. */
	public synchronized JsonObject memberByHxName(String hxName) {
		for (JsonObject m : list("members")) {
			if (md5(str(m, "memberId")).equalsIgnoreCase(hxName)) {
				return m;
			}
		}
		return null;
	}

	/** A member as the app's WooMember (and getMemberInfo) reads it: the record without its private fields. */
	public static JsonObject memberView(JsonObject member) {
		JsonObject view = member.deepCopy();
		for (String f : PRIVATE_MEMBER_FIELDS) {
			view.remove(f);
		}
		return view;
	}

	/** A member as the app's WooSimpleMember reads it (bonus, where a list has one, is the caller's to add). */
	public static JsonObject simpleMemberView(JsonObject member) {
		JsonObject view = new JsonObject();
		for (String f : new String[] {"memberId", "memberName", "nickName", "memberAvatar", "signature"}) {
			view.addProperty(f, str(member, f));
		}
		return view;
	}

	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- SMS ----

	/** Sends a new 6-digit code to tel (logged to standard output: the stand-in gateway's "phone"). */
	public synchronized Sms sendSms(String tel, String purpose) {
		String code = String.format("%06d", random.nextInt(1_000_000));
		String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		Sms sms = new Sms(token, tel, code, purpose, System.currentTimeMillis());
		outbox.add(sms);
		System.out.println("[backend] SMS to " + tel + ": 您的验证码是" + code + "，" + SMS_VALID_MINUTES + "分钟内有效。");
		return sms;
	}

	/** The latest message for tel and purpose, or null. */
	public synchronized Sms lastSms(String tel, String purpose) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			Sms s = outbox.get(i);
			if (s.tel.equals(tel) && s.purpose.equals(purpose)) {
				return s;
			}
		}
		return null;
	}

	/** The code last sent to tel, or null: what a tester reads off the phone. */
	public synchronized String smsCode(String tel) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i).tel.equals(tel)) {
				return outbox.get(i).code;
			}
		}
		return null;
	}

	// ---- sessions (PHPSESSID) ----

	/** A new session id bound to memberId. */
	public synchronized String openSession(String memberId) {
		StringBuilder sid = new StringBuilder();
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		for (int i = 0; i < 26; i++) {
			sid.append(chars.charAt(random.nextInt(chars.length())));
		}
		sessions.put(sid.toString(), memberId);
		return sid.toString();
	}

	/** The member id of a session, or null. */
	public synchronized String sessionMember(String sid) {
		return sid == null ? null : sessions.get(sid);
	}

	/** Re-binds an existing session id to memberId. */
	public synchronized void bindSession(String sid, String memberId) {
		sessions.put(sid, memberId);
	}

	public synchronized boolean hasSession(String sid) {
		return sid != null && sessions.containsKey(sid);
	}

	// ---- uploaded files, served under their path ----

	public synchronized void putFile(String path, byte[] bytes) {
		files.put(path, bytes);
	}

	public synchronized byte[] file(String path) {
		return files.get(path);
	}
}
