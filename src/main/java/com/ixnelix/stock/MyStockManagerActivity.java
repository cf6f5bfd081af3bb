/*
 * Manages the user's watchlist groups and their stocks as one flat list, where each group row is
 * followed by its stock rows. reloadItems rebuilds that list from the database into several
 * index-aligned collections; the delete, move and copy actions read the checked rows from them,
 * write changes through dbHelper, and then rebuild. The same screen also backs up and restores
 * categories and settings through a server. It also lets the user pick Data and Simu server
 * addresses, fetching the candidate lists over HTTP. Replies from the network arrive in
 * handleResult, keyed by message type.
 */
package com.ixnelix.stock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelix.stock.action.SyncRequests;
import com.ixnelix.stock.action.VipDialogs;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.data.DataTypes;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.LayoutDialog;
import com.zenlato.model.GroupCreateRequest;
import com.zenlato.model.SectorMember;
import com.zenlato.model.StockInfo;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.StockProtocol;
import com.zenlato.net.config.HostConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.AppUtils;
import com.zenlato.ui.SettingsJson;
import com.zenlato.ui.TextReader;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStockManagerActivity extends MyBaseListActivity {
	
	/**
	 * Group objects in database order; stockLists and groupNames are filled in the same order, so
	 * index i in all three refers to the same group.
	 */
	List groups = new ArrayList();
	List stockLists = new ArrayList();
	/**
	 * Group names in group order; these feed the single-choice lists of dialogs 1001 and 1002.
	 */
	List groupNames = new ArrayList();
	/**
	 * Index into groups that move and copy use as their target, so it must stay within groups'
	 * range.
	 */
	int selectedGroupIndex = 0;
	
	TextView dataServerView;
	TextView simuServerView;
	
	/**
	 * rows, items, isGroupRow and checkedMap are all indexed by list row and must stay aligned;
	 * reloadItems is the only place shown that fills all four together.
	 */
	List rows = new ArrayList();// 每行对应的内容
	Map<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();// 下标 -> 是否选中
	
	List<Boolean> isGroupRow = new ArrayList<Boolean>();// 下标 -> true则是组，false则是个股
	
	List<StockGroupItem> items = new ArrayList<StockGroupItem>();// 保存所有的行(股票，和组)
	Set selectedPositions = new TreeSet();// 组所在行的下标
	
	/**
	 * Candidate server addresses, either parsed from the 1001 reply or split from the comma-joined
	 * strings saved in SERVER_INFO.
	 */
	String[] dataServers = null;
	String[] simuServers = null;
	 
	CheckBox selectAllBox;
	
	StockListAdapter adapter;
	CheckBox backupCheckBox;
	CheckBox stockCheckBox;
	
	/**
	 * Pipe-separated keys built by restoreData and passed to SyncRequests.restore.
	 */
	String restoreKeys;
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids: 1000 delete confirm, 1001/1002 target group pickers, 1006 new group, 1/2/3
		// server selection, 12-14 backup and restore, 15 VIP prompt.
		LayoutInflater.from(this);
		Dialog d = null;
		switch (id) {
		case 1000:// 删除确认对话框
		{
			ConfirmDialog dialog = new ConfirmDialog(this,ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			dialog.setTitle("确认删除").setMessage("您确定删除所选的组合或股票吗？").setPositiveText("是").setNegativeText("否");
			dialog.positiveButton.setOnClickListener(new StockManagerResetDialog1000Click(this));
			dialog.negativeButton.setOnClickListener(new StockManagerDismissDialog1000Click(this));
			dialog.setOnCancelListener(new StockManagerDialogCancel1000(this));
			return dialog;
		}
		case 1001:// 选择单一组合
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.setTitle("请选择目标组合").setSingleChoiceItems(
					StockProtocol.toCharSequences(groupNames),
					0,
					 new StockManagerSelectMoveTargetClick(this))
					.create();
			return dialog;
		}
		case 1002:// 选择单一组合
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			AlertDialog dialog = builder.setTitle("请选择目标组合").setSingleChoiceItems(
					StockProtocol.toCharSequences(groupNames),
					0, 
					new StockManagerSelectTargetClick(this)).create();
			return dialog;
		}
		case 1006: {
				final LayoutDialog dialog = new LayoutDialog(this,R.layout.dialog_add_group);
				dialog.show();
				final EditText myGroupNameView = (EditText) dialog.findViewById(R.id.mygroup_name);
				View okButton = dialog.findViewById(R.id.btn1);
				okButton.setOnClickListener(new StockManagerCreateGroupClick(this, myGroupNameView));
				View cancelButton = dialog.findViewById(R.id.btn2);
				cancelButton.setOnClickListener(new StockManagerDismissDialog1006Click(this));
				return dialog;
			}
		case 1: {
			// When no list is loaded yet, fall back to the comma-joined list saved by the 1001
			// handler.
			if(dataServers==null||dataServers.length<0){
				 SharedPreferences currentDispatcherInfo = getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE);
				String ips = currentDispatcherInfo.getString("ip_sockets_manager", null);
				 if(!TextUtils.isEmpty(ips)){
					 dataServers = ips.split(",");
				 }
			}
			// With no addresses from either source, the case breaks and the method returns null.
			if (dataServers != null && dataServers.length > 0) {
				return new AlertDialog.Builder(activity)
				.setTitle("请选择Data")
				.setItems(dataServers, new StockManagerSelectGroupDialogClick(this))
				.create();
			}
			break;
		}
		case 2: {
			// Same fallback as case 1, but for the Simu list stored under ip_https_manager.
			if(simuServers==null||simuServers.length<0){
				SharedPreferences currentDispatcherInfo = getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE);
				String ips = currentDispatcherInfo.getString("ip_https_manager", null);
				 if(!TextUtils.isEmpty(ips)){
					 simuServers = ips.split(",");
				 }
			}
			if (simuServers != null && simuServers.length > 0) {
				return new AlertDialog.Builder(activity)
				.setTitle("请选择Simu")
				.setItems(simuServers, new StockManagerSelectTypeDialogClick(this))
				.create();
			}
			break;
		}
		case  3: {
			// Server picker; tapping either address opens dialog 1 or 2 to choose a replacement.
			final String message = AppUtils.normalizeText(TextReader.readRawResource(activity, R.raw.market));
			final LayoutDialog dialog = new LayoutDialog(activity,R.layout.dialog_server_selector);
			dialog.show();
			TextView descView = (TextView) dialog.findViewById(R.id.desc);
			descView.setText("市场："+message);
			dataServerView = (TextView) dialog.findViewById(R.id.data_server);
			dataServerView.setOnClickListener(new StockManagerShowDialog1Click(this));
			simuServerView = (TextView) dialog.findViewById(R.id.simu_server);
			simuServerView.setOnClickListener(new StockManagerShowDialog2Click(this));
			// 手动设置了服务器时使用手动地址，否则使用下发的地址
			SharedPreferences settings = activity.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
			String simuServer = settings.getBoolean("server_manual_setting", false)
					? settings.getString("server_manual_url", HostConfig.httpIp)
					: activity.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE).getString("ip_http", HostConfig.httpIp);
			// The Data address comes from ServerConfig, while the Simu address is resolved locally
			// from preferences.
			String dataServer = ServerConfig.getSocketAddress(activity);
			
			dataServerView.setText(dataServer);
			simuServerView.setText(simuServer);
			Button change = (Button) dialog.findViewById(R.id.btn1);
			Button cancel = (Button) dialog.findViewById(R.id.btn3);
			change.setOnClickListener(new StockManagerSaveDialogClick(this));
			cancel.setOnClickListener(new StockManagerDismissDialog3Click(this));
			return dialog;
		}
		case 12: {
			// backupCheckBox and stockCheckBox are only assigned here, so backupData and
			// restoreData depend on this dialog having been created first.
			final LayoutDialog dialog = new LayoutDialog(
					this, R.layout.dialog_data_sync);
			dialog.show();
			backupCheckBox = (CheckBox) dialog.findViewById(R.id.checkBox1);
			stockCheckBox = (CheckBox) dialog.findViewById(R.id.checkBox2);
			
			Button backupButton = (Button) dialog.findViewById(R.id.btn1);
			Button restoreButton = (Button) dialog.findViewById(R.id.btn2);
			Button cancelButton = (Button) dialog.findViewById(R.id.btn3);
			backupButton.setText("备份");
			restoreButton.setText("恢复");
			cancelButton.setText("取消");
			// Backup and restore each go through a confirm dialog (13 or 14) whose positive button
			// leads on to the actual request.
			backupButton.setOnClickListener(new StockManagerVipDialog13Click(this));
			restoreButton.setOnClickListener(new StockManagerVipDialog14Click(this));
			cancelButton.setOnClickListener(new StockManagerDismissDialog12Click(this));
			return dialog;
		}
		case 13: {
			ConfirmDialog dialog = new ConfirmDialog(
					this,
					ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			dialog.setTitle("提示")
					.setMessage("备份操作将覆盖以往的备份数据，是否继续？")
					.setPositiveText("是").setNegativeText("否");
			dialog.positiveButton.setOnClickListener(new StockManagerDeleteConfirmClick(this));
			dialog.negativeButton.setOnClickListener(new StockManagerDismissDialog13Click(this));
			return dialog;
		}
		case 14: {
			ConfirmDialog dialog = new ConfirmDialog(
					this,
					ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			dialog.setTitle("提示")
					.setMessage("恢复操作将覆盖本地数据，是否继续？")
					.setPositiveText("是").setNegativeText("否");
			dialog.positiveButton.setOnClickListener(new StockManagerResetDialog14Click(this));
			dialog.negativeButton.setOnClickListener(new StockManagerDismissDialog14Click(this));
			return dialog;
		}
		case 15: {//显示VIP对话框
			return VipDialogs.createVipDialog(this, 15,"您好，您当前尚未开通VIP，不能使用同步功能，开通VIP，可以无限制同步，除此之外，还享受多项其他VIP特权。");
		}
		default:
				d = super.onCreateDialog(id);
				break;
		}
		return d;
	}

	// 从数据库重新加载组合及其个股，并重建列表的各行
	final void reloadItems() {
		// Clearing groups is followed by reassigning it to the list returned by
		// dbHelper.getGroups(), so the clear only affects the previous list object.
		groups.clear();
		stockLists.clear();
		rows.clear();
		groupNames.clear();
		groups = dbHelper.getGroups();
		for (int i = 0; i < groups.size(); i++) {
			GroupCreateRequest cg = (GroupCreateRequest)groups.get(i);
			List stockList = dbHelper.getGroupStocks(cg.getId());
			stockLists.add(stockList);
			String groupName = cg.getName();
			groupNames.add(groupName);
		}
		items.clear();
		selectedPositions.clear();
		isGroupRow.clear();
		checkedMap.clear();
		// Second pass builds the display rows. For each group it adds a group row, records its row
		// index in selectedPositions, then adds its stocks. Each row appends to items, isGroupRow,
		// checkedMap and rows in step. The appends go through adapter.activity, so adapter must be
		// set before this runs.
		for (int i = 0; i < groups.size(); i++) {
			GroupCreateRequest cg = (GroupCreateRequest)groups.get(i);
			String groupName = cg.getName();
			String groupId = String.valueOf(cg.getId());
			adapter.activity.items.add(new StockGroupItem(adapter.activity, groupName, groupId));
			adapter.activity.selectedPositions.add(adapter.activity.items.size() - 1);
			adapter.activity.isGroupRow.add(adapter.activity.items.size() - 1, Boolean.valueOf(true));
			adapter.activity.checkedMap.put(adapter.activity.items.size() - 1, false);
			adapter.notifyDataSetChanged();
			rows.add(cg);
			List stockList = (List) stockLists.get(i);
			for (int j = 0; j < stockList.size(); j++) {
				SectorMember sm = (SectorMember) stockList.get(j);
				String stockCode = sm.getSymbol();
				// Only 8-character symbols get a row; any other symbol is skipped without touching
				// rows, so the indexes stay aligned.
				if (stockCode == null || stockCode.length() != 8)
					continue;
				StockInfo info = dbHelper.getStockInfo(stockCode);
				String stockName = info.getName();
				// The displayed code drops the first two characters, so an 8-character symbol
				// shows as its last 6.
				String shortCode = sm.getSymbol().substring(2);
				adapter.activity.items.add(new StockGroupItem(adapter.activity, stockName, shortCode));// 先添加行
				adapter.activity.isGroupRow.add(adapter.activity.items.size() - 1, Boolean.valueOf(false));
				adapter.activity.checkedMap.put(adapter.activity.items.size() - 1, false);
				adapter.notifyDataSetChanged();
				rows.add(sm);// 数据对象，与表格行一一对应
			}
		}
	}

	// 请求可选的Data与Simu服务器列表，结果按1001处理
	static void requestServerList(MyStockManagerActivity manager) {
		// Request URL is the HTTP base address plus the newServers path. The stored cookie
		// (possibly null) is passed as the second argument, and the reply comes back to
		// handleResult as type 1001.
		StringBuffer buffer = new StringBuffer().append(ServerConfig.getHttpAddress(manager.activity))
				.append(ApiPaths.newServers);
		new RequestTask(manager, 1001)
				.execute(new String[]{buffer.toString(),
				manager.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null)});
	}

	static void openAddStock(MyStockManagerActivity manager) {
		Intent intent = new Intent(manager, AddMyStockActivity.class);
		// A group_pos of -1 is passed to the add screen, and the result returns as request 202,
		// which triggers a reload in onActivityResult.
		intent.putExtra("group_pos", -1);
		manager.startActivityForResult(intent, 202);
	}

	// 上传所勾选的数据进行备份
	static void backupData(MyStockManagerActivity manager) {
		Map map = new HashMap();
		boolean backupSelected = manager.backupCheckBox.isChecked();
		boolean stockSelected = manager.stockCheckBox.isChecked();
		// The first checkbox selects categories and the second selects settings; with neither
		// checked nothing is sent.
		if (!backupSelected && !stockSelected) {
			ToastUtil.showShort(manager, "请勾选需要备份的数据！");
		} else {
			if (backupSelected) {
				String data = SettingsJson.categoriesToJson(manager.dbHelper);
				// Empty serialized data is left out of the map, so the backup map holds only the
				// parts that have content.
				if (!TextUtils.isEmpty(data)) {
					map.put(DataTypes.CATEGORIES, data);
				}
			}
			if (stockSelected) {
				try {
					String data = SettingsJson.settingsToJson(manager.activity);
					if (!TextUtils.isEmpty(data)) {
						map.put(DataTypes.SETTINGS, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShort(manager, "备份数据生成失败！");
					// If building the settings JSON fails, the whole backup is abandoned,
					// including categories that were already added.
					return;
				}
			}
			SyncRequests.backup(manager, manager, map);
		}
	}

	// 按勾选项拼出需要恢复的数据键，以"|"分隔
	static void restoreData(MyStockManagerActivity manager) {
		boolean backupSelected = manager.backupCheckBox.isChecked();
		boolean stockSelected = manager.stockCheckBox.isChecked();
		if (!backupSelected && !stockSelected) {
			ToastUtil.showLong(manager, "请勾选需要恢复的数据！");
		} else {
			StringBuffer buffer = new StringBuffer();
			if (backupSelected) {
				// Each key is prefixed with a pipe, and the leading one is removed below; with
				// both boxes checked, the result is the categories key, a pipe, then the settings
				// key.
				buffer.append("|").append(DataTypes.CATEGORIES);
			}
			if (stockSelected) {
				buffer.append("|").append(DataTypes.SETTINGS);
			}
			if (buffer.length() > 1) {
				manager.restoreKeys = buffer.toString().substring(1);
			}
			SyncRequests.restore(manager, manager, manager.restoreKeys);
		}
	}

	// 删除所选的组合和个股
	static void deleteSelected(MyStockManagerActivity manager) {
		List selectedGroups = new ArrayList();
		List selectedStocks = new ArrayList();
		// Each checked row is sorted by isGroupRow, and its object in rows is cast to the matching
		// type.
		for (Integer position : manager.checkedMap.keySet()) {
			if (manager.checkedMap.get(position)) {
				if (manager.isGroupRow.get(position)) {
					selectedGroups.add((GroupCreateRequest) manager.rows.get(position.intValue()));
					continue;
				}
				selectedStocks.add((SectorMember) manager.rows.get(position.intValue()));
			}
		}
		// Stocks are deleted before groups, and each call is skipped when its list is empty.
		if (!selectedStocks.isEmpty()) {
			manager.dbHelper.deleteStocks(selectedStocks);
		}
		if (!selectedGroups.isEmpty()) {
			manager.dbHelper.deleteGroups(selectedGroups);
		}
		// After the database changes, the list is rebuilt so that row indexes match the new
		// contents.
		manager.reloadItems();
		manager.adapter.notifyDataSetChanged();
	}

	static void moveSelectedStocks(MyStockManagerActivity manager) {
		GroupCreateRequest target = (GroupCreateRequest) manager.groups.get(manager.selectedGroupIndex);
		ArrayList selectedStocks = new ArrayList();
		Set keys = manager.checkedMap.keySet();
		// Loops over indexes 0 to size-1 rather than the keys themselves; this relies on
		// reloadItems having used exactly those row indexes as keys. Group rows are excluded, so
		// only stocks are moved.
		for (int i = 0; i < keys.size(); i++) {
			if (manager.checkedMap.get(i) && !manager.isGroupRow.get(i)) {
				selectedStocks.add((SectorMember) manager.rows.get(i));
			}
		}
		// A non-empty string returned by dbHelper is shown to the user as a toast.
		String message = manager.dbHelper.moveStocks(selectedStocks, target.getId());
		if (message != null && !"".equals(message)) {
			ToastUtil.showLong(manager, message);
		}
		manager.reloadItems();
		manager.adapter.notifyDataSetChanged();
	}

	static void copySelectedStocks(MyStockManagerActivity manager) {
		GroupCreateRequest target = (GroupCreateRequest) manager.groups.get(manager.selectedGroupIndex);
		ArrayList selectedStocks = new ArrayList();
		Set keys = manager.checkedMap.keySet();
		// Same selection rule as moveSelectedStocks: checked rows that are not group rows.
		for (int i = 0; i < keys.size(); i++) {
			if (manager.checkedMap.get(i) && !manager.isGroupRow.get(i)) {
				selectedStocks.add((SectorMember) manager.rows.get(i));
			}
		}
		String message = manager.dbHelper.copyStocks(selectedStocks, target.getId());
		if (message != null && !"".equals(message)) {
			ToastUtil.showLong(manager, message);
		}
		manager.reloadItems();
		manager.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom title feature to be requested before setContentView;
		// setFeatureInt then installs the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 添加标题栏
		setContentView(R.layout.my_stock_manager);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_mystock_manager);
		titleView = (TextView) findViewById(R.id.title1);
		titleView.setText("自选管理");
		titleView.setOnLongClickListener(new ManageLongClickListener(this));
		homeButton = findViewById(R.id.home);
		homeButton.setOnClickListener(new HomeButtonClickListener(this));
		View v = findViewById(R.id.sync);
		v.setOnClickListener(new LoginCheckClickListener(this));
		View b1 = findViewById(R.id.add_my_stock);
		View b2 = findViewById(R.id.add_my_group);
		b1.setOnClickListener(new AddStockClickListener(this));
		b2.setOnClickListener(new AddGroupClickListener(this));
		
		titleView.setText("自选管理");
		// The adapter must exist before reloadItems, which appends rows through adapter.activity.
		adapter = new StockListAdapter(this, this);
		reloadItems();
		setListAdapter(adapter);
		registerForContextMenu(getListView());
		selectAllBox = (CheckBox) findViewById(R.id.select_all);
		selectAllBox.setOnClickListener(new StockManagerSelectAllCheckListener(this));
		TextView deleteView = (TextView) findViewById(R.id.delete_stock);
		TextView moveView = (TextView) findViewById(R.id.move_stock);
		TextView copyView = (TextView) findViewById(R.id.copy_stock);
		deleteView.setOnClickListener(new StockManagerDeleteSelectedClick(this));
		moveView.setOnClickListener(new StockManagerMoveSelectedClick(this));
		copyView.setOnClickListener(new CopyStockClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			 // Request 202 comes from openAddStock; both 201 and 202 rebuild the list from the
			 // database.
			 case 201:
			 case 202: {
				 	reloadItems();
				 	adapter.notifyDataSetChanged();
				 break;
			 } 
		}
	}
	
	@Override
	public final void handleResult(Map reply, int messageType) {
		String content = null;
		switch(messageType){
			// Backup reply. The content has the form code~message: for "0~text", the text after
			// the first tilde is toasted. A code of 1 shows the message in dialog 7001, and any
			// other code shows it in dialog 9999, with the message handed over through
			// MessageHolder.
			case 435:{
				if(reply==null){
					ToastUtil.showShort(this,"网络异常，请稍后重试！");
					break;
				}
				content = (String)reply.get("content");
				if(content.startsWith("0~")){//同步成功!
					ToastUtil.showShort(this, content.substring(content.indexOf("~")+1));
				}else{
					if(content.startsWith("1~")){
						MessageHolder.message=content.substring(content.indexOf("~")+1);
						showDialog(7001);
					}else{
						MessageHolder.message=content.substring(content.indexOf("~")+1);
						showDialog(9999);
					}
				}
				break;
			}
			case 436:{
				if(reply==null){
					ToastUtil.showShort(this,"网络异常，请稍后重试！");
					break;
				}
				content = (String)reply.get("content");
				// On success, the part after the first tilde is parsed as JSON holding the
				// categories and settings strings.
				if(content.startsWith("0~")){//恢复成功!
					String data = content.substring(content.indexOf("~")+1);
					String bankerData = null;
					String settingsCategoryData = null;
					try {
						JSONObject json = new JSONObject(data);
						// optString yields an empty string for a missing key, so the isEmpty
						// checks below skip whichever part was not backed up.
						bankerData = json.optString(DataTypes.CATEGORIES);
						settingsCategoryData = json.optString(DataTypes.SETTINGS);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showLong(this, "数据恢复失败");
						break;
					}
					if(!TextUtils.isEmpty(bankerData)){
						SettingsJson.restoreCategories(dbHelper, bankerData);
					}
					if(!TextUtils.isEmpty(settingsCategoryData)){
						SettingsJson.restoreSettings(activity, settingsCategoryData);
					}
					ToastUtil.showLong(this, "数据恢复成功");
				}else{
					if(content.startsWith("1~")){
						MessageHolder.message=content.substring(content.indexOf("~")+1);
						showDialog(7001);
					}else{
						MessageHolder.message=content.substring(content.indexOf("~")+1);
						showDialog(9999);
					}
				}
				break;
			}
			case 1001:{
				// Every failure path in this case still opens dialog 3, which then shows the
				// current addresses.
				if(reply==null|| reply.isEmpty()){
					showDialog(3);
					break;
				}
				content = (String)reply.get("content");
				if(TextUtils.isEmpty(content)){
					showDialog(3);
					break;
				}
				JSONObject json = null;
				try {
					json = new JSONObject(content);
					// The reply is accepted only when error_code is 0 and error is exactly OK.
					int error_code = json.optInt("error_code");
					String error = json.optString("error");
					if(error_code!=0||!"OK".equals(error)){
						showDialog(3);
						break;
					}
					JSONObject dm = json.optJSONObject("dm");
					// A missing dm, data or simu entry is treated as empty, leaving a zero-length
					// array.
					if(dm==null) dm = new JSONObject();
					JSONArray data = dm.optJSONArray("data");
					if(data==null) data = new JSONArray();
					dataServers = new String[data.length()];
					// The comma-prefixed strings built here are never read; the stored values come
					// from TextUtils.join on the arrays instead.
					StringBuffer buffer = new StringBuffer();
					for(int i=0;i<data.length();i++){
						dataServers[i]= data.getString(i);
						buffer.append(",").append(dataServers[i]);
					}
					
					JSONArray simu = dm.optJSONArray("simu");
					if(simu==null) simu = new JSONArray();
					StringBuffer buffer2 = new StringBuffer();
					simuServers = new String[simu.length()];
					for(int i=0;i<simu.length();i++){
						simuServers[i]= simu.getString(i);
						buffer2.append(",").append(simuServers[i]);
					}
					//保存服务器地址到本地
					SharedPreferences prefs = getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// Saved under the keys that dialogs 1 and 2 read when their arrays are still
					// null.
					editor.putString("ip_https_manager",TextUtils.join(",", simuServers));
					editor.putString("ip_sockets_manager",TextUtils.join(",", dataServers));
					editor.commit();
					//显示服务器选择对话框，可分别选择Data与Simu
					showDialog(3);
				} catch (JSONException e) {
					e.printStackTrace();
					showDialog(3);
				}
				break;
			}
			default:
				break;
		}
	}
}
