// Stand-in for the app's web service (the PHP service under /index.php/ on all the chat host names): https on 127.0.0.1:443 (plain http on :80 for pictures and uploads only), real state in memory.
//
// Run: java stubs/backend/Backend.java <stateDir>    (uploads in <stateDir>/uploads, mails in <stateDir>/outbox.txt, TLS key in <stateDir>/backend.p12)
// Seed data (stickers, ads, brands, broadcasts, images) is read from seed/ next to this file.
// Test hooks: GET /_health, GET /_state (the whole state as JSON), POST /_reset (back to the seed), POST /_fail path=…&code=… (paths ending so answer that code with a page that is not JSON).
//
// chat/ and discover/ take `urls` = Base64 of a command:
//   chat/     onetoone/<sender>to<receiver>/sms      + message, type (sms|image|audio|video), userfile   -> 1
//             getchat/<me>to<other>/<yyyy-MM-dd>     -> {"app_status","history":[{"chat_members":"<from>to<to>","message","time","date","istyping"}]}
//             onetogroup/<sender>to<groupId>/sms     + message, type, userfile (sender must be a member)  -> 1
//             getgroupchat/<groupId>/<yyyy-MM-dd>    -> {"history":[{"chat_members":"<sender id>","member_name","message","time","date"}]} oldest first
//             getchat/<room>/<yyyy-MM-dd>            -> a room's rows, as on discover/ (the bare array OneToOneChatAsynck parses)
//   discover/ <room>/<userid>/<yyyy-MM-dd>           + message, type (sms|image), userfile                -> 1
//             getchat/<room>/<yyyy-MM-dd>            -> [{"chat_members":"<sender id>","member_name","message","time"}]
// time is "HH:mm", date is "dd-MM-yyyy HH:mm:ss"; a message is filed under the day the service receives it.

import com.sun.net.httpserver.*;
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import javax.net.ssl.*;

