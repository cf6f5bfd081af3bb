/*
 * Base activity shared by the app's screens. It registers each instance in ActivityStack and keeps
 * a CategoryDatabase open in dbHelper from creation or resume until pause or destroy. It also
 * reports start and stop to EasyTracker. setupTitleBar installs one of several custom title
 * layouts and wires its buttons. onCreateDialog builds the shared dialogs by id, several of which
 * take their text from MessageHolder when they are created. Subclasses get request replies by
 * overriding handleResult, whose default does nothing, and the options menu offers an exit through
 * dialog 8001.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.ixnelix.stock.action.NoticeDialog;
import com.ixnelix.stock.action.VipDialogs;
import com.ixnelix.stock.action.WatchlistGroups;
import com.ixnelix.stock.service.BackgroundService;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.ActivityStack;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.listener.ResultListener;

import java.util.Map;

public class MyBaseActivity extends Activity implements ResultListener{

	protected View homeButton;
	protected View searchButton;
	protected TextView titleView;
	protected LinearLayout customButtonContainer;
	protected boolean loaded = false;
	
	public ProgressBar progressBar;
	public ImageView refreshIcon;
	/**
	 * Points at this activity; subclasses pass it to ToastUtil, for example.
	 */
	public MyBaseActivity self = this;
	protected FrameLayout refreshContainer;
	
	@Override
	public void handleResult(Map result, int requestId) {
	}
	
	/**
	 * Android delivers onActivityResult before onResume, and dbHelper may still be null after
	 * onPause, so the database is reopened here to let result handling use it.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
    		Intent intent) {
		//打开数据库
		if(dbHelper == null){
			dbHelper = new CategoryDatabase(this);
			dbHelper.open();
		}else{
			if (!dbHelper.database.isOpen()){
				dbHelper.open();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added here as an instance, but onDestroy removes it by simple class name.
		ActivityStack.add(this);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		//打开数据库
		if(dbHelper == null){
			dbHelper = new CategoryDatabase(this);
			dbHelper.open();
		}else{
			if (!dbHelper.database.isOpen()){
				dbHelper.open();
			}
		}
	}
	
	// 停止后台消息推送服务
	protected final void stopMessagePush(){
		SharedPreferences refreshPreferences = getSharedPreferences("MESSAGE_CENTER", Context.MODE_PRIVATE);
		SharedPreferences.Editor refreshEditor = refreshPreferences.edit();
		// commit writes synchronously, so the 5000 gap is saved before the STOP intent is sent to
		// BackgroundService.
		refreshEditor.putLong("message_wait_gap_long", 5000);
		refreshEditor.commit();
		
		Intent intent = new Intent(this, BackgroundService.class);
		intent.setAction("com.zenlato.stock.messagepush.STOP");
		startService(intent);
	}
	
	protected Dialog onCreateDialog(int id) {

		Dialog waitingDialog = null;
		ConfirmDialog alertInfoDialog = null;

		switch (id) {

		case 8002:
			NoticeDialog nd = new NoticeDialog(this);
			waitingDialog = nd.create(this);
			break;

		case 8003:
			waitingDialog = WatchlistGroups.createGroupPickerDialog(this,
					dbHelper);
			break;

		case 8004:
			// The new ProgressDialog is kept in progressDialog. Its text is
			// MessageHolder.progressMessage as it stood when the dialog was first built.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(MessageHolder.progressMessage);
			progressDialog.setIndeterminate(true);
			waitingDialog = progressDialog;

			break;

		case 9999:
			// The 9999 alert reads MessageHolder.message here, so callers set that field before
			// calling showDialog(9999).
			alertInfoDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			waitingDialog = alertInfoDialog;
			waitingDialog.show();
			alertInfoDialog.setTitle("提示")
					.setMessage(MessageHolder.message)
					.setPositiveText("确定");
			// 绑定Listener
			alertInfoDialog.positiveButton
					.setOnClickListener(new BaseActivityDismissDialog9999Click(this));
			alertInfoDialog
					.setOnCancelListener(new BaseActivityDialogCancel9999(this));

			break;

		// Shows MessageHolder.message with three choices: log in, register, or cancel.
		case 7001:
			alertInfoDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			waitingDialog = alertInfoDialog;
			waitingDialog.show();

			alertInfoDialog.setTitle("提示")
					.setMessage(MessageHolder.message)
					.setPositiveText("登录")
					.setNegativeText("免费注册").setThirdText("取消");
			// 绑定Listener
			alertInfoDialog.positiveButton
					.setOnClickListener(new LoginClickListener(this));
			alertInfoDialog.negativeButton
					.setOnClickListener(new RegisterClickListener(this));
			alertInfoDialog.thirdButton
					.setOnClickListener(new DismissDialog7001Listener(this));

			break;
		case 8001:

			alertInfoDialog = new ConfirmDialog(this,
					ConfirmDialog.TYPE_CONFIRM);
			waitingDialog = alertInfoDialog;
			waitingDialog.show();
			alertInfoDialog.setTitle("退出")
					.setMessage("您确认退出行情通吗？")
					.setPositiveText("是")
					.setNegativeText("否");
			// 绑定Listener
			alertInfoDialog.positiveButton
					.setOnClickListener(new ExitClickListener(this));
			alertInfoDialog.negativeButton
					.setOnClickListener(new BaseActivityRemoveDialog8001Click(this));
			alertInfoDialog
					.setOnCancelListener(new DismissDialog8001CancelListener(this));
			break;
		
		case 6008:
			waitingDialog = VipDialogs.createVipDialog(this, id, MessageHolder.message);
			break;
		case 6009:
			SharedPreferences preferences = this.getSharedPreferences("INIT_DATA", MODE_PRIVATE);
			// The limit falls back to 30 when INIT_DATA has no id_limit_stock_num, so the message
			// then states a limit of 30 stocks.
			int limit = preferences.getInt("id_limit_stock_num", 30);
			StringBuilder builder = new StringBuilder();
			builder.append("普通用户最多可添加").append(limit).append("个自选股，开通VIP，可以无限制添加自选股！");
			waitingDialog = VipDialogs.createVipDialog(this, id, builder.toString());
			break;
		case 6010:
			SharedPreferences preferences2 = this.getSharedPreferences("INIT_DATA", MODE_PRIVATE);
			// Follows the same pattern for groups, with a default limit of 2.
			int limit2 = preferences2.getInt("id_limit_group_num", 2);
			StringBuilder builder2 = new StringBuilder();
			builder2.append("普通用户最多可添加").append(limit2).append("个组合，开通VIP，可以无限制添加组合！");
			waitingDialog = VipDialogs.createVipDialog(this, id, builder2.toString());
			break;
		default:
			// Activity's own onCreateDialog returns null, so an unknown id yields no dialog.
			waitingDialog = super.onCreateDialog(id);
			break;
		}

		return waitingDialog;

	}
	
	/**
	 * dbHelper is null between onPause and onResume and after onDestroy, so code running at those
	 * times must not rely on it.
	 */
	public CategoryDatabase dbHelper;

	@Override
	protected void onDestroy() {
		// The database is closed and the helper dropped only if the database is open; a helper
		// whose database is already closed stays in place and is reopened on resume.
		if (dbHelper != null && dbHelper.database.isOpen()) {
			dbHelper.database.close();
			dbHelper = null;
		}
		ActivityStack.remove(this.getClass().getSimpleName());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (dbHelper != null && dbHelper.database.isOpen()) {
			dbHelper.database.close();
			dbHelper = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (dbHelper == null) {
			dbHelper = new CategoryDatabase(this);
			dbHelper.open();

		} else {
			if (!dbHelper.database.isOpen()) {
				dbHelper.open();
			}
		}

		super.onResume();
	}

	ProgressDialog progressDialog;
	
	public final void setupTitleBar(int primaryId, int subId){
		// requestWindowFeature has to come before setContentView, so both happen here. Subclasses
		// therefore call this method first in onCreate, before looking up views.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(primaryId);
		// Only the home-search, catalog, mystock and setting layouts attach a listener to a search
		// button. progressBar, refreshIcon and refreshContainer are set only for catalog and
		// mystock and stay null for the other layouts.
		if (R.layout.title_base_home_search == subId) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_base_home_search);// 设置标题栏
			searchButton = this.findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new QueryClickListener(this));	
			customButtonContainer = (LinearLayout)this.findViewById(R.id.custom_button);
		}else if(R.layout.title_catalog_page == subId){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_catalog_page);// 设置标题栏
			progressBar = (ProgressBar) this.findViewById(R.id.progress);
			progressBar.setVisibility(View.INVISIBLE);
			refreshIcon = (ImageView) this.findViewById(R.id.refresh_icon);
			refreshIcon.setVisibility(View.VISIBLE);
			refreshContainer = (FrameLayout) this.findViewById(R.id.refresh);
			searchButton = this.findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new SearchButtonClickListener(this));
			customButtonContainer = (LinearLayout)this.findViewById(R.id.custom_button);
		}else if(R.layout.title_mark_list == subId){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_mark_list);// 设置标题栏
			// In title_mark_list, the view with id add is stored as searchButton, and no listener
			// is attached here.
			searchButton = this.findViewById(R.id.add);
		}else if(R.layout.title_mystock == subId){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_mystock);// 设置标题栏
			progressBar = (ProgressBar) this.findViewById(R.id.progress);
			progressBar.setVisibility(View.INVISIBLE);
			refreshIcon = (ImageView) this.findViewById(R.id.refresh_icon);
			refreshIcon.setVisibility(View.VISIBLE);
			refreshContainer = (FrameLayout) this.findViewById(R.id.refresh);
			searchButton = this.findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new QueryButtonClickListener(this));
		}else if(R.layout.title_my_friend == subId){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_my_friend);// 设置标题栏
		}else if(R.layout.title_user_personnal == subId){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_user_personnal);// 设置标题栏
		}else if(R.layout.title_base_home_text == subId){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_base_home_text);// 设置标题栏
		}else if(R.layout.title_setting == subId){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_setting);// 设置标题栏
			searchButton = this.findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new BaseActivityQueryClick(this));
		}else if(R.layout.title_bull_man == subId){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_bull_man);// 设置标题栏
		}
		// These lookups run for every subId, so each title layout passed in must contain
		// R.id.title1 and R.id.home.
		titleView = (TextView) this.findViewById(R.id.title1);
		homeButton = this.findViewById(R.id.home);
		homeButton.setOnClickListener(new BaseActivityHomeClick(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker easyTracker = EasyTracker.getInstance();
        // activityStart here pairs with activityStop in onStop.
        easyTracker.activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance();
        easyTracker.activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu item 1001, at order 6, is the exit entry; onMenuItemSelected turns it into dialog
		// 8001.
		menu.add(0, 1001, 6, "退出").setIcon(R.drawable.exit_context);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// 处理菜单事件
		switch (item.getItemId()) {

		case 1001:
			this.showDialog(8001);
			return true;

		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
}
