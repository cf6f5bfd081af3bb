package com.lthj.stock.trade;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

/**
 * 文本切分、补零和宽度计算。
 */
public class NumberPadder {

	private static NumberPadder instance;

	private Paint paint = new Paint();

	public static NumberPadder getInstance() {
		if (instance == null) {
			instance = new NumberPadder();
			instance.paint.setTextSize(24);
		}
		return instance;
	}

	/**
	 * 按 separator 切分; 分隔符之后末尾的空段不计, 例如 "a|b|" 为 [a, b], "a||b" 为 [a, "", b], "" 为 [""]。
	 */
	public static Vector split(String text, char separator) {
		Vector items = new Vector();
		if (text == null) {
			return items;
		}
		int start = 0;
		int index;
		while ((index = text.indexOf(separator, start)) != -1) {
			items.addElement(text.substring(start, index));
			start = index + 1;
		}
		if (start < text.length() || start == 0) {
			items.addElement(text.substring(start));
		}
		return items;
	}

	/**
	 * 名称字段中的 0 字节换成空格。
	 */
	public static void normalizeBytes(byte[] bytes, int length) {
		for (int i = 0; i < length; i++) {
			if (bytes[i] == 0) {
				bytes[i] = ' ';
			}
		}
	}

	/**
	 * config 为 separator 分隔的条目, 每条以 fieldSeparator 分隔, 首字段的首字符为 id;
	 * 返回 id 相符的条目的第 field 个字段, 没有时返回 ""。
	 */
	public static String getField(String config, byte id, int field, char separator, char fieldSeparator) {
		Vector entries = split(config, separator);
		for (int i = 0; i < entries.size(); i++) {
			Vector fields = split((String) entries.elementAt(i), fieldSeparator);
			String first = (String) fields.elementAt(0);
			if (first.length() > 0 && first.charAt(0) == id && field < fields.size()) {
				return (String) fields.elementAt(field);
			}
		}
		return "";
	}

	/**
	 * 左补零到 width 位, pad(2, 5) 为 "05"。
	 */
	public static String pad(int width, int value) {
		StringBuffer buffer = new StringBuffer(String.valueOf(value));
		while (buffer.length() < width) {
			buffer.insert(0, '0');
		}
		return buffer.toString();
	}

	/**
	 * 数字的整数部分, "1200.00" 为 "1200"。
	 */
	public static String integerPart(String number) {
		int index = number.indexOf('.');
		return index == -1 ? number : number.substring(0, index);
	}

	/**
	 * 文本的像素宽度。
	 */
	public int width(String text) {
		return (int) paint.measureText(text);
	}

	/**
	 * 行情文字样式的颜色: 1 涨(红), 2 跌(绿), 其它为 0xDDDDDD(默认色)。
	 */
	public static int toColor(int style) {
		if (style == 1) {
			return Color.RED;
		} else if (style == 2) {
			return Color.GREEN;
		}
		return 0xDDDDDD;
	}
}
