/*
 * Replacement for the app's quote server, which can't be had. Plain JDK ServerSocket on 127.0.0.1:8090
 * (HostConfig.dispatchPort), speaking the frames that com.zenlato.net.StockProtocol builds and parses, as the comment of
 * com.zenlato.net.StockGroupModel lays them out: request [u16 length][u16 N][N sub-requests, each [u16 length][2-byte
 * function code]...], reply [u16 N] then N x [u32 length][payload]. Function codes: qt quotes, rk rank lists and plate
 * members, pl plates, kl K-lines, mn minute chart, dt trade ticks, bg big orders, dp price table, mf money flow.
 * All is computed from stocks.txt (StockData) and the request: each stock's weekdays up to the file's day are drawn
 * minute by minute from its volatility (seeded by code and date) so that the day ends at the file's prices and volume,
 * the day's ticks split its minutes, and bars, ranks and plate figures are aggregated from those.
 */
package stubserver;

import com.zenlato.net.config.HostConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;

public final class QuoteServer {
	/** Weekdays drawn per stock, and minute points a day: 0 = 9:30, 120 = 11:30, 121 = 13:01, 240 = 15:00. */
	static final int DAYS = 250, POINTS = 241;
	static final List<String> QUOTE_KEYS = Arrays.asList("last", "pchg", "pcr", "pcls", "open", "high", "low", "vl", "to", "sw", "chr", "per");
	static final List<String> PLATE_KEYS = Arrays.asList("upr", "sw", "chr", "per", "prc", "vl", "to", "up", "down", "noch", "pcr");
	private static final Map<String, List<Day>> series = new HashMap<>();
	private static boolean started;

	public static synchronized void start() {
		if (!started) started = Servers.listen(HostConfig.dispatchPort, QuoteServer::serve);
	}

	private static void serve(Socket socket) {
		try (socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			while (true) {
				byte[] request = new byte[in.readUnsignedShort() - 4];
				int n = in.readUnsignedShort();
				in.readFully(request);
				out.writeShort(n);
				for (int i = 0, at = 0; i < n; i++) {
					int length = ByteBuffer.wrap(request, at, 2).getShort() & 0xffff;
					byte[] reply = answer(Arrays.copyOfRange(request, at, at + length));
					at += length;
					out.writeInt(reply.length);
					out.write(reply);
				}
				out.flush();
			}
		} catch (IOException e) {
			// the client closed the connection
		}
	}

