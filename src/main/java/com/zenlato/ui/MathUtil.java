package com.zenlato.ui;

public final class MathUtil {

	/**
	 * 绝对值小于 1e-6 视为零.
	 */
	public static boolean isZero(double value) {
		return Math.abs(value) < 0.000001;
	}
}
