/*
 * Shows a help page in a WebView with JavaScript enabled. It loads the "url" extra when one is
 * given and a fixed help address otherwise. Progress dialog 1001 is shown before the load starts;
 * this class only shows it. The back key steps back through the page history before it leaves the
 * activity.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

public class HelpPageActivity extends MyBaseActivity {
	WebView webView;
	private ProgressDialog progressDialog2;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	private String url = "http://app.example/static/help/simu_main_help.html";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String startUrl = this.getIntent().getStringExtra("url");
		if (startUrl != null) {
			url = startUrl;
		}
		setContentView(R.layout.information_webview);
		showDialog(1001);
		webView = (WebView) this.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A colour of 0 is fully transparent, so the layout behind the view shows through.
		webView.setBackgroundColor(0);
		webView.setDownloadListener(new HelpPageDownloadListener(this));
		try {
			webView.loadUrl(url);
			webView.setWebViewClient(new HelpPageWebViewClient(this));
			webView.setWebChromeClient(new HelpPageChromeClient(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1001:
			progressDialog2 = new ProgressDialog(this);
			progressDialog2.setMessage("数据加载中......");
			progressDialog2.setIndeterminate(true);
			return progressDialog2;
		default:
			return super.onCreateDialog(id);
		}
	}
	
	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a held key is used, so holding back does not skip many
		// pages. With no history, the key goes to the default handling.
		if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
