/*
 * Base for plain list screens with the same database lifecycle, dialog ids, exit menu and
 * analytics pairing as the expandable-list base. Its title bar comes from setupTitleBar, which
 * picks one of several custom title layouts and binds the widgets that layout provides. dbHelper
 * is opened in onCreate, onResume and onActivityResult, and is closed and set to null in onPause
 * and onDestroy, so it is null between a pause and the next resume. onCreateDialog builds each
 * managed dialog once per id, and onPrepareDialog refreshes only the confirm dialog's message
 * before each showing. Each instance is added to ActivityStack on create and removed on destroy.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.ixnelix.stock.action.NoticeDialog;
import com.ixnelix.stock.action.VipDialogs;
import com.ixnelix.stock.action.WatchlistGroups;
import com.ixnelix.stock.service.BackgroundService;
import com.zenlato.common.ActivityStack;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.listener.ResultListener;
import com.zenlato.common.MessageHolder;

import java.util.Map;

public class MyBaseListActivity extends ListActivity implements ResultListener{
    /**
     * Ids passed to showDialog; onCreateDialog handles each of them, and any other id goes to the
     * platform default.
     */
    protected static final int DIALOG_CONFIRM = 9999;
    protected static final int DIALOG_PROGRESS = 8004;
    protected static final int DIALOG_GROUP_PICKER = 8003;
    protected static final int DIALOG_EXIT = 8002;
    protected static final int DIALOG_LOGOUT = 8001;
    protected static final int DIALOG_LOGIN = 7001;
    
    //VIP
    protected static final int DIALOG_VIP_MORE_THAN_LIMITED_STOCK = 6009;
    protected static final int DIALOG_VIP_MORE_THAN_LIMITED_GROUP = 6010;
    protected static final int DIALOG_VIP_FUNCTION_NOT_IMPLEMENTED = 6008;
    
    /**
     * Assigned only when DIALOG_PROGRESS is first built.
     */
    ProgressDialog progressDialog;
	protected View homeButton;
	/**
	 * The refresh and progress widgets below are bound only by the catalog (2) and rank branches
	 * of setupTitleBar, and stay null for other title layouts.
	 */
	protected FrameLayout refreshLayout;
	protected ProgressBar progressBar;
	protected ImageView refreshIcon;
	protected View searchButton;
    /**
     * Bound only when the rank title layout is used.
     */
    protected TextView rankTitleView;

    public Activity activity=this;
    protected TextView titleView;
    protected boolean active=false;
    /**
     * Holds null from onPause or onDestroy until onResume or onActivityResult creates a new
     * instance.
     */
    public CategoryDatabase dbHelper;

    // Resets the message polling gap and asks the background service to stop message push.
    static void stopMessagePush(MyBaseListActivity activity){
    	SharedPreferences.Editor editor = activity.getSharedPreferences("MESSAGE_CENTER", Context.MODE_PRIVATE).edit();
    	editor.putLong("message_wait_gap_long", 5000);
    	// commit() stores the 5000 gap synchronously before the stop intent is sent to the
    	// service.
    	editor.commit();
    	Intent intent = new Intent(activity, BackgroundService.class);
    	intent.setAction("com.zenlato.stock.messagepush.STOP");
    	activity.startService(intent);
    }

    /**
     * Must run before any content is set, because requestWindowFeature fails once content exists.
     * mainLayout becomes the content view, and titleLayout selects which custom title is installed
     * and which widgets get bound.
     */
    public final void setupTitleBar(int mainLayout, int titleLayout){
    	this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(mainLayout);
		// Home-search layout: only the search button is wired, and it opens the plain query click
		// handler.
		if(titleLayout == R.layout.title_base_home_search){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_base_home_search);
			searchButton=findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new ListActivityQueryClick(this));
		}else if(titleLayout == 2){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_catalog_page);
			progressBar=(ProgressBar)this.findViewById(R.id.progress);
			progressBar.setVisibility(View.INVISIBLE);
			
			refreshIcon=(ImageView)this.findViewById(R.id.refresh_icon);
			refreshIcon.setVisibility(View.VISIBLE);
			refreshLayout=(FrameLayout)this.findViewById(R.id.refresh);

			searchButton=findViewById(R.id.search_stock);
			searchButton.setOnClickListener(new ListActivityQueryAnimClick(this));
		}else if(titleLayout == R.layout.title_rank_page_new){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_rank_page_new);
			progressBar=(ProgressBar)this.findViewById(R.id.progress);
			progressBar.setVisibility(View.INVISIBLE);
			
			refreshIcon=(ImageView)this.findViewById(R.id.refresh_icon);
			refreshIcon.setVisibility(View.VISIBLE);
			refreshLayout=(FrameLayout)this.findViewById(R.id.refresh);

			rankTitleView=(TextView)findViewById(R.id.title2_rank);			
			searchButton=findViewById(R.id.search_stock);		
			searchButton.setOnClickListener(new ListActivityQueryDialogClick(this));	
		}
		else if ( R.layout.title_base_home_text==titleLayout){
        	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_base_home_text);
		}
        // Runs for every titleLayout value, after whichever branch installed the title views.
        titleView=((TextView)this.findViewById(R.id.title1));
        homeButton = findViewById(R.id.home);
		homeButton.setOnClickListener(new ListActivityHomeClick(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// onActivityResult is delivered before onResume, so the database is reopened here in case
    	// onPause closed it and set the field to null.
    	if(dbHelper==null){
        	dbHelper=new CategoryDatabase(this);
        	dbHelper.open();
        }
        // Covers an instance whose underlying database was closed while the field still held it.
        if(!dbHelper.database.isOpen()){
        	dbHelper.open();
        }
    	super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        
    	// Paired with ActivityStack.remove in onDestroy.
    	ActivityStack.add(this);
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    	//dbHelper open
        if(dbHelper==null){
        	dbHelper=new CategoryDatabase(this);
        	dbHelper.open();
        }
        if(!dbHelper.database.isOpen()){
        	dbHelper.open();
        }
    }
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch(id) {
		    // Android builds a managed dialog once per id and reuses it, so MessageHolder.message
		    // is read only when the dialog is first created, except for DIALOG_CONFIRM, whose
		    // message onPrepareDialog refreshes.
		    case DIALOG_LOGIN:
		    	// Offers log in, free registration and cancel, with the message captured at
		    	// creation.
		    	ConfirmDialog loginDialog=new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
		    	dialog=loginDialog;
		    	loginDialog.show();
		    	loginDialog.setTitle("提示")
		    		.setMessage(MessageHolder.message)
		    		.setPositiveText("登录")
		    		.setNegativeText("免费注册")
		    		.setThirdText("取消");
		    	loginDialog.positiveButton.setOnClickListener(new ListActivityLoginClick(this));
		    	loginDialog.negativeButton.setOnClickListener(new ListActivityRegisterClick(this));
		    	loginDialog.thirdButton.setOnClickListener(new ListActivityRemoveDialog7001Click(this));
		    	break;
		    case DIALOG_LOGOUT:
		    	ConfirmDialog logoutDialog=new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
		    	dialog=logoutDialog;
		    	logoutDialog.show();
		    	logoutDialog.setTitle("退出").setMessage("您确认退出牛股宝吗？").setPositiveText("是").setNegativeText("否");
		    	logoutDialog.positiveButton.setOnClickListener(new ListActivityLogoutClick(this));
		    	logoutDialog.negativeButton.setOnClickListener(new ListActivityRemoveDialog8001Click(this));
		    	logoutDialog.setOnCancelListener(new ListActivityDialogCancel8001(this));
		    	break;
		    case DIALOG_EXIT:
		    	dialog = new NoticeDialog(this).create(this);
		    	break;
		    case DIALOG_GROUP_PICKER:
		    	dialog = WatchlistGroups.createGroupPickerDialog(
		    			this, dbHelper);
		    	break;
		    case DIALOG_PROGRESS:
				// The indeterminate spinner shows MessageHolder.progressMessage as it stood at
				// first creation.
				progressDialog=new ProgressDialog(this);
				progressDialog.setMessage(MessageHolder.progressMessage);
				progressDialog.setIndeterminate(true);
				dialog=progressDialog;
				break;
		    case DIALOG_CONFIRM:
		    	ConfirmDialog confirmDialog=new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
		    	dialog=confirmDialog;
		    	confirmDialog.show();
		    	confirmDialog.setTitle("提示").setMessage(MessageHolder.message).setPositiveText("确定");
		    	confirmDialog.positiveButton.setOnClickListener(new ListActivityDismissDialog9999Click(this));
		    	break;

			case DIALOG_VIP_MORE_THAN_LIMITED_STOCK :
				// Reads the limit from INIT_DATA when the dialog is built. With no stored
				// id_limit_stock_num the text shows 30; the group case below falls back to 2.
				dialog = VipDialogs.createVipDialog(
						this,
						DIALOG_VIP_MORE_THAN_LIMITED_STOCK,
						"普通用户最多可添加" + getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).getInt("id_limit_stock_num", 30) + "个自选股，开通VIP，可以无限制添加自选股！"
						);
				break;
			case DIALOG_VIP_MORE_THAN_LIMITED_GROUP :
				dialog = VipDialogs.createVipDialog(
						this,
						DIALOG_VIP_MORE_THAN_LIMITED_GROUP,
						"普通用户最多可添加" + getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).getInt("id_limit_group_num", 2) + "个组合，开通VIP，可以无限制添加组合！"
						);
				break;
			case DIALOG_VIP_FUNCTION_NOT_IMPLEMENTED :
				dialog = VipDialogs.createVipDialog(
						this,
						DIALOG_VIP_FUNCTION_NOT_IMPLEMENTED,
						MessageHolder.message
						);
				break;

		    default:
		    	dialog=super.onCreateDialog(id);
	    }
	    return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every showing of a managed dialog. For DIALOG_CONFIRM it copies the current
		// MessageHolder.message, so a reused confirm dialog does not show the text from its first
		// use.
		super.onPrepareDialog(id, dialog);
		if(id == DIALOG_CONFIRM){
			((ConfirmDialog)dialog).setMessage(MessageHolder.message);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 1001 at order 6; selecting it opens the logout confirmation rather than exiting
		// at once.
		menu.add(0, 1001, 6, "退出").setIcon(
				R.drawable.exit_context);
		return true;
	}
    @Override
    protected void onDestroy() {
    	if(dbHelper!=null && dbHelper.database.isOpen()){
    		dbHelper.database.close();
    		dbHelper=null;
    	}
    	// Removes by simple class name, although onCreate added the instance itself.
    	ActivityStack.remove(getClass().getSimpleName());
        super.onDestroy();
    }
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 1001:
			this.showDialog(DIALOG_LOGOUT);
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
	
	@Override
    protected void onPause() {
		// Closing and setting the field to null on every pause is what makes onResume and
		// onActivityResult build a fresh CategoryDatabase.
		if(dbHelper!=null && dbHelper.database.isOpen()){
			dbHelper.database.close();
			dbHelper=null;
    	}
        super.onPause();
    }
	@Override
    protected void onResume() {
		if(dbHelper==null){
        	dbHelper=new CategoryDatabase(this);
        	dbHelper.open();
        }
        if(!dbHelper.database.isOpen()){
        	dbHelper.open();
        }
		super.onResume();
	}
	
	@Override
	public void handleResult(Map photographs, int baseSize){}
	@Override
	protected void onStart() {
		super.onStart();
        // Begins analytics tracking for this screen; onStop ends it, which keeps the calls paired.
        EasyTracker.getInstance().activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
