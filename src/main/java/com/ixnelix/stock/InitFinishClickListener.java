/*
 * Closes the init activity by calling finish when the bound view is clicked, with no other
 * cleanup.
 */
package com.ixnelix.stock;

import android.view.View;

final class InitFinishClickListener implements View.OnClickListener {
    final InitActivity activity;

    InitFinishClickListener(InitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
