/*
 * Opens the stock page for a tapped guess record, passing the record's symbol, name and type as
 * intent extras, along with the source marker char '4'.
 */
package com.ixnelix.stock.data.social;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnelix.stock.StockPageActivity;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.ixnelix.stock.stat.AnalyticsUtil;

import java.util.Map;

final class GuessRecordItemClickListener implements AdapterView.OnItemClickListener{
	
	final GuessRecordPage page;
	
	GuessRecordItemClickListener(GuessRecordPage page){
		this.page = page;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int which,
			long id) {
		AnalyticsUtil.trackEvent2("用户个人主页", "进入个股页", "进入个股页");
		Map item;
		// with the header shown, list positions are shifted by one
		if((page.viewMode==1) && !(((UserPersonalHomePageActivity)page.activity).tracePromptShown)){
			item = (Map)page.displayedItems.get(which-1);
		}else{
			item = (Map)page.displayedItems.get(which);
		}
		Intent intent = new Intent(page.activity, StockPageActivity.class);
		intent.putExtra("com.ixnelix.stock.source", '4');
		intent.putExtra("com.ixnelix.stock.symbol", (String)item.get("stockSymbol"));
		intent.putExtra("com.ixnelix.stock.stockName", (String)item.get("stockName"));
		intent.putExtra("com.ixnelix.stock.stockType", (String)item.get("stockType"));
		page.activity.startActivity(intent);
		
	}

}
