/*
 * Confirms the phone number used to open a brokerage account on the phone. The number, the
 * download address and the broker name arrive as intent extras. An empty number sends the user to
 * MobileVerifyActivity. The confirm button works only for one fixed broker name. It reports the
 * number to the server under request code 400, then either launches the broker's installed app
 * through a custom URI scheme or offers to download it through a confirm dialog.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AppUtil;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

public class MobileBindActivity extends MyBaseActivity implements View.OnClickListener {
	
	String openUrl;
	
	private String mobileNumber, company;

    private ProgressDialog progressDialog4; 

	private final int sendCodeRequest = 10;
	private final int verifyCodeRequest = 11;
	
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private final int confirmDialogId = 100;
	private final int progressDialogId = 101;

	private TextView mobileView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupTitleBar(R.layout.mobile_bind, R.layout.title_base_home_text);
		titleView.setText("手机开户");
		mobileNumber = getIntent().getStringExtra("mobile_bind");
		openUrl = getIntent().getStringExtra("open_url");
		company = getIntent().getStringExtra("company");
		
		// With no number, opens the verify screen with the same download address and broker name,
		// then finishes this screen.
		if (TextUtils.isEmpty(mobileNumber)) {
			Intent intent = new Intent(this, MobileVerifyActivity.class);
			intent.putExtra("open_url", openUrl);
			intent.putExtra("company", company);
			startActivity(intent);
			finish();
		}
		
		mobileView = (TextView) findViewById(R.id.tv_mobile);
		mobileView.setText(mobileNumber);
		
		((Button) findViewById(R.id.btn_confirm_mobile)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_change_mobile)).setOnClickListener(this);

		((TextView) findViewById(R.id.link_help)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm_mobile:
			v.startAnimation(AnimationUtils.loadAnimation(self, R.anim.image_view_click));
			// Any broker name other than the one fixed one, including an empty one, makes the
			// button do nothing beyond its animation.
			if (TextUtils.isEmpty(company) || !"海通证券".equals(company)) {
				return;
			}
			if (TextUtils.isEmpty(mobileNumber)) {
				ToastUtil.showLong(this, "手机认证不成功，请重试！");
				return;
			}
			// Builds a query with the number and a fixed contact_type. The request is sent with
			// the stored cookie before the app or the download is offered.
			StringBuffer url2 = new StringBuffer();
			url2.append(ServerConfig.getHttpAddress(this));
			url2.append(ApiPaths.addOaMb);
			url2.append("mobile=").append(mobileNumber);
			url2.append("&contact_type=").append("htsec_oa");
			SharedPreferences preferences = getSharedPreferences("USER_INFORMATION",
					MODE_PRIVATE);
			String cookie = preferences.getString("cookie", null);
			new RequestTask(this, 400).execute(new String[] { url2.toString(), cookie });
			// If the package is installed, opens it through its URI scheme with the number.
			// Otherwise, a built-in download address stands in for an empty openUrl before confirm
			// dialog 100 is shown.
			if (AppUtil.isPackageInstalled(self, "com.cairh.app.sjkh")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("CRHSJKH://channel=CHANNEL_ID&mobileNo=" + mobileNumber)));
			} else {
				if (TextUtils.isEmpty(openUrl)) {
					openUrl = "http://khmobile.broker.example/app-release-4other.apk";
				}
				showDialog(confirmDialogId);
			}
			
			break;
		// Changing the number returns to the verify screen, carrying the same extras, and closes
		// this one.
		case R.id.btn_change_mobile:
			v.startAnimation(AnimationUtils.loadAnimation(self, R.anim.image_view_click));
			Intent intent = new Intent(this, MobileVerifyActivity.class);
			intent.putExtra("open_url", openUrl);
			intent.putExtra("company", company);
			startActivity(intent);
			finish();
			break;
		case R.id.link_help:
			v.startAnimation(AnimationUtils.loadAnimation(self, R.anim.image_view_click));
			Intent it = new Intent(self, HelpPageActivity.class);
			it.putExtra("url", "http://www.portal.example/?p=1563");
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Dialog 100 names the broker in its message and gets an OpenBindUrlListener on its positive
	 * button. Dialog 101 is an indeterminate progress dialog. Any other id goes to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case confirmDialogId:
			dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			((ConfirmDialog) dialog).setTitle("提示").setMessage("点击“确定”去"+company+"官网下载手机开户插件？（建议wifi网络下载）")
					.setPositiveText("确定").setNegativeText("取消");
			((ConfirmDialog) dialog).positiveButton.setOnClickListener(new OpenBindUrlListener(this));
			((ConfirmDialog) dialog).negativeButton.setOnClickListener(new DismissDialog100Listener(this));
			break;
		case progressDialogId:
				progressDialog4 = new ProgressDialog(this);
				progressDialog4.setMessage("数据下载中......");
				progressDialog4.setMax(100);
				progressDialog4.setIndeterminate(true);
				dialog = progressDialog4;
				break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
