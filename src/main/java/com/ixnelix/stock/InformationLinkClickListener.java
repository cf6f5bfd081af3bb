/*
 * Opens one article link built by StockInfoChromeClient. It animates the tapped view and starts
 * InformationPageActivity from the client's activity, passing the link's url and title as the
 * "url" and "title" extras.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

final class InformationLinkClickListener implements View.OnClickListener {
	final StockInfoChromeClient parent;
	final String url;
	final String title;
	InformationLinkClickListener(final StockInfoChromeClient client, final String link, final String text){
		parent = client;
		url = link;
		title = text;
	}
	
	public final void onClick(final View v){
		v.startAnimation(AnimationUtils.loadAnimation(parent.owner, R.anim.image_view_click));
		final Intent intent = new Intent(parent.owner, InformationPageActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		parent.owner.startActivity(intent);
	}
}
