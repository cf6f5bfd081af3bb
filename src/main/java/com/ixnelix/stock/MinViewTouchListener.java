/*
 * Moves a cursor over a minute chart. Down and move events snap the activity's shared touchedView
 * to the chart point nearest the finger's x. An up event zeroes its pixel and hides it. Only
 * MinView sources are handled, and every event is consumed.
 */
package com.ixnelix.stock;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.zenlato.common.view.MinView;
import com.zenlato.model.SectorMember;

final class MinViewTouchListener implements View.OnTouchListener {
	final StockPageActivity activity;

	MinViewTouchListener(StockPageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof MinView) {
			MinView view = (MinView) v;
			if (MotionEvent.ACTION_MOVE == event.getAction()) {
				updateMinViewCursor(view, event.getX());
			} else if(MotionEvent.ACTION_DOWN == event.getAction()) {
				updateMinViewCursor(view, event.getX());
			} else if (MotionEvent.ACTION_UP == event.getAction()) {
				activity.touchedView.pixelX = 0;
				activity.touchedView.setVisibility(View.GONE);
			}
		}
		return true;
	}

	private void updateMinViewCursor(MinView view, float xFactor) {
		activity.touchedView.barX = view.getBarX();
		
		// Holds the chosen index and pixel; both stay 0 when the view has no points.
		int positionAndPixel[] = {0,0};
		int x = (int)xFactor;
		
		// 找出横坐标离触摸点最近的点
		if (view.points != null && !view.points.isEmpty()) {
			// A linear search keeps the first point with the smallest horizontal distance, so ties
			// go to the earlier index; e.g. x 15 between points at 10 and 20 picks 10.
			int distance = Math.abs(x-((Point)view.points.get(0)).x);
			positionAndPixel[0] = 0;
			positionAndPixel[1] = ((Point)view.points.get(0)).x;
			for (int i=1; i<view.points.size(); i++){
				Point point = (Point) view.points.get(i);
				int distance2 = Math.abs(point.x-x);
				if (distance2<distance){
					distance = distance2;
					positionAndPixel[0] = i;
					positionAndPixel[1] = point.x;
				}
			}
		}
		
		activity.touchedView.barIndex = positionAndPixel[0];
		activity.touchedView.pixelX = positionAndPixel[1];
		// The label is the type of the stock currently shown, read from stockList at currentIndex.
		activity.touchedView.label = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
		
		if (activity.touchedView.getVisibility() != View.VISIBLE) {
			activity.touchedView.setVisibility(View.VISIBLE);
		}
		activity.touchedView.invalidate();
	}
}
