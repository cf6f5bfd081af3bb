/*
 * AsyncTask that probes candidate market servers. doInBackground runs on a worker thread and reads
 * underscore-separated socket and HTTP host lists from SERVER_INFO preferences. It saves the first
 * socket host that accepts a TCP connection and the first HTTP host that returns content,
 * recording success in two flags. onPostExecute runs on the UI thread: it removes progress dialog
 * 12 and shows message dialog 9999, reporting success only if both probes found a host.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.HttpUtil;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.net.config.HostConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;

final class ServerProbeTask extends AsyncTask {
	final NetSettingActivity activity;

	ServerProbeTask(NetSettingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Written on the worker thread and read in onPostExecute. AsyncTask makes these writes visible
	 * to the UI thread.
	 */
	private boolean isTestSocketSucceeded = false;
	private boolean isTestHttpSucceeded = false;

	private static boolean checkSocket(String ip) {
		boolean result = false;
		// Tries a TCP connect to HostConfig.dispatchPort with a 15000 ms timeout. Any exception,
		// including an unresolved host, yields false. The socket is closed in finally on every
		// path.
		Socket s = new Socket();
		InetSocketAddress addr = new InetSocketAddress(ip,
				HostConfig.dispatchPort);
		try {
			s.connect(addr, 15 * 1000);
			result = true;
		} catch (UnknownHostException e) {
			e.printStackTrace();
			result = false;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static boolean checkHttp(String ip) {
		boolean result = false;
		StringBuffer serverRequestURL = new StringBuffer();
		// Builds httpPrefix + host + httpPathSuffix + servers path + "dms=" + URL-encoded
		// "dataPath_simuName", so the dms value is escaped but the host is not.
		serverRequestURL.append(HostConfig.httpPrefix + ip
				+ HostConfig.httpPathSuffix);
		serverRequestURL.append(ApiPaths.servers);
		serverRequestURL.append("dms="
				+ URLEncoder.encode(HostConfig.dataPath + "_"
						+ HostConfig.simuName));
		try {
			// HttpUtil.get catches its own failures: a host that answers gives content.
			result = HttpUtil.get(serverRequestURL.toString(), null).get("content") != null;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	// Stores the first reachable socket and HTTP server from the configured lists
	@Override
	protected Object doInBackground(Object... arg0) {
		boolean isSucceeded = false;
		SharedPreferences serverPrefs = activity.getSharedPreferences(
				"SERVER_INFO", Context.MODE_PRIVATE);
		String serverListSocket = serverPrefs.getString("ip_domain_socket",
				HostConfig.socketIp);
		// For example, "a_b" tries a and then b, stopping at the first success. When no list is
		// stored, the HostConfig default is split the same way.
		String[] serverArraySocket = serverListSocket.split("_");
		for (int i = 0; i < serverArraySocket.length; i++) {
			String _ip = serverArraySocket[i];
			isSucceeded = checkSocket(_ip);
			if (isSucceeded) {
				// Persists the working host through ServerConfig before the loop ends.
				ServerConfig.setSocketAddress(_ip, activity);
				isTestSocketSucceeded = true;
				break;
			}
		}
		String serverListHttp = serverPrefs.getString("ip_domain_http",
				HostConfig.httpIp);
		String[] serverArrayHttp = serverListHttp.split("_");
		// The HTTP list is probed even when every socket host failed, so both lists are always
		// attempted.
		for (int i = 0; i < serverArrayHttp.length; i++) {
			String _ip = serverArrayHttp[i];
			isSucceeded = checkHttp(_ip);
			if (isSucceeded) {
				ServerConfig.setHttpAddress(_ip, activity);
				isTestHttpSucceeded = true;
				break;
			}
		}
		// The outcome travels in the two flags, not in the result object.
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The progress dialog is removed before the result message is shown.
		activity.removeDialog(12);
		// Both probes must succeed; finding only one kind of server still reports failure.
		if (isTestSocketSucceeded && isTestHttpSucceeded) {
			MessageHolder.message = "行情服务器已找到！";
			activity.showDialog(9999);
		} else {
			MessageHolder.message = "很抱歉，未找到可用的行情服务器，请确认网络是否正常！";
			activity.showDialog(9999);
		}
		super.onPostExecute(result);
	}
}
