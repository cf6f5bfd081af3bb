package com.ixnelix.stock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixnelix.stock.action.ThirdPartyLogin;
import com.ixnelix.stock.stat.AuthUtil;
import com.tencent.tauth.Tencent;
import com.zenlato.common.MessageHolder;

/**
 * How to open the paid expert-trace service: its help page, call buttons for the charge phone, a
 * callback request and, for QQ accounts, the service QQ to add as a friend.
 */
public class OpenVipTraceActivity extends MyBaseActivity implements View.OnClickListener {

	Tencent tencent;
	int loginSource;
	private String serviceQq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.open_vip_trace_main, R.layout.title_base_home_search);
		titleView.setText("牛人追踪");
		SharedPreferences initData = getSharedPreferences("INIT_DATA", MODE_PRIVATE);
		serviceQq = initData.getString("charge_service_qq", "").split(",")[0];
		String[] phones = initData.getString("charge_phone", "").split(",");
		if (phones[0].length() == 0) {
			findViewById(R.id.call_vip).setVisibility(View.GONE);
			findViewById(R.id.phone1).setVisibility(View.GONE);
		} else {
			findViewById(R.id.call_vip).setOnClickListener(new TraceCallClickListener(this, phones));
			findViewById(R.id.phone1).setOnClickListener(new TraceCallAltClickListener(this, phones));
		}
		findViewById(R.id.callback).setOnClickListener(this);
		loginSource = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getInt("login_source", 0);
		if (loginSource == ThirdPartyLogin.platformQq && serviceQq.length() > 0) {
			tencent = AuthUtil.createTencent(this);
			findViewById(R.id.qq).setOnClickListener(this);
		} else {
			findViewById(R.id.qq).setVisibility(View.GONE);
		}
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new HelpUrlWebViewClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		showDialog(1001);
		webView.loadUrl("http://www.help.example/?p=425");
	}

	/**
	 * Shows the service QQ number that opens the trace service.
	 */
	final void addFriend() {
		MessageHolder.message = "请添加客服QQ：" + serviceQq + "，为您开通牛人追踪服务。";
		showDialog(9999);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.callback) {
			startActivity(new Intent(this, OpenVipTraceCallbackActivity.class));
		} else if (tencent.isSessionValid()) {
			addFriend();
		} else {
			tencent.login(this, "all", new OpenVipQqLoginListener(this, this));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1001) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("数据加载中......");
			progressDialog.setIndeterminate(true);
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}
}
