/*
 * Shows a stock's base-info web page in a WebView. setArguments takes the symbol from args[1], and
 * init finds webView and footer. load builds the address from the server address,
 * ApiPaths.comBaseInfo and the encoded symbol, shows the footer and installs the two clients; the
 * chrome client hides the footer at full progress. reset clears the view with an empty HTML
 * document.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixnelix.stock.R;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import java.net.URLEncoder;

public class WebPage extends BaseDataPage {
	final String encoding;
	final String mimeType;
	LinearLayout footer;
	private String symbol;
	private String url;
	public WebView webView;
	public WebPage() {
		mimeType = "text/html";
		encoding = "utf-8";
	}
	@Override
	public final void init() {
		super.init();
		this.webView = (WebView) this.view.findViewById(R.id.webview);
		this.webView.setBackgroundColor(0);
		this.footer = (LinearLayout) this.view.findViewById(R.id.footer);
	}
	/**
	 * args must have at least two elements; the symbol at index 1 is used by the next load.
	 */
	public final void setArguments(Object[] args) {
		symbol = (String) args[1];
	}
	public final void reset() {
		this.webView.loadDataWithBaseURL(null, "", mimeType, encoding, null);
	}

	@Override
	public final void load() {
		footer.setVisibility(View.VISIBLE);
		activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		StringBuffer url = new StringBuffer();
		url.append(ServerConfig.getHttpAddress(activity));
		url.append(ApiPaths.comBaseInfo);
		url.append("symbol=");
		// Encoding keeps a symbol with reserved characters as a single query value.
		url.append(URLEncoder.encode(symbol));
		this.url = url.toString();
		try {
			this.webView.loadUrl(this.url);
			this.webView.setWebViewClient(new PageWebViewClient(this));
			this.webView.setWebChromeClient(new PageChromeClient(this));
		}
		catch (Exception ex) {
            ex.printStackTrace();
		}
		super.load();
	}
}
