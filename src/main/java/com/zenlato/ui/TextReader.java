/*
 * readRawResource reads a raw resource line by line in the default charset and appends "\n" after
 * every line, the last one included. On an error it prints the trace and returns whatever text was
 * read. toHalfWidth maps full-width characters to their ASCII forms.
 */
package com.zenlato.ui;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class TextReader {
	public static String readRawResource(Context context, int rawResID) {
		InputStream in = null;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		try {
			in = context.getResources().openRawResource(rawResID);
			br = new BufferedReader(new InputStreamReader(in));
			String line = null;

			sb = new StringBuffer();
			// readLine strips "\n", "\r" and "\r\n", so the output always uses "\n" line endings.
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n"); //$NON-NLS-1$
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();
	}

	/**
	 * 全角转半角
	 */
	public static String toHalfWidth(String QJstr) {
		char[] c = QJstr.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// U+3000, the ideographic space, becomes an ASCII space.
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uff00' && c[i] < '\uff5f') {
				c[i] = (char) (c[i] - 65248);
			}
		}
		String strNew = new String(c);
		return strNew;
	}
}
