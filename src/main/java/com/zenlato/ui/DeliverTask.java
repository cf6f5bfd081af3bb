/*
 * Runs on the loader's handler thread: hands the downloaded bitmap, possibly null, to the callback
 * and then frees the URL in loadingUrls so it can be requested again.
 */
package com.zenlato.ui;

import android.graphics.Bitmap;

final class DeliverTask implements Runnable {
	final LoadTask task;
	final Bitmap bitmap;

	DeliverTask(LoadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		if (task.callback != null) {
			task.callback.onBitmapLoaded(bitmap);// 异步图片下载到内存后，会还到自己调用过它的地方
		}
		// Removal comes after the callback, so a request made inside the callback for the same URL
		// is still treated as in progress and dropped.
		AsyncImageLoader.loadingUrls.remove(task.url);// 图片下载后，移走正在下载图片的缓存
	}

}
