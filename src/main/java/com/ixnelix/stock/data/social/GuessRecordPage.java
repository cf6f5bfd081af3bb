/*
 * Shows a paged list of stock up/down guess records, either the signed-in user's or, on a personal
 * home page, the viewed user's. load requests the next page, and RequestTask returns the reply to
 * handleResult with code 1001. handleResult parses the text into maps in items, copies the new
 * ones into displayedItems (which backs the adapter) and updates the footer. Scrolling to the
 * bottom calls load again until noMoreData is set, and requesting prevents overlapping loads. In
 * view mode 1, the first five records of the first page stay in hiddenItems behind a header until
 * a 1006 reply reveals them.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.zenlato.common.MessageHolder;
import com.zenlato.model.StockInfo;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessRecordPage extends BaseDataPage implements AbsListView.OnScrollListener{

	private SimpleAdapter adapter;
	private ListView listView;
	private View headerView;
	private View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
	
	private String[] columnKeys = {"username", "guessTime"};
	
	private static int[] columnIds = {R.id.username,R.id.guess_ud_time};
	
	/**
	 * items holds every parsed record, displayedItems holds what the list shows, and hiddenItems
	 * holds the first-page records kept back in view mode 1.
	 */
	private List items = new ArrayList();
	List displayedItems = new ArrayList();
	private List hiddenItems = new ArrayList();
	
	/**
	 * load sends pageIndex as pg_num and then increments it, so after the first request it is 1.
	 * handleResult therefore treats pageIndex - 1 == 0 as the first page.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	
	private boolean noMoreData = false;
	private boolean requesting = false;
	
	// 0: normal, 1: shown on a user's personal home page
	int viewMode = 0;
	
	@Override
	public final void init() {
		LayoutInflater inflater = activity.getLayoutInflater();
		// On a personal home page the list belongs to the viewed user, whose name becomes the
		// label used by load. A header whose button runs ViewTradeClickListener2 is also prepared.
		if (activity instanceof UserPersonalHomePageActivity) {
			viewMode = 1;
			this.label = ((UserPersonalHomePageActivity) activity).userName;
			headerView = inflater.inflate(R.layout.buy_perm_user_action, null);
			TextView tv = (TextView) headerView.findViewById(R.id.desc);
			tv.setText("最新几条猜涨跌记录被隐藏");
			Button button = (Button) headerView.findViewById(R.id.btn);
			button.setOnClickListener(new ViewTradeClickListener2(this));
		}
		super.init();
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading,null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertText = (TextView)footerView.findViewById(R.id.alert_msg);
		adapter = new GuessResultAdapter(this, activity, displayedItems, columnKeys, columnIds);
		listView = (ListView)view.findViewById(android.R.id.list);
		// The footer and header are added before setAdapter, which ListView requires on older
		// Android versions.
		listView.addFooterView(footerView, null, false);
		if (this.viewMode == 1) {
			listView.addHeaderView(headerView, null, false);
		}
		listView.setAdapter(adapter);
		// The footer stays invisible until load or an empty result shows it.
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new GuessRecordItemClickListener(this));
	}
	
	private void parseGuessRecords(String content){
		// Records are separated by | and fields by _. Fields 0-2 are user data, 3 is the stock
		// symbol and 4-9 are guess data, so each record needs at least ten fields. The name field
		// has & turned into _, because a raw _ would split the field.
		String[] guessRecords = content.split("\\|");
		String[] guessRecord;
		for(int i=0;i<guessRecords.length;i++){
			String record = guessRecords[i];
			guessRecord = record.split("_");
			Map map = new HashMap();
			//用户信息
			map.put("username", guessRecord[0].replace("&", "_"));
			map.put("userLevel", "LV"+guessRecord[1]);
			map.put("vipLevel", guessRecord[2]);
			//猜测信息
			map.put("orientation", guessRecord[4]);
			map.put("guessPrice", guessRecord[5]);
			map.put("beanNum", guessRecord[6]);
			map.put("timeGap", guessRecord[7]);
			map.put("guessTime", guessRecord[8]);
			map.put("guessStatus", guessRecord[9]);
			//股票信息
			String symbol = guessRecord[3];
			// Without a database helper the method returns at once, so records parsed so far stay
			// in items and the noMoreData check below is skipped.
			if(activity.dbHelper==null)return;
			StockInfo stock = activity.dbHelper.getStockInfo(symbol);
			map.put("stockSymbol", symbol);
			map.put("stockName", stock.getName());
			map.put("stockType", stock.getType());
			items.add(map);
		}
		// A short page ends paging. With pageSize 20, a reply of 13 records sets noMoreData, while
		// exactly 20 allows another load.
		if(guessRecords.length<pageSize){
			this.noMoreData = true;
		}
	}

	@Override
	public final void handleResult(Map output, int requestCode) {
		super.handleResult(output, requestCode);
		// A null output means the request failed: the footer hides and requesting clears so
		// scrolling can try again.
		if(output==null){
			this.footerView.setVisibility(View.INVISIBLE);
			requesting = false;
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		}else if(requestCode==1001){
			String content = (String)output.get("content");
			List temp = new ArrayList();
			int start = items.size();
			if(content!=null){
				// Content has the form status~message. For status 0 the message is the record
				// text, and an empty message means there are no more records.
				String[] contentChunk = content.split("~");
				String message = "";
				if(contentChunk.length>1){
					message = contentChunk[1];
				}
				if("0".equals(contentChunk[0])){
					if(message!=null && !("".equals(message))){
						parseGuessRecords(message);
					}else{
						this.noMoreData = true;
					}
				}else if("1".equals(contentChunk[0])){
					MessageHolder.message = message;
					noMoreData = true;
					this.activity.showDialog(7001);
				}else if(content.startsWith("11~")){
					// Here the whole text after the first ~ becomes the message, while
					// contentChunk[1] would stop at the next ~. For example, "11~a~b" gives "a~b".
					noMoreData = true;
					MessageHolder.message = content.substring(content.indexOf("~")+1);
					activity.showDialog(301);
				}else{
					MessageHolder.message = message;
					noMoreData = true;
					this.activity.showDialog(9999);
				}
				//按页显示
				if (!items.isEmpty()) {
					if (viewMode == 1) { 
						// For example, a first page of 20 records with the prompt not yet shown
						// puts records 0-4 into hiddenItems and records 5-19 into temp.
						if ((pageIndex - 1) == 0) {
							// 第一页，有隐藏记录的情况下，最新的5条记录被隐藏
							for (int i = 0; i < items.size(); i++) {
								Map record = (Map) items.get(i);
								if (((UserPersonalHomePageActivity) activity).tracePromptShown) {
									temp.add(record);
								} else {
									if (i < 5) {
										hiddenItems.add(record);
									} else {
										temp.add(record);
									}
								}
							}
						} else {
							// Copies only the records this response added, from start, the size
							// of items before this response was parsed.
							for (int i = start; i<items.size(); i++) {
								Map record = (Map) items.get(i);
								temp.add(record);
							}
						}
					} else {
						for (int i = start; i<items.size(); i++) {
							Map record = (Map)items.get(i);
							temp.add(record);
						}
					}

				}
			}
			// Once tracePromptShown is true the header is removed, which also ends the one-row
			// shift in GuessRecordItemClickListener.
			if (this.viewMode == 1) {
				int headerCount = listView.getHeaderViewsCount();
				if (((UserPersonalHomePageActivity) activity).tracePromptShown&& headerCount >0) {
					listView.removeHeaderView(headerView);
				}
			}
			this.footerView.setVisibility(View.INVISIBLE);
			this.displayedItems.addAll(temp);
			adapter.notifyDataSetChanged();
			// The no-data footer is based on items, not displayedItems, so a first page whose
			// records are all hidden still counts as having data.
			if(!items.isEmpty()){
				this.footerView.setVisibility(View.INVISIBLE);
			}else{
				this.footerView.setVisibility(View.VISIBLE);
				this.noDataLayout.setVisibility(View.VISIBLE);
				if (viewMode == 0) {
					this.alertText.setText("当前没有猜涨跌记录，您可以在股票游戏界面参与！");
				} else {
					if (viewMode == 1) {
						this.alertText.setText("当前没有猜涨跌记录！");
					}
				}
				this.loadingLayout.setVisibility(View.INVISIBLE);
			}
			requesting = false;
		} else if (requestCode == 1006) {
			String content = (String) output.get("content");
			if (content != null) {
				// A 0~ reply reveals the hidden records by putting them back in front of the shown
				// ones, which restores the order they were received in, and removes the header. A
				// 5~ reply changes nothing.
				if (content.startsWith("0~")) {
					String msg = content.substring(content.indexOf("~") + 1);
					ToastUtil.showShort(this.activity, msg);
					((UserPersonalHomePageActivity) this.activity).tracePromptShown = true;
					listView.removeHeaderView(headerView);
					List temp = new ArrayList();
					temp.addAll(this.hiddenItems);
					temp.addAll(this.displayedItems);
					this.displayedItems.clear();
					this.displayedItems.addAll(temp);
					adapter.notifyDataSetChanged();
				} else if (content.startsWith("1~")) {
					MessageHolder.message = content.substring(content.indexOf("~") + 1);
					this.activity.showDialog(7001);
				} else if (!content.startsWith("5~")) {
					MessageHolder.message = content.substring(content.indexOf("~") + 1);
					this.activity.showDialog(9999);
				}
			}
		}
		
	}

	@Override
	public final void reset() {
		// All three lists and the paging state are cleared so the next load starts again from
		// pg_num 0. The view mode and header are left unchanged.
		displayedItems.clear();
		items.clear();
		this.hiddenItems.clear();
		adapter.notifyDataSetChanged();
		this.pageIndex = 0;
		pageSize = 20;
		this.noMoreData = false;
		this.requesting = false;
	}

	@Override
	public final void load() {
		if (this.viewMode == 1) {
			int headerCount = listView.getHeaderViewsCount();
			if (((UserPersonalHomePageActivity) activity).tracePromptShown && headerCount > 0) {
				listView.removeHeaderView(headerView);
			}
		}
		// requesting is set before the request so that onScroll cannot start a second load while
		// this one runs.
		requesting = true;
		this.footerView.setVisibility(View.VISIBLE);
		this.noDataLayout.setVisibility(View.INVISIBLE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences history = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		// Without a label, the signed-in user's name from the USER_INFORMATION preferences is
		// used. If that is missing too, a login prompt is shown instead of sending a request.
		if(this.label==null || "".equals(this.label)){
			String userName = history.getString("user_name", null);
			this.label = userName;
		}
		if(this.label!=null){
			StringBuffer requestUrl = new StringBuffer();
			requestUrl.append(ServerConfig.getHttpAddress(this.activity)).append(ApiPaths.gmUserGuessList);
			requestUrl.append("uname=").append(URLEncoder.encode(label));
			// pg_num takes the current pageIndex, which then advances. A failed request does not
			// step it back.
			requestUrl.append("&pg_num=").append(this.pageIndex++);
			requestUrl.append("&count=").append(this.pageSize);
			
			String cookie = history.getString("cookie", null);
			
			RequestTask task = new RequestTask(this, 1001);
			task.execute(new String[]{requestUrl.toString(),cookie});
		}else{
			this.footerView.setVisibility(View.INVISIBLE);
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		super.load();
		super.load();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(noMoreData){
			return ;
		}
		// The next page loads once the last row, footer included, is visible, paging has not ended
		// and no request is running.
		if ((firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount>0 && !requesting) {
			footerView.setVisibility(View.VISIBLE);
			this.load();
		}
		
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
}
