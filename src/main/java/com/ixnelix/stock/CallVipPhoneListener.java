/*
 * Click handler that animates the tapped view and starts an ACTION_CALL intent for the first entry
 * of the phone array, formatted by OpenVipActivity.formatPhone.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

final class CallVipPhoneListener implements View.OnClickListener {
	final OpenVipActivity activity;
	final String[] phones;

	CallVipPhoneListener(OpenVipActivity activity, String[] phones) {
		this.activity = activity;
		this.phones = phones;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		Intent callItIntent = new Intent(Intent.ACTION_CALL);
		// Needs a non-empty array; same index as CallFirstPhoneListener.
		callItIntent.setData(Uri.parse("tel:" + OpenVipActivity.formatPhone(phones[0])));
		activity.startActivity(callItIntent);
	}
}
