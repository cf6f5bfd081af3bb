/*
 * Turns touches on a K-line chart into panning, bar-width zooming, loading of older bars and a
 * crosshair readout, all kept on the owning StockPageActivity. onTouch records which chart was
 * touched and, while the activity's unusedCount is 2, moves the crosshair. It then forwards every
 * event to the activity's gestureDetector, which calls back into this listener. onDown sets
 * unusedCount to 4, onSingleTapUp to 0 and onScroll to 1 or 3; the value 2 is not set by this
 * listener. Chart state such as klineData, klineCount, barCount and klineBarWidth is shared with
 * the activity and with StockDataLoadTask.
 */
package com.ixnelix.stock;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zenlato.common.view.KLineView;
import com.zenlato.common.view.model.ListItem;
import com.zenlato.constant.IndicatorNames;
import com.zenlato.model.SectorMember;

/**
 * K线预览界面手势监听器
 */
final class KLineGestureListener implements GestureDetector.OnGestureListener, View.OnTouchListener {
	/**
	 * Owner whose chart fields and views this listener reads and changes directly.
	 */
	final StockPageActivity activity;

	/**
	 * K线预览界面当前操作的K线图对象
	 */
	KLineView kLineView;

	KLineGestureListener(StockPageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A new press hides any shown crosshair and arms a LongPressTask 150 ms later; the false
		// return does not matter because onTouch always returns true.
		activity.unusedCount = 4;
		activity.touchedKLineView.setVisibility(View.INVISIBLE);
		LongPressTask tmp = new LongPressTask(activity, e, this);
		activity.timer.schedule(tmp, 150);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap ends the press, so unusedCount no longer holds the value that enables crosshair
		// moves.
		activity.unusedCount = 0;
		return false;
	}

