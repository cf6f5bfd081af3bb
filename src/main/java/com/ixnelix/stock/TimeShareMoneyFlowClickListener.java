/*
 * Shows the money-flow view among the stock page's time-share tabs. It logs the click, selects tab
 * 5 with moneyInflowView, and starts a StockDataTask with "moneyInFlow" and the current symbol.
 */
package com.ixnelix.stock;

import android.view.View;

final class TimeShareMoneyFlowClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	TimeShareMoneyFlowClickListener(final StockPageActivity activity){
		owner = activity;
	}
	
	/**
	 * 分时-资金流入
	 */
	public final void onClick(final View v){
	    com.ixnelix.stock.stat.AnalyticsUtil.trackEvent2("个股页", "分时", "资金");
		StockPageActivity.switchMinTab(owner, 5, new View[]{owner.moneyInflowView});
		new StockDataTask(owner, "moneyInFlow", owner.stockSymbol).execute();
	}
}
