package com.zenlato.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnelix.stock.R;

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
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
				.setTicker(contentTitle).setContentTitle(title).setContentText(contentTitle).setContentIntent(pending)
				.setAutoCancel(true);
		// 消息提醒声音(设置页 USER_HOBBY notification_sound_source): 0 系统默认, 1 自定义声音
		if (context.getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE).getInt("notification_sound_source", 0) == 1) {
			builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound));
		} else {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.getNotification());
	}
}
