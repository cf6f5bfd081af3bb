package com.ixnelix.stock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.net.HttpUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.Md5Hex;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Servers;

/**
 * What the tests and the start share as the app's host: the replacement servers with the app's manual
 * server setting pointing at them, the app's start, a signed-in user, waiting for the app's work, the
 * dialog on top and a shown view found by its text.
 */
public final class Host {

	private static int users;

	/** The replacement servers started, the app's manual server setting pointing at them. */
	public static Application servers() {
		Servers.startAll();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("SYSTEM_SETTING", 0).edit().putBoolean("server_manual_setting", true)
				.putString("server_manual_url", "127.0.0.1").commit();
		return app;
	}

	/** The app's start: the disclaimer agreed, the init work done against the replacement servers. */
	public static Application start() throws InterruptedException {
		Application app = servers();
		Robolectric.buildActivity(InitActivity.class).setup();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		until(() -> shadowOf(app).getNextStartedActivity() != null);
		return app;
	}

	/** A new user on the API replacement, logged in: cookie, user_name and user_pwd as LoginActivity keeps them. */
	public static String signIn(Application app) {
		String name = "u" + ++users + Long.toString(System.nanoTime() % 100000000000L, 36);
		String pass = Md5Hex.md5Hex("secret");
		request(app, ApiPaths.reg + "user=" + name + "&pass=" + pass + "&mail=" + name + "@mail.example");
		String cookie = (String) HttpUtil.get(ServerConfig.getHttpAddress(app) + ApiPaths.login + "user=" + name + "&pass=" + pass, null).get("cookie");
		app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("cookie", cookie)
				.putString("user_name", name).putString("user_pwd", pass).commit();
		return name;
	}

	/** A request of the logged-in user; its reply. */
	public static String request(Application app, String path) {
		return (String) HttpUtil.get(ServerConfig.getHttpAddress(app) + path,
				app.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null)).get("content");
	}

	/** Runs the main looper until done holds. */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) return;
		}
		fail("timed out");
	}

	/** The dialog shown on top, or null. */
	public static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}
}
