package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.net.HttpUtil;
import com.zenlato.ui.Md5Hex;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * What the account and system tests share: the replacement servers and the app's manual-server
 * setting, no one logged in, and the user's steps through the screens, waiting for the replies.
 */
public abstract class AccountScreens {

	Application app;

	@Before
	public void loggedOut() {
		app = Host.servers();
		app.getSharedPreferences("USER_INFORMATION", 0).edit().clear().commit();
		app.getSharedPreferences("NGB_USER_INFO", 0).edit().clear().commit();
		// the init data of the start: limits, contact numbers, the partner key of QQ and Weibo
		InitActivity.loadInitData(Robolectric.buildActivity(InitActivity.class).get());
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
	}

	/** The screen the activity started, created from the Intent it sent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T started(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The text of the dialog shown on top, or "" when none shows. */
	static String dialog() {
		Dialog shown = Host.dialog();
		return shown == null ? "" : text(shown.getWindow().getDecorView());
	}

	private static String text(View v) {
		String s = v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** Clicks the button of the top dialog that shows this text. */
	static void press(String button) {
		Host.find(Host.dialog().getWindow().getDecorView(), button).performClick();
	}

	/** A new account on the API replacement, with this password and e-mail. */
	static String account(String password, String mail) {
		String name = "u" + Long.toString(System.nanoTime() % 100000000000L, 36);
		HttpUtil.get("http://127.0.0.1:8000/reg?user=" + name + "&pass=" + Md5Hex.md5Hex(password) + "&mail=" + mail, null);
		return name;
	}

	/** Logs the account in through the login screen; returns the user screen it opens. */
	UserInfoActivity login(String name, String password) throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.user_name, name);
		type(login, R.id.user_pwd, password);
		click(login, R.id.btn_login);
		until(login::isFinishing);
		return started(login);
	}
}
