package com.ixnelix.stock.stat;

/**
 * Contact values from the init data pass through here before they are shown. The encoding is not
 * known, so nothing is decoded: values are returned as they are.
 */
public final class ServerInfoCodec {

	public static String decode(String value) {
		return value;
	}
}
