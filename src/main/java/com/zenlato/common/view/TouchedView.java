package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenlato.common.view.model.MinViewData;
import com.zenlato.data.stock.MinutePoint;
import com.zenlato.graphic.KlineCanvas;
import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ScreenInfo;
import com.zenlato.ui.TrendColor;

/**
 * 分时图上触摸时的十字线与信息框: 竖线在所指的点上, 信息框给出该点的时间、价格、涨跌幅和成交量.
 * 分时数据取自同一容器中的 MinView.
 */
public class TouchedView extends View {
	// 走势区左边的横坐标
	public float barX;
	// 所指的点在分时数据中的序号
	public int barIndex;
	// 所指的点的横坐标, 0 为不显示
	public int pixelX;
	// 股票类型, 决定价格保留两位或三位小数
	public String label;

	public TouchedView(Context context) {
		super(context);
	}

	public TouchedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MinViewData data = null;
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof MinView) {
				data = ((MinView) parent.getChildAt(i)).getData();
			}
		}
		if (pixelX == 0 || data == null || barIndex >= data.getPoints().size()) {
			return;
		}
		MinutePoint point = (MinutePoint) data.getPoints().get(barIndex);
		int w = getWidth();
		KlineCanvas k = new KlineCanvas(canvas);
		k.drawLine(pixelX, 0, pixelX, getHeight(), Color.parseColor("#88ffffff"));
		int minutes = point.minute <= 120 ? 9 * 60 + 30 + point.minute : 13 * 60 + point.minute - 120;
		float change = data.getPrevClose() == 0 ? 0 : (point.price - data.getPrevClose()) / data.getPrevClose() * 100;
		int color = ColorUtil.parseColor(TrendColor.colorForChange(change));
		String[] rows = { "时间 " + minutes / 60 + ":" + (minutes % 60 < 10 ? "0" : "") + minutes % 60,
				"价格 " + (Formats.isFund(label) ? Formats.threeDecimalFormat : Formats.twoDecimalFormat).format(point.price),
				"涨跌 " + Formats.twoDecimalFormat.format(change) + "%", "成交 " + point.volume };
		int row = (int) (16 * ScreenInfo.getDensity());
		int boxWidth = row * 6;
		// 手指在右半边时信息框放在左边
		float left = pixelX > w / 2 ? barX + 2 : w - boxWidth - 2;
		k.drawBox(new RectF(left, 2, left + boxWidth, 2 + row * rows.length), Color.parseColor("#ee333333"), Color.GRAY);
		k.setTextAlign("left", "center");
		for (int i = 0; i < rows.length; i++) {
			k.drawText(new Rect((int) left + 4, 2 + row * i, (int) left + boxWidth, 2 + row * (i + 1)), rows[i], 12, i == 0 ? Color.WHITE : color);
		}
	}
}
