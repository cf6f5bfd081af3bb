/*
 * Network settings screen offering automatic server discovery and a manually entered server
 * address. The manual dialog (11) loads the stored flag and URL from SYSTEM_SETTING. Those are the
 * same keys the watchlist manager's server picker reads to decide which Simu address to show.
 * Dialog 12 is a progress dialog with a stop button, shown while servers are searched.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.LayoutDialog;

public class NetSettingActivity extends MyBaseActivity {
	
	ServerProbeTask serverHelper;
	CheckBox manualCheckBox;
	EditText manualUrlInput;
	SharedPreferences settingsPrefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.setting_net, R.layout.title_base_home_search);
		titleView.setText("网络设置");
		settingsPrefs = getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
		findViewById(R.id.server_auto).setOnClickListener(new NetTestClickListener(this));
		findViewById(R.id.server_manual_net_setting).setOnClickListener(new ServerSettingClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch (id) {
		case 11: {
			final LayoutDialog dialog = new LayoutDialog(this,R.layout.dialog_server_manual_setting);
			dialog.show();
			manualCheckBox = (CheckBox) dialog.findViewById(R.id.server_manual_checkbox);
			manualUrlInput = (EditText) dialog.findViewById(R.id.server_manual_url);
			// The URL field is editable only while the stored manual flag is on; the checkbox
			// listener handles later toggles.
			boolean checked= settingsPrefs.getBoolean("server_manual_setting", false);
			// A missing URL is read as null and set into the input as-is.
			String manualUrl = settingsPrefs.getString("server_manual_url", null);
			manualCheckBox.setChecked(checked);
			manualCheckBox.setOnClickListener(new ProxyToggleListener(this));
			manualUrlInput.setText(manualUrl);
			if(!checked){
				manualUrlInput.setEnabled(false);
			}else{
				manualUrlInput.setEnabled(true);
			}
			dialog.findViewById(R.id.btn1).setOnClickListener(new SaveServerClickListener(this));
			dialog.findViewById(R.id.btn2).setOnClickListener(new CancelServerDialogListener(this));
			return dialog;
		}
		case 12: {
			// The progress dialog can be closed either by its stop button or by cancelling, and
			// each has its own listener.
			ConfirmDialog dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_PROGRESS);
			dialog.show();
			dialog.setTitle("自动查找服务器").setMessage("行情服务器查找中，请稍后……")
					.setPositiveText("停止查询");
			dialog.positiveButton
					.setOnClickListener(new CancelSearchClickListener(this));
			dialog.setOnCancelListener(new CancelDialogListener(this));

			return dialog;
		}
		default:
				d = super.onCreateDialog(id);
				break;
		}
		return d;
	}
}
