package com.ixnelix.stock;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link on a help page is handed to the system, which downloads it.
 */
final class HelpPageDownloadListener implements DownloadListener {
    final HelpPageActivity activity;

    HelpPageDownloadListener(HelpPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
