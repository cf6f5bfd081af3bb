package com.lthj.stock.trade;

/**
 * 十六进制文本与字节的转换。
 */
public class ByteUtil {

	public static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * 返回十六进制字符(大写)的 ASCII 字节, 长度为输入的两倍。
	 */
	public static byte[] toHex(byte[] data) {
		byte[] hex = new byte[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			hex[i * 2] = (byte) Character.toUpperCase(Character.forDigit((data[i] >> 4) & 0xF, 16));
			hex[i * 2 + 1] = (byte) Character.toUpperCase(Character.forDigit(data[i] & 0xF, 16));
		}
		return hex;
	}
}
