/*
 * Registers a QuotationWidgetProvider at run time for screen on and off broadcasts while the
 * service lives and unregisters it on destroy; start requests do nothing more.
 */
package com.ixnelix.stock.widget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ScreenEventRegisterService extends Service {
	
	private BroadcastReceiver screenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Screen on/off broadcasts are delivered only to receivers registered in code, not to
		// manifest-declared ones.
		IntentFilter screenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenOn.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new QuotationWidgetProvider();
		registerReceiver(screenReceiver, screenOn);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
	}

}
