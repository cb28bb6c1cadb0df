/*
 * Stand-in for the app's web server (not part of the app). It answers the calls of
 * cn.com.torvania.network.app.WebApi on 127.0.0.1 with the {Status, Summary, Data} envelope, keeps
 * real state (see WebData) and serves the media paths under the same base URL.
 *
 * Start: java -cp <classes>:<gson.jar> stubs.web.WebApiServer [port]   (default 8080)
 * The app reaches it through the setting webBaseUrl (http://127.0.0.1:PORT/).
 */
package stubs.web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import stubs.web.WebData.CommentRec;
import stubs.web.WebData.FeedRec;
import stubs.web.WebData.PhotoRec;
import stubs.web.WebData.ProvinceRec;
import stubs.web.WebData.UserRec;
import stubs.web.WebData.VoiceRec;

/**
 * The web API stand-in. Routes: every Controller/Action pair that WebApi builds, under the path
 * URLUtils builds for it (controller/action, e.g. user/login for USER, USER_LOGIN; the route key is
 * the last two path segments with case, '_', '-' and '.' ignored); parameter names are matched the
 * same way.
 * Any other path that names a file under the data directory is served as media (Range and HEAD
 * supported, for the app's ranged downloader).
 */
public class WebApiServer {

	/** status codes of the envelope (those with a meaning in the app: AppException, Api, tasks) */
	public static final int OK = 0;
	public static final int WRONG_PASSWORD = 1;
	public static final int NOT_LOGGED_IN = 2;
	public static final int BAD_PARAMETER = 3;
	public static final int SERVER_ERROR = 4;
	public static final int WRONG_VALIDATE_CODE = 5;
	public static final int CANNOT_WATCH = 6;
	public static final int NO_SUCH_USER = 7;
	public static final int ALREADY_WATCHING = 8;
	public static final int NOT_WATCHING = 9;
	/** Api.verifyPhoneisRegister: 12 = not registered, 13 = registered */
	public static final int PHONE_NOT_REGISTERED = 12;
	public static final int PHONE_REGISTERED = 13;
	/** VoiceOperateTask shows the summary of 14 */
	public static final int ALREADY_DONE = 14;
	/** ShareSongToFriendTask has its own message for 17 */
	public static final int ALREADY_SHARED = 17;

	static final int PAGE_SIZE = 10;

	/** answer of one call */
	static class Result {
		final int status;
		final String summary;
		final Object data;

		Result(int status, String summary, Object data) {
			this.status = status;
			this.summary = summary;
			this.data = data;
		}
	}

