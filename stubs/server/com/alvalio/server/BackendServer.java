// Stands in for the app's backend server: an in-process HTTP server with in-memory state and the rules of the requests the app makes.
package com.alvalio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	// goa parameter -> order field
	static final String[] GOA = { "gp", "good_price", "gn", "good_name", "sd", "send_distance", "cc", "city_code",
			"dc", "dis_code", "gd", "get_date", "rn", "receive_name", "rpn", "receive_phone_no", "ra", "receive_addr",
			"rea", "receive_ext_addr", "mer", "merchant_id", "r", "remark", "rla", "receive_latitude", "rlo",
			"receive_longitude", "mla", "merchant_latitude", "mlo", "merchant_longitude", "mn", "merchant_name", "gid",
			"good_id", "gc", "good_count", "ma", "merchant_addr", "mea", "merchant_ext_addr", "mpn", "merchant_phone_no",
			"ot", "order_type" };
	// ma parameter -> merchant cloud record field
	static final String[] MA = { "mn", "_name", "ma", "_address", "cn", "_city", "mi", "mintro", "mt", "type", "fzr",
			"mar_fzr", "mp", "mar_phone", "up", "urgent_phone", "ot", "open_time", "ct", "close_time", "mpu", "mpic_url",
			"lpu", "open_pic_url", "mea", "mdetail_addr", "cc", "city_code", "dc", "ad_code" };
	// ci parameter -> account field
	static final String[] CI = { "bun", "bank_user_name", "bn", "bank_name", "ba", "bank_account", "aa",
			"alipay_account", "aan", "alipay_name", "wa", "wechatpay_account" };
	// requests a caller who is not registered may make
	static final Set<String> OPEN = Set.of("User/login", "User/rsc", "User/sf", "User/wsc", "User/reg", "User/csc",
			"User/up", "Order/ocgbc", "Goods/glbm", "OtherDataConfig/mdcodcidl");
	static final Pattern FILE = Pattern.compile("/upload/(\\d+)\\.jpg");

	static final Map<String, Map<String, Object>> users = new LinkedHashMap<>(); // by phone
	static final Map<String, String> codes = new LinkedHashMap<>(); // last code sent, by phone
	static final Map<String, Map<String, Object>> orders = new LinkedHashMap<>(); // by order_id, oldest first
	static final Map<String, Map<String, Object>> merchants = new LinkedHashMap<>(); // by _id
	static final Map<String, Map<String, Object>> goods = new LinkedHashMap<>(); // by id
	static final Map<String, byte[]> files = new LinkedHashMap<>(); // uploads by id
	static final List<String> banners = new ArrayList<>();
	static final Random rnd = new Random();
	static long seq = 1000;
	static int port;

	/** Starts the server once per JVM and points every http/https URL of the JVM at it; returns the port. */
	public static synchronized int start() {
		if (port != 0)
			return port;
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			s.createContext("/", BackendServer::handle);
			s.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "backend-stand-in");
				t.setDaemon(true);
				return t;
			}));
			// started from a daemon thread so that its dispatcher thread is a daemon too
			Thread t = new Thread(s::start);
			t.setDaemon(true);
			t.start();
			t.join();
			int p = s.getAddress().getPort();
			URL base = new URL("http://127.0.0.1:" + p + "/");
			URL.setURLStreamHandlerFactory(proto -> !"http".equals(proto) && !"https".equals(proto) ? null
					: new URLStreamHandler() {
						@Override
						protected URLConnection openConnection(URL u) throws IOException {
							return new URL(base, u.getFile()).openConnection();
						}
					});
			port = p;
			return port;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes(), out;
		Map<String, String> q = Wire.params(ex.getRequestURI().getRawQuery());
		String ct = "application/json; charset=utf-8";
		Matcher m = FILE.matcher(path);
		if (m.find()) {
			out = file(m.group(1));
			ct = "image/jpeg";
		} else if (path.contains("/datasearch/")) {
			out = cloud(path.endsWith("/around"), q).getBytes(StandardCharsets.UTF_8);
		} else if (type != null && type.startsWith("multipart/form-data")) {
			out = upload(Wire.multipart(type, body)).getBytes(StandardCharsets.UTF_8);
		} else {
			q.putAll(Wire.params(new String(body, StandardCharsets.UTF_8)));
			out = answer(q).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", ct);
		ex.sendResponseHeaders(out == null ? 404 : 200, out == null || out.length == 0 ? -1 : out.length);
		if (out != null)
			ex.getResponseBody().write(out);
		ex.close();
	}

	static synchronized byte[] file(String id) {
		return files.get(id);
	}

	static synchronized String upload(Map<String, byte[]> parts) {
		Map<String, Object> data = new LinkedHashMap<>();
		for (Map.Entry<String, byte[]> e : parts.entrySet()) {
			String id = nid();
			files.put(id, e.getValue());
			data.put(e.getKey(), "/upload/" + id + ".jpg");
		}
		return ok(data);
	}

	// The cloud search over the merchants (around a centre or within a city)
	static synchronized String cloud(boolean around, Map<String, String> q) {
		String[] c = s(q, "center").split(",");
		double lng = num(c[0]), lat = c.length > 1 ? num(c[1]) : 0, radius = num(q.get("radius"));
		List<Map<String, Object>> rows = new ArrayList<>();
		next: for (Map<String, Object> m : merchants.values()) {
			if (!s(m, "_name").contains(s(q, "keywords").trim()))
				continue;
			for (String f : s(q, "filter").split("[+ ]+")) {
				int i = f.indexOf(':');
				if (i > 0 && !f.substring(i + 1).equals(s(m, f.substring(0, i))))
					continue next;
			}
			String[] l = (s(m, "_location") + ",").split(",");
			double d = around ? dist(lat, lng, num(l[1]), num(l[0])) : 0;
			if (around ? d > radius : !s(m, "_city").equals(s(q, "city")))
				continue;
			Map<String, Object> r = new LinkedHashMap<>(m);
			r.put("_distance", String.valueOf(Math.round(d)));
			rows.add(r);
		}
		rows.sort(Comparator.comparingLong(r -> Long.parseLong(s(r, "_distance"))));
		return Wire.json(obj("status", 1, "count", rows.size(), "datas", page(q, rows)));
	}

	// One app request: controller c, request mod, caller pho
	@SuppressWarnings("unchecked")
	static synchronized String answer(Map<String, String> p) {
		String pho = s(p, "pho"), mod = s(p, "mod"), key = p.get("c") + "/" + mod;
		Map<String, Object> me = users.get(pho), o, m, g;
		if (me == null && !OPEN.contains(key))
			return fail("用户不存在，请先注册");
		String myId = me == null ? "" : s(me, "id");
		switch (key) {
		// User
		case "User/login":
			if (me == null || !s(me, "upsw").equals(s(p, "upsw")))
				return fail("手机号或密码错误");
			return ok(List.of(obj("id", myId, "head_photo", s(me, "head_photo"), "is_runner", status(me, "runner") == 4)));
		case "User/rsc":
			return me != null ? fail("该手机号已注册") : sendCode(pho);
		case "User/sf":
			return me == null ? fail("该手机号未注册") : sendCode(pho);
		case "User/wsc":
			return sendCode(pho);
		case "User/reg":
			if (!codeOk(p))
				return fail("验证码错误");
			if (me != null)
				return fail("该手机号已注册");
			List<Object> coupons = new ArrayList<>(List.of(obj("is_used", 0, "type", 1, "amount", 5.0)));
			users.put(pho, obj("id", nid(), "phone_no", pho, "upsw", s(p, "upsw"), "uname", s(p, "un"), "head_photo", "",
					"balance_amount", 0.0, "withdrawal_amount", 0.0, "coupons", coupons, "feedbacks",
					new ArrayList<>(), "recharges", new ArrayList<>()));
			return ok(List.of());
		case "User/csc":
			return codeOk(p) ? ok(List.of()) : fail("验证码错误");
		case "User/up":
			if (!codeOk(p))
				return fail("验证码错误");
			if (me == null)
				return fail("该手机号未注册");
			me.put("upsw", s(p, "upsw"));
			return ok(List.of());
		case "User/fb":
			list(me, "feedbacks").add(s(p, "ct"));
			return ok(List.of());
		case "User/uh":
			me.put("head_photo", s(p, "hp"));
			return ok(List.of());
		case "User/guv":
			o = coupon(me);
			return ok(List.of(o != null ? o : obj("is_used", 1)));
		case "User/gubi":
			double yhq = 0;
			for (Object x : list(me, "coupons"))
				if (((Map<?, ?>) x).get("is_used").equals(0))
					yhq += (Double) ((Map<?, ?>) x).get("amount");
			o = obj("balance_amount", r2(me, "balance_amount"), "withdrawal_amount", r2(me, "withdrawal_amount"),
					"yhq_amount", Math.round(yhq * 100) / 100.0);
			for (int i = 1; i < CI.length; i += 2)
				o.put(CI[i], s(me, CI[i]));
			return ok(List.of(o));
		case "User/ci":
			for (int i = 0; i < CI.length; i += 2)
				me.put(CI[i + 1], s(p, CI[i]));
			return ok(List.of());
		case "User/wd":
			double wa = num(p.get("wa"));
			if (!codeOk(p))
				return fail("验证码错误");
			if (wa <= 0 || wa > (Double) me.get("withdrawal_amount"))
				return fail("提现金额不正确");
			add(me, "balance_amount", -wa);
			add(me, "withdrawal_amount", -wa);
			return ok(List.of());
		case "User/cro":
			double amount = num(p.get("amount"));
			if (amount <= 0)
				return fail("充值金额必须大于0");
			String rid = nid();
			list(me, "recharges").add(obj("order_id", rid, "amount", amount, "paid", false));
			return ok(List.of(obj("order_id", rid)));
		case "User/aa":
		case "User/ra":
			me.put(mod.equals("aa") ? "agent" : "runner", obj("phone_no", pho, "true_name", s(p, "tn"), "city_code",
					s(p, "cc"), "dis_code", s(p, "dc"), "urgent_phone", s(p, "up"), "id_card", s(p, "ic"),
					"id_card_pros", s(p, "icp"), "id_card_cons", s(p, "icc"), "status", 2));
			return ok(List.of());
		case "User/gubibt":
			Object app = me.get("8".equals(p.get("t")) ? "agent" : "runner");
			o = app == null ? obj("phone_no", p.get("pho")) : new LinkedHashMap<>((Map<String, Object>) app);
			o.remove("status");
			o.put("runner_apply_status", status(me, "runner"));
			o.put("agent_apply_status", status(me, "agent"));
			return ok(List.of(o));
		// OtherDataConfig
		case "OtherDataConfig/mdcodcidl":
			List<Object> pics = new ArrayList<>();
			for (String b : banners)
				pics.add(obj("pic_url", b));
			return ok(pics);
		// Order
		case "Order/goa":
			boolean iv = "true".equals(p.get("iv")), rec = "rec".equals(p.get("type"));
			String deposit = money(num(p.get("runa")));
			Map<String, Object> cp = coupon(me);
			if (iv && cp == null)
				return fail("没有可用的优惠券");
			if (rec && r2(me, "balance_amount") < num(deposit))
				return fail("余额不足");
			if (iv)
				cp.put("is_used", 1);
			if (rec) { // paid from the balance; what can be withdrawn stays within it
				add(me, "balance_amount", -num(deposit));
				me.put("withdrawal_amount",
						Math.min((Double) me.get("withdrawal_amount"), (Double) me.get("balance_amount")));
			}
			String oid = nid(), ack = code();
			o = obj("order_id", oid, "user_id", myId, "runner_id", "", "state", 1, "deposit", deposit, "pay_type",
					s(p, "type"), "order_photo_1", "", "order_photo_2", "", "ack_no", ack);
			for (int i = 0; i < GOA.length; i += 2)
				o.put(GOA[i + 1], s(p, GOA[i]));
			orders.put(oid, o);
			System.out.println("SMS " + s(p, "rpn") + " " + ack);
			return ok(List.of(obj("order_id", oid, "deposit", o.get("deposit"))));
		case "Order/molas":
			return ok(page(p, listOrders(x -> myId.equals(x.get("user_id")) && !x.get("state").equals(4))));
		case "Order/ocgbc":
			return ok(page(p, listOrders(x -> x.get("state").equals(1) && s(p, "cc").equals(x.get("city_code"))
					&& !myId.equals(x.get("user_id")))));
		case "Order/mrolas":
			return ok(page(p, listOrders(x -> myId.equals(x.get("runner_id")))));
		case "Order/goc":
			o = orders.get(s(p, "oid"));
			if (o == null || !myId.equals(o.get("user_id")))
				return fail("订单不存在");
			if (!o.get("state").equals(1))
				return fail("订单已被接单或已取消，无法取消");
			o.put("state", 4);
			if ("rec".equals(o.get("pay_type")))
				add(me, "balance_amount", num(o.get("deposit")));
			return ok(List.of());
		case "Order/gorr":
			if (status(me, "runner") != 4)
				return fail("您还不是骑手");
			o = orders.get(s(p, "oid"));
			if (o == null)
				return fail("订单不存在");
			if (!o.get("state").equals(1))
				return fail("订单已被抢或已取消");
			o.put("state", 2);
			o.put("runner_id", myId);
			return ok(List.of());
		case "Order/qd":
			o = orders.get(s(p, "oid"));
			if (o == null || !myId.equals(o.get("runner_id")))
				return fail("您不是该订单的骑手");
			if (!o.get("state").equals(2))
				return fail("该订单不能签收");
			if (!s(o, "ack_no").equals(s(p, "ac")))
				return fail("签收码错误");
			o.put("state", 3);
			add(me, "balance_amount", num(o.get("deposit")));
			add(me, "withdrawal_amount", num(o.get("deposit")));
			return ok(List.of());
		case "Order/op":
			o = orders.get(s(p, "oid"));
			if (o == null || !myId.equals(o.get("runner_id")))
				return fail("您不是该订单的骑手");
			o.put("order_photo_1", s(p, "p1"));
			o.put("order_photo_2", s(p, "p2"));
			return ok(List.of());
		case "Order/grp":
			List<Object> runners = new ArrayList<>();
			for (Map<String, Object> x : orders.values())
				if (myId.equals(x.get("user_id")) && x.get("state").equals(2))
					runners.add(obj("runner_id", x.get("runner_id"), "name", s(userById(s(x, "runner_id")), "uname"),
							"latitude", num(x.get("merchant_latitude")), "longitude", num(x.get("merchant_longitude"))));
			return ok(runners);
		// Goods
		case "Goods/glbm":
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> x : goods.values())
				if (s(p, "mer").equals(x.get("mid")))
					rows.add(x);
			return ok(page(p, rows));
		case "Goods/ga":
		case "Goods/gu":
		case "Goods/dg":
			String mer = s(p, "mer");
			m = merchants.get(mer);
			if (m == null || !myId.equals(m.get("user_id")))
				return fail("您不是该商家的店主");
			g = goods.get(s(p, "gid"));
			if (!mod.equals("ga") && (g == null || !mer.equals(g.get("mid"))))
				return fail("商品不存在");
			if (mod.equals("dg")) {
				goods.remove(s(p, "gid"));
				return ok(List.of());
			}
			if (mod.equals("ga")) {
				g = obj("id", nid(), "mid", mer);
				goods.put(s(g, "id"), g);
			}
			g.put("gname", s(p, "gn"));
			g.put("gprice", Math.round(num(p.get("gp")) * 100) / 100.0);
			g.put("mdiscount", s(p, "dc"));
			g.put("gpic_url", s(p, "gu"));
			g.put("is_supply", "true".equals(p.get("is")));
			return ok(List.of());
		// Merchant
		case "Merchant/ma":
			m = merchantOf(myId);
			if (m == null) {
				m = obj("_id", nid());
				merchants.put(s(m, "_id"), m);
			}
			for (int i = 0; i < MA.length; i += 2)
				m.put(MA[i + 1], s(p, MA[i]));
			m.put("_location", s(p, "mlo") + "," + s(p, "mla"));
			m.put("user_id", myId);
			m.put("is_run", "1".equals(p.get("ir")) || "true".equals(p.get("ir")) ? "1" : "0");
			m.put("audit_status", "2");
			return ok(List.of());
		default:
			return fail("未知请求");
		}
	}

	// ---- helpers ----

	static String ok(Object data) {
		return Wire.json(obj("success", true, "msg", "成功", "data", data));
	}

	static String fail(String msg) {
		return Wire.json(obj("success", false, "msg", msg, "data", List.of()));
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String s(Map<String, ?> m, String k) {
		Object v = m == null ? null : m.get(k);
		return v == null ? "" : v.toString();
	}

	// A number from text; 0 when missing or not a finite number
	static double num(Object v) {
		try {
			double d = Double.parseDouble(String.valueOf(v).trim());
			return Double.isFinite(d) ? d : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	static double r2(Map<String, Object> m, String k) {
		return Math.round((Double) m.get(k) * 100) / 100.0;
	}

	static void add(Map<String, Object> m, String k, double d) {
		m.put(k, (Double) m.get(k) + d);
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Map<String, Object> m, String k) {
		return (List<Object>) m.get(k);
	}

	static synchronized String nid() {
		return String.valueOf(++seq);
	}

	static String code() {
		return String.format("%06d", rnd.nextInt(1000000));
	}

	static String sendCode(String phone) {
		String c = code();
		codes.put(phone, c);
		System.out.println("SMS " + phone + " " + c);
		return ok(List.of());
	}

	static boolean codeOk(Map<String, String> p) {
		String c = codes.get(s(p, "pho"));
		return c != null && c.equals(p.get("sc"));
	}

	// The user's first unused coupon, or null
	@SuppressWarnings("unchecked")
	static Map<String, Object> coupon(Map<String, Object> u) {
		for (Object c : list(u, "coupons"))
			if (((Map<String, Object>) c).get("is_used").equals(0))
				return (Map<String, Object>) c;
		return null;
	}

	// Status of the user's runner or agent application; 0 when never applied
	static int status(Map<String, Object> u, String kind) {
		Object a = u.get(kind);
		return a == null ? 0 : (Integer) ((Map<?, ?>) a).get("status");
	}

	static Map<String, Object> userById(String id) {
		for (Map<String, Object> u : users.values())
			if (id.equals(u.get("id")))
				return u;
		return null;
	}

	static Map<String, Object> merchantOf(String userId) {
		for (Map<String, Object> m : merchants.values())
			if (userId.equals(m.get("user_id")))
				return m;
		return null;
	}

	// Orders that pass the test, newest first, without the signing code
	static List<Map<String, Object>> listOrders(Predicate<Map<String, Object>> test) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> o : orders.values())
			if (test.test(o)) {
				Map<String, Object> v = new LinkedHashMap<>(o);
				v.remove("ack_no");
				out.add(0, v);
			}
		return out;
	}

	// Page "page" (1-based) of "limit" rows
	static List<Map<String, Object>> page(Map<String, String> p, List<Map<String, Object>> rows) {
		int limit = (int) num(p.get("limit"));
		if (limit <= 0)
			limit = 20;
		int from = (Math.max(1, (int) num(p.get("page"))) - 1) * limit;
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + limit, rows.size())));
	}

	// Great-circle distance in metres
	static double dist(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	// ---- admin calls (tests and AppStart only) ----

	public static synchronized void approveMerchant(String phone) {
		merchantOf(s(users.get(phone), "id")).put("audit_status", "4");
	}

	public static synchronized void approveRunner(String phone) {
		approve(phone, "runner");
	}

	public static synchronized void approveAgent(String phone) {
		approve(phone, "agent");
	}

	@SuppressWarnings("unchecked")
	static void approve(String phone, String kind) {
		((Map<String, Object>) users.get(phone).computeIfAbsent(kind, k -> obj("phone_no", phone))).put("status", 4);
	}

	public static synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public static synchronized String ackNo(String orderId) {
		return s(orders.get(orderId), "ack_no");
	}

	public static synchronized void addBanner(String picPath) {
		banners.add(picPath);
	}

	/** A copy of the user's record (head_photo, balance_amount, withdrawal_amount, feedbacks ...), or null. */
	public static synchronized Map<String, Object> user(String phone) {
		return users.containsKey(phone) ? new LinkedHashMap<>(users.get(phone)) : null;
	}

	/** A copy of the order's fields (ack_no included), or null. */
	public static synchronized Map<String, Object> order(String orderId) {
		return orders.containsKey(orderId) ? new LinkedHashMap<>(orders.get(orderId)) : null;
	}

	/** Copies of the merchant's goods. */
	public static synchronized List<Map<String, Object>> goods(String merchantId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> g : goods.values())
			if (merchantId.equals(g.get("mid")))
				out.add(new LinkedHashMap<>(g));
		return out;
	}
}
