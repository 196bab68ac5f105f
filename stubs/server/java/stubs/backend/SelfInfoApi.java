// Stand-in for the app's backend: a member's own profile (quick edit, full info, avatar upload), food hobbies and
// the province/city/area list.
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.google.gson.JsonObject;

/**
 * Profile changes are written into the member record, so the next Member/getMemberInfo (LoginApi) shows them. An
 * uploaded avatar is kept as a file under /Public/Upload/Avatar/ (served back by BackendServer) and becomes the
 * member's avatar at once. Hobbies are the "hobbies" records; a member's choice is a "memberHobbies" record (hobby:
 * csv of ids). Areas are the "areas" records, each with the id of its parent (pid "0" for a province).
 */
public class SelfInfoApi implements Area {

	static final String HOST = "http://www.appserver.example:8080";
	static final String AVATAR_DIR = "/Public/Upload/Avatar/";

	@Override
	public void register(Routes routes) {
		routes.on("Member", "updateMemberInfo", this::updateMemberInfo);
		routes.on("member", "changeavatar", this::changeAvatar);
		routes.on("member", "update1_4MemberInfo", this::updateFullInfo);
		routes.on("member", "hobbyInfo", this::hobbyInfo);
		routes.on("member", "hobbyUpdate", this::hobbyUpdate);
		routes.on("Tool", "area", this::area);
	}

	/**
	 * mids, nickName, sex (0/1/2), avatar (imgName of an upload), signature -> "1" saved | "0" empty nickname or bad
	 * value | "99" no such member.
	 */
	private Reply updateMemberInfo(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		String nickName = call.param("nickName", "").trim();
		if (nickName.isEmpty()) {
			return Reply.status("0", "昵称不能为空");
		}
		String sex = call.param("sex", Store.str(m, "memberSex"));
		if (!isSex(sex)) {
			return Reply.status("0", "性别参数错误");
		}
		String avatar = call.param("avatar", "");
		if (!avatar.isEmpty()) {
			if (call.store().file(AVATAR_DIR + avatar) == null) {
				return Reply.status("0", "头像图片不存在，请重新上传");
			}
			m.addProperty("memberAvatar", HOST + AVATAR_DIR + avatar);
		}
		m.addProperty("nickName", nickName);
		m.addProperty("memberSex", sex);
		m.addProperty("signature", call.param("signature", ""));
		return Reply.ok("修改成功");
	}

	/**
	 * mids (in the URL), multipart file img -> "1" + {imgName, fullPath}: the file is stored and is the member's
	 * avatar from now on | "0" no file or not a picture.
	 */
	private Reply changeAvatar(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.status("0", "会员不存在");
		}
		Call.Upload img = call.file("img");
		if (img == null || img.bytes.length == 0) {
			return Reply.status("0", "请选择要上传的图片");
		}
		String name = img.fileName.toLowerCase(Locale.ROOT);
		String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
		if (!Images.isImagePath(name)) {
			return Reply.status("0", "上传文件格式错误");
		}
		String imgName = Store.str(m, "memberId") + "_" + System.currentTimeMillis() + ext;
		call.store().putFile(AVATAR_DIR + imgName, img.bytes);
		String fullPath = HOST + AVATAR_DIR + imgName;
		m.addProperty("memberAvatar", fullPath);
		JsonObject data = new JsonObject();
		data.addProperty("imgName", imgName);
		data.addProperty("fullPath", fullPath);
		return Reply.ok("头像上传成功", data);
	}

	/**
	 * mids, nickName, memberSex, signature, memberBirthday (yyyy-MM-dd or ""), memberEmail, provinces, city, area
	 * (area ids or ""), address, QQ, weibo, weixin -> "1" saved | "0" empty nickname or bad value | "99".
	 */
	private Reply updateFullInfo(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		String nickName = call.param("nickName", "").trim();
		if (nickName.isEmpty()) {
			return Reply.status("0", "昵称不能为空");
		}
		String sex = call.param("memberSex", Store.str(m, "memberSex"));
		String birthday = call.param("memberBirthday", "");
		if (!isSex(sex) || !(birthday.isEmpty() || birthday.matches("\\d{4}-\\d{2}-\\d{2}"))) {
			return Reply.status("0", "参数错误");
		}
		for (String f : new String[] {"provinces", "city", "area"}) {
			String id = call.param(f, "");
			if (!id.isEmpty() && call.store().find("areas", "id", id) == null) {
				return Reply.status("0", "地区不存在");
			}
		}
		m.addProperty("nickName", nickName);
		m.addProperty("memberSex", sex);
		m.addProperty("memberBirthday", birthday);
		for (String f : new String[] {"signature", "memberEmail", "provinces", "city", "area", "address", "QQ", "weibo",
				"weixin"}) {
			m.addProperty(f, call.param(f, ""));
		}
		return Reply.ok("保存成功");
	}

	/** mids, curpage -> one page of {id, name, hobby ("1" when the member chose it)}. */
	private Reply hobbyInfo(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Set<String> chosen = chosenHobbies(call.store(), Store.str(m, "memberId"));
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject h : call.store().list("hobbies")) {
			JsonObject row = new JsonObject();
			row.addProperty("id", Store.str(h, "id"));
			row.addProperty("name", Store.str(h, "name"));
			row.addProperty("hobby", chosen.contains(Store.str(h, "id")) ? "1" : "0");
			rows.add(row);
		}
		return Reply.page(rows, call.page());
	}

	/** mids, hobby (csv of hobby ids, "" for none) -> "1" saved | "0" unknown id | "99". */
	private Reply hobbyUpdate(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Set<String> ids = new LinkedHashSet<>();
		for (String id : call.param("hobby", "").split(",")) {
			if (id.trim().isEmpty()) {
				continue;
			}
			if (call.store().find("hobbies", "id", id.trim()) == null) {
				return Reply.status("0", "所选爱好不存在");
			}
			ids.add(id.trim());
		}
		String memberId = Store.str(m, "memberId");
		JsonObject record = call.store().find("memberHobbies", "memberId", memberId);
		if (record == null) {
			record = new JsonObject();
			record.addProperty("memberId", memberId);
			call.store().add("memberHobbies", record);
		}
		record.addProperty("hobby", String.join(",", ids));
		return Reply.ok("保存成功");
	}

	/** id (a parent area; "" or absent for the provinces) -> "1" + [{id, name}] | "0" no such area. */
	private Reply area(Call call) {
		String pid = call.param("id", "");
		if (pid.isEmpty()) {
			pid = "0";
		} else if (call.store().find("areas", "id", pid) == null) {
			return Reply.status("0", "地区不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject a : call.store().findAll("areas", "pid", pid)) {
			JsonObject row = new JsonObject();
			row.addProperty("id", Store.str(a, "id"));
			row.addProperty("name", Store.str(a, "name"));
			rows.add(row);
		}
		return Reply.ok("获取成功", rows);
	}

	private static Set<String> chosenHobbies(Store store, String memberId) {
		Set<String> ids = new LinkedHashSet<>();
		String csv = Store.str(store.find("memberHobbies", "memberId", memberId), "hobby");
		if (csv != null) {
			for (String id : csv.split(",")) {
				if (!id.trim().isEmpty()) {
					ids.add(id.trim());
				}
			}
		}
		return ids;
	}

	private static boolean isSex(String sex) {
		return "0".equals(sex) || "1".equals(sex) || "2".equals(sex);
	}
}
