package stubserver;

import com.zenlato.net.config.HostConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Replacement for the broker trade gateway of the trade module (norvevia.exch.*): a plain Java
 * socket server on 127.0.0.1 at HostConfig.tradePort, speaking the frame of
 * com.lthj.stock.trade.ExchCommand (request: int length, short command, byte flags (encrypted,
 * cacheable, login required; bodies travel plain as the crypto stand-in passes them), UTF account,
 * UTF password, byte market, UTF broker id, UTF department, UTF imsi, UTF shareholder account, byte
 * shareholder market, body, 16-byte MD5; reply: int length, short command, int result, UTF message,
 * body when the result is 0, 16-byte MD5). Brokers, departments and accounts come from trade.txt,
 * stock names and prices from StockData (stocks.txt). Orders, funds, positions, transfers and login
 * records are kept in memory; orders fill at the data's price when their limit reaches it.
 */
public class TradeServer {

	private static TradeServer server;

	private String version = "";
	private List notices = new ArrayList();
	private List mappings = new ArrayList();
	private Map brokers = new LinkedHashMap();
	private List accounts = new ArrayList();
	private Map stocks = new LinkedHashMap();
	private int serial = 1000;

	/**
	 * Starts the server once; a port already bound means it is running.
	 */
	public static synchronized void start() {
		if (server == null) {
			TradeServer loaded = new TradeServer();
			loaded.load();
			if (Servers.listen(HostConfig.tradePort, loaded::serve)) {
				server = loaded;
			}
		}
	}

	static class Broker {
		String[] fields;
		List departs = new ArrayList();
	}

	static class Account {
		String merId, depart, id, password;
		boolean signed;
		List holders = new ArrayList(); // {market, shareholder account}
		double[] money = new double[3];
		double[] frozen = new double[3];
		boolean[] currencies = new boolean[3];
		Map positions = new LinkedHashMap(); // code -> long[] {quantity, sellable}, cost in costs
		Map costs = new LinkedHashMap();
		List orders = new ArrayList();
		List trades = new ArrayList(); // {date, time, code, side, price, quantity, order}
		List banks = new ArrayList();
		List transfers = new ArrayList();
		List logins = new ArrayList();
	}

	static class Order {
		String serial, code, side, holder, time, status = "已报";
		double price;
		long quantity, filled;
	}

	private void load() {
		for (String line : StockData.lines("/trade.txt")) {
			String[] f = line.split("\\|", -1);
			String kind = f[0];
			if ("version".equals(kind)) {
				version = f[1];
			} else if ("notice".equals(kind)) {
				notices.add(f[1]);
			} else if ("mapping".equals(kind)) {
				mappings.add(f[1]);
			} else if ("broker".equals(kind)) {
				Broker broker = new Broker();
				broker.fields = f;
				brokers.put(f[1], broker);
			} else if ("depart".equals(kind)) {
				((Broker) brokers.get(f[1])).departs.add(f);
			} else if ("account".equals(kind)) {
				Account a = new Account();
				a.merId = f[1];
				a.depart = f[2];
				a.id = f[3];
				a.password = f[4];
				a.signed = "1".equals(f[6]);
				accounts.add(a);
			} else {
				Account a = account(f[1]);
				if ("holder".equals(kind)) {
					a.holders.add(new String[] { f[2], f[3] });
				} else if ("money".equals(kind)) {
					int currency = Integer.parseInt(f[2]);
					a.money[currency] = Double.parseDouble(f[3]);
					a.currencies[currency] = true;
				} else if ("position".equals(kind)) {
					long quantity = Long.parseLong(f[3]);
					a.positions.put(f[2], new long[] { quantity, quantity });
					a.costs.put(f[2], Double.valueOf(f[4]));
				} else if ("bank".equals(kind)) {
					a.banks.add(Arrays.copyOfRange(f, 2, f.length));
				} else if ("trade".equals(kind)) {
					a.trades.add(Arrays.copyOfRange(f, 2, f.length));
				}
			}
		}
		// by the six-digit code; indexes are not traded
		for (StockData s : StockData.all().values()) {
			if (!"zs".equals(s.type)) {
				stocks.put(s.code.substring(2), s);
			}
		}
	}

