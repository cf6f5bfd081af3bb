/*
 * Shows a page in a WebView from the "url" extra, with JavaScript enabled, and shows progress
 * dialog 1001 before loading. The "ActivityName" extra records what opened the page. When that is
 * InitActivity, back opens HomePageActivity and closes this screen; otherwise back walks the page
 * history first.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

public class InformationPageActivity extends MyBaseActivity {
	WebView webView;
	private ProgressDialog progressDialog3;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	private String url = "http://203.0.113.5:8000/get_app_detail";
	private String sourceActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// The extra replaces the default address outright, so a caller that omits it leaves url
		// null.
		url = intent.getStringExtra("url");
		intent.getStringExtra("title");
		sourceActivity = intent.getStringExtra("ActivityName");
		
		setContentView(R.layout.information_webview);
		showDialog(1001);
		webView = (WebView) this.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(0);

		
		try {
			webView.loadUrl(url);
			webView.setWebViewClient(new InformationPageWebViewClient(this));
			webView.setWebChromeClient(new InformationPageChromeClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1001:
			progressDialog3 = new ProgressDialog(this);
			progressDialog3.setMessage("数据加载中......");
			progressDialog3.setIndeterminate(true);
			return progressDialog3;
		default:
			return super.onCreateDialog(id);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// trim() lets "InitActivity" with surrounding spaces still match. After HomePageActivity
		// is started, the event still goes on to super.onKeyDown.
		if (sourceActivity != null && "InitActivity".equals(sourceActivity.trim()) && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, HomePageActivity.class);
			startActivity(intent);
			this.finish();
		} else if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Reached only on the first back event of a held key when there is history. Otherwise
			// the key is handled by the default.
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
