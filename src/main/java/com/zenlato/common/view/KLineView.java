package com.zenlato.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zenlato.common.view.model.ListItem;
import com.zenlato.constant.IndicatorNames;
import com.zenlato.graphic.KlineCanvas;
import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ParamStore;
import com.zenlato.ui.TrendColor;

import java.util.ArrayList;
import java.util.List;

/**
 * K 线图. 纵向按十五分之一划分(与 TouchedViewKline 相同): 0-1 主图指标值, 1-9 K 线与主图指标,
 * 9-10 日期, 10-11 副图指标值, 11-15 副图. 每根 K 线宽 barWidth 像素, 间隔 1 像素; 给定的 K 线多于
 * 能画下的根数时只画最后的几根, 前面的只用于计算指标.
 */
public class KLineView extends View {
	private static final int[] LINE_COLORS = { Color.WHITE, Color.YELLOW, Color.MAGENTA, Color.GREEN, Color.CYAN };
	// 主图指标的键
	public String mainIndicator;
	// 股票类型, 决定价格保留两位或三位小数
	public String type;
	private String subIndicator;
	private List klines = new ArrayList();
	private int barWidth = 5;

	public KLineView(Context context) {
		super(context);
	}

	public KLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKlines(List klines) {
		this.klines = klines == null ? new ArrayList() : klines;
	}

	public void setSubIndicator(String subIndicator) {
		this.subIndicator = subIndicator;
	}

	public void setBarWidth(int barWidth) {
		this.barWidth = barWidth;
	}

	// 能画下的 K 线根数
	private int slots() {
		return Math.max(1, (getWidth() - 1) / (barWidth + 1));
	}

	// 画出的第一根 K 线在列表中的序号
	private int first() {
		return Math.max(0, klines.size() - slots());
	}

	/**
	 * 横坐标 x 处的 K 线位置(0 为最左一根).
	 */
	public int indexAt(int x) {
		return Math.max(0, Math.min(slots() - 1, (x - 1) / (barWidth + 1)));
	}

	/**
	 * 位置 slot 处 K 线中线的横坐标.
	 */
	public int pixelAt(int slot) {
		return 1 + slot * (barWidth + 1) + barWidth / 2;
	}

	/**
	 * 列表中第 i 根 K 线中线的横坐标.
	 */
	public float xAt(int i) {
		return pixelAt(i - first());
	}

	/**
	 * 第 i 根 K 线处主图指标各线的值(PointF.y), 没有值时为 null.
	 */
	public List valueAt(int i) {
		return pointsAt(lines(mainIndicator), i);
	}

	/**
	 * 第 i 根 K 线处副图指标各线的值.
	 */
	public List labelAt(int i) {
		return pointsAt(lines(subIndicator), i);
	}

	private List pointsAt(float[][] lines, int i) {
		List points = new ArrayList();
		for (int j = 0; j < lines.length; j++) {
			points.add(valid(lines[j][i]) ? new PointF(xAt(i), lines[j][i]) : null);
		}
		return points;
	}

	private float[][] lines(String key) {
		int[] params = key == null ? null : ParamStore.getParamInts(getContext(), key);
		return params == null ? new float[0][] : Indicators.compute(key, params, klines);
	}

