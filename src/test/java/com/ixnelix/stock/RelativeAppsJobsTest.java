package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The related apps list, an app's detail and the download to the installer. */
@RunWith(RobolectricTestRunner.class)
public class RelativeAppsJobsTest extends ShellJobs {

	/**
	 * 应用 on the home screen: each app with its state (an older one installed: 更 新; the same
	 * version: 已安装); 更 新 downloads the package into download/, counting up to 100%, and hands
	 * it to the installer.
	 */
	@Test
	public void relatedAppsShowTheirStateAndDownloadToTheInstaller() throws Exception {
		install("com.ixnelix.fund", "1.5");
		install("com.ixnelix.stock.hd", "1.0");
		final RelativeAppsActivity apps = Robolectric.buildActivity(RelativeAppsActivity.class).setup().get();
		until(() -> apps.apps.size() == 2);
		ListView list = apps.getListView();
		View hd = list.getAdapter().getView(1, null, list);
		assertEquals("已安装", ((Button) hd.findViewById(R.id.download)).getText().toString());
		assertFalse(hd.findViewById(R.id.download).isEnabled());
		View fund = list.getAdapter().getView(0, null, list);
		final TextView rate = (TextView) fund.findViewById(R.id.download_rate);
		Button update = (Button) fund.findViewById(R.id.download);
		assertEquals("更 新", update.getText().toString());
		update.performClick();
		assertEquals("取 消", update.getText().toString());
		until(() -> "100%".equals(rate.getText().toString()) || rate.getVisibility() == View.GONE);
		ShadowActivity.IntentForResult installer = null;
		for (long end = System.currentTimeMillis() + 10000; installer == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			started();
			installer = shadowOf(apps).getNextStartedActivityForResult();
		}
		assertEquals("application/vnd.android.package-archive", installer.intent.getType());
		File apk = new File(installer.intent.getData().getPath());
		assertEquals("ixnelix fund_2.0.apk", apk.getName());
		assertEquals("download", apk.getParentFile().getName());
		assertTrue(apk.length() > 2000000);
	}

	/**
	 * A row's detail: the server's description; an app that asks for a newer Android asks first:
	 * 否 gives the button back, 是 downloads; back tells the list a button was pressed.
	 */
	@Test
	public void detailAsksFirstForAnAppThatNeedsANewerAndroid() throws Exception {
		final RelativeAppsActivity apps = Robolectric.buildActivity(RelativeAppsActivity.class).setup().get();
		until(() -> apps.apps.size() == 2);
		apps.getListView().performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult forResult = shadowOf(apps).getNextStartedActivityForResult();
		final RelativeAppsDetailActivity detail = Robolectric.buildActivity(RelativeAppsDetailActivity.class, forResult.intent).setup().get();
		until(() -> ((TextView) detail.findViewById(R.id.app_desc)).getText().toString().contains("需要Android SDK 36以上"));
		Button download = (Button) detail.findViewById(R.id.download);
		download.performClick();
		((ConfirmDialog) dialog()).negativeButton.performClick();
		assertEquals("安 装", download.getText().toString());
		download.performClick();
		((ConfirmDialog) dialog()).positiveButton.performClick();
		assertEquals("取 消", download.getText().toString());
		ShadowActivity.IntentForResult installer = null;
		for (long end = System.currentTimeMillis() + 10000; installer == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			started();
			installer = shadowOf(detail).getNextStartedActivityForResult();
		}
		assertTrue(installer.intent.getData().getPath().endsWith("/download/ixnelix stock HD_1.0.apk"));

		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent result = shadowOf(detail).getResultIntent();
		assertTrue(result.getBooleanExtra("button_click", false));
	}
}
