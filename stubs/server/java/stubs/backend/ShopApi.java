// Stand-in for the app's backend: the mall's own calls (www.mall.example: share totals, share salary, store-join uploads).
package stubs.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Locale;

import com.google.gson.JsonObject;

/**
 * The mall answers on its own paths, picked by act and op: /wap/index.php (act=appinterface&amp;op=shareTotal, and
 * act=store_joinin&amp;op=&lt;upload&gt; for the store-join form's pictures) and /appinterface/index.php
 * (act=woopage&amp;op=shareMemberMoney). Its pages themselves are drawn by the WebView's host and are not served here.
 *
 * A member's mall account ("mallAccounts": available_predeposit, the salary in 元, and currency, the share value)
 * grows by a share template's salary ("shareTemplates": tplId, salary) once per member, template and day
 * ("grabShares"). The team (slave_num) is the members who registered with the member's invitation code.
 */
public class ShopApi implements Area {

	static final String UPLOAD_DIR = "/data/upload/shop/store_joinin/";

	@Override
	public void register(Routes routes) {
		routes.path("/wap/index.php", this::wap);
		routes.path("/appinterface/index.php", this::appInterface);
	}

	private Reply wap(Call call) {
		String act = call.param("act", "");
		String op = call.param("op", "");
		if ("appinterface".equals(act) && "shareTotal".equals(op)) {
			return shareTotal(call);
		}
		if ("store_joinin".equals(act) && !op.isEmpty() && !"index".equals(op)) {
			return storeJoinUpload(call, op);
		}
		return Reply.httpError(404, "未知页面: act=" + act + "&op=" + op);
	}

	private Reply appInterface(Call call) {
		if ("woopage".equals(call.param("act")) && "shareMemberMoney".equals(call.param("op"))) {
			return grabShareSalary(call);
		}
		return Reply.httpError(404, "未知接口: act=" + call.param("act") + "&op=" + call.param("op"));
	}

	/** mids -> 1 + {available_predeposit, currency, slave_num} | 0 no such member. */
	private Reply shareTotal(Call call) {
		JsonObject member = call.member();
		if (member == null) {
			return Reply.status("0", "请先登录");
		}
		String memberId = Store.str(member, "memberId");
		JsonObject account = account(call.store(), memberId);
		JsonObject data = new JsonObject();
		data.addProperty("available_predeposit", Store.str(account, "available_predeposit"));
		data.addProperty("currency", Store.str(account, "currency"));
		data.addProperty("slave_num", call.store().findAll("members", "inviterId", memberId).size());
		return Reply.ok("获取成功", data);
	}

	/**
	 * mids, tpl_id, share_to (the platform) -> 1 the template's salary is added to the account | 0 this template was
	 * already shared today | 99 no such member or template.
	 */
	private Reply grabShareSalary(Call call) {
		Store store = call.store();
		JsonObject member = call.member();
		if (member == null) {
			return Reply.status("99", "请先登录");
		}
		JsonObject tpl = store.find("shareTemplates", "tplId", call.param("tpl_id"));
		if (tpl == null) {
			return Reply.status("99", "分享模板不存在");
		}
		String memberId = Store.str(member, "memberId");
		String tplId = Store.str(tpl, "tplId");
		String today = LocalDate.now(CoterieApi.SHOP_ZONE).toString();
		for (JsonObject g : store.findAll("grabShares", "memberId", memberId)) {
			if (tplId.equals(Store.str(g, "tplId")) && today.equals(Store.str(g, "date"))) {
				return Reply.status("0", "今天已分享过该模板，明天再来吧");
			}
		}
		JsonObject grab = new JsonObject();
		grab.addProperty("memberId", memberId);
		grab.addProperty("tplId", tplId);
		grab.addProperty("shareTo", call.param("share_to", ""));
		grab.addProperty("date", today);
		store.add("grabShares", grab);
		BigDecimal salary = new BigDecimal(Store.str(tpl, "salary"));
		JsonObject account = account(store, memberId);
		account.addProperty("available_predeposit",
				new BigDecimal(Store.str(account, "available_predeposit")).add(salary).toPlainString());
		return Reply.ok("分享成功，获得薪赏" + salary.toPlainString() + "元");
	}

	/**
	 * A picture of the store-join form (multipart part "img") for the form field op -> text with
	 * {"big_img":name,"lit_img":name}: the file is kept under /data/upload/shop/store_joinin/ as both names.
	 */
	private Reply storeJoinUpload(Call call, String op) {
		Call.Upload img = call.file("img");
		if (img == null || img.bytes.length == 0) {
			return Reply.text("{\"error\":\"请选择要上传的图片\"}");
		}
		String name = img.fileName == null ? "" : img.fileName.toLowerCase(Locale.ROOT);
		String suffix = name.endsWith(".png") ? ".png" : ".jpg";
		String stem = op + "_" + call.store().nextId("storeJoinUploads", "id");
		JsonObject upload = new JsonObject();
		upload.addProperty("id", stem.substring(op.length() + 1));
		upload.addProperty("op", op);
		upload.addProperty("big_img", stem + suffix);
		upload.addProperty("lit_img", stem + "_small" + suffix);
		call.store().add("storeJoinUploads", upload);
		call.store().putFile(UPLOAD_DIR + stem + suffix, img.bytes);
		call.store().putFile(UPLOAD_DIR + stem + "_small" + suffix, img.bytes);
		return Reply.text("{\"big_img\":\"" + stem + suffix + "\",\"lit_img\":\"" + stem + "_small" + suffix + "\"}");
	}

	/** The member's mall account, opened empty on first use. */
	static JsonObject account(Store store, String memberId) {
		JsonObject account = store.find("mallAccounts", "memberId", memberId);
		if (account == null) {
			account = store.add("mallAccounts", new JsonObject());
			account.addProperty("memberId", memberId);
			account.addProperty("available_predeposit", "0.00");
			account.addProperty("currency", "0");
		}
		return account;
	}
}
