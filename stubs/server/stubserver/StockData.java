/*
 * Market data of the replacement servers (ApiServer, QuoteServer), read from /stocks.txt (stubs/data): one stock or
 * index a line, columns split on spaces, format in the file's comment line. Made-up data, not real quotes.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StockData {
	public final String code, name, pinyin, type;
	public final double prevClose, price, amount;
	public final long volume;
	private static Map<String, StockData> all;

	private StockData(String[] f) {
		code = f[0];
		name = f[1];
		pinyin = f[2];
		type = f[3];
		prevClose = Double.parseDouble(f[4]);
		price = Double.parseDouble(f[5]);
		volume = Long.parseLong(f[6]);
		amount = Double.parseDouble(f[7]);
	}

	/** All rows by code, in file order. */
	public static synchronized Map<String, StockData> all() {
		if (all == null) {
			all = new LinkedHashMap<>();
			for (String line : lines("/stocks.txt")) {
				StockData s = new StockData(line.split("\\s+"));
				all.put(s.code, s);
			}
		}
		return all;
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
