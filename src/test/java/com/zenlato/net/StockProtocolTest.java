package com.zenlato.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixnelix.stock.Host;
import com.zenlato.common.view.model.ListItem;
import com.zenlato.common.view.model.MinViewData;
import com.zenlato.data.stock.MinutePoint;
import com.zenlato.i.ConfigRecord;
import com.zenlato.i.DetailRecord;
import com.zenlato.i.PageLoader;
import com.zenlato.i.PlateItem;
import com.zenlato.model.quote.BigTrade;
import com.zenlato.model.quote.MoneyFlowRecord;
import com.zenlato.model.quote.PriceVolumeRecord;
import com.zenlato.model.quote.TradeDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StockData;

/**
 * Each fetch of StockProtocol against the replacement quote server, its parsed values checked against stocks.txt:
 * quotes, minute chart, K-lines of every period with the ex-rights marks, rank lists, plates, and the trade tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StockProtocolTest {

    private Context context;
    private final Map dictionary = new HashMap();

    @Before
    public void start() {
        context = Host.servers();
        StockGroupModel.reload();
    }

    private static String f2(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private ConfigRecord quote(String code) {
        return (ConfigRecord) StockProtocol.fetchTypedData(context, code, "qt", dictionary).get("qtData");
    }

    @Test
    public void quotesAreTheDataFileDay() {
        StockData s = StockData.get("sh600000");
        ConfigRecord q = quote("sh600000");
        assertEquals("600000", q.getCode());
        assertEquals(f2(s.price), q.getUnit());
        assertEquals(f2(s.prevClose), q.getWeight());
        assertEquals(f2(s.price - s.prevClose), q.getOrbit());
        assertEquals(f2(s.change()), q.getPort());
        assertEquals(String.valueOf(s.volume / 100), q.getAlias());
        assertEquals(String.valueOf(Math.round(s.amount / 10000)), q.getCluster());
        assertEquals(f2(s.price / s.eps), q.getMargin());
        assertEquals(StockData.day(), q.getUsage());
        assertEquals("150000", q.getValue());
        assertEquals("100", q.getBatch());
        assertEquals(q.getUnit(), q.getNode());
        assertTrue(Float.parseFloat(q.getBucket()) > Float.parseFloat(q.getNode()));

        // lists: several codes, an unknown one left out
        List list = StockProtocol.fetchRawQuoteRecords(context, "sz000002,sz999999,sh510050");
        assertEquals(2, list.size());
        assertEquals("sz000002", ((ConfigRecord) list.get(0)).getTitle());
        assertEquals(f2(StockData.get("sh510050").price), ((ConfigRecord) list.get(1)).getUnit());
        assertEquals(2, StockProtocol.fetchQuoteBatch(context, "sz300750,sz002415", dictionary).getQuotes().size());
    }

    @Test
    public void minuteChartEndsAtTheQuote() {
        Map result = StockProtocol.fetchTypedDataWithKline(context, "sh600000", "min", dictionary, null, null, 0);
        ConfigRecord q = (ConfigRecord) result.get("qtData");
        List points = ((MinViewData) result.get("minData")).getPoints();
        assertEquals(241, points.size());
        long volume = 0;
        for (Object point : points) {
            volume += ((MinutePoint) point).volume;
        }
        assertEquals(Long.parseLong(q.getAlias()), volume);
        assertEquals(q.getDial(), f2(((MinutePoint) points.get(0)).price));
        assertEquals(q.getUnit(), f2(((MinutePoint) points.get(240)).price));
        assertEquals(StockData.get("sh600000").prevClose, ((MinViewData) result.get("minData")).getPrevClose(), 0.001);
    }

    private static long volume(List bars, String datePrefix) {
        long volume = 0;
        for (Object bar : bars) {
            if (((ListItem) bar).getName().startsWith(datePrefix)) volume += ((ListItem) bar).createTime;
        }
        return volume;
    }

    @Test
    public void klinesOfEveryPeriodAggregateTheDays() {
        StockData s = StockData.get("sz000002");
        List days = StockProtocol.fetchKlineListUntil(context, s.code, "dk".getBytes(), "nn".getBytes(), "20991231", 120);
        assertEquals(120, days.size());
        ListItem today = (ListItem) days.get(119);
        assertEquals(StockData.day(), today.getName());
        assertEquals(s.price, today.height, 0.001);
        assertEquals(s.prevClose, ((ListItem) days.get(118)).height, 0.001);
        assertEquals(s.volume / 100, today.createTime);
        assertEquals(Math.round(s.amount), today.updateTime, 100);

        // back to a date: the bars up to it, it included
        String first = ((ListItem) days.get(0)).getName();
        List earlier = StockProtocol.fetchKlineListUntil(context, s.code, "dk".getBytes(), "nn".getBytes(), first, 30);
        assertEquals(30, earlier.size());
        assertEquals(first, ((ListItem) earlier.get(29)).getName());

        // the week and the month of the day add up its days (20240315 is a Friday)
        List weeks = StockProtocol.fetchKlineListUntil(context, s.code, "wk".getBytes(), "nn".getBytes(), "20991231", 120);
        assertEquals(StockData.day(), ((ListItem) weeks.get(weeks.size() - 1)).getName());
        long week = 0;
        for (int i = 115; i < 120; i++) {
            week += ((ListItem) days.get(i)).createTime;
        }
        assertEquals(week, ((ListItem) weeks.get(weeks.size() - 1)).createTime);
        Map result = StockProtocol.fetchTypedDataWithKline(context, s.code, "mk", dictionary, "nn".getBytes(), "20991231", 120);
        List months = (List) result.get("klineData");
        assertEquals(12, months.size());
        assertEquals(volume(days, "202403"), ((ListItem) months.get(11)).createTime);

        // minute bars of the day: ends at 15:00, volumes add up to the day's
        for (String period : new String[] {"05", "30", "60"}) {
            int count = 240 / Integer.parseInt(period);
            List bars = StockProtocol.fetchKlineList(context, s.code, period.getBytes(), "nm".getBytes(), count);
            assertEquals(count, bars.size());
            assertEquals(StockData.day() + "1500", ((ListItem) bars.get(count - 1)).getName());
            assertEquals(s.volume / 100, volume(bars, StockData.day()));
        }
        assertEquals(StockData.day() + "1030", ((ListItem) StockProtocol.fetchKlineList(context, s.code, "60".getBytes(), "nm".getBytes(), 4).get(0)).getName());

        // ex-rights 20230811 (10 bonus shares and 2 yuan a 10): marked, and forward adjustment lowers the bars before it
        List raw = StockProtocol.fetchKlineListUntil(context, s.code, "dk".getBytes(), "nn".getBytes(), "20230811", 2);
        List adjusted = StockProtocol.fetchKlineListUntil(context, s.code, "dk".getBytes(), "fq".getBytes(), "20230811", 2);
        ListItem exDay = (ListItem) raw.get(1);
        assertTrue(exDay.selected);
        assertEquals("10送3股派2元", exDay.subtitle);
        assertEquals(exDay.height, ((ListItem) adjusted.get(1)).height, 0.001);
        assertEquals(((ListItem) adjusted.get(0)).height * 1.3 + 0.2, ((ListItem) raw.get(0)).height, 0.006);
    }

    private List<StockData> sortedByChange(String board) {
        List<StockData> stocks = new ArrayList<StockData>();
        for (StockData s : StockData.all().values()) {
            if (s.boards.contains(board)) stocks.add(s);
        }
        stocks.sort(Comparator.comparingDouble(StockData::change).reversed());
        return stocks;
    }

    @Test
    public void rankListsAreSortedAndPaged() {
        List<StockData> expected = sortedByChange("ag");
        List rows = new ArrayList();
        rows.addAll(StockProtocol.fetchRankRecords(context, new byte[0], new byte[0], "hs".getBytes(), new byte[] {'a', 'g', 0, 0},
                new byte[] {'p', 'c', 'r', 0}, (short) 0, (short) 5, (byte) 'D'));
        assertEquals(5, rows.size());
        rows.addAll(StockProtocol.fetchRankRecords(context, new byte[0], new byte[0], "hs".getBytes(), new byte[] {'a', 'g', 0, 0},
                new byte[] {'p', 'c', 'r', 0}, (short) 5, (short) 10, (byte) 'D'));
        assertEquals(10, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            DetailRecord row = (DetailRecord) rows.get(i);
            assertEquals(expected.get(i).code, row.getTitle());
            assertEquals(f2(expected.get(i).change()), row.getPrice());
        }

        // a plate's members, by volume ascending
        List members = StockProtocol.fetchRankRecords(context, new byte[0], new byte[0], "pl".getBytes(), "881001".getBytes(),
                new byte[] {'v', 'l', 0, 0}, (short) 0, (short) 20, (byte) 'U');
        assertEquals(Arrays.asList("sh600000", "sh600036", "sz000001"), Arrays.asList(((DetailRecord) members.get(0)).getTitle(),
                ((DetailRecord) members.get(1)).getTitle(), ((DetailRecord) members.get(2)).getTitle()));
    }

    @Test
    public void platesAreComputedFromTheirMembers() {
        PageLoader page = StockProtocol.fetchDetailInfo(context, "hy".getBytes(), new byte[] {0x30, 0, 0, 0}, new byte[] {'p', 'c', 'r', 0}, 0, 50, (byte) 'D');
        assertEquals(4, page.items.size());
        PlateItem bank = null;
        for (int i = 0; i < page.items.size(); i++) {
            PlateItem plate = (PlateItem) page.items.get(i);
            if (i > 0) assertTrue(Float.parseFloat(plate.changeRatio) <= Float.parseFloat(((PlateItem) page.items.get(i - 1)).changeRatio));
            if ("pl881001".equals(plate.symbol)) bank = plate;
        }
        int up = 0;
        long volume = 0;
        for (String code : StockData.plates().get("pl881001")[4].split(",")) {
            if (StockData.get(code).change() > 0) up++;
            volume += StockData.get(code).volume / 100;
        }
        assertEquals(up, bank.upNum);
        assertEquals(volume, bank.volume);

        // pages of two, by code: the second page holds the third and fourth plate
        page = StockProtocol.fetchDetailInfo(context, "hy".getBytes(), new byte[] {0x30, 0, 0, 0}, new byte[] {'p', 'c', 'o', 'd'}, 1, 2, (byte) 'U');
        assertEquals("pl881003", ((PlateItem) page.items.get(0)).symbol);
        assertEquals("pl881004", ((PlateItem) page.items.get(1)).symbol);
    }

    @Test
    public void tradeTabsAddUpToTheQuote() {
        Map result = StockProtocol.fetchTypedData(context, "sh600000", "divided", dictionary);
        ConfigRecord q = (ConfigRecord) result.get("qtData");
        long buy = 0, sell = 0;
        double buyAmount = 0, sellAmount = 0;
        for (Object o : (List) result.get("DividedPrice")) {
            PriceVolumeRecord row = (PriceVolumeRecord) o;
            assertTrue(row.getPrice() >= Float.parseFloat(q.getQuota()) && row.getPrice() <= Float.parseFloat(q.getGauge()));
            buy += row.getBuyVolume();
            sell += row.getSellVolume();
            buyAmount += Double.parseDouble(f2(row.getPrice())) * row.getBuyVolume() * 100;
            sellAmount += Double.parseDouble(f2(row.getPrice())) * row.getSellVolume() * 100;
        }
        assertEquals(q.getDiscount(), String.valueOf(buy));
        assertEquals(q.getIngress(), String.valueOf(sell));

        MoneyFlowRecord flow = (MoneyFlowRecord) StockProtocol.fetchTypedData(context, "sh600000", "moneyInFlow", dictionary).get("MoneyInflow");
        assertEquals(buyAmount, flow.getMainInflow() + flow.getRetailInflow(), 1000);
        assertEquals(sellAmount, flow.getMainOutflow() + flow.getRetailOutflow(), 1000);

        List ticks = (List) StockProtocol.fetchTypedData(context, "sh600000", "detail", dictionary).get("ExchangeDetail");
        assertTrue(ticks.size() > 240);
        for (Object o : ticks) {
            assertTrue(((TradeDetail) o).getTime().compareTo("09:30:30") >= 0);
        }
        assertEquals(q.getUnit(), f2(((TradeDetail) ticks.get(ticks.size() - 1)).getPrice()));

        List big = (List) StockProtocol.fetchTypedDataWithKline(context, "sh600000", "bigExchange", dictionary, null, null, 0).get("BigExchange");
        assertTrue(!big.isEmpty() && big.size() <= 100);
        for (Object o : big) {
            BigTrade trade = (BigTrade) o;
            assertEquals(Math.round(Double.parseDouble(f2(trade.getPrice())) * trade.getVolume() * 100), trade.getTurnover());
        }
    }
}
