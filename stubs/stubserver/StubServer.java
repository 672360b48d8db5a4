/*
 * A small working replacement of the app's server, which can't be had.
 * An HTTP server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1 only. It starts empty,
 * keeps what the app sends in memory (uploaded files in a temporary directory) and answers each
 * path below /sp/ in the JSON shape that bus/BaseBus parses (see Reply). Requests are POSTs with
 * form params, url-encoded or multipart; ApiClient adds "platform", "token" and "ids" to each.
 * Uploaded files are served back at /sp/files/..., the addresses URLs.getImgUrl builds.
 *
 * Point the app at it with the system property starsshoot.base_url = baseUrl().
 * Run alone: java -cp target/classes:<fastjson jar> stubserver.StubServer [port]
 *
 * More endpoints: a class like UserEndpoints that calls route(...) / routeUser(...), registered
 * in start(); shared data goes into Store.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** the project path that ApiClient's base URL ends with */
	public static final String CONTEXT = "/sp/";

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	public final Store store = new Store();
	/** print one line per request on stderr */
	public volatile boolean verbose;
	/** the chat server beside it, on another port (service/MsfService signs in there) */
	public ChatServer chat;

	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private HttpServer http;
	private ExecutorService executor;

	private static class Route {
		final Endpoint endpoint;
		final boolean needsUser;

		Route(Endpoint endpoint, boolean needsUser) {
			this.endpoint = endpoint;
			this.needsUser = needsUser;
		}
	}

	private StubServer() {
	}

	/**
	 * Starts a server on 127.0.0.1.
	 * 
	 * @param port
	 *            0 for any free port
	 */
	public static StubServer start(int port) {
		StubServer server = new StubServer();
		UserEndpoints.register(server);
		Pages.register(server);
		FriendEndpoints.register(server);
		PushEndpoints.register(server);
		CajianEndpoints.register(server);
		GameEndpoints.register(server);
		DraftEndpoints.register(server);
		ActivityEndpoints.register(server);
		VideoEndpoints.register(server);
		SearchEndpoints.register(server);
		MediaEndpoints.register(server);
		try {
			server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			server.store.deleteFiles();
			throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
		}
		server.executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}
		});
		server.http.setExecutor(server.executor);
		final StubServer s = server;
		server.http.createContext(CONTEXT, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				s.dispatch(exchange);
			}
		});
		server.http.start();
		server.chat = ChatServer.start(server.store, 0);
		return server;
	}

	/** e.g. "http://127.0.0.1:8081/sp/", the value for starsshoot.base_url */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + CONTEXT;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** stops listening and removes the uploaded files */
	public void stop() {
		http.stop(0);
		executor.shutdownNow();
		chat.stop();
		store.deleteFiles();
	}

	/** a path anyone may call */
	public void route(String path, Endpoint endpoint) {
		routes.put(path, new Route(endpoint, false));
	}

	/**
	 * A path for a signed-in user: without the current "ids" and "token" the answer is
	 * Reply.TOKEN_FAIL; else req.user is the account.
	 */
	public void routeUser(String path, Endpoint endpoint) {
		routes.put(path, new Route(endpoint, true));
	}

	private void dispatch(HttpExchange ex) {
		try {
			String rawPath = ex.getRequestURI().getRawPath();
			String path = rawPath.length() > CONTEXT.length() ? URLDecoder.decode(rawPath.substring(CONTEXT.length()), "UTF-8") : "";
			while (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			if (path.startsWith("files/")) {
				serveFile(ex, path);
				return;
			}
			Route route = routes.get(path);
			if (route == null) {
				log(ex.getRequestMethod() + " " + path + " -> 404");
				send(ex, 404, "text/plain;charset=UTF-8", ("no such path: " + path).getBytes("UTF-8"));
				return;
			}
			Request req = parse(ex, path);
			String body;
			synchronized (store) {
				req.user = store.accountByToken(req.param("ids"), req.param("token"));
				if (route.needsUser && req.user == null) {
					body = Reply.TOKEN_FAIL;
				} else {
					body = route.endpoint.handle(req, store);
				}
			}
			log(ex.getRequestMethod() + " " + path + " " + req.params.keySet() + " " + req.files.keySet() + " -> "
					+ (body.length() > 300 ? body.substring(0, 300) + "..." : body));
			send(ex, 200, req.contentType, body.getBytes("UTF-8"));
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(t).getBytes("UTF-8"));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static Request parse(HttpExchange ex, String path) throws IOException {
		Request req = new Request(ex.getRequestMethod().toUpperCase(Locale.ROOT), path);
		FormParser.parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = readAll(ex.getRequestBody());
		if (body.length > 0) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			String boundary = FormParser.boundary(type);
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/") && boundary != null) {
				FormParser.parseMultipart(body, boundary, req.params, req.files);
			} else {
				FormParser.parseUrlEncoded(new String(body, "UTF-8"), req.params);
			}
		}
		return req;
	}

	/** GET of an uploaded file, with "Range: bytes=a-b" for resumed downloads */
	private void serveFile(HttpExchange ex, String path) throws IOException {
		File f = store.fileFor(path);
		if (f == null) {
			log(ex.getRequestMethod() + " " + path + " -> 404");
			send(ex, 404, "text/plain;charset=UTF-8", ("no such file: " + path).getBytes("UTF-8"));
			return;
		}
		long length = f.length();
		long from = 0;
		long to = length - 1;
		int status = 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null) {
			Matcher m = RANGE.matcher(range.trim());
			if (m.matches()) {
				from = Long.parseLong(m.group(1));
				if (m.group(2).length() > 0) {
					to = Math.min(Long.parseLong(m.group(2)), length - 1);
				}
				if (from >= length || from > to) {
					ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
					send(ex, 416, "text/plain", new byte[0]);
					return;
				}
				status = 206;
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
			}
		}
		log(ex.getRequestMethod() + " " + path + " -> " + status);
		ex.getResponseHeaders().set("Content-Type", contentType(f.getName()));
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		long count = to - from + 1;
		if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(count));
			ex.sendResponseHeaders(status, -1);
			return;
		}
		ex.sendResponseHeaders(status, count);
		InputStream in = new FileInputStream(f);
		OutputStream out = ex.getResponseBody();
		try {
			in.skip(from);
			byte[] buf = new byte[8192];
			while (count > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count -= n;
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".gif")) {
			return "image/gif";
		} else if (n.endsWith(".webp")) {
			return "image/webp";
		} else if (n.endsWith(".mp4")) {
			return "video/mp4";
		} else if (n.endsWith(".amr")) {
			return "audio/amr";
		} else if (n.endsWith(".txt") || n.endsWith(".log")) {
			return "text/plain;charset=UTF-8";
		}
		return "application/octet-stream";
	}

	private void log(String line) {
		if (verbose) {
			System.err.println("[stubserver] " + line);
		}
	}

	/** java stubserver.StubServer [port]: serves on 127.0.0.1 (default port 8081) until killed */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		final StubServer server = start(port);
		server.verbose = true;
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				server.store.deleteFiles();
			}
		});
		server.chat.verbose = true;
		System.out.println(server.baseUrl());
		System.out.println("chat server (starsshoot.chat_server): " + server.chat.address());
		System.out.flush();
		// the dispatcher thread of HttpServer keeps the JVM running
	}
}
