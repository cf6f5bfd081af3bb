/*
 * Reports WebView load progress through the activity's title and window progress bar, restoring
 * the app name and removing dialog 1001 at 100%.
 */
package com.ixnelix.stock;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class HelpPageChromeClient extends WebChromeClient {
	final HelpPageActivity activity;
	HelpPageChromeClient(HelpPageActivity a){
		activity=a;
	}
	//获取WebView的加载进度，并通过一个进度条进行显示。
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		activity.setTitle("页面加载中，请稍候..."+newProgress+"%");
		// The window progress bar runs from 0 to 10000, so a 45% load becomes 4500.
		activity.setProgress(newProgress*100);
		if(newProgress==100){
			activity.setTitle(R.string.app_name);
			activity.removeDialog(1001);
		}
	}
}
