/*
 * Stand-in for the social-insurance web server (www.12333sh.gov.cn), which can't be had here.
 * A small working replacement on the JDK's own com.sun.net.httpserver: the app reaches it through
 * the JVM's proxy setting (http.proxyHost/http.proxyPort), so every request arrives with the real
 * host's absolute URL and is answered by its path, in GBK, from the plain files under
 * stubs/server/data. Each area of the app registers its paths in a class of its own (see the constructor).
 *
 * Alone: java -cp target/test-classes stub.server.StandInServer PORT [DATA_DIR]
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {

	public static final Charset GBK = Charset.forName("GBK");

	/** Answers one request; null means 404. */
	public interface Route {
		Object answer(Request request) throws Exception;
	}

	/** One person's session, kept by the JSESSIONID cookie. */
	public static class Session {
		public String personId;
	}

	public static class Request {
		public StandInServer server;
		public String path;
		public Matcher match;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		/** Every value of each field, in the order sent (for fields sent more than once). */
		public final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
		public Session session;

		public String param(String name) {
			return params.get(name);
		}

		public List<String> params(String name) {
			return values.getOrDefault(name, new ArrayList<String>());
		}

		/** The person whose id and password are sent, else the session's person, else null. */
		public String[] person() {
			String id = param("userid");
			if (id != null) {
				String[] p = server.people().get(id);
				return p != null && p[1].equals(param("userpw")) ? p : null;
			}
			return session.personId == null ? null : server.people().get(session.personId);
		}
	}

	private final File dataDir;
	private final List<Pattern> patterns = new ArrayList<Pattern>();
	private final List<Route> routes = new ArrayList<Route>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	/** State that requests change (saved details and the like), by the area's own keys. */
	public final Map<String, Object> state = new ConcurrentHashMap<String, Object>();
	private HttpServer http;

	public StandInServer(File dataDir) {
		this.dataDir = dataDir;
		route("/.*\\.(jpg|jpeg|png|gif)", new Route() {
			public Object answer(Request r) throws IOException {
				return picture(r.path);
			}
		});
		// each area registers its paths here
		StartRoutes.register(this);
		LoginRoutes.register(this);
		ChangeRoutes.register(this);
		GuideRoutes.register(this);
		CalcRoutes.register(this);
		QueryRoutes.register(this);
		OrgRoutes.register(this);
		AfficheRoutes.register(this);
	}

	/** Registers a route for the paths that match the regular expression as a whole. */
	public void route(String pathRegex, Route route) {
		patterns.add(0, Pattern.compile(pathRegex));
		routes.add(0, route);
	}

	public StandInServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Table data/NAME.tsv: one row a line, fields split by tabs; blank lines and # lines left out. */
	public List<String[]> table(String name) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(new File(dataDir, name + ".tsv").toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty() && !line.startsWith("#")) {
					rows.add(line.split("\t", -1));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(name, e);
		}
		return rows;
	}

	/** people.tsv by id number: id, password, name. */
	public Map<String, String[]> people() {
		Map<String, String[]> people = new HashMap<String, String[]>();
		for (String[] row : table("people")) {
			people.put(row[0], row);
		}
		return people;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request();
			request.server = this;
			request.path = exchange.getRequestURI().getPath();
			parse(exchange.getRequestURI().getRawQuery(), "UTF-8", request);
			parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1), "GBK", request);
			request.session = session(exchange);
			Object answer = null;
			for (int i = 0; i < patterns.size() && answer == null; i++) {
				Matcher m = patterns.get(i).matcher(request.path);
				if (m.matches()) {
					request.match = m;
					answer = routes.get(i).answer(request);
				}
			}
			if (answer == null) {
				send(exchange, 404, "text/html; charset=GBK", "not found".getBytes(GBK));
			} else if (answer instanceof byte[]) {
				send(exchange, 200, "image/png", (byte[]) answer);
			} else {
				send(exchange, 200, "text/html; charset=GBK", answer.toString().getBytes(GBK));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/html; charset=GBK", String.valueOf(e).getBytes(GBK));
		}
	}

	private Session session(HttpExchange exchange) {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			Matcher m = Pattern.compile("JSESSIONID=([\\w-]+)").matcher(cookie);
			if (m.find() && sessions.containsKey(m.group(1))) {
				return sessions.get(m.group(1));
			}
		}
		// Nothing here ever removes a session, so a login lasts as long as the server runs. The
		// real site does end logins: its not-logged-in page, NOT_LOGGED_IN, mentions a timed-out
		// login.
		String id = UUID.randomUUID().toString();
		Session session = new Session();
		sessions.put(id, session);
		exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
		return session;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Query fields (the HTTP client sends the URI's own characters in UTF-8) and form fields (sent in GBK). */
	private static void parse(String raw, String charset, Request into) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset);
			into.params.put(key, value);
			into.values.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** A small solid-colour PNG; the colour follows the picture's name. */
	static byte[] picture(String name) throws IOException {
		// Every picture path gets this generated 64×48 image of one colour, taken from the name's
		// hash, where the real site sends the stored picture; handle also sends it as image/png
		// even when the path ends in .jpg.
		int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		int w = 64, h = 48;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[65536];
		byte[] idat = java.util.Arrays.copyOf(buf, deflater.deflate(buf));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", idat);
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(t);
		png.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : "stubs/server/data")).start(port);
		System.out.println("stand-in server listening on http://127.0.0.1:" + server.port()
				+ "/ (use it as the HTTP proxy)");
	}
}
