/*
 * Shortens numeric amounts into strings with Chinese unit suffixes, choosing the scale by the
 * thresholds 1000 and 10000000. The long and String overloads divide by 1e4 for 万 and by 1e8 for
 * 亿, so 25000 becomes 2.50万 and 123456789 becomes 1.23亿. The double overload and formatAmountAlt
 * apply the same thresholds one unit higher. At or below 1000, the amount is returned without
 * scaling.
 */
package com.zenlato.ui;

import java.text.DecimalFormat;

public final class AmountFormat {
	private static DecimalFormat twoDecimals = new DecimalFormat("#0.00"); //$NON-NLS-1$

	/**
	 * 格式化金额，输入以万为单位
	 */
	public static String formatAmount(double amountValue) {
		if (amountValue > 10000000) {
			return twoDecimals.format((amountValue / 100000000)) + "万亿"; //$NON-NLS-1$
		} else if (amountValue > 1000) {
			return twoDecimals.format((amountValue / 10000)) + "亿"; //$NON-NLS-1$
		} else {
			// Plain concatenation of the double, so 500 becomes "500.0万" with no two-decimal
			// formatting.
			return amountValue + "万"; //$NON-NLS-1$
		}
	}

	public static String formatAmount(long amountValue) {
		if (amountValue > 10000000) {
			return twoDecimals.format((amountValue / 100000000.0)) + "亿"; //$NON-NLS-1$
		} else if (amountValue > 1000) {
			return twoDecimals.format((amountValue / 10000.0)) + "万"; //$NON-NLS-1$
		} else {
			return String.valueOf(amountValue);
		}
	}

	public static String formatAmount(String amount) {
		if (amount == null || "".equals(amount)) { //$NON-NLS-1$
			return "0"; //$NON-NLS-1$
		}
		// Integer.parseInt throws NumberFormatException on decimal text or on values outside the
		// int range.
		double amountValue = Integer.parseInt(amount);
		if (amountValue > 10000000) {
			return twoDecimals.format((amountValue / 100000000)) + "亿"; //$NON-NLS-1$
		} else if (amountValue > 1000) {
			return twoDecimals.format((amountValue / 10000)) + "万"; //$NON-NLS-1$
		}
		return amount;
	}

	/**
	 * Same parsing and thresholds as formatAmount(String), but with suffixes one unit larger, so
	 * "25000" gives 2.50亿.
	 */
	public static String formatAmountAlt(String amount) {
		if (amount == null || "".equals(amount)) { //$NON-NLS-1$
			return "0"; //$NON-NLS-1$
		}
		double amountValue = Integer.parseInt(amount);
		if (amountValue > 10000000) {
			return twoDecimals.format((amountValue / 100000000)) + "万亿"; //$NON-NLS-1$
		} else if (amountValue > 1000) {
			return twoDecimals.format((amountValue / 10000)) + "亿"; //$NON-NLS-1$
		} else {
			return amount + "万"; //$NON-NLS-1$
		}
	}
}
