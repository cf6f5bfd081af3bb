package com.lthj.stock.trade;

import java.util.Vector;

/**
 * 跑马灯的一条: 若干 TextSegment。
 */
public class QuoteGroup {

	private Vector segments = new Vector();

	public Vector getSegments() {
		return segments;
	}
}
