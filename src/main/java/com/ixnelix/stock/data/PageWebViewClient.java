/*
 * Handles url navigation for a WebPage's WebView by loading every requested url into that same
 * view.
 */
package com.ixnelix.stock.data;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageWebViewClient extends WebViewClient {
	final WebPage page;
	PageWebViewClient(WebPage webPage) {
		super();
		this.page = webPage;
	}
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}
}
