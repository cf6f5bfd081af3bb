// Stand-in for the Sina Weibo SDK's request parameters.
package com.sina.weibo.sdk.net;

import java.util.HashMap;
import java.util.Map;

public class WeiboParameters {
	private final Map<String, String> values = new HashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String get(String key) {
		return values.get(key);
	}
}
