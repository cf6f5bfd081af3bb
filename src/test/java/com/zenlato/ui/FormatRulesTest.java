package com.zenlato.ui;

import static org.junit.Assert.assertEquals;

import com.zenlato.graphic.axis.AxisRange;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Number formats, trend colours and the minute chart's price axis that the quote screens show.
 */
public class FormatRulesTest {

    @Test
    public void amountsAreShownInTenThousandsAndHundredMillions() {
        // plain units (volume in lots, board volume)
        assertEquals("999", AmountFormat.formatAmount("999"));
        assertEquals("1.23万", AmountFormat.formatAmount("12345"));
        assertEquals("2.50亿", AmountFormat.formatAmount("250000000"));
        assertEquals("0", AmountFormat.formatAmount(""));
        assertEquals("1.23万", AmountFormat.formatAmount(12345L));
        // turnover already in 万
        assertEquals("500万", AmountFormat.formatAmountAlt("500"));
        assertEquals("1.23亿", AmountFormat.formatAmountAlt("12345"));
    }

    @Test
    public void fundsAndTheirPriceAxisGetThreeDecimals() {
        assertEquals(true, Formats.isFund("etf"));
        assertEquals(false, Formats.isFund("gp"));
        assertEquals(false, Formats.isFund(null));
        assertEquals("jj", StockCodeUtils.getTypeByCode("hx50etf"));
        assertEquals("zs", StockCodeUtils.getTypeByCode("szzs"));
        assertEquals("gp", StockCodeUtils.getTypeByCode("pfyh"));

        AxisRange range = new AxisRange(0, 242, 0);
        range.minY = 9;
        range.maxY = 10.5;
        // centred on the previous close 10: the farther bound sets the span
        range = AxisRange.expand(range, 10f);
        ArrayList labels = new ArrayList();
        ArrayList percents = new ArrayList();
        AxisRange.fillLabels(range, labels, percents, "lof");
        assertEquals("9.000", labels.get(0));
        assertEquals("10.000", labels.get(2));
        assertEquals("11.000", labels.get(4));
        assertEquals("-10.00%", percents.get(0));
        assertEquals("10.00%", percents.get(4));

        // a flat day is padded by ten percent each way
        range.minY = 10;
        range.maxY = 10;
        range = AxisRange.expand(range, 10f);
        assertEquals(9.0, range.minY, 0.0001);
        assertEquals(11.0, range.maxY, 0.0001);
    }

    @Test
    public void risesAreRedFallsGreenAndFlatGrey() {
        assertEquals("#ff6666", TrendColor.colorForChange(0.01));
        assertEquals("#00ff66", TrendColor.colorForChange(-0.01));
        assertEquals("#cccccc", TrendColor.colorForChange(0));
        // current against the reference: open above the previous close is red
        assertEquals("#ff6666", TrendColor.colorForCompare(10.0, 10.5));
        assertEquals("#00ff66", TrendColor.colorForCompare(10.0, 9.5));
        assertEquals("#cccccc", TrendColor.colorForCompare(10.0, 10.0));
    }
}
