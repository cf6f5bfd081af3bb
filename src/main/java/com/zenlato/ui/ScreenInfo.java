/*
 * Caches the display size and density taken from an Activity in static metrics. Until initMetrics
 * runs, the getters return the fallbacks -1 for width and height and 1.0 for density.
 */
package com.zenlato.ui;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zenlato.model.ScreenMetrics;

/**
 * 获取屏幕信息
 * 
 */
public final class ScreenInfo {
	public static ScreenMetrics metrics = null;

	public static void initMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float density = dm.density;
		int densityDpi = dm.densityDpi;
		new StringBuilder().append("width=").append(width).append(",height=").append(height).append(",density=").append(density).append(",densityDpi=").append(densityDpi); //$NON-NLS-1$
		// Each call replaces the previous metrics.
		metrics = new ScreenMetrics(width, height, density, densityDpi);
	}

	public static int getScreenWidth() {
		if (metrics != null) {
			return metrics.width;
		}
		return -1;
	}

	public static int getScreenHeight() {
		if (metrics != null) {
			return metrics.height;
		}
		return -1;
	}

	public static float getDensity() {
		if (metrics != null) {
			return metrics.density;
		}
		return 1.0f;
	}
}
