package com.lthj.stock.trade;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zenlato.net.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import norvevia.exch.ui.FeedbackActivity;

/**
 * 确认提交反馈: 在后台线程把反馈内容和联系方式 POST 到应用服务器的 feedback 接口,
 * 应答 "0~提示" 为成功, 其它显示服务器的提示。
 */
public class OkDialogListener implements DialogInterface.OnClickListener, Runnable {

	private FeedbackActivity owner;

	private String reply;

	public OkDialogListener(FeedbackActivity owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		new Thread(this).start();
	}

	public void run() {
		if (reply != null) {
			String message = reply.substring(reply.indexOf('~') + 1);
			if (reply.startsWith("0~")) {
				owner.showSeccessDialog("提示", message.length() > 0 ? message : "提交成功");
			} else {
				Toast.makeText(owner, message, Toast.LENGTH_LONG).show();
			}
			reply = null;
			return;
		}
		try {
			String address = ServerConfig.getHttpAddress(owner) + "feedback?package_name=" + owner.getPackageName()
					+ "&version=" + AppState.getInstance().appVersion + "&uname=feedback";
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			try {
				connection.setDoOutput(true);
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				OutputStream out = connection.getOutputStream();
				out.write(("feedback=" + URLEncoder.encode(AppState.getInstance().feedbackContent, "UTF-8") + "&contact="
						+ URLEncoder.encode(AppState.getInstance().feedbackContact, "UTF-8")).getBytes("UTF-8"));
				out.close();
				InputStream in = connection.getInputStream();
				try {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					for (int n; (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					reply = new String(body.toByteArray(), "UTF-8");
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Logger.log("---OkDialogListener-e=" + e);
			reply = "~" + ExchMessages.NETWORK_ERROR;
		}
		owner.runOnUiThread(this);
	}
}