public class Backend {
	static final String BASE = "http://www.chatservice.example";
	static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"), HOUR = DateTimeFormatter.ofPattern("HH:mm"),
			DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy"), ISO_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
			STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), POSTED = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
	static final int PAGE = 10;
	static Path stateDir, uploadsDir, seedDir;
	static State st;
	static List<Object> stickers, ads, broadcasts;
	static Map<String, Object> brands;

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java Backend.java <stateDir>");
			System.exit(2);
		}
		stateDir = Paths.get(args[0]).toAbsolutePath();
		uploadsDir = stateDir.resolve("uploads");
		Files.createDirectories(uploadsDir);
		String src = System.getProperty("jdk.launcher.sourcefile");
		seedDir = (src != null ? Paths.get(src).toAbsolutePath().getParent() : Paths.get("stubs/backend")).resolve("seed");
		reset();
		HttpServer http;
		HttpsServer https;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		} catch (IOException e) {
			System.err.println("backend: cannot bind 127.0.0.1:80 and :443: " + e);
			System.exit(1);
			return;
		}
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer s : List.of(http, https)) {
			s.createContext("/", Backend::handle);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
		System.out.println("backend: listening on 127.0.0.1:80 (http) and 127.0.0.1:443 (https), state in " + stateDir);
	}

	static SSLContext sslContext() throws Exception {
		Path p12 = stateDir.resolve("backend.p12");
		if (!Files.exists(p12)) {
			String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=api.service.example", "-ext", "SAN=" + String.join(",", Files.readAllLines(Paths.get("stubs/hosts")).stream().map(l -> "dns:" + l.split(" ")[1]).toList()), "-storetype", "PKCS12",
					"-keystore", p12.toString(), "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
			if (p.waitFor() != 0) throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(p12)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	@SuppressWarnings("unchecked")
	static void reset() throws IOException {
		st = new State();
		stickers = (List<Object>) Json.parse(Files.readString(seedDir.resolve("stickers.json")));
		ads = (List<Object>) Json.parse(Files.readString(seedDir.resolve("ads.json")));
		broadcasts = (List<Object>) Json.parse(Files.readString(seedDir.resolve("broadcasts.json")));
		brands = (Map<String, Object>) Json.parse(Files.readString(seedDir.resolve("brands.json")));
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(uploadsDir)) {
			for (Path f : ds) Files.delete(f);
		}
		Files.deleteIfExists(stateDir.resolve("outbox.txt"));
	}

	// ---- HTTP plumbing ----

	static class Req {
		String method, path, host, cmd;
		boolean https;
		Map<String, String> f = new HashMap<>();
		Map<String, Upload> files = new HashMap<>();

		String get(String k) {
			String v = f.get(k);
			return v == null ? "" : v;
		}
	}

	record Upload(String filename, byte[] data) {
	}

	record Res(int code, String type, byte[] body, String location) {
		static Res text(int code, String type, String s) {
			return new Res(code, type, s.getBytes(StandardCharsets.UTF_8), null);
		}
	}

	static void handle(HttpExchange ex) {
		Req r = new Req();
		Res res;
		try {
			parse(ex, r);
			synchronized (Backend.class) {
				// the service answers over TLS only; plain http serves just the pictures and uploads
				res = !r.https && r.path.startsWith("/index.php/") ? Res.text(403, "text/plain", "https only") : route(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = Res.text(500, "text/plain", "error: " + e);
		}
		try {
			if (res.location() != null) ex.getResponseHeaders().set("Location", res.location());
			ex.getResponseHeaders().set("Content-Type", res.type());
			ex.sendResponseHeaders(res.code(), res.body().length == 0 ? -1 : res.body().length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(res.body());
			}
		} catch (IOException e) {
			System.out.println("backend: reply failed: " + e);
		}
		System.out.println(r.method + " " + (r.https ? "https://" : "http://") + r.host + r.path + (r.cmd != null ? " [" + r.cmd + "]" : "")
				+ (r.f.isEmpty() ? "" : " " + r.f.keySet()) + (r.files.isEmpty() ? "" : " files" + r.files.keySet()) + " -> " + res.code());
	}

	static void parse(HttpExchange ex, Req r) throws IOException {
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		r.host = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "www.chatservice.example");
		r.https = ex instanceof HttpsExchange;
		if (ex.getRequestURI().getRawQuery() != null) formDecode(ex.getRequestURI().getRawQuery(), null, r.f);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
		if (ct.toLowerCase().startsWith("multipart/form-data")) multipart(body, param(ct, "boundary"), r);
		else if (body.length > 0) formDecode(new String(body, StandardCharsets.ISO_8859_1), param(ct, "charset"), r.f);
	}

	static String param(String header, String name) {
		for (String p : header.split(";")) {
			String[] kv = p.trim().split("=", 2);
			if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(name)) return kv[1].trim().replaceAll("^\"|\"$", "");
		}
		return null;
	}

	// application/x-www-form-urlencoded; without a charset the bytes are read as UTF-8 when they are valid UTF-8, else as ISO-8859-1
	static void formDecode(String s, String charset, Map<String, String> into) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(unescape(k, charset), unescape(v, charset));
		}
	}

	static String unescape(String s, String charset) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') b.write(' ');
			else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else b.write(c);
		}
		return text(b.toByteArray(), charset);
	}

	static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	static String text(byte[] bytes, String charset) {
		if (charset != null) return new String(bytes, Charset.forName(charset));
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
		} catch (CharacterCodingException e) {
			return new String(bytes, StandardCharsets.ISO_8859_1);
		}
	}

	static void multipart(byte[] body, String boundary, Req r) {
		byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, first, 0);
		if (pos < 0) return;
		pos += first.length;
		while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
			int start = pos + 2, end = indexOf(body, next, start), headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (end < 0 || headEnd < 0 || headEnd > end) return;
			String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8), disposition = "", type = "";
			for (String h : headers.split("\r\n")) {
				if (h.toLowerCase().startsWith("content-disposition:")) disposition = h;
				if (h.toLowerCase().startsWith("content-type:")) type = h.substring(13);
			}
			String name = param(disposition, "name"), filename = param(disposition, "filename");
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
			if (name != null) {
				if (filename != null) r.files.put(name, new Upload(filename, data));
				else r.f.put(name, text(data, param(type, "charset")));
			}
			pos = end + next.length;
		}
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	static Res route(Req r) throws IOException {
		String p = r.path;
		if (p.equals("/_health")) return Res.text(200, "text/plain", "ok");
		if (p.equals("/_state")) return Res.text(200, "application/json", Json.write(st));
		if (p.equals("/_reset") && r.method.equals("POST")) {
			reset();
			return Res.text(200, "text/plain", "ok");
		}
		if (p.equals("/_fail") && r.method.equals("POST")) {
			st.failing.put(r.get("path"), Integer.valueOf(r.get("code")));
			return Res.text(200, "text/plain", "ok");
		}
		for (Map.Entry<String, Integer> e : st.failing.entrySet())
			if (p.endsWith(e.getKey())) return Res.text(e.getValue(), "text/html", "<html><body>Service unavailable</body></html>");
		if (p.startsWith("/uploads/")) return file(uploadsDir, p.substring(9));
		if (p.startsWith("/images/")) return file(seedDir.resolve("images"), p.substring(8));
		Object out = null;
		if (p.startsWith("/index.php/webservices/")) out = webservice(p.substring(23).replaceAll("/+$", ""), r);
		else if (p.matches("/index.php/chat/?")) out = chat(r);
		else if (p.matches("/index.php/discover/?")) out = discover(r);
		if (out == null) return Res.text(404, "application/json", Json.write(obj("response", "no", "error", "unknown path " + p)));
		if (out instanceof Res res) return res;
		if (out instanceof String s) return Res.text(200, "text/html; charset=utf-8", s);
		return Res.text(200, "application/json", Json.write(out));
	}

	static Res file(Path dir, String name) throws IOException {
		Path f = dir.resolve(name).normalize();
		if (!f.startsWith(dir) || !Files.isRegularFile(f)) return Res.text(404, "text/plain", "not found");
		String n = name.toLowerCase();
		String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".mp3") ? "audio/mpeg"
				: n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".3gp") ? "video/3gpp" : "application/octet-stream";
		return new Res(200, type, Files.readAllBytes(f), null);
	}

	// ---- state ----

	public static class User {
		public long id;
		public String phonenumber, uid, firstname = "", lastname = "", email = "", password = "", location = "", userimage = BASE + "/images/avatar.png";
		public String online = "offline", last_visited_time = "", status_message = "", status_time = "";
	}

	public static class Msg {
		public long id, from, to;
		public String message;
		public LocalDateTime at;
		public boolean read;
	}

	public static class Tweet {
		public long id, userid;
		public String message, image = "";
		public LocalDateTime at;
		public List<Long> likes = new ArrayList<>();
		public List<Comment> comments = new ArrayList<>();
	}

	public record Comment(long userid, String message, LocalDateTime at) {
	}

	public static class Group {
		public long id, creator;
		public String name;
		public List<Long> members = new ArrayList<>();
	}

	public record GroupMsg(long id, long group, long from, String message, LocalDateTime at) {
	}

	public record RoomMsg(long id, String room, long from, String message, LocalDateTime at) {
	}

	public record Favourite(long id, long userid, String message) {
	}

	public record Pair(long a, long b) {
	}

	public static class State {
		public long nextId = 1, nextSeq = 1; // users and groups share nextId: the chat list mixes them under one user_id
		public List<User> users = new ArrayList<>();
		public List<Msg> messages = new ArrayList<>();
		public List<Group> groups = new ArrayList<>();
		public List<GroupMsg> group_messages = new ArrayList<>();
		public List<RoomMsg> room_messages = new ArrayList<>();
		public List<Tweet> tweets = new ArrayList<>();
		public Set<Pair> typing = new LinkedHashSet<>(); // a is typing to b
		public Set<Pair> blocks = new LinkedHashSet<>(); // a blocked b
		public Set<Pair> follows = new LinkedHashSet<>(); // a follows b
		public List<Favourite> favourites = new ArrayList<>();
		public Map<String, Integer> ads_clicks = new TreeMap<>();
		public Map<String, Integer> failing = new TreeMap<>(); // test hook: paths ending so answer this code with a page that is not JSON
		public List<String> uploads = new ArrayList<>();
		public List<Map<String, String>> devices = new ArrayList<>();
		public List<Map<String, Object>> mails = new ArrayList<>();
	}

	static long id(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static User user(long id) {
		for (User u : st.users) if (u.id == id) return u;
		return null;
	}

	static String last10(String phone) {
		String d = phone == null ? "" : phone.replaceAll("\\D", "");
		return d.length() > 10 ? d.substring(d.length() - 10) : d;
	}

	static User byPhone(String phone) {
		String p = last10(phone);
		for (User u : st.users) if (!p.isEmpty() && last10(u.phonenumber).equals(p)) return u;
		return null;
	}

	static Group group(long id) {
		for (Group g : st.groups) if (g.id == id) return g;
		return null;
	}

	static String name(long id) {
		User u = user(id);
		if (u == null) return "";
		String n = (u.firstname + " " + u.lastname).trim();
		return n.isEmpty() ? u.phonenumber : n;
	}

	static String image(long id) {
		User u = user(id);
		return u == null ? BASE + "/images/avatar.png" : u.userimage;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> yes() {
		return obj("response", "yes");
	}

	// saves an uploaded file under uploads/ and gives the URL it is served at, keeping the file's extension
	static String save(Upload up, String fallbackExt) throws IOException {
		String fn = up.filename(), ext = fn.contains(".") ? fn.substring(fn.lastIndexOf('.') + 1).replaceAll("[^A-Za-z0-9]", "") : "";
		String name = "upload" + st.nextSeq++ + "." + (ext.isEmpty() ? fallbackExt : ext.toLowerCase());
		Files.write(uploadsDir.resolve(name), up.data());
		st.uploads.add(name);
		return BASE + "/uploads/" + name;
	}

	// ---- webservices/<name> ----

	static Object webservice(String name, Req r) throws IOException {
		return switch (name) {
			case "mobile_register" -> mobileRegister(r);
			case "user_details" -> userDetails(r);
			case "delete_user" -> deleteUser(r);
			case "change_status" -> changeStatus(r);
			case "check_status" -> checkStatus(r);
			case "app_status" -> appStatus(r);
			case "get_person_details" -> personDetails(r);
			case "store_deviceid" -> storeDevice(r);
			case "paypal" -> new Res(302, "text/html", "<html><body>Redirecting to payment result</body></html>".getBytes(StandardCharsets.UTF_8),
					(r.https ? "https://" : "http://") + r.host + "/index.php/webservices/paypal_error");
			case "paypal_error" -> "<html><head><title>Payment failed</title></head><body><h1>Payment not completed</h1><p>Transaction failed. Please try again.</p></body></html>";
			case "thankyou" -> "<html><head><title>Thank you</title></head><body><h1>Thank you</h1><p>Your payment was received.</p></body></html>";
			case "checking_mobiles" -> checkingMobiles(r);
			case "app_followers" -> pairToggle(st.follows, byPhone(r.get("phoneno")), byPhone(r.get("followerno")), r.get("click"), "follow", "unfollow");
			case "add_block_members" -> pairToggle(st.blocks, user(id(r.get("user_id"))), user(id(r.get("block_id"))), r.get("status"), "block", "unblock");
			case "app_favourites" -> favourites(r);
			case "get_tweets" -> tweets(r);
			case "tweet_insert" -> tweetInsert(r);
			case "insert_like" -> like(r);
			case "insert_comment" -> comment(r);
			case "typing", "typing_del" -> typing(r, name.equals("typing"));
			case "send_chat_history" -> sendHistory(r);
			case "delete_chat_history" -> deleteHistory(r);
			case "create_group" -> createGroup(r);
			case "add_group_members" -> addMembers(r);
			case "delete_group" -> deleteGroup(r);
			case "get_all_stickers" -> obj("details", stickers);
			case "get_all_ads" -> ads.isEmpty() ? obj("response", "no") : obj("response", "yes", "details", ads);
			case "ads_click" -> {
				st.ads_clicks.merge(r.get("adsid"), 1, Integer::sum);
				yield obj("response", "yes", "clicks", st.ads_clicks.get(r.get("adsid")));
			}
			case "get_all_broadcasts" -> obj("details", broadcasts);
			case "get_discovery_images" -> obj("details", brands.getOrDefault(r.get("category_name").toLowerCase().trim(), List.of()));
			default -> null;
		};
	}

	static Map<String, Object> details(User u) {
		return obj("id", String.valueOf(u.id), "phonenumber", u.phonenumber, "uid", u.uid, "firstname", u.firstname, "lastname", u.lastname,
				"password", u.password, "email", u.email, "userimage", u.userimage, "location", u.location);
	}

	static Object mobileRegister(Req r) {
		String phone = r.get("phoneno").trim();
		if (phone.isEmpty()) return obj("response", "error", "error", "phoneno is required");
		User u = byPhone(phone);
		if (u != null) {
			if (!r.get("uid").isEmpty()) u.uid = r.get("uid");
			return obj("response", "no", "details", List.of(details(u)));
		}
		u = new User();
		u.id = st.nextId++;
		u.phonenumber = phone;
		u.uid = r.get("uid");
		st.users.add(u);
		return obj("response", "yes", "user_id", String.valueOf(u.id));
	}

	static Object userDetails(Req r) throws IOException {
		User u = byPhone(r.get("phoneno"));
		if (u == null) return obj("response", "no", "error", "unknown phone number");
		if (r.f.containsKey("uid")) u.uid = r.get("uid");
		u.firstname = r.get("firstname");
		u.lastname = r.get("lastname");
		u.email = r.get("email");
		u.password = r.get("password");
		u.location = r.get("location");
		if (r.files.containsKey("user_file")) u.userimage = save(r.files.get("user_file"), "jpg");
		return yes();
	}

	static Object deleteUser(Req r) {
		User u = user(id(r.get("userid")));
		if (u == null || !last10(u.phonenumber).equals(last10(r.get("phoneno"))))
			return obj("response", "no", "error", "no account with this user id and phone number");
		long id = u.id;
		st.users.remove(u);
		st.messages.removeIf(m -> m.from == id || m.to == id);
		st.groups.removeIf(g -> g.creator == id);
		st.groups.forEach(g -> g.members.remove(id));
		st.group_messages.removeIf(m -> m.from() == id || group(m.group()) == null);
		st.room_messages.removeIf(m -> m.from() == id);
		st.tweets.removeIf(t -> t.userid == id);
		st.tweets.forEach(t -> {
			t.likes.remove(id);
			t.comments.removeIf(c -> c.userid() == id);
		});
		for (Set<Pair> s : List.of(st.typing, st.blocks, st.follows)) s.removeIf(p -> p.a() == id || p.b() == id);
		st.favourites.removeIf(f -> f.userid() == id);
		return obj("response", "yes", "success", "user_deleted_successfully");
	}

	static Object changeStatus(Req r) {
		User u = user(id(r.get("uid")));
		if (u == null) return obj("response", "no");
		u.online = r.get("message").equalsIgnoreCase("online") ? "online" : "offline";
		u.last_visited_time = LocalDateTime.now().format(STAMP);
		return yes();
	}

	static Object checkStatus(Req r) {
		User u = user(id(r.get("uid")));
		return obj("status_message", u == null ? "offline" : u.online, "last_visited_time", u == null ? "" : u.last_visited_time);
	}

	static Object appStatus(Req r) {
		User u = byPhone(r.get("phoneno"));
		if (u == null) return obj("response", "no");
		u.status_message = r.get("message");
		u.status_time = LocalDateTime.now().format(STAMP);
		return yes();
	}

	static Object personDetails(Req r) {
		User u = user(id(r.get("mid")));
		if (u == null) return obj("details", List.of());
		LocalDateTime t = u.status_time.isEmpty() ? null : LocalDateTime.parse(u.status_time, STAMP);
		return obj("details", List.of(obj("user_id", String.valueOf(u.id), "user_name", name(u.id), "user_image", u.userimage, "status", u.status_message,
				"stauts_date", t == null ? "" : t.format(DAY), "mobile_number", u.phonenumber, "time", t == null ? "" : t.format(HOUR))));
	}

	static Object storeDevice(Req r) {
		st.devices.removeIf(d -> d.equals(r.f));
		st.devices.add(new TreeMap<>(r.f));
		return yes();
	}

	static Object checkingMobiles(Req r) {
		User me = byPhone(r.get("phoneno"));
		Set<String> numbers = new HashSet<>();
		Object parsed = r.get("contact_numbers").isEmpty() ? List.of() : Json.parse(r.get("contact_numbers"));
		for (Object n : (List<?>) parsed) numbers.add(last10(String.valueOf(n)));
		List<Object> exist = new ArrayList<>(), groups = new ArrayList<>();
		for (User u : st.users) {
			if (u == me || !numbers.contains(last10(u.phonenumber))) continue;
			String last = "";
			int unread = 0;
			for (Msg m : st.messages) {
				if (me == null || !(m.from == me.id && m.to == u.id || m.from == u.id && m.to == me.id)) continue;
				last = m.message;
				if (m.to == me.id && !m.read) unread++;
			}
			boolean blocked = me != null && st.blocks.contains(new Pair(me.id, u.id)), follows = me != null && st.follows.contains(new Pair(me.id, u.id));
			exist.add(obj("user_id", String.valueOf(u.id), "user_name", name(u.id), "userimage", u.userimage, "phonenumber", u.phonenumber,
					"last_message", last, "messages_count", String.valueOf(unread), "block_status", blocked ? "1" : "0",
					"follow_status", follows ? 1 : 0, "app_status_message", u.status_message));
		}
		for (Group g : st.groups) {
			if (me == null || !g.members.contains(me.id)) continue;
			String last = "";
			for (GroupMsg m : st.group_messages) if (m.group() == g.id) last = m.message();
			List<Object> members = new ArrayList<>();
			for (long m : g.members) members.add(obj("gm_user_id", String.valueOf(m), "gm_user_name", name(m), "user_image", image(m)));
			groups.add(obj("user_id", String.valueOf(g.id), "user_name", g.name, "userimage", BASE + "/images/group.png", "last_message", last,
					"group_members", members));
		}
		return obj("response", "yes", "exist_mobiles", exist, "group_details", groups);
	}

	// follow/unfollow and block/unblock: the pair (a, b) is added or removed
	static Object pairToggle(Set<Pair> set, User a, User b, String click, String on, String off) {
		if (a == null || b == null || !(click.equalsIgnoreCase(on) || click.equalsIgnoreCase(off)))
			return obj("response", "no", "error", "unknown user or action");
		boolean changed = click.equalsIgnoreCase(on) ? set.add(new Pair(a.id, b.id)) : set.remove(new Pair(a.id, b.id));
		return obj("response", changed ? "yes" : "no", "success", click.toLowerCase() + (changed ? "_updated_successfully" : "_allready_exist"));
	}

	static Object favourites(Req r) {
		User u = user(id(r.get("userid")));
		if (u == null) return obj("response", "no", "details", List.of());
		if (!r.get("message").isEmpty()) {
			st.favourites.add(new Favourite(st.nextSeq++, u.id, r.get("message")));
			return yes();
		}
		List<Object> list = new ArrayList<>();
		for (Favourite f : st.favourites)
			if (f.userid() == u.id) list.add(obj("favourite_id", String.valueOf(f.id()), "favourite_message", f.message()));
		return obj("response", list.isEmpty() ? "no" : "yes", "details", list);
	}

	// ---- feed ----

	static Tweet tweet(long id) {
		for (Tweet t : st.tweets) if (t.id == id) return t;
		return null;
	}

	static Object tweets(Req r) {
		long me = id(r.get("userid"));
		int page = Math.max(1, (int) id(r.get("page")));
		List<Tweet> all = new ArrayList<>(st.tweets);
		Collections.reverse(all);
		List<Object> out = new ArrayList<>();
		for (Tweet t : all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE))) {
			User u = user(t.userid);
			List<Object> comments = new ArrayList<>();
			for (Comment c : t.comments)
				comments.add(obj("user_id", String.valueOf(c.userid()), "message", c.message(), "user_name", name(c.userid()), "user_image", image(c.userid())));
			out.add(obj("tweet_id", String.valueOf(t.id), "userid", String.valueOf(t.userid), "firstname", u.firstname, "lastname", u.lastname,
					"userimage", u.userimage, "posting_time", t.at.format(POSTED), "tweet_message", t.message, "tweet_image", t.image,
					"tweet_likes", String.valueOf(t.likes.size()), "tweet_status", t.likes.contains(me) ? "like" : "unlike",
					"tweet_comment_count", String.valueOf(t.comments.size()), "tweet_comments", comments));
		}
		return obj("response", out.isEmpty() ? "no" : "yes", "tweet_details", out);
	}

	static Object tweetInsert(Req r) throws IOException {
		User u = user(id(r.get("userid")));
		Upload file = r.files.get("user_file");
		if (u == null || r.get("message").isEmpty() && file == null) return obj("response", "no");
		Tweet t = new Tweet();
		t.id = st.nextSeq++;
		t.userid = u.id;
		t.message = r.get("message");
		t.at = LocalDateTime.now();
		if (file != null) t.image = save(file, "jpg");
		st.tweets.add(t);
		return yes();
	}

	static Object like(Req r) {
		User u = user(id(r.get("userid")));
		Tweet t = tweet(id(r.get("tweetid")));
		String click = r.get("click").toLowerCase();
		if (u == null || t == null || !(click.equals("like") || click.equals("unlike"))) return obj("response", "no", "success", "tweet_not_found");
		boolean changed = click.equals("like") ? !t.likes.contains(u.id) && t.likes.add(u.id) : t.likes.remove(u.id);
		return obj("response", changed ? "yes" : "no", "success", click + (changed ? "_updated_successfully" : "_allready_exist"));
	}

	static Object comment(Req r) {
		User u = user(id(r.get("userid")));
		Tweet t = tweet(id(r.get("tweetid")));
		if (u == null || t == null || r.get("comment_message").isEmpty()) return obj("response", "no", "success", "comment_not_inserted");
		t.comments.add(new Comment(u.id, r.get("comment_message"), LocalDateTime.now()));
		return obj("response", "yes", "success", "comment_inserted_successfully",
				"comment_details", List.of(obj("message", r.get("comment_message"), "user_name", name(u.id), "user_image", u.userimage)));
	}

	// ---- chats ----

	static Object typing(Req r, boolean on) {
		Pair p = new Pair(id(r.get("sen")), id(r.get("rec")));
		if (on) st.typing.add(p);
		else st.typing.remove(p);
		return yes();
	}

	static String command(Req r) {
		String s = r.get("urls").replace(' ', '+').replaceAll("[^A-Za-z0-9+/=_-]", "");
		try {
			r.cmd = new String(Base64.getMimeDecoder().decode(s.replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			r.cmd = "";
		}
		return r.cmd;
	}

	// the text of a posted message: the message field, or for a file the URL it is now served at
	static String content(Req r) throws IOException {
		String type = r.get("type");
		if (type.equals("sms") || type.isEmpty()) return r.get("message").isEmpty() ? null : r.get("message");
		Upload up = r.files.get("userfile");
		if (up == null) return null;
		return save(up, switch (type) {
			case "audio" -> "mp3";
			case "video" -> "mp4";
			default -> "jpg";
		});
	}

	static LocalDate day(String s) {
		try {
			return LocalDate.parse(s.trim(), ISO_DAY);
		} catch (Exception e) {
			return null;
		}
	}

	static Object chat(Req r) throws IOException {
		String[] p = command(r).split("/");
		String[] ends = p.length > 1 ? p[1].split("to") : new String[0];
		long a = ends.length == 2 ? id(ends[0]) : -1, b = ends.length == 2 ? id(ends[1]) : -1;
		switch (p[0]) {
			case "onetoone" -> {
				String text = user(a) == null || user(b) == null ? null : content(r);
				if (text == null) return "0";
				Msg m = new Msg();
				m.id = st.nextSeq++;
				m.from = a;
				m.to = b;
				m.message = text;
				m.at = LocalDateTime.now();
				st.messages.add(m);
				return "1";
			}
			case "getchat" -> {
				if (ends.length != 2) return discover(r);
				LocalDate d = p.length > 2 ? day(p[2]) : null;
				List<Object> rows = new ArrayList<>();
				for (Msg m : st.messages) {
					if (!(m.from == a && m.to == b || m.from == b && m.to == a)) continue;
					if (m.to == a) m.read = true;
					if (m.at.toLocalDate().equals(d))
						rows.add(obj("chat_members", m.from + "to" + m.to, "message", m.message, "time", m.at.format(HOUR), "date", m.at.format(DAY_TIME),
								"istyping", st.typing.contains(new Pair(b, a)) ? "1" : "0"));
				}
				User other = user(b);
				return obj("app_status", other != null && other.online.equals("online") ? "1" : "0", "history", rows);
			}
			case "onetogroup" -> {
				Group g = group(b);
				String text = g == null || !g.members.contains(a) ? null : content(r);
				if (text == null) return "0";
				st.group_messages.add(new GroupMsg(st.nextSeq++, g.id, a, text, LocalDateTime.now()));
				return "1";
			}
			case "getgroupchat" -> {
				long g = p.length > 1 ? id(p[1]) : -1;
				LocalDate d = p.length > 2 ? day(p[2]) : null;
				List<Object> rows = new ArrayList<>();
				for (GroupMsg m : st.group_messages)
					if (m.group() == g && m.at().toLocalDate().equals(d))
						rows.add(obj("chat_members", String.valueOf(m.from()), "member_name", name(m.from()), "message", m.message(),
								"time", m.at().format(HOUR), "date", m.at().format(DAY_TIME)));
				return obj("history", rows);
			}
			default -> {
				return null;
			}
		}
	}

	static Object discover(Req r) throws IOException {
		String cmd = command(r);
		int last = cmd.lastIndexOf('/');
		if (last < 0) return null;
		if (cmd.startsWith("getchat/")) {
			String room = cmd.substring(8, last + 1);
			LocalDate d = day(cmd.substring(last + 1));
			List<Object> rows = new ArrayList<>();
			for (RoomMsg m : st.room_messages)
				if (m.room().equals(room) && m.at().toLocalDate().equals(d))
					rows.add(obj("chat_members", String.valueOf(m.from()), "member_name", name(m.from()), "message", m.message(), "time", m.at().format(HOUR)));
			return rows;
		}
		int userAt = cmd.lastIndexOf('/', last - 1);
		long from = userAt < 0 ? -1 : id(cmd.substring(userAt + 1, last));
		String text = user(from) == null ? null : content(r);
		if (text == null) return "0";
		st.room_messages.add(new RoomMsg(st.nextSeq++, cmd.substring(0, userAt + 1), from, text, LocalDateTime.now()));
		return "1";
	}

	static Object sendHistory(Req r) throws IOException {
		long a = id(r.get("userid")), b = id(r.get("memberid"));
		String to = r.get("email").trim();
		if (user(a) == null || user(b) == null || to.isEmpty()) return obj("response", "no", "error", "unknown user or no email");
		StringBuilder body = new StringBuilder();
		for (Msg m : st.messages)
			if (m.from == a && m.to == b || m.from == b && m.to == a)
				body.append(m.at.format(DAY_TIME)).append("  ").append(name(m.from)).append(": ").append(m.message).append('\n');
		String subject = "Chat history between " + name(a) + " and " + name(b);
		st.mails.add(obj("to", to, "subject", subject, "body", body.toString()));
		Files.writeString(stateDir.resolve("outbox.txt"), "To: " + to + "\nSubject: " + subject + "\n\n" + body + "\n",
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return obj("response", "yes", "success", "mail_sent");
	}

	// deleted_date may come as a date-time or a date (then the whole day); anything else means "now"
	static LocalDateTime until(String s) {
		for (String f : List.of("yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "dd-MM-yyyy HH:mm",
				"yyyy/MM/dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss"))
			try {
				return LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern(f));
			} catch (Exception e) {
			}
		for (String f : List.of("yyyy-MM-dd", "dd-MM-yyyy", "yyyy/MM/dd", "dd/MM/yyyy"))
			try {
				return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern(f)).atTime(LocalTime.MAX);
			} catch (Exception e) {
			}
		return LocalDateTime.now();
	}

	static Object deleteHistory(Req r) {
		long a = id(r.get("senderid")), b = id(r.get("reciverid"));
		LocalDateTime t = until(r.get("deleted_date"));
		int before = st.messages.size();
		st.messages.removeIf(m -> (m.from == a && m.to == b || m.from == b && m.to == a) && !m.at.withNano(0).isAfter(t));
		return obj("response", "yes", "success", "history_deleted", "deleted", before - st.messages.size());
	}

	// ---- groups ----

	static Object createGroup(Req r) {
		User u = user(id(r.get("userid")));
		String name = r.get("group_name").trim();
		if (u == null || name.isEmpty()) return obj("response", "no", "error", "unknown user or empty group name");
		Group g = new Group();
		g.id = st.nextId++;
		g.creator = u.id;
		g.name = name;
		g.members.add(u.id);
		st.groups.add(g);
		return obj("response", "yes", "details", List.of(obj("group_id", String.valueOf(g.id), "group_name", g.name)));
	}

	static Object addMembers(Req r) {
		Group g = group(id(r.get("group_id")));
		if (g == null) return obj("response", "no", "error", "unknown group");
		for (Object m : (List<?>) Json.parse(r.get("group_members").isEmpty() ? "[]" : r.get("group_members"))) {
			long id = id(String.valueOf(m));
			if (user(id) != null && !g.members.contains(id)) g.members.add(id);
		}
		return yes();
	}

	// the creator deletes the group; any other member leaves it
	static Object deleteGroup(Req r) {
		Group g = group(id(r.get("group_id")));
		long u = id(r.get("userid"));
		if (g == null || !g.members.contains(u)) return obj("response", "no", "error", "unknown group or not a member");
		if (g.creator != u) {
			g.members.remove(u);
			return obj("response", "yes", "success", "left_group");
		}
		st.groups.remove(g);
		st.group_messages.removeIf(m -> m.group() == g.id);
		return obj("response", "yes", "success", "group_deleted");
	}
}

