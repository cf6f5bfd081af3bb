package com.ixnelix.stock.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Started every 30 s by the widget's alarm while auto refresh is on. It tells the widget provider
 * whether the exchanges are trading now (Monday to Friday, 9:30-11:30 and 13:00-15:00 Beijing
 * time), which starts or stops the quote refresh, then stops itself.
 */
public class QtTimeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent timeIntent = new Intent(this, QuotationWidgetProvider.class);
		timeIntent.setAction(QuotationWidgetProvider.businessTimeAction);
		timeIntent.putExtra("business_time", isBusinessTime(Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"))));
		sendBroadcast(timeIntent);
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	static boolean isBusinessTime(Calendar now) {
		int day = now.get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
			return false;
		}
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		return (minutes >= 570 && minutes <= 690) || (minutes >= 780 && minutes <= 900);
	}
}
