/*
 * Closes dialog 1, then opens activity.updateUrl through an ACTION_VIEW intent handled by
 * whichever app the system picks.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class HomeUpdateClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomeUpdateClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.removeDialog(1);
        // updateUrl must be set before a click; Uri.parse throws on null.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.updateUrl));
        activity.startActivity(intent);
    }
}
