// Stand-in for the app's backend: login, registration, SMS codes, passwords, WeChat binding, session, member info.
package stubs.backend;

import com.google.gson.JsonObject;

/**
 * Member accounts. Login accepts the phone number or the memberName with the password, both sent through MCrypt;
 * register and the forgotten-password reset need the code that sendCoder sent to the phone (its reply carries an
 * opaque sendCode token, which the app echoes). A member logged in by loginDecrypt, wechatlogin, boundaccount or
 * register gets a new PHPSESSID.
 */
public class LoginApi implements Area {

	/** Avatar of a member who has none of their own. */
	static final String DEFAULT_AVATAR = "http://www.appserver.example:8080/Public/Upload/Avatar/default.png";
	/** Password of an account created for an unbound WeChat user (the app logs in with it). */
	static final String WECHAT_DEFAULT_PASSWD = "111111";

	@Override
	public void register(Routes routes) {
		routes.on("Login", "loginDecrypt", this::loginDecrypt);
		routes.on("wechat", "wechatlogin", this::wechatLogin);
		routes.on("wechat", "boundaccount", this::boundAccount);
		routes.on("SendCoder", "sendCoder", this::sendCoder);
		routes.on("Login", "register", this::register);
		routes.on("member", "forgotPasswordNew", this::forgotPassword);
		routes.on("Member", "changePasswdNew", this::changePassword);
		routes.on("Login", "createSession", this::createSession);
		routes.on("Member", "getMemberInfo", this::memberInfo);
	}

	/** loginName, passwd (both MCrypt) -> "1" + member | "4" no such account | "5" wrong password. */
	private Reply loginDecrypt(Call call) {
		String account = call.decrypt("loginName");
		String passwd = call.decrypt("passwd");
		if (account == null || passwd == null || account.isEmpty()) {
			return Reply.status("0", "登录失败");
		}
		JsonObject m = call.store().memberByAccount(account);
		if (m == null) {
			return Reply.status("4", "账号不存在");
		}
		if (!passwd.equals(Store.str(m, "passwd"))) {
			return Reply.status("5", "密码错误");
		}
		call.login(Store.str(m, "memberId"));
		return Reply.ok("登录成功", Store.memberView(m));
	}

	/** unionid -> "1" with top-level isExist "1" + member (logged in), or isExist "0" when no account has it. */
	private Reply wechatLogin(Call call) {
		String unionid = call.param("unionid");
		if (unionid == null || unionid.isEmpty()) {
			return Reply.status("99", "微信授权信息缺失");
		}
		JsonObject m = call.store().find("members", "unionid", unionid);
		if (m == null) {
			return Reply.ok("该微信尚未绑定账号").put("isExist", "0");
		}
		call.login(Store.str(m, "memberId"));
		return Reply.ok("登录成功", Store.memberView(m)).put("isExist", "1");
	}

	/**
	 * openId, unionid, nickName, headerImg, way: "1" binds the WeChat user to the account tel + password (plain);
	 * "0" creates an account for them with the password 111111.
	 */
	private Reply boundAccount(Call call) {
		Store store = call.store();
		String unionid = call.param("unionid");
		if (unionid == null || unionid.isEmpty()) {
			return Reply.status("99", "微信授权信息缺失");
		}
		if (store.find("members", "unionid", unionid) != null) {
			return Reply.status("0", "该微信已绑定账号，请直接登录");
		}
		String nickName = call.param("nickName", "");
		String headerImg = call.param("headerImg", "");
		JsonObject m;
		if ("1".equals(call.param("way"))) {
			m = store.memberByTel(call.param("tel"));
			if (m == null || !Store.str(m, "passwd").equals(call.param("password"))) {
				return Reply.status("0", "手机号或密码错误");
			}
			String bound = Store.str(m, "unionid");
			if (bound != null && !bound.isEmpty()) {
				return Reply.status("0", "该账号已绑定其他微信");
			}
			if (isBlank(Store.str(m, "nickName")) && !nickName.isEmpty()) {
				m.addProperty("nickName", nickName);
			}
			if ((isBlank(Store.str(m, "memberAvatar")) || DEFAULT_AVATAR.equals(Store.str(m, "memberAvatar")))
					&& !headerImg.isEmpty()) {
				m.addProperty("memberAvatar", headerImg);
			}
		} else if ("0".equals(call.param("way"))) {
			String id = store.nextId("members", "memberId");
			m = newMember(store, id, "wx" + id, "", WECHAT_DEFAULT_PASSWD, nickName.isEmpty() ? "蜗友" + id : nickName);
			if (!headerImg.isEmpty()) {
				m.addProperty("memberAvatar", headerImg);
			}
		} else {
			return Reply.status("99", "参数错误");
		}
		m.addProperty("unionid", unionid);
		m.addProperty("openId", call.param("openId", ""));
		call.login(Store.str(m, "memberId"));
		return Reply.ok("绑定成功", Store.memberView(m));
	}

