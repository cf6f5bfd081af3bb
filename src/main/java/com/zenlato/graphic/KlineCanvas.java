package com.zenlato.graphic;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zenlato.ui.ScreenInfo;

/**
 * 在 Canvas 上画图表的常用图形: 矩形、带边框的框、线、格中的文字和一行标签.
 */
public final class KlineCanvas {
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String horizontalAlign = "left";
	private String verticalAlign = "center";

	public KlineCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public void fillRect(Rect rect, int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		canvas.drawRect(rect, paint);
	}

	public void drawBox(RectF rect, int fillColor, int borderColor) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		canvas.drawRect(rect, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		canvas.drawRect(rect, paint);
	}

	public void drawLine(float x1, float y1, float x2, float y2, int color) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	/**
	 * horizontal 为 "left" "center" "right", vertical 为 "top" "center" "bottom"; 对其后的 drawText 有效.
	 */
	public void setTextAlign(String horizontal, String vertical) {
		horizontalAlign = horizontal;
		verticalAlign = vertical;
	}

	/**
	 * 在 cell 中按对齐方式写一行字, 字号以 dp 计.
	 */
	public void drawText(Rect cell, String text, int textSizeDp, int color) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setTextSize(textSizeDp * ScreenInfo.getDensity());
		float width = paint.measureText(text);
		float x = cell.left;
		if ("center".equals(horizontalAlign)) {
			x = cell.left + (cell.width() - width) / 2;
		} else if ("right".equals(horizontalAlign)) {
			x = cell.right - width;
		}
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float y = cell.top - metrics.ascent;
		if ("center".equals(verticalAlign)) {
			y = cell.top + (cell.height() - metrics.descent - metrics.ascent) / 2;
		} else if ("bottom".equals(verticalAlign)) {
			y = cell.bottom - metrics.descent;
		}
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * 标签在 rect 中横向等分排开.
	 */
	public void drawLabels(Rect rect, String[] labels, int color) {
		drawRow(rect, rect.left, labels, 0, color);
	}

	/**
	 * 第一个为标题, 按自身宽度居左, 其余在余下的宽度中等分.
	 */
	public void drawTitledLabels(Rect rect, String[] labels, int color) {
		if (labels.length == 0) {
			return;
		}
		setTextAlign("left", "center");
		paint.setTextSize(12 * ScreenInfo.getDensity());
		int titleRight = rect.left + (int) paint.measureText(labels[0] + " ");
		drawText(new Rect(rect.left, rect.top, titleRight, rect.bottom), labels[0], 12, color);
		drawRow(rect, titleRight, labels, 1, color);
	}

	private void drawRow(Rect rect, int left, String[] labels, int first, int color) {
		int count = labels.length - first;
		setTextAlign("left", "center");
		for (int i = 0; i < count; i++) {
			int cellLeft = left + (rect.right - left) * i / count;
			int cellRight = left + (rect.right - left) * (i + 1) / count;
			drawText(new Rect(cellLeft, rect.top, cellRight, rect.bottom), labels[first + i], 12, color);
		}
	}
}
