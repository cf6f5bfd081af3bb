package com.lthj.stock.trade;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 以 Graphics 的方式在 Canvas 上画文字。
 */
public class CanvasGraphics {

	private Canvas canvas;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CanvasGraphics(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setClip(int x, int y, int width, int height) {
		canvas.clipRect(x, y, x + width, y + height);
	}

	/**
	 * 不带透明度的 RGB 颜色按不透明处理。
	 */
	public void setColor(int color) {
		paint.setColor((color >>> 24) == 0 ? color | 0xFF000000 : color);
	}

	/**
	 * 从 (x, 基线 y) 向右画; anchor 为调用方的定位标志, 文字总是左对齐。
	 */
	public void drawString(String text, int x, int y, int anchor) {
		canvas.drawText(text, x, y, paint);
	}
}
