/*
 * Runs the start-up checks on a background thread, then opens the home page and finishes
 * InitActivity on the UI thread. The server is distributed unless SYSTEM_SETTING marks it as set
 * by hand. Init data and relative apps reload when their stored date differs from today, and stock
 * data is always checked. An exception skips the remaining steps, but the home page still opens
 * because runInitChecks catches it and returns null.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.Date;

import com.zenlato.ui.Formats;

final class InitTask extends AsyncTask {

	InitTask(InitActivity activity) {
		super();
		this.activity = activity;
	}

	private final Void runInitChecks() {
		try {
			
    		// The checks below compare this formatted day for equality with the stored dates, so
    		// they rerun as soon as the day string changes.
    		String cur_date = Formats.dateFormat.format(new Date());
    		
    		SharedPreferences serverPref = this.activity.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
    		boolean serverManualSetting = serverPref.getBoolean("server_manual_setting", false);
    		if(!serverManualSetting){
    			InitActivity.distributeServer(activity);
    		}
    		
    		// The following checks run at most once per day
    		SharedPreferences initPref = this.activity.getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE);
    		String id_init_date = initPref.getString("id_init_date", null);
    		// A null date covers the case where none has been stored yet.
    		if(id_init_date == null || !cur_date.equals(id_init_date)){
    			InitActivity.loadInitData(activity);
    		}
    		
    		SharedPreferences releaseAppsPref = this.activity.getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE);
    		String check_update_date = releaseAppsPref.getString("check_update_date", null);
    		if(check_update_date == null || !cur_date.equals(check_update_date)){
    			InitActivity.checkRelativeApps(activity);
    		}
    		
    		InitActivity.checkStockData(activity);
    		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	final InitActivity activity;

	/**
	 * The result is always null and only passes through to onPostExecute.
	 */
	final protected Object doInBackground(Object aobj[]) {
		return runInitChecks();
	}

	final protected void onPostExecute(Object obj) {
		Void void1 = (Void) obj;
		InitActivity.startHomePage(activity);
		this.activity.finish();
		super.onPostExecute(void1);
	}

	final protected void onPreExecute() {
		super.onPreExecute();
	}

}
