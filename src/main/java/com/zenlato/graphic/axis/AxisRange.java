/*
 * Holds an x and a y range for a chart axis and derives y-axis labels from it. The no-argument
 * constructor starts each minimum at 1e8 and each maximum at -1e8, so the range begins inverted.
 * expand builds a new y range centred on one value and keeps the x bounds. fillLabels splits the y
 * range into five evenly spaced labels, each paired with its percent offset from the range's
 * midpoint.
 */
package com.zenlato.graphic.axis;

import com.zenlato.ui.Formats;
import com.zenlato.ui.MathUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class AxisRange {

	public double minX;
	public double maxX;
	public double minY;
	public double maxY;

	public AxisRange() {
		minX = 100000000;
		maxX = -100000000;
		minY = 100000000;
		maxY = -100000000;
	}

	public AxisRange(double minX, double maxX, double maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = 0;
		this.maxY = maxY;
	}

	/**
	 * Returns a new range centred on yValue, whose half-height is the larger of yValue's distances
	 * to the old bounds. For example, with a range of 10..20 and yValue 12, deltaMin is 2 and
	 * deltaMax is 8, so the result is 4..20. If both distances are near zero, the range is yValue
	 * plus or minus 10%, so 50 gives 45..55, with small float rounding from the 1.1F and 0.9F
	 * factors.
	 */
	public static AxisRange expand(AxisRange range, float yValue) {
		AxisRange result = new AxisRange();
		result.minX = range.minX;
		result.maxX = range.maxX;
		double minY = range.minY;
		double maxY = range.maxY;
		double deltaMin = yValue - minY;
		double deltaMax = maxY - yValue;
		if (MathUtil.isZero(deltaMax) && MathUtil.isZero(deltaMin)) {
			result.maxY = 1.1F * yValue;
			result.minY = 0.9F * yValue;
		} else if (deltaMax > deltaMin) {
			// If the larger distance is still near zero, fall back to 10% of yValue so that the
			// range keeps some height.
			if (MathUtil.isZero(deltaMax)) {
				deltaMax = 0.1F * yValue;
			}
			result.maxY = yValue + deltaMax;
			result.minY = yValue - deltaMax;
		} else {
			if (MathUtil.isZero(deltaMin)) {
				deltaMin = 0.1F * yValue;
			}
			result.maxY = yValue + deltaMin;
			result.minY = yValue - deltaMin;
		}
		return result;
	}

	/**
	 * Values run from minY to maxY in quarter steps. For example, 8..12 gives 8.00, 9.00, 10.00,
	 * 11.00 and 12.00 around a mean of 10, with percents -20.00%, -10.00%, 0.00%, 10.00% and
	 * 20.00%. Both lists are appended to, not cleared.
	 */
	public static void fillLabels(AxisRange range, ArrayList labels, ArrayList labelRightPercents) {
		double delta = (range.maxY - range.minY) / 4;
		double meanValue = (range.maxY + range.minY) / 2;
		DecimalFormat twoDecimalDf = new DecimalFormat("0.00"); //$NON-NLS-1$
		DecimalFormat percentDf = new DecimalFormat("0.00%"); //$NON-NLS-1$
		for (int i = 0; i < 5; i++) {
			double value = range.minY + delta * i;
			labels.add(twoDecimalDf.format(value));
			// A zero midpoint would make the division produce Infinity or NaN, so every percent
			// label becomes 0.00% instead.
			if (meanValue == 0) {
				labelRightPercents.add("0.00%"); //$NON-NLS-1$
			} else {
				labelRightPercents.add(percentDf.format((value - meanValue) / meanValue));
			}
		}
	}

	/**
	 * Same as the overload above, except that values get three decimals when Formats.isFund(code)
	 * is true.
	 */
	public static void fillLabels(AxisRange range, ArrayList labels, ArrayList labelRightPercents, String code) {
		double delta = (range.maxY - range.minY) / 4;
		double meanValue = (range.maxY + range.minY) / 2;
		DecimalFormat twoDecimalDf = null;
		if (Formats.isFund(code)) {
			twoDecimalDf = new DecimalFormat("0.000"); //$NON-NLS-1$
		} else {
			twoDecimalDf = new DecimalFormat("0.00"); //$NON-NLS-1$
		}
		DecimalFormat percentDf = new DecimalFormat("0.00%"); //$NON-NLS-1$
		for (int i = 0; i < 5; i++) {
			double value = range.minY + delta * i;
			labels.add(twoDecimalDf.format(value));
			if (meanValue == 0) {
				labelRightPercents.add("0.00%"); //$NON-NLS-1$
			} else {
				labelRightPercents.add(percentDf.format((value - meanValue) / meanValue));
			}
		}
	}

}
