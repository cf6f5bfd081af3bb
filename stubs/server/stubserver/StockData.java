/*
 * Market data of the replacement servers (ApiServer, QuoteServer), read from /stocks.txt (stubs/data): one stock or
 * index a line, a plate (board) a line and the trading day, columns split on spaces, formats in the file's comment
 * lines. Made-up data, not real quotes.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StockData {
	public final String code, name, pinyin, type, exRights;
	public final double prevClose, price, amount, volatility, floatShares, eps;
	public final long volume;
	public final List<String> boards;
	private static Map<String, StockData> all;
	private static final Map<String, String[]> plates = new LinkedHashMap<>();
	private static String day;

	private StockData(String[] f) {
		code = f[0];
		name = f[1];
		pinyin = f[2];
		type = f[3];
		prevClose = Double.parseDouble(f[4]);
		price = Double.parseDouble(f[5]);
		volume = Long.parseLong(f[6]);
		amount = Double.parseDouble(f[7]);
		volatility = Double.parseDouble(f[8]);
		floatShares = Double.parseDouble(f[9]);
		eps = Double.parseDouble(f[10]);
		boards = Arrays.asList(f[11].split(","));
		exRights = f[12];
	}

	/** All rows by code, in file order. */
	public static synchronized Map<String, StockData> all() {
		if (all == null) {
			all = new LinkedHashMap<>();
			for (String line : lines("/stocks.txt")) {
				String[] f = line.split("\\s+");
				if ("day".equals(f[0])) day = f[1];
				else if (f[0].startsWith("pl")) plates.put(f[0], f);
				else all.put(f[0], new StockData(f));
			}
		}
		return all;
	}

	/** The plates by code, each its split line: code, name, pinyin, type, member codes. */
	public static Map<String, String[]> plates() {
		all();
		return plates;
	}

	/** The trading day of the prices, yyyyMMdd. */
	public static String day() {
		all();
		return day;
	}

	public static StockData get(String code) {
		return all().get(code);
	}

	public String market() {
		return code.substring(0, 2);
	}

	/** Change against the previous close, in percent. */
	public double change() {
		return (price - prevClose) / prevClose * 100;
	}

	/** The lines of a classpath resource, without blank lines and '#' comment lines. */
	static List<String> lines(String resource) {
		List<String> lines = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				StockData.class.getResourceAsStream(resource), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.isBlank() && !line.startsWith("#")) lines.add(line.trim());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return lines;
	}
}
