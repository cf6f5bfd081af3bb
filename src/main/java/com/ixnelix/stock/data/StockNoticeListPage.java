/*
 * Pages through notices of one type for one symbol, both given to setArguments before any load.
 * load sends request 423 for page pageNum, handleResult parses and appends rows, and onScroll asks
 * for the next page once the end of the list is visible. For type "gg" each result also stores the
 * first row's date, digits only, under the symbol in the NOTICE_LAST_DATE preferences.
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
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockNoticeListPage extends BaseDataPage implements
		AbsListView.OnScrollListener {
	
	/**
	 * Paired by position with keys: date and title.
	 */
	private static int[] columnIds = new int[] { R.id.date, R.id.title };
	private ListView listView;
	private SimpleAdapter adapter;
	private View footerView;
	private LinearLayout loadingLayout;
	private LinearLayout noDataLayout;
	private TextView alertMsg;
	private String[] keys = { "date",  "title" };
	List items = new ArrayList();
	/**
	 * pageNum is the pg_num of the next request and rises only when a page with content arrives.
	 */
	private int pageNum = 0;
	private int pageSize = 20;
	/**
	 * reachedEnd stops scroll loading until reset; loading is set by load and cleared by
	 * handleResult.
	 */
	private boolean reachedEnd = false;
	private boolean loading = false;
	/**
	 * type and symbol must be set through setArguments before load or handleResult run.
	 */
	private String type;
	String symbol;
	String stockName;
	
	/**
	 * A body holds records split by "|" with fields split by "^" in the order title, date, url,
	 * time. Records with fewer than three fields are skipped. "date" is the date and, when present,
	 * the time joined by a space.
	 */
	private List parseItems(String resultContent) {
		List result = new ArrayList();
		String[] units = resultContent.split("\\|");
		for (int i = 0; i < units.length; i++) {
			String[] values = units[i].split("\\^");
			if (values.length < 3) {
				continue;
			}
			Map item = new HashMap();
			item.put("title", values[0]);
			item.put("url", values[2]);
			item.put("date", values.length > 3 ? values[1] + " " + values[3] : values[1]);
		    result.add(item);
		}
		// The end is judged by the raw record count, skipped records included: fewer than pageSize
		// records means no further page.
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
		adapter = new StockNoticeAdapter(this,
				activity, items, keys, columnIds);
		listView = (ListView) view.findViewById(R.id.list);
		listView.addFooterView(footerView, null, true);
		listView.setAdapter(adapter);
		footerView.setVisibility(View.INVISIBLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new StockNoticeItemClickListener(
				this));
	}

	/**
	 * A null result shows a short toast and hides the footer; otherwise the content is
	 * "flag~body", where flag "0" with a body appends a page, "0" alone ends paging, and any other
	 * flag shows dialog 9999 with the body and ends paging.
	 */
	public void handleResult(Map result, int id) {
		super.handleResult(result, id);
		if (result == null) {
			ToastUtil.showShort(activity,
					"网络异常，请稍后重试！");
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
					String[] flag_content = resultContent.split("~");
					String content = "";
					if (flag_content.length > 1) {
						content = flag_content[1];
					}
					if ("0".equals(flag_content[0])) {
						if (null != content && !"".equals(content)) {
							pageNum++;
							temp = parseItems(content);
						}else{
							reachedEnd=true;
						}
					} else {
						MessageHolder.message = content;
						activity.showDialog(9999);
						reachedEnd = true;
					}
				}
				// The no-data message appears only when the first page brought nothing.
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
				// items.get(0) is the first row of the whole list, so later pages do not change
				// the stored value; "YYYY-MM-DD hh:mm" is stored as "YYYYMMDDhhmm".
				if (type.equals("gg") && !items.isEmpty()) {
					String latestDate = ((String) ((Map) items.get(0)).get("date")).replace("-","").replace(":","").replace(" ", "");
					activity.getSharedPreferences("NOTICE_LAST_DATE", Context.MODE_PRIVATE).edit()
					.putString(symbol, latestDate).commit();
				}
			}
		}
		// Cleared on every path so a later scroll can request again unless reachedEnd is set.
		loading = false;
	}

	/**
	 * Expects at least three arguments: type, symbol and stockName in that order.
	 */
	public void setArguments(Object... args) {
		type = (String) args[0];
		symbol = (String) args[1];
		stockName = (String) args[2];
	}

	/**
	 * Clears rows and paging state; type, symbol and stockName are kept.
	 */
	public void reset() {
		items.clear();
		adapter.notifyDataSetChanged();
		pageNum = 0;
		pageSize = 20;
		reachedEnd = false;
		loading = false;
	}

	/**
	 * The symbol is URL-encoded, the type is appended as it is, and the stored cookie, possibly
	 * null, goes with the request.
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
				ApiPaths.stockInfoList);
		sb.append("symbol=");
		sb.append(URLEncoder.encode(symbol));
		sb.append("&type=");
		sb.append(type);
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
		// Loads when the last visible position reaches the total, which includes the footer, and
		// no request is outstanding.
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