	/** thrown by the handlers to answer with a non-zero status */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Fail(int status, String summary) {
			super(summary);
			this.status = status;
		}
	}

	/** one request: parameters (normalised names) and the uploaded file, if any */
	static class Call {
		final Map<String, String> params = new LinkedHashMap<String, String>();
		byte[] upload;

		String get(String name) {
			String v = params.get(norm(name));
			return v == null ? "" : v.trim();
		}
	}

	interface Endpoint {
		Result handle(Call call) throws IOException;
	}

	private final int requestedPort;
	private final File seedFile;
	private HttpServer server;
	private ExecutorService executor;
	private File dataDir;
	private WebData data;
	private final Map<String, Endpoint> routes = new LinkedHashMap<String, Endpoint>();
	private final Map<String, String> routeNames = new LinkedHashMap<String, String>();
	private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Map<String, String>> lastParams = new LinkedHashMap<String, Map<String, String>>();
	private final Random random = new Random();
	private final Gson gson = new GsonBuilder().setDateFormat(WebData.DATE_FORMAT).disableHtmlEscaping().create();

	/** port 0 = any free port */
	public WebApiServer(int port) {
		this(port, findSeed());
	}

	public WebApiServer(int port, File seedFile) {
		this.requestedPort = port;
		this.seedFile = seedFile;
		routes();
	}

	/**
	 * Port: the argument, else the port of the app's setting webBaseUrl (system property, then
	 * src/main/assets/sysconfig.properties), else 8080.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : settingPort();
		final WebApiServer s = new WebApiServer(port);
		s.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				s.stop();
			}
		});
		log("web API stand-in listening on http://127.0.0.1:" + s.getPort() + "/ (data in " + s.dataDir + ")");
	}

	public synchronized void start() {
		try {
			dataDir = Files.createTempDirectory("web-stand-in").toFile();
			data = new WebData(seedFile, dataDir);
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 50);
			executor = Executors.newCachedThreadPool(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "web-stand-in");
					t.setDaemon(true);
					return t;
				}
			});
			server.setExecutor(executor);
			server.createContext("/", new HttpHandler() {
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			server.start();
		} catch (IOException e) {
			throw new IllegalStateException("web stand-in cannot start: " + e, e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			try {
				executor.awaitTermination(2, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			server = null;
			deleteTree(dataDir);
		}
	}

	private static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	// ---------------------------------------------------------------- read access for tests and runs

	/** the validate code last sent to this phone (also printed in the log), or null */
	public String getValidateCode(String phone) {
		synchronized (this) {
			return data.validateCodes.get(phone);
		}
	}

	/** feedback received so far: TYPE, CONTENT, EMAIL, PHONE, QQ */
	public List<Map<String, String>> getFeedbacks() {
		synchronized (this) {
			return new ArrayList<Map<String, String>>(data.feedbacks);
		}
	}

	/** "CONTROLLER/ACTION" of every call in order of arrival */
	public List<String> getRequestLog() {
		synchronized (requestLog) {
			return new ArrayList<String>(requestLog);
		}
	}

	/** parameters of the last call of an action (e.g. "USER_LOGIN"), keys in upper case, or null */
	public Map<String, String> getLastParams(String action) {
		synchronized (lastParams) {
			return lastParams.get(action);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath();
			String relative = URLDecoder.decode(path, "UTF-8").replaceFirst("^/+", "");
			File file = relative.isEmpty() ? null : new File(dataDir, relative).getCanonicalFile();
			if (file != null && file.isFile() && file.getPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
				serveFile(exchange, file);
				return;
			}
			String route = route(path);
			if (route == null) {
				log("no such endpoint: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
				answer(exchange, 404, new Result(SERVER_ERROR, "接口不存在", null));
				return;
			}
			Call call = parse(exchange);
			String name = routeNames.get(route);
			requestLog.add(name);
			Map<String, String> shown = new LinkedHashMap<String, String>();
			for (Map.Entry<String, String> e : call.params.entrySet()) {
				shown.put(e.getKey().toUpperCase(Locale.ROOT), e.getValue());
			}
			synchronized (lastParams) {
				lastParams.put(name.substring(name.indexOf('/') + 1), shown);
			}
			Result result;
			synchronized (this) {
				try {
					result = routes.get(route).handle(call);
				} catch (Fail f) {
					result = new Result(f.status, f.getMessage(), null);
				}
			}
			log(name + " -> " + result.status + (result.status == OK ? "" : " " + result.summary));
			answer(exchange, 200, result);
		} catch (Exception e) {
			e.printStackTrace();
			if (exchange.getResponseCode() == -1) {
				answer(exchange, 500, new Result(SERVER_ERROR, "服务器内部错误", null));
			}
		} finally {
			exchange.close();
		}
	}

	private void answer(HttpExchange exchange, int code, Result result) throws IOException {
		Map<String, Object> envelope = new LinkedHashMap<String, Object>();
		envelope.put("Status", result.status);
		envelope.put("Summary", result.summary);
		envelope.put("Data", result.data);
		byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private void serveFile(HttpExchange exchange, File file) throws IOException {
		long length = file.length();
		long start = 0, end = length - 1;
		int code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", 2);
			try {
				if (se[0].isEmpty()) {
					start = Math.max(0, length - Long.parseLong(se[1].trim()));
				} else {
					start = Long.parseLong(se[0].trim());
					if (se.length > 1 && !se[1].trim().isEmpty()) {
						end = Math.min(end, Long.parseLong(se[1].trim()));
					}
				}
			} catch (NumberFormatException e) {
				start = 0;
				end = length - 1;
			}
			if (start > end || start >= length) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		long count = end - start + 1;
		exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if ("HEAD".equalsIgnoreCase(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(count));
			exchange.sendResponseHeaders(code, -1);
			return;
		}
		exchange.sendResponseHeaders(code, count);
		OutputStream out = exchange.getResponseBody();
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(start);
			byte[] buf = new byte[8192];
			while (count > 0) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, count));
				if (n < 0) {
					break;
				}
				out.write(buf, 0, n);
				count -= n;
			}
		} catch (IOException e) {
			// the client stopped reading (a downloader that only wanted the size): nothing to do
		} finally {
			in.close();
			try {
				out.close();
			} catch (IOException e) {
				// same
			}
		}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".wav")) {
			return "audio/wav";
		} else if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	/** the route key of a request path, or null */
	private String route(String rawPath) {
		List<String> segments = new ArrayList<String>();
		for (String s : rawPath.split("/")) {
			if (!s.isEmpty()) {
				int dot = s.indexOf('.');
				segments.add(norm(dot > 0 ? s.substring(0, dot) : s));
			}
		}
		int n = segments.size();
		if (n >= 2 && routes.containsKey(segments.get(n - 2) + segments.get(n - 1))) {
			return segments.get(n - 2) + segments.get(n - 1);
		}
		return null;
	}

	private Call parse(HttpExchange exchange) throws IOException {
		Call call = new Call();
		parseForm(exchange.getRequestURI().getRawQuery(), call.params);
		if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				parseMultipart(body, type, call);
			} else {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), call.params);
			}
		}
		return call;
	}

	private static void parseForm(String raw, Map<String, String> into) throws IOException {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(norm(decode(k)), decode(v));
		}
	}

	/** URL-decodes as UTF-8; raw (unescaped) UTF-8 bytes that came in as Latin-1 are mended too */
	private static String decode(String s) throws IOException {
		String latin = URLDecoder.decode(s, "ISO-8859-1");
		return new String(latin.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static void parseMultipart(byte[] body, String contentType, Call call) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				boundary = part.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int headerStart = pos + delimiter.length;
			if (headerStart + 1 < body.length && body[headerStart] == '-' && body[headerStart + 1] == '-') {
				break;
			}
			headerStart += 2; // CRLF
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			if (headerEnd < 0) {
				break;
			}
			String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			int next = indexOf(body, delimiter, headerEnd + 4);
			if (next < 0) {
				break;
			}
			int contentEnd = next - 2; // CRLF before the delimiter
			byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
			System.arraycopy(body, headerEnd + 4, content, 0, content.length);
			String name = headerValue(headers, "name");
			if (headerValue(headers, "filename") != null) {
				call.upload = content;
				call.params.put(norm(name == null ? "file" : name), headerValue(headers, "filename"));
			} else if (name != null) {
				call.params.put(norm(name), new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerValue(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
				for (String p : line.split(";")) {
					p = p.trim();
					if (p.startsWith(key + "=")) {
						return p.substring(key.length() + 1).replace("\"", "");
					}
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** lower case, without '_' '-' and spaces: USER_LOGIN, UserLogin and user-login meet */
	static String norm(String s) {
		return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
	}

	static void log(String line) {
		System.out.println("[web stand-in] " + line);
	}

	private static int settingPort() throws IOException {
		String url = System.getProperty("webBaseUrl");
		File config = findUp("src/main/assets/sysconfig.properties");
		if (url == null && config != null) {
			java.util.Properties p = new java.util.Properties();
			InputStream in = new java.io.FileInputStream(config);
			try {
				p.load(in);
			} finally {
				in.close();
			}
			url = p.getProperty("webBaseUrl");
		}
		int port = url == null ? -1 : java.net.URI.create(url.trim()).getPort();
		return port > 0 ? port : 8080;
	}

	private static File findUp(String relative) {
		File d = new File("").getAbsoluteFile();
		while (d != null) {
			File f = new File(d, relative);
			if (f.isFile()) {
				return f;
			}
			d = d.getParentFile();
		}
		return null;
	}

	private static File findSeed() {
		String dir = System.getProperty("webStubData");
		if (dir != null) {
			return new File(dir, "web-seed.json");
		}
		File f = findUp("stubs/data/web-seed.json");
		if (f != null) {
			return f;
		}
		throw new IllegalStateException("stubs/data/web-seed.json not found (set -DwebStubData=<dir>)");
	}

	// ---------------------------------------------------------------- routes

	private void on(String controller, String action, Endpoint endpoint) {
		// the key of the path URLUtils builds: user/login for USER, USER_LOGIN
		String key = norm(controller) + norm(action.substring(action.indexOf('_') + 1));
		routes.put(key, endpoint);
		routeNames.put(key, controller + "/" + action);
	}

	private void routes() {
		on("USER", "USER_LOGIN", this::login);
		on("USER", "USER_GETVALIDATECODE", this::getValidateCode);
		on("USER", "USER_REGISTER", this::register);
		on("USER", "USER_VERIFYPHONE", this::verifyPhone);
		on("PROVINCE", "PROVINCE_GETPROVINCE", this::getProvinces);
		on("PROVINCE", "PROVINCE_GETCITY", this::getCities);
		on("USER", "USER_LOGOUT", this::logout);
		on("USER", "USER_GETCURUSERINFO", this::getCurrentUser);
		on("USER", "USER_GETINFO", this::getUserInfo);
		on("USER", "USER_MODIFYUSERINFO", this::modifyUserInfo);
		on("USER", "USER_MODIFYPASSWORD", this::modifyPassword);
		on("USER", "USER_RESETPASSWORD", this::resetPassword);
		on("USER", "USER_MODIFYPHONE", this::modifyPhone);
		on("USER", "USER_GETALBUMPHOTOLIST", this::getAlbum);
		on("USER", "USER_UPLOADPHOTO", this::uploadPhoto);
		on("USER", "USER_DELETEIMAGE", this::deletePhoto);
		on("USER", "USER_SETHEADPHOTO", this::setHeadPhoto);
		on("USER", "USER_WATCH", this::watch);
		on("USER", "USER_UNWATCH", this::unwatch);
		on("USER", "USER_GETUSERINFOBYPHONE", this::userByPhone);
		on("USER", "USER_GETUSERINFOBYNICKNAME", this::usersByNickName);
		on("FRIEND", "FRIEND_GETLIST", this::friends);
		on("FRIEND", "FRIEND_GETVOICELIST", this::friendFeed);
		on("VOICE", "VOICE_GETLIST", this::voiceList);
		on("VOICE", "VOICE_GETOTHERLIST", this::storedVoices);
		on("VOICE", "VOICE_GETMYLIST", this::myVoices);
		on("VOICE", "VOICE_GETDETAILINFO", this::voiceDetail);
		on("VOICE", "VOICE_GETVOICEBYFRIENDID", this::voicesOfUser);
		on("VOICE", "VOICE_GETVOICESBYFRIENDID", this::feedOfUser);
		on("VOICE", "VOICE_OPERATOR", this::voiceOperate);
		on("VOICE", "VOICE_CANCELSTORE", this::cancelStore);
		on("VOICE", "VOICE_GETCOMMENT", this::comments);
		on("VOICE", "VOICE_COMMENT", this::comment);
		on("VOICE", "VOICE_DELETE", this::deleteVoice);
		on("VOICE", "VOICE_CLAIMVOICE", this::claimVoice);
		on("VOICE", "VOICE_SHARE", this::shareVoice);
		on("FEEDBACK", "SUBMITFEEDBACK", this::feedback);
		on("OTHERS", "GETLASTVERSION", this::lastVersion);
	}

	// ---------------------------------------------------------------- checks

	private static Result ok(String summary, Object data) {
		return new Result(OK, summary, data);
	}

	private UserRec requireUser(Call call) {
		String card = call.get("IDENTITYCARD");
		if (card.isEmpty()) {
			throw new Fail(NOT_LOGGED_IN, "请先登录");
		}
		UserRec u = data.userByCard(card);
		if (u == null) {
			throw new Fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
		}
		return u;
	}

	private static String requirePhone(Call call) {
		String phone = call.get("PHONE");
		if (!phone.matches("1\\d{10}")) {
			throw new Fail(BAD_PARAMETER, "手机号格式不正确");
		}
		return phone;
	}

	private void checkValidateCode(String phone, String code) {
		String expected = data.validateCodes.get(phone);
		if (code.isEmpty() || expected == null || !expected.equals(code)) {
			throw new Fail(WRONG_VALIDATE_CODE, "验证码错误");
		}
	}

	private static void checkPassword(String password) {
		if (password.length() < 6) {
			throw new Fail(BAD_PARAMETER, "密码至少6位");
		}
	}

	private VoiceRec requireVoice(Call call) {
		VoiceRec v = data.voices.get(call.get("ID"));
		if (v == null) {
			throw new Fail(BAD_PARAMETER, "录音不存在");
		}
		return v;
	}

	private static int page(Call call) {
		try {
			return Math.max(1, Integer.parseInt(call.get("PAGE")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = (page - 1) * PAGE_SIZE;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	private Map<String, Object> own(UserRec u, Call call) {
		return data.userJson(u, u, call.get("IDENTITYCARD"));
	}

	// ---------------------------------------------------------------- USER

	private Result login(Call call) {
		UserRec u = data.userByPhone(call.get("USERNAME"));
		if (u == null) {
			throw new Fail(NO_SUCH_USER, "该手机号尚未注册");
		}
		if (!u.password.equals(call.get("PASSWORD"))) {
			throw new Fail(WRONG_PASSWORD, "密码错误");
		}
		String card = data.issueCard(u);
		return ok("登录成功", data.userJson(u, u, card));
	}

	private Result getValidateCode(Call call) {
		String phone = requirePhone(call);
		String code = String.format("%06d", random.nextInt(1000000));
		data.validateCodes.put(phone, code);
		log("validate code for " + phone + ": " + code);
		return ok("验证码已发送", null);
	}

	private Result register(Call call) {
		String phone = requirePhone(call);
		if (data.userByPhone(phone) != null) {
			throw new Fail(PHONE_REGISTERED, "该手机号已注册");
		}
		checkValidateCode(phone, call.get("VALIDATECODE"));
		checkPassword(call.get("PASSWORD"));
		if (call.get("NICKNAME").isEmpty()) {
			throw new Fail(BAD_PARAMETER, "昵称不能为空");
		}
		String cityCode = call.get("CITYCODE");
		if (!cityCode.isEmpty() && !data.cityExists(cityCode)) {
			throw new Fail(BAD_PARAMETER, "城市不存在");
		}
		UserRec u = new UserRec();
		u.id = data.newId();
		u.phone = phone;
		u.password = call.get("PASSWORD");
		u.nickName = call.get("NICKNAME");
		u.sex = call.get("SEX");
		u.birthday = call.get("BIRTHDAY");
		u.cityCode = cityCode;
		data.users.put(u.id, u);
		data.validateCodes.remove(phone);
		return ok("注册成功", data.userJson(u, u, data.issueCard(u)));
	}

	private Result verifyPhone(Call call) {
		String phone = requirePhone(call);
		if (data.userByPhone(phone) != null) {
			return new Result(PHONE_REGISTERED, "该手机号已注册", null);
		}
		return new Result(PHONE_NOT_REGISTERED, "该手机号未注册", null);
	}

	private Result logout(Call call) {
		requireUser(call);
		data.identityCards.remove(call.get("IDENTITYCARD"));
		return ok("已退出", null);
	}

	private Result getCurrentUser(Call call) {
		return ok("", own(requireUser(call), call));
	}

	private Result getUserInfo(Call call) {
		UserRec viewer = data.userByCard(call.get("IDENTITYCARD"));
		UserRec u = data.users.get(call.get("ID"));
		if (u == null) {
			throw new Fail(NO_SUCH_USER, "用户不存在");
		}
		return ok("", data.userJson(u, viewer, null));
	}

	private Result modifyUserInfo(Call call) {
		UserRec u = requireUser(call);
		String nickName = call.get("NICKNAME");
		String cityCode = call.get("CITYCODE");
		if (nickName.isEmpty()) {
			throw new Fail(BAD_PARAMETER, "昵称不能为空");
		}
		if (!cityCode.isEmpty() && !data.cityExists(cityCode)) {
			throw new Fail(BAD_PARAMETER, "城市不存在");
		}
		u.nickName = nickName;
		if (!call.get("SEX").isEmpty()) {
			u.sex = call.get("SEX");
		}
		if (!cityCode.isEmpty()) {
			u.cityCode = cityCode;
		}
		return ok("修改成功", own(u, call));
	}

	private Result modifyPassword(Call call) {
		UserRec u = requireUser(call);
		if (!u.password.equals(call.get("OLDPASSWORD"))) {
			throw new Fail(WRONG_PASSWORD, "原密码错误");
		}
		checkPassword(call.get("NEWPASSWORD"));
		u.password = call.get("NEWPASSWORD");
		return ok("密码修改成功", null);
	}

	private Result resetPassword(Call call) {
		String phone = requirePhone(call);
		UserRec u = data.userByPhone(phone);
		if (u == null) {
			throw new Fail(NO_SUCH_USER, "该手机号尚未注册");
		}
		checkValidateCode(phone, call.get("VALIDATECODE"));
		checkPassword(call.get("NEWPASSWORD"));
		u.password = call.get("NEWPASSWORD");
		data.validateCodes.remove(phone);
		return ok("密码已重置", null);
	}

	private Result modifyPhone(Call call) {
		UserRec u = requireUser(call);
		String phone = requirePhone(call);
		UserRec holder = data.userByPhone(phone);
		if (holder != null && holder != u) {
			throw new Fail(PHONE_REGISTERED, "该手机号已注册");
		}
		checkValidateCode(phone, call.get("VALIDATECODE"));
		u.phone = phone;
		data.validateCodes.remove(phone);
		return ok("手机号修改成功", own(u, call));
	}

	private List<Object> albumJson(UserRec u) {
		List<Object> list = new ArrayList<Object>();
		for (PhotoRec p : data.albumOf(u.id)) {
			list.add(data.photoJson(p));
		}
		return list;
	}

	private Result getAlbum(Call call) {
		return ok("", albumJson(requireUser(call)));
	}

	private Result uploadPhoto(Call call) throws IOException {
		UserRec u = requireUser(call);
		if (call.upload == null || call.upload.length == 0) {
			throw new Fail(BAD_PARAMETER, "没有收到照片");
		}
		PhotoRec p = new PhotoRec();
		p.id = data.newId();
		p.userId = u.id;
		p.path = "media/photo/p" + p.id + ".jpg";
		Files.write(new File(dataDir, p.path).toPath(), call.upload);
		data.photos.put(p.id, p);
		return ok("上传成功", albumJson(u));
	}

	private PhotoRec requireOwnPhoto(UserRec u, String id) {
		PhotoRec p = data.photos.get(id);
		if (p == null || !p.userId.equals(u.id) || !p.voiceId.isEmpty()) {
			throw new Fail(BAD_PARAMETER, "照片不存在");
		}
		return p;
	}

	private Result deletePhoto(Call call) {
		UserRec u = requireUser(call);
		PhotoRec p = requireOwnPhoto(u, call.get("ID"));
		data.photos.remove(p.id);
		new File(dataDir, p.path).delete();
		if (p.path.equals(u.headL)) {
			u.headL = u.headM = u.headS = WebData.DEFAULT_HEAD;
		}
		return ok("删除成功", null);
	}

	private Result setHeadPhoto(Call call) throws IOException {
		UserRec u = requireUser(call);
		PhotoRec p = requireOwnPhoto(u, call.get("PHOTOID"));
		// the head photo is a copy: deleting the album photo later keeps it
		String head = "media/head/u" + u.id + "_" + p.id + p.path.substring(p.path.lastIndexOf('.'));
		Files.copy(new File(dataDir, p.path).toPath(), new File(dataDir, head).toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		u.headL = u.headM = u.headS = head;
		return ok("头像设置成功", own(u, call));
	}

	private UserRec requireOther(Call call) {
		UserRec other = data.users.get(call.get("USERID"));
		if (other == null) {
			throw new Fail(NO_SUCH_USER, "用户不存在");
		}
		return other;
	}

	private Result watch(Call call) {
		UserRec u = requireUser(call);
		UserRec other = requireOther(call);
		if (other == u) {
			throw new Fail(CANNOT_WATCH, "不能关注自己");
		}
		if (!u.watching.add(other.id)) {
			throw new Fail(ALREADY_WATCHING, "已经关注过该用户");
		}
		return ok("关注成功", null);
	}

	private Result unwatch(Call call) {
		UserRec u = requireUser(call);
		UserRec other = requireOther(call);
		if (!u.watching.remove(other.id)) {
			throw new Fail(NOT_WATCHING, "尚未关注该用户");
		}
		return ok("已取消关注", null);
	}

	private Result userByPhone(Call call) {
		UserRec viewer = requireUser(call);
		UserRec u = data.userByPhone(call.get("PHONE"));
		if (u == null) {
			throw new Fail(NO_SUCH_USER, "没有找到该用户");
		}
		return ok("", data.userJson(u, viewer, null));
	}

	private Result usersByNickName(Call call) {
		UserRec viewer = requireUser(call);
		String text = call.get("NICKNAME");
		if (text.isEmpty()) {
			throw new Fail(BAD_PARAMETER, "请输入昵称");
		}
		List<Object> list = new ArrayList<Object>();
		for (UserRec u : data.users.values()) {
			if (u != viewer && u.nickName.contains(text)) {
				list.add(data.userJson(u, viewer, null));
			}
		}
		return ok("", page(list, page(call)));
	}

	// ---------------------------------------------------------------- PROVINCE

	private Result getProvinces(Call call) {
		List<Object> list = new ArrayList<Object>();
		for (ProvinceRec p : data.provinces) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("Id", p.id);
			m.put("ProvinceName", p.name);
			list.add(m);
		}
		return ok("", list);
	}

	private Result getCities(Call call) {
		for (ProvinceRec p : data.provinces) {
			if (p.id.equals(call.get("ID"))) {
				List<Object> list = new ArrayList<Object>();
				for (String[] c : p.cities) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("CityCode", c[0]);
					m.put("CityName", c[1]);
					m.put("ProvinceId", p.id);
					list.add(m);
				}
				return ok("", list);
			}
		}
		throw new Fail(BAD_PARAMETER, "省份不存在");
	}

	// ---------------------------------------------------------------- FRIEND

	private Result friends(Call call) {
		UserRec u = requireUser(call);
		List<Object> list = new ArrayList<Object>();
		for (String id : u.watching) {
			UserRec f = data.users.get(id);
			if (f != null) {
				list.add(data.userJson(f, u, null));
			}
		}
		return ok("", list);
	}

	private List<Object> feedJson(List<FeedRec> entries, int page) {
		List<FeedRec> sorted = new ArrayList<FeedRec>(entries);
		Collections.sort(sorted, new Comparator<FeedRec>() {
			public int compare(FeedRec a, FeedRec b) {
				return b.time.compareTo(a.time);
			}
		});
		List<Object> list = new ArrayList<Object>();
		for (FeedRec f : page(sorted, page)) {
			list.add(data.feedJson(f));
		}
		return list;
	}

	private Result friendFeed(Call call) {
		UserRec u = requireUser(call);
		List<FeedRec> entries = new ArrayList<FeedRec>();
		for (FeedRec f : data.feed) {
			if (u.watching.contains(f.userId)) {
				entries.add(f);
			}
		}
		return ok("", feedJson(entries, page(call)));
	}

	// ---------------------------------------------------------------- VOICE

	private List<Object> voicesJson(List<VoiceRec> list, UserRec viewer) {
		List<Object> out = new ArrayList<Object>();
		for (VoiceRec v : list) {
			out.add(data.voiceJson(v, viewer, false));
		}
		return out;
	}

	private List<VoiceRec> sharedVoices() {
		List<VoiceRec> list = new ArrayList<VoiceRec>();
		for (VoiceRec v : data.voices.values()) {
			if (v.shared) {
				list.add(v);
			}
		}
		return list;
	}

	private Result voiceList(Call call) {
		List<VoiceRec> list = sharedVoices();
		String type = call.get("TYPE");
		if ("1".equals(type)) {
			// hot: flowers count most, then listens
			Collections.sort(list, new Comparator<VoiceRec>() {
				public int compare(VoiceRec a, VoiceRec b) {
					return (b.flowers.size() * 10 + b.listenCount) - (a.flowers.size() * 10 + a.listenCount);
				}
			});
		} else if ("2".equals(type)) {
			Collections.sort(list, new Comparator<VoiceRec>() {
				public int compare(VoiceRec a, VoiceRec b) {
					return b.shareTime.compareTo(a.shareTime);
				}
			});
		} else if ("3".equals(type)) {
			Collections.sort(list, new Comparator<VoiceRec>() {
				public int compare(VoiceRec a, VoiceRec b) {
					return b.stores.size() - a.stores.size();
				}
			});
		} else {
			throw new Fail(BAD_PARAMETER, "列表类型不正确");
		}
		return ok("", voicesJson(list, null));
	}

	private Result storedVoices(Call call) {
		UserRec u = requireUser(call);
		List<VoiceRec> list = new ArrayList<VoiceRec>();
		for (VoiceRec v : data.voices.values()) {
			if (v.stores.contains(u.id)) {
				list.add(v);
			}
		}
		return ok("", voicesJson(list, u));
	}

	private Result myVoices(Call call) {
		UserRec u = requireUser(call);
		String type = call.get("TYPE");
		if (!"1".equals(type) && !"2".equals(type)) {
			throw new Fail(BAD_PARAMETER, "列表类型不正确");
		}
		List<VoiceRec> list = new ArrayList<VoiceRec>();
		for (VoiceRec v : data.voices.values()) {
			if (v.userId.equals(u.id) && v.shared == "1".equals(type)) {
				list.add(v);
			}
		}
		return ok("", voicesJson(list, u));
	}

	private Result voiceDetail(Call call) {
		VoiceRec v = requireVoice(call);
		UserRec viewer = data.userByCard(call.get("IDENTITYCARD"));
		return ok("", data.voiceJson(v, viewer, true));
	}

	private UserRec requireUserById(Call call) {
		UserRec u = data.users.get(call.get("ID"));
		if (u == null) {
			throw new Fail(NO_SUCH_USER, "用户不存在");
		}
		return u;
	}

	private Result voicesOfUser(Call call) {
		UserRec u = requireUserById(call);
		List<VoiceRec> list = new ArrayList<VoiceRec>();
		for (VoiceRec v : sharedVoices()) {
			if (v.userId.equals(u.id)) {
				list.add(v);
			}
		}
		return ok("", voicesJson(page(list, page(call)), null));
	}

	private Result feedOfUser(Call call) {
		UserRec u = requireUserById(call);
		List<FeedRec> entries = new ArrayList<FeedRec>();
		for (FeedRec f : data.feed) {
			if (f.userId.equals(u.id)) {
				entries.add(f);
			}
		}
		return ok("", feedJson(entries, page(call)));
	}

	/** Data: the new count as text (Api declares JsonResult<String>) */
	private Result voiceOperate(Call call) {
		VoiceRec v = requireVoice(call);
		String type = call.get("TYPE");
		if ("2".equals(type)) {
			// a listen counts without login too
			v.listenCount++;
			return ok("", String.valueOf(v.listenCount));
		}
		UserRec u = requireUser(call);
		if ("1".equals(type)) {
			if (!v.flowers.add(u.id)) {
				throw new Fail(ALREADY_DONE, "您已经送过花了");
			}
			return ok("送花成功", String.valueOf(v.flowers.size()));
		} else if ("3".equals(type)) {
			if (!v.stores.add(u.id)) {
				throw new Fail(ALREADY_DONE, "您已经收藏过该录音");
			}
			data.addFeed(v.id, u.id, "3", "", new Date());
			return ok("收藏成功", String.valueOf(v.stores.size()));
		}
		throw new Fail(BAD_PARAMETER, "操作类型不正确");
	}

	private Result cancelStore(Call call) {
		VoiceRec v = requireVoice(call);
		UserRec u = requireUser(call);
		if (!v.stores.remove(u.id)) {
			throw new Fail(ALREADY_DONE, "您还没有收藏该录音");
		}
		for (int i = data.feed.size() - 1; i >= 0; i--) {
			FeedRec f = data.feed.get(i);
			if (f.voiceId.equals(v.id) && f.userId.equals(u.id) && "3".equals(f.type)) {
				data.feed.remove(i);
			}
		}
		return ok("已取消收藏", String.valueOf(v.stores.size()));
	}

	private Result comments(Call call) {
		VoiceRec v = requireVoice(call);
		List<Object> list = new ArrayList<Object>();
		for (CommentRec c : page(data.commentsOf(v.id), page(call))) {
			list.add(data.commentJson(c));
		}
		return ok("", list);
	}

	private Result comment(Call call) {
		VoiceRec v = requireVoice(call);
		UserRec u = requireUser(call);
		String text = call.get("TEXT");
		if (text.isEmpty()) {
			throw new Fail(BAD_PARAMETER, "评论内容不能为空");
		}
		CommentRec c = new CommentRec();
		c.id = data.newId();
		c.voiceId = v.id;
		c.userId = u.id;
		c.content = text;
		c.time = new Date();
		data.comments.add(c);
		return ok("评论成功", String.valueOf(data.commentsOf(v.id).size()));
	}

	private VoiceRec requireOwnVoice(Call call) {
		UserRec u = requireUser(call);
		VoiceRec v = requireVoice(call);
		if (!v.userId.equals(u.id)) {
			throw new Fail(BAD_PARAMETER, "只能操作自己的录音");
		}
		return v;
	}

	private Result deleteVoice(Call call) {
		data.deleteVoice(requireOwnVoice(call));
		return ok("删除成功", null);
	}

	private Result claimVoice(Call call) throws IOException {
		VoiceRec v = requireOwnVoice(call);
		if ("2".equals(call.get("TYPE"))) {
			// TYPE 2: the user drops the recording ("忽略" on the Unshared tab); nothing is shared
			data.deleteVoice(v);
			return ok("删除成功", null);
		}
		UserRec u = data.users.get(v.userId);
		// PHOTOID: album photo ids separated by ',' (SheraSongActivity), or ""
		List<PhotoRec> albumPhotos = new ArrayList<PhotoRec>();
		for (String photoId : call.get("PHOTOID").split(",")) {
			if (!photoId.trim().isEmpty()) {
				albumPhotos.add(requireOwnPhoto(u, photoId.trim()));
			}
		}
		if (!albumPhotos.isEmpty()) {
			// new pictures replace those of an earlier share
			for (String old : v.photoIds) {
				PhotoRec p = data.photos.remove(old);
				if (p != null) {
					new File(dataDir, p.path).delete();
				}
			}
			v.photoIds.clear();
		}
		for (PhotoRec album : albumPhotos) {
			// the voice keeps its own copy of the picture
			PhotoRec p = new PhotoRec();
			p.id = data.newId();
			p.userId = u.id;
			p.voiceId = v.id;
			p.path = "media/photo/p" + p.id + album.path.substring(album.path.lastIndexOf('.'));
			Files.copy(new File(dataDir, album.path).toPath(), new File(dataDir, p.path).toPath());
			data.photos.put(p.id, p);
			v.photoIds.add(p.id);
		}
		if (!call.get("TEXT").isEmpty()) {
			v.description = call.get("TEXT");
		}
		v.shared = true;
		v.shareTime = new Date();
		v.shareCount++;
		String type = call.get("TYPE");
		data.addFeed(v.id, u.id, type.isEmpty() ? "1" : type, v.description, v.shareTime);
		return ok("分享成功", null);
	}

	private Result shareVoice(Call call) {
		UserRec u = requireUser(call);
		VoiceRec v = requireVoice(call);
		if (!v.sharedToFriendsBy.add(u.id)) {
			throw new Fail(ALREADY_SHARED, "您已经把这首歌分享给K友了");
		}
		v.shareCount++;
		String type = call.get("TYPE");
		data.addFeed(v.id, u.id, type.isEmpty() ? "5" : type, call.get("TEXT"), new Date());
		return ok("分享成功", null);
	}

	// ---------------------------------------------------------------- FEEDBACK, OTHERS

	private Result feedback(Call call) {
		if (call.get("CONTENT").isEmpty()) {
			throw new Fail(BAD_PARAMETER, "反馈内容不能为空");
		}
		Map<String, String> f = new LinkedHashMap<String, String>();
		for (String key : new String[] { "TYPE", "CONTENT", "EMAIL", "PHONE", "QQ" }) {
			f.put(key, call.get(key));
		}
		data.feedbacks.add(f);
		log("feedback: " + f);
		return ok("感谢您的反馈", null);
	}

	private Result lastVersion(Call call) {
		return ok("", data.versionJson());
	}
}
