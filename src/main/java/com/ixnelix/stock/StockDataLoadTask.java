/*
 * Loads a page of historical K-line bars for one stock in the background and merges it into the
 * activity's chart data. onPreExecute sets dataLoaded and raises the pending-task count and
 * spinners. doInBackground rebuilds the period string from the boxed bytes and fetches bars.
 * onPostExecute or onCancelled then lowers the count, hides the spinners once it reaches zero and
 * clears dataLoaded. Day, week and month fetches end at lastKlineTime; other periods fetch the
 * latest bars after StockGroupModel.reload().
 */
package com.ixnelix.stock;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.model.SectorMember;
import com.zenlato.net.StockGroupModel;
import com.zenlato.net.StockProtocol;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ToastUtil;

import java.util.Date;
import java.util.List;

/**
 * 请求加载股票历史K线的异步任务
 */
 final class StockDataLoadTask extends AsyncTask {
	final StockPageActivity activity;

	/**
	 * 股票代码，用于重新检查请求加载的股票是否是当前展示的股票
	 */
	private String stockCode;

	/**
	 * 请求加载的历史K线的类型
	 */
	String period = null;

	public StockDataLoadTask(StockPageActivity activity, String stockCode) {
		super();
		this.activity = activity;
		this.stockCode = stockCode;
	}

	/**
	 * 在后台线程中加载股票历史K线数据，分钟K线先重新连接Socket
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// params must itself be a Byte[] at runtime, meaning the whole varargs array, or this cast
		// throws.
		Byte[] B = (Byte[]) params;
		byte[] b = new byte[B.length];
		for (int i = 0; i < B.length; i++) {
			b[i] = B[i].byteValue();
		}
		period = new String(b);

		// With no end date yet, today's date in Formats.dateFormat is used.
		if (activity.lastKlineTime == null) {
			activity.lastKlineTime = Formats.dateFormat.format(new Date());
		}

		List kline = null;

		// Only dk, wk and mk fetch up to lastKlineTime; rightsAdjustment 0 selects one fixed
		// adjustment code and any other value the other.
		if ("dk".equals(period) || "wk".equals(period) || "mk".equals(period)) {
			new StringBuilder("endDate=").append(activity.lastKlineTime);
			if (activity.rightsAdjustment == 0) {// 不复权
				kline = StockProtocol.fetchKlineListUntil(activity,activity.stockSymbol, b, new byte[]{110, 110}, activity.lastKlineTime,activity.visibleCount+activity.defaultSpan);
			} else {
				kline = StockProtocol.fetchKlineListUntil(activity,activity.stockSymbol, b, new byte[]{102, 113},activity.lastKlineTime,activity.visibleCount+activity.defaultSpan);
			}
		} else { // 分钟K线
			// Minute periods reload the stock group model, then fetch the latest visibleCount +
			// defaultSpan bars.
			StockGroupModel.reload();
			kline = StockProtocol.fetchKlineList(activity,activity.stockSymbol, b, new byte[]{110, 109}, activity.visibleCount+activity.defaultSpan);
		}
		new StringBuilder("socket读数：endDate=").append(activity.lastKlineTime).append(",number=").append(
						activity.visibleCount);
		return kline;
	}

	@Override
	protected void onCancelled() {
		// Cancellation does the same bookkeeping as completion, so the pending count and
		// dataLoaded don't stay raised.
		activity.decrementTasks();
		if(activity.pendingTasks == 0) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.progressBar2.setVisibility(View.GONE);
			activity.refreshIcon2.setVisibility(View.VISIBLE);
		}
		activity.dataLoaded = false;
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		List kline = (List) result;
		// A null result clears the chart for the requested period and resets its indicators and
		// price type; a period outside the six codes leaves every chart untouched.
		if (kline == null) {
			if ("dk".equals(period)) {
				activity.dayKLineView.setKlines((List) null);
				activity.dayKLineView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.dayKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.dayKLineView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
				activity.dayKLineView.postInvalidate();
			} else if ("wk".equals(period)) {
				activity.weekKLineView.setKlines((List) null);
				activity.weekKLineView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.weekKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.weekKLineView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
				activity.weekKLineView.postInvalidate();
			} else if ("mk".equals(period)) {
				activity.monthKLineView.setKlines((List) null);
				activity.monthKLineView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.monthKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.monthKLineView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
				activity.monthKLineView.postInvalidate();
			} else if ("05".equals(period)) {
				activity.kline5MinView.setKlines((List) null);
				activity.kline5MinView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.kline5MinView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.kline5MinView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
				activity.kline5MinView.postInvalidate();
			} else if ("30".equals(period)) {
				activity.kline30MinView.setKlines((List) null);
				activity.kline30MinView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.kline30MinView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.kline30MinView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
				activity.kline30MinView.postInvalidate();
			} else if ("60".equals(period)) {
				activity.kline60MinView.setKlines((List) null);
				activity.kline60MinView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.kline60MinView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.kline60MinView.type = ((SectorMember) activity.stockList.get(activity.currentIndex)).getType();
				activity.kline60MinView.postInvalidate();
			}
			// The timeout toast appears only while loaded is false and then sets it, so later
			// failures show no toast.
			if (!activity.loaded) {
				activity.loaded = true;
				ToastUtil.showShort(activity, "网络连接超时，请检查网络连接！");
			}
		} else {
			// On empty klineData, klineCount is the fetched size. Otherwise operateKlineList runs
			// first and klineCount grows by the bars the merge adds before the old first one (none
			// when a minute period's latest block comes again).
			int loadedBefore = activity.klineData.size();
			if (activity.klineData != null && activity.klineData.isEmpty()) {
				activity.klineCount = kline.size();
			} else {
				activity.operateKlineList(3, 0, null);
			}

			// A page whose size differs from visibleCount + defaultSpan reloads the stock group
			// model, but it is still merged.
			if (kline.size() != activity.visibleCount+activity.defaultSpan) {
				new StringBuilder("加载的数据实际长度=").append(kline.size()).append(
						",  希望的长度 =").append(activity.visibleCount+activity.defaultSpan);
				StockGroupModel.reload();
			}

			activity.operateKlineList(2, -1, kline);
			if (loadedBefore > 0) activity.klineCount += activity.klineData.size() - loadedBefore;
			// Storing this task's period lets later history loads from scrolling request the same
			// period.
			activity.klineType = period;
			activity.updateKlineView();
			// Only if the shown stock is still the one requested, viewMode is 2 and klineTabIndex
			// is 0, 1 or 2, the day, week or month chart refresh is called.
			if (stockCode.equals(activity.stockSymbol)) {
				if (activity.viewMode == 2 && activity.klineTabIndex == 0)
					StockPageActivity.callRefreshKline(activity, activity.stockSymbol, "dk");
				else if (activity.viewMode == 2 && activity.klineTabIndex == 1)
					StockPageActivity.callRefreshKline(activity, activity.stockSymbol, "wk");
				else if (activity.viewMode == 2 && activity.klineTabIndex == 2)
					StockPageActivity.callRefreshKline(activity, activity.stockSymbol, "mk");
			}
		}

		activity.decrementTasks();
		if(activity.pendingTasks == 0) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.progressBar2.setVisibility(View.GONE);
			activity.refreshIcon2.setVisibility(View.VISIBLE);
		}
		activity.dataLoaded = false;
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// dataLoaded stays true until onPostExecute or onCancelled, which blocks the crosshair and
		// further history loads in KLineGestureListener.
		activity.dataLoaded = true;
		activity.incrementTasks();
		activity.refreshIcon2.setVisibility(View.GONE);
		activity.setProgressBarIndeterminateVisibility(true);
		activity.progressBar2.setIndeterminate(true);
		activity.progressBar2.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
