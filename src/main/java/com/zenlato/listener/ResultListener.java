package com.zenlato.listener;

import java.util.Map;

/**
 * RequestTask 请求结束后的回调: result 为 HttpUtil 的结果, 请求失败时为 null.
 */
public interface ResultListener {
	void handleResult(Map result, int requestCode);
}
