/*
 * Fetches again the rows currently on screen and updates them in place. Like AppendPageTask, it
 * shows progress in onPreExecute, fetches in doInBackground and builds row maps in onPostExecute.
 * It differs in that it queries firstVisible to firstVisible+visibleCount and replaces matching
 * rows rather than appending. Offset, allLoaded, the rank counter and the three buffers are left
 * unchanged, and the footer is never touched.
 */
package com.ixnelix.stock;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import com.zenlato.model.StockInfo;
import com.zenlato.i.DetailRecord;
import com.zenlato.net.StockProtocol;
import com.zenlato.ui.AmountFormat;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RefreshPageTask extends AsyncTask {
	final CatalogPageActivity activity;
	
	/**
	 * Stays null when neither list type matched, which onPostExecute handles as a failure.
	 */
	List results = null;
	
	private RefreshPageTask(CatalogPageActivity act){
		super();
		this.activity = act;
	}
	
	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	RefreshPageTask(CatalogPageActivity act, byte unused) {
		this(act);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		if(activity.symbolListType == 82){
			// The window covers the visible rows; for example, firstVisible 15 and visibleCount 10
			// request rows 15 to 25.
			results = StockProtocol.fetchRankRecords(activity,new byte[0],new byte[0],activity.market,activity.stockType,activity.defaultMarket,(short)activity.firstVisible,(short)(activity.firstVisible+activity.visibleCount),activity.defaultType);
		}else if(activity.symbolListType == 80){
			results = StockProtocol.fetchRankRecords(activity,new byte[0],new byte[0],activity.market,activity.plateSymbol,activity.defaultMarket,(short)activity.firstVisible,(short)(activity.firstVisible+activity.visibleCount),activity.defaultType);
		}
    	return null;
    }
	
	@Override
	protected final void onPostExecute(Object result) {
    	Void res = (Void) result;
    	
    	// On failure the toast is shown only once per activity, guarded by the loaded flag.
    	if (results == null){
        	if(!activity.loaded){
        		activity.loaded = true;
        		ToastUtil.showShort(activity, "");
        	}
        }else{
        	int len = this.results.size();
        	if(len > 0){
        		DetailRecord item = null;
    			StockInfo sinfo = null;
    			String symbol = null;
    			List newItems = new ArrayList();
    			
    			for(int i=0;i<len;i++){
    				item = (DetailRecord)results.get(i);
    				Map dataRow = new HashMap();
    				symbol = item.getTitle();
    				// Same filter as AppendPageTask: records with a symbol that is not 8
    				// characters long, or any record when there is no database helper, are simply
    				// not refreshed.
    				if(activity.dbHelper == null || symbol.length() != 8){
        				continue;
        			}
    				sinfo = activity.dbHelper.getStockInfo(item.getTitle());
    				
    	    		dataRow.put("symbol", symbol);
    	            dataRow.put("stockName",sinfo.getName());
    	            dataRow.put("stockType",sinfo.getType());
    	            dataRow.put("stockCode",symbol.substring(2));
    	            dataRow.put("lastPrice",item.getHeading());
	            
	    	        dataRow.put("changeRatio",item.getPrice()+"%");
	    	        dataRow.put("changeValue",item.getSize());
	    	        dataRow.put("volumn",AmountFormat.formatAmount(item.getIsbn()));
	    	        dataRow.put("turnover",AmountFormat.formatAmountAlt(item.getLanguage()));
	    	        dataRow.put("preClose",item.getSubtitle());
	    	        dataRow.put("todayOpen",item.getAuthor());
	    	        dataRow.put("tadayHigh",item.getPublisher());
	    	        dataRow.put("todayLow",item.getEdition());
	    	        dataRow.put("swing",item.getRating()+"%");
	    	        dataRow.put("changeHandRatio",item.getPages()+"%");
	    	        // No rankIndex is set here; it is copied below from the row being replaced.
	    	        dataRow.put("priceEarningRatio",item.getFormat());
	    	            
	    	        newItems.add(dataRow);
    			}
    			if(!newItems.isEmpty() ){
    				List items = activity.items;
    				Map item2,item3;
    				String symbol2;
    				Object symbol3;
    				// replace the shown rows with the refreshed ones, keeping their rank
    				for(int i=0;i<newItems.size();i++){
    					item2 = (Map)newItems.get(i);
    					symbol2 = (String)item2.get("symbol");
    					for(int j=0;j<items.size();j++){
    						item3 = (Map)items.get(j);
    						symbol3 = item3.get("symbol");
    						if(symbol2.equals(symbol3)){
    							item2.put("rankIndex", item3.get("rankIndex"));
    							items.remove(j);
    							items.add(j,item2);
    							break;
    						}
    					}
    				}
    				((SimpleAdapter)activity.listAdapter).notifyDataSetChanged();
    			}
        	}
    		
    	}
    	
    	// Restores the controls on every path and clears loading; unlike AppendPageTask, it leaves
    	// the footer as it is.
    	super.onPostExecute(res);
    	activity.setProgressBarIndeterminateVisibility(false); 
    	activity.progressBar.setVisibility(View.GONE);
    	activity.refreshIcon.setVisibility(View.VISIBLE);
    	activity.loading = false;
    	
    }
	@Override
	protected final void onPreExecute() {  
    	super.onPreExecute();
    	activity.loading = true;
    	activity.refreshIcon.setVisibility(View.GONE);
    	activity.setProgressBarIndeterminateVisibility(true); 
        activity.progressBar.setIndeterminate(true);
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
