/*
 * Pages through news for every stock in the local database. reset and stop join all stock symbols
 * into symbols, load requests page pageNum of pageSize rows under request id 423, and handleResult
 * parses the reply, appends rows and advances pageNum. onScroll calls load again once the end of
 * the list is visible, unless a request is outstanding or reachedEnd is set. The footer shows
 * either a loading indicator or a no-data message.
 */
package com.ixnelix.stock.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.model.SectorMember;
import com.zenlato.model.StockInfo;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStockNewsListPage extends BaseDataPage implements
		AbsListView.OnScrollListener {
	/**
	 * Paired by position with keys: date, title and stockName.
	 */
	private static int[] columnIds = new int[] { R.id.date, R.id.title,
			R.id.stock_name };
	private ListView listView;
	private SimpleAdapter adapter;
	private View footerView;
	private LinearLayout loadingLayout;
	private LinearLayout noDataLayout;
	private TextView alertMsg;
	private String[] keys = { "date", "title", "stockName" };
	List items = new ArrayList();
	/**
	 * Counts pages accepted with content; it is the pg_num of the next request and only
	 * handleResult raises it.
	 */
	private int pageNum = 0;
	private int pageSize = 20;
	/**
	 * Stops scroll loading; set by a short page, an empty body or a non-zero flag, and cleared
	 * only by reset.
	 */
	private boolean reachedEnd = false;
	/**
	 * Set by load and cleared at the end of every handleResult.
	 */
	private boolean loading = false;
	/**
	 * Comma-joined symbols sent with each request; stays "" until reset or stop finds stocks.
	 */
	private String symbols = "";

	/**
	 * Records split on "|" and fields on "^" as title, date, url, time, symbol; records with fewer
	 * than five fields are skipped. For example "a^b^c^d^e" gives title a, date "b d", url c,
	 * symbol e.
	 */
	private List parseItems(String resultContent) {
		List result = new ArrayList();
		StringBuffer sb = new StringBuffer();
		String[] units = resultContent.split("\\|");
		for (int i = 0; i < units.length; i++) {
			String[] values = units[i].split("\\^");
			if (values.length < 5) {
				continue;
			}
			Map item = new HashMap();
			item.put("title", values[0]);
			item.put("url", values[2]);
			item.put("date", values[1] + " " + values[3]);
			String symbol = values[4];
			sb.append(",").append(symbol);
			item.put("symbol", symbol);
			result.add(item);
		}
		// One findStocks call covers all symbols; a stock matches when its market followed by its
		// code equals the symbol, so market "M" and code "C" match "MC". Rows without a match get
		// no stockName and show an empty column.
		if (null != activity.dbHelper) {
			if (sb.length() > 1) {
				List list = activity.dbHelper.findStocks(sb.substring(1));
				for (int i = 0; i < result.size(); i++) {
					Map item = (Map) result.get(i);
					String symbol = (String) item.get("symbol");
					for (int j = 0; j < list.size(); j++) {
						StockInfo stock = (StockInfo) list.get(j);
						if ((stock.getMarket() + stock.getCode()).equals(symbol)) {
							item.put("stockName", stock.getName() + "("
									+ stock.getCode() + ")");
							break;
						}
					}
				}
			}
		}
		// The end is judged by the raw record count, skipped records included: fewer than pageSize
		// (20) records means there is no further page.
		if (units.length < pageSize) {
			reachedEnd = true;
		}
		return result;
	}

	@Override
	public void init() {
		super.init();
		footerView = activity.getLayoutInflater().inflate(
				R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_loading);
		alertMsg = (TextView) footerView.findViewById(R.id.alert_msg);
		adapter = new MyStockNewsAdapter(
				this, activity, items, keys,
				columnIds);
		listView = (ListView) view.findViewById(R.id.list);
		listView.addFooterView(footerView, null, true);
		listView.setAdapter(adapter);
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new MyStockNewsItemClickListener(
				this));
	}

	/**
	 * A null result shows a short toast and hides the footer. Otherwise the content is
	 * "flag~body": flag "0" with a body appends a page, flag "0" with no body ends paging, and any
	 * other flag puts the body in MessageHolder.message, shows dialog 9999 and also ends paging.
	 */
	public void handleResult(Map result, int id) {
		super.handleResult(result, id);
		if (result == null) {
			ToastUtil.showShort(
					activity, "网络异常，请稍后重试！");
			switch (id) {
			case 423:
				footerView.setVisibility(View.INVISIBLE);
			}
		} else {
			switch (id) {
			case 423:
				List temp = new ArrayList();
				String resultContent = (String) result.get("content");
				if (null != resultContent) {
					// For example "0~a^b^c^d^e" gives flag "0" and one record, while "0" alone
					// leaves the body "".
					String[] flag_content = resultContent.split("~");
					String content = "";
					if (flag_content.length > 1) {
						content = flag_content[1];
					}
					if ("0".equals(flag_content[0])) {
						if (null != content && !"".equals(content)) {
							pageNum++;
							temp = parseItems(content);
						} else {
							reachedEnd = true;
						}
					} else {
						MessageHolder.message = content;
						activity.showDialog(9999);
						reachedEnd = true;
					}
				}
				// The no-data message appears only when nothing has arrived on the first page;
				// pageNum 0 means no page with content was accepted yet.
				if (temp.isEmpty() && pageNum == 0) {
					footerView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.VISIBLE);
					alertMsg.setText("很抱歉，暂无数据！");
					loadingLayout.setVisibility(View.INVISIBLE);
				} else {
					footerView.setVisibility(View.INVISIBLE);
				}
				items.addAll(temp);
				adapter.notifyDataSetChanged();
			}
		}
		// Cleared on every path, errors included, so a later scroll can request again unless
		// reachedEnd is set.
		loading = false;
	}

	/**
	 * Takes no arguments; the symbols come from the database in reset and stop.
	 */
	public void setArguments(Object... args) {

	}

	/**
	 * Clears rows and paging state, then rebuilds symbols; if the database has no stocks, symbols
	 * keeps its earlier value.
	 */
	public void reset() {
		items.clear();
		adapter.notifyDataSetChanged();
		pageNum = 0;
		pageSize = 20;
		reachedEnd = false;
		loading = false;
		List list = activity.dbHelper.getAllStocks();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			SectorMember member = (SectorMember) list.get(i);
			sb.append(",").append(member.getSymbol());
		}
		if (sb.length() > 1) {
			symbols = sb.substring(1);
		}
	}

	/**
	 * Rebuilds symbols and requests the next page without clearing items or pageNum.
	 */
	public void stop() {
		List list = activity.dbHelper.getAllStocks();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			SectorMember member = (SectorMember) list.get(i);
			sb.append(",").append(member.getSymbol());
		}
		if (sb.length() > 1) {
			symbols = sb.substring(1);
		}
		load();
	}

	/**
	 * Shows the loading indicator, then builds the URL with the encoded symbols, pg_num and count,
	 * and sends it with the stored cookie, which may be null.
	 */
	public void load() {
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		loading = true;
		SharedPreferences userInfo = activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		StringBuffer sb = new StringBuffer();
		sb.append(ServerConfig.getHttpAddress(activity)).append(
				ApiPaths.stockInfoListSymbols);
		sb.append("symbols=");
		sb.append(URLEncoder.encode(symbols));
		sb.append("&pg_num=");
		sb.append(pageNum);
		sb.append("&count=");
		sb.append(pageSize);
		String cookie = userInfo.getString("cookie", null);
		new RequestTask(this,
				423).execute(
				new String[] { sb.toString(), cookie });
		super.load();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example with 20 rows plus the footer, first visible 15 and 6 visible give 21 ≥ 21,
		// so the next page loads.
		if (!reachedEnd && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > 0 && !loading) {
			footerView.setVisibility(View.VISIBLE);
			load();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