	private Account account(String id) {
		for (int i = 0; i < accounts.size(); i++) {
			Account a = (Account) accounts.get(i);
			if (a.id.equals(id)) {
				return a;
			}
			for (int j = 0; j < a.holders.size(); j++) {
				if (((String[]) a.holders.get(j))[1].equals(id)) {
					return a;
				}
			}
		}
		return null;
	}

	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				out.write(handle(frame));
				out.flush();
			}
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * A refusal: the result code and message of the reply.
	 */
	static class Refusal extends Exception {
		int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/**
	 * The request in hand: header fields and the "label:value#" body.
	 */
	static class Request {
		int command;
		String account, password, merId, depart, holder, body;
		Account owner;

		String field(String label) throws IOException {
			int start = body.indexOf(label);
			if (start < 0) {
				return "";
			}
			start += label.length();
			int end = "otherparam:".equals(label) ? body.lastIndexOf('#') : body.indexOf('#', start);
			return new String(body.substring(start, end).getBytes("ISO-8859-1"), "UTF-8").trim();
		}
	}

	synchronized byte[] handle(byte[] frame) throws IOException {
		int length = frame.length - 16;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame, 0, length));
		Request r = new Request();
		r.command = in.readShort();
		in.readByte();
		r.account = in.readUTF();
		r.password = in.readUTF().split("\\|", -1)[0];
		in.readByte();
		r.merId = in.readUTF().trim();
		r.depart = in.readUTF();
		in.readUTF();
		r.holder = in.readUTF();
		in.readByte();
		byte[] body = new byte[in.available()];
		in.readFully(body);
		r.body = new String(body, "ISO-8859-1");
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		int code = 0;
		String message = "";
		try {
			if (!Arrays.equals(md5(frame, length), Arrays.copyOfRange(frame, length, frame.length))) {
				throw new Refusal(1000, "数据校验错误");
			}
			answer(r, new DataOutputStream(reply));
		} catch (Refusal e) {
			code = e.code;
			message = e.getMessage();
			reply.reset();
		} catch (RuntimeException e) {
			code = 1998;
			message = "请求数据错误";
			reply.reset();
		}
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(head);
		out.writeShort(r.command);
		out.writeInt(code);
		out.writeUTF(message);
		out.write(reply.toByteArray());
		byte[] bytes = head.toByteArray();
		ByteArrayOutputStream framed = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(framed);
		o.writeInt(bytes.length + 16);
		o.write(bytes);
		o.write(md5(bytes, bytes.length));
		return framed.toByteArray();
	}

	private void answer(Request r, DataOutputStream out) throws IOException, Refusal {
		switch (r.command) {
		case 100: // handshake: broker list version, notices, mappings
			out.writeUTF(version);
			out.writeShort(notices.size());
			for (int i = 0; i < notices.size(); i++) {
				out.writeUTF((String) notices.get(i));
			}
			out.writeShort(mappings.size());
			for (int i = 0; i < mappings.size(); i++) {
				out.writeUTF((String) mappings.get(i));
			}
			return;
		case 631: { // broker list
			StringBuffer list = new StringBuffer();
			for (Object o : brokers.values()) {
				String[] f = ((Broker) o).fields;
				list.append(list.length() == 0 ? "" : "|").append(f[2]).append(':').append(f[1]).append(':').append(f[3]);
			}
			out.writeShort(brokers.size());
			out.write(utf8(list.toString()));
			return;
		}
		case 651:
			brokerInfo(r.field("qs_id:"), out);
			return;
		case 904: { // departments: id|name|area|broker id
			List departs = broker(r.merId).departs;
			out.writeInt(departs.size());
			for (int i = 0; i < departs.size(); i++) {
				String[] f = (String[]) departs.get(i);
				out.write(utf8(f[2] + "|" + f[3] + "|" + f[4] + "|" + f[1] + "\r\n"));
			}
			return;
		}
		case 104:
		case 114:
			login(r, out);
			return;
		}
		Account a = authenticate(r);
		switch (r.command) {
		case 108: // electronic contract signed
			a.signed = true;
			return;
		case 115: // login records
			table(out, "登录时间:|登录结果:", a.logins);
			return;
		case 902:
			quote(stock(r.field("stkcode:")), out);
			return;
		case 309: { // most that can be bought at the order price
			StockData s = stock(r.field("stkcode:"));
			double price = Double.parseDouble(r.field("orderprice:"));
			long most = (long) (a.money[0] / (price > 0 ? price : s.price) / 100) * 100;
			out.write(fixed(String.valueOf(most), 10));
			return;
		}
		case 303:
			holdings(a, r.field("stkcode:"), out);
			return;
		case 205:
			out.write(fixed(order(a, r), 10));
			return;
		case 305:
			orders(a, r.field("stkcode:"), r.field("ordersno:"), out);
			return;
		case 206:
			cancel(a, r.field("ordersno:"));
			return;
		case 302:
			money(a, out);
			return;
		case 306:
		case 307:
			trades(a, r, out);
			return;
		case 401:
			transfer(a, r.field("otherparam:"), out);
			return;
		case 402:
			table(out, "流水号:|时间:|方向:|金额:|币种:|结果:", a.transfers);
			return;
		}
		throw new Refusal(1999, "不支持的功能");
	}

	private Broker broker(String merId) throws Refusal {
		Broker broker = (Broker) brokers.get(merId);
		if (broker == null) {
			throw new Refusal(1001, "请先选择券商");
		}
		return broker;
	}

	/**
	 * 651: broker id, name, app name, trade addresses, seven flags, account types up to CR LF, then
	 * telephone, extra info, splash image, key (132 bytes), functions, contract flags and texts,
	 * password mode.
	 */
	private void brokerInfo(String merId, DataOutputStream out) throws IOException, Refusal {
		String[] f = broker(merId).fields;
		out.write(fixed(merId, 8));
		text(out, f[2]);
		text(out, f[2] + "手机交易");
		out.writeShort(1);
		out.writeShort(1);
		text(out, "127.0.0.1");
		out.writeShort(HostConfig.tradePort);
		out.write(utf8("0" + f[4] + f[5] + "1Z01"));
		out.writeShort(1);
		StringBuffer types = new StringBuffer();
		for (int i = 9; i < f.length; i++) {
			types.append(i == 9 ? "" : "|").append(f[i]);
		}
		out.write(utf8(types + "\r\n"));
		text(out, "");
		text(out, "");
		text(out, "");
		byte[] key = new byte[132];
		new Random(merId.hashCode()).nextBytes(key);
		out.writeShort(key.length);
		out.write(key);
		text(out, f[8].replace(',', '|'));
		out.write(utf8(f[6] + f[6]));
		text(out, "根据监管要求，手机委托须签署电子协议。");
		text(out, "，请签署电子协议后再登录。");
		text(out, f[2] + "手机证券委托电子协议：您通过手机发出的委托与书面委托具有同等效力。");
		out.write(utf8(f[7]));
	}

	private void login(Request r, DataOutputStream out) throws IOException, Refusal {
		Broker broker = broker(r.merId);
		Account a = account(r.account);
		if (a == null || !a.merId.equals(r.merId)) {
			throw new Refusal(1002, "帐号不存在");
		}
		if ("1".equals(broker.fields[4]) && !a.depart.equals(r.depart)) {
			throw new Refusal(1003, "帐号不属于所选营业部");
		}
		if (!a.password.equals(r.password)) {
			a.logins.add(new String[] { now("yyyy-MM-dd HH:mm:ss"), "失败" });
			throw new Refusal(1004, "交易密码错误");
		}
		if ("1".equals(broker.fields[6]) && !a.signed) {
			throw new Refusal(9777, "您尚未签署电子协议");
		}
		a.logins.add(new String[] { now("yyyy-MM-dd HH:mm:ss"), "成功" });
		out.writeByte(1);
		out.write(utf8(pad(a.id.length(), 2) + a.id));
		if (r.command == 114) {
			StringBuffer banks = new StringBuffer();
			for (int i = 0; i < a.banks.size(); i++) {
				String[] b = (String[]) a.banks.get(i); // code, name, currency, id, card, password, balance
				banks.append(b[0] + "|" + b[1] + "|" + b[2] + "|" + b[3] + "|" + b[4] + "\r\n");
			}
			byte[] bytes = utf8(banks.toString());
			out.write(utf8(pad(bytes.length + 4, 4) + pad(0, 4)));
			out.write(bytes);
		}
		out.write(fixed(money(a.money[0]), 14));
		out.write(fixed(money(a.money[0] - a.frozen[0]), 14));
		out.write(utf8(pad(a.holders.size(), 3)));
		for (int i = 0; i < a.holders.size(); i++) {
			String[] h = (String[]) a.holders.get(i);
			out.write(fixed("1".equals(h[0]) ? "沪A" : "深A", 4));
			out.writeByte(h[0].charAt(0));
			out.write(utf8(pad(h[1].length(), 2) + h[1]));
			out.writeByte(1);
		}
	}

	/**
	 * Every command after login carries the account and trade password.
	 */
	private Account authenticate(Request r) throws Refusal {
		Account a = account(r.account);
		if (a == null || !a.password.equals(r.password)) {
			throw new Refusal(1005, "请重新登录");
		}
		return a;
	}

	private StockData stock(String code) throws Refusal {
		StockData s = (StockData) stocks.get(code.trim());
		if (s == null) {
			throw new Refusal(2001, "证券代码不存在");
		}
		return s;
	}

	/**
	 * 902: code, name, halt flag, then last, high, low, sell 3..1, buy 3..1, change, limits, sell
	 * 4..5, buy 4..5 (price and volume) and a spare field; the book is built around the last price.
	 */
	private void quote(StockData s, DataOutputStream out) throws IOException {
		out.write(fixed(s.code.substring(2), 8));
		out.write(fixed(s.name, 16));
		out.writeByte(0);
		double t = QuoteServer.tick(s);
		double[] book = new double[11]; // 1..5 sell prices, 6..10 buy prices
		for (int k = 1; k <= 5; k++) {
			book[k] = s.price + k * t;
			book[5 + k] = s.price - (k - 1) * t;
		}
		int[] levels = { 3, 2, 1, 8, 7, 6 }; // sell 3, 2, 1, buy 3, 2, 1
		String[] values = new String[27];
		values[0] = price(s, s.price);
		values[1] = price(s, Math.max(s.price, s.prevClose));
		values[2] = price(s, Math.min(s.price, s.prevClose));
		for (int i = 0; i < 6; i++) {
			values[3 + i * 2] = price(s, book[levels[i]]);
			values[4 + i * 2] = volume(s, levels[i]);
		}
		values[15] = price(s, s.price - s.prevClose);
		values[16] = price(s, s.prevClose * 0.9);
		values[17] = price(s, s.prevClose * 1.1);
		int[] more = { 4, 5, 9, 10 }; // sell 4, 5, buy 4, 5
		for (int i = 0; i < 4; i++) {
			values[18 + i * 2] = price(s, book[more[i]]);
			values[19 + i * 2] = volume(s, more[i]);
		}
		values[26] = "";
		int[] widths = { 9, 9, 9, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 9, 9, 9, 10, 9, 10, 9, 10, 9, 10, 14 };
		for (int i = 0; i < widths.length; i++) {
			out.write(fixed(values[i], widths[i]));
		}
	}

	private static String price(StockData s, double value) {
		return String.format("%." + ("jj".equals(s.type) ? 3 : 2) + "f", value);
	}

	/**
	 * Book volume of a level: a share of the day's volume, in lots of 100.
	 */
	private static String volume(StockData s, int level) {
		return String.valueOf(s.volume / 2000 / (level % 5 + 1) / 100 * 100);
	}

	/**
	 * 303: holdings (one code, or all); header reclen|recnum|shareholder|code|sellable|name|quantity|cost.
	 */
	private void holdings(Account a, String code, DataOutputStream out) throws IOException {
		List rows = new ArrayList();
		for (Object key : a.positions.keySet()) {
			if (code.length() == 0 || code.equals(key)) {
				rows.add(holding(a, (String) key));
			}
		}
		if (rows.isEmpty() && code.length() > 0) {
			rows.add(holding(a, code));
		}
		query(out, false, "0|1|2|3|4|5|", "股东帐号:|证券代码:|可卖数量:|证券名称:|持仓数量:|成本价:|最新价:|市值:", rows);
	}

	private String[] holding(Account a, String code) {
		long[] q = (long[]) a.positions.get(code);
		if (q == null) {
			q = new long[2];
		}
		StockData s = (StockData) stocks.get(code);
		double last = s == null ? 0 : s.price;
		Double cost = (Double) a.costs.get(code);
		return new String[] { holder(a, code), code, String.valueOf(q[1]), s == null ? "" : s.name,
				String.valueOf(q[0]), money(cost == null ? 0 : cost.doubleValue()), money(last), money(last * q[0]) };
	}

	private static String holder(Account a, String code) {
		char market = "659".indexOf(code.charAt(0)) >= 0 ? '1' : '2';
		for (int i = 0; i < a.holders.size(); i++) {
			String[] h = (String[]) a.holders.get(i);
			if (h[0].charAt(0) == market) {
				return h[1];
			}
		}
		return "";
	}

	/**
	 * 205: checks the order against the price limits, funds or sellable shares, freezes them, and
	 * fills it at once at the last price when the limit reaches it.
	 */
	private String order(Account a, Request r) throws IOException, Refusal {
		StockData s = stock(r.field("stkcode:"));
		String side = r.field("bsflag:");
		double price = Double.parseDouble(r.field("orderprice:"));
		long quantity = Long.parseLong(r.field("orderqty:"));
		if (holder(a, s.code.substring(2)).length() == 0) {
			throw new Refusal(3001, "没有该市场的股东帐号");
		}
		if (quantity <= 0 || "B".equals(side) && quantity % 100 != 0) {
			throw new Refusal(3002, "委托数量须为100股的整数倍");
		}
		if (price < s.prevClose * 0.9 - 0.0001 || price > s.prevClose * 1.1 + 0.0001) {
			throw new Refusal(3003, "委托价格超出涨跌停限制");
		}
		long[] position = (long[]) a.positions.get(s.code.substring(2));
		if ("B".equals(side)) {
			if (price * quantity > a.money[0] - a.frozen[0] + 0.0001) {
				throw new Refusal(3004, "可用资金不足");
			}
			a.frozen[0] += price * quantity;
		} else if (position == null || position[1] < quantity) {
			throw new Refusal(3005, "可卖数量不足");
		} else {
			position[1] -= quantity;
		}
		Order o = new Order();
		o.serial = String.valueOf(++serial);
		o.code = s.code.substring(2);
		o.side = side;
		o.holder = holder(a, s.code.substring(2));
		o.price = price;
		o.quantity = quantity;
		o.time = now("HH:mm:ss");
		a.orders.add(o);
		if ("B".equals(side) ? price >= s.price : price <= s.price) {
			fill(a, o, s);
		}
		return o.serial;
	}

	private void fill(Account a, Order o, StockData s) {
		long[] position = (long[]) a.positions.get(s.code.substring(2));
		double amount = s.price * o.quantity;
		if ("B".equals(o.side)) {
			a.frozen[0] -= o.price * o.quantity;
			a.money[0] -= amount;
			if (position == null) {
				position = new long[2];
				a.positions.put(s.code.substring(2), position);
				a.costs.put(s.code.substring(2), Double.valueOf(s.price));
			}
			position[0] += o.quantity; // bought shares can be sold from the next day
		} else {
			a.money[0] += amount;
			position[0] -= o.quantity;
		}
		o.filled = o.quantity;
		o.status = "已成";
		a.trades.add(new String[] { now("yyyyMMdd"), now("HH:mm:ss"), s.code.substring(2), o.side, money(s.price),
				String.valueOf(o.quantity), o.serial });
	}

	/**
	 * 305: today's orders; header recnum|reclen|serial|code|name|side|shareholder|status.
	 */
	private void orders(Account a, String code, String serial, DataOutputStream out) throws IOException {
		List rows = new ArrayList();
		for (int i = 0; i < a.orders.size(); i++) {
			Order o = (Order) a.orders.get(i);
			if ((code.length() == 0 || code.equals(o.code)) && (serial.length() == 0 || serial.equals(o.serial))) {
				StockData s = (StockData) stocks.get(o.code);
				rows.add(new String[] { o.serial, o.code, s.name, "B".equals(o.side) ? "买入" : "卖出", money(o.price),
						String.valueOf(o.quantity), String.valueOf(o.filled), o.status, o.holder, o.time });
			}
		}
		query(out, true, "0|1|2|3|8|7|", "委托号:|证券代码:|证券名称:|买卖:|委托价格:|委托数量:|成交数量:|状态:|股东帐号:|委托时间:", rows);
	}

	/**
	 * 206: cancels an order that is not filled and releases what it froze.
	 */
	private void cancel(Account a, String serial) throws Refusal {
		for (int i = 0; i < a.orders.size(); i++) {
			Order o = (Order) a.orders.get(i);
			if (o.serial.equals(serial)) {
				if (!"已报".equals(o.status)) {
					throw new Refusal(3006, "该委托" + o.status + "，不能撤单");
				}
				o.status = "已撤";
				if ("B".equals(o.side)) {
					a.frozen[0] -= o.price * o.quantity;
				} else {
					((long[]) a.positions.get(o.code))[1] += o.quantity;
				}
				return;
			}
		}
		throw new Refusal(3007, "委托不存在");
	}

	/**
	 * 302: one row for each currency the account has, in the order RMB, USD, HKD.
	 */
	private void money(Account a, DataOutputStream out) throws IOException {
		String[] names = { "人民币", "美元", "港币" };
		List rows = new ArrayList();
		for (int c = 0; c < 3; c++) {
			if (a.currencies[c]) {
				double stock = 0;
				for (Object key : a.positions.keySet()) {
					StockData s = (StockData) stocks.get(key);
					stock += c == 0 && s != null ? s.price * ((long[]) a.positions.get(key))[0] : 0;
				}
				rows.add(new String[] { names[c], money(a.money[c]), money(a.money[c] - a.frozen[c]), money(a.frozen[c]),
						money(stock), money(a.money[c] + stock) });
			}
		}
		query(out, true, "", "币种:|资金余额:|可用资金:|冻结资金:|股票市值:|总资产:", rows);
	}

	/**
	 * 306 today's trades, 307 trades in a date range; header code|side|order|price|quantity.
	 */
	private void trades(Account a, Request r, DataOutputStream out) throws IOException {
		String today = now("yyyyMMdd");
		String from = r.command == 306 ? today : r.field("strdate:");
		String to = r.command == 306 ? today : r.field("enddate:");
		String code = r.field("stkcode:");
		List rows = new ArrayList();
		for (int i = 0; i < a.trades.size(); i++) {
			String[] t = (String[]) a.trades.get(i); // date, time, code, side, price, quantity, order
			StockData s = (StockData) stocks.get(t[2]);
			if (t[0].compareTo(from) >= 0 && t[0].compareTo(to) <= 0 && (code.length() == 0 || code.equals(t[2]))) {
				rows.add(new String[] { t[2], s == null ? "" : s.name, "B".equals(t[3]) ? "买入" : "卖出", t[4], t[5],
						money(Double.parseDouble(t[4]) * Long.parseLong(t[5])), t[6], t[0] + " " + t[1] });
			}
		}
		query(out, r.command == 306, "0|2|6|3|4|", "证券代码:|证券名称:|买卖:|成交价格:|成交数量:|成交金额:|委托号:|成交时间:", rows);
	}

	/**
	 * 401: bank to securities (trantype 0) or back (1); checks both passwords and the balance. The
	 * reply is read down: one title per row.
	 */
	private void transfer(Account a, String param, DataOutputStream out) throws IOException, Refusal {
		Map p = new LinkedHashMap();
		String[] pairs = param.split("\\|");
		for (int i = 0; i < pairs.length; i++) {
			int index = pairs[i].indexOf('=');
			p.put(pairs[i].substring(0, index), pairs[i].substring(index + 1));
		}
		String[] bank = null;
		for (int i = 0; i < a.banks.size(); i++) {
			String[] b = (String[]) a.banks.get(i);
			if (b[0].equals(p.get("bankcode"))) {
				bank = b;
			}
		}
		if (bank == null) {
			throw new Refusal(4001, "银行不存在");
		}
		if (!bank[5].equals(p.get("bankpwd")) || !a.password.equals(p.get("fundpwd"))) {
			throw new Refusal(4002, "银行密码或资金密码错误");
		}
		double amount;
		try {
			amount = Double.parseDouble((String) p.get("tranamt"));
		} catch (NumberFormatException e) {
			throw new Refusal(4003, "转账金额错误");
		}
		int currency = Integer.parseInt(bank[2]);
		boolean in = "0".equals(p.get("trantype"));
		double from = in ? Double.parseDouble(bank[6]) : a.money[currency] - a.frozen[currency];
		if (amount <= 0 || amount > from) {
			throw new Refusal(4004, in ? "银行余额不足" : "可取资金不足");
		}
		bank[6] = money(Double.parseDouble(bank[6]) + (in ? -amount : amount));
		a.money[currency] += in ? amount : -amount;
		String number = String.valueOf(++serial);
		a.transfers.add(new String[] { number, now("yyyy-MM-dd HH:mm:ss"), in ? "银行转证券" : "证券转银行", money(amount),
				new String[] { "人民币", "美元", "港币" }[currency], "成功" });
		byte[] text = utf8("3|1|\r\n流水号|结果|金额\r\n" + number + "\r\n转账成功\r\n" + money(amount) + "\r\n");
		out.write(utf8(pad(text.length, 4)));
		out.write(text);
	}

	/**
	 * Q-reply: status "000", 4-digit length, then the header line (count and length, the order
	 * given by countFirst, then the column indexes), the title line and the rows.
	 */
	private static void query(DataOutputStream out, boolean countFirst, String indexes, String titles, List rows)
			throws IOException {
		StringBuffer data = new StringBuffer(titles).append("\r\n");
		for (int i = 0; i < rows.size(); i++) {
			data.append(join((String[]) rows.get(i))).append("\r\n");
		}
		int length = utf8(data.toString()).length;
		String head = countFirst ? rows.size() + "|" + length : length + "|" + rows.size();
		byte[] text = utf8(head + "|" + indexes + "\r\n" + data);
		out.write(utf8("000" + pad(text.length, 4)));
		out.write(text);
	}

	/**
	 * T-table: 4-digit length, "rows|columns|", the title line and the rows.
	 */
	private static void table(DataOutputStream out, String titles, List rows) throws IOException {
		StringBuffer data = new StringBuffer(rows.size() + "|" + titles.split("\\|").length + "|\r\n" + titles + "\r\n");
		for (int i = 0; i < rows.size(); i++) {
			data.append(join((String[]) rows.get(i))).append("\r\n");
		}
		byte[] text = utf8(data.toString());
		out.write(utf8(pad(text.length, 4)));
		out.write(text);
	}

	private static String join(String[] cells) {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < cells.length; i++) {
			line.append(i == 0 ? "" : "|").append(cells[i]);
		}
		return line.toString();
	}

	private static void text(DataOutputStream out, String value) throws IOException {
		byte[] bytes = utf8(value);
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	/**
	 * Exactly width bytes of UTF-8, space padded, cut only between characters.
	 */
	private static byte[] fixed(String value, int width) throws IOException {
		while (utf8(value).length > width) {
			value = value.substring(0, value.length() - 1);
		}
		byte[] bytes = Arrays.copyOf(utf8(value), width);
		Arrays.fill(bytes, utf8(value).length, width, (byte) ' ');
		return bytes;
	}

	private static byte[] utf8(String value) throws IOException {
		return value.getBytes("UTF-8");
	}

	private static String pad(int value, int width) {
		return String.format("%0" + width + "d", value);
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static byte[] md5(byte[] data, int length) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data, 0, length);
			return digest.digest();
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}
}
