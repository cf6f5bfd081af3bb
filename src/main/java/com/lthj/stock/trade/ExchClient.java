package com.lthj.stock.trade;

import android.os.Handler;
import android.os.Looper;

import com.zenlato.net.ServerConfig;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 交易服务器的连接: 命令在后台线程按帧(见 ExchCommand)收发, 连接保持到 disconnect;
 * 结果在界面线程上回调。服务器地址取宿主保存的交易服务器(ServerConfig.getTradeServer), 交易连接在选定券商后
 * 取该券商的交易地址(AppState.tradeServer)。
 */
public class ExchClient {

	// 连接状态, 登录前由调用方清零
	public int state;
	public String stateMsg;
	public boolean stateFlag;

	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private Handler handler = new Handler(Looper.getMainLooper());

	public void send(ExchCommand cmd, ExchCallBack callBack) {
		new Thread(new Request(cmd, callBack)).start();
	}

	public synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				Logger.log("---ExchClient-close-e=" + e);
			}
			socket = null;
		}
	}

	private synchronized void exchange(ExchCommand cmd) throws IOException {
		if (socket == null) {
			String address = this == AppState.getInstance().tradeClient && AppState.getInstance().tradeServer != null
					? AppState.getInstance().tradeServer : ServerConfig.getTradeServer(AppState.getInstance().context);
			int index = address.lastIndexOf(':');
			socket = new Socket(address.substring(0, index), Integer.parseInt(address.substring(index + 1)));
			socket.setSoTimeout(20000);
			in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			out = new DataOutputStream(socket.getOutputStream());
		}
		out.write(cmd.pack());
		out.flush();
		byte[] frame = new byte[in.readInt()];
		in.readFully(frame);
		cmd.unpack(frame);
	}

	/**
	 * 先在后台线程收发, 再投递到界面线程回调。登录(104/114)、签约(108)和撤单(206)的应答
	 * 无论成败都交给 responseExchCallBack, 由界面按返回码处理; 其它命令失败时交给 errorExchCallBack。
	 */
	private class Request implements Runnable {

		private ExchCommand cmd;
		private ExchCallBack callBack;
		private String error;
		private boolean done;

		Request(ExchCommand cmd, ExchCallBack callBack) {
			this.cmd = cmd;
			this.callBack = callBack;
		}

		public void run() {
			if (done) {
				if (error != null) {
					callBack.errorExchCallBack(error);
				} else if (cmd.resCode == 0 || cmd.cmdType == 104 || cmd.cmdType == 114 || cmd.cmdType == 108
						|| cmd.cmdType == 206) {
					callBack.responseExchCallBack(cmd);
				} else {
					callBack.errorExchCallBack(cmd.m_strErrMsg);
				}
				return;
			}
			try {
				exchange(cmd);
			} catch (Exception e) {
				Logger.log("---ExchClient-" + cmd.cmdType + "-e=" + e);
				disconnect();
				error = ExchMessages.NETWORK_ERROR + "[错误代码:" + ExchMessages.errorCode + "]";
			}
			done = true;
			handler.post(this);
		}
	}
}
