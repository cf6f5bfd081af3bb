package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's own work: update, start notice, device info, leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ShellJobs {

	/**
	 * A version older than the catalogue's: after the start's update check the home screen shows
	 * the update dialog (its button opens the download), the badge of an outdated related app that
	 * is installed, and the server's start notice; the device info goes once for the version.
	 */
	@Test
	public void olderVersionGetsUpdateDialogBadgeAndNotice() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		install("com.ixnelix.fund", "1.0");
		InitActivity.checkRelativeApps(Robolectric.buildActivity(InitActivity.class).setup().get());
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		Dialog update = shadowOf(home).getDialogById(1);
		assertEquals("本地版本号：0.9，最新版本号：1.0", ((TextView) update.findViewById(R.id.new_version)).getText().toString());
		assertEquals("1", ((TextView) home.findViewById(R.id.new_version_number)).getText().toString());
		assertEquals(View.VISIBLE, home.findViewById(R.id.new_version_number).getVisibility());
		update.findViewById(R.id.btn1).performClick();
		Intent download = started();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:8000/download?package_name=com.ixnelix.stock", download.getDataString());
		until(() -> dialogText().contains("您使用的0.9版已不是最新版本，最新版本1.0已发布"));
		until(() -> "0.9".equals(app.getSharedPreferences("DEVICE_INFO", 0).getString("current_app_version_name", null)));

		// the form with descriptions after the URL, on another day
		app.getSharedPreferences("RELATIVE_APPS", 0).edit().putString("dialog_update_apk", "2000-01-01")
				.putString("check_update_content", "1.1|http://127.0.0.1:8000/d|修正行情^加快启动~com.ixnelix.fund^2.0").commit();
		HomePageActivity next = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		update = shadowOf(next).getDialogById(1);
		assertEquals("1 修正行情\n2 加快启动", ((TextView) update.findViewById(R.id.app_update_desc)).getText().toString().trim());
	}

	/** Back on the home screen asks first; 是 stops the push service (its reconnection gap back at 5 s) and ends. */
	@Test
	public void backAsksAndLeavingStopsThePush() {
		app.getSharedPreferences("MESSAGE_CENTER", 0).edit().putLong("message_wait_gap_long", 80000).commit();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		assertEquals("com.zenlato.stock.messagepush.START", shadowOf(app).getNextStartedService().getAction());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialogText().contains("您确认退出行情通吗？"));
		tap(dialog().getWindow().getDecorView(), "是");
		assertEquals("com.zenlato.stock.messagepush.STOP", shadowOf(app).getNextStartedService().getAction());
		assertEquals(5000, app.getSharedPreferences("MESSAGE_CENTER", 0).getLong("message_wait_gap_long", 0));
		assertTrue(home.isFinishing());
	}
}
