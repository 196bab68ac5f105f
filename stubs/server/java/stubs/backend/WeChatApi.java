// Stand-in for the WeChat sign-in server (https://api.weixin.qq.com/sns/...), which can't be had here.
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;

/**
 * WeChat's OAuth calls as the app makes them: the code that the WeChat SDK stand-in hands the app (the WeChat user,
 * a dot and a nonce) is traded for an access token and the user's openid, and the token for the user's info. WeChat
 * user u has openid wx-open-u and unionid wx-union-u (seed member 1002 is bound to user 1002). Served over TLS on
 * 127.0.0.1:443 ({@link BackendServer#startTls}); a call it can't answer gets errcode and errmsg, as WeChat's do.
 */
public class WeChatApi implements Area {

	/** The WeChat user of each access token this server has issued. */
	private final Map<String, String> tokens = new HashMap<>();

	@Override
	public void register(Routes routes) {
		routes.path("/sns/oauth2/access_token", this::accessToken);
		routes.path("/sns/userinfo", this::userInfo);
	}

	/** appid, secret, code, grant_type -> access_token, expires_in, openid | errcode 40029 for a code it can't read. */
	private Reply accessToken(Call call) {
		String code = call.param("code", "");
		int dot = code.lastIndexOf('.');
		if (dot <= 0) {
			return json(error(40029, "invalid code"));
		}
		String user = code.substring(0, dot);
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user);
		JsonObject o = new JsonObject();
		o.addProperty("access_token", token);
		o.addProperty("expires_in", 7200);
		o.addProperty("openid", "wx-open-" + user);
		o.addProperty("scope", "snsapi_userinfo");
		return json(o);
	}

	/** access_token, openid -> openid, unionid, nickname, sex, headimgurl | errcode 40001 for a token of another. */
	private Reply userInfo(Call call) {
		String user = tokens.get(call.param("access_token", ""));
		if (user == null || !("wx-open-" + user).equals(call.param("openid"))) {
			return json(error(40001, "invalid credential, access_token is invalid"));
		}
		JsonObject o = new JsonObject();
		o.addProperty("openid", "wx-open-" + user);
		o.addProperty("unionid", "wx-union-" + user);
		o.addProperty("nickname", "微信用户" + user);
		o.addProperty("sex", 0);
		o.addProperty("headimgurl", "http://www.appserver.example:8080/Public/Upload/Avatar/wx-" + user + ".png");
		return json(o);
	}

	private static JsonObject error(int errcode, String errmsg) {
		JsonObject o = new JsonObject();
		o.addProperty("errcode", errcode);
		o.addProperty("errmsg", errmsg);
		return o;
	}

	private static Reply json(JsonObject o) {
		return Reply.bytes("application/json; charset=utf-8", Reply.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}
}
