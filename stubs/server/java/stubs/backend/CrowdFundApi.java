// Stand-in for the app's backend: crowd-fund campaigns (筹众), their likes, collects, comments, applicants and shares.
package stubs.backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Campaigns are the "crowdfunds" records (adId, name, title, img, indexImage, freezeMoney, collectNum = shares
 * wanted, shareSalary = earnings per share, status 8 sign-up / 2 running / 4 ended, ...). What members do is kept
 * beside them: "crowdfund_likes" and "crowdfund_collects" {adId, memberId}, "crowdfund_replies" {adId, memberId,
 * commentContent, addDate}, "crowdfund_applies" {adId, memberId, addDate, appointed "1" once the appointment paid,
 * removed "1" once the member dropped it from their own list} and "crowdfund_shares" {adId, memberId, shareTo,
 * addDate}. Counts (signUp, collectedNum, downNum, favorite_num, ...) are computed from these on every read.
 */
public class CrowdFundApi implements Area {

	static final String CAMPAIGNS = "crowdfunds";
	static final String LIKES = "crowdfund_likes";
	static final String COLLECTS = "crowdfund_collects";
	static final String REPLIES = "crowdfund_replies";
	static final String APPLIES = "crowdfund_applies";
	static final String SHARES = "crowdfund_shares";

	static final String RUNNING = "2";

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	@Override
	public void register(Routes routes) {
		routes.on("Crowdfunding", "crowdfundingList", this::list);
		routes.on("Crowdfunding", "myCrowdfundingList", this::myList);
		routes.on("Crowdfunding", "crowdfundTheme", this::detail);
		routes.on("Crowdfunding", "ajaxLike", call -> toggle(call, LIKES, "yes_like", "no_like", "喜欢成功", "已取消喜欢"));
		routes.on("Crowdfunding", "collect",
				call -> toggle(call, COLLECTS, "yes_collected", "no_collected", "收藏成功", "已取消收藏"));
		routes.on("Crowdfunding", "replyList", this::replyList);
		routes.on("Crowdfunding", "doReply", this::doReply);
		routes.on("Crowdfunding", "moveApplyShare", this::applicants);
		routes.on("Crowdfunding", "appointment", this::appointments);
		routes.on("Crowdfunding", "checkGetSalary", this::checkGetSalary);
		routes.on("Crowdfunding", "share_ad_mark", this::shareMark);
		routes.on("Crowdfunding", "delmycrowdfund", this::deleteMine);
	}

