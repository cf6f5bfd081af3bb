package com.zenlato.graphic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.zenlato.graphic.axis.PieSlice;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图: 每块的圆心角为 360 × 数值 / 总数, 自正上方顺时针依次画出.
 */
public class View_PieChart extends View {
	private int width;
	private int height;
	private RectF oval;
	private List slices = new ArrayList();
	private long total;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public View_PieChart(Context context) {
		super(context);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	// 按尺寸定出圆的外接正方形, 四周留一成
	public void prepare() {
		float side = Math.min(width, height) * 0.8f;
		oval = new RectF((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
	}

	public void setData(List pieSlices, long total) {
		this.slices = pieSlices;
		this.total = total;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float start = -90;
		for (int i = 0; i < slices.size() && total > 0; i++) {
			PieSlice slice = (PieSlice) slices.get(i);
			float sweep = 360f * slice.value / total;
			paint.setColor(slice.color);
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
