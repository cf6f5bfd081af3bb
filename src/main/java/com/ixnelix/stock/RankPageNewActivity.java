/*
 * Shows a server-ranked list of stocks, one page of 20 rows at a time, with a column whose meaning
 * and format depend on the header label passed in the launching Intent. onCreate reads the rank
 * settings, sets the column heading, adds a loading/no-data footer and asks for the first page.
 * loadPage sends a request with task id 1001. handleResult turns the JSON reply into row maps
 * through parseRankItems and appends them to rankItems, the list the adapter shows. Scrolling to
 * the bottom fetches the next page until lastPage is set. A row tap opens StockPageActivity with
 * the symbols, names and types gathered over all pages, and a long press adds the stock to
 * watchlist groups.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.action.WatchlistGroups;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.LayoutDialog;
import com.zenlato.model.StockInfo;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.AmountFormat;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ToastUtil;
import com.zenlato.ui.TrendColor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the select-other button and for list scrolling, which drives the paging.
 */
public class RankPageNewActivity extends MyBaseListActivity implements OnClickListener,
		OnScrollListener {
	
	/**
	 * Compared against fixed labels in parseRankItems and onCreate to choose how column 3 of each
	 * row is read and which heading the rank column gets.
	 */
	String headerText;
	String subHeaderText;
	/**
	 * Labels for the sub-type cells of dialog 1, taken by cell index.
	 */
	String[] subHeaderTexts;

	/**
	 * Sent as the rank_type and sub_type query parameters; rankType also chooses which buy/sell
	 * value is shown under the 买卖盘 header.
	 */
	String rankType;
	String subType;
	String[] rankTypes;
	String[] subTypes;
	
	/**
	 * Paired by position with columnIds, so the two arrays must keep the same length and order.
	 */
	private String[] columnKeys;
	int[] columnIds;
	
	
	private LinearLayout loadingLayout;
	private LinearLayout noDataLayout;
	private TextView alertMsg;

	private View footerView;
    private ListView listView;
    
    /**
     * Shared with the adapter: rows are appended here and then notifyDataSetChanged redraws the
     * list; each entry is a Map of display strings.
     */
    List rankItems = new ArrayList();
	
	//record symbols in the current list, in order to pass them to the StockPageActivity
	private StringBuffer symbolsBuffer = new StringBuffer();
	/**
	 * Kept in step with symbolsBuffer: each entry is preceded by a comma, so substring(1) gives a
	 * comma-separated list.
	 */
	private StringBuffer namesBuffer = new StringBuffer();
	private StringBuffer typesBuffer = new StringBuffer();
	
	/**
	 * Index of the next page to request; parseRankItems raises it after each parsed reply, so it
	 * also counts the pages loaded.
	 */
	int pageNum = 0;
	int pageSize = 20;
	/**
	 * Set when a page comes back shorter than pageSize, or on any error or empty reply; once set,
	 * onScroll stops requesting pages.
	 */
	boolean lastPage = false;
	/**
	 * Only ever reset here, in refreshHeaders.
	 */
	int loadCount;

	SimpleAdapter adapter;

	/**
	 * True while a request is in flight, so onScroll does not send a second request for the same
	 * page.
	 */
	boolean loading = false;

	private boolean initialized = false;

	List cachedItems = null;

	
	TextView rankColumn;

	
	public RankPageNewActivity(){
		// Five map keys bound to five row views; stockName and stockCode are only filled when the
		// local database knows the symbol.
		columnKeys = new String[]{"stockName", "stockCode", "lastPrice", "zhangdiefu", "rankValue"};
		columnIds = new int[]{R.id.stock_name, R.id.stock_code, R.id.last_price, R.id.zhangdie, R.id.rank_value};
	}
	
	/**
	 * Builds one map per row from arrays of the form [symbol, lastPrice, change, rankValue...]. It
	 * then adds names from the local database, records matched symbols for later navigation and
	 * updates the paging state. It must run once per successful reply.
	 */
	private List parseRankItems(JSONArray dataJson){

		List rankItems = new ArrayList();
		
		// This local buffer hides the field of the same name: it gathers every symbol on this page
		// for one database query, while the field only gets symbols that matched.
		StringBuffer symbolsBuffer = new StringBuffer();
		
		for (int i = 0, len = dataJson.length(); i < len; i++) {
			// format: [symbol, last_price, zhangdiefu, rank_value]			
			JSONArray rankItem = dataJson.optJSONArray(i);
			
			String symbol = rankItem.optString(0);
			double lastPrice = rankItem.optDouble(1);
			double zhangdiefu = rankItem.optDouble(2);
			
			Map map = new HashMap();
			symbolsBuffer.append(",").append(symbol);
			map.put("symbol", symbol);
			map.put("lastPrice", Formats.twoDecimalFormat.format(lastPrice));
			map.put("zhangdiefu", Formats.twoDecimalFormat.format(zhangdiefu)+"%");
			// The change arrives as a percent number and is scaled to a fraction for the color
			// choice: 2.5 becomes 0.025.
			map.put("zhangdieColor", TrendColor.colorForChange(zhangdiefu/100));
			if("分时形态".equals(headerText)){
				double rankValue = rankItem.optDouble(3);
				map.put("rankValue", Formats.twoDecimalFormat.format(rankValue)+"%");
				map.put("rankValueColor", TrendColor.colorForChange(rankValue/100));
			}else if("涨幅".equals(headerText) || "跌幅".equals(headerText)){
				double rankValue = rankItem.optDouble(3);
				map.put("rankValue", Formats.twoDecimalFormat.format(rankValue)+"%");
				map.put("rankValueColor", TrendColor.colorForChange(rankValue/100));
			}else if("成交量".equals(headerText) && subHeaderText.contains("日")){
				//成交量 volume
				long rankValue = rankItem.optLong(3);
				map.put("rankValue", AmountFormat.formatAmount(rankValue));
				map.put("rankValueColor", "#ffff00");				
			}else if("成交量".equals(headerText)){
				//量比 vol_ratio
				double rankValue = rankItem.optDouble(3);
				map.put("rankValue", Formats.twoDecimalFormat.format(rankValue));
				map.put("rankValueColor", "#ffff00");
			}else if("成交额".equals(headerText)){
				double rankValue = rankItem.optDouble(3);
				map.put("rankValue", AmountFormat.formatAmount(rankValue));
				map.put("rankValueColor", "#00FFFF");
			}else if("换手率".equals(headerText)){
				double rankValue = rankItem.optDouble(3);
				map.put("rankValue", Formats.twoDecimalFormat.format(rankValue)+"%");
				map.put("rankValueColor", "#ffff00");
			}else if("阳线天数".equals(headerText) || "阴线天数".equals(headerText)){
				int rankValue = rankItem.optInt(3);
				map.put("rankValue", String.valueOf(rankValue));
				map.put("rankValueColor", "#cccccc");
			}else if("买卖盘".equals(headerText)){
				// These rows carry two integers at indexes 3 and 4; rankType picks one of them or
				// a value derived from both. Any other rankType leaves the row without rankValue.
				int bp = rankItem.optInt(3);
				int sp = rankItem.optInt(4);
				double npwpb = 0d;
				int npwpc = 0;
				if("np".equals(rankType)){
					map.put("rankValue", AmountFormat.formatAmount(bp));
					map.put("rankValueColor", "#00ff66");
				}else if("wp".equals(rankType)){
					map.put("rankValue", AmountFormat.formatAmount(sp));
					map.put("rankValueColor", "#ff6666");
				}else{
					if("nwpc".equals(rankType)){
						// Difference of the two values: sp=300, bp=100 gives 200, and its sign
						// sets the color.
						npwpc = sp - bp;
						map.put("rankValue", AmountFormat.formatAmount(npwpc));
						map.put("rankValueColor", TrendColor.colorForChange(npwpc));						
					}
					if("nwpcb".equals(rankType)){
						// Share of the net value over the total, as a percent. With sp=300 and
						// bp=100, the result is 200*100/400 = 50%. When both are 0, the share
						// stays at 0.
						npwpb = (sp+bp) == 0 ? 0d : ((sp-bp)*100d/(sp+bp));
						map.put("rankValue", Formats.twoDecimalFormat.format(npwpb)+"%");
						map.put("rankValueColor", TrendColor.colorForChange(npwpb));
					}
				}
			}
			
			rankItems.add(map);
		}
		
		// The buffer starts with a comma, so a length above 1 means it holds at least one symbol.
		// Rows are matched when market plus code equals the symbol string.
		if(dbHelper != null && symbolsBuffer.length() > 1){
			List matchedStockInfos = dbHelper.findStocks(symbolsBuffer.substring(1));
			for (int i = 0; i < rankItems.size(); i++) {
				Map itemMap = (Map) rankItems.get(i);
				String symbol = (String)itemMap.get("symbol");
				for (int j = 0; j < matchedStockInfos.size(); j++) {
					StockInfo stockInfo = (StockInfo)matchedStockInfos.get(j);
					if((stockInfo.getMarket()+stockInfo.getCode()).equals(symbol)){
						itemMap.put("stockCode", stockInfo.getCode());
						itemMap.put("stockName", stockInfo.getName());
						itemMap.put("stockType", stockInfo.getType());
						
						//keep a record
		    			this.symbolsBuffer.append(",").append(symbol);
		    			namesBuffer.append(",").append(stockInfo.getName());
		    			typesBuffer.append(",").append(stockInfo.getType());
						// Stops at the first StockInfo that matches, so a duplicate match adds
						// nothing.
						break;
					}
				}
			}
		}
		
		
		// A short page ends paging: 20 rows leave lastPage false and another page is asked for,
		// while 7 rows, or an empty array, end it.
		if(rankItems.size() < pageSize) {
			lastPage = true;
		}
		
		// Advances even when the page is empty, which lets handleResult tell an empty first page
		// (pageNum becomes 1) from an empty later page.
		pageNum ++;
		
		return rankItems;
	}
    
	final void loadPage() {
	    	
		// Shows the footer in its loading state and sets loading before the request, so onScroll
		// cannot fire a second request for the same page.
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		loading = true;
		
		refreshIcon.setVisibility(View.GONE);
		setProgressBarIndeterminateVisibility(true);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		
		SharedPreferences dataStore = getSharedPreferences("USER_INFORMATION",
				Context.MODE_PRIVATE);
		// Null when no cookie is stored; it is passed to the request either way.
		String cookieVal = dataStore.getString("cookie", null);
	
		// Query parameters go straight after ApiPaths.getStockRank; pg_num is the current pageNum,
		// so the first call asks for page 0.
		StringBuffer urlBuff = new StringBuffer()
		.append(ServerConfig.getHttpAddress(RankPageNewActivity.this)).append(ApiPaths.getStockRank)
		.append("rank_type=").append(rankType)
		.append("&sub_type=").append(subType)
		.append("&pg_num=").append(pageNum)
		.append("&count=").append(pageSize);

		
		RequestTask loadTask = new RequestTask(RankPageNewActivity.this, 1001);
		
		loadTask.execute(new String[]{urlBuff.toString(), cookieVal});

    }

	// clears the loaded rank items and starts paging over
	static void refreshHeaders(RankPageNewActivity activity) {
		activity.rankItems.clear();
		activity.symbolsBuffer.setLength(0);
		activity.namesBuffer.setLength(0);
		activity.typesBuffer.setLength(0);
		// Tells the adapter right after the shared list is cleared, so the view does not keep
		// showing rows that are gone.
		activity.adapter.notifyDataSetChanged();
		activity.loadCount = 0;
		activity.pageNum = 0;
		activity.pageSize = 20;
		activity.lastPage = false;
		activity.loading = false;
	}
	
	@Override
	public final void handleResult(Map httpResult, int taskId) {
		if(taskId == 1001){
	    	
	    	if(httpResult == null){
        		ToastUtil.showShort(RankPageNewActivity.this, "网络异常，请稍后重试！");
        		loading = false;
        		footerView.setVisibility(View.INVISIBLE);
	    	}else{
		    	String jsonData = (String)httpResult.get("content");
				
		    	List partialRankItems = new ArrayList();
	    		
		    	if(!TextUtils.isEmpty(jsonData)){
			    	try {
						JSONObject dataJson = new JSONObject(jsonData);
						
						int errorCode = dataJson.optInt("error_code");
						String errorMsg = dataJson.optString("error");
						
						if(errorCode == 0){
							JSONArray dataJson1 = dataJson.optJSONArray("data");
							partialRankItems = parseRankItems(dataJson1);
												
						}else if(errorCode == 1){
							lastPage = true;
							//İşaretli hatalar
							MessageHolder.message = errorMsg;
							showDialog(7001);
						}else{
							lastPage = true;
							//Bilinmeyen hata
							MessageHolder.message = errorMsg;
							showDialog(9999);
						}			
					}catch (JSONException e) {
						lastPage = true;
						e.printStackTrace();
					}
		    	}else{
		    		lastPage = true;
		    	}	
		    	
		    	// An empty result here always comes with lastPage set. It shows the no-data
		    	// message only when pageNum is 1, meaning the first page parsed empty. After an
		    	// error on the first page pageNum stays 0, so the footer is just hidden.
		    	if(!partialRankItems.isEmpty()){
		    		footerView.setVisibility(View.INVISIBLE);
		    	}else if(lastPage){
		    		if(pageNum == 1 && partialRankItems.isEmpty()){
		    			footerView.setVisibility(View.VISIBLE);
		    			noDataLayout.setVisibility(View.VISIBLE);
		    			alertMsg.setText("当前无数据");
		    			loadingLayout.setVisibility(View.INVISIBLE);
		    		}else{
		    			footerView.setVisibility(View.INVISIBLE);
		    		}
		    	}
		    			    	
		    	rankItems.addAll(partialRankItems);
				adapter.notifyDataSetChanged();
				
				loading = false;


	    	}
	    	
	    	// Runs for both null and non-null results, so the progress spinner never stays on
	    	// after a reply.
	    	setProgressBarIndeterminateVisibility(false);
	    	progressBar.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.VISIBLE);
		}

	}

	public void onClick(View view) {
		// Every clicked view plays the click animation; only select_other then opens dialog 1.
		Animation imageViewClickAni = AnimationUtils.loadAnimation(this, R.anim.image_view_click);
		view.startAnimation(imageViewClickAni);
		switch(view.getId()){
			case R.id.select_other:
				showDialog(1);
				break;
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result;
		switch(item.getItemId()){
		// Item id 11 is the one added in onCreateContextMenu. stockName and stockType may be null
		// for rows the database did not match.
		case 11:
			AdapterContextMenuInfo menuInfo1 = (AdapterContextMenuInfo)item.getMenuInfo();			
			Map rankItem = (Map)rankItems.get(menuInfo1.position);
			String symbol = (String)rankItem.get("symbol");
			String stockName = (String)rankItem.get("stockName");
			String stockType = (String)rankItem.get("stockType");
			
			WatchlistGroups.addStockToGroups(RankPageNewActivity.this, dbHelper, symbol, stockName, stockType);
			result = true;
		    break;
		default:
		    result = super.onContextItemSelected(item);
		}
		return result;
	}

	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    	    
	    Intent intent = getIntent();
	    // The RankType, SubType and HeaderText extras are read without checks; headerText and
	    // subHeaderText must be non-null for the comparisons below.
	    rankType = intent.getStringExtra("RankType");
	    subType = intent.getStringExtra("SubType");
	    rankTypes = intent.getStringArrayExtra("RankTypes");
	    subTypes = intent.getStringArrayExtra("SubTypes");
	    headerText = intent.getStringExtra("HeaderText");
	    subHeaderText = intent.getStringExtra("SubHeaderText");
	    subHeaderTexts = intent.getStringArrayExtra("SubHeaderTexts");
        
        setupTitleBar(R.layout.rank_page_main_new, R.layout.title_rank_page_new);

    	rankColumn = (TextView)findViewById(R.id.rank_column);
        if(!"分时形态".equals(headerText)){
        	if("成交量".equals(headerText)){
        		if(subHeaderText.contains("日")){
        			rankColumn.setText("成交量");
        		}else{
        			rankColumn.setText("量比");
        		}
        	}else if("买卖盘".equals(headerText)){
        		rankColumn.setText(subHeaderText);
        	}else{
        		rankColumn.setText(headerText);
        	}
        }else{
        	// Compares what follows the first two characters of the sub-header, so subHeaderText
        	// needs at least two characters here.
        	if(subHeaderText.substring(2).equals("高走")){
        		rankColumn.setText("高走幅度");
        	}else{
        		rankColumn.setText("低走幅度");
        	}
        }
        
        titleView.setText(headerText);
        rankTitleView.setText(subHeaderText);

        findViewById(R.id.select_other).setOnClickListener(this);
        refreshLayout.setOnClickListener(new RankPageRefreshClickListener(this));
        
    	progressBar = (ProgressBar)findViewById(R.id.progress);
		// The footer is inflated without a parent and added before setAdapter, which older Android
		// ListView versions require.
		footerView = getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertMsg = (TextView)footerView.findViewById(R.id.alert_msg);
        //ListView
        adapter = new RankPageAdapter(this, this, rankItems,
        		columnKeys, columnIds);
		listView = this.getListView();
		listView.addFooterView(footerView, null, true);
		footerView.setVisibility(View.INVISIBLE);
        listView.setAdapter(adapter);
        
		
		listView.setOnScrollListener(this);
		
		registerForContextMenu(listView);
        
		// Requests page 0 at once; later pages come from onScroll.
		loadPage();
		
	}
	
	public void onCreateContextMenu (ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		if (menuInfo instanceof AdapterContextMenuInfo) {
	        AdapterContextMenuInfo adapterContextMenuInfo = (AdapterContextMenuInfo)menuInfo;
	        int position = adapterContextMenuInfo.position;
	        // Positions at or past rankItems.size() belong to the footer; for these, no header and
	        // no menu item are added.
	        if(position >= rankItems.size()){
	        	return;
	        }
	        
		    Map rankItem = (Map)rankItems.get(position);
		    String stockName = (String)rankItem.get("stockName");
	        menu.setHeaderTitle(stockName);
		}
		
	    
		menu.add(0, 11, 1, "加入自选");
	    
	    super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
	    	    
	    switch(id) {
		    case 1:

		    	dialog = new LayoutDialog(activity, R.layout.dialog_rank_page_new_select_other);
		    	dialog.show();
		    	
		    	((TextView)dialog.findViewById(R.id.title)).setText(headerText);
		    	
		    	// The row count comes from subTypes.length but the labels from subHeaderTexts;
		    	// cells without a label become invisible placeholders, which keeps each row at
		    	// four equal-weight columns.
		    	int tableSize = subTypes.length;
		    	int col = 4;
		    	
		    	int subTextColor = getResources().getColor(R.color.ngb_clickable_text_color);
		    	
	        	LinearLayout tableLayout = (LinearLayout)dialog.findViewById(R.id.layout);
	        	        

	        	// Rows come from subTypes and are rounded up to a whole row. For 6 entries
	        	// and 4 columns, ceil(1.5)=2 rows, which makes 8 cells.
	        	int row = (int)Math.ceil(tableSize*1.0/col);
	        	
				tableLayout.setOrientation(LinearLayout.VERTICAL);
				tableLayout.setLayoutParams(new LinearLayout.LayoutParams(
		    			LinearLayout.LayoutParams.FILL_PARENT,
		    			LinearLayout.LayoutParams.WRAP_CONTENT)); 
	       
				for (int i = 0; i < row; i++) {
	
					LinearLayout lineLayout = new LinearLayout(this);
					lineLayout.setOrientation(LinearLayout.HORIZONTAL);
					lineLayout.setLayoutParams(new LinearLayout.LayoutParams(
			    			LinearLayout.LayoutParams.FILL_PARENT,
			    			LinearLayout.LayoutParams.WRAP_CONTENT)); 
					lineLayout.setPadding(0, 10, 
		        			0, 10);
		
					for (int j = 0; j < col; j++) {
		        	
						{
							
							TextView subTextView = new TextView(this);
							subTextView.setPadding(5, 5, 5, 5);
							
							// Row-major cell index: row 1, column 2 gives 6; it serves as both the
							// view id and the sub-type index handed to RankPageItemClickListener.
							int index = i*col + j;
							if(index < subHeaderTexts.length){
								subTextView.setId(index);
								String subText = subHeaderTexts[index];
								subTextView.setText(subText);
								subTextView.setTextColor(subTextColor);
								subTextView.setVisibility(View.VISIBLE);
								subTextView.setOnClickListener(new RankPageItemClickListener(RankPageNewActivity.this, index));
							}else{
								subTextView.setId(i*col + j);
								subTextView.setVisibility(View.INVISIBLE);
							}
							
							LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
			                        LinearLayout.LayoutParams.WRAP_CONTENT);
							pa.weight = 1.0f;
							subTextView.setLayoutParams(pa);
			
		
							// Replaces the 5-pixel padding set above with vertical-only padding.
							subTextView.setPadding(0, 10, 
				        			0, 10);
							
							lineLayout.addView(subTextView); 

						}
					}//end for col
					
					tableLayout.addView(lineLayout); 
				}//end for row
		    	
	            break;
			case 8003:{
				dialog = WatchlistGroups.createGroupPickerDialog(RankPageNewActivity.this, dbHelper);				
				break;
			}
	        default:
	            dialog = super.onCreateDialog(id);
	            break;
	    }
	    return dialog;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// A tap on the footer falls outside rankItems and is ignored.
		if(position >= rankItems.size()){
			return;
		}
		
		Map rankItem = (Map)rankItems.get(position);
		String symbol = (String)rankItem.get("symbol");
		String stockName = (String)rankItem.get("stockName");
		String stockType = (String)rankItem.get("stockType");

		Intent intent = new Intent();
		intent.putExtra("com.ixnelix.stock.source", 'R');
        intent.putExtra("com.ixnelix.stock.symbol", symbol);
        intent.putExtra("com.ixnelix.stock.stockName", stockName);
        intent.putExtra("com.ixnelix.stock.stockType", stockType);
        
        // Sent only when at least one symbol was recorded; substring(1) drops the leading comma of
        // each buffer.
        if(symbolsBuffer.length() > 1){
        	intent.putExtra("com.ixnelix.stock.symbols", symbolsBuffer.toString().substring(1));
        	intent.putExtra("com.ixnelix.stock.stockNames", namesBuffer.toString().substring(1));
        	intent.putExtra("com.ixnelix.stock.stockTypes", typesBuffer.toString().substring(1));
        }
        
        intent.putExtra("RankType", rankType);
        intent.putExtra("RankSubType", subType);
        // pageNum here equals the number of pages loaded so far, that is, the index of the next
        // page.
        intent.putExtra("RankCurPageNum", pageNum);
        intent.putExtra("RankCount", pageSize);
        intent.putExtra("RankLastPage", lastPage);
        intent.setClass(RankPageNewActivity.this, StockPageActivity.class);
        
        // The visit is recorded before the stock page is started.
        if(dbHelper != null){
        	dbHelper.recordVisit(symbol);
		}
        
        
        startActivity(intent);
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(!lastPage){
			// The total includes the footer, so the check fires once the footer is visible. For
			// example, 20 rows plus the footer make 21, and first 12 with 9 visible reaches 21.
			// With only the footer (total 1) nothing is sent, so a failed first load is not
			// retried on every scroll callback.
			if ((firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount > 1 && !loading){
				
				loadPage();
			}
		}
		
	}
	
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	

}
