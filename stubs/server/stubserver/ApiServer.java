/*
 * Replacement for the app's HTTP API server, which can't be had. Plain JDK (com.sun.net.httpserver) on
 * 127.0.0.1:8000 (HostConfig.httpPathSuffix). It serves the paths the app calls, with the replies its callers parse:
 * "code~payload" text (0 ok, 1 log in first, 11 purchase needed, other codes errors) or JSON where they parse JSON.
 * All state is in memory and computed from the requests; market data comes from /stocks.txt (StockData), articles,
 * apps, brokers, charge contacts and the trade module's info pages from /news.txt, /apps.txt, /brokers.txt,
 * /contact.txt, /info.txt. The session is the cookie "sessionid". SMS and mail go to the console, as a gateway would
 * send them. VIP and the trace service are purchases: only a test's own call of grantVip/grantTrace sets them.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenlato.net.config.HostConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class ApiServer {
	static final int PORT = Integer.parseInt(HostConfig.httpPathSuffix.replaceAll("\\D", ""));
	/** Start funds of a simulated account; HoldingsListData measures profit against the same 1E06. */
	static final double FUNDS = 1e6;
	/** Limits of a user who isn't VIP, sent in the init data; the server enforces the price alarms a day. */
	static final int GROUPS = 2, STOCKS = 30, PRICE_ALARMS = 3, TECH_ALARMS = 3, REFRESH_SECONDS = 5, TECH_CHANGES = 2;
	/** Made-up service line and QQ (the About screen) and the number that receives the session SMS of a sign-in. */
	static final String SERVICE_PHONE = "4000000000", SERVICE_QQ = "800000000", REG_PHONE = "10690000000";
	static final String LOGIN = "1~本功能需要登录后才能访问，是否登录？";
	static final Map<String, User> users = new LinkedHashMap<>();
	static final Map<String, String> sessions = new HashMap<>();
	static final List<Msg> messages = new ArrayList<>();
	static final SecureRandom random = new SecureRandom();
	static final String partnerKey = md5("partner" + random.nextLong());
	static final List<String[]> news = new ArrayList<>(), apps = new ArrayList<>(), brokers = new ArrayList<>();
	static final Map<String, String> contacts = new HashMap<>(), infoPages = new HashMap<>();
	static final Map<String, Handler> handlers = new HashMap<>();
	static int ids;
	private static HttpServer server;

	interface Handler {
		String answer(Request r) throws Exception;
	}

	static final class User {
		final int id = ++ids;
		final String name;
		String joined = today(), pass, mail, mobile = "", verify = "", alarmDay = "", vipExpire = "", traceExpire = "";
		boolean vip;
		int alarmsToday;
		double cash = FUNDS;
		/** symbol -> {volume, cost} */
		final Map<String, double[]> holdings = new LinkedHashMap<>();
		final List<Trade> trades = new ArrayList<>();
		/** {symbol, U|D, price, beans, 1d|1w|1m|3m, time} */
		final List<String[]> guesses = new ArrayList<>();
		final Set<String> follows = new LinkedHashSet<>(), traces = new LinkedHashSet<>();
		/** {id, symbol, type, condition} */
		final List<String[]> alarms = new ArrayList<>();
		final Map<String, String> backup = new HashMap<>();

		User(String name, String pass, String mail) {
			this.name = name;
			this.pass = pass;
			this.mail = mail;
		}
	}

	record Trade(int id, String user, String symbol, double price, boolean buy, int volume, String time, double profit) {
	}

	/** kind: stock, trace, sys or user (the push line it goes out as); ref: the alarm id or the traced user. */
	static final class Msg {
		final int id = ++ids;
		final String owner, kind, title, source, type, content, time = now().substring(0, 16);
		String symbol = "", ref = "";
		boolean read, deleted, pushed;

		Msg(String owner, String kind, String title, String source, String type, String content) {
			this.owner = owner;
			this.kind = kind;
			this.title = title;
			this.source = source;
			this.type = type;
			this.content = content;
			messages.add(this);
		}
	}

	static final class Request {
		final Map<String, String> p = new HashMap<>();
		final HttpExchange ex;
		final String host;
		String sid = "";
		User user;

		Request(HttpExchange ex) throws IOException {
			this.ex = ex;
			host = ex.getLocalAddress().getAddress().getHostAddress();
			parse(ex.getRequestURI().getRawQuery());
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Matcher m = Pattern.compile("sessionid=([^;\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
			if (m.find() && sessions.containsKey(m.group(1))) {
				sid = m.group(1);
				user = users.get(sessions.get(sid));
			}
		}

		private void parse(String query) {
			if (query == null) return;
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) p.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}

		String get(String key) {
			return p.getOrDefault(key, "");
		}

		int num(String key, int otherwise) {
			try {
				return Integer.parseInt(get(key));
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}

		/** A field of the flat JSON object that a POST sends in one form field. */
		String json(String field, String key) {
			Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(get(field));
			return m.find() ? m.group(1) : "";
		}

		User target() {
			return users.get(get("uname"));
		}

		void login(User u) {
			sid = md5(u.name + random.nextLong());
			sessions.put(sid, u.name);
			user = u;
			ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + sid + "; Path=/");
		}

		String url(String path) {
			return "http://" + host + ":" + PORT + "/" + path;
		}
	}

	public static synchronized void start() {
		if (server != null) return;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException alreadyRunning) {
			return;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", ApiServer::serve);
		// started from a daemon thread, its dispatcher thread is a daemon too: it doesn't keep the JVM alive
		try {
			Servers.daemon(server::start).join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	static void serve(HttpExchange ex) throws IOException {
		String body;
		int status = 200;
		synchronized (ApiServer.class) {
			Handler h = handlers.get(ex.getRequestURI().getPath().substring(1));
			try {
				body = h == null ? "2~no such path" : h.answer(new Request(ex));
				if (h == null) status = 404;
			} catch (Exception e) {
				e.printStackTrace();
				body = "2~" + e;
				status = 500;
			}
		}
		boolean png = body.startsWith("\u0089PNG");
		byte[] bytes = body.getBytes(png ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", png ? "image/png" : (body.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8");
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	/** Test hook: the user bought VIP. */
	public static synchronized void grantVip(String user) {
		users.get(user).vip = true;
		users.get(user).vipExpire = LocalDate.now().plusYears(1).toString();
	}

	/** Test hook: the user bought the trace service. */
	public static synchronized void grantTrace(String user) {
		users.get(user).traceExpire = LocalDate.now().plusYears(1).toString();
	}

	/**
	 * A simulated order of a user, filled at once at the price (0: the stocks.txt price). No call of the app places
	 * one: tests and other replacement servers do. Bought shares can be sold from the next day on (T+1). Users who
	 * trace the user get a trace message. Returns "0~..." or "2~reason".
	 */
	public static synchronized String order(String user, String symbol, boolean buy, int volume, double price) {
		return order(user, symbol, buy, volume, price, now());
	}

	static String order(String user, String symbol, boolean buy, int volume, double price, String time) {
		User u = users.get(user);
		StockData s = StockData.get(symbol);
		if (u == null || s == null || "zs".equals(s.type) || volume <= 0 || price < 0) return "2~无效的委托";
		if (price == 0) price = s.price;
		double amount = price * volume, profit = 0;
		if (buy) {
			if (amount > u.cash) return "2~可用资金不足";
			double[] h = u.holdings.computeIfAbsent(symbol, k -> new double[2]);
			h[0] += volume;
			h[1] += amount;
			u.cash -= amount;
		} else {
			if (volume > sellable(u, symbol)) return "2~可卖数量不足";
			double[] h = u.holdings.get(symbol);
			double cost = h[1] / h[0] * volume;
			profit = amount - cost;
			h[0] -= volume;
			h[1] -= cost;
			if (h[0] == 0) u.holdings.remove(symbol);
			u.cash += amount;
		}
		Trade t = new Trade(++ids, u.name, symbol, price, buy, volume, time, profit);
		u.trades.add(t);
		String text = u.name + "于" + t.time + "以" + f2(price) + "元" + (buy ? "买入" : "卖出") + s.name + volume + "股";
		for (User f : users.values()) {
			if (f.traces.contains(u.name)) {
				Msg m = new Msg(f.name, "trace", "牛人追踪:" + u.name + (buy ? "买入" : "卖出") + s.name, u.name, "trace", text);
				m.symbol = symbol;
				m.ref = u.name;
			}
		}
		return "0~委托已成交：" + text;
	}

	// ---- helpers

	static void on(String path, Handler h) {
		handlers.put(path, h);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static String today() {
		return now().substring(0, 10);
	}

	static String f2(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	static String q(Object o) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(o).toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < ' ') sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.append('"').toString();
	}

	static String array(Object... items) {
		return "[" + java.util.Arrays.stream(items).map(o -> o instanceof Number ? o.toString() : q(o)).collect(Collectors.joining(",")) + "]";
	}

	/** A whole number without decimals, any other with two. */
	static String number(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : f2(d);
	}

	static String err(int code, String message) {
		return "{\"error_code\":" + code + ",\"error\":" + q(message) + "}";
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String code() {
		return String.format("%06d", random.nextInt(1000000));
	}

	static <T> List<T> page(List<T> list, Request r) {
		int count = r.num("count", 20), from = r.num("pg_num", 0) * count;
		return from >= list.size() || from < 0 ? List.of() : list.subList(from, Math.min(list.size(), from + count));
	}

	static <T> String rows(List<T> list, Request r, Function<T, String> row) {
		return page(list, r).stream().map(row).collect(Collectors.joining("|"));
	}

	static double assets(User u) {
		double a = u.cash;
		for (Map.Entry<String, double[]> h : u.holdings.entrySet()) a += h.getValue()[0] * StockData.get(h.getKey()).price;
		return a;
	}

	static double ratio(User u) {
		return (assets(u) - FUNDS) / FUNDS * 100;
	}

	/** Return since the day (yyyy-MM-dd): the later sales' realised profit and the holdings' floating one, as gm/get_his_profit counts a month. */
	static double ratio(User u, String since) {
		return (assets(u) - FUNDS - u.trades.stream().filter(t -> t.time.compareTo(since) < 0).mapToDouble(Trade::profit).sum()) / FUNDS * 100;
	}

	static int months(User u) {
		return (int) Period.between(LocalDate.parse(u.joined), LocalDate.now()).toTotalMonths() + 1;
	}

	static double avgYear(User u) {
		return ratio(u) * 12 / months(u);
	}

	static double win(User u) {
		long sells = u.trades.stream().filter(t -> !t.buy).count();
		return sells == 0 ? 0 : 100.0 * u.trades.stream().filter(t -> !t.buy && t.profit > 0).count() / sells;
	}

	static ToDoubleFunction<User> key(String name) {
		switch (name) {
		case "accuracy": case "exchange_win_ratio": return ApiServer::win;
		case "avg_month": case "year_income_ratio": return ApiServer::avgYear;
		case "month": return u -> ratio(u, today().substring(0, 8) + "01");
		case "week": return u -> ratio(u, LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1).toString());
		default: return ApiServer::ratio;
		}
	}

	static List<User> ranked(ToDoubleFunction<User> key, boolean traded) {
		return users.values().stream().filter(u -> !traded || !u.trades.isEmpty())
				.sorted(Comparator.comparingDouble(key).reversed()).collect(Collectors.toList());
	}

	static int sellable(User u, String symbol) {
		double[] h = u.holdings.get(symbol);
		int today = u.trades.stream().filter(t -> t.buy && t.symbol.equals(symbol) && t.time.startsWith(today())).mapToInt(Trade::volume).sum();
		return h == null ? 0 : Math.max(0, (int) h[0] - today);
	}

	/** name^value^focus^track, the flags seen by the viewer */
	static String row(User u, User viewer, double value) {
		return u.name + "^" + f2(value) + "^" + yn(viewer != null && viewer.follows.contains(u.name)) + "^" + yn(viewer != null && viewer.traces.contains(u.name));
	}

	static String bulls(List<User> list, Request r) {
		return "{\"error_code\":0,\"error\":\"\",\"data\":[" + page(list, r).stream().map(u -> array(u.name, "" + u.id, f2(ratio(u)),
				f2(key("month").applyAsDouble(u)), f2(avgYear(u)), f2(win(u)), u.trades.isEmpty() ? "" : u.trades.get(0).time.substring(0, 10),
				u.trades.isEmpty() ? "" : u.trades.get(u.trades.size() - 1).time.substring(0, 10), "" + u.trades.size(),
				f2((double) u.trades.size() / months(u)), yn(r.user != null && r.user.follows.contains(u.name)),
				yn(r.user != null && r.user.traces.contains(u.name)))).collect(Collectors.joining(",")) + "]}";
	}

	static String relation(Request r, boolean add, boolean trace) {
		User t = r.target();
		if (r.user == null) return LOGIN;
		if (t == null || t == r.user) return t == null ? "2~用户不存在" : "2~不能" + (trace ? "追踪" : "关注") + "自己";
		if (trace && add && r.user.traceExpire.isEmpty()) return "11~您尚未开通牛人追踪服务";
		Set<String> set = trace ? r.user.traces : r.user.follows;
		String what = trace ? "追踪" : "关注";
		if (!add) return "0~" + (set.remove(t.name) ? "已取消" + what : "未" + what + "该用户");
		if (set.add(t.name)) new Msg(t.name, "user", r.user.name + what + "了您", r.user.name, "user", r.user.name + "于" + now() + what + "了您。");
		return "0~" + what + "成功";
	}

	/** W won, F failed, P even: the price of the trading day against the guessed one, once the period has ended; N still open */
	static String guessResult(String[] g) {
		LocalDate day = LocalDate.parse(StockData.day(), DateTimeFormatter.BASIC_ISO_DATE), from = LocalDate.parse(g[5].substring(0, 10));
		LocalDate end = "1d".equals(g[4]) ? from.plusDays(1) : "1w".equals(g[4]) ? from.plusWeeks(1) : from.plusMonths("1m".equals(g[4]) ? 1 : 3);
		int cmp = Double.compare(StockData.get(g[0]).price, Double.parseDouble(g[2])) * ("U".equals(g[1]) ? 1 : -1);
		return end.isAfter(day) ? "N" : cmp > 0 ? "W" : cmp < 0 ? "F" : "P";
	}

	/** An index's change over a month (yyyy-MM) of QuoteServer's days: the month's last close against the one before it. */
	static String change(StockData s, String month) {
		int start = Integer.parseInt(month.replace("-", "")) * 100;
		double before = 0, last = 0;
		for (QuoteServer.Day d : QuoteServer.days(s)) {
			if (d.date < start) before = d.raw[QuoteServer.POINTS - 1];
			if (d.date < start + 100) last = d.raw[QuoteServer.POINTS - 1];
		}
		return f2(before == 0 ? 0 : (last / before - 1) * 100);
	}

	static List<Trade> trades(User u) {
		List<Trade> list = new ArrayList<>(u.trades);
		Collections.reverse(list);
		return list;
	}

	static List<Msg> inbox(User u) {
		List<Msg> list = messages.stream().filter(m -> m.owner.equals(u.name) && !m.deleted).collect(Collectors.toList());
		Collections.reverse(list);
		return list;
	}

	static List<Msg> picked(Request r) {
		Set<String> ids = Set.of(r.get("ids").split("_"));
		return inbox(r.user).stream().filter(m -> ids.contains("" + m.id)).collect(Collectors.toList());
	}

	static String[] alarm(Request r) {
		String id = r.json("params", "id");
		return r.user.alarms.stream().filter(a -> a[0].equals(id)).findFirst().orElse(null);
	}

	/** A stock message when the alarm's condition already holds at the current price. */
	static void check(User u, String[] a) {
		StockData s = StockData.get(a[1]);
		List<String> hits = new ArrayList<>();
		for (String c : a[3].split("\\|")) {
			double v = Double.parseDouble(c.substring(3));
			switch (c.substring(0, 2)) {
			case "pu": if (s.price >= v) hits.add("股价上达" + c.substring(3)); break;
			case "pd": if (s.price <= v) hits.add("股价下达" + c.substring(3)); break;
			case "ru": if (s.change() >= v) hits.add("涨幅上达" + c.substring(3) + "%"); break;
			default: if (s.change() <= -Math.abs(v)) hits.add("跌幅下达" + c.substring(3) + "%");
			}
		}
		if (hits.isEmpty()) return;
		Msg m = new Msg(u.name, "stock", s.name + String.join("，", hits), s.name, "price",
				s.name + "最新价" + f2(s.price) + "元，涨跌幅" + f2(s.change()) + "%，" + String.join("，", hits) + "。");
		m.symbol = s.code;
		m.ref = a[0];
	}

	static String article(Request r, String[] n) {
		return r.url("info_page?aid=" + n[0]);
	}

	/** Articles of the symbols (comma-separated; empty: all) and type (empty: all), newest first. */
	static List<String[]> articles(String symbols, String type) {
		List<String> wanted = List.of(symbols.split(","));
		return news.stream().filter(n -> (symbols.isEmpty() || wanted.contains(n[1])) && (type.isEmpty() || type.equals(n[2])))
				.sorted(Comparator.comparing((String[] n) -> n[3]).reversed()).collect(Collectors.toList());
	}

	static boolean newer(String version, String installed) {
		String[] a = version.split("\\."), b = installed.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0, y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
			if (x != y) return x > y;
		}
		return false;
	}

	static String accountText(User u, boolean buy) {
		if (buy) return "模拟账户可用资金" + f2(u.cash) + "元，总资产" + f2(assets(u)) + "元。";
		String held = u.holdings.keySet().stream().filter(s -> sellable(u, s) > 0).map(s -> StockData.get(s).name + sellable(u, s) + "股").collect(Collectors.joining("，"));
		return "模拟账户可卖股票：" + (held.isEmpty() ? "无" : held) + "。";
	}

	static {
		List<String> lines = StockData.lines("/news.txt");
		for (int i = 0; i < lines.size(); i++) news.add((i + 1 + "|" + lines.get(i)).split("\\|", -1));
		for (String line : StockData.lines("/apps.txt")) apps.add(line.split("\\|", -1));
		for (String line : StockData.lines("/brokers.txt")) brokers.add(line.split("\\|", -1));
		for (String line : StockData.lines("/contact.txt")) contacts.put(line.split("\\|")[0], line.split("\\|", 2)[1]);
		for (String line : StockData.lines("/info.txt")) infoPages.put(line.split("\\|")[0], line.split("\\|", 2)[1]);
		// the users of the simulated trading it starts with, their orders, follows and traces
		for (String line : StockData.lines("/social.txt")) {
			String[] f = line.split("\\s+");
			if ("user".equals(f[0])) users.computeIfAbsent(f[1], n -> new User(n, md5(f[2]), "")).joined = f[3];
			else if ("guess".equals(f[0])) users.get(f[1]).guesses.add(new String[] {f[2], f[3], f[4], f[5], f[6], f[7] + " " + f[8]});
			else if ("order".equals(f[0])) order(f[1], f[2], "B".equals(f[3]), Integer.parseInt(f[4]), Double.parseDouble(f[5]), f[6] + " " + f[7]);
			else ("follow".equals(f[0]) ? users.get(f[1]).follows : users.get(f[1]).traces).add(f[2]);
		}

		// ---- servers, start-up data
		on("servers", r -> "0~" + r.host + "|" + r.host + "|" + r.host + ":" + HostConfig.tradePort);
		on("new_servers", r -> "{\"error_code\":0,\"error\":\"OK\",\"dm\":{\"data\":" + array(r.host) + ",\"simu\":" + array(r.host) + "}}");
		on("gm/get_init_data", r -> "{\"error_code\":0,\"phone\":{\"charge\":" + array((Object[]) contacts.get("phone").split(",")) + ",\"service\":" + array(SERVICE_PHONE) + ",\"reg\":" + array(REG_PHONE) + "},\"qq\":{\"charge\":" + array((Object[]) contacts.get("qq").split(",")) + ",\"service\":" + array(SERVICE_QQ) + "},"
				+ "\"limit\":{\"group\":" + GROUPS + ",\"stock\":" + STOCKS + ",\"tech_alarm\":" + TECH_ALARMS + ",\"price_alarm\":" + PRICE_ALARMS
				+ ",\"qt_fresh\":" + REFRESH_SECONDS + ",\"tech_param_change\":" + TECH_CHANGES + "},\"contact\":{\"charge\":" + q(contacts.get("contact")) + "},"
				+ "\"ngb_start_adv\":{\"url\":\"\",\"title\":\"\",\"time\":0},\"k\":{\"l\":" + q(partnerKey) + "}}");
		// the start notice: a version older than the catalogue's is told to update
		on("gm/start", r -> apps.stream().filter(a -> a[0].equals(r.get("pname")) && newer(a[1], r.get("pver"))).findFirst()
				.map(a -> "20~您使用的" + r.get("pver") + "版已不是最新版本，最新版本" + a[1] + "已发布，请升级后使用。").orElse("0~"));
		on("devinfo", r -> {
			System.out.println("DEVINFO " + new TreeMap<>(r.p));
			return "0~";
		});
		on("get_stock_list", r -> {
			String day = today().replace("-", "");
			Map<String, StringBuilder> diff = new HashMap<>(Map.of("sh", new StringBuilder(), "sz", new StringBuilder(), "pl", new StringBuilder()));
			// the list holds every stock and plate of stocks.txt: a client with an older list gets them all as additions
			if (r.get("client_date").compareTo(day) < 0) {
				for (StockData s : StockData.all().values()) diff.get(s.market()).append("+ ").append(s.code).append('_').append(s.pinyin).append('_').append(s.name).append('\n');
				for (String[] p : StockData.plates().values()) diff.get("pl").append("+ ").append(p[0]).append('_').append(p[2]).append('_').append(p[1]).append('\n');
			}
			return "0~{\"server_date\":" + q(day) + ",\"sz_list_diff\":" + q(diff.get("sz")) + ",\"sh_list_diff\":" + q(diff.get("sh"))
					+ ",\"pl_list_diff\":" + q(diff.get("pl")) + "}";
		});
		on("get_hot_stock", r -> "0~[" + page(StockData.all().values().stream().filter(s -> !"zs".equals(s.type))
				.sorted(Comparator.comparingDouble((StockData s) -> s.amount).reversed()).collect(Collectors.toList()), r).stream()
				.map(s -> array(s.code, s.name, f2(s.price), f2(s.change()))).collect(Collectors.joining(",")) + "]");

		// ---- accounts
		on("reg", r -> {
			String name = r.get("user"), mail = r.get("mail");
			if (!name.matches("[a-zA-Z0-9]{1,16}")) return "2~用户名只能由1到16个字母、数字组成！";
			if (users.containsKey(name)) return "2~用户名已存在！";
			if (!r.get("pass").matches("[0-9a-fA-F]{32}")) return "2~密码不合法！";
			if (!mail.isEmpty() && !mail.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)+")) return "2~邮箱地址不合法！";
			users.put(name, new User(name, r.get("pass").toLowerCase(), mail));
			return "0~注册成功";
		});
		on("login", r -> {
			User u = users.get(r.get("user"));
			if (u == null || !u.pass.equalsIgnoreCase(r.get("pass"))) return "2~用户名或密码错误！";
			r.login(u);
			return "0~登录成功";
		});
		on("login_partner", r -> {
			String partner = r.get("partner"), openId = r.get("open_id");
			if (openId.isEmpty() || !md5(openId + r.get("token") + partnerKey).equals(r.get("secret"))) return err(2, "登录校验失败");
			String name = partner + md5(partner + openId).substring(0, 8);
			User u = users.get(name);
			boolean fresh = u == null;
			if (fresh) users.put(name, u = new User(name, md5(openId + random.nextLong()), ""));
			r.login(u);
			return "{\"error_code\":0,\"error\":\"登录成功\",\"user\":{\"username\":" + q(name) + ",\"new_user\":" + fresh + ",\"p\":" + q(u.pass)
					+ ",\"partner\":" + q(partner) + "}}";
		});
		on("logout", r -> {
			sessions.remove(r.sid);
			return "0~已退出登录";
		});
		on("chg_pass", r -> {
			User u = users.get(r.get("user"));
			if (u == null || !u.pass.equalsIgnoreCase(r.get("op"))) return "2~原始密码不正确！";
			if (!r.get("np").matches("[0-9a-fA-F]{32}")) return "2~新密码不合法！";
			u.pass = r.get("np").toLowerCase();
			new Msg(u.name, "sys", "登录密码已修改", "系统消息", "sys", "您的登录密码已于" + now() + "修改。");
			return "0~密码修改成功";
		});
		on("forgot_pass", r -> {
			User u = users.get(r.get("uname"));
			if (u == null || u.mail.isEmpty() || !u.mail.equalsIgnoreCase(r.get("mail"))) return "2~用户名与邮箱不匹配！";
			String password = code();
			u.pass = md5(password);
			System.out.println("MAIL to " + u.mail + ": " + u.name + "，您的新密码是" + password + "，请登录后修改。");
			new Msg(u.name, "sys", "登录密码已重置", "系统消息", "sys", "您的登录密码已于" + now() + "重置，新密码已发到您的邮箱。");
			return "0~新密码已发送到您的邮箱" + u.mail;
		});
		on("gm/get_ngb_user_info", r -> {
			User u = r.user;
			if (u == null) return err(1, LOGIN.substring(2));
			return "{\"error_code\":0,\"is_ngb_vip\":" + u.vip + ",\"mobile\":" + q(u.mobile) + ",\"can_exchange\":false,\"vip_expire_time\":" + q(u.vipExpire)
					+ ",\"uname\":" + q(u.name) + ",\"date_joined\":" + q(u.joined) + ",\"is_ngb_vip2\":false,\"vip2_expire_time\":\"\",\"is_trace\":"
					+ !u.traceExpire.isEmpty() + ",\"trace_expire_time\":" + q(u.traceExpire) + ",\"start_msg\":{\"content\":\"\"}}";
		});
		on("send_verify_code", r -> {
			if (r.user == null) return err(1, LOGIN.substring(2));
			if (!r.get("mobile").matches("1\\d{10}")) return err(2, "请输入合法的手机号！");
			String code = code();
			r.user.verify = r.get("mobile") + ":" + code;
			System.out.println("SMS to " + r.get("mobile") + ": 您的验证码是" + code + "，请勿告诉他人。");
			return err(0, "验证码已发送");
		});
		on("verify_code", r -> {
			if (r.user == null) return err(1, LOGIN.substring(2));
			if (r.user.verify.isEmpty() || !r.user.verify.equals(r.get("mobile") + ":" + r.get("code"))) return err(2, "验证码不正确！");
			r.user.mobile = r.get("mobile");
			r.user.verify = "";
			return err(0, "手机认证成功");
		});
		on("add_oa_mb", r -> {
			if (r.user == null) return LOGIN;
			System.out.println("OPEN ACCOUNT contact " + r.get("contact_type") + " for " + r.user.name + ": mobile " + r.get("mobile"));
			return "0~";
		});
		on("gm/request_service", r -> {
			if (r.user == null) return LOGIN;
			System.out.println("SERVICE REQUEST " + r.get("service_type") + " from " + r.user.name + ", mobile " + r.get("mobile"));
			return "0~您的开通申请已提交，客服将尽快与您联系。";
		});
		on("feedback", r -> {
			if (r.get("feedback").isBlank()) return "2~反馈内容不能为空！";
			System.out.println("FEEDBACK " + r.get("package_name") + " " + r.get("version") + " from " + r.get("uname") + " (" + r.get("contact") + "): " + r.get("feedback"));
			return "0~感谢您的反馈！";
		});
		on("set_data", r -> {
			if (r.user == null) return LOGIN;
			if (!r.user.vip) return "11~您好，您当前尚未开通VIP，不能使用同步功能。";
			r.user.backup.putAll(r.p);
			return "0~数据备份成功";
		});
		on("get_data", r -> {
			if (r.user == null) return LOGIN;
			if (!r.user.vip) return "11~您好，您当前尚未开通VIP，不能使用同步功能。";
			List<String> keys = List.of(r.get("keys").split("\\|"));
			return "0~{" + r.user.backup.entrySet().stream().filter(e -> keys.contains(e.getKey())).map(e -> q(e.getKey()) + ":" + q(e.getValue()))
					.collect(Collectors.joining(",")) + "}";
		});

		// ---- messages and price alarms
		on("unread_msg_num", r -> r.user == null ? LOGIN : "0~" + inbox(r.user).stream().filter(m -> !m.read).count());
		on("get_msg_list", r -> r.user == null ? LOGIN : "0~[" + page(inbox(r.user), r).stream()
				.map(m -> array("" + m.id, m.title, m.source, m.time, yn(m.read))).collect(Collectors.joining(",")) + "]");
		on("get_msg_content", r -> {
			if (r.user == null) return LOGIN;
			Msg m = inbox(r.user).stream().filter(x -> r.get("id").equals("" + x.id)).findFirst().orElse(null);
			return m == null ? "2~消息不存在" : "0~" + array(m.title, m.source, m.time, m.type, m.symbol, m.content);
		});
		on("read_msg", r -> {
			if (r.user == null) return LOGIN;
			picked(r).forEach(m -> m.read = true);
			return "0~标记成功";
		});
		on("del_msg", r -> {
			if (r.user == null) return LOGIN;
			picked(r).forEach(m -> m.deleted = true);
			return "0~删除成功";
		});
		on("get_alarms", r -> r.user == null ? LOGIN : "0~{\"alarms\":[" + r.user.alarms.stream()
				.map(a -> "{\"id\":" + q(a[0]) + ",\"symbol\":" + q(a[1]) + ",\"type\":" + q(a[2]) + ",\"condition\":" + q(a[3]) + "}")
				.collect(Collectors.joining(",")) + "]}");
		on("add_alarm", r -> {
			if (r.user == null) return LOGIN;
			String symbol = r.json("params", "symbol"), condition = r.json("params", "condition");
			if (StockData.get(symbol) == null || !condition.matches("[pr][ud]_[-\\d.E]+(\\|[pr][ud]_[-\\d.E]+)*")) return "2~提醒条件不合法！";
			User u = r.user;
			if (!u.vip) {
				if (!today().equals(u.alarmDay)) u.alarmsToday = 0;
				u.alarmDay = today();
				if (u.alarmsToday >= PRICE_ALARMS) return "21~普通用户每日最多可添加" + PRICE_ALARMS + "条股价预警，开通VIP，可以无限制添加股价预警！";
				u.alarmsToday++;
			}
			String[] a = {"" + ++ids, symbol, r.json("params", "type"), condition};
			u.alarms.add(a);
			check(u, a);
			return "0~股价提醒设置成功";
		});
		on("alter_alarm", r -> {
			if (r.user == null) return LOGIN;
			String[] a = alarm(r);
			String condition = r.json("params", "condition");
			if (a == null || !condition.matches("[pr][ud]_[-\\d.E]+(\\|[pr][ud]_[-\\d.E]+)*")) return "2~提醒不存在或条件不合法！";
			a[3] = condition;
			check(r.user, a);
			return "0~股价提醒修改成功";
		});
		on("del_alarm", r -> {
			if (r.user == null) return LOGIN;
			return r.user.alarms.remove(alarm(r)) ? "0~删除成功" : "2~提醒不存在";
		});

		// ---- quotes, news, apps, brokers
		// the rank menu's types over sub_type days (量比 lb: today's volume over the 5 days' before; 买卖盘: inner and outer
		// volume of the day's ticks; 分时形态: the move of the morning, 13:00-14:30 or the last half hour, _g up, _d down)
		on("data/get_stock_rank", r -> {
			String type = r.get("rank_type"), sub = r.get("sub_type");
			if (!type.matches("zf|df|cjl|cje|hsl|yxts|yinxts|np|wp|nwpc|nwpcb|fsxt")) return err(2, "暂无该排行");
			int n = sub.matches("\\d+") ? Integer.parseInt(sub) : 1;
			Map<StockData, double[]> rows = new LinkedHashMap<>();
			for (StockData s : StockData.all().values()) {
				if (!"gp".equals(s.type)) continue;
				List<QuoteServer.Day> days = QuoteServer.days(s);
				double[] sum = new double[4]; // lots, yuan, up days, down days of the last n days
				for (QuoteServer.Day d : days.subList(days.size() - n, days.size())) {
					double[] bar = d.bar(0, QuoteServer.POINTS - 1, false, 0);
					sum[0] += bar[4];
					sum[1] += bar[5];
					if (bar[3] != bar[0]) sum[bar[3] > bar[0] ? 2 : 3]++;
				}
				double[] raw = days.get(days.size() - 1).raw;
				QuoteServer.Quote x = type.matches("np|wp|nwpc.*") ? new QuoteServer.Quote(s) : null;
				int from = sub.startsWith("zp") ? 0 : sub.startsWith("wup") ? 120 : 210, to = sub.startsWith("zp") ? 120 : sub.startsWith("wup") ? 210 : 240;
				double value = type.matches("zf|df") ? (s.price / days.get(days.size() - 1 - n).raw[QuoteServer.POINTS - 1] - 1) * 100
						: "cjl".equals(type) ? ("lb".equals(sub) ? sum[0] * 5 / days.subList(days.size() - 6, days.size() - 1).stream()
								.mapToDouble(d -> d.bar(0, QuoteServer.POINTS - 1, false, 0)[4]).sum() : sum[0])
						: "cje".equals(type) ? sum[1] : "hsl".equals(type) ? sum[0] * 100 / s.floatShares * 100
						: "yxts".equals(type) ? sum[2] : "yinxts".equals(type) ? sum[3]
						: "np".equals(type) ? x.inner : "wp".equals(type) ? x.outer : "nwpc".equals(type) ? x.outer - x.inner
						: x != null ? (x.outer - x.inner) / (double) (x.outer + x.inner) : (raw[to] / raw[from] - 1) * 100;
				if ("fsxt".equals(type) && (sub.endsWith("_g") ? value <= 0 : value >= 0)) continue;
				rows.put(s, x == null ? new double[] {value} : new double[] {value, x.inner, x.outer});
			}
			List<StockData> list = new ArrayList<>(rows.keySet());
			list.sort(Comparator.comparingDouble((StockData s) -> rows.get(s)[0] * ("df".equals(type) || sub.endsWith("_d") ? 1 : -1)).thenComparing(s -> s.code));
			return "{\"error_code\":0,\"error\":\"\",\"data\":[" + page(list, r).stream().map(s -> "[" + q(s.code) + "," + s.price + "," + f2(s.change()) + ","
					+ (rows.get(s).length > 1 ? (long) rows.get(s)[1] + "," + (long) rows.get(s)[2] : number(rows.get(s)[0])) + "]").collect(Collectors.joining(",")) + "]}";
		});
		on("get_info_num", r -> {
			String since = (r.get("time") + "000000000000").substring(0, 12);
			return "{\"error_code\":0,\"data\":" + articles(r.get("symbols"), "gg").stream()
					.filter(n -> n[3].replaceAll("\\D", "").compareTo(since) > 0).count() + "}";
		});
		on("stock_scroll_info", r -> "{\"error_code\":0,\"scroll_info\":[" + articles(r.get("symbol"), "").stream()
				.map(n -> array(n[4], article(r, n))).collect(Collectors.joining(",")) + "]}");
		on("gm/scroll_info", r -> {
			List<StockData> movers = StockData.all().values().stream().filter(s -> "gp".equals(s.type))
					.sorted(Comparator.comparingDouble((StockData s) -> Math.abs(s.change())).reversed()).limit(3).collect(Collectors.toList());
			// the movers open their stock page, the newest market article its web page
			String[] market = articles("-", "").get(0);
			return "0~" + movers.stream().map(s -> movers.indexOf(s) + 1 + "^" + s.name + (s.change() < 0 ? "下跌" : "上涨") + f2(Math.abs(s.change()))
					+ "%^sys://stock_page?symbol=" + s.code).collect(Collectors.joining("|")) + "|" + market[0] + "^" + market[4] + "^" + article(r, market);
		});
		on("stock_info_list", r -> "0~" + rows(articles(r.get("symbol"), "zh".equals(r.get("type")) ? "" : r.get("type")), r,
				n -> n[4] + "^" + n[3].substring(0, 10) + "^" + article(r, n) + "^" + n[3].substring(11)));
		on("stock_info_list_symbols", r -> "0~" + rows(r.get("symbols").isEmpty() ? List.<String[]>of() : articles(r.get("symbols"), ""), r,
				n -> n[4] + "^" + n[3].substring(0, 10) + "^" + article(r, n) + "^" + n[3].substring(11) + "^" + n[1]));
		on("info_list", r -> "{\"error_code\":0,\"error\":\"\",\"data\":[" + page(articles("", ""), r).stream()
				.map(n -> "{\"url\":" + q(article(r, n)) + ",\"bre\":" + q(n[5]) + ",\"time\":" + q(n[3]) + ",\"title\":" + q(n[4]) + "}")
				.collect(Collectors.joining(",")) + "]}");
		// an article as a web page (the lists' urls), and as the article screen reads it (links: the stock's other articles)
		on("info_page", r -> news.stream().filter(n -> n[0].equals(r.get("aid"))).findFirst()
				.map(n -> "<html><body><h3>" + n[4] + "</h3><p>" + n[3] + "</p><p>" + n[5] + "</p></body></html>").orElse("2~文章不存在"));
		on("stock_info_content2", r -> news.stream().filter(n -> n[0].equals(r.get("aid"))).findFirst()
				.map(n -> "{\"error_code\":0,\"title\":" + q(n[4]) + ",\"content\":" + q("<p>" + n[3] + "</p><p>" + n[5] + "</p>") + ",\"stocks\":["
						+ (StockData.get(n[1]) == null ? "" : array(n[1], StockData.get(n[1]).name, StockData.get(n[1]).type)) + "],\"links\":["
						+ articles(n[1], "").stream().filter(o -> o != n).map(o -> array(o[4], article(r, o))).collect(Collectors.joining(",")) + "]}")
				.orElse(err(2, "文章不存在")));
		on("com_base_info", r -> {
			StockData s = StockData.get(r.get("symbol"));
			return s == null ? "2~无此股票" : "<html><body><h3>" + s.name + "（" + s.code.substring(2) + "）</h3><p>市场：" + ("sh".equals(s.market()) ? "上海" : "深圳")
					+ "</p><p>简称拼音：" + s.pinyin + "</p><p>昨收：" + s.prevClose + "</p><p>最新：" + s.price + "</p></body></html>";
		});
		on("get_update_status", r -> "0~" + apps.stream().filter(a -> a[0].equals(r.get("pname")) && newer(a[1], r.get("pver")))
				.map(a -> a[1] + "|" + r.url("download?package_name=" + a[0])).collect(Collectors.joining()) + "~"
				+ apps.stream().filter(a -> !a[0].equals(r.get("pname"))).map(a -> a[0] + "^" + a[1]).collect(Collectors.joining("|")));
		on("get_all_app3", r -> {
			List<String[]> list = apps.stream().filter(a -> !a[0].equals(r.get("package_name"))).collect(Collectors.toList());
			String version = "v" + Integer.toHexString(list.stream().map(a -> String.join("|", a)).collect(Collectors.joining()).hashCode());
			return version.equals(r.get("list_version")) ? "0~latest" : "0~" + version + "~" + list.stream().map(a -> apps.indexOf(a) + 1 + "^" + a[0] + "^" + a[1] + "^^"
					+ URLEncoder.encode(r.url("download?package_name=" + a[0]), StandardCharsets.UTF_8) + "^" + a[2] + "^" + a[3] + "^" + a[4] + "^" + a[5])
					.collect(Collectors.joining("|"));
		});
		on("get_app_detail", r -> apps.stream().filter(a -> a[0].equals(r.get("package_name"))).findFirst()
				.map(a -> "0~<h3>" + a[2] + "</h3><p>版本：" + a[1] + "，大小：" + a[4] + "，需要Android SDK " + a[5] + "以上</p><p>" + a[3] + "</p><p>"
						+ ("0".equals(r.get("version")) ? "尚未安装" : newer(a[1], r.get("version")) ? "可升级到" + a[1] : "已是最新版本") + "</p>")
				.orElse("2~应用不存在"));
		// the package file of an app, as long as the catalogue's size says (a stand-in: the real packages aren't here)
		on("download", r -> apps.stream().filter(a -> a[0].equals(r.get("package_name"))).findFirst()
				.map(a -> (a[0] + " " + a[1] + "\n").repeat((int) (Double.parseDouble(a[4].replaceAll("[^\\d.]", "")) * 1024 * 1024 / (a[0].length() + a[1].length() + 2))))
				.orElse("2~应用不存在"));
		on("get_securities_list", r -> "{\"error_code\":0,\"data\":[" + brokers.stream().map(b -> "{\"name\":" + q(b[0]) + ",\"picUrl\":" + q(r.url(b[3]))
				+ ",\"openUrl\":" + q(r.url(b[1])) + ",\"exUrl\":" + q(r.url(b[2])) + "}").collect(Collectors.joining(",")) + "]}");
		on("broker_page", r -> r.num("id", 0) < 1 || r.num("id", 0) > brokers.size() ? "2~券商不存在"
				: "<html><body><h3>" + brokers.get(r.num("id", 0) - 1)[0] + ("open".equals(r.get("page")) ? "手机开户" : "手机交易") + "</h3></body></html>");
		// the trade module's info pages (InformationActv); a page that isn't there comes back empty
		on("info", r -> infoPages.getOrDefault(r.get("p"), ""));
		on("broker_logo.png", r -> {
			try (InputStream in = ApiServer.class.getResourceAsStream("/broker_logo.png")) {
				return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
			}
		});

		// ---- social: ranks, relations, simulated-trading records
		on("get_income_rank", r -> {
			ToDoubleFunction<User> key = key(r.get("period"));
			List<User> list = ranked(key, false);
			if ("up".equals(r.get("direction"))) Collections.reverse(list);
			return "0~" + rows(list, r, u -> row(u, r.user, key.applyAsDouble(u)));
		});
		on("get_income_rank2", r -> bulls(ranked(key(r.get("type")), false), r));
		on("get_sel_niuren2", r -> bulls(ranked(key(r.get("sort")), true), r));
		on("find_user", r -> "0~" + rows(users.values().stream().filter(u -> u.name.toLowerCase().contains(r.get("uname").toLowerCase()))
				.collect(Collectors.toList()), r, u -> u.name + "^" + f2(win(u)) + "%"));
		on("follow", r -> relation(r, true, false));
		on("unfollow", r -> relation(r, false, false));
		on("gm/trace", r -> relation(r, true, true));
		on("gm/untrace", r -> relation(r, false, true));
		on("get_follow_trace_status", r -> r.user == null ? LOGIN : r.target() == null ? "2~用户不存在"
				: "0~" + yn(r.user.follows.contains(r.get("uname"))) + "_" + yn(r.user.traces.contains(r.get("uname"))));
		on("gm/have_access2", r -> {
			if (r.user == null) return LOGIN;
			boolean may = r.user.name.equals(r.get("uname")) || !r.user.traceExpire.isEmpty() && r.user.traces.contains(r.get("uname"));
			return "0~" + yn(may) + "_" + yn(may);
		});
		Function<Request, List<User>> fans = r -> users.values().stream().filter(u -> u.follows.contains(r.get("uname"))).collect(Collectors.toList());
		on("fans_follow_number", r -> r.target() == null ? "2~用户不存在"
				: "0~" + fans.apply(r).size() + "_" + r.target().follows.size() + "_" + r.target().traces.size());
		on("get_fans", r -> r.target() == null ? "2~用户不存在" : "0~" + rows(fans.apply(r), r, u -> row(u, r.user, win(u))));
		on("follow_rank", r -> r.target() == null ? "2~用户不存在"
				: "0~" + rows(r.target().follows.stream().map(users::get).collect(Collectors.toList()), r, u -> row(u, r.user, win(u))));
		on("trace_rank", r -> r.target() == null ? "2~用户不存在"
				: "0~" + rows(r.target().traces.stream().map(users::get).collect(Collectors.toList()), r, u -> row(u, r.user, win(u))));
		on("gm/get_follow_last_op", r -> {
			if (r.user == null) return LOGIN;
			User u = r.target() == null ? r.user : r.target();
			List<Trade> list = u.follows.stream().flatMap(f -> users.get(f).trades.stream())
					.sorted(Comparator.comparing(Trade::time).reversed()).collect(Collectors.toList());
			return "0~" + rows(list, r, t -> t.user + "^<font color=\"#ffff00\">" + t.user + "</font>于" + t.time.substring(0, 16) + "以" + f2(t.price) + "元" + (t.buy ? "买入" : "卖出") + "stockname" + t.volume + "股^0^" + t.symbol);
		});
		on("get_user_number", r -> {
			User u = r.target();
			return u == null ? "2~用户不存在" : "0~" + u.holdings.size() + "_" + u.trades.size() + "_" + u.trades.size() + "_" + fans.apply(r).size()
					+ "_" + u.trades.stream().map(t -> t.time.substring(0, 7)).distinct().count() + "_" + u.follows.size() + "_" + u.guesses.size();
		});
		on("gm/user_rank_new", r -> {
			User u = r.target();
			if (u == null) return "2~用户不存在";
			long below = users.values().stream().filter(o -> ratio(o) < ratio(u)).count();
			return "0~" + f2(ratio(u)) + "_" + f2(users.size() > 1 ? 100.0 * below / (users.size() - 1) : 0);
		});
		on("sum_request", r -> {
			User u = users.get(r.json("param", "uname"));
			if (u == null) return "2~用户不存在";
			List<String> parts = new ArrayList<>();
			Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"\"").matcher(r.get("param"));
			while (m.find()) {
				String key = m.group(1);
				parts.add(key + "=" + ("user_money".equals(key) ? "0~" + f2(u.cash) + "_" + f2(assets(u))
						: "hold_position".equals(key) ? "0~" + u.holdings.entrySet().stream().map(e -> e.getKey() + "_" + f2(e.getValue()[1] / e.getValue()[0])
								+ "_" + (int) e.getValue()[0] + "_" + sellable(u, e.getKey())).collect(Collectors.joining("|")) : "0~"));
			}
			return "0~" + String.join("#", parts);
		});
		on("get_exchanges", r -> r.target() == null ? "2~用户不存在" : "0~" + rows(trades(r.target()), r,
				t -> t.symbol + "_" + f2(t.price) + "_" + (t.buy ? "B" : "S") + "_" + t.volume + "_" + t.time));
		on("get_orders", r -> r.target() == null ? "2~用户不存在" : "0~" + rows(trades(r.target()), r,
				t -> t.id + "_" + t.symbol + "_" + t.user + "_" + f2(t.price) + "_" + (t.buy ? "B" : "S") + "_" + t.volume + "_" + t.time + "_Y"));
		// guesses are made through the game's gm/guess, which the app never calls: only the seeded ones (social.txt)
		on("gm/user_guess_list", r -> {
			User u = r.target();
			if (u == null) return "2~用户不存在";
			List<String[]> list = new ArrayList<>(u.guesses);
			Collections.reverse(list);
			return "0~" + rows(list, r, g -> u.name.replace("_", "&") + "_" + (1 + u.guesses.size() / 5) + "_" + (u.vip ? 1 : 0) + "_" + String.join("_", g) + "_" + guessResult(g));
		});
		on("gm/get_his_profit", r -> {
			User u = r.target();
			if (u == null) return err(2, "用户不存在");
			String month = today().substring(0, 7);
			StockData sh = StockData.get("sh000001"), sz = StockData.get("sz399001");
			// realised profit of each month's sales; the current month adds the holdings' floating profit
			Map<String, Double> profit = new TreeMap<>(Comparator.reverseOrder());
			for (Trade t : trades(u)) profit.merge(t.time.substring(0, 7), t.profit, Double::sum);
			if (!u.holdings.isEmpty()) profit.merge(month, assets(u) - FUNDS - u.trades.stream().mapToDouble(Trade::profit).sum(), Double::sum);
			List<Map.Entry<String, Double>> list = new ArrayList<>(profit.entrySet());
			return "{\"error_code\":0,\"error\":\"\",\"his_prof\":[" + page(list, r).stream().map(e -> array(e.getKey(), f2(e.getValue() / FUNDS * 100),
					e.getKey().equals(month) ? f2(sh.change()) : change(sh, e.getKey()), e.getKey().equals(month) ? f2(sz.change()) : change(sz, e.getKey()))).collect(Collectors.joining(","))
					+ "],\"income_ratio\":" + array(f2(sh.change()), "", f2(ratio(u)), f2(sz.change())) + "}";
		});
		on("ac_st", r -> r.user == null ? LOGIN : "0~" + accountText(r.user, !"mc".equals(r.get("action"))));
	}
}
