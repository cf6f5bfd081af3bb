/*
 * Receives the widget's system and custom broadcasts and drives refreshes through two repeating
 * alarms. One starts QtTimeService every 30 seconds. The other starts UpdateQtWidgetService every
 * time_gap seconds and is only set by a businessTimeAction broadcast whose business_time flag is
 * true. Each broadcast reaching onReceive also starts ScreenEventRegisterService, whose receiver
 * sends screen on/off events back here. Alarms are then dropped while the screen is off and the
 * time alarm is restored when it turns on, if auto_refresh is saved as true in the "WIDGET"
 * preferences.
 */
package com.ixnelix.stock.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

public class QuotationWidgetProvider extends AppWidgetProvider {

	public static String TAG="QuotationWidgetProvider";
	public static String startLoadAction="com.ixnelix.stock.widget.START_LOAD_ACTION";
	public static String endLoadAction="com.ixnelix.stock.widget.END_LOAD_ACTION";
	public static String loadByHandAction="com.ixnelix.stock.widget.LOAD_BY_HAND_ACTION";
	public static String businessTimeAction="com.ixnelix.stock.widget.BUSINESS_TIME_ACTION";

	@Override
	public void onUpdate(Context context,AppWidgetManager appWidgetManager,int[] appWidgetIds){
		Intent updateServiceIntent=new Intent(context,UpdateQtWidgetService.class);
		context.startService(updateServiceIntent);
	}
	
	/**
	 * AlarmManager cancels by matching a PendingIntent with an equal intent and request code 0, so
	 * this must mirror the one built in the businessTimeAction branch.
	 */
	public static void cancelUpdateAlarm(Context context){
		Intent intent = new Intent(context,UpdateQtWidgetService.class);
		PendingIntent sender = PendingIntent.getService(context.getApplicationContext(), 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
	
	private static void startUpdateService(Context context){
		Intent intent = new Intent(context,UpdateQtWidgetService.class);
		context.startService(intent);
	}
	
	/**
	 * Cancelling first replaces any earlier time alarm; the new one fires at once and then every
	 * 30000 ms of elapsed time.
	 */
	private static void scheduleTimeAlarm(Context context){
		Intent intent = new Intent(context.getApplicationContext(), QtTimeService.class);
		PendingIntent sender = PendingIntent.getService(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 30000, sender);
	}
	
	private static void cancelTimeAlarm(Context context){
		Intent intent = new Intent(context,QtTimeService.class);
		PendingIntent sender = PendingIntent.getService(context.getApplicationContext(), 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
	
	@Override
	public void onDeleted(Context context,int[] appWidgetIds){
		super.onDeleted(context, appWidgetIds);
	}
	
	@Override
	public void onDisabled(Context context){
		cancelTimeAlarm(context);
		cancelUpdateAlarm(context);
		Intent scrIntent = new Intent(context,ScreenEventRegisterService.class);
		context.stopService(scrIntent);
		super.onDisabled(context);
	}
	
	@Override
	public void onEnabled(Context context){
		super.onEnabled(context);
		
		// Seeds a default two-stock list in the ",symbol_name_type" format when none is saved, so
		// the first widget has something to show.
		SharedPreferences sh = context.getSharedPreferences("WIDGET",Context.MODE_PRIVATE);
		String stocks = sh.getString("widget_stocks", null);
		if(stocks==null || "".equals(stocks.trim())){
			SharedPreferences.Editor editor = sh.edit();
			editor.putString("widget_stocks", ",sh000001_\u4e0a\u8bc1\u6307\u6570_zs,sz399001_\u6df1\u8bc1\u6210\u6307_zs");
			editor.commit();
		}
		
		// Only the time alarm is set here; the update alarm is scheduled solely in the
		// businessTimeAction branch.
		boolean autoRefresh = sh.getBoolean("auto_refresh", false);
		if(autoRefresh){
			scheduleTimeAlarm(context);
		}
	}
	
	@Override
	public void onReceive(Context context,Intent intent){
		// Starting an already running service does not run its onCreate again, so the screen
		// receiver is registered only once.
		Intent scrIntent = new Intent(context,ScreenEventRegisterService.class);
		context.startService(scrIntent);
		
		String action = intent.getAction();
		if(loadByHandAction.equals(action)){
			Intent updateServiceIntent=new Intent(context,UpdateQtWidgetService.class);
			context.startService(updateServiceIntent);
		}else if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)){
			// Broadcasts from ConfirmClickListener carry appwidget_setting; updates without it
			// reach super.onReceive, which dispatches to onUpdate.
			boolean flag = intent.getBooleanExtra("appwidget_setting", false);
			boolean autoRefresh = intent.getBooleanExtra("auto_refresh", false);
			if(flag){
				if(autoRefresh){
					scheduleTimeAlarm(context);
				}else{
					// With auto refresh off, the widget is refreshed once and both alarms are
					// stopped.
					startUpdateService(context);
					cancelTimeAlarm(context);
					cancelUpdateAlarm(context);
				}
			}else{
				super.onReceive(context, intent);
			}
		}else if(businessTimeAction.equals(action)){
			boolean isBusinessTime = intent.getBooleanExtra("business_time", false);
			if(isBusinessTime){
				// Rebuilds the update alarm with an interval of time_gap seconds, e.g. 10 gives
				// 10000 ms and the default 5 gives 5000 ms; a false flag cancels it instead.
				Intent intent2 = new Intent(context.getApplicationContext(),UpdateQtWidgetService.class);
				PendingIntent sender = PendingIntent.getService(context.getApplicationContext(), 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				am.cancel(sender);
				
				SharedPreferences sh = context.getSharedPreferences("WIDGET",Context.MODE_PRIVATE);
				long timeGap = sh.getLong("time_gap", 5l);
				am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), timeGap*1000, sender);
			}else{
				cancelUpdateAlarm(context);
			}
		}else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
			SharedPreferences sh = context.getSharedPreferences("WIDGET",Context.MODE_PRIVATE);
			boolean autoRefresh = sh.getBoolean("auto_refresh", false);
			if(autoRefresh){
				cancelTimeAlarm(context);
				cancelUpdateAlarm(context);
			}
		}else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
			SharedPreferences sh = context.getSharedPreferences("WIDGET",Context.MODE_PRIVATE);
			boolean autoRefresh = sh.getBoolean("auto_refresh", false);
			if(autoRefresh){
				scheduleTimeAlarm(context);
			}
		}else{
			super.onReceive(context,intent);
		}
	}
}
