/*
 * Fetches one type of stock data through StockProtocol.fetchTypedData on a background thread, then
 * stores it into StockPageActivity's fields and redraws the matching list or view. Each task
 * counts itself in the activity's pending total: onPreExecute increments it, and onPostExecute or
 * onCancelled decrements it. The spinners hide once that total reaches zero. For the qt and queue
 * types it also sets a loading state, which it clears only if the stock captured at construction
 * is still shown.
 */
package com.ixnelix.stock;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.common.view.model.MinViewData;
import com.zenlato.model.SectorMember;
import com.zenlato.model.quote.MoneyFlowRecord;
import com.zenlato.net.StockProtocol;
import com.zenlato.i.ConfigRecord;
import com.zenlato.ui.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StockDataTask extends AsyncTask {
	final private StockPageActivity activity;
	public StockDataTask(StockPageActivity activity, String stockType, String loadedStock) {
		super();
		this.activity = activity;
		this.stockType = stockType;
		stock = loadedStock;
	}

	private String stockType = null;
	/**
	 * Holds the first execute argument, if any; a non-null value lets a qt result also refresh the
	 * open chart.
	 */
	private String param = null;
	private String stock = null;

	/**
	 * Only qt and queue have a loading state; any other type does nothing here.
	 */
	private void setLoading(boolean flag) {
		if("qt".equals(stockType))
			StockPageActivity.callSetQuoteLoading(activity, flag);
		else if("queue".equals(stockType))
			activity.setQueueLoading(flag);
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		int len = params.length;
		if(len > 0) {
			param = (String)params[0];
		}
		Map<String,String> stocks = new HashMap<String,String>();
		// The name is read at currentIndex when the task runs, not when it was created.
		stocks.put(activity.stockSymbol, ((SectorMember)activity.stockList.get(activity.currentIndex)).getType());
		Object data;
		// The fetch uses the symbol captured at construction, while the name map above uses the
		// activity's current symbol.
		data = StockProtocol.fetchTypedData(activity, stock, stockType,
					stocks);
		new StringBuilder().append("symbol=").append(activity.stockSymbol);
		return data;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		Map<String,Object> map = (Map<String,Object>)result;
		// A null result clears the data of the requested type and redraws the matching list or
		// view empty.
		if (map == null) {
			if ("min".equals(stockType)) {
				activity.minView.setData(null);
				activity.minView.postInvalidate();
				activity.requestAdverts();
			} else if ("detail".equals(stockType)) {
				activity.detailRecords = null;
				StockPageActivity.showDetailList(activity);
			} else if ("divided".equals(stockType)) {
				activity.dividedRecords = null;
				StockPageActivity.updateDividedPriceList(activity, 0);
			} else if ("bigExchange".equals(stockType)) {
				activity.bigExchangeRecords = null;
				StockPageActivity.showBigExchangeList(activity);
			} else if ("moneyInFlow".equals(stockType)) {
				activity.moneyFlow = null;
				StockPageActivity.showMoneyFlow(activity);
			} else if ("queue".equals(stockType)) {
				activity.orderBook = null;
				StockPageActivity.showOrderBook(activity);
			} else if ("qt".equals(stockType)) {
				activity.quote = null;
				StockPageActivity.showQuote(activity);
			}
			// The timeout toast appears only while activity.loaded is false, so later failures
			// stay silent.
			if (!activity.loaded) {
				activity.loaded = true;
				ToastUtil
						.showShort(
								activity,
								"网络连接超时，请检查网络连接！");
			}
		} else {
			if ("min".equals(stockType)) {
				MinViewData minData = (MinViewData) map
						.get("minData");
				activity.minView.setData(minData);
				activity.minView.stockName=((SectorMember)activity.stockList.get(activity.currentIndex)).getType();
				activity.minView.postInvalidate();
				activity.requestAdverts();
			} else if ("detail".equals(stockType)) {
				activity.detailRecords = (List) map
						.get("ExchangeDetail");
				StockPageActivity.showDetailList(activity);
			} else if ("divided".equals(stockType)) {
				activity.dividedRecords = (List) map
						.get("DividedPrice");
				// A missing qtData is handled like a failed fetch; a non-numeric batch is ignored.
				ConfigRecord quote = (ConfigRecord) map.get("qtData");
				if (quote == null) {
					StockPageActivity.updateDividedPriceList(activity, 0);
				} else {
					// 该只股票的每手股数
					long handStocks = 0;
					try {
						handStocks = Long.parseLong(quote.getBatch());
					} catch (NumberFormatException e) {
					}
					StockPageActivity.updateDividedPriceList(activity, Double.parseDouble(quote.getAlias()));
				}
			} else if ("bigExchange".equals(stockType)) {
				activity.bigExchangeRecords = (List) map
						.get("BigExchange");
				StockPageActivity.showBigExchangeList(activity);
			}else  if ("moneyInFlow".equals(stockType)) {
				activity.moneyFlow = (MoneyFlowRecord) map
						.get("MoneyInflow");
				StockPageActivity.showMoneyFlow(activity);
			} else if ("queue".equals(stockType)) {
				activity.orderBook = (ConfigRecord) map.get("queue");
				StockPageActivity.showOrderBook(activity);
			} else if ("qt".equals(stockType)) {
				activity.quote = (ConfigRecord) map.get("qtData");
				// A quote for a stock that is no longer shown is stored, but it calls neither
				// showQuote nor a chart refresh.
				if (stock.equals(activity.stockSymbol)) {
					// With a param, the minute chart refreshes in view mode 1 with tab 0. In view
					// mode 2, tabs 0, 1 and 2 refresh the day, week or month K-line, before
					// showQuote.
					if (param != null && activity.viewMode==1 && activity.minTabIndex==0) {
						activity.refreshMinView();
					} else if (param != null && activity.viewMode==2 && activity.klineTabIndex==0) {
						StockPageActivity.callRefreshKline(activity, activity.stockSymbol, "dk");
					} else if (param != null && activity.viewMode==2 && activity.klineTabIndex==1) {
						StockPageActivity.callRefreshKline(activity, activity.stockSymbol, "wk");
					} else if (param != null && activity.viewMode==2 && activity.klineTabIndex==2) {
						StockPageActivity.callRefreshKline(activity, activity.stockSymbol, "mk");
					}
					StockPageActivity.showQuote(activity);
				}
			}
		}
		// 任务结束
		activity.decrementTasks();
		// The check follows the decrement, so the spinners hide only when the last running task
		// ends: three tasks count down 3, 2, 1, 0.
		if(activity.pendingTasks==0) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.progressBar2.setVisibility(View.GONE);
			activity.refreshIcon2.setVisibility(View.VISIBLE);
		}
		// The loading state is cleared only when this task's stock is still the one shown.
		if (stock.equals(activity.stockSymbol)) {
			setLoading(false);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected final void onCancelled() {
		//任务结束
		activity.decrementTasks();
		if(activity.pendingTasks==0) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.progressBar2.setVisibility(View.GONE);
			activity.refreshIcon2.setVisibility(View.VISIBLE);
		}
		if (stock.equals(activity.stockSymbol)) {
			setLoading(false);
		}
		super.onCancelled();
	}
	
	@Override
	protected final void onPreExecute() {
		// The loading state is set and the task counted before the spinners appear and the
		// background work starts.
		setLoading(true);
		//任务开始
		activity.incrementTasks();
		activity.refreshIcon2.setVisibility(View.GONE);
		activity.setProgressBarIndeterminateVisibility(true);
        activity.progressBar2.setIndeterminate(true);
        activity.progressBar2.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
