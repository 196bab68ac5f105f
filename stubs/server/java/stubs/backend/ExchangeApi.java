// Stand-in for the app's backend: the exchange shop (goods, exchanges, shipping addresses, my exchanges) and real-name checks.
package stubs.backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Goods ("exchangeGoods": onSale "1" are being exchanged now, "0" come later) cost 蜗币 (currency) plus 分享金
 * (salary), taken from the member's "memberWealth" record when the order is placed. Only a member who passed the
 * real-name check ("certifications", member field certification "1") may exchange. An order ("exchangeOrders")
 * has status "0" until the member confirms receipt of the shipped goods, then "1". The shipping address last used
 * ("exchangeAddresses") prefills the next one. Sharing an exchange earns 蜗币 once a day (logged in "currencyLogs").
 */
public class ExchangeApi implements Area {

	/** ruleId 6 of member/givecurrency: sharing an exchanged item. */
	static final String SHARE_RULE = "6";
	static final int SHARE_CURRENCY = 10;
	/** The detail screen has six avatar slots. */
	static final int APPLY_AVATARS = 6;

	@Override
	public void register(Routes routes) {
		routes.on("Woo2_3", "forGoods", call -> goodsList(call, "1"));
		routes.on("exchange", "pastlist", call -> goodsList(call, "0"));
		routes.on("Woo2_3", "getGoodsDetail", this::goodsDetail);
		routes.on("exchange", "exchangeclick", this::exchangeClick);
		routes.on("exchange", "payorder", this::payOrder);
		routes.on("member", "certificationInfo", this::certificationInfo);
		routes.on("member", "certification1_7", this::certify);
		routes.on("exchange", "myexchangelist", this::myExchanges);
		routes.on("exchange", "receivegood", this::receiveGood);
		routes.on("member", "givecurrency", this::giveCurrency);
	}

