package com.ixnelix.stock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "去官方网站下载" of dialog 205: opens the official site named in the dialog text.
 */
final class OfficialSiteClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    OfficialSiteClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.removeDialog(205);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.stockapp.example")));
    }
}
