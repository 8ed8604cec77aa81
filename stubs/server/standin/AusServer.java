package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server keeping its data in
 * memory. It answers the paths of BaseService that the app posts to, in BaseService's shape
 * {"error", "errorMessage", "resut"}. Ads come only from the ad lists a run fills (empty by default).
 * Its chat socket, on the next port (any free port when the HTTP port is 0), speaks one JSON object a line:
 * a client first sends {"uid","skey"}, then chats (ChatDo); each goes to the other user as
 * {"chat": the chat as the receiver keeps it, "user": the sender}, at once or when that user connects.
 * Start it alone with: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.AusServer [-Daus.port=8080]
 */
public class AusServer {
	/** Raised by a handler to answer with error=true. */
	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	/** One request: its form fields and the uploaded file, if any. */
	static class Req {
		final Map<String, String> p = new HashMap<>();
		byte[] file;

		String get(String key) {
			String v = p.get(key);
			if (v == null || v.isEmpty())
				throw new Fail("缺少参数" + key);
			return v;
		}
	}

	private static final Gson GSON = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer http;
	private final Map<String, Function<Req, Object>> routes = new HashMap<>();

	public final Map<Integer, Map<String, Object>> users = new LinkedHashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	/** Texts the server would send by SMS (there is no SMS here), newest last. */
	public final List<String> sentMessages = new ArrayList<>();
	public final List<Map<String, Object>> startAds = new ArrayList<>(), silentAds = new ArrayList<>(), exitAds = new ArrayList<>(), feedAds = new ArrayList<>();
	/** Feed-ad exposures reported (the ads' JSON, one entry a report), and ad installs ("uid:ids"). */
	public final List<String> exposures = new ArrayList<>(), installs = new ArrayList<>();
	/** Start-ad impressions reported, by ad weight. */
	public final Map<Integer, Integer> impressions = new HashMap<>();
	/** Whether the phone-credit event (/pre/hasBegin) has begun, and whether the lottery is on. */
	public volatile boolean phoneEventBegun, lotteryOn;
	/** Photos by uid ({"url"}), who viewed each uid (viewer uids), and phone-exchange requests ({"from", "to", "state"}). */
	public final Map<Integer, List<Map<String, Object>>> photos = new HashMap<>();
	public final Map<Integer, Set<Integer>> views = new HashMap<>();
	public final List<Map<String, Object>> phoneLinks = new ArrayList<>();
	/** What can be bought (its data): id, name, amount in yuan, kind (vip, month or svip). */
	public final List<Map<String, Object>> sells = new ArrayList<>(List.of(
			Map.of("id", 1, "name", "1个月VIP", "amount", "30", "kind", "vip"),
			Map.of("id", 2, "name", "3个月VIP", "amount", "68", "kind", "vip"),
			Map.of("id", 3, "name", "包月服务", "amount", "20", "kind", "month"),
			Map.of("id", 4, "name", "1个月SVIP", "amount", "98", "kind", "svip")));
	/** Orders placed; billing is a stand-in and never marks one paid. */
	public final List<Map<String, Object>> orders = new ArrayList<>();
	/** Love-tree entries ({"uid", "photo", "content"}) and the users who got phone credit ({"nick", "phone", "amount"}): data a run puts here. */
	public final List<Map<String, Object>> loveTree = new ArrayList<>(), rechargeUsers = new ArrayList<>();
	/** Feedback received ("uid:text"). */
	public final List<String> reports = new ArrayList<>();
	private final Map<String, String> phoneCodes = new HashMap<>();
	/** Users per page where the app sends no size. */
	public int pageSize = 20;
	/** Chats kept for users not connected (lines as sent), and the pairs "a-b" (a < b) that have chatted. */
	public final Map<Integer, List<String>> offline = new HashMap<>();
	public final Set<String> links = new HashSet<>();
	private final Map<Integer, Writer> online = new HashMap<>();
	private final ServerSocket chat;
	private int nextUid = 100001;

