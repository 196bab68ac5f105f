// Stand-in for the app's backend: the settings screens' calls (blocked message categories). The password change,
// Member/changePasswdNew, is in LoginApi.
package stubs.backend;

import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.JsonObject;

/**
 * A member's blocked message categories are the member record's setMsg (csv of 1 system, 2 crowd fund, 3 activity,
 * 4 withdrawal), which login and getMemberInfo send back.
 */
public class SettingApi implements Area {

	@Override
	public void register(Routes routes) {
		routes.on("Message", "setMsg", this::setMsg);
	}

	/** mids, setMsg (csv of categories, "" for none) -> "1" saved | "0" unknown category | "99" no such member. */
	private Reply setMsg(Call call) {
		JsonObject m = call.member();
		if (m == null) {
			return Reply.notLoggedIn();
		}
		Set<String> codes = new LinkedHashSet<>();
		for (String code : call.param("setMsg", "").split(",")) {
			if (code.trim().isEmpty()) {
				continue;
			}
			if (!code.trim().matches("[1-4]")) {
				return Reply.status("0", "消息类型错误");
			}
			codes.add(code.trim());
		}
		m.addProperty("setMsg", String.join(",", codes));
		return Reply.ok("设置成功");
	}
}
