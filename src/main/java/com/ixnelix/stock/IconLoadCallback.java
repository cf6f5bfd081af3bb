/*
 * Receives an asynchronously loaded bitmap for one open-account row and puts it into that row's
 * icon. A null bitmap leaves the current image in place.
 */
package com.ixnelix.stock;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenlato.ui.BitmapCallback;

final class IconLoadCallback implements BitmapCallback {
	final OpenAccountAdapter adapter;
	final ImageView icon;

	IconLoadCallback(OpenAccountAdapter adapter, ImageView icon) {
		this.adapter = adapter;
		this.icon = icon;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (bitmap != null)
			icon.setImageBitmap(bitmap);
	}
}
