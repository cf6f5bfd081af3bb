/*
 * Advances the owner's ad flipper on every click and opens HelpPageActivity for the stored link.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

final class HelpLinkClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	final String url;
	HelpLinkClickListener(final StockPageActivity activity, final String link){
		owner = activity;
		url = link;
	}
	
	public final void onClick(final View v){
		owner.adFlipper.showNext();
		
		owner.self.getClass();
		if(url.startsWith("http://")){
			final Intent intent = new Intent(owner, HelpPageActivity.class);
			intent.putExtra("url", url);
			owner.startActivity(intent);
		}
	}
}
