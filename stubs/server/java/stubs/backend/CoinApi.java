// Stand-in for the app's backend: the 蜗币 ledger, the 分享金 (share money) ledger and withdrawals to Alipay.
package stubs.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * A member's balances are their "memberWealth" record (currency = 蜗币, salary = 分享金 not yet withdrawn, kept by
 * {@link ExchangeApi#wealth}). "currencyLogs" are the 蜗币 movements, "salaryLogs" the share money earned (their sum
 * is the total cashback) and "cashes" the withdrawals. A withdrawal needs the real-name check ("certifications",
 * member field certification not "0"), at least 2 元 and no more than the balance; it takes the amount off the
 * balance at once and waits unpaid (pdcPaymentState "0") until the money is sent.
 */
public class CoinApi implements Area {

	/** The smallest withdrawal, in 元. */
	static final BigDecimal MIN_CASH = new BigDecimal("2");

	@Override
	public void register(Routes routes) {
		routes.on("Myself", "currency", this::currencyList);
		routes.on("Woo2_3", "salary", this::salaryList);
		routes.on("Cash", "cashList", this::cashList);
		routes.on("Cash", "cashAdd", this::cashInfo);
		routes.on("Cash", "doCashAddNew", this::cashAdd);
	}

	/** mids, curpage -> "1" + {currency (balance), list: a page of [{addDate, currency, memberName, methods}]} | "2". */
	private Reply currencyList(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject log : newestFirst(store.findAll("currencyLogs", "memberId", Store.str(m, "memberId")),
				"addDate")) {
			JsonObject row = new JsonObject();
			for (String f : new String[] {"addDate", "currency", "memberName", "methods"}) {
				row.addProperty(f, Store.str(log, f));
			}
			rows.add(row);
		}
		List<JsonObject> page = Store.page(rows, call.page());
		if (page.isEmpty()) {
			return Reply.status("2", call.page() <= 1 ? "暂无蜗币记录" : "暂无更多数据");
		}
		JsonObject data = new JsonObject();
		data.addProperty("currency", Store.str(ExchangeApi.wealth(store, m), "currency"));
		data.add("list", Reply.GSON.toJsonTree(page));
		return Reply.ok("获取成功", data);
	}

	/**
	 * mids, curpage -> "1" + {salary{salary (balance), cashback (all earned)}, list: a page of [{memberName, getDate,
	 * getPath, getPathName, getSalary}]} | "2" with the same salary and an empty list when the page has none.
	 */
	private Reply salaryList(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		List<JsonObject> logs = store.findAll("salaryLogs", "memberId", Store.str(m, "memberId"));
		BigDecimal cashback = BigDecimal.ZERO;
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject log : newestFirst(logs, "getDate")) {
			cashback = cashback.add(amount(log, "getSalary"));
			JsonObject row = new JsonObject();
			for (String f : new String[] {"memberName", "getDate", "getPath", "getPathName", "getSalary"}) {
				row.addProperty(f, Store.str(log, f));
			}
			rows.add(row);
		}
		JsonObject salary = new JsonObject();
		salary.addProperty("salary", yuan(amount(ExchangeApi.wealth(store, m), "salary")));
		salary.addProperty("cashback", yuan(cashback));
		return listWithSalary(salary, rows, call.page(), "暂无分享金记录");
	}

	/**
	 * mids, curpage -> "1" + {salary{certification, salary (balance)}, list: a page of the withdrawals, newest first:
	 * [{pdcSn, pdcAmount, pdcAddDate, pdcPaymentState}]} | "2" with the same salary and an empty list.
	 */
	private Reply cashList(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject c : newestFirst(store.findAll("cashes", "memberId", Store.str(m, "memberId")), "pdcAddDate")) {
			JsonObject row = new JsonObject();
			for (String f : new String[] {"pdcSn", "pdcAmount", "pdcAddDate", "pdcPaymentState"}) {
				row.addProperty(f, Store.str(c, f));
			}
			rows.add(row);
		}
		JsonObject salary = new JsonObject();
		salary.addProperty("certification", certified(m) ? "1" : "0");
		salary.addProperty("salary", yuan(amount(ExchangeApi.wealth(store, m), "salary")));
		return listWithSalary(salary, rows, call.page(), "暂无提现记录");
	}

	/** mids -> "1" + {salary (balance), alipay, trueName, tel} from the real-name check | "2" not verified. */
	private Reply cashInfo(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Store store = call.store();
		JsonObject c = store.find("certifications", "memberId", Store.str(m, "memberId"));
		if (c == null || !certified(m)) {
			return Reply.status("2", "您还未进行实名认证");
		}
		JsonObject data = new JsonObject();
		data.addProperty("salary", yuan(amount(ExchangeApi.wealth(store, m), "salary")));
		data.addProperty("alipay", Store.str(c, "alipay"));
		data.addProperty("trueName", Store.str(c, "trueName"));
		data.addProperty("tel", Store.str(c, "tel"));
		return Reply.ok("获取成功", data);
	}

	/**
	 * amount, alipay, tel, mids (MCrypt); user (real name), alipayName (the note) plain -> "1" the withdrawal waits to
	 * be paid and the balance is lowered | "0" with the reason | "99" no member.
	 */
	private Reply cashAdd(Call call) {
		JsonObject m = call.member(call.decrypt("mids"));
		if (m == null) {
			return Reply.notLoggedIn();
		}
		if (!certified(m)) {
			return Reply.status("0", "请先完成实名认证");
		}
		BigDecimal cash;
		try {
			cash = new BigDecimal(call.decrypt("amount").trim());
		} catch (RuntimeException e) {
			return Reply.status("0", "请输入正确的提现金额");
		}
		String alipay = call.decrypt("alipay");
		String tel = call.decrypt("tel");
		String user = call.param("user", "").trim();
		if (cash.compareTo(MIN_CASH) < 0) {
			return Reply.status("0", "提现金额不能少于2元");
		}
		if (alipay == null || alipay.isEmpty()) {
			return Reply.status("0", "请输入支付宝账号");
		}
		if (user.isEmpty()) {
			return Reply.status("0", "请输入真实姓名");
		}
		if (tel == null || !tel.matches("1\\d{10}")) {
			return Reply.status("0", "请输入正确的手机号码");
		}
		Store store = call.store();
		JsonObject wealth = ExchangeApi.wealth(store, m);
		BigDecimal balance = amount(wealth, "salary");
		if (cash.compareTo(balance) > 0) {
			return Reply.status("0", "分享金余额不足");
		}
		wealth.addProperty("salary", yuan(balance.subtract(cash)));
		Date now = new Date();
		String id = store.nextId("cashes", "pdcId");
		JsonObject c = new JsonObject();
		c.addProperty("pdcId", id);
		c.addProperty("pdcSn", "TX" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d",
				Integer.parseInt(id)));
		c.addProperty("memberId", Store.str(m, "memberId"));
		c.addProperty("pdcAmount", yuan(cash));
		c.addProperty("pdcAddDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		c.addProperty("pdcPaymentState", "0");
		c.addProperty("alipay", alipay);
		c.addProperty("trueName", user);
		c.addProperty("tel", tel);
		c.addProperty("note", call.param("alipayName", ""));
		store.add("cashes", c);
		return Reply.ok("提现申请已提交，请等待审核");
	}

	// ---- rules ----

	/** A page of rows under data.list next to data.salary; "2" with the salary and an empty list past the end. */
	private static Reply listWithSalary(JsonObject salary, List<JsonObject> rows, int page, String none) {
		List<JsonObject> shown = Store.page(rows, page);
		JsonObject data = new JsonObject();
		data.add("salary", salary);
		data.add("list", Reply.GSON.toJsonTree(shown));
		if (shown.isEmpty()) {
			return Reply.status("2", page <= 1 ? none : "暂无更多数据", data);
		}
		return Reply.ok("获取成功", data);
	}

	private static boolean certified(JsonObject member) {
		String c = Store.str(member, "certification");
		return c != null && !c.isEmpty() && !"0".equals(c);
	}

	/** Records by a date field, newest first; of equal dates the one added later first. */
	static List<JsonObject> newestFirst(List<JsonObject> records, String dateField) {
		List<JsonObject> sorted = new ArrayList<>(records);
		Collections.reverse(sorted);
		sorted.sort((a, b) -> String.valueOf(Store.str(b, dateField)).compareTo(String.valueOf(Store.str(a, dateField))));
		return sorted;
	}

	private static BigDecimal amount(JsonObject record, String field) {
		try {
			return new BigDecimal(Store.str(record, field).trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String yuan(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
