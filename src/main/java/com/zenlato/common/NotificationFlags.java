package com.zenlato.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.Map;

/**
 * 推送消息的状态栏通知.
 */
public final class NotificationFlags {
	// 消息中心是否由通知打开(1 为是)
	public static int messageNotification;

	/**
	 * 显示一条通知, 点击打开 target; Intent 带上 extras 中的各项和 source=notification.
	 * 同一 notificationId 的新通知替换旧的.
	 */
	public static void showNotification(Context context, String contentTitle, Class target, String title, int notificationId, Map extras) {
		Intent intent = new Intent(context, target);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (extras != null) {
			for (Iterator it = extras.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				intent.putExtra((String) entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		intent.putExtra("source", "notification");
		PendingIntent pending = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
				.setTicker(contentTitle).setContentTitle(title).setContentText(contentTitle).setContentIntent(pending)
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).getNotification();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
	}
}
