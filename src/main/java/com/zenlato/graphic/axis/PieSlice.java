package com.zenlato.graphic.axis;

/**
 * 饼图的一块: 数值、名称与颜色(ARGB).
 */
public final class PieSlice {
	public final long value;
	public final String label;
	public final int color;

	public PieSlice(long value, String label, int color) {
		this.value = value;
		this.label = label;
		this.color = color;
	}
}