	public AusServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		chat = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getByName("127.0.0.1"));
		routes.put("/pre/hasBegin", r -> {
			if (!phoneEventBegun)
				throw new Fail("活动未开始");
			return true;
		});
		routes.put("/advert/screen/ad/list", this::startAd);
		routes.put("/advert/default/install", r -> silentAds);
		routes.put("/advert/user/logout", r -> exitAds);
		routes.put("/advert/user/ad/list", r -> feedAds.subList(0, Math.min(feedAds.size(), Integer.parseInt(r.get("size")))));
		routes.put("/api/advert/expose/record", r -> exposures.add(r.get("adverts")));
		routes.put("/advert/user/install/update", r -> installs.add(r.get("uid") + ":" + r.get("idList")));
		routes.put("/user/fastReg", this::fastRegister);
		routes.put("/user/login", this::login);
		routes.put("/user/at", this::autoLogin);
		routes.put("/user/pwd/change/only", this::changePassword);
		routes.put("/user/recover/phone", this::recover);
		routes.put("/user/amUser", this::amendUser);
		routes.put("/advert/lottery/ad/status", r -> lotteryOn);
		routes.put("/sns/search/v2", this::search);
		routes.put("/sns/search/vip/v2", this::vipUsers);
		routes.put("/msn/online/users", r -> before(users.values(), session(r), Long.parseLong(r.get("ctime"))));
		routes.put("/sns/lookme", this::lookme);
		routes.put("/sns/uid", this::profile);
		routes.put("/user/changePhone", this::changePhone);
		routes.put("/aus/common/uploadPic", this::uploadPic);
		routes.put("/user/delPhoto", r -> photos.getOrDefault((Integer) session(r).get("uid"), new ArrayList<>()).removeIf(p -> p.get("url").equals(r.get("url"))));
		routes.put("/user/phone/req", this::phoneCode);
		routes.put("/user/phone/bind", this::bindPhone);
		routes.put("/user/idcard/post", r -> {
			Map<String, Object> user = session(r);
			user.put("idcard", store(user, r.file, ".jpg"));
			user.put("vId", true);
			return true;
		});
		routes.put("/user/changePhone/me", this::myPhoneLinks);
		routes.put("/sns/lovetree", r -> {
			session(r);
			List<Map<String, Object>> entries = new ArrayList<>();
			for (Map<String, Object> e : loveTree)
				entries.add(Map.of("photo", e.get("photo"), "content", e.get("content"), "user", view(users.get(e.get("uid")))));
			return entries;
		});
		routes.put("/pre/getRechargeUsers", r -> rechargeUsers);
		routes.put("/pay/sells", r -> session(r) == null ? null : sells);
		routes.put("/pay/order/place/alipay", r -> {
			Map<String, Object> order = order(r, "alipay");
			return "orderId=" + order.get("id") + "&sellId=" + order.get("sellId") + "&amount=" + order.get("amount");
		});
		routes.put("/pay/order/place/wepay", r -> Map.of("prepayId", order(r, "wepay").get("id")));
		routes.put("/pay/order/new", r -> order(r, "new").get("id"));
		routes.put("/user/vip", r -> num(session(r).get("vip")));
		routes.put("/report/add", r -> reports.add(session(r).get("uid") + ":" + r.get("content")));
		routes.put("/aus/common/uploadBinary", r -> store(session(r), r.file, ".amr"));
		// delivered chats are not kept here, so there is nothing to mark read
		routes.put("/chat/read", r -> session(r) != null);
		routes.put("/chat/link", r -> links.contains(link((Integer) session(r).get("uid"), Integer.parseInt(r.get("fuid")))));
		routes.put("/chat/buyLink", r -> {
			throw new Fail("支付未完成");
		});
	}

	public AusServer start() {
		http.start();
		new Thread(this::acceptChats).start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public int chatPort() {
		return chat.getLocalPort();
	}

	public static void main(String[] args) throws IOException {
		AusServer server = new AusServer(Integer.getInteger("aus.port", 8080)).start();
		System.out.println("stand-in server on 127.0.0.1:" + server.port() + ", chat on 127.0.0.1:" + server.chatPort());
	}

	private void acceptChats() {
		while (true) {
			try {
				Socket socket = chat.accept();
				new Thread(() -> chatSession(socket)).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static String link(int a, int b) {
		return Math.min(a, b) + "-" + Math.max(a, b);
	}

	/** One client: identifies itself, gets what was kept for it, then sends chats. */
	private void chatSession(Socket socket) {
		Integer uid = null;
		try (socket) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			JsonObject hello = GSON.fromJson(in.readLine(), JsonObject.class);
			synchronized (this) {
				Req r = new Req();
				r.p.put("uid", hello.get("uid").getAsString());
				r.p.put("skey", hello.get("skey").getAsString());
				uid = (Integer) session(r).get("uid");
				online.put(uid, out);
				for (String line : offline.getOrDefault(uid, List.of()))
					out.write(line + "\n");
				out.flush();
				offline.remove(uid);
			}
			for (String line; (line = in.readLine()) != null;) {
				JsonObject chat = GSON.fromJson(line, JsonObject.class);
				int to = chat.get("fuid").getAsInt();
				chat.addProperty("uid", to);
				chat.addProperty("fuid", uid);
				chat.addProperty("receive", true);
				chat.addProperty("read", false);
				synchronized (this) {
					links.add(link(uid, to));
					relay(to, GSON.toJson(Map.of("chat", chat, "user", view(users.get(uid)))));
				}
			}
		} catch (Exception e) {
			// closed, or not identified
		}
		synchronized (this) {
			online.remove(uid);
		}
	}

	/** Sends a line to the user, or keeps it while the user is not connected. */
	private void relay(int to, String line) {
		Writer out = online.get(to);
		try {
			if (out == null)
				throw new IOException("offline");
			out.write(line + "\n");
			out.flush();
		} catch (IOException e) {
			offline.computeIfAbsent(to, k -> new ArrayList<>()).add(line);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/file/") && files.containsKey(path.substring(6))) {
			out = files.get(path.substring(6));
		} else {
			Map<String, Object> res = new LinkedHashMap<>();
			Function<Req, Object> route = routes.get(path.replaceFirst("^/aus", ""));
			try {
				if (route == null)
					throw new Fail("未知接口" + path);
				synchronized (this) {
					res.put("resut", route.apply(parse(ex)));
				}
				res.put("error", false);
			} catch (Fail e) {
				res.put("error", true);
				res.put("errorMessage", e.getMessage());
			}
			out = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Form fields from a urlencoded or multipart body. */
	private static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0)
					continue;
				String headers = part.substring(0, head);
				String value = part.substring(head + 4, part.length() - 2);
				String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
				if (headers.contains("filename="))
					req.file = value.getBytes(StandardCharsets.ISO_8859_1);
				else
					req.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					req.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return req;
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		is.transferTo(bos);
		return bos.toByteArray();
	}

	private String token(int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	/** A user as that user sees himself: without the password. */
	private static Map<String, Object> own(Map<String, Object> user) {
		Map<String, Object> v = new LinkedHashMap<>(user);
		v.remove("password");
		return v;
	}

	/** A user as others see him: without the phone and the session key either. */
	private static Map<String, Object> view(Map<String, Object> user) {
		Map<String, Object> v = own(user);
		v.keySet().removeAll(List.of("phone", "skey"));
		return v;
	}

	private Map<String, Object> user(Req r) {
		Map<String, Object> user = users.get(Integer.valueOf(r.get("uid")));
		if (user == null)
			throw new Fail("账号不存在");
		return user;
	}

	/** The user whose uid and skey are in the request. */
	private Map<String, Object> session(Req r) {
		Map<String, Object> user = user(r);
		if (!r.get("skey").equals(user.get("skey")))
			throw new Fail("登录已失效，请重新登录");
		return user;
	}

	/** Records the impression of the ad shown (by weight) and returns the next ads to show. */
	private Object startAd(Req r) {
		int weight = Integer.parseInt(r.get("weight")), size = Integer.parseInt(r.get("size"));
		if (weight > 0)
			impressions.merge(weight, 1, Integer::sum);
		List<Map<String, Object>> next = new ArrayList<>();
		for (Map<String, Object> ad : startAds)
			if (next.size() < size && ((Number) ad.get("weight")).intValue() > weight)
				next.add(ad);
		for (Map<String, Object> ad : startAds)
			if (next.size() < size && !next.contains(ad))
				next.add(ad);
		return next;
	}

	private Object fastRegister(Req r) {
		r.get("nick");
		r.get("sex");
		Map<String, Object> user = new LinkedHashMap<>();
		for (String key : new String[] { "nick", "sex", "province", "city", "district", "face", "bright" })
			if (r.p.containsKey(key))
				user.put(key, r.p.get(key));
		int uid = nextUid++;
		user.put("uid", uid);
		user.put("password", token(6));
		user.put("skey", token(16));
		user.put("lastLogin", System.currentTimeMillis());
		users.put(uid, user);
		return user;
	}

	private Object login(Req r) {
		Map<String, Object> user = user(r);
		if (!r.get("pwd").equals(user.get("password")))
			throw new Fail("账号或密码错误");
		user.put("skey", token(16));
		user.put("lastLogin", System.currentTimeMillis());
		return own(user);
	}

	/** Accepts the current skey or the password. */
	private Object autoLogin(Req r) {
		Map<String, Object> user = user(r);
		if (!(r.p.containsKey("skey") && r.p.get("skey").equals(user.get("skey"))) && !String.valueOf(r.p.get("pwd")).equals(user.get("password")))
			throw new Fail("登录已失效，请重新登录");
		user.put("lastLogin", System.currentTimeMillis());
		return own(user);
	}

	private Object changePassword(Req r) {
		Map<String, Object> user = session(r);
		String pwd = r.get("pwd");
		if (!pwd.matches("[0-9a-zA-Z]{6,}"))
			throw new Fail("密码只能包含数字和字母，并且长度不少于6位");
		user.put("password", pwd);
		user.put("skey", token(16));
		return true;
	}

	/** Sets a new password for the account bound to the phone and keeps the SMS text it would send. */
	private Object recover(Req r) {
		String phone = r.get("phone");
		if (!phone.matches("1[3-9]\\d{9}"))
			throw new Fail("请输入正确的手机号码");
		for (Map<String, Object> user : users.values()) {
			if (phone.equals(user.get("phone"))) {
				String pwd = token(6);
				user.put("password", pwd);
				user.put("skey", token(16));
				sentMessages.add(phone + ":您的账号" + user.get("uid") + "的新密码为" + pwd);
				return true;
			}
		}
		throw new Fail("该手机号码未绑定账号");
	}

	/** Updates the profile fields sent; an uploaded file becomes the face. */
	private Object amendUser(Req r) {
		Map<String, Object> user = session(r);
		for (Map.Entry<String, String> e : r.p.entrySet())
			if (!List.of("uid", "skey", "password", "pwd", "faceLocal", "vip", "vId", "vPhone").contains(e.getKey()))
				user.put(e.getKey(), e.getValue());
		if (r.file != null)
			user.put("face", store(user, r.file, ".jpg"));
		return own(user);
	}

	/** A picture for a chat, or with "photo" one more photo of the user's own. */
	private Object uploadPic(Req r) {
		Map<String, Object> user = session(r);
		String url = store(user, r.file, ".jpg");
		if (r.p.containsKey("photo"))
			photos.computeIfAbsent((Integer) user.get("uid"), k -> new ArrayList<>()).add(new LinkedHashMap<>(Map.of("url", url)));
		return url;
	}

	/** My links as I see them: the other user, state 1 only when the other asked me, the phone once both agreed. */
	private Object myPhoneLinks(Req r) {
		Object me = session(r).get("uid");
		List<Map<String, Object>> mine = new ArrayList<>();
		for (Map<String, Object> link : phoneLinks) {
			if (me.equals(link.get("from")) || me.equals(link.get("to"))) {
				Map<String, Object> other = users.get(me.equals(link.get("from")) ? link.get("to") : link.get("from"));
				int state = (Integer) link.get("state");
				Map<String, Object> seen = new LinkedHashMap<>(Map.of("fuid", other.get("uid"), "state", state == 1 && me.equals(link.get("from")) ? 0 : state));
				seen.put("face", other.get("face"));
				seen.put("phone", state == 2 ? other.get("phone") : null);
				mine.add(seen);
			}
		}
		return mine;
	}

	private Map<String, Object> order(Req r, String pay) {
		Map<String, Object> me = session(r);
		for (Map<String, Object> sell : sells) {
			if (String.valueOf(sell.get("id")).equals(r.get("sellId"))) {
				Map<String, Object> order = new LinkedHashMap<>(Map.of("id", "O" + token(12), "uid", me.get("uid"), "sellId", sell.get("id"),
						"amount", sell.get("amount"), "pay", pay, "paid", false));
				orders.add(order);
				return order;
			}
		}
		throw new Fail("商品不存在");
	}

	/** Makes a code for binding the phone and keeps the SMS text it would send. */
	private Object phoneCode(Req r) {
		Map<String, Object> me = session(r);
		String phone = r.get("phone");
		for (Map<String, Object> user : users.values())
			if (user != me && phone.equals(user.get("phone")))
				throw new Fail("该手机号码已被绑定");
		String code = token(6);
		phoneCodes.put(me.get("uid") + ":" + phone, code);
		sentMessages.add(phone + ":您的验证码为" + code);
		return true;
	}

	private Object bindPhone(Req r) {
		Map<String, Object> me = session(r);
		if (!r.get("code").equals(phoneCodes.get(me.get("uid") + ":" + r.get("phone"))))
			throw new Fail("验证码错误");
		me.put("phone", r.get("phone"));
		me.put("vPhone", true);
		return true;
	}

	/** Keeps an uploaded file and returns the URL it is served under. */
	private String store(Map<String, Object> user, byte[] file, String type) {
		if (file == null)
			throw new Fail("缺少文件");
		String name = user.get("uid") + "_" + token(8) + type;
		files.put(name, file);
		return "http://127.0.0.1:" + port() + "/file/" + name;
	}

	private static long num(Object value) {
		return value == null ? 0 : Long.parseLong(String.valueOf(value));
	}

	private static int age(Object birth) {
		LocalDate date = Instant.ofEpochMilli(num(birth)).atZone(ZoneId.systemDefault()).toLocalDate();
		return Period.between(date, LocalDate.now()).getYears();
	}

	/** Newest login first. */
	private static final Comparator<Map<String, Object>> BY_LOGIN = Comparator.comparingLong(u -> -num(u.get("lastLogin")));

	/** Page of users (as the app sees them); an empty page is null, as the search screen expects. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> list, int page, int size) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = page * size; i < list.size() && i < (page + 1) * size; i++)
			out.add(view(list.get(i)));
		return out;
	}

	/** Filters by each field of SearchDo that is sent; city 0 means the whole province. */
	private Object search(Req r) {
		Map<String, Object> me = session(r);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> u : users.values()) {
			String city = r.p.getOrDefault("city", "0");
			if (u == me || r.p.containsKey("sex") && !r.p.get("sex").equals(String.valueOf(u.get("sex")))
					|| r.p.containsKey("locate") && !r.p.get("locate").equals(String.valueOf(u.get("province")))
					|| !city.equals("0") && !city.equals(String.valueOf(u.get("city"))))
				continue;
			if ((r.p.containsKey("minAge") || r.p.containsKey("maxAge")) && (u.get("birth") == null
					|| age(u.get("birth")) < num(r.p.get("minAge")) || r.p.containsKey("maxAge") && age(u.get("birth")) > num(r.p.get("maxAge"))))
				continue;
			found.add(u);
		}
		found.sort(BY_LOGIN);
		List<Map<String, Object>> out = page(found, Integer.parseInt(r.get("page")), Integer.parseInt(r.get("size")));
		return out.isEmpty() ? null : out;
	}

	/** Users of the other sex, VIP first. */
	private Object vipUsers(Req r) {
		Map<String, Object> me = session(r);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> u : users.values())
			if (!String.valueOf(u.get("sex")).equals(String.valueOf(me.get("sex"))))
				found.add(u);
		found.sort(Comparator.<Map<String, Object>>comparingLong(u -> -(num(u.get("vip")) & 1)).thenComparing(BY_LOGIN));
		return page(found, Integer.parseInt(r.get("page")), pageSize);
	}

	/** A page of users other than me who last logged in before the cursor (0: from the newest). */
	private List<Map<String, Object>> before(Iterable<Map<String, Object>> from, Map<String, Object> me, long cursor) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> u : from)
			if (u != me && (cursor == 0 || num(u.get("lastLogin")) < cursor))
				found.add(u);
		found.sort(BY_LOGIN);
		return page(found, 0, pageSize);
	}

	private Object lookme(Req r) {
		Map<String, Object> me = session(r);
		List<Map<String, Object>> viewers = new ArrayList<>();
		for (Integer uid : views.getOrDefault((Integer) me.get("uid"), Set.of()))
			viewers.add(users.get(uid));
		return before(viewers, me, Long.parseLong(r.get("cursor")));
	}

	/** A user's full profile with photos, and the phone once the two have exchanged phones; records the view. */
	private Object profile(Req r) {
		Map<String, Object> me = session(r), user = users.get(Integer.valueOf(r.get("fuid")));
		if (user == null)
			throw new Fail("用户不存在");
		if (user != me)
			views.computeIfAbsent((Integer) user.get("uid"), k -> new LinkedHashSet<>()).add((Integer) me.get("uid"));
		Map<String, Object> v = view(user);
		v.put("photos", photos.getOrDefault((Integer) user.get("uid"), List.of()));
		for (Map<String, Object> link : phoneLinks)
			if (link.get("state").equals(2) && List.of(link.get("from"), link.get("to")).containsAll(List.of(me.get("uid"), user.get("uid"))))
				v.put("phone", user.get("phone"));
		return v;
	}

	/**
	 * Asks the other user to exchange phone numbers: a link in state 1 (SINGLE) for that user; or,
	 * when that user asked first, agrees: the link goes to state 2 and each sees the other's phone.
	 */
	private Object changePhone(Req r) {
		Map<String, Object> me = session(r);
		Integer to = Integer.valueOf(r.get("tuid"));
		if (!users.containsKey(to))
			throw new Fail("用户不存在");
		for (Map<String, Object> link : phoneLinks) {
			if (link.get("from").equals(to) && link.get("to").equals(me.get("uid"))) {
				link.put("state", 2);
				return true;
			}
		}
		phoneLinks.add(new LinkedHashMap<>(Map.of("from", me.get("uid"), "to", to, "state", 1)));
		return true;
	}
}
