package com.zenlato.model;

/**
 * 屏幕尺寸与像素密度.
 */
public final class ScreenMetrics {
	public int width;
	public int height;
	public float density;
	public int densityDpi;

	public ScreenMetrics(int width, int height, float density, int densityDpi) {
		this.width = width;
		this.height = height;
		this.density = density;
		this.densityDpi = densityDpi;
	}
}