	/** tel [, adfalse=1 for a forgotten password] -> "1" + {sendCode (token), tel}; "2" account state wrong. */
	private Reply sendCoder(Call call) {
		String tel = call.param("tel", "");
		if (!isTel(tel)) {
			return Reply.status("98", "请输入正确的手机号");
		}
		boolean forgot = "1".equals(call.param("adfalse"));
		boolean registered = call.store().memberByTel(tel) != null;
		if (forgot && !registered) {
			return Reply.status("2", "该手机号未注册");
		}
		if (!forgot && registered) {
			return Reply.status("2", "该手机号已注册");
		}
		Store.Sms sms = call.store().sendSms(tel, forgot ? "forgot" : "register");
		JsonObject data = new JsonObject();
		data.addProperty("sendCode", sms.token);
		data.addProperty("tel", tel);
		return Reply.ok("验证码已发送，请注意查收", data);
	}

	/**
	 * tel, mobileCode (typed), passwd (plain), nickName, sendCode (token echo), IMEI, wooCode (inviter's code or "")
	 * -> "1" + member (logged in) | "2" code expired | "3" wrong code | "4" tel taken | "8" bad invitation code.
	 */
	private Reply register(Call call) {
		Store store = call.store();
		String tel = call.param("tel", "");
		String passwd = call.param("passwd", "");
		if (!isTel(tel)) {
			return Reply.status("99", "请输入正确的手机号");
		}
		if (store.memberByTel(tel) != null) {
			return Reply.status("4", "该手机号已注册");
		}
		if (passwd.length() < 6) {
			return Reply.status("99", "密码长度不能少于6位");
		}
		Store.Sms sms = store.lastSms(tel, "register");
		String token = call.param("sendCode", "");
		if (sms == null || !sms.code.equals(call.param("mobileCode", "").trim())
				|| (!token.isEmpty() && !token.equals(sms.token))) {
			return Reply.status("3", "验证码错误");
		}
		if (sms.used || sms.expired()) {
			return Reply.status("2", "验证码已失效，请重新获取");
		}
		JsonObject inviter = null;
		String wooCode = call.param("wooCode", "").trim();
		if (!wooCode.isEmpty()) {
			for (JsonObject m : store.list("members")) {
				if (wooCode.equalsIgnoreCase(Store.str(m, "wooCode"))) {
					inviter = m;
				}
			}
			if (inviter == null) {
				return Reply.status("8", "邀请码错误");
			}
		}
		sms.used = true;
		String id = store.nextId("members", "memberId");
		String nickName = call.param("nickName", "蜗友" + tel.substring(tel.length() - 4));
		JsonObject m = newMember(store, id, tel, tel, passwd, nickName);
		m.addProperty("IMEI", call.param("IMEI", ""));
		if (inviter != null) {
			m.addProperty("inviterId", Store.str(inviter, "memberId"));
		}
		call.login(id);
		return Reply.ok("注册成功", Store.memberView(m));
	}

