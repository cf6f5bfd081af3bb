/*
 * Shows the cumulative-income ranking as a paged list. load() requests one page, the response
 * comes back to handleResult under code 419, and parseBulls turns each JSON row into a map that
 * BullRankAdapter renders. items, pageNum, reachedEnd and loading are shared with the scroll,
 * click and button listeners in this package, which read them or, for selectedIndex, write them.
 * Follow and track responses arrive under other request codes and update the row at selectedIndex.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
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

public class BullSumRankPage extends BaseDataPage {
	
	/**
	 * Order must match keys index for index, since SimpleAdapter binds keys[i] into rowViewIds[i];
	 * for example "monthIncomeRatio" lands in tv3.
	 */
	private static int[] rowViewIds = new int[]{R.id.bull_man, R.id.tv1, R.id.tv2, R.id.tv3,
		R.id.tv4, R.id. tv5, R.id.tv6, R.id. tv7, R.id. tv8};
	
	private ListView						listView;
	private SimpleAdapter					adapter;
	private String[]						keys				= new String[] { "bullName",
		"sumIncomeRatio", "tradeWinRatio", "monthIncomeRatio", "avgYearIncomeRatio",
		"tradeNum", "avgTradeNum", "firstTradeDate", "latestTradeDate" };
	/**
	 * Shared with the adapter and the listeners; rows are only appended by the 419 response and
	 * cleared by reset().
	 */
	List									items				= new ArrayList();
	private LayoutInflater					inflater;
	
	/**
	 * Next page number to request; load() post-increments it, so after the first call pg_num=0 was
	 * sent and pageNum is 1.
	 */
	int pageNum = 0;
	int pageSize = 20;
	boolean reachedEnd = false;
	private TextView	alertMsg;
	private LinearLayout	loadingLayout;
	private LinearLayout	noDataLayout;
	View	footerView;
	boolean	loading	= false;
	boolean loadDisabled = false;
	/**
	 * Each element of data is a positional JSON array: 0 name, 1 id, 2 sum ratio, 4 average-year
	 * ratio, 5 win ratio, 6 and 7 first and latest trade dates, 8 and 9 trade counts, 10 focus
	 * flag, 11 track flag.
	 */
	private List parseBulls(JSONArray data) {
		List ret = new ArrayList();
		for(int i=0;i<data.length();i++){
			JSONArray thisBull = data.optJSONArray(i);
			String thisBullName = thisBull.optString(0);
			String thisBullId = thisBull.optString(1);
			String sumIncomeRatio = thisBull.optString(2);
			String lastMonthIncomeRatio = thisBull.optString(3);
			String avgYearIncomeRatio = thisBull.optString(4);
			// The monthly figure is derived as the average-year ratio divided by 12 and replaces
			// the value read from index 3; for example 24 gives 2.0 before formatting, shown as
			// "…%".
			double monthRatio = thisBull.optDouble(4, 0)/12;
			lastMonthIncomeRatio = Formats.twoDecimalFormat.format(monthRatio);
			String winRatio = thisBull.optString(5);
			String firstTradeDate = thisBull.optString(6);
			String latestTradeDate = thisBull.optString(7);
			String tradeNum = thisBull.optString(8);
			String avgTradeNum = thisBull.optString(9);
			String focus = thisBull.optString(10);
			String track = thisBull.optString(11);
			Map map = new HashMap();
			map.put("bullName", thisBullName);
			map.put("bullId", thisBullId);
			map.put("sumIncomeRatio", sumIncomeRatio + "%");
			map.put("monthIncomeRatio", lastMonthIncomeRatio + "%");
			map.put("avgYearIncomeRatio", avgYearIncomeRatio + "%");
			map.put("tradeWinRatio", winRatio + "%");
			map.put("tradeNum", tradeNum);
			map.put("avgTradeNum", avgTradeNum);
			map.put("firstTradeDate", firstTradeDate);
			map.put("latestTradeDate", latestTradeDate);
			map.put("focus", focus);
			map.put("track", track);
			//试用当月、平均年收益率作为颜色同步标准
			String colorIndicator = TrendColor.colorForChange(thisBull.optDouble(4, 0));
			String incomeColor = TrendColor.colorForChange(thisBull.optDouble(2, 0));
			map.put("sumIncomeRatioColor", incomeColor);
			map.put("monthIncomeRatioColor", colorIndicator);
			map.put("avgYearIncomeRatioColor", colorIndicator);
			ret.add(map);
		}
		// A short page marks the end: with pageSize 20, a page of 13 rows stops further loads, and
		// a full page of 20 leaves it open until an empty page comes back.
		if(ret.size()<pageSize){
			reachedEnd = true;
		}
		return ret;
	}

	/**
	 * The footer is added before setAdapter, which older ListView versions require; passing false
	 * makes it unselectable, so item clicks only hit data rows.
	 */
	@Override
	public final void init() {
		inflater = activity.getLayoutInflater();
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		alertMsg = (TextView) footerView.findViewById(R.id.alert_msg);
		adapter = new BullRankAdapter(this,activity, items, keys, rowViewIds);
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BullRankItemClickListener(this));
		listView.setOnScrollListener(new BullListScrollListener(this));
	}

	/**
	 * Row that the follow and track buttons last acted on; the button listeners set it before
	 * sending their request so the response updates the matching row.
	 */
	int selectedIndex;
	@Override
	public final void handleResult(Map result, int requestCode) {
		// handleTraceResponse returning true is treated as success here; only then is the focus
		// flag flipped and the list redrawn, so the button changes label.
		if(requestCode == 411){//加关注
			boolean netIssue = !TraceDialogs.handleTraceResponse(activity, result);
			if(!netIssue){
				((Map)items.get(selectedIndex)).put("focus", "Y");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "添加关注成功！");
			}
		} else if(requestCode == 412){//解除关注
			boolean netIssue = !TraceDialogs.handleTraceResponse(activity, result);
			if(!netIssue){
				((Map)items.get(selectedIndex)).put("focus", "N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消关注成功！");
			}
		} else if(requestCode == 434){//解除追踪
			boolean ok = TraceDialogs.handleTraceResponse(activity, result);
			if(ok){
				((Map)items.get(selectedIndex)).put("track", "N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消追踪成功！");
			}
		} else if(requestCode == 433){//追踪
			if(result==null){
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			}else{
				String content = (String) result.get("content");
				if (content != null) {
					if (content.startsWith("0~")) {
						String message = content.substring(content.indexOf("~") + 1);
						((Map)items.get(selectedIndex)).put("track", "Y");
						adapter.notifyDataSetChanged();
						TraceDialogs.showTraceStartedDialog(activity);
					} else if (content.startsWith("1~")) {
						MessageHolder.message = content.substring(content.indexOf("~") + 1);
						activity.showDialog(7001);
					} else if (content.startsWith("11~")) {
						TraceDialogs.openTraceVipPage(activity);
					} else if (content.startsWith("21~")) {
						MessageHolder.message = content.substring(content.indexOf("~") + 1);
						activity.showDialog(6008);
					} else{
						MessageHolder.message = content.substring(content.indexOf("~") + 1);
						activity.showDialog(9999);
					}
				}
			}
		} else if(requestCode == 419){//获取牛人信息
			if(result==null){
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
				pageNum--;
				loading = false;
			}else{
				String content = (String) result.get("content");
				List pageData = new ArrayList();
				// error_code 0 parses the rows; 1 or any other code, a JSON failure or empty
				// content all set reachedEnd, so no further pages are requested.
				if(content != null && !"".equals(content)){
					try {
						JSONObject jsonObject = new JSONObject(content);
						int errorCode = jsonObject.optInt("error_code");
						String error = jsonObject.optString("error");
						if(errorCode==0){
							JSONArray data = jsonObject.optJSONArray("data");
							pageData = parseBulls(data);
						} else if(errorCode==1){
							reachedEnd = true;
							MessageHolder.message = error;
							activity.showDialog(7001);
						} else{
							reachedEnd = true;
							MessageHolder.message = error;
							activity.showDialog(9999);
						}
					} catch (JSONException e) {
						reachedEnd = true;
						e.printStackTrace();
					}
				} else{
					reachedEnd = true;
				}
				if(!pageData.isEmpty()){
					footerView.setVisibility(View.INVISIBLE);
				} else if(reachedEnd && pageNum==1 && pageData.isEmpty()){
					footerView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.VISIBLE);
					alertMsg.setText("数据处理中，稍后再试。");
					loadingLayout.setVisibility(View.INVISIBLE);
				} else{
					footerView.setVisibility(View.INVISIBLE);
				}
				// Rows are appended even when empty, and loading is cleared last so the scroll
				// listener can request the next page.
				items.addAll(pageData);
				adapter.notifyDataSetChanged();
				loading = false;
			}
		}
	}

	/**
	 * Returns paging to page 0 with an empty list; the next load() starts from the first page
	 * again.
	 */
	@Override
	public final void reset() {
		this.items.clear();
		adapter.notifyDataSetChanged();
		this.selectedIndex = 0;
		this.pageNum = 0;
		this.pageSize = 20;
		this.reachedEnd = false;
		this.loading = false;
	}

	/**
	 * The footer switches to its loading state before the request; the query is appended directly
	 * after ApiPaths.getIncomeRank2 with no separator of its own.
	 */
	@Override
	public final void load() {
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		String cookie = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
		StringBuffer urlBuf = new StringBuffer()
			.append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.getIncomeRank2)
			.append("type=sum").append("&pg_num=").append(pageNum++).append("&count=").append(pageSize);
		String url = urlBuf.toString();
		// Set before execute so the scroll listener sees the request as pending; the 419 response
		// is handled in handleResult.
		loading = true;
		RequestTask httpImpl = new RequestTask(this, 419);
		httpImpl.execute(new String[]{url, cookie});
	}

}