	/** The reply to one sub-request. */
	static byte[] answer(byte[] q) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(q);
		String function = text(q, 2, 2);
		StockData s = StockData.get(text(q, 8, 8));
		if (s == null && !"qt rk pl".contains(function)) return new byte[34]; // no such stock: headers only, no rows
		Out o = new Out();
		switch (function) {
		case "qt": {
			String marker = text(q, 6, 2);
			String fields = new String(q, 8, "04 08 12 ll 20".indexOf(marker) / 3 * 4 + 4, StandardCharsets.ISO_8859_1);
			List<Quote> quotes = new ArrayList<>();
			for (int i = 0, at = 12 + fields.length(); i < (q[9 + fields.length()] & 0xff); i++, at += 8) {
				StockData x = StockData.get(text(q, at, 8));
				if (x != null) quotes.add(new Quote(x));
			}
			return records(marker, fields, quotes);
		}
		case "rk": {
			String market = text(q, 10, 2), group = text(q, 12, 6);
			String[] plate = StockData.plates().get("pl" + group);
			List<String> members = q[6] != 'P' ? null : Arrays.asList(plate == null ? new String[0] : plate[4].split(","));
			List<Quote> quotes = new ArrayList<>();
			for (StockData x : StockData.all().values()) {
				if (members != null ? members.contains(x.code) : (market.isEmpty() || "hs".equals(market) || x.market().equals(market))
						&& (group.isEmpty() || x.boards.contains(group))) quotes.add(new Quote(x));
			}
			return records("08", "01236---", page(quotes, QUOTE_KEYS, text(q, 18, 4), q[26] == 'D', b.getShort(22), b.getShort(24), x -> x.s.code, x -> x.values));
		}
		case "pl": {
			String type = text(q, 6, 2);
			List<double[]> plates = new ArrayList<>();
			List<String> codes = new ArrayList<>(StockData.plates().keySet());
			for (String[] p : StockData.plates().values()) {
				if ("al".equals(type) || p[3].equals(type)) plates.add(plate(p));
			}
			int count = q[17] & 0xff, from = (q[16] & 0xff) * count;
			plates = page(plates, PLATE_KEYS, text(q, 12, 4), q[18] == 'D', from, from + count, p -> codes.get((int) p[11]), p -> p);
			o.write(q, 6, 2);
			o.write(q, 8, 2);
			o.write(q, 12, 2);
			o.writeInt(Integer.parseInt(StockData.day()));
			o.writeInt(Integer.parseInt(StockData.day()));
			o.writeInt(0);
			o.writeByte(plates.size());
			o.write(new byte[3]);
			for (double[] p : plates) {
				o.writeBytes(codes.get((int) p[11]));
				for (int i = 0; i < 11; i++) o.writeInt((int) Math.round(i < 5 || i == 10 ? p[i] * 1000 : p[i]));
			}
			return o.bytes();
		}
		case "kl": {
			String period = text(q, 4, 2);
			int end = b.getInt(20), count = b.getShort(24);
			List<double[]> bars = new ArrayList<>();
			for (double[] bar : bars(s, period, "fq".equals(text(q, 6, 2)))) {
				if (period.matches("\\d\\d") || bar[6] <= end) bars.add(bar);
			}
			bars = bars.subList(Math.max(0, bars.size() - count), bars.size());
			int volumeScale = 0, amountScale = 0;
			for (double[] bar : bars) {
				while (bar[4] / Math.pow(100, volumeScale) > Integer.MAX_VALUE) volumeScale++;
				while (bar[5] / Math.pow(100, amountScale) > Integer.MAX_VALUE) amountScale++;
			}
			o.writeBytes("kl");
			o.write(q, 4, 12);
			o.writeShort(bars.size());
			o.writeByte(volumeScale * 10 + amountScale);
			o.writeByte(0);
			for (double[] bar : bars) {
				for (int i = 0; i < 4; i++) o.price(bar[i]);
				o.writeInt((int) Math.round(bar[4] / Math.pow(100, volumeScale)));
				o.writeInt((int) Math.round(bar[5] / Math.pow(100, amountScale)));
				o.writeInt((int) bar[6]);
			}
			List<String> events = new ArrayList<>();
			exRights(s).forEach((date, e) -> events.add(date + "_" + e[2]));
			byte[] marks = String.join("|", events).getBytes(StandardCharsets.UTF_8);
			o.writeShort(marks.length);
			o.writeShort(0);
			o.write(marks);
			return o.bytes();
		}
		case "mn": {
			Day d = days(s).get(DAYS - 1);
			o.writeBytes("mn");
			o.write(q, 4, 12);
			o.writeShort(POINTS + 1);
			o.writeShort(0);
			o.price(s.prevClose);
			o.writeInt(0);
			long volume = 0;
			for (int i = 0; i < POINTS; i++) {
				o.price(d.raw[i]);
				o.writeInt((int) (volume += d.lots[i]));
			}
			return o.bytes();
		}
		case "dt":
		case "bg": {
			Quote x = new Quote(s);
			List<Tick> ticks = new ArrayList<>();
			for (Tick t : x.ticks) {
				if ("dt".equals(function) ? t.time >= b.getInt(20) : t.amount() >= 2 * x.averageTick) ticks.add(t);
			}
			if ("bg".equals(function)) ticks = ticks.subList(Math.max(0, ticks.size() - b.getShort(16)), ticks.size());
			o.header(q, 22);
			for (Tick t : ticks) {
				o.writeBytes(x.format(t.price) + "_" + t.lots + ("bg".equals(function) ? "_" + Math.round(t.amount()) : "") + "_" + t.side
						+ String.format(Locale.ROOT, "_%02d:%02d:%02d\n", t.time / 10000, t.time / 100 % 100, t.time % 100));
			}
			return o.bytes();
		}
		case "dp": {
			Quote x = new Quote(s);
			Map<Double, long[]> table = new TreeMap<>(Comparator.reverseOrder());
			for (Tick t : x.ticks) {
				long[] row = table.computeIfAbsent(t.price, p -> new long[3]);
				if (t.side != 'M') row[t.side == 'B' ? 0 : 1] += t.lots;
				row[2]++;
			}
			o.header(q, 18);
			for (Map.Entry<Double, long[]> row : table.entrySet()) {
				o.writeBytes(x.format(row.getKey()) + "_" + row.getValue()[0] + "_" + row.getValue()[1] + "_" + row.getValue()[2] + "\n");
			}
			return o.bytes();
		}
		case "mf": {
			Quote x = new Quote(s);
			long[] flow = new long[6]; // large, middle, small orders: in, out (yuan)
			for (Tick t : x.ticks) {
				int size = t.amount() >= 2 * x.averageTick ? 0 : t.amount() >= x.averageTick / 2 ? 2 : 4;
				if (t.side != 'M') flow[size + (t.side == 'B' ? 0 : 1)] += Math.round(t.amount());
			}
			o.header(q, 14);
			o.writeBytes(Arrays.stream(flow).mapToObj(String::valueOf).reduce((a, c) -> a + "_" + c).get());
			return o.bytes();
		}
		default:
			return new byte[0];
		}
	}

	/** Quote records in the fields asked for ('-' none): the layout of qt and rk replies. */
	static byte[] records(String marker, String fields, List<Quote> quotes) throws IOException {
		Out o = new Out();
		o.writeBytes(marker);
		o.writeInt(0);
		o.writeBytes(fields);
		o.writeByte('L');
		o.writeByte(quotes.size());
		o.writeShort(0);
		for (Quote x : quotes) {
			o.writeBytes(x.s.code);
			for (char field : fields.toCharArray()) x.write(o, field);
		}
		return o.bytes();
	}

	/** Rows [from, to) of the list sorted by the field (its place in keys; any other: by code), 'D' descending. */
	static <T> List<T> page(List<T> rows, List<String> keys, String field, boolean descending, int from, int to,
			Function<T, String> code, Function<T, double[]> values) {
		int key = keys.indexOf(field);
		Comparator<T> order = Comparator.comparingDouble((T row) -> key < 0 ? 0 : values.apply(row)[key]).thenComparing(code);
		rows.sort(descending ? order.reversed() : order);
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.max(Math.min(to, rows.size()), Math.min(from, rows.size()))));
	}

	/** A plate's figures from its members' quotes, in the order of PLATE_KEYS, then its place in the file. */
	static double[] plate(String[] p) {
		double[] v = new double[12];
		double n = 0, cap = 0, before = 0, high = 0, low = 0, shares = 0, earnings = 0;
		for (String code : p[4].split(",")) {
			Quote x = new Quote(StockData.get(code));
			double f = x.s.floatShares;
			n++;
			cap += x.last * f;
			before += x.s.prevClose * f;
			high += x.high * f;
			low += x.low * f;
			shares += f;
			earnings += x.s.eps * f;
			v[5] += x.lots;
			v[6] += x.s.amount;
			v[x.last > x.s.prevClose ? 7 : x.last < x.s.prevClose ? 8 : 9]++;
		}
		v[0] = v[7] / n * 100;
		v[1] = (high - low) / before * 100;
		v[2] = v[5] * 100 / shares * 100;
		v[3] = earnings > 0 ? cap / earnings : 0;
		v[4] = v[6] / v[5] / 100;
		v[6] /= 10000;
		v[10] = (cap / before - 1) * 100;
		v[11] = new ArrayList<>(StockData.plates().keySet()).indexOf(p[0]);
		return v;
	}

	/** Bars of a period: dk wk mk (date-stamped, forward-adjusted or not), 05 30 60 (minutes since 2011-01-01). */
	static List<double[]> bars(StockData s, String period, boolean adjusted) {
		List<double[]> bars = new ArrayList<>();
		for (Day d : days(s)) {
			if (period.matches("\\d\\d")) {
				int minutes = Integer.parseInt(period);
				long day = LocalDate.of(2011, 1, 1).until(date(d.date), ChronoUnit.DAYS) * 1440;
				for (int end = minutes; end < POINTS; end += minutes) {
					bars.add(d.bar(end == minutes ? 0 : end - minutes + 1, end, false, day + clock(end)));
				}
				continue;
			}
			double[] bar = d.bar(0, POINTS - 1, adjusted, d.date);
			double[] last = bars.isEmpty() ? null : bars.get(bars.size() - 1);
			if (last != null && ("wk".equals(period) && Math.floorDiv(date(d.date).toEpochDay() + 3, 7) == Math.floorDiv(date((int) last[6]).toEpochDay() + 3, 7)
					|| "mk".equals(period) && d.date / 100 == (int) last[6] / 100)) {
				last[1] = Math.max(last[1], bar[1]);
				last[2] = Math.min(last[2], bar[2]);
				last[3] = bar[3];
				last[4] += bar[4];
				last[5] += bar[5];
				last[6] = bar[6];
			} else {
				bars.add(bar);
			}
		}
		return bars;
	}

	/** A stock's weekdays up to the file's day, oldest first (drawn once). */
	static synchronized List<Day> days(StockData s) {
		List<Day> days = series.get(s.code);
		if (days != null) return days;
		days = new ArrayList<>();
		for (LocalDate date = date(Integer.parseInt(StockData.day())); days.size() < DAYS; date = date.minusDays(1)) {
			if (date.getDayOfWeek().getValue() < 6) days.add(0, new Day(Integer.parseInt(date.format(DateTimeFormatter.BASIC_ISO_DATE))));
		}
		double tick = tick(s), sigma = s.volatility / 100, close = s.price, previous = s.prevClose, scale = 0;
		for (int i = DAYS - 1; i >= 0; i--) {
			Day d = days.get(i);
			Random r = new Random(Objects.hash(s.code, d.date));
			d.draw(r, previous, close, i == DAYS - 1 ? s.volume / 100 : Math.round(s.volume / 100 * Math.exp(0.3 * gauss(r))), sigma, tick);
			// prices before an ex-rights date: forward-adjusted price x (1 + bonus/10) + cash/10, latest event first
			double factor = 1, cash = 0;
			for (Map.Entry<Integer, String[]> e : exRights(s).descendingMap().entrySet()) {
				if (e.getKey() <= d.date) continue;
				factor *= 1 + Double.parseDouble(e.getValue()[0]) / 10;
				cash = cash * (1 + Double.parseDouble(e.getValue()[0]) / 10) + Double.parseDouble(e.getValue()[1]) / 10;
			}
			double amount = 0;
			for (int k = 0; k < POINTS; k++) {
				d.raw[k] = round(d.adjusted[k] * factor + cash, tick);
				amount += d.lots[k] * 100 * d.raw[k];
			}
			d.scale = scale = i == DAYS - 1 ? s.amount / amount : scale;
			close = previous;
			previous = round(close / (1 + sigma * gauss(r)), tick);
		}
		series.put(s.code, days);
		return days;
	}

	/** Ex-rights events by date: bonus shares and cash per 10 shares, and the mark's text. */
	static TreeMap<Integer, String[]> exRights(StockData s) {
		TreeMap<Integer, String[]> events = new TreeMap<>();
		for (String e : s.exRights.split(",")) {
			String[] f = e.split(":");
			if (f.length < 3) continue;
			String text = "10" + (Double.parseDouble(f[1]) > 0 ? "送" + f[1] + "股" : "") + (Double.parseDouble(f[2]) > 0 ? "派" + f[2] + "元" : "");
			events.put(Integer.valueOf(f[0]), new String[] {f[1], f[2], text});
		}
		return events;
	}

	/** One weekday of a stock: prices and volumes (lots) of its 241 minute points. */
	static final class Day {
		final int date;
		final double[] adjusted = new double[POINTS], raw = new double[POINTS];
		final long[] lots = new long[POINTS];
		double scale; // amounts are lots x 100 x price x scale: the file's amount over the one drawn for its day

		Day(int date) {
			this.date = date;
		}

		/** A random walk from the open to the close, and a U-shaped spread of the day's volume. */
		void draw(Random r, double previous, double close, long volume, double sigma, double tick) {
			double open = round(previous * (1 + 0.3 * sigma * gauss(r)), tick), weights = 0;
			double[] walk = new double[POINTS], weight = new double[POINTS];
			for (int k = 1; k < POINTS; k++) walk[k] = walk[k - 1] + gauss(r) * sigma * close / Math.sqrt(POINTS - 1);
			for (int k = 0; k < POINTS; k++) {
				double part = (double) k / (POINTS - 1);
				adjusted[k] = round(open + (close - open) * part + walk[k] - walk[POINTS - 1] * part, tick);
				weights += weight[k] = (1 + 8 * (part - 0.5) * (part - 0.5)) * Math.exp(0.5 * gauss(r));
			}
			double sum = 0;
			for (int k = 0; k < POINTS; k++) {
				long before = Math.round(volume * sum / weights);
				lots[k] = Math.round(volume * (sum += weight[k]) / weights) - before;
			}
		}

		/** open, high, low, close, volume (lots), amount (yuan), time of points from..to. */
		double[] bar(int from, int to, boolean adjustedPrices, long time) {
			double[] p = adjustedPrices ? adjusted : raw;
			double[] bar = {p[from], p[from], p[from], p[to], 0, 0, time};
			for (int k = from; k <= to; k++) {
				bar[1] = Math.max(bar[1], p[k]);
				bar[2] = Math.min(bar[2], p[k]);
				bar[4] += lots[k];
				bar[5] += lots[k] * 100 * raw[k] * scale;
			}
			return bar;
		}
	}

	/** One trade of the file's day. */
	static final class Tick {
		final int time; // HHmmss
		final double price;
		final long lots;
		final char side; // B buy, S sell, M neither (tick rule: up B, down S, level as before)

		Tick(int time, double price, long lots, char side) {
			this.time = time;
			this.price = price;
			this.lots = lots;
			this.side = side;
		}

		double amount() {
			return lots * 100 * price;
		}
	}

	/** A stock's file day as the quote shows it, with its ticks (one to four a minute). */
	static final class Quote {
		final StockData s;
		final Day d;
		final double open, high, low, last, lots, tick;
		final double[] values;
		final List<Tick> ticks = new ArrayList<>();
		long outer, inner;
		double averageTick;

		Quote(StockData s) {
			this.s = s;
			List<Day> days = days(s);
			d = days.get(days.size() - 1);
			double[] bar = d.bar(0, POINTS - 1, false, 0);
			open = bar[0];
			high = bar[1];
			low = bar[2];
			last = bar[3];
			lots = bar[4];
			tick = tick(s);
			Random r = new Random(Objects.hash(s.code, "ticks"));
			char side = 'M';
			for (int k = 0; k < POINTS; k++) {
				long left = d.lots[k];
				int n = (int) Math.min(left, 1 + r.nextInt(4)), second = (clock(k) - (k == 0 ? 0 : 1)) * 60;
				for (int j = 0; j < n; j++) {
					long part = j == n - 1 ? left : Math.max(1, Math.min(left - (n - j - 1), Math.round(left * 2 * r.nextDouble() / (n - j))));
					left -= part;
					double price = k == 0 ? d.raw[0] : round(d.raw[k - 1] + (d.raw[k] - d.raw[k - 1]) * (j + 1) / n, tick);
					Tick previous = ticks.isEmpty() ? null : ticks.get(ticks.size() - 1);
					side = previous == null ? 'M' : price > previous.price ? 'B' : price < previous.price ? 'S' : side;
					int at = second + (k == 0 ? 0 : (j + 1) * 60 / (n + 1));
					ticks.add(new Tick(at / 3600 * 10000 + at / 60 % 60 * 100 + at % 60, price, part, side));
					if (side == 'B') outer += part;
					if (side == 'S') inner += part;
					averageTick += price * part * 100;
				}
			}
			averageTick /= ticks.size();
			double pre = s.prevClose;
			values = new double[] {last, last - pre, (last - pre) / pre * 100, pre, open, high, low, lots, s.amount, (high - low) / pre * 100,
					turnover(), s.eps > 0 ? last / s.eps : 0};
		}

		double turnover() {
			return s.floatShares > 0 ? lots * 100 / s.floatShares * 100 : 0;
		}

		String format(double price) {
			return String.format(Locale.ROOT, tick < 0.01 ? "%.3f" : "%.2f", price);
		}

		/** A field group of StockGroupModel's quote record. */
		void write(Out o, char field) throws IOException {
			switch (field) {
			case '0': o.price(last); o.price(values[1]); break;
			case '1': o.price(s.prevClose); o.price(open); break;
			case '2': o.price(high); o.price(low); break;
			case '3': o.writeInt((int) lots); o.writeInt((int) Math.round(s.amount / 10000)); break;
			case '4': {
				// five bids from the last price down, five asks above it, sizes around the average trade
				Random r = new Random(Objects.hash(s.code, "book"));
				for (int i = 0; i < 10; i++) {
					o.price(round(last + (i < 5 ? -i : i - 4) * tick, tick));
					o.writeInt((int) Math.round(averageTick / last / 100 * (0.2 + 2 * r.nextDouble())));
				}
				break;
			}
			case '5': o.writeInt(d.date); o.writeInt(clock(POINTS - 1) / 60 * 10000 + clock(POINTS - 1) % 60 * 100); break;
			case '6': o.price(values[10]); o.price(values[11]); break;
			case '7': o.writeInt(100); o.writeInt(0); break;
			case '8': o.writeInt((int) outer); o.writeInt((int) inner); break;
			default: break;
			}
		}
	}

	/** Big-endian writer of a reply; writeBytes takes ASCII text. */
	static final class Out extends DataOutputStream {
		Out() {
			super(new ByteArrayOutputStream());
		}

		void price(double value) throws IOException {
			writeInt((int) Math.round(value * 1000));
		}

		/** The function code and the stock code of a request, at 2 and 6, zero-padded to the size of the reply's header. */
		void header(byte[] q, int size) throws IOException {
			write(q, 2, 2);
			writeInt(0);
			write(q, 8, 8);
			write(new byte[size - 14]);
		}

		byte[] bytes() {
			return ((ByteArrayOutputStream) out).toByteArray();
		}
	}

	/** The time of a minute point, in minutes of the day. */
	static int clock(int point) {
		return point <= 120 ? 9 * 60 + 30 + point : 13 * 60 + point - 120;
	}

	static double tick(StockData s) {
		return "jj".equals(s.type) ? 0.001 : 0.01;
	}

	static double round(double price, double tick) {
		return Math.round(price / tick) * tick;
	}

	static double gauss(Random r) {
		return Math.max(-3, Math.min(3, r.nextGaussian()));
	}

	static LocalDate date(int yyyyMMdd) {
		return LocalDate.of(yyyyMMdd / 10000, yyyyMMdd / 100 % 100, yyyyMMdd % 100);
	}

	/** ASCII bytes of a request without the zero padding. */
	static String text(byte[] q, int from, int length) {
		return from + length > q.length ? "" : new String(q, from, length, StandardCharsets.ISO_8859_1).replace("\0", "").trim();
	}
}
