package com.ixnelix.stock;

import android.view.View;

final class DialogClickListener implements View.OnClickListener {
    final HomePageActivity activity;

    DialogClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.removeDialog(444);
    }
}
