/*
 * Runs on a pool thread: downloads the URL through the shared cache with saving switched on, then
 * posts a DeliverTask to the loader's handler so the callback runs on that handler's thread.
 */
package com.zenlato.ui;

import android.graphics.Bitmap;

final class LoadTask implements Runnable {
	final AsyncImageLoader loader;
	final String url;
	final boolean saveToDisk;
	final BitmapCallback callback;

	LoadTask(AsyncImageLoader loader, String url, BitmapCallback callback) {
		this.loader = loader;
		this.url = url;
		// Always true, but the disk copy is still written only after BitmapCache.enableDisk has
		// been called.
		this.saveToDisk = true;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Bitmap bitmap = AsyncImageLoader.cache.download(url, saveToDisk);// 异步线程下载图片

		loader.handler.post(new DeliverTask(this, bitmap));
	}

}
