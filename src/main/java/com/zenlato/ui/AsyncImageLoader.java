/*
 * Loads bitmaps by URL. A bitmap is served from the shared BitmapCache when present; otherwise a
 * LoadTask goes to a three-thread pool, downloads the bitmap, and posts a DeliverTask back through
 * this loader's handler. The executor, the loadingUrls set and the cache are static, so they are
 * shared by every instance. Each constructor call points the cache at the given context's cache
 * directory.
 */
package com.zenlato.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步的加载图片
 * <p>
 * 1，先从缓存加载图片
 * </p>
 * <p>
 * 2，如果缓存中没有，再开线程下载
 * </p>
 */
public final class AsyncImageLoader {
	private static ExecutorService executor;

	/**
	 * Bound to the looper of the thread that builds the loader, and DeliverTask runs on that
	 * thread.
	 */
	Handler handler = new Handler();

	/**
	 * 记录那些正在下载的图片url
	 */
	static HashSet loadingUrls = new HashSet();

	/**
	 * 记录缓存中图片？
	 */
	private static Map softCache = new HashMap();

	static BitmapCache cache = new BitmapCache(softCache);

	public AsyncImageLoader(Context mContext) {
		// The pool is recreated only when it is absent or has been shut down.
		if (executor == null || executor.isShutdown() || executor.isTerminated()) {
			executor = Executors.newFixedThreadPool(3);
		}

		String path = mContext.getCacheDir().getAbsolutePath();
		cache.setCacheDir(path);
	}

	public final void load(String url, BitmapCallback callback) {
		// A repeat request for a URL that is already downloading is dropped, and its callback is
		// never called.
		if (loadingUrls.contains(url)) {
			Log.i("AsyncImageLoader", "###该图片正在下载，不能重复下载！"); //$NON-NLS-1$
			return;
		}
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			callback.onBitmapLoaded(bitmap);// 执行回调函数
		} else {
			// get another thread to down load bitmap!
			loadingUrls.add(url);// 记录下载图片的url
			executor.submit(new LoadTask(this, url, callback));
		}
	}

	/**
	 * Disk caching stays off until this is called.
	 */
	public static void enableDiskCache() {
		AsyncImageLoader.cache.enableDisk();
	}

	public static void setCacheDir(String cacheDir) {
		cache.setCacheDir(cacheDir);
	}
}
