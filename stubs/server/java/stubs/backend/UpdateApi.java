// Stand-in for the app's backend: the version check and the APK download behind the app's update dialog.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.JsonObject;

/**
 * Published versions are the "versions" records (platform "1" is Android); getVersionIfo answers with the one of
 * the highest lastVersionCode, so a test publishes an update by adding a record. The download is a small zip that is
 * no real package (the app's package-name and signature check rejects it).
 */
public class UpdateApi implements Area {

	static final String APK_PATH = "/shop/wap/download/woo_android.apk";

	@Override
	public void register(Routes routes) {
		routes.on("Version", "getVersionIfo", this::version);
		routes.path(APK_PATH, this::download);
	}

	/** platform -> "1" + {lastVersionCode (int), versionName, versionTitle, content ('&amp;'-separated lines)}. */
	private Reply version(Call call) {
		String platform = call.param("platform", "1");
		JsonObject latest = null;
		for (JsonObject v : call.store().findAll("versions", "platform", platform)) {
			if (latest == null || v.get("lastVersionCode").getAsInt() > latest.get("lastVersionCode").getAsInt()) {
				latest = v;
			}
		}
		if (latest == null) {
			return Reply.status("0", "暂无版本信息");
		}
		JsonObject data = latest.deepCopy();
		data.remove("platform");
		return Reply.ok("获取成功", data);
	}

	private Reply download(Call call) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write("Placeholder download of the stand-in backend; not an installable package.\n"
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return Reply.bytes("application/vnd.android.package-archive", bytes.toByteArray());
	}
}
