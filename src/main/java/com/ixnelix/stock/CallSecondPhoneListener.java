/*
 * Click handler that animates the tapped view and dials the second number in the phone array,
 * after passing it through OpenVipActivity.formatPhone.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

final class CallSecondPhoneListener implements View.OnClickListener {
	final OpenVipActivity activity;
	final String[] phones;

	CallSecondPhoneListener(OpenVipActivity activity, String[] phones) {
		this.activity = activity;
		this.phones = phones;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		Intent callItIntent = new Intent(Intent.ACTION_CALL);
		// Index 1 means the array must hold at least two numbers, or this throws
		// ArrayIndexOutOfBoundsException.
		callItIntent.setData(Uri.parse("tel:" + OpenVipActivity.formatPhone(phones[1])));
		activity.startActivity(callItIntent);
	}
}
