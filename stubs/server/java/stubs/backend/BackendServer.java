// Stand-in for the app's backend (http://www.appserver.example:8080/index.php?...), which can't be had.
package stubs.backend;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * An HTTP server on 127.0.0.1 that answers the app's calls from an in-memory {@link Store}. The app's fixed host
 * names reach it through a hosts file given to the JVM (-Djdk.net.hosts.file=...); it answers whatever the host.
 *
 * Requests with action and method in their parameters go to the route registered for that pair (case-insensitive);
 * others go to a route for their exact path, else, for a picture path, to an uploaded file or a placeholder PNG.
 * Routes come from every {@link Area} class in this package. Requests are handled one at a time, holding the store's
 * lock.
 *
 * Run alone: java -cp ... stubs.backend.BackendServer [port]   (port 8080 by default).
 */
public final class BackendServer {

	public static final int DEFAULT_PORT = 8080;

	private static final boolean QUIET = Boolean.getBoolean("woo.backend.quiet");

	private final Store store;
	private final Routes routes = new Routes();
	private HttpServer server;

	private BackendServer(Store store) {
		this.store = store;
		for (Area area : discoverAreas()) {
			routes.setOwner(area.getClass().getSimpleName());
			area.register(routes);
		}
	}

	/** Starts a server on 127.0.0.1:8080 with a store freshly read from the seed. */
	public static BackendServer start() throws IOException {
		return start(DEFAULT_PORT);
	}

	/** Starts a server on 127.0.0.1:port with a store freshly read from the seed. */
	public static BackendServer start(int port) throws IOException {
		return start(port, Store.load());
	}

	/** Starts a server on 127.0.0.1:port over the given store. */
	public static BackendServer start(int port, Store store) throws IOException {
		return serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), store);
	}

	/**
	 * Starts a server over TLS on 127.0.0.1:port over the given store (the WeChat sign-in server's on 443), with the
	 * key of the PKCS12 file named by the system properties woo.tls.keystore and woo.tls.password (the build makes
	 * one for api.weixin.qq.com, pom.xml).
	 */
	public static BackendServer startTls(int port, Store store) throws IOException, GeneralSecurityException {
		char[] password = System.getProperty("woo.tls.password", "").toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(new File(System.getProperty("woo.tls.keystore")), password), password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		return serve(server, store);
	}

	private static BackendServer serve(HttpServer server, Store store) {
		BackendServer backend = new BackendServer(store);
		backend.server = server;
		server.createContext("/", backend::handle);
		server.start();
		return backend;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The store, for a test to look at or prepare (e.g. store().smsCode(tel)). */
	public Store store() {
		return store;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		BackendServer backend = start(port);
		System.out.println("[backend] listening on 127.0.0.1:" + backend.port() + " with " + backend.routes.size()
				+ " routes");
	}

	// ---- dispatch ----

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		Call call = null;
		String what = exchange.getRequestURI().getPath();
		try {
			call = new Call(store, exchange);
			String action = call.param("action");
			String method = call.param("method");
			Routes.Handler handler;
			if (action != null && method != null) {
				what = action + "/" + method;
				handler = routes.call(action, method);
			} else {
				handler = routes.path(call.path());
			}
			if (handler != null) {
				synchronized (store) {
					reply = handler.handle(call);
				}
			} else if (action == null && Images.isImagePath(call.path())) {
				reply = image(call.path());
			} else {
				System.err.println("[backend] no route for " + exchange.getRequestURI());
				reply = Reply.httpError(404, "未知接口: " + what);
			}
		} catch (Exception e) {
			System.err.println("[backend] " + what + " failed");
			e.printStackTrace();
			reply = Reply.httpError(500, "服务器错误");
		}
		if (!QUIET) {
			System.out.println("[backend] " + exchange.getRequestMethod() + " " + what + " -> " + reply.httpStatus
					+ " " + reply.statusForLog());
		}
		byte[] body = reply.bytes();
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		if (call != null) {
			for (String c : call.setCookies()) {
				exchange.getResponseHeaders().add("Set-Cookie", c);
			}
		}
		exchange.sendResponseHeaders(reply.httpStatus, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Reply image(String path) {
		byte[] uploaded;
		synchronized (store) {
			uploaded = store.file(path);
		}
		if (uploaded != null) {
			String p = path.toLowerCase(Locale.ROOT);
			return Reply.bytes(p.endsWith(".png") ? "image/png" : "image/jpeg", uploaded);
		}
		return Reply.bytes("image/png", Images.png(Images.SIZE, Images.SIZE, Images.colourOf(path)));
	}

	// ---- areas ----

	/** Instances of every concrete Area class of this package, sorted by class name. */
	private static List<Area> discoverAreas() {
		ClassLoader loader = BackendServer.class.getClassLoader();
		String pkg = BackendServer.class.getPackage().getName();
		String dir = pkg.replace('.', '/');
		TreeSet<String> names = new TreeSet<>();
		try {
			Enumeration<URL> urls = loader.getResources(dir);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					File[] classes = new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).listFiles();
					if (classes != null) {
						for (File f : classes) {
							addClassName(names, f.getName());
						}
					}
				} else if ("jar".equals(url.getProtocol())) {
					JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
						String n = e.nextElement().getName();
						if (n.startsWith(dir + "/") && n.indexOf('/', dir.length() + 1) < 0) {
							addClassName(names, n.substring(dir.length() + 1));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot list the backend's areas", e);
		}
		List<Area> areas = new ArrayList<>();
		for (String name : names) {
			try {
				Class<?> c = Class.forName(pkg + "." + name, false, loader);
				if (Area.class.isAssignableFrom(c) && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
					areas.add((Area) c.getDeclaredConstructor().newInstance());
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot create area " + name, e);
			}
		}
		if (areas.isEmpty()) {
			throw new IllegalStateException("no backend areas found in package " + pkg);
		}
		return areas;
	}

	private static void addClassName(TreeSet<String> names, String file) {
		if (file.endsWith(".class") && file.indexOf('$') < 0) {
			names.add(file.substring(0, file.length() - ".class".length()));
		}
	}
}