	/**
	 * 调整K线图显示区域：加载更多的历史K线<br>
	 */
	private synchronized void scrollByDelta(float distanceX) {
		// Turns the drag into whole bars. Positive distanceX rounds up and adds to klineCount only
		// while the sum stays within klineData.size(); negative distanceX rounds down and
		// subtracts.
		if (activity.klineData.size() > 0) {
			if (distanceX > 0) {
				// Example: 25 px at a bar width of 10 gives ceil(2.5) = 3 bars.
				int delta = (int) Math.ceil(distanceX / activity.klineBarWidth);
				if (delta != 0 && activity.klineCount + delta <= activity.klineData.size()) {
					activity.klineCount += delta;
					activity.updateKlineView();
				}
			} else {
				// Floor makes any leftward drag move at least one bar, e.g. -5 px at width 10
				// gives -1 and -25 px gives -3.
				int delta = (int) Math.floor(distanceX / activity.klineBarWidth);
				if (delta != 0) {
					// barCount is the lowest allowed klineCount; a move below it requests older
					// bars instead of changing the view.
					if (activity.klineCount + delta >= activity.barCount) {
						activity.klineCount += delta;
						activity.updateKlineView();
					} else {
						// No request starts while klineLoaded or dataLoaded is set; dataLoaded
						// stays true from StockDataLoadTask's onPreExecute until it finishes, so
						// loads do not overlap.
						if (!(activity.klineLoaded || activity.dataLoaded)) {
							// The name of the item returned by operateKlineList(4, 0, null)
							// becomes lastKlineTime, the end date StockDataLoadTask uses for day,
							// week and month fetches.
							activity.lastKlineTime = activity.operateKlineList(4, 0, null).getName();

							String klineType = activity.klineType;

							// The period is passed as a boxed Byte array, which StockDataLoadTask
							// unboxes back into bytes and a String.
							byte[] b = klineType.getBytes();
							Byte[] B = new Byte[b.length];
							for (int i = 0; i < b.length; i++) {
								B[i] = b[i];
							}
							StockPageActivity.requestKlineData(activity, B);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// While unusedCount is 2 the drag belongs to the crosshair, so it neither pans nor zooms.
		if (activity.unusedCount != 2) {
			activity.touchedKLineView.setVisibility(View.INVISIBLE);
			int absX = (int) Math.abs(distanceX);
			int absY = (int) Math.abs(distanceY);

			// A drag pans unless its vertical part is at least five times the horizontal one. For
			// example dx 10, dy 40 pans and dx 10, dy 50 zooms.
			if (absY < absX * 5) {
				activity.unusedCount = 1;
				scrollByDelta(distanceX);
			} else if (absY >= absX * 5) {
				activity.unusedCount = 3;
				// Bars widen only while klineBarWidth is below a sixth of klineWidth and narrow only
				// while it exceeds 1. The bar and visible counts are recomputed before redrawing.
				if (distanceY > 0 && activity.klineBarWidth < activity.klineWidth / 6) {
					StockPageActivity.widenKlineBar(activity);
					StockPageActivity.measureKlineArea(activity);
					activity.updateKlineView();
				} else if (distanceY < 0 && activity.klineBarWidth > 1) {
					StockPageActivity.narrowKlineBar(activity);
					StockPageActivity.measureKlineArea(activity);
					activity.updateKlineView();
				}
			}
		}
		// The scroll is always reported as handled, whatever branch ran.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof KLineView) {
			// The last touched chart is kept so updateCrosshair reads bar indexes and pixels from
			// it.
			kLineView = (KLineView) v;
		}
		if (2 == activity.unusedCount) {
			if (MotionEvent.ACTION_MOVE == event.getAction()) {
				updateCrosshair(event);
			}
		}
		// Every event, crosshair move or not, reaches the gesture detector, which drives onDown,
		// onScroll and onSingleTapUp above.
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}

	private void updateCrosshair(MotionEvent event) {
		// Runs only with visible bars and no load in progress. Maps the touch x to a column on
		// kLineView and then to an index into visibleKline. When visibleKline is longer than
		// barCount the difference is added: 120 visible, barCount 100, column 30 gives index 50.
		// When it is shorter, a column past the end is clamped to the last bar and flagged as
		// edge.
		if (activity.visibleKline.size() > 0 && !activity.dataLoaded) {
			float x = event.getX();
			int i = kLineView.indexAt((int) x);
			int j = i;

			int offSet = activity.visibleKline.size() - activity.barCount;
			boolean edge = false;

			if (offSet < 0) {
				if (i > activity.visibleKline.size() - 1) {
					edge = true;
					i = activity.visibleKline.size() - 1;
				}
			} else {
				i = offSet + j;
			}

			activity.touchedKLineView.separatorX = kLineView.xAt(i);
			activity.touchedKLineView.quote = (ListItem) activity.visibleKline.get(i);

			// Main-indicator values are copied to the crosshair only for the four listed main
			// indicators.
			if (activity.mainTechKeys[activity.mainTechIndex].equals(IndicatorNames.MAIN_TECH_2) ||
					activity.mainTechKeys[activity.mainTechIndex].equals(IndicatorNames.MAIN_TECH_1) ||
					activity.mainTechKeys[activity.mainTechIndex].equals(IndicatorNames.MAIN_TECH_3) ||
					activity.mainTechKeys[activity.mainTechIndex].equals(IndicatorNames.MAIN_TECH_4) ) {
				activity.touchedKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.touchedKLineView.mainPoints = kLineView.valueAt(i);
			}

			// Sub-indicator labels are copied only for the sub indicators listed here; any other
			// leaves the crosshair's previous sub values in place.
			if (StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_1) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_2) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_3) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_4) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_5) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_6) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_7) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_8) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_9) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_11) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_12) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_13) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_14) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_17) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_16) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_15) ||

					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_18) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_19) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_20) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_21) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_22) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_10) ||
					StockPageActivity.techNames[activity.techIndex].equals(IndicatorNames.SUB_TECH_23) ) {
				activity.touchedKLineView.subIndicator = StockPageActivity.techNames[activity.techIndex];
				activity.touchedKLineView.subPoints = kLineView.labelAt(i);
			}

			// The previous bar's height becomes baseClose; the first bar has no predecessor and
			// gets -1.
			if (i <= 0) {
				activity.touchedKLineView.baseClose = -1;
			} else {
				activity.touchedKLineView.baseClose = ((ListItem) activity.visibleKline.get(i - 1)).height;
			}

			// At the edge the pixel comes from the clamped index; otherwise it comes from the raw
			// column j.
			int xFactor = 0;
			if (edge) {
				xFactor = kLineView.pixelAt(i);
			} else {
				xFactor = kLineView.pixelAt(j);
			}

			// Past the middle of the chart the readout is left-aligned, e.g. x 400 on a klineWidth
			// of 600.
			boolean rightHalf = xFactor > (activity.klineWidth / 2);
			activity.touchedKLineView.pixelX = xFactor;
			activity.touchedKLineView.leftAligned = rightHalf;

			// The readout is disabled only when techIndex is 0.
			if (activity.techIndex == 0) {
				activity.touchedKLineView.enabled = false;
			} else {
				activity.touchedKLineView.enabled = true;
			}
			if (activity.touchedKLineView.getVisibility() != View.VISIBLE) {
				activity.touchedKLineView.setVisibility(View.VISIBLE);
			}

			activity.touchedKLineView.priceFormatKey = ((SectorMember) activity.stockList.get(activity.currentIndex))
					.getType();
			activity.touchedKLineView.invalidate();
		}
	}
}
