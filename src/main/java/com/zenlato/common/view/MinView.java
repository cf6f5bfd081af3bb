package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.view.model.MinViewData;
import com.zenlato.data.stock.MinutePoint;
import com.zenlato.graphic.KlineCanvas;
import com.zenlato.graphic.axis.AxisRange;
import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.ScreenInfo;
import com.zenlato.ui.TrendColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图. 纵向按十五分之一划分: 0-10 价格走势, 10-11 时间, 11-15 成交量. 横轴为 0 到 242 分钟,
 * 左侧为价格刻度, 右侧为相对昨收的涨跌幅, 中线为昨收.
 */
public class MinView extends View {
	// 股票类型, 决定价格保留两位或三位小数
	public String stockName;
	// 各点在图上的位置, 供触摸时找最近的点
	public List points = new ArrayList();
	private MinViewData data;

	public MinView(Context context) {
		super(context);
	}

	public MinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(MinViewData data) {
		this.data = data;
	}

	public MinViewData getData() {
		return data;
	}

	/**
	 * 走势区左边的横坐标.
	 */
	public float getBarX() {
		return 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		KlineCanvas k = new KlineCanvas(canvas);
		int grid = Color.parseColor("#555555");
		Rect price = new Rect(0, 0, w - 1, h * 10 / 15);
		Rect volume = new Rect(0, h * 11 / 15, w - 1, h - 1);
		for (int i = 0; i <= 4; i++) {
			int y = price.top + price.height() * i / 4;
			k.drawLine(0, y, w - 1, y, grid);
		}
		k.drawLine(0, volume.top, w - 1, volume.top, grid);
		k.drawLine(0, volume.bottom, w - 1, volume.bottom, grid);
		for (int i = 0; i <= 4; i++) {
			int x = (w - 1) * i / 4;
			k.drawLine(x, price.top, x, price.bottom, grid);
			k.drawLine(x, volume.top, x, volume.bottom, grid);
		}
		Rect times = new Rect(0, h * 10 / 15, w - 1, h * 11 / 15);
		int text = Color.parseColor("#cccccc");
		k.setTextAlign("left", "center");
		k.drawText(times, "9:30", 10, text);
		k.setTextAlign("center", "center");
		k.drawText(times, "11:30/13:00", 10, text);
		k.setTextAlign("right", "center");
		k.drawText(times, "15:00", 10, text);
		points.clear();
		if (data == null || data.getPoints().isEmpty()) {
			return;
		}
		AxisRange range = data.priceRange;
		ArrayList prices = new ArrayList();
		ArrayList percents = new ArrayList();
		AxisRange.fillLabels(range, prices, percents, stockName);
		int half = (int) (8 * ScreenInfo.getDensity());
		for (int i = 0; i < 5; i++) {
			// 自下而上五条刻度, 中间一条为昨收; 高于昨收的为红色, 低于的为绿色
			int y = price.bottom - price.height() * i / 4;
			Rect cell = i == 0 ? new Rect(0, y - 2 * half, w - 1, y) : i == 4 ? new Rect(0, y, w - 1, y + 2 * half) : new Rect(0, y - half, w - 1, y + half);
			int color = i == 2 ? text : ColorUtil.parseColor(TrendColor.colorForChange(i - 2));
			k.setTextAlign("left", "center");
			k.drawText(cell, (String) prices.get(i), 10, color);
			k.setTextAlign("right", "center");
			k.drawText(cell, (String) percents.get(i), 10, color);
		}
		List list = data.getPoints();
		int lineColor = Color.WHITE;
		Point last = null;
		for (int i = 0; i < list.size(); i++) {
			MinutePoint p = (MinutePoint) list.get(i);
			float x = (float) ((w - 1) * (p.minute - range.minX) / (range.maxX - range.minX));
			Point point = new Point((int) x, (int) (price.bottom - (p.price - range.minY) / (range.maxY - range.minY) * price.height()));
			if (last != null) {
				k.drawLine(last.x, last.y, point.x, point.y, lineColor);
			}
			points.add(point);
			last = point;
			AxisRange vr = data.volumeRange;
			if (vr.maxY > 0) {
				float top = (float) (volume.bottom - p.volume / vr.maxY * volume.height());
				k.drawLine(x, top, x, volume.bottom, Color.YELLOW);
			}
		}
	}
}
