// 替身：app 的后台服务器（util/URLs.HOST，原服务器无法获得）——核心：HTTP、路由、请求解析、回答的外壳、发件箱。
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * 替身：app（util/URLs.HOST）所连的后台服务器，原服务器无法获得。
 * 只监听 127.0.0.1，数据全在内存；字典来自 data.json（见 Store）。
 * 设置（系统属性）：oddjob.server.port（默认 8080，0 = 任一空闲端口）、
 * oddjob.server.outbox（默认 target/outbox.log：“发出”的短信验证码和重置的密码）、
 * oddjob.server.data（默认 stubs/server/data.json）。
 * 启动：java -cp ...:gson.jar server.OddjobServer；测试里：OddjobServer.start(0)。
 */
public class OddjobServer {

	/** 一个接口的处理：返回值是 jsondata（null 也可以），或一个 Raw（网页、文件）；业务错误抛 Fail。 */
	public interface Handler {
		Object handle(Req q) throws IOException;
	}

	/** 业务错误：success=false，code（默认 1），msg。 */
	public static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		public Fail(String msg) {
			this(1, msg);
		}

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** 非 JSON 的回答（网页、图片、安装包）。 */
	public static class Raw {
		public final int status;
		public final String type;
		public final byte[] body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Raw html(String html) {
			return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 上传的文件。 */
	public static class Upload {
		public final String name, type;
		public final byte[] bytes;

		public Upload(String name, String type, byte[] bytes) {
			this.name = name;
			this.type = type;
			this.bytes = bytes;
		}
	}

	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	public static final int PAGE_SIZE = 10;

	public final Store store;
	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final File outboxFile;
	private final List<String> outbox = Collections.synchronizedList(new ArrayList<String>());

	private OddjobServer(int port) throws IOException {
		outboxFile = new File(System.getProperty("oddjob.server.outbox", "target/outbox.log"));
		store = new Store(new File(System.getProperty("oddjob.server.data", "stubs/server/data.json")));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				dispatch(ex);
			}
		});
		AccountApi.register(this);
		JobApi.register(this);
		SeekerApi.register(this);
		HomeApi.register(this);
		RenZhengApi.register(this);
		route("/upload/photo/", new Handler() {
			public Object handle(Req q) {
				Upload f = store.files.get(q.path.substring("/upload/photo/".length()));
				if (f == null)
					return new Raw(404, "text/plain", "not found".getBytes());
				return new Raw(200, f.type, f.bytes);
			}
		});
	}

	/** 在本进程里启动（测试和 app 的启动用），port 0 = 任一空闲端口。 */
	public static OddjobServer start(int port) throws IOException {
		OddjobServer s = new OddjobServer(port);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** 本实例“发出”的短信，按时间先后（也写在 oddjob.server.outbox 文件和标准输出）。 */
	public List<String> outbox() {
		return new ArrayList<String>(outbox);
	}

	public static void main(String[] args) throws IOException {
		OddjobServer s = start(Integer.getInteger("oddjob.server.port", 8080));
		System.out.println("oddjob server: http://127.0.0.1:" + s.port() + "  outbox: " + s.outboxFile.getAbsolutePath());
	}

	/** 登记一个接口；路径不分大小写。以 / 结尾的路径匹配其下所有路径。返回原来的处理。 */
	public Handler route(String path, Handler h) {
		return routes.put(path.toLowerCase(Locale.ROOT), h);
	}

	/** 记下一条“发出”的短信（没有短信网关）。 */
	public synchronized void send(String tel, String text) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " 短信 " + tel + ": " + text;
		outbox.add(line);
		System.out.println(line);
		if (outboxFile.getParentFile() != null)
			outboxFile.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(outboxFile, true)) {
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 第 q.page() 页，每页 10 条。 */
	public static <T> List<T> page(List<T> all, Req q) {
		int from = (q.page() - 1) * PAGE_SIZE;
		if (from >= all.size())
			return new ArrayList<T>();
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	private void dispatch(HttpExchange ex) throws IOException {
		Object answer;
		try {
			Req q = new Req(this, ex);
			Handler h = routes.get(q.path);
			if (h == null) {
				String best = null;
				for (String k : routes.keySet())
					if (k.endsWith("/") && q.path.startsWith(k) && (best == null || k.length() > best.length()))
						best = k;
				h = best == null ? null : routes.get(best);
			}
			if (h == null)
				answer = envelope(false, 1, "接口不存在: " + q.path, null);
			else {
				Object data = h.handle(q);
				answer = data instanceof Raw ? data : envelope(true, 0, "", data);
			}
		} catch (Fail f) {
			answer = envelope(false, f.code, f.getMessage(), null);
		}
		Raw r = answer instanceof Raw ? (Raw) answer
				: new Raw(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		for (Map.Entry<String, String> e : r.headers.entrySet())
			ex.getResponseHeaders().set(e.getKey(), e.getValue());
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(r.body);
		out.close();
	}

	private static JsonObject envelope(boolean success, int code, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("success", success);
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		if (data != null)
			o.add("jsondata", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
		return o;
	}

	/** 一次请求：路径（小写）、参数（名字不分大小写）、上传的文件、会员身份。 */
	public static class Req {
		public final OddjobServer server;
		public final HttpExchange ex;
		/** 小写的路径 */
		public final String path;
		private final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		private final Map<String, Upload> files = new TreeMap<String, Upload>(String.CASE_INSENSITIVE_ORDER);

		Req(OddjobServer server, HttpExchange ex) throws IOException {
			this.server = server;
			this.ex = ex;
			path = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT);
			parseForm(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data"))
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
			else if (body.length > 0)
				parseForm(new String(body, StandardCharsets.UTF_8));
		}

		public String method() {
			return ex.getRequestMethod();
		}

		public String header(String name) {
			return ex.getRequestHeaders().getFirst(name);
		}

		/** 参数值，没有或只有名字（app 传了 null）时为 ""。 */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		/** 参数值，没有或只有名字时为 null。 */
		public String opt(String name) {
			String v = params.get(name);
			return v == null ? null : v.trim();
		}

		/** 数值参数，空或不是数时为 0。 */
		public double num(String name) {
			try {
				return Double.parseDouble(param(name));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		/** PageNumber，从 1 开始。 */
		public int page() {
			return Math.max(1, (int) num("PageNumber"));
		}

		public Upload file(String name) {
			return files.get(name);
		}

		/** 只限会员的接口：MemberId/AppPass 不对或为空时抛出 code -2（app 显示“登录已过期”）。 */
		public Store.Member member() {
			Store.Member m = server.store.members.get(param("MemberId"));
			if (m == null || m.AppPass.isEmpty() || !m.AppPass.equals(param("AppPass")))
				throw new Fail(-2, "登录已过期，请重新登录");
			return m;
		}

		/** 未登录也可用的接口：MemberId 为空时为 null，否则同 member()。 */
		public Store.Member memberOrAnon() {
			return param("MemberId").isEmpty() ? null : member();
		}

		/** 本服务器的地址，取自请求的 Host 头，例如 http://127.0.0.1:8080 */
		public String base() {
			String host = header("Host");
			return "http://" + (host != null ? host : "127.0.0.1:" + server.port());
		}

		/** 已存文件 name 的绝对地址（URLs.IMG_TOUXIANG + name）。 */
		public String url(String name) {
			return base() + "/upload/photo/" + name;
		}

		private void parseForm(String s) throws UnsupportedEncodingException {
			if (s == null || s.isEmpty())
				return;
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i < 0)
					params.put(URLDecoder.decode(pair, "UTF-8"), null);
				else
					params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(body, sep, 0);
			while (at >= 0) {
				int start = at + sep.length + 2; // 跳过 \r\n（或结尾的 --）
				int next = indexOf(body, sep, start);
				if (next < 0)
					break;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
				String name = headerParam(head, "name"), fileName = headerParam(head, "filename");
				if (fileName != null) {
					String type = "application/octet-stream";
					for (String line : head.split("\r\n"))
						if (line.toLowerCase(Locale.ROOT).startsWith("content-type:"))
							type = line.substring(13).trim();
					files.put(name, new Upload(fileName, type, content));
				} else if (name != null)
					params.put(name, new String(content, StandardCharsets.UTF_8));
				at = next;
			}
		}

		private static String headerParam(String head, String key) {
			int i = head.indexOf("; " + key + "=\"");
			if (i < 0)
				return null;
			i += key.length() + 4;
			return head.substring(i, head.indexOf('"', i));
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++)
					if (a[i + j] != b[j])
						continue outer;
				return i;
			}
			return -1;
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
	}
}
