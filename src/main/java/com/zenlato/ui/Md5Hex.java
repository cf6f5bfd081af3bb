/*
 * Returns the lowercase 32-character hex MD5 of the string's bytes in the platform default
 * charset, or null on any exception, such as a null input.
 */
package com.zenlato.ui;

import java.security.MessageDigest;

public final class Md5Hex {
	public static final String md5Hex(String s) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] temp = s.getBytes();
			MessageDigest alg = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
			alg.update(temp);
			byte[] md = alg.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Shift, then mask: for byte 0xAB, sign extension gives 0xFFFFFFAB, shifting and
				// masking give 0xA ('a'), and the low nibble gives 'b'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
		}
		return null;
	}
}
