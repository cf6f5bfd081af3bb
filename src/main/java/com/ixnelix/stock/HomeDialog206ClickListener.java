/*
 * Removes dialog 206 from the home activity when the bound view is clicked, dismissing it.
 */
package com.ixnelix.stock;

import android.view.View;

final class HomeDialog206ClickListener implements View.OnClickListener {

    final HomePageActivity activity;

    HomeDialog206ClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.removeDialog(206);
    }
}
