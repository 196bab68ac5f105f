// Stand-in for the app's backend: the daily sign-in by sharing today's 蜗语 ad, its history and today's signers.
package stubs.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Today's 蜗语 is one of the "signWords" records (wordId, adId, adName, shareAdName, descript, shareImg, shareUrl,
 * jumpUrl, and the reward salaryType "1" 蜗币 / "2" 元 with salary), taken in turn by the day. A member signs in once
 * a day, by signSalaryDec after sharing it; each sign-in is a "signins" record (memberId, wordId, salaryType,
 * salary, content, signinDate) and pays the reward into the member's 蜗币 or 分享金.
 */
public class SignApi implements Area {

	static final String WORD_PAGE = "/wap/sign/word.html";

	@Override
	public void register(Routes routes) {
		routes.on("sign", "signToday", this::signToday);
		routes.on("Woo2_3", "signDate", this::signDate);
		routes.on("sign", "signSalaryDec", this::signSalaryDec);
		routes.on("sign", "getSignMonth", this::history);
		routes.on("Woo2_3", "checkinsToday", this::checkinsToday);
		routes.path(WORD_PAGE, this::wordPage);
	}

	/**
	 * mids -> "1" + {memberInfo{signinNum, salaryType, salary, wordId, memberName, hasSignin, memberAvatar},
	 * adInfo{adId, adName, shareAdName, descript, shareImg, shareUrl, jumpUrl}} | "0" no 蜗语 today.
	 */
	private Reply signToday(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		JsonObject word = todaysWord(store);
		if (word == null) {
			return Reply.status("0", "今日暂无蜗语，明天再来签到吧");
		}
		String memberId = Store.str(m, "memberId");
		JsonObject info = new JsonObject();
		info.addProperty("signinNum", String.valueOf(store.findAll("signins", "memberId", memberId).size()));
		info.addProperty("salaryType", Store.str(word, "salaryType"));
		info.addProperty("salary", Store.str(word, "salary"));
		info.addProperty("wordId", Store.str(word, "wordId"));
		info.addProperty("memberName", displayName(m));
		info.addProperty("hasSignin", signedToday(store, memberId) ? "1" : "0");
		info.addProperty("memberAvatar", Store.str(m, "memberAvatar"));
		JsonObject ad = new JsonObject();
		for (String f : new String[] {"adId", "adName", "shareAdName", "descript", "shareImg", "shareUrl", "jumpUrl"}) {
			ad.addProperty(f, Store.str(word, f));
		}
		JsonObject data = new JsonObject();
		data.add("memberInfo", info);
		data.add("adInfo", ad);
		return Reply.ok("获取成功", data);
	}

	/** mids -> "1" + the days (yyyy-MM-dd) the member signed in this month | "2" none yet. */
	private Reply signDate(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		String month = LocalDate.now().toString().substring(0, 7);
		Set<String> days = new LinkedHashSet<>();
		for (JsonObject s : call.store().findAll("signins", "memberId", Store.str(m, "memberId"))) {
			if (Store.str(s, "signinDate").startsWith(month)) {
				days.add(Store.str(s, "signinDate").substring(0, 10));
			}
		}
		if (days.isEmpty()) {
			return Reply.status("2", "本月暂无签到");
		}
		return Reply.ok("获取成功", new ArrayList<>(days));
	}

	/**
	 * mids, salaryType, salary, wordId, each DES3 -> "1" signed in with today's reward | "0" already signed today,
	 * not today's 蜗语 or reward, or a field that does not decode | "99" no such member.
	 */
	private Reply signSalaryDec(Call call) {
		String memberId = call.des3("mids");
		String salaryType = call.des3("salaryType");
		String salary = call.des3("salary");
		String wordId = call.des3("wordId");
		if (memberId == null || salaryType == null || salary == null || wordId == null) {
			return Reply.status("0", "签到参数错误");
		}
		Store store = call.store();
		JsonObject m = store.member(memberId);
		if (m == null) {
			return Reply.notLoggedIn();
		}
		if (signedToday(store, memberId)) {
			return Reply.status("0", "今日已签到，明天再来吧");
		}
		JsonObject word = todaysWord(store);
		if (word == null || !wordId.equals(Store.str(word, "wordId"))
				|| !salaryType.equals(Store.str(word, "salaryType")) || !salary.equals(Store.str(word, "salary"))) {
			return Reply.status("0", "签到信息已过期，请重新进入签到页面");
		}
		JsonObject s = new JsonObject();
		s.addProperty("signinId", store.nextId("signins", "signinId"));
		s.addProperty("memberId", memberId);
		s.addProperty("wordId", wordId);
		s.addProperty("salaryType", salaryType);
		s.addProperty("salary", salary);
		s.addProperty("content", "分享蜗语《" + Store.str(word, "adName") + "》签到");
		s.addProperty("signinDate", LocalDateTime.now().format(MeApi.TIME));
		store.add("signins", s);
		credit(store, m, salaryType, salary, s);
		return Reply.ok("签到成功");
	}

