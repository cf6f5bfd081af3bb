/*
 * List adapter for the open-account screen. SimpleAdapter binds the text columns, and then each
 * row in range gets extra wiring. An icon is loaded asynchronously from the row's picUrl into its
 * ImageView through IconLoadCallback. The open button gets an OpenAccountClickListener carrying
 * openUrl and the company name. The help button gets a HelpClickListener carrying exUrl.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.zenlato.ui.AsyncImageLoader;

import java.util.List;
import java.util.Map;

final class OpenAccountAdapter extends SimpleAdapter {

	final OpenAccountActivity activity;

	private String[] fromKeys;
	private int[] toIds;
	private List items;

	public OpenAccountAdapter(OpenAccountActivity activity, Context context,
			List<? extends Map<String, ?>> items, String[] from, int[] to) {
		super(context, items, R.layout.open_account_row, from, to);
		this.activity = activity;
		this.fromKeys = from;
		this.items = items;
		this.toIds = to;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class fills the from/to mappings and handles view reuse before the extra wiring
		// below.
		View view = super.getView(position, convertView, parent);
		// Row data is read from activity.items, not the list passed to the constructor. Positions
		// past its end keep only the base binding.
		if (position < activity.items.size()) {
			Map data = (Map) activity.items.get(position);
			String picUrl = (String) data.get("picUrl");
			String openUrl = (String) data.get("openUrl");
			String exUrl = (String) data.get("exUrl");
			String company = (String) data.get("name");
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);
			// A loader is built on each bind. enableDiskCache and setCacheDir are static, so each
			// call sets the same app cache directory again.
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
					activity.getApplicationContext());
			AsyncImageLoader.enableDiskCache();
			AsyncImageLoader.setCacheDir(activity.getCacheDir()
					.getAbsolutePath());
			asyncImageLoader.load(picUrl, new IconLoadCallback(this, iconView));
			Button btnOpen = (Button) view.findViewById(R.id.open);
			// Listeners are replaced on every bind, so a recycled row's buttons carry the current
			// row's URLs.
			btnOpen.setOnClickListener(new OpenAccountClickListener(this,
					openUrl, company));
			Button btnHelp = (Button) view.findViewById(R.id.trade);
			btnHelp.setOnClickListener(new HelpClickListener(this, exUrl));
		}
		return view;
	}
}
