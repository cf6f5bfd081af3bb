package com.ixnelix.stock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixnelix.stock.action.SessionSmsSender;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.service.BackgroundService;
import com.ixnelix.stock.stat.AppUtil;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.DeviceUtils;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemUserActivity extends MyBaseListActivity {

	private static int nameViewIds[] = { R.id.name };
	private String mapKeys[] = { "name" };
	private SimpleAdapter menuAdapter;
	private ListView listView;
	private List menuItems = new ArrayList();
	private synchronized void loadMenuItems(){
		for (int i = 0; i < menuTitles.length; i++) {
			Map detail = new HashMap();
			detail.put("name", menuTitles[i]);
			menuItems.add(detail);
		}
	}
	private String menuTitles[] = { 
			"用户信息",
			"免费注册", 
			"登录", 
			"注销",
			"修改密码",
			"忘记密码"
	};
	private Class menuTargets[] = { 
			UserInfoActivity.class,
			RegisterActivity.class, 
			LoginActivity.class, 
			SystemUserActivity.class, 
			ModifyPasswordActivity.class,
			ForgetPwdActivity.class
	};

	// Sends the stored credentials and device id to the server to start SMS identity verification.
	static void requestIdentityVerification(SystemUserActivity activity) {
		StringBuffer url = new StringBuffer();
		url.append(ServerConfig.getHttpAddress(activity));
		url.append(ApiPaths.login);
		url.append("user=");
		url.append(URLEncoder.encode(activity.userName));
		url.append("&pass=");
		url.append(URLEncoder.encode(activity.userPassword));
		url.append("&os=android");
		String source = AppUtil.getMarketChannel(activity);
		url.append("&source=").append(source);
		url.append("&app=").append(activity.getPackageName());
		String deviceId = ((TelephonyManager) activity.getSystemService("phone")).getDeviceId();
		url.append("&devid=");
		if (TextUtils.isEmpty(deviceId)) {
			String fallbackId = DeviceUtils.getDeviceId(activity);
			if (!TextUtils.isEmpty(fallbackId)) {
				url.append(URLEncoder.encode(fallbackId));
			}
		} else {
			url.append(URLEncoder.encode(deviceId));
		}
		new RequestTask(activity, 1002).execute(new String[] { url.toString(), null });
	}

	@Override
	public final void handleResult(Map result, int requestCode) {
		if(result == null)
		{
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		}
		else if (requestCode==1002) 
		{
			String content = (String) result.get("content");
			if (content!=null) 
			{
				if (content.startsWith("0~")) 
				{
					String cookie = (String)result.get("cookie");
					SharedPreferences sp = getSharedPreferences(
							"USER_INFORMATION", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("cookie", cookie);
					editor.putBoolean("save_pwd", true);
					editor.commit();
					Intent msgIntent = new Intent(this, BackgroundService.class);
					msgIntent
							.setAction("com.zenlato.stock.messagepush.RESTART");
					this.startService(msgIntent);
					SessionSmsSender.sendSessionSms(this);
					ToastUtil.showLong(this, "身份验证短信已发送，系统验证成功后将给您发送一条确认消息，您可以到消息中心查看。");
				}
				else
				{
					int idx = content.indexOf("~");
					MessageHolder.message = content.substring(idx + 1);
					this.showDialog(9999);
				}
			}
		}
		super.handleResult(result, requestCode);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.system_main, R.layout.title_base_home_search);
		SharedPreferences userSp = getSharedPreferences(
				"USER_INFORMATION",
				MODE_PRIVATE);
		String userName = userSp.getString("user_name", null);
		if(userName == null)
		{
			titleView.setText("未登录");
		}
		else
		{
			titleView.setText(userName);
		}
        menuAdapter = new SystemUserRowAdapter(
        		this, 
        		this, 
                menuItems,
                mapKeys, 
                nameViewIds);
        listView = getListView();  
        listView.setAdapter(menuAdapter);
        loadMenuItems();
        menuAdapter.notifyDataSetChanged();
	}
	
	String userName;
	String userPassword;
	@Override
	protected Dialog onCreateDialog(int id) {
		ConfirmDialog dialog;
		switch (id) {
		case 100:
			dialog = new ConfirmDialog(this,ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			dialog.setTitle("提示")
			.setMessage("确认注销？")
			.setPositiveText("是")
			.setNegativeText("否");
			dialog.positiveButton.setOnClickListener(new SystemUserLogoutListener(this));
			dialog.negativeButton.setOnClickListener(new SystemUserDialog100CloseListener(this));
			dialog.setOnCancelListener(new SystemUserDialog100CancelListener(this));
			return dialog;
		case 101:
			dialog = new ConfirmDialog(this,ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			dialog.setTitle("提示")
			.setMessage("身份验证会进行手机短信认证，此短信仅由运营商收取普通短信费0.1元，示例应用不收取任何费用，手机首次认证成功系统将免费为您开通VIP，开通成功后请注意查看消息提醒！")
			.setPositiveText("认证")
			.setNegativeText("取消");
			dialog.positiveButton.setOnClickListener(new SystemUserDialog101ConfirmListener(this));
			dialog.negativeButton.setOnClickListener(new SystemUserDialog101CloseListener(this));
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		if(menuTargets[position] == SystemUserActivity.class){//注销
			showDialog(100);
		}else if(menuTargets[position] == UserInfoActivity.class){
			SharedPreferences userSp = getSharedPreferences("USER_INFORMATION",MODE_PRIVATE);
			String userName = userSp.getString("user_name", null);
			String userCookie = userSp.getString("cookie", null);
			if(userName == null || userCookie == null){
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				startActivity(new Intent(this, UserInfoActivity.class));
			}
		}else if(menuTargets[position] == OpenVipActivity.class){
			SharedPreferences userSp = getSharedPreferences("USER_INFORMATION",MODE_PRIVATE);
			userName = userSp.getString("user_name", null);
			userPassword = userSp.getString("user_pwd", null);
			if(userName == null || userPassword == null){
				MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
				showDialog(7001);
			}else{
				showDialog(101);
			}
		}else{
			Intent intent = new Intent(this, menuTargets[position]);
			intent.putExtra("source", SystemUserActivity.class.getSimpleName());
	        startActivity(intent);    
		}
		super.onListItemClick(l, v, position, id);
	}
	protected void onStart() {
		SharedPreferences userSp = getSharedPreferences(
				"USER_INFORMATION",
				MODE_PRIVATE);
		String userName = userSp.getString("user_name", null);
		if(userName == null)
		{
			titleView.setText("未登录");
		}
		else
		{
			titleView.setText(userName);
		}
		super.onStart();
	}
}
