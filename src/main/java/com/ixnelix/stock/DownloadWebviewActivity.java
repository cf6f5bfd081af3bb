/*
 * Shows a titled screen with a description line, taking the description and a URL from the
 * launching intent's "url" and "desc" extras; each replaces its default only when non-empty.
 */
package com.ixnelix.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class DownloadWebviewActivity extends MyBaseActivity {
    private TextView descView;
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    private String url = "http://simu.stockhelp.example/static/help/simu_main_help.html";
    private String description = "下载中，请稍后......";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url_para = getIntent().getStringExtra("url");
        // isEmpty covers both a missing extra (null) and an empty string, so either keeps the
        // default.
        if (!TextUtils.isEmpty(url_para)) {
            url = url_para;
        }
        String desc_para = getIntent().getStringExtra("desc");
        if (!TextUtils.isEmpty(desc_para)) {
          description = desc_para;
        }
        // Must run before findViewById, which would otherwise return null and make setText throw.
        setContentView(R.layout.download_webview);
        setTitle("下载");
        descView = (TextView)findViewById(R.id.desc);
        descView.setText(description);
    }
}
