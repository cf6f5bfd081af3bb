/*
 * Handles a tap on one information category label: animates it, records an analytics event
 * carrying the label's current text, and opens activity.linkUrls[position] through
 * InformationActivity.openUrl.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixnelix.stock.stat.AnalyticsUtil;

final class InformationTypeClickListener implements View.OnClickListener {

    final InformationActivity activity;
    final TextView textView;
    final int position;

    InformationTypeClickListener(InformationActivity informationactivity, TextView textview, int i) {
        activity = informationactivity;
        textView = textview;
        position = i;
    }

    @Override
    public final void onClick(View view) {
    	
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.image_view_click);
        view.startAnimation(animation);

        String s = textView.getText().toString();
        AnalyticsUtil.trackEvent2("", s, s);
        // position must be a valid index into linkUrls; it is fixed when the listener is created,
        // while the label text is read at click time.
        InformationActivity.openUrl(activity, activity.linkUrls[position]);
    }
}
