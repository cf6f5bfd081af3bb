/*
 * Shows the WebView's load percentage in the activity title and progress bar, then restores the
 * app name and removes dialog 1001 at 100%.
 */
package com.ixnelix.stock;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressWebChromeClient extends WebChromeClient {

    final OpenVipTraceActivity activity;

    ProgressWebChromeClient(OpenVipTraceActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(WebView view, int progress) {
        activity.setTitle("页面加载中，请稍候..." + progress + "%");
        // Progress arrives as 0-100, while the window progress scale is 0-10000, so 50 becomes
        // 5000.
        activity.setProgress(progress * 100);
        if (progress == 100) {
            activity.setTitle(R.string.app_name);
            activity.removeDialog(1001);
        }
    }
}