	/** curpage -> one page of all campaigns, newest first. */
	private Reply list(Call call) {
		Store store = call.store();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject ad : newestFirst(store.list(CAMPAIGNS))) {
			rows.add(listView(store, ad));
		}
		return Reply.page(rows, call.page());
	}

	/** mids, curpage -> one page of the campaigns the member signed up for and has not removed from the list. */
	private Reply myList(Call call) {
		Store store = call.store();
		JsonObject member = call.member();
		if (member == null) {
			return Reply.notLoggedIn();
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject apply : newestFirst(store.findAll(APPLIES, "memberId", Store.str(member, "memberId")))) {
			JsonObject ad = store.find(CAMPAIGNS, "adId", Store.str(apply, "adId"));
			if (ad != null && !"1".equals(Store.str(apply, "removed"))) {
				rows.add(listView(store, ad));
			}
		}
		return Reply.page(rows, call.page());
	}

	/**
	 * mids, adid -> "1" + {memberId, ad_info, apply_share{apply_num, apply_list (6 at most)}, resource_info{jumpUrl,
	 * shareUrl}, memberInfo{todayNum, downNum, todaySalary} (the caller's shares of this campaign)} | "0" unknown adid.
	 */
	private Reply detail(Call call) {
		Store store = call.store();
		JsonObject ad = store.find(CAMPAIGNS, "adId", call.param("adid"));
		if (ad == null) {
			return Reply.status("0", "该筹众不存在");
		}
		String adId = Store.str(ad, "adId");
		JsonObject member = call.member();
		String memberId = member == null ? null : Store.str(member, "memberId");

		JsonObject info = listView(store, ad);
		for (String f : new String[] {"title", "img", "status_str", "remain_time", "descript", "recommend",
				"paySuccessSalary", "btn_name", "platform_hide", "shareIamge"}) {
			info.addProperty(f, Store.str(ad, f) == null ? "" : Store.str(ad, f));
		}
		info.addProperty("favorite_num", String.valueOf(store.findAll(LIKES, "adId", adId).size()));
		info.addProperty("favorite_class", has(store, LIKES, adId, memberId) ? "yes_like" : "no_like");
		info.addProperty("collection_num", String.valueOf(store.findAll(COLLECTS, "adId", adId).size()));
		info.addProperty("collection_class", has(store, COLLECTS, adId, memberId) ? "yes_collected" : "no_collected");
		info.addProperty("reply_num", String.valueOf(store.findAll(REPLIES, "adId", adId).size()));
		info.addProperty("appointment", String.valueOf(appointed(store, adId).size()));

		List<JsonObject> applies = store.findAll(APPLIES, "adId", adId);
		JsonArray avatars = new JsonArray();
		for (JsonObject apply : newestFirst(applies)) {
			JsonObject m = store.member(Store.str(apply, "memberId"));
			if (m != null && avatars.size() < 6) {
				avatars.add(Store.simpleMemberView(m));
			}
		}
		JsonObject applyShare = new JsonObject();
		applyShare.addProperty("apply_num", applies.size());
		applyShare.add("apply_list", avatars);

		JsonObject link = new JsonObject();
		link.addProperty("jumpUrl", Store.str(ad, "jumpUrl"));
		link.addProperty("shareUrl", Store.str(ad, "shareUrl"));

		int today = 0;
		int total = 0;
		String todayPrefix = LocalDate.now().toString();
		for (JsonObject share : store.findAll(SHARES, "adId", adId)) {
			if (memberId != null && memberId.equals(Store.str(share, "memberId"))) {
				total++;
				if (Store.str(share, "addDate").startsWith(todayPrefix)) {
					today++;
				}
			}
		}
		JsonObject memberInfo = new JsonObject();
		memberInfo.addProperty("todayNum", String.valueOf(today));
		memberInfo.addProperty("downNum", String.valueOf(total));
		memberInfo.addProperty("todaySalary", money(today * Double.parseDouble(Store.str(ad, "shareSalary"))));

		JsonObject data = new JsonObject();
		data.addProperty("memberId", memberId == null ? "" : memberId);
		data.add("ad_info", info);
		data.add("apply_share", applyShare);
		data.add("resource_info", link);
		data.add("memberInfo", memberInfo);
		return Reply.ok("获取成功", data);
	}

	/** mids, adId -> "1" + {class_name} the member's new state (a second call undoes the first) | "0" | "99". */
	private Reply toggle(Call call, String kind, String on, String off, String onMsg, String offMsg) {
		Store store = call.store();
		JsonObject member = call.member();
		if (member == null) {
			return Reply.notLoggedIn();
		}
		JsonObject ad = store.find(CAMPAIGNS, "adId", call.param("adId"));
		if (ad == null) {
			return Reply.status("0", "该筹众不存在");
		}
		String adId = Store.str(ad, "adId");
		String memberId = Store.str(member, "memberId");
		JsonObject mark = find(store, kind, adId, memberId);
		JsonObject data = new JsonObject();
		if (mark == null) {
			JsonObject r = new JsonObject();
			r.addProperty("adId", adId);
			r.addProperty("memberId", memberId);
			store.add(kind, r);
			data.addProperty("class_name", on);
			return Reply.ok(onMsg, data);
		}
		store.remove(kind, mark);
		data.addProperty("class_name", off);
		return Reply.ok(offMsg, data);
	}

	/** adId, curpage -> one page of the comments, newest first: {memberName, memberAvatar, addDate, commentContent}. */
	private Reply replyList(Call call) {
		Store store = call.store();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject reply : newestFirst(store.findAll(REPLIES, "adId", call.param("adId")))) {
			JsonObject m = store.member(Store.str(reply, "memberId"));
			JsonObject row = new JsonObject();
			row.addProperty("memberName", Store.str(m, "memberName"));
			row.addProperty("memberAvatar", Store.str(m, "memberAvatar"));
			row.addProperty("addDate", Store.str(reply, "addDate"));
			row.addProperty("commentContent", Store.str(reply, "commentContent"));
			rows.add(row);
		}
		return Reply.page(rows, call.page());
	}

	/** mids, adId, replycontent -> "1" the comment is added | "0" empty text or unknown campaign | "99". */
	private Reply doReply(Call call) {
		Store store = call.store();
		JsonObject member = call.member();
		if (member == null) {
			return Reply.notLoggedIn();
		}
		JsonObject ad = store.find(CAMPAIGNS, "adId", call.param("adId"));
		if (ad == null) {
			return Reply.status("0", "该筹众不存在");
		}
		String content = call.param("replycontent", "").trim();
		if (content.isEmpty()) {
			return Reply.status("0", "评论内容不能为空");
		}
		JsonObject r = new JsonObject();
		r.addProperty("adId", Store.str(ad, "adId"));
		r.addProperty("memberId", Store.str(member, "memberId"));
		r.addProperty("commentContent", content);
		r.addProperty("addDate", now());
		store.add(REPLIES, r);
		return Reply.ok("评论成功");
	}

	/**
	 * adId, curpage -> one page of members, newest first. The app's applicant screen serves three lists with this
	 * one call, so the id decides: a campaign's sign-ups, else the claimers of the voucher with that ticketId
	 * ("voucherClaims"), else those of the level gift with that prizeId ("prizeClaims"); the seeds keep these ids apart.
	 */
	private Reply applicants(Call call) {
		Store store = call.store();
		String id = call.param("adId");
		List<JsonObject> joins = store.find(CAMPAIGNS, "adId", id) != null ? store.findAll(APPLIES, "adId", id)
				: store.find("vouchers", "ticketId", id) != null ? store.findAll("voucherClaims", "ticketId", id)
				: store.findAll("prizeClaims", "prizeId", id);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject apply : newestFirst(joins)) {
			JsonObject m = store.member(Store.str(apply, "memberId"));
			if (m != null) {
				rows.add(Store.simpleMemberView(m));
			}
		}
		return Reply.page(rows, call.page());
	}

	/**
	 * adId, paySuccessSalary, curpage -> one page of the members whose appointment succeeded, each with the bonus
	 * paid (the campaign's paySuccessSalary).
	 */
	private Reply appointments(Call call) {
		Store store = call.store();
		JsonObject ad = store.find(CAMPAIGNS, "adId", call.param("adId"));
		if (ad == null) {
			return Reply.status("0", "该筹众不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject apply : newestFirst(appointed(store, Store.str(ad, "adId")))) {
			JsonObject m = store.member(Store.str(apply, "memberId"));
			if (m != null) {
				JsonObject row = Store.simpleMemberView(m);
				row.addProperty("bonus", "+" + Store.str(ad, "paySuccessSalary") + "元");
				rows.add(row);
			}
		}
		return Reply.page(rows, call.page());
	}

	/** mids -> "1" the member may share (the app opens the share sheet on any answer) | "99". */
	private Reply checkGetSalary(Call call) {
		return call.member() == null ? Reply.notLoggedIn() : Reply.ok("可以分享");
	}

	/**
	 * member_id, ad_id, share_to -> "1" the share is counted for the member | "0" unknown or not running | "99".
	 */
	private Reply shareMark(Call call) {
		Store store = call.store();
		JsonObject member = call.member();
		if (member == null) {
			return Reply.notLoggedIn();
		}
		JsonObject ad = store.find(CAMPAIGNS, "adId", call.param("ad_id"));
		if (ad == null) {
			return Reply.status("0", "该筹众不存在");
		}
		if (!RUNNING.equals(Store.str(ad, "status"))) {
			return Reply.status("0", "该筹众不在进行中");
		}
		JsonObject share = new JsonObject();
		share.addProperty("adId", Store.str(ad, "adId"));
		share.addProperty("memberId", Store.str(member, "memberId"));
		share.addProperty("shareTo", call.param("share_to", ""));
		share.addProperty("addDate", now());
		store.add(SHARES, share);
		return Reply.ok("分享成功");
	}

	/** mids, adId -> "1" the campaign leaves the member's own list | "0" it is not in that list | "99". */
	private Reply deleteMine(Call call) {
		Store store = call.store();
		JsonObject member = call.member();
		if (member == null) {
			return Reply.notLoggedIn();
		}
		JsonObject apply = find(store, APPLIES, call.param("adId"), Store.str(member, "memberId"));
		if (apply == null || "1".equals(Store.str(apply, "removed"))) {
			return Reply.status("0", "该筹众不在您的列表中");
		}
		apply.addProperty("removed", "1");
		return Reply.ok("删除成功");
	}

	// ---- helpers ----

	/** A campaign as the lists read it, with the counts of the moment. */
	private static JsonObject listView(Store store, JsonObject ad) {
		String adId = Store.str(ad, "adId");
		JsonObject row = new JsonObject();
		for (String f : new String[] {"adId", "name", "indexImage", "freezeMoney", "collectNum", "news", "status",
				"link"}) {
			row.addProperty(f, Store.str(ad, f));
		}
		int shares = store.findAll(SHARES, "adId", adId).size();
		row.addProperty("signUp", String.valueOf(store.findAll(APPLIES, "adId", adId).size()));
		row.addProperty("collectedNum", String.valueOf(shares));
		row.addProperty("downNum", String.valueOf(shares));
		return row;
	}

	private static List<JsonObject> appointed(Store store, String adId) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject apply : store.findAll(APPLIES, "adId", adId)) {
			if ("1".equals(Store.str(apply, "appointed"))) {
				out.add(apply);
			}
		}
		return out;
	}

	private static JsonObject find(Store store, String kind, String adId, String memberId) {
		if (memberId == null) {
			return null;
		}
		for (JsonObject r : store.findAll(kind, "adId", adId)) {
			if (memberId.equals(Store.str(r, "memberId"))) {
				return r;
			}
		}
		return null;
	}

	private static boolean has(Store store, String kind, String adId, String memberId) {
		return find(store, kind, adId, memberId) != null;
	}

	/** Records in reverse store order: the last added first. */
	private static List<JsonObject> newestFirst(List<JsonObject> records) {
		List<JsonObject> out = new ArrayList<>(records);
		Collections.reverse(out);
		return out;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static String money(double amount) {
		return String.format("%.2f", amount);
	}
}
