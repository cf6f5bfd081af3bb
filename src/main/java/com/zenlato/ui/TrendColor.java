/*
 * Maps the direction of a move to a hex colour string: "#ff6666" for up, "#00ff66" for down and
 * "#cccccc" for no change.
 */
package com.zenlato.ui;

public final class TrendColor {
	public static String colorForChange(double change) {
		if (change > 0) {
			return "#ff6666"; //$NON-NLS-1$
		} else if (change < 0) {
			return "#00ff66"; //$NON-NLS-1$
		} else {
			return "#cccccc"; //$NON-NLS-1$
		}
	}

	/**
	 * Note the argument order: current above compare counts as up. Exact double equality selects
	 * the no-change colour.
	 */
	public static String colorForCompare(double compare, double current) {
		if (current > compare) {
			return "#ff6666"; //$NON-NLS-1$
		} else if (current < compare) {
			return "#00ff66"; //$NON-NLS-1$
		} else {
			return "#cccccc"; //$NON-NLS-1$
		}
	}
}
