/*
 * Handles a pick in a list dialog: index i selects activity.socketManagerIps[i], which is shown in
 * the subtitle view before dialog 2 is removed.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class AboutUsChoiceListener implements DialogInterface.OnClickListener {
    final AboutUsActivity activity;

    AboutUsChoiceListener(AboutUsActivity aboutusactivity) {
        this.activity = aboutusactivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    	activity.subtitleView.setText(activity.socketManagerIps[i]);
		activity.removeDialog(2);
    }
}
