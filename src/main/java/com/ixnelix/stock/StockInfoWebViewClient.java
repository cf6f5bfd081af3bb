/*
 * Keeps link navigation inside the WebView: each requested url is loaded into the same view, and
 * returning true stops any outside app from handling it.
 */
package com.ixnelix.stock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class StockInfoWebViewClient extends WebViewClient {
	final StockInformationActivity owner;


	StockInfoWebViewClient(final StockInformationActivity activity) {
        super();
		owner = activity;
	}


    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.loadUrl(url);
        return true;
    }
}
