/*
 * Opens UserInfoActivity from the home page, then removes dialog 203 so it is gone when the user
 * returns and is built anew if shown again.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

final class HomeUserInfoClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    HomeUserInfoClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
        activity.removeDialog(203);
    }
}
