/*
 * Fetches one kind of market data for a stock on a background thread, then stores it into
 * StockPageActivity's shared fields and redraws on the UI thread. The type string given to the
 * constructor selects the request and the branch in onPostExecute. For K-line periods the request
 * carries a two-byte rights-adjustment mark and a bar count. onPreExecute swaps the refresh icon
 * for spinners, and onPostExecute restores it on both success and failure. K-line bars are applied
 * only if the stock captured at construction is still activity.stockSymbol.
 */
package com.ixnelix.stock;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.common.view.model.MinViewData;
import com.zenlato.model.SectorMember;
import com.zenlato.model.quote.MoneyFlowRecord;
import com.zenlato.net.StockGroupModel;
import com.zenlato.net.StockProtocol;
import com.zenlato.i.ConfigRecord;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class KlineDataTask extends AsyncTask {
	final private StockPageActivity activity;

	public KlineDataTask(StockPageActivity activity, String klineType, String loadedStock) {
		super();
		this.activity = activity;
		this.klineType = klineType;
		stock = loadedStock;
	}

	/**
	 * On success, any type that is not min, detail, divided, bigExchange, moneyInFlow or queue is
	 * handled as K-line data. On failure, an unknown type only clears the quote.
	 */
	private String klineType = null;
	/**
	 * The symbol captured at creation is compared with activity.stockSymbol after the fetch, to
	 * detect that another stock is now shown.
	 */
	private String stock = null;

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String,String> symlnk=new HashMap<String,String>();
		// The name map pairs the current symbol with the type of the stock list entry at
		// currentIndex, read when the task runs.
		symlnk.put(activity.stockSymbol, ((SectorMember)activity.stockList.get(activity.currentIndex)).getType());
		new StringBuilder().append("symbol=").append(activity.stockSymbol);
		Object data;
		// Without an end time, the request ends at today's date formatted by Formats.dateFormat.
		// That value is kept on the activity for later requests.
		if (activity.lastKlineTime == null){
			activity.lastKlineTime = Formats.dateFormat.format(new Date());
		}
		byte[] mark = null;
		// Day, week and month bars choose between nn and fq by rightsAdjustment, where 0 selects
		// nn; 5, 30 and 60 minute bars use nm; every other type sends a null mark.
		if ("dk".equals(klineType) || "wk".equals(klineType) || "mk".equals(klineType)) {
			if (activity.rightsAdjustment == 0) {
				mark = new byte[]{'n','n'};	//日、周、月线不复权
			} else {
				mark = new byte[]{'f','q'};	//日、周、月线前复权
			}
		}
		else if ("05".equals(klineType) || "30".equals(klineType) || "60".equals(klineType)) {
			mark = new byte[]{'n','m'};	//5/30/60分钟线是不复权的
		}
		// The request asks for visibleCount + defaultSpan bars ending at lastKlineTime, for
		// example 60 + 20 = 80 bars.
		data = StockProtocol
				.fetchTypedDataWithKline(
						activity,
						activity.stockSymbol,
						klineType,
						symlnk,
						mark,
						activity.lastKlineTime,
						activity.visibleCount + activity.defaultSpan);
		new StringBuilder().append("socket读数：endDate=").append(activity.lastKlineTime).append(",number=").append(activity.visibleCount);
		return data;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		Map<String, Object> map = (Map<String, Object>) result;
		// A null result clears the quote and the data of the requested type, then redraws the
		// matching list or view empty.
		if (map == null) {
			activity.quote = null;
			StockPageActivity.showQuote(activity);
			if ("min".equals(klineType)) {
				activity.minView.setData(null);
				activity.minView.postInvalidate();
				activity.requestAdverts();
			} else if ("detail".equals(klineType)) {
				activity.detailRecords = null;
				StockPageActivity.showDetailList(activity);
			}else if ("divided".equals(klineType)) {
				activity.dividedRecords = null;
				StockPageActivity.updateDividedPriceList(activity, 0);
			}else if ("bigExchange".equals(klineType)) {
				activity.bigExchangeRecords = null;
				StockPageActivity.showBigExchangeList(activity);
			}else if ("moneyInFlow".equals(klineType)) {
				activity.moneyFlow = null;
				StockPageActivity.showMoneyFlow(activity);
			}else if ("queue".equals(klineType)) {
				activity.orderBook = null;
				StockPageActivity.showOrderBook(activity);
			} else if ("dk".equals(klineType)) {
				// Each K-line view loses its bars but still gets the current sub and main
				// indicators and the stock type before it redraws.
				activity.dayKLineView.setKlines((List) null);
				activity.dayKLineView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.dayKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.dayKLineView.type = ((SectorMember)activity.stockList.get(activity.currentIndex)).getType();
				activity.dayKLineView.postInvalidate();
			} else if ("wk".equals(klineType)) {
				activity.weekKLineView.setKlines((List) null);
				activity.weekKLineView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.weekKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.weekKLineView.type = ((SectorMember)activity.stockList.get(activity.currentIndex)).getType();
				activity.weekKLineView.postInvalidate();
			} else if ("mk".equals(klineType)) {
				activity.monthKLineView.setKlines((List) null);
				activity.monthKLineView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.monthKLineView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.monthKLineView.type = ((SectorMember)activity.stockList.get(activity.currentIndex)).getType();
				activity.monthKLineView.postInvalidate();
			} else if ("05".equals(klineType)) {
				activity.kline5MinView.setKlines((List) null);
				activity.kline5MinView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.kline5MinView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.kline5MinView.type = ((SectorMember)activity.stockList.get(activity.currentIndex)).getType();
				activity.kline5MinView.postInvalidate();
			} else if ("30".equals(klineType)) {
				activity.kline30MinView.setKlines((List) null);
				activity.kline30MinView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.kline30MinView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.kline30MinView.type = ((SectorMember)activity.stockList.get(activity.currentIndex)).getType();
				activity.kline30MinView.postInvalidate();
			} else if ("60".equals(klineType)) {
				activity.kline60MinView.setKlines((List) null);
				activity.kline60MinView.setSubIndicator(StockPageActivity.techNames[activity.techIndex]);
				activity.kline60MinView.mainIndicator = activity.mainTechKeys[activity.mainTechIndex];
				activity.kline60MinView.type = ((SectorMember)activity.stockList.get(activity.currentIndex)).getType();
				activity.kline60MinView.postInvalidate();
			}
			// The timeout toast shows only while activity.loaded is false; setting the flag keeps
			// later failures from repeating it.
			if (!activity.loaded) {
				activity.loaded = true;
				ToastUtil
						.showShort(
								activity,
								"网络连接超时，请检查网络连接！");
			}
		} else {
			// Stays false for every type except K-line data whose stock is no longer the one
			// shown; it then also blocks the quote update below.
			boolean staleKline = false;
			if ("min".equals(klineType)) {
				MinViewData minData = (MinViewData) map
						.get("minData");
				activity.minView.setData(minData);
				activity.minView.stockName=((SectorMember)activity.stockList.get(activity.currentIndex)).getType();
				activity.minView.postInvalidate();
				activity.requestAdverts();
			} else if ("detail".equals(klineType)) {
				activity.detailRecords = (List) map
						.get("ExchangeDetail");
				StockPageActivity.showDetailList(activity);
			} else if ("divided".equals(klineType)) {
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
					// The quote's alias is parsed as a double for the list; Double.parseDouble
					// throws if it is not numeric.
					StockPageActivity.updateDividedPriceList(activity, Double.parseDouble(quote.getAlias()));
				}
			} else if ("bigExchange".equals(klineType)) {
				activity.bigExchangeRecords = (List) map
						.get("BigExchange");
				StockPageActivity.showBigExchangeList(activity);
			}else if ("moneyInFlow".equals(klineType)) {
				 activity.moneyFlow = (MoneyFlowRecord) map
						.get("MoneyInflow");
				 StockPageActivity.showMoneyFlow(activity);
			}else if ("queue".equals(klineType)) {
				activity.orderBook = (ConfigRecord) map.get("queue");
				StockPageActivity.showOrderBook(activity);
				//将盘口数据更新报价与盘口信息区域
				activity.quote = activity.orderBook;
				StockPageActivity.showQuote(activity);
			} else {
				List data = (List) map.get("klineData");
				new StringBuilder("&&&&&&&&&&&&&&&&&   kline datas size = ").append(data == null ? 0 : data.size());
				// A missing or empty batch only marks K-line loading as finished and leaves the
				// existing bars untouched.
				if (data == null || data.isEmpty()) {
					StockPageActivity.markKlineLoaded(activity);
				} else {
					// klineCount is taken from this batch only when klineData exists and is still
					// empty.
					if(activity.klineData != null && activity.klineData.isEmpty()){
						activity.klineCount = data.size();
					}
					// 返回的K线数量与请求的数量不一致
					if(data.size() != activity.visibleCount + activity.defaultSpan) {
						new StringBuilder().append("加载的数据实际长度=").append(data.size()).append(",  希望的长度 =").append(activity.visibleCount).append(activity.defaultSpan);
						StockGroupModel.reload();
					}
					// If another stock was selected while the request ran, the bars are discarded
					// and klineType and quote stay as they were.
					staleKline = !stock.equals(activity.stockSymbol);
					if (!staleKline) {
						activity.operateKlineList(2, -1, data);
						activity.klineType = klineType;
						activity.quote = (ConfigRecord) map.get("qtData");
					}
					// Redraws only when the data belongs to the shown stock. In view mode 2 the
					// day, week and month tabs go through callRefreshKline; every other case calls
					// updateKlineView.
					if (stock.equals(activity.stockSymbol)) {
						if (activity.viewMode==2 && activity.klineTabIndex==0) {
							StockPageActivity.callRefreshKline(activity, activity.stockSymbol, "dk");
						} else if (activity.viewMode==2 && activity.klineTabIndex==1) {
							StockPageActivity.callRefreshKline(activity, activity.stockSymbol, "wk");
						} else if (activity.viewMode==2 && activity.klineTabIndex==2) {
							StockPageActivity.callRefreshKline(activity, activity.stockSymbol, "mk");
						} else {
							activity.updateKlineView();
						}
					}
				}
			}

			// For every type but "queue", and K-line data of a stock no longer shown, the quote is
			// replaced from qtData and showQuote runs, including the types handled above. "queue"
			// has already published its order book as the quote.
			if(!"queue".equals(klineType) && !staleKline) {
				activity.quote = (ConfigRecord) map.get("qtData");
				StockPageActivity.showQuote(activity);
			}
		}
		
		// These resets run after both the failure and success paths, undoing onPreExecute.
		activity.setProgressBarIndeterminateVisibility(false);
		activity.progressBar2.setVisibility(View.GONE);
		activity.refreshIcon2.setVisibility(View.VISIBLE);
		super.onPostExecute(result);
	}
	
	@Override
	protected final void onPreExecute() {
		// The icon hides and both progress indicators show before the fetch; onPostExecute
		// reverses each step.
		activity.refreshIcon2.setVisibility(View.GONE);
		activity.setProgressBarIndeterminateVisibility(true);
        activity.progressBar2.setIndeterminate(true);
        activity.progressBar2.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
}
