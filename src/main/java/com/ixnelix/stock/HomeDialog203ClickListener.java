/*
 * Removes dialog 203 from the home activity when the bound view is clicked, dismissing it.
 */
package com.ixnelix.stock;

import android.view.View;

final class HomeDialog203ClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomeDialog203ClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.removeDialog(203);
    }
}
