/*
 * Removes dialog 207 from the home activity when the bound view is clicked, dismissing it.
 */
package com.ixnelix.stock;

import android.view.View;

final class HomeDialog207ClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    HomeDialog207ClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.removeDialog(207);
    }
}
