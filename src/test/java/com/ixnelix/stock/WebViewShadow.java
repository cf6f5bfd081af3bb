package com.ixnelix.stock;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Host behaviour the app relies on: the platform's WebView reports its progress to the chrome
 * client up to 100 once a page is loaded (the article screen then lays out its related stocks and
 * links); Robolectric's never does.
 */
@Implements(WebView.class)
public class WebViewShadow extends ShadowWebView {
	@Implementation
	protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		loaded();
	}

	@Implementation
	protected void loadUrl(String url) {
		super.loadUrl(url);
		loaded();
	}

	private void loaded() {
		final WebChromeClient chrome = getWebChromeClient();
		final WebView view = (WebView) realView;
		if (chrome != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					chrome.onProgressChanged(view, 100);
				}
			});
		}
	}
}