	/**
	 * tel (plain); passwd, sendCode (typed), telsendCode (token from the SMS reply), sendtel (its tel), all MCrypt
	 * -> "1" the password is replaced | "0" wrong account or code | "98" password too short.
	 */
	private Reply forgotPassword(Call call) {
		Store store = call.store();
		String tel = call.param("tel", "");
		String passwd = call.decrypt("passwd");
		String code = call.decrypt("sendCode");
		JsonObject m = store.memberByTel(tel);
		if (m == null) {
			return Reply.status("0", "该手机号未注册");
		}
		if (!tel.equals(call.decrypt("sendtel"))) {
			return Reply.status("0", "请先获取验证码");
		}
		Store.Sms sms = store.lastSms(tel, "forgot");
		if (sms == null || code == null || !sms.code.equals(code) || !sms.token.equals(call.decrypt("telsendCode"))) {
			return Reply.status("0", "验证码错误");
		}
		if (sms.used || sms.expired()) {
			return Reply.status("0", "验证码已失效，请重新获取");
		}
		if (passwd == null || passwd.length() < 6) {
			return Reply.status("98", "密码长度不能少于6位");
		}
		sms.used = true;
		m.addProperty("passwd", passwd);
		return Reply.ok("密码重置成功，请使用新密码登录");
	}

	/** mids, oldPasswd, newPasswd (all MCrypt) -> "1" changed | "0" wrong old password | "98" too short. */
	private Reply changePassword(Call call) {
		String id = call.decrypt("mids");
		JsonObject m = id == null ? null : call.store().member(id);
		if (m == null) {
			return Reply.notLoggedIn();
		}
		String newPasswd = call.decrypt("newPasswd");
		if (!Store.str(m, "passwd").equals(call.decrypt("oldPasswd"))) {
			return Reply.status("0", "原密码错误");
		}
		if (newPasswd == null || newPasswd.length() < 6) {
			return Reply.status("98", "新密码长度不能少于6位");
		}
		m.addProperty("passwd", newPasswd);
		return Reply.ok("密码修改成功，请重新登录");
	}

	/** mids -> "1" the request's session now belongs to the member (a new one when it had none). */
	private Reply createSession(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.status("99", "会员不存在");
		}
		call.keepSession(Store.str(m, "memberId"));
		return Reply.ok("会话已保持");
	}

	/**
	 * mids (or memberId; any member, not only the caller) -> "1" + the member's public fields: what WooMember reads
	 * (version 1_3) and what SelfInfoBean reads (version 1_4) alike.
	 */
	private Reply memberInfo(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.status("99", "会员不存在");
		}
		return Reply.ok("获取成功", Store.memberView(m));
	}

	/** A new member record with the app's fields at their defaults, registered now, added to the store. */
	static JsonObject newMember(Store store, String id, String memberName, String tel, String passwd, String nickName) {
		JsonObject m = new JsonObject();
		m.addProperty("memberId", id);
		m.addProperty("memberName", memberName);
		m.addProperty("nickName", nickName);
		m.addProperty("tel", tel);
		m.addProperty("passwd", passwd);
		m.addProperty("memberAvatar", DEFAULT_AVATAR);
		m.addProperty("memberSex", "2");
		m.addProperty("signature", "");
		m.addProperty("wooCode", newWooCode(store, id));
		m.addProperty("setMsg", "");
		m.addProperty("memberBirthday", "");
		m.addProperty("memberEmail", "");
		m.addProperty("address", "");
		m.addProperty("QQ", "");
		m.addProperty("weibo", "");
		m.addProperty("weixin", "");
		m.addProperty("certification", "0");
		m.addProperty("regTime", CrowdFundApi.now());
		return store.add("members", m);
	}

	/** An invitation code no other member has: WOO + the id, with a suffix on a clash. */
	private static String newWooCode(Store store, String id) {
		String code = "WOO" + id;
		for (int i = 1; store.find("members", "wooCode", code) != null; i++) {
			code = "WOO" + id + "-" + i;
		}
		return code;
	}

	private static boolean isTel(String tel) {
		return tel != null && tel.matches("1\\d{10}");
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