	/**
	 * Pays the reward into the member's "memberWealth": 蜗币 (logged in "currencyLogs") or 元 of 分享金 (logged in
	 * "salaryLogs" as a 签到红包).
	 */
	private static void credit(Store store, JsonObject m, String salaryType, String salary, JsonObject signin) {
		JsonObject wealth = ExchangeApi.wealth(store, m);
		BigDecimal amount = new BigDecimal(salary);
		JsonObject log = new JsonObject();
		log.addProperty("memberId", Store.str(m, "memberId"));
		log.addProperty("memberName", displayName(m));
		if ("1".equals(salaryType)) {
			wealth.addProperty("currency", new BigDecimal(Store.str(wealth, "currency")).add(amount).toPlainString());
			log.addProperty("addDate", Store.str(signin, "signinDate"));
			log.addProperty("currency", "+" + amount.toPlainString());
			log.addProperty("methods", "每日签到");
			store.add("currencyLogs", log);
		} else {
			wealth.addProperty("salary", new BigDecimal(Store.str(wealth, "salary")).add(amount)
					.setScale(2, RoundingMode.HALF_UP).toPlainString());
			log.addProperty("logId", store.nextId("salaryLogs", "logId"));
			log.addProperty("getPath", "3");
			log.addProperty("getPathName", "签到红包");
			log.addProperty("getSalary", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
			log.addProperty("getDate", Store.str(signin, "signinDate"));
			store.add("salaryLogs", log);
		}
	}

	/** mids, p -> "1" + {nowTime, logList[{content, salaryType, salary, signinDate}]} newest first | "2" no more. */
	private Reply history(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		List<JsonObject> rows = Store.page(newestFirst(call.store().findAll("signins", "memberId",
				Store.str(m, "memberId"))), call.page());
		if (rows.isEmpty()) {
			return Reply.status("2", call.page() <= 1 ? "暂无签到记录" : "暂无更多数据");
		}
		JsonArray logList = new JsonArray();
		for (JsonObject s : rows) {
			JsonObject row = new JsonObject();
			for (String f : new String[] {"content", "salaryType", "salary", "signinDate"}) {
				row.addProperty(f, Store.str(s, f));
			}
			logList.add(row);
		}
		JsonObject data = new JsonObject();
		data.addProperty("nowTime", LocalDate.now().toString());
		data.add("logList", logList);
		return Reply.ok("获取成功", data);
	}

	/**
	 * curpage (the caller by session) -> "1" + a page of today's signers, newest first: {memberId, memberName, content,
	 * memberAvatar, isPowder ("1" the signer registered with the caller's invitation code)} | "2" no (more).
	 */
	private Reply checkinsToday(Call call) {
		Store store = call.store();
		JsonObject me = call.sessionMember();
		String today = LocalDate.now().toString();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject s : newestFirst(store.list("signins"))) {
			JsonObject signer = store.member(Store.str(s, "memberId"));
			if (signer == null || !Store.str(s, "signinDate").startsWith(today)) {
				continue;
			}
			JsonObject row = new JsonObject();
			row.addProperty("memberId", Store.str(signer, "memberId"));
			row.addProperty("memberName", displayName(signer));
			row.addProperty("content", Store.str(s, "content"));
			row.addProperty("memberAvatar", Store.str(signer, "memberAvatar"));
			boolean fan = me != null && Store.str(me, "memberId").equals(Store.str(signer, "inviterId"));
			row.addProperty("isPowder", fan ? "1" : "0");
			rows.add(row);
		}
		return Reply.page(rows, call.page());
	}

	/** The page behind today's 蜗语 ad (wordId, mids): its title and text. */
	private Reply wordPage(Call call) {
		JsonObject word = call.store().find("signWords", "wordId", call.param("wordId"));
		if (word == null) {
			return Reply.text("<html><body><p>该蜗语不存在</p></body></html>");
		}
		return Reply.text("<html><head><meta charset=\"utf-8\"><title>" + Store.str(word, "adName")
				+ "</title></head><body><h3>" + Store.str(word, "adName") + "</h3><p>" + Store.str(word, "descript")
				+ "</p></body></html>");
	}

	/** The 蜗语 of the day: the words taken in turn, one a day. */
	static JsonObject todaysWord(Store store) {
		List<JsonObject> words = store.list("signWords");
		if (words.isEmpty()) {
			return null;
		}
		return words.get((int) (LocalDate.now().toEpochDay() % words.size()));
	}

	static boolean signedToday(Store store, String memberId) {
		String today = LocalDate.now().toString();
		for (JsonObject s : store.findAll("signins", "memberId", memberId)) {
			if (Store.str(s, "signinDate").startsWith(today)) {
				return true;
			}
		}
		return false;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> signins) {
		List<JsonObject> sorted = new ArrayList<>(signins);
		Collections.reverse(sorted);
		sorted.sort((a, b) -> Store.str(b, "signinDate").compareTo(Store.str(a, "signinDate")));
		return sorted;
	}

	/** The name the app shows for a member: the nickname, else the account name. */
	static String displayName(JsonObject member) {
		String nick = Store.str(member, "nickName");
		return nick == null || nick.isEmpty() ? Store.str(member, "memberName") : nick;
	}
}
