package com.zenlato.ui;

/**
 * 文本、数字与版本号的小工具.
 */
public final class AppUtils {

	/**
	 * 服务器应答头中的附加数据按原样交出: 不做解码.
	 */
	public static byte[] decode(String text) {
		return text == null ? null : text.getBytes();
	}

	/**
	 * 全部由数字组成(可作为 Integer.parseInt 的输入)时为 true, 空串和 null 为 false.
	 */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("\\d+");
	}

	/**
	 * 不是整数时为 0.
	 */
	public static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 不是数字时为 0, 如行情中的 "--".
	 */
	public static float toFloat(String text) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	/**
	 * 版本名换算为可比较的整数: 前三段各占两位十进制, 如 "2.10.3" 为 21003, "2.9" 为 20900.
	 */
	public static int parseVersion(String version) {
		int result = 0;
		String[] parts = version == null ? new String[0] : version.trim().split("\\.");
		for (int i = 0; i < 3; i++) {
			result = result * 100 + (i < parts.length ? toInt(parts[i]) : 0);
		}
		return result;
	}

	/**
	 * candidate 比 current 新时为 true.
	 */
	public static boolean isNewerVersion(String current, String candidate) {
		return parseVersion(candidate) > parseVersion(current);
	}

	/**
	 * sub 在 text 中出现的次数, 如 "1.2.3" 中的 "." 为 2.
	 */
	public static int countOccurrences(String text, String sub) {
		int count = 0;
		int index = text.indexOf(sub);
		while (index >= 0) {
			count++;
			index = text.indexOf(sub, index + sub.length());
		}
		return count;
	}

	/**
	 * 去掉首尾空白与换行, null 为空串(如读取的渠道名).
	 */
	public static String normalizeText(String text) {
		return text == null ? "" : text.trim();
	}
}
