/*
 * Loads the next page of a ranked stock list in the background and appends it to the catalog
 * page's list. onPreExecute marks the activity as loading and shows the progress bar and footer.
 * doInBackground then fetches the rows from offset to offset+pageSize. onPostExecute, back on the
 * UI thread, turns each record into a row map, appends the rows to activity.items and restores the
 * header controls. The task reads and writes the activity's fields directly, so it shares the
 * paging state (offset, allLoaded, firstLoadedIndex) and the three comma-joined buffers with the
 * activity and with the other list tasks.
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

final class AppendPageTask extends AsyncTask {
	/**
	 * Filled by doInBackground and read by onPostExecute; it stays null when symbolListType
	 * matches neither branch, and onPostExecute then takes the failure path.
	 */
	List results = null;
	final CatalogPageActivity activity;
	
	private AppendPageTask(CatalogPageActivity act) {
		super();
		this.activity = act;
	}
	
	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	AppendPageTask(CatalogPageActivity act, byte unused) {
		this(act);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The two fetches differ only in the fourth argument: stockType for list type 82,
		// plateSymbol for list type 80. For example, offset 20 and pageSize 20 request rows 20 to
		// 40, both narrowed to short.
		if(activity.symbolListType == 82){
			results = StockProtocol.fetchRankRecords(activity,new byte[0],new byte[0],activity.market,activity.stockType,activity.defaultMarket,(short)activity.offset,(short)(activity.offset+activity.pageSize),activity.defaultType);
		}else if(activity.symbolListType == 80){
			results = StockProtocol.fetchRankRecords(activity,new byte[0],new byte[0],activity.market,activity.plateSymbol,activity.defaultMarket,(short)activity.offset,(short)(activity.offset+activity.pageSize),activity.defaultType);
		}
    	return null;
    }
	

    @Override
    protected final void onPostExecute(Object result) {
    	Void res = (Void) result;
    	// On failure the toast is shown only once per activity, because the loaded flag is set the
    	// first time.
    	if (results == null){
        	if(!activity.loaded){
        		activity.loaded = true;
        		ToastUtil.showShort(activity, "");
        	}
        }else{
        	int len = this.results.size();
    		// A page shorter than pageSize means there are no more rows, so allLoaded stops
    		// further appends; for example, 7 records with pageSize 20.
    		if(len < (activity.pageSize)){
    			activity.allLoaded = true;
    		}
        	if(len > 0){
    			// Offset advances by the full pageSize even when fewer rows came back or some are
    			// skipped below.
    			activity.offset += (activity.pageSize);
    			DetailRecord item = null;
    			StockInfo sinfo = null;
    			String symbol = null;
    			List newItems = new ArrayList();
    			
    			for(int i=0;i<len;i++){
    				item = (DetailRecord)results.get(i);
    				Map dataRow = new HashMap();
    				symbol = item.getTitle();
    				// Records are skipped when there is no database helper or the symbol is not 8
    				// characters long; skipped records take no rank number and add nothing to the
    				// buffers.
    				if(activity.dbHelper == null || symbol.length() != 8){
        				continue;
        			}
    				sinfo = activity.dbHelper.getStockInfo(item.getTitle());
    				
    	    		dataRow.put("symbol", symbol);
    	            dataRow.put("stockName",sinfo.getName());
    	            dataRow.put("stockType",sinfo.getType());
    	            // The code is the symbol without its first 2 characters, so an 8-character
    	            // symbol gives a 6-character code.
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
	    	        dataRow.put("priceEarningRatio",item.getFormat());
	    	        // The pre-increment makes ranks 1-based and continuous across pages: after a
	    	        // first page of 20 rows, the next row gets rank 21.
	    	        dataRow.put("rankIndex", ++(activity.firstLoadedIndex)+"");
	    	            
	    	        newItems.add(dataRow);
					// Each of the three buffers gets one leading comma per row, so they stay
					// parallel; StockItemClickListener2 drops the first comma.
					activity.httpBuffer.append(",").append(symbol);
	    			activity.dataBuffer.append(",").append(sinfo.getName());
	    			activity.pendingBuffer.append(",").append(sinfo.getType());
    			}
    			// The adapter is notified only when at least one row was added.
    			if(!newItems.isEmpty() ){
    				activity.items.addAll(newItems);
    				((SimpleAdapter)activity.listAdapter).notifyDataSetChanged();
    			}
        	}
    			
        }
    	// Restores the controls on every path, failure included, and clears loading so the next
    	// page can start.
    	super.onPostExecute(res);
    	activity.setProgressBarIndeterminateVisibility(false); 
        activity.progressBar.setVisibility(View.GONE);
    	activity.refreshIcon.setVisibility(View.VISIBLE);
    	activity.footerView.setVisibility(View.INVISIBLE);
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
    	activity.footerView.setVisibility(View.VISIBLE);
    }
    

}
