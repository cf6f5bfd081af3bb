/*
 * Click handler for the help button of an open-account row. It animates the tapped view and opens
 * HelpPageActivity, passing the row's URL as the "url" extra.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class HelpClickListener implements View.OnClickListener {

	final OpenAccountAdapter adapter;
	final String url;

	HelpClickListener(OpenAccountAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		// The animation and intent use adapter.activity.activity as context, while the start goes
		// through adapter.activity.
		v.startAnimation(AnimationUtils.loadAnimation(adapter.activity.activity,
				R.anim.image_view_click));
		Intent helpIntent = new Intent(adapter.activity.activity,
				HelpPageActivity.class);
		helpIntent.putExtra("url", url);
		adapter.activity.startActivity(helpIntent);
	}
}
