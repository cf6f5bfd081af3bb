/*
 * Dials the first number in phones after formatting it with OpenVipActivity.formatPhone, using the
 * CALL action, which places the call directly instead of opening the dialer.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

final class TraceCallAltClickListener implements View.OnClickListener {

    final OpenVipTraceActivity activity;

    final String[] phones;

    TraceCallAltClickListener(OpenVipTraceActivity activity, String[] phones) {
        this.activity = activity;
        this.phones = phones;
    }

    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));

        final Intent intent = new Intent("android.intent.action.CALL");
        // Only phones[0] is used, so the array must hold at least one entry.
        intent.setData(Uri.parse("tel:"
                + OpenVipActivity.formatPhone(phones[0])));
        activity.startActivity(intent);
    }
}
