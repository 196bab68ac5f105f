// Stand-in for the app's backend: franchise projects (加盟项目), following their businesses and applying to join.
package stubs.backend;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * Projects are the "business_projects" records (projectId, businessId, logo, name, hometown, foundDate, area,
 * investLimit, descript, advantage, demand, policy (HTML), tel, images{img1, img2, img3}). A member follows a
 * business, not a project: "business_follows" {businessId, memberId}; a project's attention is "1" when the member
 * follows its business. Applications are kept as "business_applies" {projectId, name, tel, city, addDate}.
 */
public class BusinessApi implements Area {

	static final String PROJECTS = "business_projects";
	static final String FOLLOWS = "business_follows";
	static final String APPLIES = "business_applies";

	@Override
	public void register(Routes routes) {
		routes.on("AllianceBusiness", "allianceBusinessList", this::list);
		routes.on("AllianceBusiness", "allianceBusinessDetails", this::detail);
		routes.on("AllianceBusiness", "attentionBusiness", this::attention);
		routes.on("AllianceBusiness", "applyJoiningTrader", this::apply);
	}

	/** mids, curpage -> one page of the projects (descript as plain text), each with the member's attention "1"/"0". */
	private Reply list(Call call) {
		Store store = call.store();
		String memberId = memberId(call);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject p : store.list(PROJECTS)) {
			JsonObject row = new JsonObject();
			for (String f : new String[] {"projectId", "businessId", "logo", "name", "investLimit", "hometown"}) {
				row.addProperty(f, Store.str(p, f));
			}
			row.addProperty("descript", Store.str(p, "descript").replaceAll("<[^>]*>", ""));
			row.add("images", p.get("images").deepCopy());
			row.addProperty("attention", follows(store, Store.str(p, "businessId"), memberId) ? "1" : "0");
			rows.add(row);
		}
		return Reply.page(rows, call.page());
	}

	/** mids, projectId -> "1" + the project with the member's attention | "99" unknown project. */
	private Reply detail(Call call) {
		Store store = call.store();
		JsonObject p = store.find(PROJECTS, "projectId", call.param("projectId"));
		if (p == null) {
			return Reply.status("99", "加盟项目不存在");
		}
		JsonObject data = p.deepCopy();
		data.remove("images");
		data.addProperty("attention", follows(store, Store.str(p, "businessId"), memberId(call)) ? "1" : "0");
		return Reply.ok("获取成功", data);
	}

	/**
	 * mids, projectId (the app sends the businessId under that name) -> "1" now followed | "2" no longer followed
	 * | "0" unknown business | "99" no member.
	 */
	private Reply attention(Call call) {
		Store store = call.store();
		String memberId = memberId(call);
		if (memberId == null) {
			return Reply.notLoggedIn();
		}
		String businessId = call.param("projectId");
		if (store.find(PROJECTS, "businessId", businessId) == null) {
			return Reply.status("0", "加盟商不存在");
		}
		for (JsonObject f : store.findAll(FOLLOWS, "businessId", businessId)) {
			if (memberId.equals(Store.str(f, "memberId"))) {
				store.remove(FOLLOWS, f);
				return Reply.status("2", "已取消关注");
			}
		}
		JsonObject f = new JsonObject();
		f.addProperty("businessId", businessId);
		f.addProperty("memberId", memberId);
		store.add(FOLLOWS, f);
		return Reply.ok("关注成功");
	}

	/** projectId, name, tel, city -> "1" the application is recorded | "99" unknown project or a bad field. */
	private Reply apply(Call call) {
		Store store = call.store();
		JsonObject p = store.find(PROJECTS, "projectId", call.param("projectId"));
		if (p == null) {
			return Reply.status("99", "加盟项目不存在");
		}
		String name = call.param("name", "").trim();
		String tel = call.param("tel", "").trim();
		String city = call.param("city", "").trim();
		if (name.isEmpty() || city.isEmpty()) {
			return Reply.status("99", "请填写完整的申请信息");
		}
		if (!tel.matches("1\\d{10}")) {
			return Reply.status("99", "请输入正确的手机号");
		}
		JsonObject a = new JsonObject();
		a.addProperty("projectId", Store.str(p, "projectId"));
		a.addProperty("name", name);
		a.addProperty("tel", tel);
		a.addProperty("city", city);
		a.addProperty("addDate", CrowdFundApi.now());
		store.add(APPLIES, a);
		return Reply.ok("申请成功，加盟商会尽快与您联系");
	}

	private static String memberId(Call call) {
		JsonObject m = call.member();
		return m == null ? null : Store.str(m, "memberId");
	}

	private static boolean follows(Store store, String businessId, String memberId) {
		if (memberId == null) {
			return false;
		}
		for (JsonObject f : store.findAll(FOLLOWS, "businessId", businessId)) {
			if (memberId.equals(Store.str(f, "memberId"))) {
				return true;
			}
		}
		return false;
	}
}
