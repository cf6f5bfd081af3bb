/*
 * Refreshes the holdings panel with live quotes. onPreExecute marks the panel busy, doInBackground
 * fetches quote records on a worker thread, and onPostExecute on the UI thread prices each
 * PositionRecord, rebuilds the panel totals and row maps, and clears the busy flag. The task reads
 * and writes HoldingsListData fields directly, so panel.holdings, symbolsBuffer and the returned
 * quote list must line up entry for entry. onCancelled also clears the busy flag, so a cancelled
 * refresh does not leave the panel busy.
 */
package com.ixnelix.stock.data.social;

import android.os.AsyncTask;
import android.view.View;

import com.zenlato.i.ConfigRecord;
import com.zenlato.model.PositionRecord;
import com.zenlato.net.StockProtocol;
import com.zenlato.ui.ColorUtil;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ToastUtil;
import com.zenlato.ui.TrendColor;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PositionLoadTask extends AsyncTask {

	final HoldingsListData panel;

	public PositionLoadTask(HoldingsListData holdingsListData) {
		super();
		panel = holdingsListData;
	}

	protected final Object doInBackground(Object[] params) {
		// symbolsBuffer starts with a separator character that substring(1) removes. When nothing
		// has been appended, the request is skipped and the empty list skips the per-holding
		// pricing below.
		if (panel.symbolsBuffer != null && panel.symbolsBuffer.length() > 1) {
			return StockProtocol.fetchRawQuoteRecords(panel.activity, panel.symbolsBuffer
					.toString().substring(1));
		}
		return new ArrayList();
	}

	protected final void onCancelled() {
		panel.setBusy(false);
		super.onCancelled();
	}

	protected final void onPostExecute(Object result) {
		List data = (List) result;
		// A null result is treated as a network failure: only a toast is shown, rows and totals
		// keep their previous values, and busy is still cleared at the end.
		if (data == null)
			ToastUtil.showShort(panel.activity, "网络连接异常，请检查网络连接！");
		else {
			if (data != null) {
				// Totals are zeroed before accumulating, so repeated refreshes do not add onto the
				// previous run.
				panel.resetTotals();
				for (int i = 0; i < data.size(); i++) {
					// Quote i is paired with holding i, so the fetch order must match the order of
					// panel.holdings.
					PositionRecord h = (PositionRecord) panel.holdings.get(i);
					ConfigRecord rec = (ConfigRecord) data.get(i);
					String woder = rec.getUnit();
					double currentValue = Double.parseDouble(woder);
					// A zero from getUnit falls back to getWeight as the price used in the sums,
					// but the getUnit text is still what is stored as the latest price below.
					if (currentValue == 0) {
						currentValue = Double.parseDouble(rec.getWeight());
					}
					
					// Example: a price of 10.5 and 200 shares give a market value of 2100; with a
					// buy cost of 2000 the float profit is 100 and the rate is 100 / 2000 * 100 =
					// 5. Non-numeric text in any of these fields makes the parse throw.
					double d = currentValue * Integer.parseInt(h.getStockNumber());
					panel.totalMarketValue += d;

					double buyCost = Double.parseDouble(h.getBuyCost());
					double floatProfit = d - buyCost;
					panel.totalFloatProfit += floatProfit;
					panel.totalCostBasis += buyCost;

					double rate = (float) floatProfit / buyCost * 100.0;
					String floatProfitRatio = Formats.twoDecimalFormat
							.format(rate) + "%";

					h.setLatestPrice(woder);
					h.setCurrentMarketValue(Formats.twoDecimalFormat.format(d));
					h.setFloatProfitAndLoss(Formats.twoDecimalFormat.format(floatProfit));
					h.setProfitAndLossRatio(floatProfitRatio);
					h.setProfitColor(ColorUtil.parseColor(TrendColor.colorForChange(floatProfit)));
					
					h.setChangeAmount(rec.getOrbit());
					h.setChangeRate(rec.getPort() + "%");
					h.setChangeColor(ColorUtil.parseColor(rec.getHandle().getChangeColor()));
				}
			}
			
			// Each holding becomes a map keyed by field name, built from the updated
			// PositionRecord; zhangdiee and zhangdiefu carry the change amount and change rate.
			List newPanel = new ArrayList();
			if(!panel.holdings.isEmpty()) {
				for (int i = 0; i < panel.holdings.size(); i++) {
					Map item = new HashMap();
					PositionRecord h = (PositionRecord)panel.holdings.get(i);	
					item.put("stockCode", h.getStockCode());
					item.put("stockName", h.getStockName());
					item.put("stockNumber", h.getStockNumber());
					item.put("numberCanSell", h.getNumberCanSell());
					item.put("buyPrice", h.getBuyPrice());
					item.put("latestPrice", h.getLatestPrice());
					item.put("buyCost", h.getBuyCost());
					item.put("currentMarketValue", h.getCurrentMarketValue());
					item.put("floatProfitAndLoss", h.getFloatProfitAndLoss());
					item.put("profitAndLossRatio", h.getProfitAndLossRatio());
					item.put("zhangdiee", h.getChangeAmount());
					item.put("zhangdiefu", h.getChangeRate());
					newPanel.add(item);
				}
				
				// In mode 2, while the follow prompt has not been shown, the rows are only cached
				// and the visible list is left untouched; otherwise the visible list is replaced
				// and the adapter notified.
				if(panel.pageMode == 2){
					if(!((UserPersonalHomePageActivity)panel.activity).followPromptShown){
						panel.cachedItems.clear();
						panel.cachedItems.addAll(newPanel);
					}else{
						panel.displayedItems.clear();
						panel.displayedItems.addAll(newPanel);
						panel.listAdapter.notifyDataSetChanged();
					}
					
				}else{
					panel.displayedItems.clear();
					panel.displayedItems.addAll(newPanel);
					panel.listAdapter.notifyDataSetChanged();
				}
			}
			else{
				// With no holdings, the footer view is shown instead and neither list is changed.
				panel.footerView.setVisibility(View.VISIBLE);
			}
			panel.updateSummary();
		}

		panel.setBusy(false);
		super.onPostExecute(data);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		panel.setBusy(true);
	}

}
