// Stand-in for ShareSDK's platform (obfuscated name). o() authorizes at once, without network,
// with a user id made from the platform name and the app package, and reports action 8
// (sign-in) to the listener; j() tells whether an account is held, q() drops it.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class c {
	private final Context context;
	private final d db = new d();
	private e listener;

	protected c(Context context) {
		this.context = context;
	}

	public abstract String e();

	public boolean j() {
		return db.userId != null;
	}

	public d p() {
		return db;
	}

	public void a(e listener) {
		this.listener = listener;
	}

	public void a(boolean singleSignOn) {
	}

	public void o() {
		db.userId = Integer.toHexString((e() + context.getPackageName()).hashCode());
		if (listener != null) {
			HashMap result = new HashMap();
			result.put("id", db.userId);
			listener.a(this, 8, result);
		}
	}

	public void q() {
		db.userId = null;
	}
}
