/*
 * Shows a paged monthly income ranking in a ListView and handles the server replies for paging,
 * following and tracking. load requests the page numbered by pageNum and then increments it.
 * handleResult with code 419 parses the reply through parseBulls and appends the rows to bullList,
 * which is the same list the adapter displays. requesting is set while a page request is out and
 * cleared when its reply is handled. Follow and track replies update the row at currentPosition
 * and refresh the adapter, and reset clears the list and paging state so the next load starts from
 * page 0.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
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

public class BullManListFragment2 extends BaseDataPage {
	/**
	 * Matched to keys by index: bullName goes to bull_man, sumIncomeRatio to tv1, tradeWinRatio to
	 * tv2, monthIncomeRatio to tv3, avgYearIncomeRatio to tv4, and the counts and dates to tv5
	 * through tv8.
	 */
	private static int[] ROW_VIEW_IDS = new int[] { R.id.bull_man, R.id.tv1, R.id.tv2,
		R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8 };
	private String[] keys = new String[] {
			"bullName", "sumIncomeRatio", "tradeWinRatio", "monthIncomeRatio", "avgYearIncomeRatio",
			"tradeNum", "avgTradeNum", "firstTradeDate", "latestTradeDate" };
	
	/**
	 * Holds both the loading and the no-data layouts; load shows it in the loading state, and the
	 * page reply either hides it or switches it to no-data.
	 */
	View footerView;
	
	private LayoutInflater inflater;
	
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
	
	/**
	 * Shared with the adapter and the item click listener, which read rows by position, so every
	 * change here is followed by notifyDataSetChanged.
	 */
	List bullList = new ArrayList();
	
	private ListView listView;
	
	private SimpleAdapter adapter;
	
	/**
	 * Number of the next page to request; load sends the current value and then increments it.
	 */
	int pageNum = 0;
	int pageSize = 20;
	/**
	 * Set once a page comes back short, empty, unparsable or with a server error; reset clears it.
	 */
	boolean lastPage = false;
	
	boolean requesting = false;
	boolean loadDisabled = false;
	
	/**
	 * Row index that follow and track replies write into, so it must name the clicked row before
	 * the reply arrives.
	 */
	int currentPosition;
	
	/**
	 * Each element is an array read by position: 0 name, 1 id, 2 total, 3 month and 4 average-year
	 * income ratios, 5 win ratio, 6 and 7 first and latest trade dates, 8 and 9 trade counts, 10
	 * and 11 the focus and track flags. Missing fields become empty strings, or 0 for the colour
	 * lookups.
	 */
	private List parseBulls(JSONArray bulls) {
		List list = new ArrayList();
		for(int i=0;i<bulls.length();i++) {
			JSONArray dataObj = bulls.optJSONArray(i);
	
			String bullName = dataObj.optString(0);
			String bullId = dataObj.optString(1);
			String sumIncomeRatio = dataObj.optString(2);
			String monthIncomeRatio = dataObj.optString(3);
			String avgYearIncomeRatio = dataObj.optString(4);
			String avgMonthIncomeRatio = Formats.twoDecimalFormat.format(dataObj.optDouble(4, 0)/12);
			String tradeWinRatio = dataObj.optString(5);
			String firstTradeDate = dataObj.optString(6);
			String latestTradeDate = dataObj.optString(7);
			String tradeNum = dataObj.optString(8);
			String avgTradeNum = dataObj.optString(9);
			String focus = dataObj.optString(10);
			String track = dataObj.optString(11);
	
			Map map = new HashMap();
			map.put("bullName", bullName);
			map.put("bullId", bullId);
			// The "%" suffix is added only to the display strings. The colour lookups below read
			// the raw numbers, and non-numeric ratios count as 0.
			map.put("sumIncomeRatio", sumIncomeRatio + "%");
			map.put("monthIncomeRatio", monthIncomeRatio + "%");
			map.put("avgYearIncomeRatio", avgYearIncomeRatio +"%");
			map.put("tradeWinRatio", tradeWinRatio + "%");
			map.put("tradeNum", tradeNum);
			map.put("avgTradeNum", avgTradeNum);
			map.put("firstTradeDate", firstTradeDate);
			map.put("latestTradeDate", latestTradeDate);
			map.put("focus", focus);
			map.put("track", track);
			// Colours are worked out once here from the numbers, and BullManSelectAdapter3 reads
			// these keys when it binds tv1, tv3 and tv4.
			map.put("sumIncomeRatioColor", TrendColor.colorForChange(dataObj.optDouble(2, 0)));
			map.put("monthIncomeRatioColor", TrendColor.colorForChange(dataObj.optDouble(3, 0)));
			map.put("avgYearIncomeRatioColor", TrendColor.colorForChange(dataObj.optDouble(4, 0)));
			list.add(map);
		}
		
		// A page with fewer rows than pageSize marks the end: with pageSize 20, a reply of 13 rows
		// sets lastPage, while exactly 20 leaves it false, so one more page is requested.
		if(list.size()<pageSize){
			lastPage = true;
		}
		
		return list;
	}
	
	/**
	 * Must run before load, reset or handleResult, because those use the footer, its layouts and
	 * the adapter built here.
	 */
	@Override
	public final void init() {
		inflater = activity.getLayoutInflater();
		footerView  = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertText = (TextView)footerView.findViewById(R.id.alert_msg);
		
		adapter = new BullManSelectAdapter3(
				this, activity, bullList, keys, ROW_VIEW_IDS);
		
		listView = (ListView) view.findViewById(android.R.id.list);
		// Added as a non-selectable footer after the rows, so it cannot be clicked as an item and
		// item positions still equal bullList indexes.
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new BullListItemClickListener(this));
		listView.setOnScrollListener(new LoadMoreScrollListener4(this, (byte) 0));
	}
	
	@Override
	public final void handleResult(Map map, int requestCode) {
		// On a successful follow or unfollow reply, the row's focus flag is flipped so that the
		// next bind shows the new button state.
		if (requestCode == 411) {
			boolean result = TraceDialogs.handleTraceResponse(
					activity, map);
			if (result) {
				((java.util.Map) bullList.get(currentPosition))
						.put("focus", "Y");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "添加关注成功！");
			}
		} else if (requestCode == 412) {
			boolean result = TraceDialogs.handleTraceResponse(
					activity, map);
			if (result) {
				((java.util.Map) bullList.get(currentPosition))
						.put("focus", "N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消关注成功！");
			}
		} else if (requestCode == 434) { // 取消追踪
			boolean result = TraceDialogs.handleTraceResponse(activity, map);
			if (result) {
				((java.util.Map) bullList.get(currentPosition))
						.put("track", "N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消追踪成功！");
			}
			
		} else if (requestCode == 433) { // 追踪
			// Track replies carry a status before the first "~"; "0~" marks success and sets the
			// row's track flag to "Y".
			if (map == null) {
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			} else {
				String type = (String) map.get("content");
				if (type != null) {
					if (type.startsWith("0~")) {
						String track = type.substring(type.indexOf("~") + 1);
						
						((java.util.Map) bullList.get(currentPosition)).put("track", "Y");
						adapter.notifyDataSetChanged();
						TraceDialogs.showTraceStartedDialog(activity);
					} else if (type.startsWith("1~")) { // 未登录
						// The text after the first "~" becomes the dialog message, so "21~abc"
						// gives "abc"; with no "~" at all, indexOf returns -1 and the whole string
						// is kept.
						MessageHolder.message = type.substring(type.indexOf("~") + 1);
						activity.showDialog(7001);
					} else if (type.startsWith("11~")) {
						TraceDialogs.openTraceVipPage(activity);
					} else if (type.startsWith("21~")) {
						MessageHolder.message = type.substring(type.indexOf("~") + 1);
						activity.showDialog(6008);
					} else {
						MessageHolder.message = type.substring(type.indexOf("~") + 1);
						activity.showDialog(9999);
					}
				}
			}
		} else if(requestCode== 419) {
			// load has already advanced pageNum, so a failed request steps it back: a failure on
			// pg_num=0 returns pageNum from 1 to 0, and the next load asks for page 0 again.
			if (map == null) {
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
				pageNum--;
				requesting = false;
			} else {
				String value = (String) map.get("content");
				List dataList = new ArrayList();
				// Empty or missing content is treated as the end of the list.
				if (value != null && !"".equals(value)) {
					try {
						JSONObject root = new JSONObject(value);
						int errorCode = root.optInt("error_code");
						String errorMsg = root.optString("error");
						// Any non-zero error_code, like a JSONException, sets lastPage and leaves
						// dataList empty, which marks the list as finished.
						if (errorCode == 0) {
							JSONArray bulls = root.optJSONArray("data");
							dataList = parseBulls(bulls);
						} else if (errorCode == 1) { // 没有登录
							this.lastPage = true;
							MessageHolder.message = errorMsg;
							activity.showDialog(7001);
						} else { // 其它错误
							this.lastPage = true;
							MessageHolder.message = errorMsg;
							activity.showDialog(9999);
						}
					} catch (JSONException e) {
						this.lastPage = true;
						e.printStackTrace();
					}
				}
				else {
					lastPage = true;
				}
				
				if(!dataList.isEmpty()){
					footerView.setVisibility(View.INVISIBLE);
				}else{
					// pageNum is 1 only after the first page, pg_num=0, was requested, so the
					// no-data text appears only when that first page produced no rows and ended
					// the list; an empty later page just hides the footer.
					if(lastPage && pageNum==1){
						if(dataList.isEmpty()){
							footerView.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.VISIBLE);
							alertText.setText("数据处理中，稍后再试。");
							loadingLayout.setVisibility(View.INVISIBLE);
						}
					} else {
						footerView.setVisibility(View.INVISIBLE);
					}
				}
				
				// Pages are appended in arrival order.
				bullList.addAll(dataList);
				adapter.notifyDataSetChanged();
				// Cleared only after the rows are appended; the failure branch clears it too, so
				// every 419 reply ends the pending request.
				requesting = false;
			}
		}
	}
	
	@Override
	public final void reset(){
		bullList.clear();
		adapter.notifyDataSetChanged();
		
		currentPosition = 0;
		
		pageNum = 0;
		pageSize = 20;
		lastPage = false;
		
		requesting = false;
	}

	@Override
	public final void load() {
		// The footer switches to its loading state before the request goes out.
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		
		SharedPreferences prefs = activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);
		String cookie = prefs.getString("cookie", null);
		StringBuffer url = new StringBuffer();
		// With pageNum 0 and pageSize 20, the query ends "type=month&pg_num=0&count=20" and
		// pageNum becomes 1. The query is appended straight after ApiPaths.getIncomeRank2 with no
		// separator added here.
		url.append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.getIncomeRank2)
			.append("type=month")
			.append("&pg_num=").append(pageNum++)
			.append("&count=").append(pageSize);
		requesting = true;
		// The reply is expected under code 419, which handleResult treats as a page of rows.
		RequestTask task = new RequestTask(this, 419);
		task.execute(new String[] { url.toString(), cookie });
	}
}
