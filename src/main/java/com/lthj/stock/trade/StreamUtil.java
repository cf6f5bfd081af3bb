package com.lthj.stock.trade;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 定长字段的读写, 文本均为 UTF-8。
 */
public class StreamUtil {

	/**
	 * 写恰好 n 个字节: 不足补空格, 超出截断, null 视为空串。
	 */
	public static void writeString(DataOutputStream os, String value, int n) throws IOException {
		byte[] bytes = (value == null ? "" : value).getBytes("UTF-8");
		for (int i = 0; i < n; i++) {
			os.writeByte(i < bytes.length ? bytes[i] : ' ');
		}
	}

	/**
	 * 读 n 个字节为文本; chinese 为 true 时(股票名称)去掉补齐的空白。
	 */
	public static String readString(DataInputStream is, int n, boolean chinese) throws IOException {
		byte[] bytes = new byte[n];
		is.readFully(bytes);
		String value = new String(bytes, "UTF-8");
		return chinese ? value.trim() : value;
	}

	/**
	 * 读 n 个字节; 数据不足时抛出非受检异常。
	 */
	public static byte[] readBytes(DataInputStream is, int n) {
		byte[] bytes = new byte[n];
		try {
			is.readFully(bytes);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes;
	}
}
