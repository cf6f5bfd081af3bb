/*
 * Builds a system menu as a list of seven titles, each matched by position to a target class, and
 * routes each tap either to another activity or to a dialog. The data-sync entry opens dialog 12,
 * whose two check boxes are stored in fields that backupData and restoreData read to choose
 * between categories and settings. Those methods hand the work to SyncRequests, and the server
 * replies come back in handleResult keyed by task id. Task 435 only reports the outcome, while
 * task 436 parses a JSON object and writes its parts back locally.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlato.data.DataTypes;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.LayoutDialog;
import com.zenlato.ui.SettingsJson;
import com.zenlato.ui.ToastUtil;
import com.ixnelix.stock.action.SyncRequests;
import com.ixnelix.stock.action.VipDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemActivity extends MyBaseListActivity {

	private static int[] nameViewIds = { R.id.name };

	private SimpleAdapter adapter;
	private ListView listView;

	/**
	 * Whatever the local names say, checkBox1 (自选股) selects categories and checkBox2 (系统设置)
	 * settings, for both backup and restore. Both stay null until dialog 12 has been created, so
	 * backupData and restoreData need that dialog first.
	 */
	CheckBox backupCheckBox;
	CheckBox restoreCheckBox;
	/**
	 * Holds the last restore type string built by restoreData and keeps it between calls.
	 */
	String selectedDataTypes;

	/**
	 * Together with nameViewIds, this maps each row's "name" value onto the R.id.name view of the
	 * row layout.
	 */
	private String[] itemKeys = { "name" };
    private List items = new ArrayList();
	
	/**
	 * The titles and targets are parallel arrays: row i shows menuTitles[i] and a tap on it looks
	 * up menuTargets[i]. The SystemActivity and InitActivity entries are never launched;
	 * onListItemClick treats them as markers for the sync and disclaimer dialogs.
	 */
	private String[] menuTitles = new String[] { "用户", "设置", "数据同步", "帮助", "反馈", "关于", "免责声明" };
	private Class[] menuTargets = new Class[] { UserInfoActivity.class, SettingActivity.class, SystemActivity.class, HelpPageActivity.class, FeedbackActivity.class, AboutUsActivity.class, InitActivity.class };

	/**
	 * Appends one map per title to the shared items list, so each call adds another full set of
	 * seven rows; onCreate calls it once.
	 */
	private synchronized void buildItems() {
		for (int i = 0; i < menuTitles.length; i++) {
			Map item = new HashMap();
			item.put("name", menuTitles[i]);
			items.add(item);
		}
	}

	/**
	 * Sends only the checked data types, each stored under its DataTypes key. An empty
	 * serialization is left out, yet the backup request is still sent, possibly with an empty map.
	 */
	static void backupData(SystemActivity activity) {
		Map data = new HashMap();
		boolean settingsChecked = activity.backupCheckBox.isChecked();
		boolean categoriesChecked = activity.restoreCheckBox.isChecked();
		if (!settingsChecked && !categoriesChecked) {
			ToastUtil.showShort(activity, "请勾选需要备份的数据！");
		} else {
			if (settingsChecked) {
				String settings = SettingsJson.categoriesToJson(activity.dbHelper);
				if (!TextUtils.isEmpty(settings)) {
					data.put(DataTypes.CATEGORIES, settings);
				}
			}
			if (categoriesChecked) {
				// A JSONException while serializing settings drops only the settings part;
				// categories already in the map are still backed up.
				try {
					String categories = SettingsJson.settingsToJson(activity);
					if (!TextUtils.isEmpty(categories)) {
						data.put(DataTypes.SETTINGS, categories);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			SyncRequests.backup(activity, activity, data);
		}
	}

	static void restoreData(SystemActivity activity) {
		boolean settingsChecked = activity.backupCheckBox.isChecked();
		boolean categoriesChecked = activity.restoreCheckBox.isChecked();
		if (!settingsChecked && !categoriesChecked) {
			ToastUtil.showLong(activity, "请勾选需要恢复的数据！");
		} else {
			// Selected data types joined with "|"
			StringBuffer types = new StringBuffer();
			if (settingsChecked) {
				types.append("|").append(DataTypes.CATEGORIES);
			}
			if (categoriesChecked) {
				types.append("|").append(DataTypes.SETTINGS);
			}
			// The leading "|" is cut off: with both boxes checked the buffer holds "|" +
			// CATEGORIES + "|" + SETTINGS and becomes CATEGORIES + "|" + SETTINGS. If the guard
			// fails, the value from the previous call is sent again.
			if (types.length() > 1) {
				activity.selectedDataTypes = types.toString().substring(1);
			}
			SyncRequests.restore(activity, activity, activity.selectedDataTypes);
		}
	}

	// Server replies with "<code>~<payload>"; "0~" is success, "1~" asks the user to log in
	@SuppressWarnings("unchecked")
	@Override
	public final void handleResult(Map resultObj, int taskId) {

		// Task 435 answers a backup and task 436 a restore; any other id is ignored.
		switch (taskId) {
		case 435:

			if (resultObj == null) {
				ToastUtil.showShort(this, "网络异常，请稍后重试！");

			} else {
				String result = (String) resultObj.get("content");
				// The payload starts after the first "~": for "0~done" the toast shows "done". If
				// there is no "~", indexOf gives -1 and the whole string is used.
				if (result.startsWith("0~")) {
					ToastUtil.showShort(this, result.substring(result.indexOf("~") + 1));
				} else if (result.startsWith("1~")) {
					MessageHolder.message = result.substring(result.indexOf("~") + 1);
					showDialog(7001);
				} else {
					MessageHolder.message = result.substring(result.indexOf("~") + 1);
					showDialog(9999);
				}
			}

			break;
		case 436:

			if (resultObj == null) {
				ToastUtil.showShort(this, "网络异常，请稍后重试！");

			} else {
				String result = (String) resultObj.get("content");
				if (result.startsWith("0~")) {
					// The payload must be a JSON object; keys that are missing come back from
					// optString as empty strings and are skipped below.
					String data = result.substring(result.indexOf("~") + 1);

					JSONObject jsonObj = null;
					String settings = null;
					String categories = null;
					try {
						jsonObj = new JSONObject(data);
						settings = jsonObj.optString(DataTypes.CATEGORIES);
						categories = jsonObj.optString(DataTypes.SETTINGS);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showLong(this, "数据恢复失败");
						return;
					}

					// The local names are swapped: settings holds the CATEGORIES entry and is
					// restored as categories, and categories holds the SETTINGS entry.
					if (!TextUtils.isEmpty(settings)) {
						SettingsJson.restoreCategories(dbHelper, settings);
					}

					if (!TextUtils.isEmpty(categories)) {
						SettingsJson.restoreSettings(this, categories);
					}

					// Shown after any parsed reply, even one in which both parts were empty and
					// nothing was written.
					ToastUtil.showLong(this, "数据恢复成功");

				} else if (result.startsWith("1~")) {
					MessageHolder.message = result.substring(result.indexOf("~") + 1);
					showDialog(7001);
				} else {
					MessageHolder.message = result.substring(result.indexOf("~") + 1);
					showDialog(9999);
				}
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupTitleBar(R.layout.system_main, R.layout.title_base_home_search);
		titleView.setText("系统");
		// The adapter is bound to the still-empty items list; buildItems fills that same list and
		// notifyDataSetChanged makes the list view show the rows.
		adapter = new SystemRowAdapter(this, this, items, itemKeys, nameViewIds);
		listView = getListView();
		listView.setAdapter(adapter);

		buildItems();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// With the showDialog API, Android calls this only the first time an id is shown and
		// reuses the dialog afterwards, so the check box fields are assigned once per dialog.
		final Dialog dialog;

		switch (id) {
		case 12:
			dialog = new LayoutDialog(this, R.layout.dialog_data_sync);
			dialog.show();

			// These assignments are what backupData and restoreData read, so neither method may
			// run before this dialog has been created.
			backupCheckBox = (CheckBox) dialog.findViewById(R.id.checkBox1);
			restoreCheckBox = (CheckBox) dialog.findViewById(R.id.checkBox2);

			Button vipBackup = (Button) dialog.findViewById(R.id.btn1);
			Button vipRestore = (Button) dialog.findViewById(R.id.btn2);
			Button vipCancel = (Button) dialog.findViewById(R.id.btn3);

			vipBackup.setText("备份");
			vipRestore.setText("恢复");
			vipCancel.setText("取消");

			vipBackup.setOnClickListener(new SystemVipDialogFirstListener(this));
			vipRestore.setOnClickListener(new SystemVipDialogSecondListener(this));
			vipCancel.setOnClickListener(new SystemDialog12CloseListener(this));
			break;
		case 13:
			dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			((ConfirmDialog) dialog).setTitle("提示").setMessage("备份操作将覆盖以往的备份数据，是否继续？").setPositiveText("是").setNegativeText("否");
			((ConfirmDialog) dialog).positiveButton.setOnClickListener(new SystemDialog13ConfirmListener(this));
			((ConfirmDialog) dialog).negativeButton.setOnClickListener(new SystemDialog13CloseListener(this));
			break;
		case 14:
			dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			((ConfirmDialog) dialog).setTitle("提示").setMessage("恢复操作将覆盖本地数据，是否继续？").setPositiveText("是").setNegativeText("否");
			((ConfirmDialog) dialog).positiveButton.setOnClickListener(new SystemDialog14ConfirmListener(this));
			((ConfirmDialog) dialog).negativeButton.setOnClickListener(new SystemDialog14CloseListener(this));
			break;
		case 15:
			dialog = VipDialogs.createVipDialog(this, 15, "您好，您当前尚未开通VIP，不能使用同步功能，开通VIP，可以无限制同步，除此之外，还享受多项其他VIP特权。");
			break;
		case 6003:
			dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			((ConfirmDialog) dialog).setTitle("免责声明").setMessage(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;恒远通提醒您正确全面了解手机炒股的风险， 如果您继续使用， 表明您已经完全了解可能存在的风险， 并同意承担业务存在的全部风险。 风险提示：" + 
			" <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1、手机炒股行情和交易信息的传递涉及到无线移动网络和互联网络， 用户所在的位置、 使用的机型不同，" + 
					" 网络、 通信线路、 服务系统繁忙等故障原因均可能会造成行情的延迟、 停顿、 或中断的风险；" + 
					" 同时，" + 
					" 由于互联网上黑客攻击的存在， 导致本软件服务器可能出现某些故障；" + 
					" 互联网上其他不可预测因素，" + 
					" 也可能导致行情和其他信息出现错误、 延迟或中断的情况。" + 
					" 在此情况下，" + 
					" 建议您用其他方式进行行情查询和交易。" + 
					" 恒远通对用户使用移动互联网设备炒股存在的风险及由此造成的任何损失不承担任何法律责任。" + 
					" <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2、恒远通对内容的准确性、" + 
					" 完整性、" + 
					" 及时性或用途的适用性不做担保。" + 
					" 恒远通提供的所有数据、" + 
					" 文章，" + 
					" 不构成任何投资建议，" + 
					" 用户查看或依据这些内容进行的任何行为造成的风险和结果需用户自行承担责任。" + 
					"<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;3、交易功能由示范科技公司开发、" + 
					"运营、" + 
					"维护，" + 
					"恒远通不承担该应用任何方面的责任。" + 
					" ")).setPositiveText("知道了");
			((ConfirmDialog) dialog).positiveButton.setOnClickListener(new SystemDialog6003CloseListener(this));
			break;
		default:
			// Ids not handled here, such as 7001 and 9999 used by handleResult and
			// onListItemClick, are created by the superclass.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes menuTargets directly, which relies on buildItems having added the
		// rows in the same order as the arrays.
		Class cls = menuTargets[position];
		if (cls == InitActivity.class) {
			showDialog(6003);
		} else if (cls == SystemActivity.class) {
			SharedPreferences sp = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
			String username = sp.getString("user_name", null);
			// Only a missing user name triggers the login prompt; an empty stored name still opens
			// the sync dialog.
			if (username == null) {
				MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
				showDialog(7001);
			}else {
				showDialog(12);
			}

		} else if (cls == HelpPageActivity.class) {
			Intent intent = new Intent(this, HelpPageActivity.class);
			intent.putExtra("url", "http://www.stockhelp.example/?p=358");
			startActivity(intent);
		} else if (cls == HomePageActivity.class) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + getPackageName()));
			startActivity(intent);
		} else if (cls == UserInfoActivity.class) {
			SharedPreferences sp = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
			String uname = sp.getString("user_name", null);
			String _cookie = sp.getString("cookie", null);
			String password = sp.getString("user_pwd", null);

			// All three stored values must be non-empty; otherwise the login screen opens with
			// this class's simple name as the "source" extra.
			if (TextUtils.isEmpty(uname) || TextUtils.isEmpty(_cookie) || TextUtils.isEmpty(password)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("source", SystemActivity.class.getSimpleName());
				startActivity(intent);
			} else {
				startActivity(new Intent(this, cls));
			}

		} else {
			startActivity(new Intent(this, cls));
		}
		// The superclass handler runs after every branch, including those that only show a dialog.
		super.onListItemClick(l, v, position, id);
	}

}
