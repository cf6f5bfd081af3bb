/*
 * Hides the owning WebPage's footer once the WebView reports 100% progress, undoing the footer
 * shown by WebPage.load.
 */
package com.ixnelix.stock.data;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PageChromeClient extends WebChromeClient {
	final WebPage page;
	PageChromeClient(WebPage webPage) {
		super();
		this.page = webPage;
	}
	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (progress == 100) this.page.footer.setVisibility(View.INVISIBLE);
	}
}