// minimal JSON: parse to Map/List/String/Long/Double/Boolean/null; write maps, collections, records and public fields
class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String s) {
		Json j = new Json(s);
		Object v = j.value();
		j.ws();
		if (j.i != s.length()) throw new IllegalArgumentException("trailing text in JSON at " + j.i);
		return v;
	}

	private void ws() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
	}

	private Object value() {
		ws();
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			ws();
			if (s.charAt(i) == '}') {
				i++;
				return m;
			}
			do {
				ws();
				String k = string();
				ws();
				i++; // ':'
				m.put(k, value());
				ws();
			} while (s.charAt(i++) == ',');
			return m;
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			ws();
			if (s.charAt(i) == ']') {
				i++;
				return l;
			}
			do {
				l.add(value());
				ws();
			} while (s.charAt(i++) == ',');
			return l;
		}
		if (c == '"') return string();
		for (String w : new String[] { "true", "false", "null" })
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w);
			}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
		String n = s.substring(start, i);
		if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
	}

	private String string() {
		StringBuilder b = new StringBuilder();
		i++; // opening quote
		for (char c; (c = s.charAt(i++)) != '"';) {
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e) {
				case 'n' -> b.append('\n');
				case 't' -> b.append('\t');
				case 'r' -> b.append('\r');
				case 'b' -> b.append('\b');
				case 'f' -> b.append('\f');
				case 'u' -> {
					b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
					i += 4;
				}
				default -> b.append(e);
			}
		}
		return b.toString();
	}

	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(o, b);
		return b.toString();
	}

	private static void write(Object o, StringBuilder b) {
		try {
			if (o == null) b.append("null");
			else if (o instanceof String || o instanceof java.time.temporal.Temporal) quote(o.toString(), b);
			else if (o instanceof Number || o instanceof Boolean) b.append(o);
			else if (o instanceof Map<?, ?> m) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : m.entrySet()) {
					b.append(sep);
					quote(String.valueOf(e.getKey()), b);
					b.append(':');
					write(e.getValue(), b);
					sep = ",";
				}
				b.append('}');
			} else if (o instanceof Collection<?> c) {
				b.append('[');
				String sep = "";
				for (Object x : c) {
					b.append(sep);
					write(x, b);
					sep = ",";
				}
				b.append(']');
			} else {
				Map<String, Object> m = new LinkedHashMap<>();
				if (o.getClass().isRecord()) for (RecordComponent rc : o.getClass().getRecordComponents()) m.put(rc.getName(), rc.getAccessor().invoke(o));
				else for (Field f : o.getClass().getFields()) if (!Modifier.isStatic(f.getModifiers())) m.put(f.getName(), f.get(o));
				write(m, b);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	// non-ASCII is escaped, so the answer reads the same whatever charset the client assumes
	private static void quote(String s, StringBuilder b) {
		b.append('"');
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c == '\n') b.append("\\n");
			else if (c == '\r') b.append("\\r");
			else if (c == '\t') b.append("\\t");
			else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		b.append('"');
	}
}
