/*
 * Click handler that animates the tapped view and dials the first number in the phone array, after
 * passing it through OpenVipActivity.formatPhone.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

final class CallFirstPhoneListener implements View.OnClickListener {
	final OpenVipActivity activity;
	final String[] phones;

	CallFirstPhoneListener(OpenVipActivity activity, String[] phones) {
		this.activity = activity;
		this.phones = phones;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		Intent callItIntent = new Intent(Intent.ACTION_CALL);
		// The array needs at least one entry, or this index throws. ACTION_CALL places the call
		// directly rather than opening the dialer.
		callItIntent.setData(Uri.parse("tel:" + OpenVipActivity.formatPhone(phones[0])));
		activity.startActivity(callItIntent);
	}
}
