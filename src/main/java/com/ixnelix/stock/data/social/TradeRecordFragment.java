/*
 * Shows a user's trade records as a paged list that loads more pages on scroll. load() requests
 * page pageIndex for the current label, and the 404 reply goes through parseRecords into records.
 * handleResult turns only the newly parsed records into row maps appended to items, and appends
 * each row's symbol, name and type to comma-prefixed buffers that TradeItemClickListener reads. In
 * mode 2, set for UserPersonalHomePageActivity, the first five rows of page 0 wait in preview
 * buffers behind a header until a 1006 success merges them in front. reset() returns all of this
 * state to the start.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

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

/**
 * 交易记录数据页面
 * 
 */
public class TradeRecordFragment extends BaseDataPage implements
		AbsListView.OnScrollListener {

	/**
	 * Parallel with allColumns: the key at index i fills the view with the id at index i, so both
	 * arrays must keep the same length and order.
	 */
	private static int[] allColumnViewIds = new int[] { R.id.stock_name,
			R.id.stock_code, R.id.exchange_date, R.id.exchange_time,
			R.id.exchange_type, R.id.exchange_volumn, R.id.exchange_price };
	private String[] allColumns = new String[] { "stockName", "stockCode",
			"date", "time", "type", "volumn", "price" };
	private SimpleAdapter adapter;
	/**
	 * Parsed records pile up across pages; the newest page starts at the size records had before it.
	 */
	private List<RecordData> records = new ArrayList<RecordData>();

	/**
	 * The adapter's backing list, also read by ExchangeDetailAdapter and TradeItemClickListener;
	 * it is changed in place with clear and addAll, never reassigned, because the adapter keeps
	 * this exact reference.
	 */
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	/**
	 * Rows held back in mode 2 before followPromptShown: at most the first five of page 0, merged
	 * in front of items on a 1006 success.
	 */
	private List<Map<String, String>> previewItems = new ArrayList<Map<String, String>>();
	/**
	 * Each entry is appended as "," plus a value, in the same order as the rows in items, so the
	 * n-th entry matches items.get(n) and a non-empty buffer starts with a comma.
	 */
	StringBuffer symbols = new StringBuffer();
	StringBuffer stockNames = new StringBuffer();
	StringBuffer stockTypes = new StringBuffer();
	private StringBuffer previewSymbols = new StringBuffer();
	private StringBuffer previewNames = new StringBuffer();
	private StringBuffer previewTypes = new StringBuffer();

	/**
	 * Number of the next page to request; load() sends it and then increments it, so after a reply
	 * pageIndex-1 is the page received.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	/**
	 * Set once a page comes back short, empty or with an error prefix; onScroll then stops
	 * requesting.
	 */
	private boolean reachedEnd = false;
	/**
	 * True from load() until the 404 reply is handled, so onScroll cannot start a second request
	 * for the same page.
	 */
	private boolean loading = false;
	private ListView listView;
	private View footerView;
	private View headerView;
	int mode = 0; // 2: 用户个人主页

	/**
	 * Each "|" piece must hold at least five "_" fields: symbol, price, B or other side, volume
	 * and date-time. Pieces are kept only when dbHelper is present and the symbol has 8
	 * characters; the rest are skipped but still counted at the page-size check.
	 */
	private synchronized void parseRecords(String rawString) {
		String[] tmp = rawString.split("\\|");
		for (String s : tmp) {
			String sa[] = s.split("_");
			RecordData r = new RecordData();

			r.setCaption(sa[0]); // caption : symbol
			if (activity.dbHelper != null && sa[0].length()==8) {
				// Dropping the first two characters of the symbol turns an 8-character symbol into
				// a 6-character code.
				r.setHint(sa[0].substring(2)); // hint : stock code
                StockInfo si = activity.dbHelper.getStockInfo(sa[0]);
				r.setLabel(si.getName()); // label : stock Name
				r.setFooter(si.getType());

				
			}else{
				continue;
			}
			r.setStatus(sa[1]);// status : price
			// Only "B" means 买入; any other side value is shown as 卖出.
			r.setChannel("B".equals(sa[2]) ? "买入" : "卖出");// channel : 买入 / 卖出
			r.setSection(sa[3]); // section : volume
			// Characters 0 to 9 become the date and 11 to 18 the time, skipping the separator at
			// index 10; a shorter value leaves both unset.
			if (sa[4].length() >= 19) {
				String d = sa[4].substring(0, 10);
				String t = sa[4].substring(11, 19);
				r.setGroup(d); // group: date
				r.setToken(t); // token: time
			}
			records.add(r);
		}
		// The page is judged by raw pieces, skipped ones included: 20 pieces with pageSize 20
		// leaves more to load, while 13 marks the end.
		if(tmp.length < pageSize) reachedEnd = true;

	}

	@Override
	public final void init() {

		LayoutInflater inflater = activity.getLayoutInflater();

		// Mode 2 shows the viewed user's trades: label becomes that user's name, and a header with
		// a hidden-trades note and a button is prepared.
		if (activity instanceof UserPersonalHomePageActivity) {
			this.label = ((UserPersonalHomePageActivity) activity).userName;
			this.mode = 2;
			this.headerView = inflater.inflate(R.layout.buy_perm_user_action,
					null);
			TextView tv = (TextView) headerView.findViewById(R.id.desc);
			tv.setText("最新5条交易记录被隐藏");
			Button btn = (Button) headerView.findViewById(R.id.btn);
			btn.setOnClickListener(new ViewTradesClickListener2(this));

		}

		footerView = inflater.inflate(R.layout.footer_loading, null);

		adapter = new ExchangeDetailAdapter(this, activity,
				items, allColumns, allColumnViewIds);
		listView = (ListView) view.findViewById(android.R.id.list);
		// Footer and header are added before setAdapter, which older Android versions require;
		// passing false keeps them from being selectable.
		listView.addFooterView(footerView, null, false);
		if (mode == 2) {
			listView.addHeaderView(headerView, null, false);
		}
		listView.setAdapter(adapter);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new TradeItemClickListener(this));
		super.init();

	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void handleResult(Map dataReceived, int msgCode) {

		// A null result means the request failed: the footer is hidden and loading cleared so a
		// later scroll can request again.
		if (dataReceived == null) {
			footerView.setVisibility(View.INVISIBLE);
			loading = false;
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
		} else {
			if (msgCode == 1006) {// 获取授权返回
				String message = (String) dataReceived.get("content");
				if (message != null) {
					if (message.startsWith("0~")) {
						String pwd = message.substring(message.indexOf("~") + 1);
						ToastUtil.showShort(activity,pwd);

						//成功后更改状态
						((UserPersonalHomePageActivity) this.activity).followPromptShown = true;
						//删除购买提示header
						listView.removeHeaderView(headerView);
						
						//拼接已有的预览内容和后来加载的内容
						List<Map<String, String>> mergedList = new ArrayList<Map<String, String>>();
						// Previews go first because they were the first five rows of page 0; the
						// buffers are merged in the same order, so click positions still match
						// their symbols.
						mergedList.addAll(previewItems);
						mergedList.addAll(items);
						
						StringBuffer mergedSymbols = new StringBuffer();
						StringBuffer mergedNames = new StringBuffer();
						StringBuffer mergedTypes = new StringBuffer();
						mergedSymbols.append(previewSymbols).append(symbols);
						mergedNames.append(previewNames).append(stockNames);
						mergedTypes.append(previewTypes).append(stockTypes);
						symbols = mergedSymbols;
						stockNames = mergedNames;
						stockTypes = mergedTypes;
						items.clear();
						items.addAll(mergedList);
						adapter.notifyDataSetChanged();

					} else if (message.startsWith("1~")) {
						MessageHolder.message = message.substring(message
								.indexOf("~") + 1);
						activity.showDialog(7001);// 请登录
					} else if (message.startsWith("5~")) {
						// 5~: 不做提示
					}else {
						MessageHolder.message = message.substring(message
								.indexOf("~") + 1);
						activity.showDialog(9999);// others
					}
				}

			} else if (msgCode == 404) {
				// Reply to the page request that load() sends with code 404.
				String message = (String) dataReceived.get("content");
				// 显示时的新列表
				List<Map<String, String>> newList = new ArrayList<Map<String, String>>();
				int start = records.size();
				if (message != null) {
					if (message.startsWith("0~")) {
						String pwd = message.substring(message.indexOf("~") + 1);
						// An empty payload means there is nothing more, so paging ends without
						// parsing.
						if (pwd != null && !"".equals(pwd)) {
							parseRecords(pwd);
						}else{
							reachedEnd = true;
						}
					} else if (message.startsWith("1~")) {
						// Each error prefix ends paging, so onScroll will not request again after
						// a login or other dialog.
						reachedEnd = true;
						MessageHolder.message = message.substring(message
								.indexOf("~") + 1);
						activity.showDialog(7001);// 请登录
					} else if (message.startsWith("11~")) {
						reachedEnd = true;
						MessageHolder.message = message.substring(message
								.indexOf("~") + 1);
						activity.showDialog(301);
					}else {
						reachedEnd = true;
						MessageHolder.message = message.substring(message
								.indexOf("~") + 1);
						activity.showDialog(9999);// others
					}
					// load() has already incremented pageIndex, so pageIndex-1 is the page just
					// received. The new rows start at start, the size of records before this page
					// was parsed.
					if (!records.isEmpty()) {
                        if(mode==2){
                            // Mode 2 first page: with followPromptShown false, records 0 to 4
                            // become previews and the rest become rows, so a full page of 20 shows
                            // 15 rows under the header; once followPromptShown is true, all of
                            // them go straight to rows.
                            if(pageIndex-1==0){
                                for(int i = 0;i<records.size();i++){
                                    Map<String, String> tempMap = new HashMap<String, String>();
                                    RecordData r = records.get(i);
                                    tempMap.put("stockName", r.getLabel());
                                    tempMap.put("stockCode", r.getHint());
                                    tempMap.put("symbol", r.getCaption());
                                    tempMap.put("date", r.getGroup());
                                    tempMap.put("time", r.getToken());
                                    tempMap.put("type", r.getChannel());
                                    tempMap.put("volumn", r.getSection());
                                    tempMap.put("price", r.getStatus());
                                    if(((UserPersonalHomePageActivity)activity).followPromptShown){
                                        newList.add(tempMap);
                                        symbols.append(",").append(
                                        r.getCaption());
                                        stockNames.append(",").append(
                                        r.getLabel());
                                        stockTypes.append(",").append(
                                        r.getFooter());
                                    }else{
                                        if(i<5){
                                            previewItems.add(tempMap);//预览缓存
                                            previewSymbols.append(",").append(
                                                    r.getCaption());
                                            previewNames.append(",").append(
                                                    r.getLabel());
                                            previewTypes.append(",").append(
                                                    r.getFooter());
                                        }else{
                                            newList.add(tempMap);
                                            symbols.append(",").append(
                                            r.getCaption());
                                            stockNames.append(",").append(
                                            r.getLabel());
                                            stockTypes.append(",").append(
                                            r.getFooter());
                                        }
                                    }

                                }
                            }else{
                                // Later pages in mode 2 are never held back, whatever
                                // followPromptShown is.
                                for(int i = start;i<records.size();i++){
                                    Map<String, String> tempMap = new HashMap<String, String>();
                                    RecordData r = records.get(i);
                                    tempMap.put("stockName", r.getLabel());
                                    tempMap.put("stockCode", r.getHint());
                                    tempMap.put("symbol", r.getCaption());
                                    tempMap.put("date", r.getGroup());
                                    tempMap.put("time", r.getToken());
                                    tempMap.put("type", r.getChannel());
                                    tempMap.put("volumn", r.getSection());
                                    tempMap.put("price", r.getStatus());
                                    newList.add(tempMap);
                                    symbols.append(",").append(
                                    r.getCaption());
                                    stockNames.append(",").append(
                                    r.getLabel());
                                    stockTypes.append(",").append(
                                    r.getFooter());
                                }
                            }
                        }else{
                            for(int i = start;i<records.size();i++){
                                Map<String, String> tempMap = new HashMap<String, String>();
                                RecordData r = records.get(i);
                                tempMap.put("stockName", r.getLabel());
                                tempMap.put("stockCode", r.getHint());
                                tempMap.put("symbol", r.getCaption());
                                tempMap.put("date", r.getGroup());
                                tempMap.put("time", r.getToken());
                                tempMap.put("type", r.getChannel());
                                tempMap.put("volumn", r.getSection());
                                tempMap.put("price", r.getStatus());
                                newList.add(tempMap);
                                symbols.append(",").append(
                                r.getCaption());
                                stockNames.append(",").append(
                                r.getLabel());
                                stockTypes.append(",").append(
                                r.getFooter());
                            }
                        }

					}
				}
				// Drops the header once followPromptShown has been set; the headerCount check
				// keeps it from being removed twice.
				if (mode == 2) {
					int headerCount = listView.getHeaderViewsCount();
					if (((UserPersonalHomePageActivity) activity).followPromptShown
							&& headerCount > 0) {
						listView.removeHeaderView(headerView);// 当加载完成后去掉header
					}
				}
				items.addAll(newList);
				adapter.notifyDataSetChanged();

				// Footer and loading are reset after any 404 reply, error prefixes and null
				// content included, so the list does not stay in the loading state.
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
			}
		}
		super.handleResult(dataReceived, msgCode);
	}

	@Override
	public final void reset() {
		// items is cleared in place for the adapter, while the buffers are replaced;
		// TradeItemClickListener reads page.symbols on each click, so it sees the new ones.
		records.clear();
		items.clear();
		previewItems.clear();
		adapter.notifyDataSetChanged();
		symbols = new StringBuffer();
		stockNames = new StringBuffer();
		stockTypes = new StringBuffer();
		previewSymbols = new StringBuffer();
		previewNames = new StringBuffer();
		previewTypes = new StringBuffer();
		pageIndex = 0;
		pageSize = 20;
		reachedEnd = false;
		loading = false;
	}

	@Override
	public final void load() {

		// In mode 2 the header is dropped before requesting if authorization has already happened.
		if (mode == 2) {
			int headerCount = listView.getHeaderViewsCount();
			if (((UserPersonalHomePageActivity) activity).followPromptShown && headerCount > 0)
				listView.removeHeaderView(headerView);// 当加载完成后去掉header
		}

		loading = true;
		footerView.setVisibility(View.VISIBLE);

		SharedPreferences userPref = activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);

		// An empty label falls back to the stored login name; in mode 2 label already holds the
		// viewed user's name from init.
		if (label == null || "".equals(label)) {
			label = userPref.getString("user_name", null);
		}
    	
    	if (label != null) {
	        StringBuffer urlBuf = new StringBuffer().append(ServerConfig.getHttpAddress(activity));
	        // pageIndex++ sends the current index and then increments it: the first call asks for
	        // pg_num=0, the next for 1.
	        urlBuf.append(ApiPaths.getExchanges).append("uname=").append(URLEncoder.encode(label))
				        . append("&pg_num=").append(pageIndex++)
				        . append("&count=").append(pageSize);

	        String cookie = userPref.getString("cookie", null);
	        RequestTask rt = new RequestTask(this, 404);
	        rt.execute(new String[] { urlBuf.toString(), cookie });
		} else {
			footerView.setVisibility(View.INVISIBLE);
			 MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
		     activity.showDialog(7001);
		}
		super.load();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!reachedEnd) {
			// totalItemCount is the total item count including header and footer. For example, first 15 +
			// visible 6 = 21 ≥ 21 loads the next page.
			final int lastItem = firstVisibleItem + visibleItemCount;
			// The loading check stops the many scroll callbacks during one fling from sending
			// duplicate requests while a page is pending.
			if (lastItem >= totalItemCount && totalItemCount > 0 && !loading) {
				footerView.setVisibility(View.VISIBLE);
				load();
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
