/*
 * Runs one HTTP request off the main thread and hands the reply to a ResultListener under a
 * caller-chosen request code. execute takes the url and optionally a cookie, and a params map
 * given to the constructor makes it a POST through HttpUtil.post, otherwise HttpUtil.get. On
 * completion, a non-empty "cookie" in the result is saved under USER_INFORMATION when the listener
 * is a Context or a BaseDataPage, and then handleResult is called. An exception during the request
 * calls handleResult with null instead.
 */
package com.ixnelix.stock.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixnelix.stock.data.base.BaseDataPage;
import com.zenlato.listener.ResultListener;
import com.zenlato.net.HttpUtil;

import java.util.Map;

public final class RequestTask extends AsyncTask {
	/**
	 * Set only when HttpUtil throws; onPostExecute then reports null to the listener.
	 */
	private boolean failed;
	private ResultListener listener;
	Map result;
	private Map params;
	private int requestCode;
	public RequestTask(ResultListener callback, int code) {
		super();
		this.result = null;
		this.params = null;
		this.listener = callback;
		this.requestCode = code;
	}
	public RequestTask(ResultListener callback, int code, Map postParams) {
		super();
		this.result = null;
		this.params = null;
		this.listener = callback;
		this.requestCode = code;
		this.params = postParams;
	}

	@SuppressWarnings("unchecked")
	private Void fetchInBackground(Object[] uris) {
		if (uris != null) {
			String url = null;
			String cookie = null;
			// One argument means no cookie; any length other than 1 or 2 leaves url null.
			if (uris.length == 1) {
				url = (String) uris[0];
			}
			else if (uris.length == 2) {
				url = (String) uris[0];
				cookie = (String) uris[1];
			}
			try {
				if (this.params == null) result = HttpUtil.get(url, cookie);
				else result = HttpUtil.post(url, this.params, cookie);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				failed = true;
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] object) {
		return fetchInBackground(object);
	}

	@Override
	protected final void onPostExecute(Object v) {
		if (failed) {
			try {
				this.listener.handleResult(null, requestCode);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			try {
				if (this.listener instanceof Context) {
					String cookie = (String) result.get("cookie");
					// Stored so that later requests reading "cookie" from USER_INFORMATION, such
					// as AlertListFragment's, send it back.
					if (!TextUtils.isEmpty(cookie)) {
						SharedPreferences sp = ((Context) this.listener).getSharedPreferences(
								"USER_INFORMATION", Context.MODE_PRIVATE);
						sp.edit().putString("cookie", cookie).commit();
					}
				}
				else if (this.listener instanceof BaseDataPage) {
					String cookie = (String) result.get("cookie");
					if (!TextUtils.isEmpty(cookie)) {
						BaseDataPage page = (BaseDataPage) this.listener;
						SharedPreferences sp = page.getActivity().getSharedPreferences(
								"USER_INFORMATION", Context.MODE_PRIVATE);
						page.getActivity();
						sp.edit().putString("cookie", cookie).commit();
					}
				}
				// Exceptions thrown by the listener are caught and printed, so a failing handler
				// does not stop the task.
				this.listener.handleResult(result, requestCode);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		super.onPostExecute((Void) v);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

}
