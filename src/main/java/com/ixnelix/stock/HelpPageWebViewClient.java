/*
 * Keeps link navigation inside the help WebView: each URL the page tries to open is loaded into
 * the same view instead of being passed to the system.
 */
package com.ixnelix.stock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpPageWebViewClient extends WebViewClient {
	final HelpPageActivity activity;
	HelpPageWebViewClient(HelpPageActivity a){
		activity=a;
	}
	//WebView加载页面优先调用此方法进行操作，参数就是即将访问的url地址
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;//返回true代表以后所有的连接都让WebView自己进行处理，返回false就会调用系统处理
	}
}
