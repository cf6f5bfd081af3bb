package com.ixnelix.stock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.StockInfo;
import com.zenlato.net.HttpUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.Md5Hex;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Servers;

/**
 * What the tests of the messages, push, news, related apps, account opening and home jobs share:
 * the replacement servers and the manual server setting, a new user logged in as LoginActivity
 * stores it, waiting for the app's background work, and what the user sees and taps.
 */
public abstract class ShellJobs {

	private static int users;
	protected Application app;

	@Before
	public void manualServer() {
		Servers.startAll();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("SYSTEM_SETTING", 0).edit()
				.putBoolean("server_manual_setting", true)
				.putString("server_manual_url", "127.0.0.1").commit();
	}

	/** Registers a new user and logs in: cookie, user_name and user_pwd as LoginActivity keeps them. */
	protected String login() {
		String name = "t" + ++users + Long.toString(System.nanoTime() % 100000000000L, 36);
		String pass = Md5Hex.md5Hex("secret");
		request(ApiPaths.reg + "user=" + name + "&pass=" + pass + "&mail=" + name + "@mail.example");
		String cookie = (String) HttpUtil.get(ServerConfig.getHttpAddress(app) + ApiPaths.login + "user=" + name + "&pass=" + pass, null).get("cookie");
		app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("cookie", cookie)
				.putString("user_name", name).putString("user_pwd", pass).commit();
		return name;
	}

	/** A request of the logged-in user; its reply. */
	protected String request(String path) {
		return (String) HttpUtil.get(ServerConfig.getHttpAddress(app) + path,
				app.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null)).get("content");
	}

	/** A password change: the server leaves the user a system message. */
	protected void changePassword(String user, int times) {
		for (int i = 0; i < times; i++) {
			request(ApiPaths.chgPass + "user=" + user + "&op=" + Md5Hex.md5Hex(i == 0 ? "secret" : "new" + (i - 1)) + "&np=" + Md5Hex.md5Hex("new" + i));
		}
	}

	/** The stocks named, in the local stock list (what the start's stock list update fills). */
	protected void stockList(StockInfo... stocks) {
		CategoryDatabase db = new CategoryDatabase(app);
		db.open();
		db.addStocks(Arrays.asList(stocks));
		db.database.close();
	}

	/** Another package on the device, at a version. */
	protected void install(String packageName, String version) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Runs the main looper until the condition holds, while the app's requests are answered. */
	protected static void waitFor(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
			if (done.call()) return;
		}
		fail("the app did not get there in time");
	}

	protected Intent started() {
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedActivity();
	}

	protected static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The texts a shown dialog holds, one after another. */
	protected static String dialogText() {
		return dialog() == null ? "" : texts(dialog().getWindow().getDecorView());
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** Taps the shown view with the text (dialog buttons have no ids). */
	protected static void tap(View root, String text) {
		View v = find(root, text);
		if (v == null) fail("no " + text + " in " + texts(root));
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}
}
