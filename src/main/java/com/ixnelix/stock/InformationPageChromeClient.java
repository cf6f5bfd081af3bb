/*
 * Mirrors page load progress in the activity title and progress bar; at 100 the title reverts to
 * the app name and dialog 1001 is removed.
 */
package com.ixnelix.stock;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class InformationPageChromeClient extends WebChromeClient {

    final InformationPageActivity activity;

    InformationPageChromeClient(InformationPageActivity informationpageactivity) {
        activity = informationpageactivity;
    }

    @Override
    public final void onProgressChanged(WebView webview, int i) {
        activity.setTitle("\u9875\u9762\u52A0\u8F7D\u4E2D\uFF0C\u8BF7\u7A0D\u5019..." + i + "%");
        // WebView reports 0 to 100 while the window progress bar runs 0 to 10000, so 45 becomes
        // 4500.
        activity.setProgress(i * 100);
        if (i == 100) {
            activity.setTitle(R.string.app_name);
            activity.removeDialog(1001);
        }
    }
}
