/*
 * Shared static number and date formatters, plus isFund. isFund reports true when the trimmed code
 * contains any of six lowercase markers, and false for null.
 */
package com.zenlato.ui;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public final class Formats {
	public static DecimalFormat integerFormat = new DecimalFormat("#0"); //$NON-NLS-1$
	public static DecimalFormat oneDecimalFormat = new DecimalFormat("#0.0"); //$NON-NLS-1$
	public static DecimalFormat twoDecimalFormat = new DecimalFormat("#0.00"); //$NON-NLS-1$
	public static DecimalFormat threeDecimalFormat = new DecimalFormat("#0.000"); //$NON-NLS-1$
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
	public static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss"); //$NON-NLS-1$
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
	public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm"); //$NON-NLS-1$

	/**
	 * contains is case-sensitive, so "ETF" does not match while "x_lof" does; a marker anywhere in
	 * the code counts, not only at the end.
	 */
	public static boolean isFund(String code) {
		if (code != null && (code.trim().contains("bg") || code.trim().contains("jj") || code.trim().contains("kj") || code.trim().contains("fj") || code.trim().contains("etf") || code.trim().contains("lof")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		) {
			return true;
		}
		return false;
	}
}
