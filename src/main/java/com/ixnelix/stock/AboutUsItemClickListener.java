/*
 * Dialog item handler that copies the chosen entry of the activity's httpsManagerIps array,
 * indexed by which, into titleView2 and then removes dialog 1.
 */
package com.ixnelix.stock;

import android.content.DialogInterface;

final class AboutUsItemClickListener implements DialogInterface.OnClickListener {
	final AboutUsActivity activity;
	AboutUsItemClickListener(AboutUsActivity a){
		activity=a;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.titleView2.setText(activity.httpsManagerIps[which]);
		activity.removeDialog(1);
	}
}
