package com.zenlato.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlato.common.view.model.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The main and sub indicators the K-line tab draws, on bars with known closes. */
public class KLineIndicatorsTest {

	private static List bars(float... closes) {
		List bars = new ArrayList();
		for (int i = 0; i < closes.length; i++) {
			ListItem bar = new ListItem();
			bar.x = closes[i] + 1;
			bar.y = closes[i] - 1;
			bar.width = bar.height = closes[i];
			bar.createTime = 100 * (i + 1);
			bars.add(bar);
		}
		return bars;
	}

	@Test
	public void movingAveragesStartOnceTheyHaveTheirBars() {
		float[][] ma = Indicators.compute("MA", new int[] {5, 10}, bars(1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
		assertTrue(Float.isNaN(ma[0][3]));
		assertEquals(3f, ma[0][4], 1e-6);
		assertEquals(8f, ma[0][9], 1e-6);
		assertEquals(5.5f, ma[1][9], 1e-6);
		// EXPMA(3): Y = (2X + 2Y') / 4 from the first close
		float[][] expma = Indicators.compute("EXPMA", new int[] {3}, bars(1, 2, 3));
		assertEquals(2.25f, expma[0][2], 1e-6);
		// BOLL(3,2): middle, and two deviations above and below
		float[][] boll = Indicators.compute("BOLL", new int[] {3, 2}, bars(1, 2, 3));
		assertEquals(2f, boll[0][2], 1e-6);
		assertEquals(2 + 2 * Math.sqrt(2 / 3.0), boll[1][2], 1e-5);
		assertEquals(2 - 2 * Math.sqrt(2 / 3.0), boll[2][2], 1e-5);
		// BBI: the mean of its moving averages
		assertEquals((2 + 1.5f) / 2, Indicators.compute("BBI", new int[] {3, 4}, bars(0, 1, 2, 3))[0][3], 1e-6);
		// volume and its averages
		assertEquals(250f, Indicators.compute("VOLUME", new int[] {2}, bars(1, 1, 1))[1][2], 1e-6);
	}

	@Test
	public void flatPricesGiveNeutralOscillators() {
		List flat = bars(5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
		float[][] macd = Indicators.compute("MACD", new int[] {12, 26, 9}, flat);
		assertEquals(0f, macd[0][9], 1e-6);
		assertEquals(0f, macd[2][9], 1e-6);
		// KDJ from a close in the middle of the range: 50
		float[][] kdj = Indicators.compute("KDJ", new int[] {9, 3, 3}, flat);
		assertEquals(50f, kdj[0][9], 1e-4);
		assertEquals(50f, kdj[2][9], 1e-4);
	}
}
