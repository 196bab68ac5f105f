// Stand-in for the app's backend: the table that maps its calls to handlers.
package stubs.backend;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes of the stand-in backend. API calls are keyed on the query's action + method, compared case-insensitively;
 * other requests (downloads) on the exact URL path, whatever the host. Registering one key twice fails, naming both
 * areas, so that two areas never answer the same call.
 */
public final class Routes {

	/** Handles one request. */
	public interface Handler {
		Reply handle(Call call) throws Exception;
	}

	private final Map<String, Handler> calls = new HashMap<>();
	private final Map<String, Handler> paths = new HashMap<>();
	private final Map<String, String> owners = new HashMap<>();
	private String owner = "?";

	void setOwner(String owner) {
		this.owner = owner;
	}

	/** index.php?action=...&amp;method=... */
	public void on(String action, String method, Handler handler) {
		String key = key(action, method);
		claim("call " + key);
		calls.put(key, handler);
	}

	/** A plain path such as /shop/wap/download/woo_android.apk, on any host. */
	public void path(String path, Handler handler) {
		claim("path " + path);
		paths.put(path, handler);
	}

	Handler call(String action, String method) {
		return calls.get(key(action, method));
	}

	Handler path(String path) {
		return paths.get(path);
	}

	int size() {
		return calls.size() + paths.size();
	}

	private void claim(String what) {
		String previous = owners.putIfAbsent(what, owner);
		if (previous != null) {
			throw new IllegalStateException(what + " is registered by both " + previous + " and " + owner);
		}
	}

	static String key(String action, String method) {
		return action.toLowerCase(java.util.Locale.ROOT) + "/" + method.toLowerCase(java.util.Locale.ROOT);
	}
}
