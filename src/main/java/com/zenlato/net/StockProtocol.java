/*
 * Builds binary request packets for a stock-quote server, sends them through
 * StockGroupModel.Gateway.request, and decodes the byte replies into quote, order-book,
 * minute-chart, K-line, ranking, sector-detail, trade-list and money-flow objects. Each builder
 * writes a 2-byte big-endian length, a 2-letter function tag and fixed-offset fields, and
 * concatPackets wraps one or more such packets behind a total length and packet count. Callers get
 * element i of the reply array back as the answer to the i-th packet they sent, so the order of
 * packets in a request fixes which parser is applied to which element. Integer prices arrive
 * multiplied by 1000 and are divided back before formatting. Quote replies carry a field-code
 * string, and parseRecords walks each record field by field by those codes, after which
 * toConfigRecords or toRankRecords copies the parsed fields by position into record objects.
 */
package com.zenlato.net;

import android.content.Context;

import com.zenlato.i.ConfigRecord;
import com.zenlato.i.ReportRecord;
import com.zenlato.i.PageLoader;
import com.zenlato.i.PlateItem;
import com.zenlato.i.DetailRecord;
import com.zenlato.i.DetailInfo;
import com.zenlato.common.view.model.ListItem;
import com.zenlato.common.view.model.MinViewData;
import com.zenlato.model.quote.TradeDetail;
import com.zenlato.model.quote.PriceVolumeRecord;
import com.zenlato.data.stock.MinutePoint;
import com.zenlato.model.quote.MoneyFlowRecord;
import com.zenlato.model.quote.BigTrade;
import com.zenlato.data.stock.quote.QuoteAmount;
import com.zenlato.data.stock.quote.QuoteBatch;
import com.zenlato.data.stock.quote.QuoteBook;
import com.zenlato.data.stock.quote.QuoteChange;
import com.zenlato.data.stock.quote.QuoteCount;
import com.zenlato.data.stock.quote.QuoteIndex;
import com.zenlato.data.stock.quote.QuoteLevel;
import com.zenlato.data.stock.quote.QuoteLot;
import com.zenlato.data.stock.quote.QuotePrice;
import com.zenlato.data.stock.quote.QuoteRate;
import com.zenlato.data.stock.quote.QuoteScale;
import com.zenlato.data.stock.quote.QuoteSnapshot;
import com.zenlato.data.stock.quote.QuoteSpread;
import com.zenlato.data.stock.quote.QuoteTally;
import com.zenlato.data.stock.quote.QuoteTrade;
import com.zenlato.data.stock.quote.QuoteTurnover;
import com.zenlato.data.stock.quote.QuoteVolume;
import com.zenlato.data.stock.quote.QuoteWeight;
import com.zenlato.data.stock.quote.StockQuote;
import com.zenlato.graphic.axis.AxisRange;
import com.zenlato.ui.Formats;
import com.zenlato.ui.TrendColor;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StockProtocol {

	/**
	 * Shared formatter with at least one integer digit and exactly two fraction digits, so 0.5
	 * prints as "0.50" and 12.3 as "12.30"; used for most scaled prices and ratios in this class.
	 */
	private static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00");

	/**
	 * Three-fraction-digit formatter used only by formatValue when Formats.isFund accepts the
	 * field setting, so 10.5 prints as "10.500" instead of "10.50".
	 */
	private static DecimalFormat threeDecimalFormat = new DecimalFormat("#0.000");

	/**
	 * Turns minute-based K-line times into a digit-only timestamp, so 2011-01-01 01:30 becomes
	 * "201101010130"; parseKlineList also matches marker keys against these strings.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");

	// 行情请求所要的字段: 两字节的字段数标记("04" "08" "12" "ll" "20" 依次为 4 8 12 16 20 个)与各字段组代码, '-' 为空位
	private static final byte[] QUOTE_MARKET = {'1', '2'};
	/**
	 * Twelve codes, matching the "12" tag in QUOTE_MARKET; the nine real codes precede the three
	 * '-' placeholders, which keeps positions in toConfigRecords aligned because placeholders add
	 * no parsed field. recordLength gives 8 + 4*8 + 80 + 4*8 = 152 bytes per record for this set.
	 */
	private static final byte[] QUOTE_FIELDS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '-', '-', '-'};
	/**
	 * Four-code variant tagged "04"; with codes '0' to '3' each record is 8 + 4*8 = 40 bytes long.
	 */
	private static final byte[] LIST_MARKET = {'0', '4'};
	private static final byte[] LIST_FIELDS = {'0', '1', '2', '3'};

	/**
	 * Decodes a minute-chart reply into MinViewData: the opening point comes from the header, then
	 * up to pointCount - 2 price/volume pairs follow, and the price and volume axis ranges are
	 * widened to fit every point.
	 */
	private static MinViewData parseMinChart(byte[] resultData) {
		MinViewData minData = new MinViewData();
		// 设置股票代码
		byte[] code = new byte[8];
		// Header layout read here: bytes 6-13 hold the 8-byte code, 14-15 the point count, 18-21
		// the previous close, 26-29 the open and 30-33 the cumulative volume at the open, all
		// big-endian.
		System.arraycopy(resultData, 6, code, 0, 8);
		byte[] tmpPointCount = new byte[2];
		System.arraycopy(resultData, 14, tmpPointCount, 0, 2);
		byte[] tmpClosePrice = new byte[4];
		System.arraycopy(resultData, 18, tmpClosePrice, 0, 4);
		byte[] tmpOpenPrice = new byte[4];
		System.arraycopy(resultData, 26, tmpOpenPrice, 0, 4);
		byte[] tmpTotalVolume = new byte[4];
		System.arraycopy(resultData, 30, tmpTotalVolume, 0, 4);

		// 开盘时点数
		short pointCount = bytesToShort(tmpPointCount);
		// 收盘价格
		float fClosePrice = (float) bytesToInt(tmpClosePrice) / 1000;
		// 开盘价格
		float fOpenPrice = (float) bytesToInt(tmpOpenPrice) / 1000;
		// An open of zero is replaced by the previous close so the first point and the price range
		// never start at 0; e.g. close 10.000 and open 0 make the opening point 10.0.
		if (fOpenPrice == 0) {
			fOpenPrice = fClosePrice;
		}
		// 总成交量
		int totalVolume = bytesToInt(tmpTotalVolume);
		// The previous close feeds the later AxisRange.expand call, while the last price is set to
		// the open here; the points added afterwards do not change it in this method.
		minData.setCode(new String(code));
		minData.setPrevClose(fClosePrice);
		minData.setLastPrice(fOpenPrice);
		minData.setVolume(totalVolume);
		// The opening point carries the whole opening volume, and its minute stays at whatever
		// MinutePoint's constructor sets; loop points are numbered 1 onward.
		MinutePoint temp = new MinutePoint(fOpenPrice, totalVolume);
		minData.addPoint(temp);

		// Price range starts as the span between open and previous close, e.g. open 10.2 and close
		// 10.0 give min 10.0 and max 10.2, and each loop point can only widen it.
		float maxPrice = fOpenPrice > fClosePrice ? fOpenPrice : fClosePrice;
		float minPrice = fOpenPrice < fClosePrice ? fOpenPrice : fClosePrice;
		// Reply volumes are running totals, so this holds the previous total and each point stores
		// the difference from it.
		int accumulateVolume = totalVolume;

		int maxVolume = totalVolume;
		// Points begin right after the 34-byte header and take 8 bytes each: a 4-byte price times
		// 1000 and a 4-byte cumulative volume.
		int offset = 34;
		// Runs pointCount - 2 times, and stops early when fewer than 8 bytes remain; a count of 2
		// or less leaves only the opening point.
		for (int i = 0; i < pointCount - 2 && offset + 8 <= resultData.length; i++) {
			MinutePoint item = new MinutePoint();
			byte[] tmpPrice = new byte[4];
			System.arraycopy(resultData, offset, tmpPrice, 0, 4);
			offset += 4;
			byte[] tmpVolume = new byte[4];
			System.arraycopy(resultData, offset, tmpVolume, 0, 4);
			offset += 4;
			int price = bytesToInt(tmpPrice);
			int volume = bytesToInt(tmpVolume);

			// 成交量为累计值，取与上一点的差
			int addVolume = volume - accumulateVolume;

			// Example: a raw price of 10250 becomes 10.25 here and may widen the price range.
			float price_i = (float) price / 1000;
			item.price = price_i;
			item.volume = addVolume;
			// Minutes are numbered from 1 because the header point already stands for the open.
			item.minute = i + 1;
			minData.addPoint(item);
			maxPrice = maxPrice > price_i ? maxPrice : price_i;
			minPrice = minPrice < price_i ? minPrice : price_i;

			// The volume axis maximum covers both the opening volume and the largest per-minute
			// increment, e.g. totals 1000 then 1500 then 1600 give increments 500 and 100 and a
			// maximum of 1000.
			maxVolume = maxVolume > addVolume ? maxVolume : addVolume;
			// 最后一个点之前记录此前的累计成交量
			if (i == (pointCount - 3)) {
				// Runs only on the last loop iteration (i equals pointCount - 3), saving the
				// running total before the final point, e.g. 1500 in the example above; an early
				// stop on short data skips it.
				minData.setBaseVolume(accumulateVolume);
			}
			// Must follow the increment calculation so the next iteration subtracts this point's
			// total rather than the one before it.
			accumulateVolume = volume;
		}
		// 设置显示视图范围
		minData.priceRange.minX = 0;
		// Both axes span x from 0 to 242 regardless of how many points were read.
		minData.priceRange.maxX = 242;
		minData.priceRange.maxY = maxPrice;
		minData.priceRange.minY = minPrice;
		// The min/max found above go through AxisRange.expand with the previous close, and the
		// result replaces the range object.
		minData.priceRange = AxisRange.expand(minData.priceRange, fClosePrice);
		// The volume axis is anchored at 0, so increments that come out negative fall below the
		// visible range.
		minData.volumeRange.minY = 0;
		minData.volumeRange.maxY = maxVolume;
		minData.volumeRange.minX = 0;
		minData.volumeRange.maxX = 242;
		return minData;
	}

	/**
	 * Decodes a quote reply: a header with the field-code string and record count, then fixed-size
	 * records of an 8-byte stock code followed by one block per field code, each turned into a
	 * typed quote object added to a StockQuote in code order.
	 */
	private static QuoteBatch parseRecords(byte[] pcks, Map dictionary) {
		new StringBuilder("").append(pcks.length);

		QuoteBatch quote = new QuoteBatch();
		// Header bytes 0-1, 2-3 and 4-5 are stored as two-character strings; bytes 0-1 are the
		// count tag that decides how many field codes follow.
		quote.setMarket(new String(new char[] { (char) pcks[0],
				(char) pcks[1] }));
		quote.setPattern(new String(new char[] { (char) pcks[2],
				(char) pcks[3] }));
		quote.setVersion(new String(new char[] { (char) pcks[4],
				(char) pcks[5] }));

		int offset = 6;
		int count = 0;

		// Maps the count tag to the number of field-code bytes, e.g. "12" gives 12; any other tag
		// gives 0 codes, so records then hold only the 8-byte code.
		if ("04".equals(quote.getMarket())) {
			count = 4;
		} else if ("08".equals(quote.getMarket())) {
			count = 8;
		} else if ("12".equals(quote.getMarket())) {
			count = 12;
		} else if ("ll".equals(quote.getMarket())) {
			count = 16;
		} else if ("20".equals(quote.getMarket())) {
			count = 20;
		}

		// Field codes are read one byte per char starting at offset 6; this string also drives the
		// positional copy in toConfigRecords and toRankRecords.
		char[] charCodes = new char[count];

		for (int j = 0; j < charCodes.length; j++) {
			charCodes[j] = (char) pcks[offset];
			offset++;
		}

		quote.setCodes(new String(charCodes));
		// After the codes come a flag byte and a one-byte record count, then two bytes that are
		// skipped.
		quote.setFlag((char) pcks[offset++]);
		short tmpCount = (short) pcks[offset++];
		// Restores the unsigned count when the byte is above 127, e.g. byte -56 becomes 200.
		if (tmpCount < 0) {
			tmpCount = (short) (tmpCount & 0xFF);
		}
		quote.setCount(tmpCount);
		offset += 2;
		// Fixed size of one record from the field codes, letter codes included; the loop stops
		// before any record that would run past the reply, so a truncated tail is dropped instead
		// of overrunning the array.
		int recordSize = recordLength(charCodes, true);
		for (short j = 0; j < tmpCount && offset + recordSize <= pcks.length; j++) {

			StockQuote stock = new StockQuote();

			byte[] tmpHead = new byte[8];
			System.arraycopy(pcks, offset, tmpHead, 0, tmpHead.length);
			offset += tmpHead.length;
			stock.setCode(new String(tmpHead));

			// Field setting per stock: looked up by the 8-byte code text, falling back to the
			// "rank" entry when missing or empty; it only affects formatValue, i.e. two or three
			// decimals.
			String colData = (String) dictionary.get(new String(tmpHead));
			if ((colData == null) || "".equals(colData)) {
				colData = (String) dictionary.get("rank");
			}

			byte[] tmpData = new byte[4];

			// -1 marks "no code '1' seen yet in this record"; code '1' overwrites it with its
			// first price, and codes '2' and '4' compare against it, so their result depends on
			// '1' appearing earlier in the code string.
			double p2 = -1;
			// Every case consumes exactly the bytes recordLength counts for its code; codes with
			// no case, like '-', consume none, which keeps the offset in step with the size check.
			for (int i = 0; i < charCodes.length; i++) {
				switch (charCodes[i]) {
				// Two 4-byte values, both scaled by 1000; the ratio is 100 * p16 / (p0 - p16),
				// e.g. raw 10500 and 500 give p0 10.5, p16 0.5, change 10.0 and ratio "5.00", and
				// a zero change keeps "0.00".
				case '0': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;

					int p0D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;

					int p16D = bytesToInt(tmpData);

					double p0 = (double) p0D / 1000.0;
					double p16 = (double) p16D / 1000.0;
					double change = (double) (p0D - p16D) / 1000.0;
					String ratio = "0.00";
					if (change != 0) {
						ratio = twoDecimalFormat.format(100.0 * p16 / change);
					}

					QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
					// A zero first value yields zero-formatted bid and ask with empty color
					// strings, whatever the second value is.
					if (p0 == 0) {

						quoteSnapshot.setType(charCodes[i]);
						quoteSnapshot
								.setBid(formatValue(0, colData));
						quoteSnapshot
								.setAsk(formatValue(0, colData));
						quoteSnapshot.setRatio("0.00");
						quoteSnapshot.setVolume("");
						quoteSnapshot.setAmount("");
						quoteSnapshot.setChange("");
					} else {
						quoteSnapshot.setType(charCodes[i]);
						quoteSnapshot.setBid(formatValue(p0, colData));
						quoteSnapshot.setAsk(formatValue(p16,
								colData));
						quoteSnapshot.setRatio(ratio);
						// All three color slots take the same TrendColor.colorForChange result for
						// the second value.
						quoteSnapshot.setVolume(TrendColor.colorForChange(p16));

						quoteSnapshot.setAmount(TrendColor.colorForChange(p16));

						quoteSnapshot.setChange(TrendColor.colorForChange(p16));
					}
					stock.add(quoteSnapshot);
				}
					break;
				// The first price is kept in p2 for later codes; the note color comes from
				// comparing the two raw integers before scaling.
				case '1': {
					// 买方挂盘
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					// 卖方挂盘价
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					double p1 = (double) p1D / 1000.0;
					p2 = p1;
					double p3 = (double) p2D / 1000.0;

					QuoteChange quoteChange = new QuoteChange();

					quoteChange.setType(charCodes[i]);
					quoteChange.setPrice(formatValue(p1, colData));
					quoteChange.setDiff(formatValue(p3, colData));
					quoteChange.setExtra("");
					quoteChange.setNote(TrendColor.colorForCompare(p1D, p2D));

					stock.add(quoteChange);
				}
					break;
				// Two scaled prices; the rate is (p1 - p3) / p2 * 100, e.g. 10.8, 10.2 and p2 10.0
				// give "6.00".
				case '2': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;

					int p1D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;

					int p2D = bytesToInt(tmpData);

					double p1 = (double) p1D / 1000.0;
					double p3 = (double) p2D / 1000.0;

					QuoteSpread quoteSpread = new QuoteSpread();
					quoteSpread.setType(charCodes[i]);
					quoteSpread.setPrice(formatValue(p1,
							colData));
					quoteSpread.setDiff(formatValue(p3,
							colData));

					// Without an earlier code '1' the rate and extra fields are never set, and a
					// p2 of 0 leaves the rate at "0.00" instead of dividing by zero.
					if (p2 != -1) {

						String rate = "0.00";

						if (p2 != 0) {

							rate = twoDecimalFormat.format((p1 - p3) / p2 * 100.0);
						}

						quoteSpread.setRate(rate);
						quoteSpread.setExtra("");
					}
					// Colors compare each price with p2, including when p2 is still the -1
					// sentinel.
					quoteSpread.setVolume(TrendColor.colorForCompare(p2,
							p1));
					quoteSpread.setAmount(TrendColor.colorForCompare(p2,
							p3));

					stock.add(quoteSpread);
				}
					break;
				// Raw integers stored as text with no scaling.
				case '3': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteVolume quoteVolume = new QuoteVolume();
					quoteVolume.setType(charCodes[i]);
					quoteVolume.setBuy(p1D + "");
					quoteVolume.setSell(p2D + "");
					quoteVolume.setExtra("");
					quoteVolume.setNote("");

					stock.add(quoteVolume);
				}
					break;
				// Twenty 4-byte values in price/volume pairs: p1..p10 hold the first five pairs
				// and p11..p20 the next five; only odd-numbered values are prices scaled by 1000,
				// volumes stay raw.
				case '4': { // 五档买卖
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p3D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p4D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p5D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p6D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p7D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p8D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p9D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p10D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p11D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p12D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p13D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p14D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p15D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p16D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p17D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p18D = bytesToInt(tmpData);

					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p19D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p20D = bytesToInt(tmpData);

					double p1 = (double) p1D / 1000.0;
					double p3 = (double) p3D / 1000.0;
					double p5 = (double) p5D / 1000.0;
					double p7 = (double) p7D / 1000.0;
					double p9 = (double) p9D / 1000.0;
					double p11 = (double) p11D / 1000.0;
					double p13 = (double) p13D / 1000.0;
					double p15 = (double) p15D / 1000.0;
					double p17 = (double) p17D / 1000.0;
					double p19 = (double) p19D / 1000.0;

					// Buy totals the volumes of the first five pairs and sell those of the last
					// five; the difference and its share of all ten volumes feed the ratio.
					int sell = p12D + p14D + p16D + p18D + p20D;
					int buy = p2D + p4D + p6D + p8D + p10D;
					int diff = buy - sell;
					double all = sell + buy;

					String ratio = "0.00%";
					double temp = 0;
					if (all != 0) {
						// Example: buy 600 and sell 400 give diff 200, all 1000 and "20.00%"; when
						// every volume is 0 the ratio stays "0.00%" and temp stays 0 for the
						// color.
						temp = diff * 100 / all;
						ratio = twoDecimalFormat.format(temp) + "%";
					}
					// Constructor arguments alternate price text and volume text for all ten
					// pairs, then the volume difference and the percentage string.
					QuoteBook book = new QuoteBook(
							formatValue(p1, colData),
							p2D + "",
							formatValue(p3, colData),
							p4D + "",
							formatValue(p5, colData),
							p6D + "",
							formatValue(p7, colData),
							p8D + "",
							formatValue(p9, colData),
							p10D + "",
							formatValue(p11, colData),
							p12D + "",
							formatValue(p13, colData),
							p14D + "",
							formatValue(p15, colData),
							p16D + "",
							formatValue(p17, colData),
							p18D + "",
							formatValue(p19, colData),
							p20D + "", diff + "", ratio);

					book.setType(charCodes[i]);
					book.setNote("");

					// Each of the ten price colors compares p2 from code '1' with that pair's
					// price.
					book.setPriceColor1(TrendColor.colorForCompare(p2, p1));
					book.setPriceColor2(TrendColor.colorForCompare(p2, p3));
					book.setPriceColor3(TrendColor.colorForCompare(p2, p5));
					book.setPriceColor4(TrendColor.colorForCompare(p2, p7));
					book.setPriceColor5(TrendColor.colorForCompare(p2, p9));
					book.setPriceColor6(TrendColor.colorForCompare(p2, p11));
					book.setPriceColor7(TrendColor.colorForCompare(p2, p13));
					book.setPriceColor8(TrendColor.colorForCompare(p2, p15));
					book.setPriceColor9(TrendColor.colorForCompare(p2, p17));
					book.setPriceColor10(TrendColor.colorForCompare(p2, p19));

					// The ratio color uses the signed percentage and the difference color the
					// signed volume difference.
					book.setRatioColor(TrendColor.colorForChange(temp));
					book.setDiffColor(TrendColor.colorForChange(diff));
					stock.add(book);
				}
					break;
				// Raw integers as text, unscaled.
				case '5': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteTrade quoteTrade = new QuoteTrade();
					quoteTrade.setType(charCodes[i]);
					quoteTrade.setPrice(p1D + "");
					quoteTrade.setVolume(p2D + "");
					quoteTrade.setExtra("");
					quoteTrade.setNote("");
					stock.add(quoteTrade);
				}
					break;
				case '6': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteLevel quoteLevel = new QuoteLevel();
					quoteLevel.setType(charCodes[i]);
					// Both values are scaled by 1000 and always printed with two decimals,
					// ignoring the per-stock setting used by formatValue.
					quoteLevel.setOpen(twoDecimalFormat.format((double)p1D/1000.0) );
					quoteLevel.setClose(twoDecimalFormat.format((double)p2D/1000.0));
					quoteLevel.setExtra("");
					quoteLevel.setNote("");
					stock.add(quoteLevel);
				}
					break;
				// Raw integers as text.
				case '7': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteAmount quoteAmount = new QuoteAmount();
					quoteAmount.setType(charCodes[i]);
					quoteAmount.setFirst(p1D + "");
					quoteAmount.setSecond(p2D + "");

					stock.add(quoteAmount);
				}
					break;
				// Raw integers as text.
				case '8': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteTurnover quoteTurnover = new QuoteTurnover();
					quoteTurnover.setType(charCodes[i]);
					quoteTurnover.setBuy(p1D + "");
					quoteTurnover.setSell(p2D + "");
					quoteTurnover.setExtra("");
					quoteTurnover.setNote("");

					stock.add(quoteTurnover);
				}
					break;
				// Letter codes carry a single 4-byte value; this one is scaled by 1000, printed
				// with two decimals and colored by its sign through TrendColor.colorForChange.
				case 'a': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1 = bytesToInt(tmpData);

					QuotePrice quotePrice = new QuotePrice();
					quotePrice.setType(charCodes[i]);
					double price = (double) p1 / 1000.0;
					quotePrice.setValue(twoDecimalFormat.format(price ));
					quotePrice
							.setRate(TrendColor.colorForChange(price));

					stock.add(quotePrice);
				}
					break;
				// Single raw integer.
				case 'b': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1 = bytesToInt(tmpData);

					QuoteCount quoteCount = new QuoteCount();
					quoteCount.setType(charCodes[i]);
					quoteCount.setValue(p1 + "");
					quoteCount.setNote("");
					stock.add(quoteCount);
				}
					break;
				case 'c': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1 = bytesToInt(tmpData);

					QuoteIndex quoteIndex = new QuoteIndex();
					quoteIndex.setType(charCodes[i]);
					quoteIndex.setValue(p1 + "");
					quoteIndex.setNote("");

					stock.add(quoteIndex);
				}
					break;
				// Single value scaled by 1000, two decimals, no color.
				case 'd': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);

					double p1 = (double) p1D / 1000.0;

					QuoteScale quoteScale = new QuoteScale();
					quoteScale.setType(charCodes[i]);
					quoteScale.setValue(twoDecimalFormat
							.format(p1));
					quoteScale.setNote("");

					stock.add(quoteScale);
				}
					break;
				// Scaled by 1000 and colored like code 'a'.
				case 'g': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;

					double p1D = (double) bytesToInt(tmpData);
					double p1 = p1D / 1000.0;

					QuoteRate quoteRate = new QuoteRate();
					quoteRate.setType(charCodes[i]);
					quoteRate.setValue(twoDecimalFormat
							.format(p1));

					quoteRate.setRate(TrendColor.colorForChange(p1));

					stock.add(quoteRate);
				}
					break;
				// Single raw integer.
				case 'h': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1 = bytesToInt(tmpData);

					QuoteLot quoteLot = new QuoteLot();
					quoteLot.setType(charCodes[i]);
					quoteLot.setValue(p1 + "");
					quoteLot.setNote("");

					stock.add(quoteLot);
				}
					break;
				case 'i': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1 = bytesToInt(tmpData);

					QuoteTally quoteTally = new QuoteTally();
					quoteTally.setType(charCodes[i]);
					quoteTally.setValue(p1 + "");
					quoteTally.setNote("");

					stock.add(quoteTally);
				}
					break;
				// Scaled by 1000, two decimals.
				case 'j': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					double p1D = bytesToInt(tmpData);

					double p1 = p1D / 1000.0;

					QuoteWeight quoteWeight = new QuoteWeight();
					quoteWeight.setType(charCodes[i]);
					quoteWeight
							.setValue(twoDecimalFormat.format(p1));
					quoteWeight.setNote("");

					stock.add(quoteWeight);
				}
					break;
				// Unknown codes read nothing and add no field, so the StockQuote can hold fewer
				// fields than there are codes.
				default:
					break;
				}
			}
			// Every record inside the bounds is added, whatever its code text; filtering by code
			// length happens later in toConfigRecords and toRankRecords.
			quote.addQuote(stock);
		}
		return quote;
	}

	/**
	 * 获取板块详细信息的接口
	 */
	public static PageLoader fetchDetailInfo(Context context,
			byte [] marketCode,byte [] typeCode,byte [] levelCode,int startindex,int ecode,byte flag) {
		// Sends one sector-detail packet tagged "pl" and decodes the reply into a PageLoader with
		// a fixed header and a list of PlateItem entries; returns null when the gateway returns
		// null.
		PageLoader pageLoader = null;

		// Fixed 20-byte request: length, tag "pl" written twice, marketCode, 4 bytes of typeCode,
		// levelCode, then the start index, the other code and the flag as single bytes and a
		// trailing 0; with 2-byte market and level codes the last byte written is index 17.
		byte[] detailRequest = new byte[20];
		byte[] length = shortToBytes((short) 20);

		System.arraycopy(length, 0, detailRequest, 0, 2);
		byte[] bs = {'p', 'l'};
		System.arraycopy(bs, 0, detailRequest, 2, 2);
		System.arraycopy(bs, 0, detailRequest, 4, 2);
		// Bytes from marketCode, typeCode and levelCode together with the four trailing bytes must
		// fit inside the 20-byte buffer.
		System.arraycopy(marketCode, 0, detailRequest, 6, marketCode.length);
		int position = 6 + marketCode.length;
		System.arraycopy(typeCode, 0, detailRequest, position, 4);
		position += 4;
		System.arraycopy(levelCode, 0, detailRequest, position, levelCode.length);
		position += levelCode.length;

		// Start index and the other code are cut to their low 8 bits.
		detailRequest[position++] = (byte) startindex;
		detailRequest[position++] = (byte) ecode;
		detailRequest[position] = flag;
		detailRequest[position + 1] = 0;

		// 需要+ 一个数据包的数量
		byte[] temp_request =concatPackets(new byte[][]{detailRequest});

		// The single packet goes through concatPackets, so the request is the 20 bytes behind a
		// 4-byte header holding total length 24 and count 1.
		byte[][] nresponse = StockGroupModel.Gateway.request(temp_request,
				context);
		// Only element 0 of the reply is read.
		if (nresponse != null) {
			byte[] packetArray = nresponse[0];
			PageLoader stock = new PageLoader();

			// Reply header: bytes 0-1 market, 2-3 type, 4-5 level, 6-9 and 10-13 two 4-character
			// texts, 14, 15 and 17 raw flag bytes, 16 one letter, 18 the item count.
			byte[] tmp_market_code = new byte[] { packetArray[0], packetArray[1] };
			// 市场编码
			stock.marketCode = new String(tmp_market_code, 0, 2);

			byte[] tmp_type_code = new byte[] { packetArray[2], packetArray[3] };
			// 类型编码
			stock.typeCode = new String(tmp_type_code, 0, 2);

			byte[] tmp_level_code = new byte[] { packetArray[4], packetArray[5] };
			// 等级
			stock.levelCode = new String(tmp_level_code, 0, 2);

			byte[] tmpType = new byte[] { packetArray[6], packetArray[7],packetArray[8], packetArray[9] };
			// 返回数据的起始日期
			stock.startDate = new String(tmpType, 0, 4);

			tmpType = new byte[] { packetArray[10], packetArray[11],packetArray[12], packetArray[13] };
			// 返回数据的结束日期
			stock.endDate = new String(tmpType, 0, 4);

			stock.flagA = packetArray[14];
			stock.flagB = packetArray[15];
			tmpType = new byte[] { packetArray[16] };
			stock.letter = new String(tmpType, 0, 1);
			stock.flagC = packetArray[17];
			// 返回的合约总数目
			int tmpCount = packetArray[18];

			// Items start at byte 22; bytes 19-21 are skipped.
			int offset = 22;

			byte[] tmp_Head = new byte[8];
			byte[] tmpData = new byte[4];

			// Each item is 8 code bytes plus 11 four-byte values, 52 bytes in all; the loop stops
			// before an item that would run past the reply.
			for (int j = 0; j < tmpCount && offset + tmp_Head.length + 11 * tmpData.length <= packetArray.length; j++) {
				PlateItem it = new PlateItem();
				System.arraycopy(packetArray, offset, tmp_Head, 0,tmp_Head.length);
				offset += tmp_Head.length;
				// The code is trimmed, so padding spaces in the 8 bytes are dropped.
				it.symbol = new String(tmp_Head).trim();

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				// Ratio-type values are scaled by 1000 and printed with Formats.twoDecimalFormat,
				// e.g. 2350 becomes "2.35".
				int temp = bytesToInt(tmpData);
				double pvalue = (double) temp / 1000;
				it.upRatio = Formats.twoDecimalFormat.format(pvalue);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				it.swing = Formats.twoDecimalFormat
						.format((double) bytesToInt(tmpData) / 1000);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				it.changeHandRatio = Formats.twoDecimalFormat
						.format((double) bytesToInt(tmpData) / 1000);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				it.priceEarningRatio = Formats.twoDecimalFormat
						.format((double) bytesToInt(tmpData) / 1000);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				it.avgPrice = Formats.twoDecimalFormat
						.format((double) bytesToInt(tmpData) / 1000);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				// Volume, turnover and the three counts stay raw integers.
				it.volume = bytesToInt(tmpData);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				it.turnover = bytesToInt(tmpData);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				it.upNum = bytesToInt(tmpData);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				it.downNum = bytesToInt(tmpData);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				it.nochangeNum = bytesToInt(tmpData);

				System.arraycopy(packetArray, offset, tmpData, 0, tmpData.length);
				offset += tmpData.length;// 依次
				it.changeRatio = Formats.twoDecimalFormat
						.format((double) bytesToInt(tmpData) / 1000);

				// Items are appended in reply order.
				stock.items.add(it);

			}
			pageLoader = stock;
		}

		return pageLoader;

	}

	// 按字段配置决定保留两位或三位小数
	private static String formatValue(double value, String colData) {
		// Example: 10.5 becomes "10.500" when Formats.isFund accepts colData and "10.50"
		// otherwise.
		return Formats.isFund(colData) ? threeDecimalFormat.format(value) : twoDecimalFormat.format(value);
	}

	// 单条行情记录的字节数(8字节代码加各字段数据)
	private static int recordLength(char[] charCodes, boolean rankFields) {
		// Example for "0123": 8 + 4 * 8 = 40 bytes; adding '4' would add 80 more.
		int size = 8;
		for (int i = 0; i < charCodes.length; i++) {
			char c = charCodes[i];
			// Code '4' is checked before the '0'-'8' range because it holds twenty values instead
			// of two.
			if (c == '4') {
				size += 80;
			} else if (c >= '0' && c <= '8') {
				size += 8;
			} else if (rankFields && (c == 'a' || c == 'b' || c == 'c' || c == 'd'
					|| c == 'g' || c == 'h' || c == 'i' || c == 'j')) {
				// Letter codes hold one 4-byte value but are counted only when rankFields is true,
				// matching parseRecords; fetchRawQuoteRecords passes false and has no case for
				// them.
				size += 4;
			}
		}
		return size;
	}

	/**
	 * Requests quotes with LIST_MARKET and LIST_FIELDS for the comma-separated codes and decodes
	 * the reply like parseRecords but without field settings: prices always get two decimals and
	 * letter codes are neither counted nor decoded; returns null when the gateway returns null.
	 */
	public static List fetchRawQuoteRecords(Context context, String codes) {
		byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(LIST_MARKET, LIST_FIELDS, codes)}), context);
		if (responseNew == null) {
			return null;
		}
		byte[] pcks = responseNew[0];

		QuoteBatch quote = new QuoteBatch();
		quote.setMarket(new String(new char[] { (char) pcks[0],
				(char) pcks[1] }));
		quote.setPattern(new String(new char[] { (char) pcks[2],
				(char) pcks[3] }));
		quote.setVersion(new String(new char[] { (char) pcks[4],
				(char) pcks[5] }));

		int offset = 6;
		int count = 0;

		if ("04".equals(quote.getMarket())) {
			count = 4;
		} else if ("08".equals(quote.getMarket())) {
			count = 8;
		} else if ("12".equals(quote.getMarket())) {
			count = 12;
		} else if ("ll".equals(quote.getMarket())) {
			count = 16;
		} else if ("20".equals(quote.getMarket())) {
			count = 20;
		}

		char[] charCodes = new char[count];

		for (int j = 0; j < charCodes.length; j++) {
			charCodes[j] = (char) pcks[offset];
			offset++;
		}

		quote.setCodes(new String(charCodes));
		quote.setFlag((char) pcks[offset++]);
		// The count byte is masked to its unsigned value in one step, e.g. byte -56 gives 200.
		short tmpCount = (short) (pcks[offset++] & 0xFF);
		quote.setCount(tmpCount);
		offset += 2;
		// Letter codes add no size here, matching the switch below, which has no case for them.
		int recordSize = recordLength(charCodes, false);
		for (short j = 0; j < tmpCount && offset + recordSize <= pcks.length; j++) {

			StockQuote stock = new StockQuote();

			byte[] tmpHead = new byte[8];
			System.arraycopy(pcks, offset, tmpHead, 0, tmpHead.length);
			stock.setCode(new String(tmpHead));
			byte[] tmpData = new byte[4];
			// Reset for each record so one stock's code-'1' price never reaches the next stock's
			// '2' and '4' fields.
			double p2 = -1;
			offset += tmpHead.length;

			for (int i = 0; i < charCodes.length; i++) {
				switch (charCodes[i]) {
				case '0': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p0D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p16D = bytesToInt(tmpData);

					double p0 = (double) p0D / 1000.0;
					double p16 = (double) p16D / 1000.0;
					double change = (double) (p0D - p16D) / 1000.0;
					String ratio = "0.00";
					if (change != 0) {
						ratio = twoDecimalFormat.format(100.0 * p16 / change);
					}

					QuoteSnapshot quoteSnapshot = new QuoteSnapshot();
					// A zero first value gives literal "0.00" texts, since no field setting is
					// used here.
					if (p0 == 0) {
						quoteSnapshot.setType(charCodes[i]);
						quoteSnapshot.setBid("0.00");
						quoteSnapshot.setAsk("0.00");
						quoteSnapshot.setRatio("0.00");
						quoteSnapshot.setVolume("");
						quoteSnapshot.setAmount("");
						quoteSnapshot.setChange("");
					} else {
						quoteSnapshot.setType(charCodes[i]);
						quoteSnapshot.setBid(twoDecimalFormat.format(p0));
						quoteSnapshot.setAsk(twoDecimalFormat.format(p16));
						quoteSnapshot.setRatio(ratio);
						quoteSnapshot.setVolume(TrendColor.colorForChange(p16));
						quoteSnapshot.setAmount(TrendColor.colorForChange(p16));
						quoteSnapshot.setChange(TrendColor.colorForChange(p16));
					}
					stock.add(quoteSnapshot);
				}
					break;
				case '1': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					// Unlike parseRecords, only the scaled first price is kept, and it is
					// formatted from p2 directly.
					p2 = (double) p1D / 1000.0;

					QuoteChange quoteChange = new QuoteChange();
					quoteChange.setType(charCodes[i]);
					quoteChange.setPrice(twoDecimalFormat.format(p2));
					quoteChange.setDiff(twoDecimalFormat.format((double) p2D / 1000.0));
					quoteChange.setExtra("");
					quoteChange.setNote(TrendColor.colorForCompare(p1D, p2D));

					stock.add(quoteChange);
				}
					break;
				case '2': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					double p1 = (double) p1D / 1000.0;
					double p3 = (double) p2D / 1000.0;

					QuoteSpread quoteSpread = new QuoteSpread();
					quoteSpread.setType(charCodes[i]);
					quoteSpread.setPrice(twoDecimalFormat.format(p1));
					quoteSpread.setDiff(twoDecimalFormat.format(p3));
					// Same sentinel rule as parseRecords: the rate appears only after code '1' and
					// stays "0.00" when that price is 0.
					if (p2 != -1) {
						String rate = "0.00";
						if (p2 != 0) {
							rate = twoDecimalFormat.format((p1 - p3) / p2 * 100.0);
						}
						quoteSpread.setRate(rate);
						quoteSpread.setExtra("");
					}
					quoteSpread.setVolume(TrendColor.colorForCompare(p2, p1));
					quoteSpread.setAmount(TrendColor.colorForCompare(p2, p3));

					stock.add(quoteSpread);
				}
					break;
				case '3': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteVolume quoteVolume = new QuoteVolume();
					quoteVolume.setType(charCodes[i]);
					quoteVolume.setBuy(p1D + "");
					quoteVolume.setSell(p2D + "");
					quoteVolume.setExtra("");
					quoteVolume.setNote("");

					stock.add(quoteVolume);
				}
					break;
				case '4': { // 五档买卖
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p3D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p4D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p5D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p6D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p7D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p8D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p9D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p10D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p11D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p12D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p13D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p14D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p15D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p16D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p17D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p18D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p19D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p20D = bytesToInt(tmpData);

					double p1 = (double) p1D / 1000.0;
					double p3 = (double) p3D / 1000.0;
					double p5 = (double) p5D / 1000.0;
					double p7 = (double) p7D / 1000.0;
					double p9 = (double) p9D / 1000.0;
					double p11 = (double) p11D / 1000.0;
					double p13 = (double) p13D / 1000.0;
					double p15 = (double) p15D / 1000.0;
					double p17 = (double) p17D / 1000.0;
					double p19 = (double) p19D / 1000.0;

					int sell = p12D + p14D + p16D + p18D + p20D;
					int buy = p2D + p4D + p6D + p8D + p10D;
					int diff = buy - sell;
					double all = sell + buy;

					String ratio = "0.00%";
					double temp = 0;
					if (all != 0) {
						temp = diff * 100 / all;
						ratio = twoDecimalFormat.format(temp) + "%";
					}
					QuoteBook book = new QuoteBook(
							twoDecimalFormat.format(p1),
							p2D + "",
							twoDecimalFormat.format(p3),
							p4D + "",
							twoDecimalFormat.format(p5),
							p6D + "",
							twoDecimalFormat.format(p7),
							p8D + "",
							twoDecimalFormat.format(p9),
							p10D + "",
							twoDecimalFormat.format(p11),
							p12D + "",
							twoDecimalFormat.format(p13),
							p14D + "",
							twoDecimalFormat.format(p15),
							p16D + "",
							twoDecimalFormat.format(p17),
							p18D + "",
							twoDecimalFormat.format(p19),
							p20D + "", diff + "", ratio);

					book.setType(charCodes[i]);
					book.setNote("");

					book.setPriceColor1(TrendColor.colorForCompare(p2, p1));
					book.setPriceColor2(TrendColor.colorForCompare(p2, p3));
					book.setPriceColor3(TrendColor.colorForCompare(p2, p5));
					book.setPriceColor4(TrendColor.colorForCompare(p2, p7));
					book.setPriceColor5(TrendColor.colorForCompare(p2, p9));
					book.setPriceColor6(TrendColor.colorForCompare(p2, p11));
					book.setPriceColor7(TrendColor.colorForCompare(p2, p13));
					book.setPriceColor8(TrendColor.colorForCompare(p2, p15));
					book.setPriceColor9(TrendColor.colorForCompare(p2, p17));
					book.setPriceColor10(TrendColor.colorForCompare(p2, p19));

					book.setRatioColor(TrendColor.colorForChange(temp));
					book.setDiffColor(TrendColor.colorForChange(diff));
					stock.add(book);
				}
					break;
				case '5': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteTrade quoteTrade = new QuoteTrade();
					quoteTrade.setType(charCodes[i]);
					quoteTrade.setPrice(p1D + "");
					quoteTrade.setVolume(p2D + "");
					quoteTrade.setExtra("");
					quoteTrade.setNote("");
					stock.add(quoteTrade);
				}
					break;
				case '6': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteLevel quoteLevel = new QuoteLevel();
					quoteLevel.setType(charCodes[i]);
					quoteLevel.setOpen(twoDecimalFormat.format((double)p1D/1000.0));
					quoteLevel.setClose(twoDecimalFormat.format((double)p2D/1000.0));
					quoteLevel.setExtra("");
					quoteLevel.setNote("");
					stock.add(quoteLevel);
				}
					break;
				case '7': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteAmount quoteAmount = new QuoteAmount();
					quoteAmount.setType(charCodes[i]);
					quoteAmount.setFirst(p1D + "");
					quoteAmount.setSecond(p2D + "");

					stock.add(quoteAmount);
				}
					break;
				case '8': {
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p1D = bytesToInt(tmpData);
					System.arraycopy(pcks, offset, tmpData, 0, tmpData.length);
					offset += tmpData.length;
					int p2D = bytesToInt(tmpData);

					QuoteTurnover quoteTurnover = new QuoteTurnover();
					quoteTurnover.setType(charCodes[i]);
					quoteTurnover.setBuy(p1D + "");
					quoteTurnover.setSell(p2D + "");
					quoteTurnover.setExtra("");
					quoteTurnover.setNote("");

					stock.add(quoteTurnover);
				}
					break;
				default:
					break;
				}
			}
			quote.addQuote(stock);
		}
		// Only records with an 8-character code become ConfigRecord entries.
		return toConfigRecords(quote);
	}

	/**
	 * Same request as fetchRawQuoteRecords, but decoding goes through parseRecords, so field
	 * settings from the dictionary pick two or three decimals; returns null when the gateway
	 * returns null.
	 */
	public static List fetchQuoteRecords(Context context, String codes, Map dictionary) {
		byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(LIST_MARKET, LIST_FIELDS, codes)}),
				context);
		return responseNew == null ? null : toConfigRecords(parseRecords(responseNew[0], dictionary));
	}

	/**
	 * Requests count K-line bars for one code with the period tag in respond and returns the
	 * parsed list, or null when the reply is null or empty.
	 */
	public static List fetchKlineList(Context context, String rank, byte[] respond, byte[] market, int count) {
		byte[] dateRequest = buildDateRequest(respond, market, rank, count);
		// Wraps the 28-byte packet by hand with total length 32 and count 1, the same bytes
		// concatPackets produces for one packet.
		byte[] request = new byte[32];
		System.arraycopy(shortToBytes((short) 32), 0, request, 0, 2);
		System.arraycopy(shortToBytes((short) 1), 0, request, 2, 2);
		System.arraycopy(dateRequest, 0, request, 4, 28);
		byte[][] responseNew = StockGroupModel.Gateway.request(request, context);
		return responseNew != null && responseNew.length > 0 ? parseKlineList(responseNew[0]) : null;
	}

	/**
	 * Same as fetchKlineList, except the request carries time, which must parse as a decimal int,
	 * in the second 4-byte slot.
	 */
	public static List fetchKlineListUntil(Context context, String rank, byte[] respond, byte[] market, String time, int count) {
		byte[] dateRequest = buildDateCodeRequest(respond, market, rank, count, time);
		byte[] request = new byte[32];
		System.arraycopy(shortToBytes((short) 32), 0, request, 0, 2);
		System.arraycopy(shortToBytes((short) 1), 0, request, 2, 2);
		System.arraycopy(dateRequest, 0, request, 4, 28);
		byte[][] responseNew = StockGroupModel.Gateway.request(request, context);
		return responseNew != null && responseNew.length > 0 ? parseKlineList(responseNew[0]) : null;
	}

	/**
	 * Sends a ranking request and decodes it with parseRecords and toRankRecords; the trimmed
	 * tmpOffset text is the only field setting, so every record is formatted by it; returns null
	 * when the gateway returns null.
	 */
	public static List fetchRankRecords(Context context, byte[] tmpVersion, byte[] tmpBorker,
			byte[] tmpUser, byte[] tmpOffset, byte[] tmpSize, short startId, short blockSize, byte isAsyn) {
		byte[] orderRequest;
		// The text of tmpUser picks the builder: "pl" selects buildOrderRequest, any other text
		// buildOrderRequestAlt, which writes a different constant byte and leaves two extra zero
		// bytes after tmpUser.
		if ("pl".equals(new String(tmpUser))) {
			orderRequest = buildOrderRequest(tmpVersion, tmpBorker, tmpUser, tmpOffset, tmpSize, startId, blockSize, isAsyn);
		} else {
			orderRequest = buildOrderRequestAlt(tmpVersion, tmpBorker, tmpUser, tmpOffset, tmpSize, startId, blockSize, isAsyn);
		}
		// Envelope of 4 bytes with count 1 in front of the packet, the same layout concatPackets
		// would build.
		byte[] request = new byte[orderRequest.length + 4];
		System.arraycopy(shortToBytes((short) (orderRequest.length + 4)), 0, request, 0, 2);
		System.arraycopy(shortToBytes((short) 1), 0, request, 2, 2);
		System.arraycopy(orderRequest, 0, request, 4, orderRequest.length);
		byte[][] responseNew = StockGroupModel.Gateway.request(request, context);
		if (responseNew == null) {
			return null;
		}
		// parseRecords falls back to the "rank" key for any code not in the map, and this map
		// holds only that key.
		Map dictionary = new HashMap();
		dictionary.put("rank", new String(tmpOffset).trim());
		return toRankRecords(parseRecords(responseNew[0], dictionary));
	}

	/**
	 * Turns each parsed stock with an 8-character code into a ConfigRecord with a ReportRecord for
	 * the color and extra strings, copying each field by its position in the batch's code string.
	 */
	private static List toConfigRecords(QuoteBatch quote) {
		List list = new ArrayList();
		List quotes = quote.getQuotes();
		for (int i = 0; i < quotes.size(); i++) {
			ConfigRecord record = new ConfigRecord();
			ReportRecord style = new ReportRecord();
			record.setHandle(style);
			StockQuote stock = (StockQuote) quotes.get(i);
			List fields = stock.getFields();
			String code = stock.getCode();
			// Stocks whose code is null or not 8 characters are left out; scope takes the code
			// from index 2 on and key only its first character.
			if (code != null && code.length() == 8) {
				record.setTitle(code);
				record.setScope(code.substring(2));
				record.setSummary(stock.getName());
				record.setKey(code.substring(0, 1));
				// Field j is assumed to belong to code j; that holds when every code before j
				// added one field, which is why codes without a field must come last in the code
				// string.
				byte[] types = quote.getCodes().getBytes();
				for (int j = 0; j < types.length; j++) {
					switch (types[j]) {
					case '0': {
						// A field of another class at position j would make this cast throw
						// ClassCastException.
						QuoteSnapshot snapshot = (QuoteSnapshot) fields.get(j);
						record.setUnit(snapshot.getBid());
						record.setOrbit(snapshot.getAsk());
						record.setPort(snapshot.getRatio());
						style.setCode(snapshot.getVolume());
						style.setName(snapshot.getAmount());
						style.setRef(snapshot.getChange());
					}
						break;
					case '1': {
						QuoteChange quoteChange = (QuoteChange) fields.get(j);
						record.setWeight(quoteChange.getPrice());
						record.setDial(quoteChange.getDiff());
						style.setDetail(quoteChange.getExtra());
						style.setOwner(quoteChange.getNote());
					}
						break;
					case '2': {
						QuoteSpread quoteSpread = (QuoteSpread) fields.get(j);
						record.setGauge(quoteSpread.getPrice());
						record.setQuota(quoteSpread.getDiff());
						record.setFrame(quoteSpread.getRate());
						style.setSource(quoteSpread.getVolume());
						style.setTarget(quoteSpread.getAmount());
						style.setSink(quoteSpread.getExtra());
					}
						break;
					case '3': {
						QuoteVolume quoteVolume = (QuoteVolume) fields.get(j);
						record.setAlias(quoteVolume.getBuy());
						record.setCluster(quoteVolume.getSell());
						style.setMirror(quoteVolume.getExtra());
						style.setBuffer(quoteVolume.getNote());
					}
						break;
					// The order book fills twenty ConfigRecord values and thirty-two style
					// strings; the volume colors are read from QuoteBook though parseRecords sets
					// only price, ratio and difference colors.
					case '4': {
						QuoteBook book = (QuoteBook) fields.get(j);
						record.setNode(book.getPrice1());
						record.setColor(book.getVolume1());
						record.setEdge(book.getPrice2());
						record.setShape(book.getVolume2());
						record.setHub(book.getPrice3());
						record.setGrade(book.getVolume3());
						record.setJack(book.getPrice4());
						record.setLot(book.getVolume4());
						record.setMark(book.getPrice5());
						record.setSlot(book.getVolume5());
						record.setBucket(book.getPrice6());
						record.setRack(book.getVolume6());
						record.setRoute(book.getPrice7());
						record.setBin(book.getVolume7());
						record.setLane(book.getPrice8());
						record.setPriority(book.getVolume8());
						record.setTag(book.getPrice9());
						record.setQuality(book.getVolume9());
						record.setSku(book.getPrice10());
						record.setReserve(book.getVolume10());
						record.setStock(book.getRatio());
						record.setTurn(book.getDiff());
						style.setOrigin(book.getVolumeColor1());
						style.setCaption(book.getVolumeColor2());
						style.setFooter(book.getVolumeColor3());
						style.setKind(book.getVolumeColor4());
						style.setLevel(book.getVolumeColor5());
						style.setRegion(book.getVolumeColor6());
						style.setZone(book.getVolumeColor7());
						style.setFormat(book.getVolumeColor8());
						style.setMode(book.getVolumeColor9());
						style.setVariant(book.getVolumeColor10());
						style.setIndex(book.getPriceColor1());
						style.setCursor(book.getPriceColor2());
						style.setAnchor(book.getPriceColor3());
						style.setLabel(book.getPriceColor4());
						style.setHint(book.getPriceColor5());
						style.setGroup(book.getPriceColor6());
						style.setToken(book.getPriceColor7());
						style.setChannel(book.getPriceColor8());
						style.setSection(book.getPriceColor9());
						style.setStatus(book.getPriceColor10());
						style.setStage(book.getRatioColor());
						style.setTier(book.getDiffColor());
					}
						break;
					case '5': {
						QuoteTrade quoteTrade = (QuoteTrade) fields.get(j);
						record.setUsage(quoteTrade.getPrice());
						record.setValue(quoteTrade.getVolume());
						style.setFlag(quoteTrade.getExtra());
						style.setExtra(quoteTrade.getNote());
					}
						break;
					case '6': {
						QuoteLevel quoteLevel = (QuoteLevel) fields.get(j);
						record.setCost(quoteLevel.getOpen());
						record.setMargin(quoteLevel.getClose());
						style.setMarker(quoteLevel.getExtra());
						style.setTag(quoteLevel.getNote());
					}
						break;
					case '7': {
						QuoteAmount quoteAmount = (QuoteAmount) fields.get(j);
						record.setBatch(quoteAmount.getFirst());
						record.setRebate(quoteAmount.getSecond());
					}
						break;
					case '8': {
						QuoteTurnover quoteTurnover = (QuoteTurnover) fields.get(j);
						record.setDiscount(quoteTurnover.getBuy());
						record.setIngress(quoteTurnover.getSell());
					}
						break;
					// Letter codes and placeholders are skipped, so rank fields never reach a
					// ConfigRecord.
					default:
						break;
					}
				}
				list.add(record);
			}
		}
		return list;
	}

	/**
	 * 按 formats 请求对应的数据
	 * @param contexts  调用的上下文
	 * @param codes  股票代码
	 * @param formats  请求的数据类型
	 * @param dictionary  各代码的字段配置
	 * @return  解析后的数据,请求失败时为 null
	 */
	public static Map fetchTypedData(Context contexts, String codes, String formats, Map dictionary) {
		// Stays null for an unknown format, and for "queue" when no record comes back.
		Map results = null;
		// "detail" sends a single "dt" packet and returns the trade list under "ExchangeDetail".
		if ("detail".equals(formats)) {
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildDividedRequest(codes)}), contexts);
			if (responseNew == null) {
				return null;
			} else {
				List list1 = parseDetailList(responseNew[0]);  //分笔

				results  = new HashMap();
				results.put("ExchangeDetail", list1);
			}
		}else if ("divided".equals(formats)) {
			// Packet order here is the "dp" request first and the quote request second, so element
			// 0 goes to parseDividedList and element 1 to the quote parser; swapping one order
			// without the other mismatches parsers and data.
			byte[][] tmpPacket = {buildBigExchangeRequest(codes), buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes)};
			byte[] queueRequest = concatPackets(tmpPacket);
			byte[][] responseNew = StockGroupModel.Gateway.request(queueRequest, contexts);
			if (responseNew == null) {
				return null;
			} else {
				List list = parseDividedList(responseNew[0]);
				List list1 = toConfigRecords(parseRecords(responseNew[1], dictionary));

				ConfigRecord cfg = null;
				// Only the first quote record is kept; an empty list stores null under "qtData".
				if(!list1.isEmpty()){
					cfg=(ConfigRecord)list1.get(0);
				}

				results  = new HashMap();
				results.put("DividedPrice", list);
				results.put("qtData",cfg);
			}
		}else if("bigExchange".equals(formats)){
			// "bigExchange" sends the "bg" request built by buildQuoteRequest and parses it with
			// parseExchangeList.
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildQuoteRequest(codes)}), contexts);
			if(responseNew == null){
				return null;
			}else{
				List list = parseExchangeList(responseNew[0]);
				results  = new HashMap();
				results.put("BigExchange", list);
			}
		}else if("moneyInFlow".equals(formats)){
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildMoneyRequest(codes)}), contexts);
			if(responseNew == null){
				return null;
			}else{
				MoneyFlowRecord moneyFlow =  parseMoneyFlow(responseNew[0]);
				results  = new HashMap();
				results.put("MoneyInflow", moneyFlow);
			}
		}else if("min".equals(formats)){
			// The minute chart request copies codes into an 8-byte slot, so only one code can be
			// sent.
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildStringRequest(codes)}), contexts);
			if(responseNew == null){
				return null;
			}
			MinViewData minData = parseMinChart(responseNew[0]);
			results  = new HashMap();
			results.put("minData", minData);
		}else if("queue".equals(formats)){
			// "queue" puts nothing in a map, and the method returns null, when fetchQueueItem
			// finds no record.
			ConfigRecord cfg = fetchQueueItem(contexts,codes,dictionary);
			if(cfg!=null){
				results = new HashMap();
				results.put("queue",cfg);
			}
		}else if ("qt".equals(formats)) {
			// "qt" returns only the first decoded quote record, or null inside the map when none
			// decodes.
			byte[][] defResponse = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes)}), contexts);
			if (defResponse == null) {
				return null;
			} else {
				byte tmpByte[] = defResponse[0];// qt请求
				List list = toConfigRecords(parseRecords(tmpByte, dictionary));

				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				results  = new HashMap();
				results.put("qtData",cfg);
			}
		}
		return results;
	}

	/**
	 * 按 formats 请求行情数据及对应的附加数据(含K线)
	 * @param contexts  调用的上下文
	 * @param codes  股票代码
	 * @param formats  请求的数据类型
	 * @param dictionary  各代码的字段配置
	 * @param marketType  市场编码
	 * @param stratTime  K线截止时间
	 * @param count  K线数量
	 * @return  解析后的数据,请求失败时为 null
	 */
	public static Map fetchTypedDataWithKline(Context contexts, String codes, String formats,
			Map dictionary, byte[] marketType, String stratTime, int count) {
		// Each format below sends the quote packet first and one extra packet second, so element 0
		// always feeds the quote parser and element 1 the format's own parser.
		Map results = null;
		if ("detail".equals(formats)) {
			// Same keys as fetchTypedData for this format, plus "qtData" holding the first quote
			// record or null.
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes), buildDividedRequest(codes)}), contexts);
			if (responseNew == null) {
				return null;
			} else {
				byte tmpByte[] = responseNew[0];// qt请求
				List list = toConfigRecords(parseRecords(tmpByte, dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				List list1 = parseDetailList(responseNew[1]);  //分笔
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("ExchangeDetail", list1);
			}
		}else if ("divided".equals(formats)) {
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes), buildBigExchangeRequest(codes)}), contexts);
			if (responseNew == null) {
				return null;
			} else {
				List list = toConfigRecords(parseRecords(responseNew[0], dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				List list1 = parseDividedList(responseNew[1]);
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("DividedPrice", list1);
			}
		}else if("bigExchange".equals(formats)){
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes), buildQuoteRequest(codes)}), contexts);
			if(responseNew == null){
				return null;
			}else{
				List list = toConfigRecords(parseRecords(responseNew[0], dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				List list1 = parseExchangeList(responseNew[1]);
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("BigExchange", list1);
			}
		}else if("moneyInFlow".equals(formats)){
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes), buildMoneyRequest(codes)}), contexts);
			if(responseNew == null){
				return null;
			}else{
				List list = toConfigRecords(parseRecords(responseNew[0], dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				MoneyFlowRecord moneyFlow =  parseMoneyFlow(responseNew[1]);
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("MoneyInflow", moneyFlow);
			}
		}else if("min".equals(formats)){
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes), buildStringRequest(codes)}), contexts);
			if(responseNew == null){
				return null;
			}
			//组装minData+qtData
			List list = toConfigRecords(parseRecords(responseNew[0], dictionary));
			ConfigRecord cfg = null;
			if(!list.isEmpty()){
				cfg=(ConfigRecord)list.get(0);
			}
			MinViewData minData = parseMinChart(responseNew[1]);
			results  = new HashMap();
			results.put("qtData",cfg);
			results.put("minData", minData);
		}else if("queue".equals(formats)){
			ConfigRecord cfg = fetchQueueItem(contexts,codes,dictionary);
			if(cfg!=null){
				results = new HashMap();
				results.put("queue",cfg);
			}
		}else if ("dk".equals(formats)) {
			// Day, week and month bars ("dk", "wk", "mk") use buildDateCodeRequest, so stratTime
			// must parse as an int and goes into the second date slot.
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes) ,buildDateCodeRequest(new byte[]{'d', 'k'},marketType, codes, count, stratTime)}), contexts);
			if (responseNew == null) {
				return null;
			} else {
				byte tmpByte[] = responseNew[0];// qt
				byte [] tmpByte1 = responseNew[1];
				List list = toConfigRecords(parseRecords(tmpByte, dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				List list1 = parseKlineList(tmpByte1);
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("klineData", list1);
			}
		}else if ("wk".equals(formats)) {
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes) ,buildDateCodeRequest(new byte[]{'w', 'k'},marketType, codes, count, stratTime)}), contexts);
			if (responseNew == null) {
				return null;
			} else {
				byte tmpByte[] = responseNew[0];// qt
				byte [] tmpByte1 = responseNew[1];
				List list = toConfigRecords(parseRecords(tmpByte, dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				List list1 = parseKlineList(tmpByte1);
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("klineData", list1);
			}
		}else if ("mk".equals(formats)) {
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes) ,buildDateCodeRequest(new byte[]{'m', 'k'},marketType, codes, count, stratTime)}), contexts);
			if (responseNew == null) {
				return null;
			} else {
				byte tmpByte[] = responseNew[0];// qt
				byte [] tmpByte1 = responseNew[1];
				List list = toConfigRecords(parseRecords(tmpByte, dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				List list1 = parseKlineList(tmpByte1);
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("klineData", list1);
			}
		} else if("05".equals(formats)){
			// The "05", "30" and "60" tags use buildDateRequest, which ignores stratTime and
			// writes fixed values in both date slots.
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes) ,buildDateRequest(new byte[]{'0', '5'},marketType, codes, count)}), contexts);
			if (responseNew == null) {
				return null;
			} else {
				byte tmpByte[] = responseNew[0];// qt
				byte [] tmpByte1 = responseNew[1];
				List list = toConfigRecords(parseRecords(tmpByte, dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				List list1 = parseKlineList(tmpByte1);
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("klineData", list1);
			}
		}else if("30".equals(formats)){
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes) ,buildDateRequest(new byte[]{'3', '0'},marketType, codes, count)}), contexts);
			if (responseNew == null) {
				return null;
			} else {
				byte tmpByte[] = responseNew[0];// qt
				byte [] tmpByte1 = responseNew[1];
				List list = toConfigRecords(parseRecords(tmpByte, dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				List list1 = parseKlineList(tmpByte1);
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("klineData", list1);
			}
		}else if("60".equals(formats)){
			byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes) ,buildDateRequest(new byte[]{'6', '0'},marketType, codes, count)}), contexts);
			if (responseNew == null) {
				return null;
			} else {
				byte tmpByte[] = responseNew[0];// qt
				byte [] tmpByte1 = responseNew[1];
				List list = toConfigRecords(parseRecords(tmpByte, dictionary));
				ConfigRecord cfg = null;
				if(!list.isEmpty()){
					cfg=(ConfigRecord)list.get(0);
				}
				List list1 = parseKlineList(tmpByte1);
				results  = new HashMap();
				results.put("qtData",cfg);
				results.put("klineData", list1);
			}
		}
		// Null for any other format, and for "queue" when no record is found.
		return results;
	}

	/***
	 * 整形转4个byte数据
	 */
	private static byte[] intToBytes(int value) {
		byte[] results = new byte[4];
		for (int i = 0; i < results.length; i++) {
			// Big-endian: shift counts 24, 16, 8, 0 put the highest byte first, e.g. 0x01020304
			// becomes {1, 2, 3, 4}.
			results[i] = (byte) (value >> 24 - 8 * i);
		}
		return results;
	}

	/**
	 * Fixed 16-byte "mn" packet for the minute chart: length 16, tag, four zero bytes, then the
	 * code bytes from offset 8.
	 */
	private static byte[] buildStringRequest(String codes) {
		byte[] rankRequest = new byte[16];
		byte[] length = shortToBytes((short) 16);
		// 创建内容长度
		System.arraycopy(length, 0, rankRequest, 0/* inner offset */, 2);
		// 集合功能说明字
		System.arraycopy(new byte[] {'m', 'n'}, 0, rankRequest, 2/* inner offset */, 2);
		// function code
		System.arraycopy(new byte[2], 0, rankRequest, 4/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, rankRequest, 6/* inner offset */, 2);
		// The code must encode to at most 8 bytes or the copy runs past the 16-byte packet;
		// shorter codes leave trailing zeros.
		System.arraycopy(codes.getBytes(), 0, rankRequest,8 , codes.getBytes().length);
		codes.getBytes();
		return rankRequest;
	}

	// 短整型转2个byte数据(高位在前)
	private static byte[] shortToBytes(short value) {
		byte[] result = new byte[2];
		for (int i = 0; i < result.length; i++) {
			// Example: 300 becomes {0x01, 0x2C} and -1 becomes {0xFF, 0xFF}.
			result[i] = (byte) (value >>> 8 * (1 - i) & 0xff);
		}
		return result;
	}

	/**
	 * 创建获取行情数据的请求
	 * 
	 * @param market
	 *            市场编号
	 * @param respond
	 *            返回数据类型
	 * @param codeStr
	 *            股票代码
	 * @return
	 */
	private static byte[] buildCodesRequest(byte[] market, byte[] respond,
			final String codeStr) {
		// Packet layout: 0-1 length, 2-3 "qt", 4-5 zero, 6-7 market tag, then the field codes, one
		// constant byte, the code count, two zero bytes and 8 bytes for each code.
		String[] codess = codeStr.split(",");
		// Example: the twelve QUOTE_FIELDS codes and two codes give 12 + 12 + 16 = 40 bytes, with
		// the count at byte 21 and codes from byte 24.
		int len = 12 + respond.length + codess.length * 8;
		byte[] quotesRequest = new byte[len];
		byte[] length = shortToBytes((short) len);
		// 创建内容长度
		System.arraycopy(length, 0, quotesRequest, 0/* inner offset */, 2);
		// 集合功能说明字
		System.arraycopy(new byte[] {'q', 't'}, 0, quotesRequest, 2/* inner offset */,
				2 );
		// 集合功能说明字
		System.arraycopy(new byte[2], 0, quotesRequest, 4/* inner offset */,
				2 );
		System.arraycopy(market, 0, quotesRequest, 6/* inner offset */, 2);
		System.arraycopy(respond, 0, quotesRequest, 8/* inner offset */,
				respond.length);
		// Constant byte written right after the field codes; fetchQuoteBatch writes the same value
		// at the same relative place.
		quotesRequest[8 + respond.length] = 76;
		// 代码个数
		quotesRequest[9 + respond.length] = (byte) codess.length;
		// 代码字节
		int offset = 10 + respond.length + 2;

		// Exactly 8 bytes are copied per code, so each comma-separated code must encode to at
		// least 8 bytes or arraycopy throws; extra bytes are dropped.
		for (int i = 0; i < codess.length; i++) {
			byte[] temp = codess[i].getBytes();
			System.arraycopy(temp, 0, quotesRequest, offset/* inner offset */,
					8);
			offset += 8;
		}

		return quotesRequest;
	}

	// 创建按数量获取K线的请求
	private static byte[] buildDateRequest(byte[] respond, byte[] market,
			String rank , int count) {
		// Fixed 28-byte "kl" packet: length, tag, period tag, market, the rank text from offset 8,
		// two 4-byte values, the bar count and a constant short 2; an 8-character rank fills
		// exactly offsets 8-27.
		int length = 28;
		byte[] dividedRequest = new byte[length];
		byte[] byte_length = shortToBytes((short) length);
		// 创建内容长度
		System.arraycopy(byte_length, 0, dividedRequest, 0/* inner offset */, 2);
		// 集合功能说明字
		byte[] bs1 = {'k', 'l'};
		System.arraycopy(bs1, 0, dividedRequest, 2/* inner offset */, 2);
		System.arraycopy(respond, 0, dividedRequest, 4/* inner offset */, 2);
		System.arraycopy(market, 0, dividedRequest, 6/* inner offset */, 2);
		// Copies rank.length() bytes, which matches the encoded length only when each character
		// encodes to one byte.
		System.arraycopy(rank.getBytes(),0,dividedRequest,8,rank.length());
		// Both 4-byte slots receive fixed constants in this builder.
		byte[] temp1 = intToBytes(20110201);
		int offset = 8 + rank.length();
		System.arraycopy(temp1,0,dividedRequest,offset,4);
		
		offset += 4;
		byte[] temp2 = intToBytes(20110203);
		System.arraycopy(temp2,0,dividedRequest,offset,4);
		offset += 4;
		// The count is cut to 16 bits by the short cast.
		byte[] countBytes = shortToBytes((short)count);
		System.arraycopy(countBytes,0,dividedRequest,offset,2);
		offset += 2;
		byte[] typeBytes = shortToBytes((short)2);
		System.arraycopy(typeBytes,0,dividedRequest,offset,2);
		return dividedRequest;
	}

	// 创建带截止时间获取K线的请求
	private static byte[] buildDateCodeRequest(byte[] respond, byte[] market,
			String rank , int count,String time) {
		// Same layout as buildDateRequest; only the second 4-byte slot differs.
		int length = 28;
		byte[] dividedRequest = new byte[length];
		byte[] byte_length = shortToBytes((short) length);
		// 创建内容长度
		System.arraycopy(byte_length, 0, dividedRequest, 0/* inner offset */, 2);
		// 集合功能说明字
		byte[] bs1 = {'k', 'l'};
		System.arraycopy(bs1, 0, dividedRequest, 2/* inner offset */, 2);
		System.arraycopy(respond, 0, dividedRequest, 4/* inner offset */, 2);
		System.arraycopy(market, 0, dividedRequest, 6/* inner offset */, 2);
		System.arraycopy(rank.getBytes(),0,dividedRequest,8,rank.length());
		byte[] temp1 = intToBytes(20110201);
		int offset = 8 + rank.length();
		System.arraycopy(temp1,0,dividedRequest,offset,4);
		
		offset += 4;
		// Integer.parseInt throws NumberFormatException when time holds anything but a decimal
		// int.
		byte[] temp2 = intToBytes(Integer.parseInt( time));
		System.arraycopy(temp2,0,dividedRequest,offset,4);
		offset += 4;
		byte[] countBytes = shortToBytes((short)count);
		System.arraycopy(countBytes,0,dividedRequest,offset,2);
		offset += 2;
		byte[] typeBytes = shortToBytes((short)2);
		System.arraycopy(typeBytes,0,dividedRequest,offset,2);
		return dividedRequest;
	}

	/**
	 * Builds the "rk" ranking packet with a fixed size of 32 plus the broker bytes; everything
	 * else must fit in the remaining space, so tmpVersion, tmpUser, tmpOffset and tmpSize may
	 * total at most 16 bytes.
	 */
	private static byte[] buildOrderRequest(byte[] tmpVersion, byte[] tmpBorker,
			byte[] tmpUser, byte[] tmpOffset,byte[] tmpSize,short startId,short blockSize,byte isAsyn) {
		int length = 32;
		length = length + tmpBorker.length;
		byte[] orderRequest = new byte[length];
		byte[] byte_length = shortToBytes((short) length);
		// 创建内容长度
		System.arraycopy(byte_length, 0, orderRequest, 0/* inner offset */, 2);
		// 集合功能说明字
		byte[] bs1 = {'r', 'k'};
		System.arraycopy(bs1, 0, orderRequest, 2/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, orderRequest, 4/* inner offset */, 2);
		System.arraycopy(tmpVersion, 0, orderRequest, 6/* inner offset */, tmpVersion.length);
		int offset = 6+tmpVersion.length;
		System.arraycopy(tmpBorker, 0, orderRequest, offset, tmpBorker.length);
		offset += tmpBorker.length;
		// Constant byte written after the broker bytes; buildOrderRequestAlt writes a different
		// constant here.
		orderRequest[offset] = (byte) 80;
		offset += 1;
		orderRequest[offset] = (byte) 0;
		offset += 1;
		// Skips two bytes, which stay zero.
		offset += 2;
		System.arraycopy(tmpUser, 0, orderRequest, offset, tmpUser.length);
		offset += tmpUser.length;
		System.arraycopy(tmpOffset, 0, orderRequest, offset, tmpOffset.length);
		offset += tmpOffset.length;
		System.arraycopy(tmpSize, 0, orderRequest, offset, tmpSize.length);
		offset += tmpSize.length;
		// startId and blockSize go in as big-endian shorts, then isAsyn and a trailing zero byte.
		byte[] temBytes = shortToBytes(startId);
		System.arraycopy(temBytes, 0, orderRequest, offset, 2);		
		offset += 2;
		temBytes = shortToBytes(blockSize);
		System.arraycopy(temBytes, 0, orderRequest, offset, 2);		
		offset += 2;
		orderRequest[offset] = isAsyn;
		offset += 1;
		orderRequest[offset] = (byte) 0;
		return orderRequest;
	}
	
	/**
	 * 把多个请求包合并为一个包,头部为总长度和包数量
	 * @param buffs
	 * @return
	 */
	private static byte[] concatPackets(byte[][] buffs){
	    int i = 0;
	    // Starts at 4 for the total-length and count header; the total is a short, so all packets
	    // together must stay under 32764 bytes.
	    short lengthn = 4;
	    for (i = 0; i < buffs.length; i++) {
	      lengthn += buffs[i].length;
	    }
	    // Example: packets of 20 and 16 bytes give a 40-byte output starting {0, 40, 0, 2},
	    // followed by the packets in array order.
	    byte[] lengths = shortToBytes(lengthn);
	    byte[] counts = shortToBytes((short) buffs.length);
	    byte[] output = new byte[lengthn];
	    System.arraycopy(lengths, 0, output, 0, 2);
	    System.arraycopy(counts, 0, output, 2, 2);
	    int index = 4;
	    for (i = 0; i < buffs.length; i++) {
	      System.arraycopy(buffs[i], 0, output, index, buffs[i].length);
	      index += buffs[i].length;
	    }
	    return output;
	}

	/**
	 * Casts each element to String, so the list must hold only strings or null; returns null, not
	 * an empty array, for a null or empty list.
	 */
	public static CharSequence[] toCharSequences(List list) {
		CharSequence[] sequences;
		if (list != null && !list.isEmpty()) {
			sequences = new CharSequence[list.size()];
			for (int i = 0; i < list.size(); i++) {
				sequences[i] = (String) list.get(i);
			}
		} else {
			sequences = null;
		}
		return sequences;
	}

	/**
	 * Builds the same LIST_MARKET/LIST_FIELDS quote packet as buildCodesRequest, inline, wraps it
	 * with count 1 and returns the parseRecords batch without converting it to records; null when
	 * the gateway returns null.
	 */
	public static QuoteBatch fetchQuoteBatch(Context context, String codes, Map dictionary) {
		String[] codess = codes.split(",");
		new StringBuilder("\u8bf7\u6c42\u7684stock\u6570\u91cf\u662f\uff1a").append(codess.length);
		// Size is 16 header bytes plus 8 per code, e.g. three codes give 40.
		int len = codess.length * 8 + 16;
		byte[] quotesRequest = new byte[len];
		System.arraycopy(shortToBytes((short) len), 0, quotesRequest, 0, 2);
		System.arraycopy(new byte[] {'q', 't'}, 0, quotesRequest, 2, 2);
		System.arraycopy(new byte[2], 0, quotesRequest, 4, 2);
		System.arraycopy(LIST_MARKET, 0, quotesRequest, 6, 2);
		System.arraycopy(LIST_FIELDS, 0, quotesRequest, 8, 4);
		// Same constant and code-count positions as buildCodesRequest with four field codes: byte
		// 12, then byte 13, with codes from byte 16.
		quotesRequest[12] = 76;
		// 代码个数
		quotesRequest[13] = (byte) codess.length;
		int offset = 16;
		for (int i = 0; i < codess.length; i++) {
			System.arraycopy(codess[i].getBytes(), 0, quotesRequest, offset, 8);
			offset += 8;
		}
		// Envelope of total length len + 4 and packet count 1, identical to concatPackets with one
		// packet.
		byte[] request = new byte[len + 4];
		System.arraycopy(shortToBytes((short) (len + 4)), 0, request, 0, 2);
		System.arraycopy(shortToBytes((short) 1), 0, request, 2, 2);
		System.arraycopy(quotesRequest, 0, request, 4, len);
		byte[][] responseNew = StockGroupModel.Gateway.request(request, context);
		return responseNew == null ? null : parseRecords(responseNew[0], dictionary);
	}

	/**
	 * Turns each parsed stock with an 8-character code into a DetailRecord with a DetailInfo,
	 * copying fields by position in the code string, letter rank codes included.
	 */
	private static List toRankRecords(QuoteBatch quote) {
		List list = new ArrayList();
		List quotes = quote.getQuotes();
		for (int i = 0; i < quotes.size(); i++) {
			DetailRecord record = new DetailRecord();
			DetailInfo style = new DetailInfo();
			record.setInfo(style);
			StockQuote stock = (StockQuote) quotes.get(i);
			List fields = stock.getFields();
			String code = stock.getCode();
			// Category takes the first two code characters, where toConfigRecords keeps only the
			// first.
			if (code != null && code.length() == 8) {
				record.setCode(code.substring(2));
				record.setDescription(stock.getName());
				record.setCategory(code.substring(0, 2));
				record.setTitle(code);
				// Same positional rule as toConfigRecords: field j must belong to code j.
				byte[] types = quote.getCodes().getBytes();
				for (int j = 0; j < types.length; j++) {
					switch (types[j]) {
					case '0': {
						QuoteSnapshot snapshot = (QuoteSnapshot) fields.get(j);
						record.setHeading(snapshot.getBid());
						record.setSize(snapshot.getAsk());
						record.setPrice(snapshot.getRatio());
						style.setSnapshotVolume(snapshot.getVolume());
						style.setSnapshotAmount(snapshot.getAmount());
						style.setSnapshotChange(snapshot.getChange());
					}
						break;
					case '1': {
						QuoteChange quoteChange = (QuoteChange) fields.get(j);
						record.setSubtitle(quoteChange.getPrice());
						record.setAuthor(quoteChange.getDiff());
						style.setChangeExtra(quoteChange.getExtra());
						style.setChangeNote(quoteChange.getNote());
					}
						break;
					case '2': {
						QuoteSpread quoteSpread = (QuoteSpread) fields.get(j);
						record.setPublisher(quoteSpread.getPrice());
						record.setEdition(quoteSpread.getDiff());
						record.setRating(quoteSpread.getRate());
						style.setSpreadVolume(quoteSpread.getVolume());
						style.setSpreadAmount(quoteSpread.getAmount());
						style.setSpreadExtra(quoteSpread.getExtra());
					}
						break;
					case '3': {
						QuoteVolume quoteVolume = (QuoteVolume) fields.get(j);
						record.setIsbn(quoteVolume.getBuy());
						record.setLanguage(quoteVolume.getSell());
						style.setVolumeExtra(quoteVolume.getExtra());
						style.setVolumeNote(quoteVolume.getNote());
					}
						break;
					// Codes '4', '5' and '7' have no case, so their fields are parsed but never
					// copied.
					case '6': {
						QuoteLevel quoteLevel = (QuoteLevel) fields.get(j);
						record.setPages(quoteLevel.getOpen());
						record.setFormat(quoteLevel.getClose());
						style.setLevelNote(quoteLevel.getNote());
						style.setLevelExtra(quoteLevel.getExtra());
					}
						break;
					case '8': {
						QuoteTurnover quoteTurnover = (QuoteTurnover) fields.get(j);
						record.setGenre(quoteTurnover.getBuy());
						record.setKeywords(quoteTurnover.getSell());
						style.setTurnoverExtra(quoteTurnover.getExtra());
						style.setTurnoverNote(quoteTurnover.getNote());
					}
						break;
					case 'a': {
						QuotePrice quotePrice = (QuotePrice) fields.get(j);
						record.setReference(quotePrice.getValue());
						style.setPriceRate(quotePrice.getRate());
					}
						break;
					case 'b': {
						QuoteCount quoteCount = (QuoteCount) fields.get(j);
						record.setUrl(quoteCount.getValue());
						style.setCountNote(quoteCount.getNote());
					}
						break;
					case 'c': {
						QuoteIndex quoteIndex = (QuoteIndex) fields.get(j);
						record.setCreated(quoteIndex.getValue());
						style.setIndexNote(quoteIndex.getNote());
					}
						break;
					case 'd': {
						QuoteScale quoteScale = (QuoteScale) fields.get(j);
						record.setUpdated(quoteScale.getValue());
						style.setScaleNote(quoteScale.getNote());
					}
						break;
					case 'g': {
						QuoteRate quoteRate = (QuoteRate) fields.get(j);
						record.setVersion(quoteRate.getValue());
						style.setRateColor(quoteRate.getRate());
					}
						break;
					case 'h': {
						QuoteLot quoteLot = (QuoteLot) fields.get(j);
						record.setNotes(quoteLot.getValue());
						style.setLotNote(quoteLot.getNote());
					}
						break;
					case 'i': {
						QuoteTally quoteTally = (QuoteTally) fields.get(j);
						record.setThumbnail(quoteTally.getValue());
						style.setTallyNote(quoteTally.getNote());
					}
						break;
					case 'j': {
						QuoteWeight quoteWeight = (QuoteWeight) fields.get(j);
						record.setSummary(quoteWeight.getValue());
						style.setWeightNote(quoteWeight.getNote());
					}
						break;
					default:
						break;
					}
				}
				list.add(record);
			}
		}
		return list;
	}

	/**
	 * 解析K线数据
	 * @param buff  回调数据
	 * @return  K线数据列表
	 */
	private static List parseKlineList(byte [] buff){
		List list = new ArrayList();
		// Reply header: bytes 2-3 period tag, 4-5 one more 2-byte field, 6-13 code, 14-15 bar
		// count, 16 a scale byte, bars from 18.
		byte[] marketT = new byte[2]; 
		System.arraycopy(buff, 2, marketT, 0, 2);
		String marketStr = new String(marketT);
		// Any tag other than "dk", "wk" or "mk" is treated as minute-based, so bar times get
		// converted to timestamps.
		boolean isDateString=false;
		if(!"dk".equals(marketStr) && !"wk".equals(marketStr) && !"mk".equals(marketStr)){
			isDateString = true;
		}
		byte[] codeTemp =  new byte[2];//code_level
		System.arraycopy(buff, 4, codeTemp, 0, 2);
		byte[] code = new byte[8]; //stock code
		System.arraycopy(buff, 6, code, 0, 8);
		byte[] countByte = new byte[2]; //count
		System.arraycopy(buff,14,countByte,0,2);
		int offset = 16;
		// The count is signed, so values above 32767 read as negative and no bar is read.
		int count = bytesToShort(countByte);
		byte adjust = buff[offset];
		// The scale byte's tens and units digits pick multipliers of 100 to that power: 21 gives
		// high 2 and low 1, so volume is multiplied by 10000 and amount by 100.
		int high = adjust/10;
		int low = adjust%10;
		long highby = (int)Math.pow(10,high*2);
		long lowby = (int)Math.pow(10,low*2);
		
		// Skips the scale byte and the byte after it.
		offset+=2; 
		byte[] temp4 = new byte[4];
		// Each bar is seven 4-byte values (open, high, low, close, volume, amount, time), 28
		// bytes, and the loop stops before a bar that would overrun.
		for(int i=0;i<count && offset + 7 * temp4.length <= buff.length;i++){
			System.arraycopy(buff, offset, temp4, 0, temp4.length);
			offset += temp4.length;
			int openp = bytesToInt(temp4);
			
			System.arraycopy(buff, offset, temp4, 0, temp4.length);
			offset += temp4.length;
			int highp = bytesToInt(temp4);
			
			System.arraycopy(buff, offset, temp4, 0, temp4.length);
			offset += temp4.length;
			int lowp = bytesToInt(temp4);	
			
			System.arraycopy(buff, offset, temp4, 0, temp4.length);
			offset += temp4.length;
			int closep = bytesToInt(temp4);
			
			System.arraycopy(buff, offset, temp4, 0, temp4.length);
			offset += temp4.length;
			int volume = bytesToInt(temp4);
			
			System.arraycopy(buff, offset, temp4, 0, temp4.length);
			offset += temp4.length;
			int amount = bytesToInt(temp4);

			System.arraycopy(buff, offset, temp4, 0, temp4.length);
			offset += temp4.length;
			int time = bytesToInt(temp4);
			
			ListItem item = new ListItem();
			// The OHLC prices go into ListItem's geometry fields: open in width, high in x, low in
			// y, close in height, all divided by 1000.
			item.width = (float)openp/1000;
			item.x = (float)highp/1000;
			item.y = (float)lowp/1000;
			item.height = (float)closep/1000;
			// Scaled volume and amount go into the two time fields; the int-times-long product is
			// computed in long.
			item.createTime = volume*highby;
			item.updateTime = amount*lowby;
			// Holds the bar's index in reply order.
			item.type = i;
			if(isDateString){ // 时间为自2011-01-01起的分钟数
				
				// Example: time 90 gives 2011-01-01 01:30 and the name "201101010130".
				GregorianCalendar date = new GregorianCalendar(2011, 0, 1, 0, 0);					
				date.add(GregorianCalendar.MINUTE, time);			  
			    Date d1 = date.getTime();

				item.setName(StockProtocol.dateFormat.format(d1));				
			}else{				
				// Day, week and month bars keep the raw integer as their name, which the marker
				// matching below compares against.
				item.setName(String.valueOf(time));
			}
			list.add(item);
			
		}
		byte[] temp2 = new byte[2];
		int length = 0;
		// The 2-byte length of the marker text follows the last bar and is read only when both
		// bytes exist; otherwise it stays 0.
		if (offset + temp2.length <= buff.length) {
			System.arraycopy(buff, offset + 0, temp2, 0, temp2.length);
			length = bytesToShort(temp2);
		}
		offset += 2;
		// The text starts two bytes after the length field, and the length is clamped to what
		// remains; e.g. a 100-byte reply with offset 92 here allows at most 6 bytes, and a
		// negative length becomes 0.
		length = Math.max(0, Math.min(length, buff.length - offset - 2));
		
		byte[] temp3 = new byte[length];
		if (length > 0) {
			System.arraycopy(buff, offset + 2, temp3, 0, temp3.length);
		}
		String address = new String(temp3);
		
		//设置是否被选中
		if(!("".equals(address.trim()))){
			// Markers are split by '|', each written as key, then '_' and an optional subtitle;
			// only the first matching bar per marker is marked.
			String [] marks = address.split("\\|");
			for(int i=0;i<marks.length;i++){
				String [] temp5 = marks[i].split("_");
				String dateStr = temp5[0];
				// Day bars match when the name equals the key exactly.
				if("dk".equals(marketStr)){
					for(int k=0;k<list.size();k++){
						ListItem item = (ListItem)list.get(k);
						if(item.getName().equals(dateStr)){
							item.selected = true;
							item.title = dateStr;
							if(temp5.length>1){						
								item.subtitle = temp5[1];
							}
							break;
						}									
					}						
				}else if("wk".equals(marketStr)){
					 // Week bars select the first bar whose numeric name is at or above the key;
					 // both must parse as ints or NumberFormatException is thrown.
					 int index = Integer.parseInt(dateStr);
					 for(int k=0;k<list.size();k++){
						 ListItem item = (ListItem)list.get(k);						 
						 if(Integer.parseInt(item.getName())>=index){
							 item.selected = true;
							 item.title = dateStr;
								if(temp5.length>1){						
									item.subtitle = temp5[1];
								}
							break;
						 }						
					 }					
				}else if("mk".equals(marketStr)){
					// Month bars match on the first six characters; keys shorter than six are
					// ignored.
					if(dateStr != null && dateStr.length()>=6){
						String date = dateStr.substring(0,6);
						for(int k=0;k<list.size();k++){
							ListItem item = (ListItem)list.get(k);
							 String itemdate = item.getName();
							 if(itemdate != null && itemdate.length()>=6 && itemdate.substring(0,6).equals(date)){
								item.selected = true;
								item.title = dateStr;
									if(temp5.length>1){						
										item.subtitle = temp5[1];
									}
								break;
							 }
						}				
					}							
				}
				
			}
			
			
		}
		return list;
	}

	/**
	 * Fixed 24-byte "bg" packet: length, tag, four zero bytes, 8 code bytes at 8, the short 100 at
	 * 16, zeros after; the code must encode to at least 8 bytes.
	 */
	private static byte[] buildQuoteRequest(String rank){
		int length = 24;
		byte [] quoteRequest = new byte[24];
		byte[] byte_length = shortToBytes((short) length);
		// 创建内容长度
		System.arraycopy(byte_length, 0, quoteRequest, 0/* inner offset */, 2);
		// 集合功能说明字
		byte[] bs1 = {'b', 'g'};
		System.arraycopy(bs1, 0, quoteRequest, 2/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, quoteRequest, 4/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, quoteRequest, 6/* inner offset */, 2);
		System.arraycopy(rank.getBytes(),0,quoteRequest,8,8);
		
		System.arraycopy(shortToBytes((short)100), 0, quoteRequest, 16, 2);
		System.arraycopy(new byte[3], 0, quoteRequest, 18, 3);
		return quoteRequest;
	}

	/**
	 * Same as buildOrderRequest but with a different constant byte and two more zero bytes after
	 * tmpUser, so tmpVersion, tmpUser, tmpOffset and tmpSize may total at most 14 bytes.
	 */
	private static byte[] buildOrderRequestAlt(byte[] tmpVersion, byte[] tmpBorker,
			byte[] tmpUser, byte[] tmpOffset,byte[] tmpSize,short startId,short blockSize,byte isAsyn) {
	int length = 32;
	length = length + tmpBorker.length;
	byte[] orderRequest = new byte[length];
	byte[] byte_length = shortToBytes((short) length);
	// 创建内容长度
	System.arraycopy(byte_length, 0, orderRequest, 0/* inner offset */, 2);
	// 集合功能说明字
	byte[] bs1 = {'r', 'k'};
	System.arraycopy(bs1, 0, orderRequest, 2/* inner offset */, 2);
	System.arraycopy(new byte[2], 0, orderRequest, 4/* inner offset */, 2);
	System.arraycopy(tmpVersion, 0, orderRequest, 6/* inner offset */, tmpVersion.length);
	int offset = 6+tmpVersion.length;
	System.arraycopy(tmpBorker, 0, orderRequest, offset, tmpBorker.length);
	offset += tmpBorker.length;
	// Constant byte that differs from the 80 written by buildOrderRequest.
	orderRequest[offset] = (byte) 82;
	offset += 1;
	orderRequest[offset] = (byte) 0;
	offset += 1;
	offset += 2;
	System.arraycopy(tmpUser, 0, orderRequest, offset, tmpUser.length);
	offset += tmpUser.length;
	// Two extra zero bytes that shift tmpOffset and everything after it by two.
	offset += 2;
	System.arraycopy(tmpOffset, 0, orderRequest, offset, tmpOffset.length);
	offset += tmpOffset.length;
	System.arraycopy(tmpSize, 0, orderRequest, offset, tmpSize.length);
	offset += tmpSize.length;
	byte[] temBytes = shortToBytes(startId);
	System.arraycopy(temBytes, 0, orderRequest, offset, 2);		
	offset += 2;
	temBytes = shortToBytes(blockSize);
	System.arraycopy(temBytes, 0, orderRequest, offset, 2);		
	offset += 2;
	orderRequest[offset] = isAsyn;
	offset += 1;
	orderRequest[offset] = (byte) 0;
	return orderRequest;
}

	/**
	 * Sends a single quote request and returns the first decoded ConfigRecord, or null when the
	 * gateway returns null or no record has an 8-character code.
	 */
	private static ConfigRecord fetchQueueItem(Context context, String codes, Map dictionary) {
		ConfigRecord cfg = null;
		byte[][] responseNew = StockGroupModel.Gateway.request(concatPackets(new byte[][]{buildCodesRequest(QUOTE_MARKET, QUOTE_FIELDS, codes)}), context);
		if (responseNew != null) {
			byte[] tmpByte = responseNew[0];// qt请求
			List list = toConfigRecords(parseRecords(tmpByte, dictionary));
			if(!list.isEmpty()) {
				cfg = (ConfigRecord)list.get(0);
			}
		}
		return cfg;
	}

	/**
	 * Decodes a text reply from byte 22 into BigTrade entries: lines split by newline, each with
	 * five '_' parts (price, volume, turnover, a one-character property, time).
	 */
	private static List parseExchangeList(byte[] buff){
		List list = new ArrayList();
		int offset = 6; 
		byte[] code = new byte[8]; //code
		System.arraycopy(buff, offset, code, 0, 8);
		offset += 8;
		
		// Replies of 22 bytes or less leave an empty text and an empty list.
		int increment = Math.max(0, buff.length - 22);
		
		byte[] tempByte = new byte[increment];
		if (increment > 0) {
			System.arraycopy(buff, 22, tempByte, 0, tempByte.length);
		}
		String next_str = new String(tempByte) ;
		String [] temp_item = next_str.split("\n");
		for(int i=0;i<temp_item.length;i++){
			String [] temp_item_str = temp_item[i].split("_");
			// Lines without exactly five parts are skipped, but a part that fails to parse throws
			// NumberFormatException, and an empty property part throws on charAt.
			if(temp_item_str.length == 5){
				BigTrade item = new BigTrade();
				item.setPrice(Float.parseFloat(temp_item_str[0]));
				item.setVolume(Long.parseLong(temp_item_str[1]));
				item.setTurnover(Long.parseLong(temp_item_str[2]));
				item.setProperty(temp_item_str[3].charAt(0));
				item.setTime(temp_item_str[4]);
				
				list.add(item);
			}
		}
		
		return list;
	}

	/**
	 * Fixed 20-byte "dp" packet sent for the "divided" format: length, tag, four zero bytes, 8
	 * code bytes at 8, zeros after; the code must encode to at least 8 bytes.
	 */
	private static byte[] buildBigExchangeRequest(String codes){
		int length = 20;
		byte [] quoteRequest = new byte[length];
		byte[] byte_length = shortToBytes((short) length);
		// 创建内容长度
		System.arraycopy(byte_length, 0, quoteRequest, 0/* inner offset */, 2);
		// 集合功能说明字
		byte[] bs1 = {'d', 'p'};
		System.arraycopy(bs1, 0, quoteRequest, 2/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, quoteRequest, 4/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, quoteRequest, 6/* inner offset */, 2);
		System.arraycopy(codes.getBytes(), 0, quoteRequest, 8, 8);		
		
		System.arraycopy(new byte[2], 0, quoteRequest, 16, 2);
		
		return quoteRequest;
	}
	
	/**
	 * Decodes a text reply from byte 18 into PriceVolumeRecord entries, one per line with four '_'
	 * parts: price, buy volume, sell volume and count.
	 */
	private static List parseDividedList(byte[] buff){
		List list = new ArrayList();
		int offset = 6; 
		byte[] code = new byte[8]; //code
		System.arraycopy(buff, offset, code, 0, 8);
		offset += 8;
		
		// Text starts 4 bytes earlier than in the trade and big-trade parsers; replies of 18 bytes
		// or less give an empty list.
		int increment = Math.max(0, buff.length -18);
		byte[] tempByte = new byte[increment];
		if (increment > 0) {
			System.arraycopy(buff, 18, tempByte, 0, tempByte.length);
		}
		String next_str = new String(tempByte) ;
		String [] temp_item = next_str.split("\n");
		for(int i=0;i<temp_item.length;i++){
			String [] temp_item_str = temp_item[i].split("_");
			// Example line "10.5_300_200_12" gives price 10.5, buy 300, sell 200, count 12; lines
			// with another part count are skipped.
			if(temp_item_str.length == 4){
				PriceVolumeRecord item = new PriceVolumeRecord();
				item.setPrice(Float.parseFloat(temp_item_str[0]));
				item.setBuyVolume(Long.parseLong(temp_item_str[1]));
				item.setSellVolume(Long.parseLong(temp_item_str[2]));
				item.setCount(Long.parseLong(temp_item_str[3]));
				list.add(item);
			}
		}
		
		
		return list;
	}
	
	/**
	 * @param rank 股票代码
	 * @return
	 */	
	private static byte[] buildDividedRequest(String rank ){
		// Fixed 24-byte "dt" packet: length, tag, four zero bytes, 8 code bytes at 8, four zero
		// bytes at 16 and a 4-byte value at 20.
		int length = 24;
		byte [] quoteRequest = new byte[length];
		byte[] byte_length = shortToBytes((short) length);
		// 创建内容长度
		System.arraycopy(byte_length, 0, quoteRequest, 0/* inner offset */, 2);
		// 集合功能说明字
		byte[] bs1 = {'d', 't'};
		System.arraycopy(bs1, 0, quoteRequest, 2/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, quoteRequest, 4/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, quoteRequest, 6/* inner offset */, 2);
		System.arraycopy(rank.getBytes(), 0, quoteRequest, 8, 8);
		
		System.arraycopy(new byte[4], 0, quoteRequest, 16, 4);
		// A constant that is always written big-endian in the last four bytes.
		int time = 93030;
		byte [] tempByte = intToBytes(time);
		System.arraycopy(tempByte, 0, quoteRequest, 20, 4);
		return quoteRequest;
	}

	/**
	 * Decodes a text reply from byte 22 into TradeDetail entries, one per line with four '_'
	 * parts: price, volume, a one-character property and time.
	 */
	private static List parseDetailList(byte[] buff){
		List list = new ArrayList();
		int offset = 6; 
		byte[] code = new byte[8]; //code
		System.arraycopy(buff, offset, code, 0, 8);
		offset += 8;
		
		int increment = Math.max(0, buff.length -22);
		byte[] tempByte = new byte[increment];
		if (increment > 0) {
			System.arraycopy(buff, 22, tempByte, 0, tempByte.length);
		}
		String next_str = new String(tempByte) ;
		String [] temp_item = next_str.split("\n");
		for(int i=0;i<temp_item.length;i++){
			String [] temp_item_str = temp_item[i].split("_");
			// Lines with another part count are skipped; parse errors throw.
			if(temp_item_str.length == 4){
				TradeDetail item = new TradeDetail();
				item.setPrice(Float.parseFloat(temp_item_str[0]));
				item.setVolume(Long.parseLong(temp_item_str[1]));
				item.setProperty(temp_item_str[2].charAt(0));
				item.setTime(temp_item_str[3]);
				list.add(item);
			}
		}
		
		
		return list;
	}

	/**
	 * Fixed 16-byte "mf" packet: length, tag, four zero bytes and 8 code bytes at 8.
	 */
	private static byte[] buildMoneyRequest(String rank){
		int length = 16;
		byte [] quoteRequest = new byte[length];
		byte[] byte_length = shortToBytes((short) length);
		// 创建内容长度
		System.arraycopy(byte_length, 0, quoteRequest, 0/* inner offset */, 2);
		// 集合功能说明字
		byte[] bs1 = {'m', 'f'};
		System.arraycopy(bs1, 0, quoteRequest, 2/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, quoteRequest, 4/* inner offset */, 2);
		System.arraycopy(new byte[2], 0, quoteRequest, 6/* inner offset */, 2);
		System.arraycopy(rank.getBytes(), 0, quoteRequest, 8, 8);

		return quoteRequest;
	}

	/**
	 * Decodes the text after byte 14 as one '_'-separated line of six longs: large, middle and
	 * small inflow and outflow in that order.
	 */
	private static MoneyFlowRecord parseMoneyFlow(byte[] buff){
		MoneyFlowRecord moneyFlow = new MoneyFlowRecord();
		int offset = 6; 
		byte[] code = new byte[8]; //code
		System.arraycopy(buff, offset, code, 0, 8);
		offset += 8;
		
		int increment = Math.max(0, buff.length -14);
		byte[] tempByte = new byte[increment];
		if (increment > 0) {
			System.arraycopy(buff, 14, tempByte, 0, tempByte.length);
		}
		String next_str = new String(tempByte) ;
		String [] temp_item_str = next_str.split("_");
		// Any other part count returns the MoneyFlowRecord with nothing set, so callers get an
		// object rather than null.
		if(temp_item_str.length == 6){
			moneyFlow.setLargeIn(Long.parseLong(temp_item_str[0]));
			moneyFlow.setLargeOut(Long.parseLong(temp_item_str[1]));
			moneyFlow.setMidIn(Long.parseLong(temp_item_str[2]));
			moneyFlow.setMidOut(Long.parseLong(temp_item_str[3]));
			moneyFlow.setSmallIn(Long.parseLong(temp_item_str[4]));
			moneyFlow.setSmallOut(Long.parseLong(temp_item_str[5]));
		}
		return moneyFlow;
	}

	/**
	 * Reads the first four bytes big-endian, e.g. {0, 0, 0x30, 0x39} gives 12345, which callers
	 * divide by 1000 to get 12.345.
	 */
	private static int bytesToInt(byte[] data) {
		int s = 0;
		for (int i = 0; i < 4; i++) {
			s = s << 8;
			s |= data[i] & 0xFF;
		}
		return s;
	}

	/**
	 * Reads two bytes big-endian as a signed short, e.g. {0x01, 0x2C} gives 300 and {0xFF, 0xFF}
	 * gives -1.
	 */
	private static short bytesToShort(byte[] data) {
		short s = 0;
		for (int i = 0; i < 2; i++) {
			s = (short) (s << 8);
			s |= data[i] & 0xFF;
		}
		return s;
	}
	
}
