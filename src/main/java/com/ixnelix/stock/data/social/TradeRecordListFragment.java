/*
 * Shows a user's order records page by page. load() requests a page with request code 403;
 * handleResult parses the pipe-separated reply into RecordData, turns the new records into row
 * maps and appends them to displayed; onScroll calls load() again when the list end is reached. In
 * mode 2, set when the host is UserPersonalHomePageActivity, the first five records of the first
 * page are held back in topRecords behind a header. They move to the top of the list once a 1006
 * reply with a 0~ prefix marks the follow prompt as shown. The symbols, names and types buffers
 * grow alongside displayed and are read by TradeRecordItemClickListener; reset() clears all of
 * this state.
 */
package com.ixnelix.stock.data.social;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.sm.UserPersonalHomePageActivity;
import com.zenlato.common.MessageHolder;
import com.zenlato.model.StockInfo;
import com.zenlato.i.RecordData;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeRecordListFragment extends BaseDataPage implements AbsListView.OnScrollListener{
	
	private SimpleAdapter adapter;
	
	/**
	 * columnIds and columnKeys are paired by index: each row-map key is shown in the view at the
	 * same index.
	 */
	private static int[] columnIds = new int[] { R.id.stock_name, R.id.stock_code,
		R.id.exchange_date, R.id.exchange_time, R.id.exchange_type,
		R.id.exchange_volumn, R.id.exchange_price, R.id.exchange_status };
	private String[] columnKeys = new String[] { "stockName", "stockCode",
			"date", "time", "type",  "volumn", "price", "status" };
	/**
	 * allRecords keeps every parsed RecordData across pages, displayed holds only the row maps
	 * shown, and topRecords with the top* buffers holds the held-back first five in mode 2.
	 */
	private List allRecords = new ArrayList();
	List displayed = new ArrayList();
	private View headerView;
	private List topRecords = new ArrayList();
	
	private ListView listView;
	/**
	 * Each entry is appended as a comma followed by the value, so a non-empty buffer always starts
	 * with a comma.
	 */
	StringBuffer symbols = new StringBuffer();
	StringBuffer names = new StringBuffer();
	StringBuffer types = new StringBuffer();
	private StringBuffer topSymbols = new StringBuffer();
	private StringBuffer topNames = new StringBuffer();
	private StringBuffer topTypes = new StringBuffer();
	/**
	 * pageIndex is the next page to request; load() post-increments it, so while a reply is
	 * handled it is one past the page that reply answers.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	/**
	 * reachedEnd stops onScroll from loading more, and loading blocks a second request while one
	 * is in flight.
	 */
	private boolean reachedEnd = false;
	
	private boolean loading = false;
	private View footerView;
	
	int mode = 0;
	/**
	 * 解析委托记录数据
	 * @param content
	 */
	private void parseRecords(String content) {
		// Entries are separated by | and fields by _. Field 1 is the symbol, 3 becomes the price
		// column, 4 the side, 5 the volumn column, 6 the timestamp and 7 the status letter.
		String[] entries = content.split("\\|");
		for(String entry : entries){
			String[] fields = entry.split("_");
			RecordData data = new RecordData();
			data.setCaption(fields[1]);
			// Parsing stops at the first entry whose symbol is not eight characters long, or when
			// there is no database helper. Records parsed before that entry are kept, and the
			// end-of-list check below is then not run.
			if (activity.dbHelper == null || fields[1].length() != 8){
				return;
			}
			// The code column shows the symbol without its first two characters, so an
			// eight-character symbol gives six.
			data.setHint(fields[1].substring(2));
			StockInfo sto = activity.dbHelper.getStockInfo(fields[1]);
			data.setLabel(sto.getName());
			data.setFooter(sto.getType());
			data.setOrigin(fields[3]);
			
			// Any side other than B is shown as a sell.
			if ("B".equals(fields[4]))
				data.setChannel("买入");
			else
				data.setChannel("卖出");
			
			data.setSection(fields[5]);
			// The timestamp is cut at fixed offsets: characters 0 to 9 are the date and 11 to 18
			// the time. A shorter value leaves the date and time unset.
			if(fields[6].length() >= 19){
				String date = fields[6].substring(0, 10);
				String time = fields[6].substring(11, 19);
				data.setGroup(date);
				data.setToken(time);
			}
			
			String status = "";
			// A status letter other than N, Y, C or O leaves the status empty, and an empty field
			// 7 makes charAt throw.
			switch (fields[7].charAt(0)) {
			case 'N':
				status = "未成交";
				break;
			case 'Y':
				status = "已成交";
				break;
			case 'C':
				status = "已撤销";
				break;
			case 'O':
				status = "已过期";
				break;
			}
			data.setStatus(status);
			allRecords.add(data);
		}
		// A page with fewer entries than pageSize is taken to be the last; for example, 12 entries
		// against 20 sets reachedEnd.
		if(entries.length < pageSize){
			reachedEnd = true;
		}
	}
	
	@Override
	public final void init() {
		super.init();
		LayoutInflater inflater = activity.getLayoutInflater();
		/* 表示是个人中心 */
		if (activity instanceof UserPersonalHomePageActivity) {
			label = ((UserPersonalHomePageActivity) activity).userName;
			mode = 2;
			headerView = inflater.inflate(
					R.layout.buy_perm_user_action, null);
			((TextView) headerView.findViewById(R.id.desc))
					.setText("最新5条委托记录被隐藏");
			((Button) headerView.findViewById(R.id.btn))
					.setOnClickListener(new ViewTradesClickListener(this));
		}
		footerView = inflater.inflate(R.layout.footer_loading, null);
		
		adapter = new EntrustDetailAdapter(this, activity,
				displayed, columnKeys, columnIds);
		listView = (ListView)view.findViewById(android.R.id.list);
		if(mode == 2){
			listView.addHeaderView(headerView, null, false);
		}
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		// The footer starts hidden and is shown only while a page is loading.
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new TradeRecordItemClickListener(this));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void handleResult(Map data, int requestCode) {
		super.handleResult(data, requestCode);
		// A null result means a failed request: the loading state is cleared, and for request code
		// 403 pageIndex is stepped back so the next load asks for the same page again.
		if(data == null){
			footerView.setVisibility(View.INVISIBLE);
			loading = false;
			if(requestCode == 403){
				pageIndex--;
			}
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		}else if (requestCode == 1006) {
			String response = (String)data.get("content");
			if(response != null){
				// A 0~ reply marks the follow prompt as shown, removes the header, and puts the
				// held-back rows and their buffers in front of the current ones. This keeps the
				// rows and the buffers in the same order for the click listener.
				if(response.startsWith("0~")){
					response = response.substring(response.indexOf("~")+1);
					ToastUtil.showShort(activity, response);
					((UserPersonalHomePageActivity)activity).followPromptShown = true;
					listView.removeHeaderView(headerView);
					
					List newList = new ArrayList();
					newList.addAll(topRecords);
					newList.addAll(displayed);
					
					StringBuffer temp = new StringBuffer();
					StringBuffer tn = new StringBuffer();
					StringBuffer tt = new StringBuffer();
					
					temp.append(topSymbols).append(symbols);
					tn.append(topNames).append(names);
					tt.append(topTypes).append(types);
					
					symbols = temp;
					names = tn;
					types = tt;
					
					displayed.clear();
					displayed.addAll(newList);
					adapter.notifyDataSetChanged();
					
				}else if(response.startsWith("1~")){
					MessageHolder.message = response.substring(response.indexOf("~")+1);
					activity.showDialog(7001);
				}else if(!response.startsWith("5~")){
					MessageHolder.message = response.substring(response.indexOf("~")+1);
					activity.showDialog(9999);
				}
			}
		}else if (requestCode == 403) {
			String response = (String)data.get("content");
			List newMore = new ArrayList();
			// start is taken before parsing, so the loops below can pick out only the records from
			// this page.
			int start = allRecords.size();
			if(response != null){
				if(response.startsWith("0~")){
					response = response.substring(response.indexOf("~")+1);
					if(response == null || "".equals(response)){
						reachedEnd = true;
					}else{
						parseRecords(response);
					}
				}else if(response.startsWith("1~")){
					reachedEnd = true;
					MessageHolder.message = response.substring(response.indexOf("~")+1);
					activity.showDialog(7001);
				}else if(response.startsWith("11~")){
					reachedEnd = true;
					MessageHolder.message = response.substring(response.indexOf("~")+1);
					activity.showDialog(301);
				}else {
					reachedEnd = true;
					MessageHolder.message = response.substring(response.indexOf("~")+1);
					activity.showDialog(9999);
				}
				
				// allRecords holds every page parsed so far. load() has already advanced
				// pageIndex. The new rows start at start, the size of allRecords before this
				// page was parsed.
				if(!allRecords.isEmpty()){
					if(mode == 2){//个人中心页提取前5条数据
						// pageIndex - 1 equal to 0 means this reply answers the first page, and
						// all parsed records are read from index 0. Before the prompt is shown,
						// records with an index under 5 go to topRecords and the rest to
						// displayed; for example, a first page of 20 gives 5 held back and 15
						// shown.
						if((pageIndex - 1) == 0){
							for(int i = 0;i < allRecords.size();i ++){
								Map item = new HashMap();
								RecordData h = (RecordData)allRecords.get(i);
								item.put("stockName", h.getLabel());
								item.put("stockCode", h.getHint());
								item.put("symbol", h.getCaption());
								item.put("date", h.getGroup());
								item.put("time", h.getToken());
								item.put("type", h.getChannel());
								item.put("volumn", h.getSection());
								item.put("price", h.getOrigin());
								item.put("status", h.getStatus());
								if(((UserPersonalHomePageActivity)activity).followPromptShown){
									newMore.add(item);
									symbols.append(",").append(h.getCaption());
									names.append(",").append(h.getLabel());
									types.append(",").append(h.getFooter());
								}else{
									if(i < 5){
										topRecords.add(item);
										topSymbols.append(",").append(h.getCaption());
										topNames.append(",").append(h.getLabel());
										topTypes.append(",").append(h.getFooter());
									}else{
										newMore.add(item);
										symbols.append(",").append(h.getCaption());
										names.append(",").append(h.getLabel());
										types.append(",").append(h.getFooter());
									}
								}
							}
						}else{
							for(int i = start;i < allRecords.size();i ++){
								Map item = new HashMap();
								RecordData h = (RecordData)allRecords.get(i);
								item.put("stockName", h.getLabel());
								item.put("stockCode", h.getHint());
								item.put("symbol", h.getCaption());
								item.put("date", h.getGroup());
								item.put("time", h.getToken());
								item.put("type", h.getChannel());
								item.put("volumn", h.getSection());
								item.put("price", h.getOrigin());
								item.put("status", h.getStatus());
								newMore.add(item);
								symbols.append(",").append(h.getCaption());
								names.append(",").append(h.getLabel());
								types.append(",").append(h.getFooter());
							}
						}
					}else{
						for(int i = start;i < allRecords.size();i ++){
							Map item = new HashMap();
							RecordData h = (RecordData)allRecords.get(i);
							item.put("stockName", h.getLabel());
							item.put("stockCode", h.getHint());
							item.put("symbol", h.getCaption());
							item.put("date", h.getGroup());
							item.put("time", h.getToken());
							item.put("type", h.getChannel());
							item.put("volumn", h.getSection());
							item.put("price", h.getOrigin());
							item.put("status", h.getStatus());
							newMore.add(item);
							symbols.append(",").append(h.getCaption());
							names.append(",").append(h.getLabel());
							types.append(",").append(h.getFooter());
						}
					}
				}
			}
			// Once the prompt flag is set, the header is removed here as well if it is still
			// attached.
			if(mode == 2){
				int headerNum = listView.getHeaderViewsCount();
				if(((UserPersonalHomePageActivity)activity).followPromptShown && headerNum > 0){
					listView.removeHeaderView(headerView);
				}
			}
			displayed.addAll(newMore);
			adapter.notifyDataSetChanged();
			footerView.setVisibility(View.INVISIBLE);
			loading = false;
		}
	}

	@Override
	public final void reset() {
		allRecords.clear();
		displayed.clear();
		topRecords.clear();
		adapter.notifyDataSetChanged();
		symbols = new StringBuffer();
		names = new StringBuffer();
		types = new StringBuffer();
		topSymbols = new StringBuffer();
		topNames = new StringBuffer();
		topTypes = new StringBuffer();
		
		pageIndex = 0;
		pageSize = 20;
		reachedEnd = false;
		loading = false;
	}
	
	@Override
	public final void load() {
		// Checked before each request, so a prompt flag set since the last request also drops the
		// header.
		if(mode == 2){
			int headerNum = listView.getHeaderViewsCount();
			if(((UserPersonalHomePageActivity)activity).followPromptShown && headerNum > 0){
				listView.removeHeaderView(headerView);
			}
		}
		SharedPreferences prefs = activity.getSharedPreferences(
				"USER_INFORMATION", MyBaseActivity.MODE_PRIVATE);
		// An empty label falls back to the logged-in user name from preferences; if there is none,
		// the login prompt dialog is shown instead of sending a request.
		if(null == label || "".equals(label)){
			label = prefs.getString("user_name", null);
		}
		if(null != label){
			StringBuffer buffer = new StringBuffer();
			// The URL carries the encoded user name, the page number and the page size. For
			// example, the first call sends pg_num=0 and leaves pageIndex at 1.
			buffer.append(ServerConfig.getHttpAddress(activity))
					.append(ApiPaths.getOrders).append("uname=")
					.append(URLEncoder.encode(label)).append("&pg_num=")
					.append(pageIndex ++).append("&count=").append(pageSize);
			
			String cookie = prefs.getString("cookie", null);
			loading = true;
			footerView.setVisibility(View.VISIBLE);
			new RequestTask(this, 403).execute(buffer.toString(), cookie);
		}else{
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
		super.load();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {/* ignore */
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// More records are loaded only when the last visible item reaches the end of the list, the
		// list is not empty, no request is running, and the last page has not yet been seen.
		if(!reachedEnd && firstVisibleItem + visibleItemCount >= totalItemCount 
				&& totalItemCount > 0 && !loading){
			footerView.setVisibility(View.VISIBLE);
			load();
		}
	}
	
}
