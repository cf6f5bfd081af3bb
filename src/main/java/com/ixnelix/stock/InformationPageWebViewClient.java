/*
 * Keeps every link followed in the page inside the same WebView by loading it there and returning
 * true, so the system does not pass the URL to another app.
 */
package com.ixnelix.stock;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InformationPageWebViewClient extends WebViewClient {

    final InformationPageActivity activity;

    InformationPageWebViewClient(InformationPageActivity informationpageactivity) {
        activity = informationpageactivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
        webview.loadUrl(s);
        return true;
    }
}
