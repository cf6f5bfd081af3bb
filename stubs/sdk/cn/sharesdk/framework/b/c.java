// Stand-in for ShareSDK's UI-thread message helper (obfuscated name): hands the message to the
// callback.
package cn.sharesdk.framework.b;

import android.os.Handler;
import android.os.Message;

public class c {
	public static void a(int what, Handler.Callback callback) {
		Message msg = new Message();
		msg.what = what;
		a(msg, callback);
	}

	public static void a(Message msg, Handler.Callback callback) {
		callback.handleMessage(msg);
	}
}
