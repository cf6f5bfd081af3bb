package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import norvevia.exch.ui.InfoResponseListener;

/**
 * 资讯页面的 HTTP GET: 在后台线程取 url, 在界面线程上把页面交给 responseCallBack, 出错时调 errorCallBack。
 */
public class InfoRequestManager {

	private static InfoRequestManager instance;

	public String url;

	public static InfoRequestManager getInstance() {
		if (instance == null) {
			instance = new InfoRequestManager();
		}
		return instance;
	}

	public void sendRequest(InfoResponseListener listener) {
		new Thread(new Request(url, listener)).start();
	}

	private static class Request implements Runnable {

		private String url;
		private InfoResponseListener listener;

		Request(String url, InfoResponseListener listener) {
			this.url = url;
			this.listener = listener;
		}

		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				InputStream in = null;
				ByteArrayOutputStream page = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				try {
					in = connection.getInputStream();
					for (int n; (n = in.read(buffer)) != -1;) {
						page.write(buffer, 0, n);
					}
				} finally {
					if (in != null) {
						in.close();
					}
					connection.disconnect();
				}
				// on the UI thread: an empty page is reported there with a dialog
				final DataInputStream response = new DataInputStream(new ByteArrayInputStream(page.toByteArray()));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.responseCallBack(response);
					}
				});
			} catch (final Exception e) {
				Logger.log("---InfoRequestManager-e=" + e);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						listener.errorCallBack(ExchMessages.NETWORK_ERROR);
					}
				});
			}
		}
	}
}