	private static boolean valid(float value) {
		return !Float.isNaN(value) && !Float.isInfinite(value);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		KlineCanvas k = new KlineCanvas(canvas);
		int grid = Color.parseColor("#555555");
		Rect main = new Rect(0, h / 15, w - 1, h * 9 / 15);
		Rect sub = new Rect(0, h * 11 / 15, w - 1, h - 1);
		drawFrame(k, main, grid);
		drawFrame(k, sub, grid);
		if (klines.isEmpty()) {
			return;
		}
		int first = first();
		int n = klines.size();
		float[][] mainLines = lines(mainIndicator);
		float[][] subLines = lines(subIndicator);
		boolean volume = IndicatorNames.VOLUME.equals(subIndicator);

		// 价格范围: 画出的 K 线的最高最低价及主图指标
		float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
		for (int i = first; i < n; i++) {
			ListItem bar = (ListItem) klines.get(i);
			max = Math.max(max, bar.x);
			min = Math.min(min, bar.y);
			for (int j = 0; j < mainLines.length; j++) {
				if (valid(mainLines[j][i])) {
					max = Math.max(max, mainLines[j][i]);
					min = Math.min(min, mainLines[j][i]);
				}
			}
		}
		for (int i = first; i < n; i++) {
			ListItem bar = (ListItem) klines.get(i);
			int color = ColorUtil.parseColor(TrendColor.colorForCompare(bar.width, bar.height));
			float x = xAt(i);
			k.drawLine(x, y(main, bar.x, min, max), x, y(main, bar.y, min, max), color);
			float top = y(main, Math.max(bar.width, bar.height), min, max);
			float bottom = y(main, Math.min(bar.width, bar.height), min, max);
			k.fillRect(new Rect((int) x - barWidth / 2, (int) top, (int) x + barWidth / 2 + 1, (int) Math.max(bottom, top + 1)), color);
		}
		drawLines(k, main, mainLines, first, min, max, 0);

		// 副图: 成交量为柱, 其余指标为线
		float subMax = -Float.MAX_VALUE, subMin = volume ? 0 : Float.MAX_VALUE;
		for (int i = first; i < n; i++) {
			for (int j = 0; j < subLines.length; j++) {
				if (valid(subLines[j][i])) {
					subMax = Math.max(subMax, subLines[j][i]);
					subMin = Math.min(subMin, subLines[j][i]);
				}
			}
		}
		if (subMax > subMin) {
			if (volume) {
				for (int i = first; i < n; i++) {
					ListItem bar = (ListItem) klines.get(i);
					float x = xAt(i);
					k.fillRect(new Rect((int) x - barWidth / 2, (int) y(sub, bar.createTime, subMin, subMax), (int) x + barWidth / 2 + 1, sub.bottom),
							ColorUtil.parseColor(TrendColor.colorForCompare(bar.width, bar.height)));
				}
			}
			drawLines(k, sub, subLines, first, subMin, subMax, volume ? 1 : 0);
		}

		// 价格刻度、日期与最后一根 K 线处的指标值
		int text = Color.parseColor("#cccccc");
		k.setTextAlign("left", "top");
		k.drawText(main, price(max), 10, text);
		k.setTextAlign("left", "bottom");
		k.drawText(main, price(min), 10, text);
		Rect dates = new Rect(0, h * 9 / 15, w - 1, h * 10 / 15);
		k.setTextAlign("left", "center");
		k.drawText(dates, ((ListItem) klines.get(first)).getName(), 10, text);
		k.setTextAlign("right", "center");
		k.drawText(dates, ((ListItem) klines.get(n - 1)).getName(), 10, text);
		drawValues(k, new Rect(0, 1, w - 1, h / 15), mainIndicator, mainLines, n - 1);
		drawValues(k, new Rect(0, h * 10 / 15, w - 1, h * 11 / 15), subIndicator, subLines, n - 1);
	}

	private void drawFrame(KlineCanvas k, Rect r, int color) {
		k.drawLine(r.left, r.top, r.right, r.top, color);
		k.drawLine(r.left, r.bottom, r.right, r.bottom, color);
		k.drawLine(r.left, r.top, r.left, r.bottom, color);
		k.drawLine(r.right, r.top, r.right, r.bottom, color);
		k.drawLine(r.left, (r.top + r.bottom) / 2, r.right, (r.top + r.bottom) / 2, color);
	}

	// 从第 from 条线起, 逐段连接相邻两根 K 线处的值
	private void drawLines(KlineCanvas k, Rect r, float[][] lines, int first, float min, float max, int from) {
		for (int j = from; j < lines.length; j++) {
			for (int i = first + 1; i < lines[j].length; i++) {
				if (valid(lines[j][i - 1]) && valid(lines[j][i])) {
					k.drawLine(xAt(i - 1), y(r, lines[j][i - 1], min, max), xAt(i), y(r, lines[j][i], min, max),
							LINE_COLORS[(j - from) % LINE_COLORS.length]);
				}
			}
		}
	}

	// 指标名与各线在第 i 根 K 线处的值; 线名取自字符串资源 R.string.<指标键>
	private void drawValues(KlineCanvas k, Rect r, String key, float[][] lines, int i) {
		if (key == null || lines.length == 0) {
			return;
		}
		String[] labels = new String[lines.length + 1];
		labels[0] = key;
		int id = getResources().getIdentifier(key, "string", getContext().getPackageName());
		String[] names = id == 0 ? new String[0] : getResources().getString(id).split(",");
		String[] params = ParamStore.getParam(getContext(), key).split(",");
		for (int j = 0; j < lines.length; j++) {
			// 没有线名资源时(如 MA)以指标名加参数为名, 如 MA5
			String name = j < names.length ? names[j] : key + (j < params.length ? params[j] : "");
			labels[j + 1] = name + "=" + (valid(lines[j][i]) ? Formats.twoDecimalFormat.format(lines[j][i]) : "-");
		}
		k.drawTitledLabels(r, labels, Color.parseColor("#cccccc"));
	}

	private String price(float value) {
		return Formats.isFund(type) ? Formats.threeDecimalFormat.format(value) : Formats.twoDecimalFormat.format(value);
	}

	private static float y(Rect r, float value, float min, float max) {
		return max == min ? r.centerY() : r.bottom - (value - min) / (max - min) * r.height();
	}
}
