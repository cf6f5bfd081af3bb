package com.e4e.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lthj.stock.trade.CanvasGraphics;

/**
 * 以 Graphics 方式绘制的 View 的基类; 子类在 onDraw 中设置 graphics。
 */
public class MidletCanvas extends View {

	protected CanvasGraphics graphics;

	public MidletCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
