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
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.Md5Hex;

import java.util.Arrays;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests of the messages, push, news, related apps, account opening and home jobs share:
 * the replacement servers and the manual server setting (Host), and what the user sees and taps.
 */
public abstract class ShellJobs {

	protected Application app;

	@Before
	public void manualServer() {
		app = Host.servers();
	}

	/** A password change: the server leaves the user a system message. */
	protected void changePassword(String user, int times) {
		for (int i = 0; i < times; i++) {
			Host.request(app, ApiPaths.chgPass + "user=" + user + "&op=" + Md5Hex.md5Hex(i == 0 ? "secret" : "new" + (i - 1)) + "&np=" + Md5Hex.md5Hex("new" + i));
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
		View v = Host.find(root, text);
		if (v == null) fail("no " + text + " in " + texts(root));
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

}