	/** p -> one page of the goods with this onSale value: {goodId, title, depict, mainImage, currency, salary, inventory, isEmpty}. */
	private Reply goodsList(Call call, String onSale) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject g : call.store().findAll("exchangeGoods", "onSale", onSale)) {
			JsonObject row = new JsonObject();
			for (String f : new String[] {"goodId", "title", "depict", "mainImage", "currency", "salary", "inventory"}) {
				row.addProperty(f, Store.str(g, f));
			}
			row.addProperty("isEmpty", canExchange(g) ? "1" : "0");
			rows.add(row);
		}
		return Reply.page(rows, call.page());
	}

	/** mids, gids -> {apply_num, detail, wealth (the caller's), images[{img}], apply_list (latest six exchangers)}. */
	private Reply goodsDetail(Call call) {
		JsonObject g = call.store().find("exchangeGoods", "goodId", call.param("gids"));
		if (g == null) {
			return Reply.status("0", "商品不存在");
		}
		JsonObject detail = new JsonObject();
		detail.addProperty("name", Store.str(g, "title"));
		for (String f : new String[] {"depict", "endDate", "exchange_rule", "currency", "salary"}) {
			detail.addProperty(f, Store.str(g, f));
		}
		JsonObject m = call.member();
		JsonObject wealth = new JsonObject();
		wealth.addProperty("currency", m == null ? "0" : Store.str(wealth(call.store(), m), "currency"));
		wealth.addProperty("salary", m == null ? "0.00" : Store.str(wealth(call.store(), m), "salary"));
		JsonArray images = new JsonArray();
		JsonElement urls = g.get("images");
		if (urls != null && urls.isJsonArray() && urls.getAsJsonArray().size() > 0) {
			for (JsonElement url : urls.getAsJsonArray()) {
				images.add(image(url.getAsString()));
			}
		} else {
			images.add(image(Store.str(g, "mainImage")));
		}
		List<JsonObject> orders = call.store().findAll("exchangeOrders", "goodId", Store.str(g, "goodId"));
		Collections.reverse(orders);
		Set<String> exchangers = new LinkedHashSet<>();
		for (JsonObject o : orders) {
			exchangers.add(Store.str(o, "memberId"));
		}
		JsonArray applyList = new JsonArray();
		for (String id : exchangers) {
			JsonObject who = call.store().member(id);
			if (who != null && applyList.size() < APPLY_AVATARS) {
				applyList.add(Store.simpleMemberView(who));
			}
		}
		JsonObject data = new JsonObject();
		data.addProperty("apply_num", String.valueOf(orders.size()));
		data.add("detail", detail);
		data.add("wealth", wealth);
		data.add("images", images);
		data.add("apply_list", applyList);
		return Reply.ok("获取成功", data);
	}

	/** mids, gids -> "1" with top-level isCheck ("0" not verified) and isReach ("0" not enough 蜗币/分享金). */
	private Reply exchangeClick(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject g = call.store().find("exchangeGoods", "goodId", call.param("gids"));
		if (g == null) {
			return Reply.status("0", "商品不存在");
		}
		if (!canExchange(g)) {
			return Reply.status("2", "该商品暂不可兑换");
		}
		return Reply.ok("获取成功").put("isCheck", certified(m) ? "1" : "0")
				.put("isReach", affordable(call.store(), m, g) ? "1" : "0");
	}

	/**
	 * Read: mids, gids -> "1" + {name, tel, address} last used, "0" none. Save (name, tel, address sent): places the
	 * order, taking the price from the member's wealth and one from the stock -> "1" | "2" refused (msg says why).
	 */
	private Reply payOrder(Call call) {
		Store store = call.store();
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		String memberId = Store.str(m, "memberId");
		JsonObject saved = store.find("exchangeAddresses", "memberId", memberId);
		if (!call.has("name") && !call.has("tel") && !call.has("address")) {
			if (saved == null) {
				return Reply.status("0", "暂无收货信息");
			}
			JsonObject data = new JsonObject();
			for (String f : new String[] {"name", "tel", "address"}) {
				data.addProperty(f, Store.str(saved, f));
			}
			return Reply.ok("获取成功", data);
		}
		String name = call.param("name", "").trim();
		String tel = call.param("tel", "").trim();
		String address = call.param("address", "").trim();
		if (name.isEmpty() || tel.isEmpty() || address.isEmpty()) {
			return Reply.status("2", "请填写完整的收货信息");
		}
		if (!tel.matches("1\\d{10}")) {
			return Reply.status("2", "请输入正确的手机号码");
		}
		JsonObject g = store.find("exchangeGoods", "goodId", call.param("gids"));
		if (g == null || !canExchange(g)) {
			return Reply.status("2", "该商品暂不可兑换");
		}
		if (!certified(m)) {
			return Reply.status("2", "请先完成实名认证");
		}
		if (!affordable(store, m, g)) {
			return Reply.status("2", "您的蜗币或分享金不足");
		}
		JsonObject w = wealth(store, m);
		w.addProperty("currency", amount(w, "currency").subtract(amount(g, "currency")).toPlainString());
		w.addProperty("salary", amount(w, "salary").subtract(amount(g, "salary")).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
		g.addProperty("inventory", String.valueOf(Integer.parseInt(Store.str(g, "inventory")) - 1));
		log(store, m, "-" + Store.str(g, "currency"), "兑换" + Store.str(g, "title"), null);
		JsonObject order = new JsonObject();
		order.addProperty("orderId", store.nextId("exchangeOrders", "orderId"));
		order.addProperty("memberId", memberId);
		order.addProperty("goodId", Store.str(g, "goodId"));
		order.addProperty("expressSn", "");
		order.addProperty("status", "0");
		order.addProperty("name", name);
		order.addProperty("tel", tel);
		order.addProperty("address", address);
		order.addProperty("addDate", now());
		store.add("exchangeOrders", order);
		if (saved == null) {
			saved = store.add("exchangeAddresses", new JsonObject());
			saved.addProperty("memberId", memberId);
		}
		saved.addProperty("name", name);
		saved.addProperty("tel", tel);
		saved.addProperty("address", address);
		return Reply.ok("兑换成功，我们将尽快为您发货");
	}

	/** mids -> "1" + {trueName, tel, alipay} | "2" not verified yet. */
	private Reply certificationInfo(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject c = call.store().find("certifications", "memberId", Store.str(m, "memberId"));
		if (c == null) {
			return Reply.status("2", "您还未进行实名认证");
		}
		JsonObject data = new JsonObject();
		for (String f : new String[] {"trueName", "tel", "alipay"}) {
			data.addProperty(f, Store.str(c, f));
		}
		return Reply.ok("获取成功", data);
	}

	/** trueName (plain); tel, alipay, IMEI, mids (MCrypt) -> "1" verified | "0" a field is wrong | "2" verified already. */
	private Reply certify(Call call) {
		JsonObject m = call.member(call.decrypt("mids"));
		if (m == null) {
			return Reply.notLoggedIn();
		}
		if (certified(m)) {
			return Reply.status("2", "您已通过实名认证");
		}
		String trueName = call.param("trueName", "").trim();
		String tel = call.decrypt("tel");
		String alipay = call.decrypt("alipay");
		if (trueName.isEmpty()) {
			return Reply.status("0", "请输入真实姓名");
		}
		if (tel == null || !tel.matches("1\\d{10}")) {
			return Reply.status("0", "请输入正确的手机号码");
		}
		if (alipay == null || alipay.isEmpty()) {
			return Reply.status("0", "请输入支付宝帐号");
		}
		JsonObject c = new JsonObject();
		c.addProperty("memberId", Store.str(m, "memberId"));
		c.addProperty("trueName", trueName);
		c.addProperty("tel", tel);
		c.addProperty("alipay", alipay);
		c.addProperty("IMEI", call.decrypt("IMEI") == null ? "" : call.decrypt("IMEI"));
		call.store().add("certifications", c);
		m.addProperty("certification", "1");
		return Reply.ok("实名认证成功");
	}

	/** mids, curpage -> the member's orders, newest first: {orderId, title, expressSn, mainImage, status, shareName, descript, shareUrl}. */
	private Reply myExchanges(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : call.store().findAll("exchangeOrders", "memberId", Store.str(m, "memberId"))) {
			JsonObject g = call.store().find("exchangeGoods", "goodId", Store.str(o, "goodId"));
			JsonObject row = new JsonObject();
			row.addProperty("orderId", Store.str(o, "orderId"));
			row.addProperty("title", Store.str(g, "title"));
			row.addProperty("expressSn", Store.str(o, "expressSn"));
			row.addProperty("mainImage", Store.str(g, "mainImage"));
			row.addProperty("status", Store.str(o, "status"));
			row.addProperty("shareName", "我在蜗蜗兑换了" + Store.str(g, "title"));
			row.addProperty("descript", Store.str(g, "depict"));
			row.addProperty("shareUrl", "http://www.appserver.example:8080/wap/exchange.php?gid=" + Store.str(g, "goodId"));
			rows.add(0, row);
		}
		return Reply.page(rows, call.page());
	}

	/** mids, oids -> "1" receipt confirmed | "2" not shipped yet or confirmed already | "0" no such order of the member. */
	private Reply receiveGood(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		JsonObject o = call.store().find("exchangeOrders", "orderId", call.param("oids"));
		if (o == null || !Store.str(m, "memberId").equals(Store.str(o, "memberId"))) {
			return Reply.status("0", "订单不存在");
		}
		if ("1".equals(Store.str(o, "status"))) {
			return Reply.status("2", "您已确认收货");
		}
		if (Store.str(o, "expressSn") == null || Store.str(o, "expressSn").isEmpty()) {
			return Reply.status("2", "商品尚未发货");
		}
		o.addProperty("status", "1");
		o.addProperty("receiveDate", now());
		return Reply.ok("确认收货成功");
	}

	/** mids, ruleId -> "1" 蜗币 given | "2" given today already | "0" no such rule. */
	private Reply giveCurrency(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		if (!SHARE_RULE.equals(call.param("ruleId"))) {
			return Reply.status("0", "奖励规则不存在");
		}
		String today = now().substring(0, 10);
		for (JsonObject l : call.store().findAll("currencyLogs", "memberId", Store.str(m, "memberId"))) {
			if (SHARE_RULE.equals(Store.str(l, "ruleId")) && Store.str(l, "addDate").startsWith(today)) {
				return Reply.status("2", "今天已领取过晒单奖励");
			}
		}
		JsonObject w = wealth(call.store(), m);
		w.addProperty("currency", amount(w, "currency").add(BigDecimal.valueOf(SHARE_CURRENCY)).toPlainString());
		log(call.store(), m, "+" + SHARE_CURRENCY, "晒单分享", SHARE_RULE);
		return Reply.ok("分享成功，获得" + SHARE_CURRENCY + "蜗币");
	}

	// ---- rules ----

	private static boolean canExchange(JsonObject goods) {
		return "1".equals(Store.str(goods, "onSale")) && amount(goods, "inventory").signum() > 0;
	}

	private static boolean certified(JsonObject member) {
		String c = Store.str(member, "certification");
		return c != null && !c.isEmpty() && !"0".equals(c);
	}

	private static boolean affordable(Store store, JsonObject member, JsonObject goods) {
		JsonObject w = wealth(store, member);
		return amount(w, "currency").compareTo(amount(goods, "currency")) >= 0
				&& amount(w, "salary").compareTo(amount(goods, "salary")) >= 0;
	}

	/** The member's 蜗币 and 分享金 (a record at zero is made when there is none). */
	static JsonObject wealth(Store store, JsonObject member) {
		String id = Store.str(member, "memberId");
		JsonObject w = store.find("memberWealth", "memberId", id);
		if (w == null) {
			w = new JsonObject();
			w.addProperty("memberId", id);
			w.addProperty("currency", "0");
			w.addProperty("salary", "0.00");
			store.add("memberWealth", w);
		}
		return w;
	}

	private static BigDecimal amount(JsonObject record, String field) {
		try {
			return new BigDecimal(Store.str(record, field).trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	/** A line of the member's 蜗币 log, in the fields the app's coin list reads (addDate, currency, memberName, methods). */
	private static void log(Store store, JsonObject member, String currency, String methods, String ruleId) {
		JsonObject l = new JsonObject();
		l.addProperty("memberId", Store.str(member, "memberId"));
		l.addProperty("memberName", Store.str(member, "nickName"));
		l.addProperty("addDate", now());
		l.addProperty("currency", currency);
		l.addProperty("methods", methods);
		if (ruleId != null) {
			l.addProperty("ruleId", ruleId);
		}
		store.add("currencyLogs", l);
	}

	private static JsonObject image(String url) {
		JsonObject o = new JsonObject();
		o.addProperty("img", url);
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
