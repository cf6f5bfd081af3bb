/*
 * Shows the alert list by handing the screen to an AlertListFragment held as an AlertManager.
 * onCreate gives it this activity and builds its views, dialog creation asks it first, and each
 * onResume gives it the current dbHelper before it reloads the alerts.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.os.Bundle;

import com.ixnelix.stock.data.AlertListFragment;
import com.zenlato.alert.AlertManager;

public class AlertListActivity extends MyBaseActivity {

	AlertManager alertManager;
	
	@Override
	protected void onCreate(Bundle icicle) {	
		
		setupTitleBar(R.layout.alert_list_main, R.layout.title_base_home_search);
		titleView.setText("提醒列表");
		
        alertManager = new AlertListFragment();
        alertManager.activity = this;
        alertManager.initViews();
        // super.onCreate runs only after the title bar and the manager's views are set up.
        super.onCreate(icicle);
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = alertManager.createDialog(id);
		// A null from the manager means it does not own this dialog id.
		return null == dialog ? super.onCreateDialog(id) : dialog;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The helper is assigned again before every refresh, so refreshAlerts uses the activity's
		// current dbHelper.
		alertManager.dbHelper = dbHelper;
		alertManager.refreshAlerts();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
