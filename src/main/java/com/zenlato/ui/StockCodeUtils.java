package com.zenlato.ui;

/**
 * 由代码表中的简拼(如 "pfyh")判断股票类型.
 */
public final class StockCodeUtils {

	/**
	 * 简拼含基金类标记(bg jj kj fj etf lof, 见 Formats.isFund)为 "jj", 以 "zs"(指数)结尾为 "zs",
	 * 其余为股票 "gp".
	 */
	public static String getTypeByCode(String tag) {
		String code = tag == null ? "" : tag.trim().toLowerCase();
		if (Formats.isFund(code)) {
			return "jj";
		} else if (code.endsWith("zs")) {
			return "zs";
		}
		return "gp";
	}
}
