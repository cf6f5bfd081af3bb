package com.lthj.stock.trade;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;

/**
 * Stand-in for the platform's sign-in (鉴权) service. It checks nothing: it sends the handshake
 * (command 100: phone number and IMEI) to the trade server, keeps the broker list version,
 * notices and broker mappings of the reply, and lets NineGridActv go on. Only a network failure
 * stops the start, with NineGridActv's error dialog.
 */
public class AuthRequester implements ExchCallBack {

	public void sendAuthRequest() {
		Handshake handshake = new Handshake();
		AppState.getInstance().prepareCommand(handshake);
		AppState.getInstance().tradeClient.send(handshake, this);
	}

	public void responseExchCallBack(ExchCommand cmd) {
		Handshake handshake = (Handshake) cmd;
		AppState.getInstance().brokersVersion = handshake.version;
		AppState.getInstance().notices = handshake.notices;
		AppState.getInstance().merMappings = handshake.mappings;
		NineGridActv.instance.proceedAfterCheck();
	}

	public void errorExchCallBack(String error) {
		NineGridActv.instance.showErrorDialog(error);
	}

	/**
	 * 请求: 手机号和 imei (short+UTF-8); 应答: 券商列表版本, 公告数和公告, 映射数和映射。
	 */
	static class Handshake extends ExchCommand {

		String version;
		Vector notices = new Vector();
		Vector mappings = new Vector();

		Handshake() {
			cmdType = 100;
		}

		public void packBody(DataOutputStream os) throws IOException {
			os.writeUTF(ExchMessages.phoneNumber == null ? "" : ExchMessages.phoneNumber);
			os.writeUTF(ExchMessages.imei == null ? "" : ExchMessages.imei);
		}

		public void unpackBody(DataInputStream is) throws IOException {
			version = is.readUTF();
			for (int i = is.readShort(); i > 0; i--) {
				notices.addElement(is.readUTF());
			}
			for (int i = is.readShort(); i > 0; i--) {
				mappings.addElement(is.readUTF());
			}
		}
	}
}
