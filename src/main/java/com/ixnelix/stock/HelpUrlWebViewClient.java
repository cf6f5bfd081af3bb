/*
 * Keeps each link clicked in the WebView loading inside that same WebView instead of handing it to
 * another app.
 */
package com.ixnelix.stock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpUrlWebViewClient extends WebViewClient {

    final OpenVipTraceActivity activity;

    HelpUrlWebViewClient(OpenVipTraceActivity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
