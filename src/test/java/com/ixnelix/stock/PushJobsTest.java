package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixnelix.stock.service.BackgroundService;
import com.zenlato.net.HttpUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.ui.Md5Hex;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import stubserver.PushServer;

/** The push service against the push replacement. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends ShellJobs {

	/**
	 * Started as the home screen starts it: logged in as the user, a system message comes as a
	 * notification that opens its detail. The server closes the connection: the service comes back
	 * when its reconnection alarm goes off (the gap doubled) and gets the next message; STOP ends it.
	 */
	@Test
	public void pushNotifiesAndReconnectsAfterTheServerCloses() throws Exception {
		String user = Host.signIn(app);
		ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class,
				new Intent(app, BackgroundService.class).setAction("com.zenlato.stock.messagepush.START")).create().startCommand(0, 1);
		Thread.sleep(500);
		// the custom message sound chosen in the settings
		app.getSharedPreferences("USER_HOBBY", 0).edit().putInt("notification_sound_source", 1).commit();
		changePassword(user, 1);
		app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("user_pwd", Md5Hex.md5Hex("new0")).commit();
		final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		until(() -> notifications.getNotification(202) != null);
		Notification system = notifications.getNotification(202);
		assertEquals("登录密码已修改", system.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("android.resource://com.ixnelix.stock/" + R.raw.notification_sound, String.valueOf(system.sound));
		system.contentIntent.send();
		Intent opened = started();
		assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("notification", opened.getStringExtra("source"));

		final SharedPreferences center = app.getSharedPreferences("MESSAGE_CENTER", 0);
		PushServer.closeAll();
		until(() -> center.getLong("message_wait_gap_long", 0) == 10000);
		HttpUtil.post(ServerConfig.getHttpAddress(app) + "add_alarm?", Collections.singletonMap("params",
				"{\"symbol\":\"sh600000\",\"type\":\"price\",\"condition\":\"pu_0.01\"}"), app.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null));
		Thread.sleep(1000);
		assertNull(notifications.getNotification(201));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if ("com.zenlato.stock.messagepush.RECONNECT".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) alarms.fireAlarm(alarm);
		}
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		until(() -> notifications.getNotification(201) != null);
		assertEquals(MessageManagerActivity.class.getName(), shadowOf(notifications.getNotification(201).contentIntent).getSavedIntent().getComponent().getClassName());

		service.withIntent(new Intent(app, BackgroundService.class).setAction("com.zenlato.stock.messagepush.STOP")).startCommand(0, 3);
		assertFalse(center.getBoolean("isStarted", true));
	}

	/** Without the manual server, the push host is the quote host that the server distribution gave. */
	@Test
	public void serverDistributionGivesThePushHost() {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		app.getSharedPreferences("SERVER_INFO", 0).edit().putString("ip_domain_distribute", "127.0.0.1").commit();
		InitActivity.distributeServer(init);
		assertEquals("127.0.0.1", app.getSharedPreferences("SERVER_INFO", 0).getString("ip_socket_msg", null));
	}
}
