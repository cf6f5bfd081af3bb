package com.lthj.stock.trade;

/**
 * 跑马灯的一段文字及其样式。
 */
public class TextSegment {

	private String text;

	private int style;

	public TextSegment(String text, int style) {
		this.text = text;
		this.style = style;
	}

	public String getText() {
		return text;
	}

	public int getStyle() {
		return style;
	}
}
