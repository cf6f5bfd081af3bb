/*
 * Pages through a ranking of users by average monthly income and shows it in a ListView with a
 * loading and no-data footer. init builds the footer, the BullRankAdapter2 and the click and
 * scroll listeners, and it must run before load, which uses the footer views. load asks for the
 * next page with request code 419, and handleResult appends the parsed rows. handleResult also
 * takes the follow (411), unfollow (412), track (433) and untrack (434) replies, which update the
 * row whose index the button listeners stored in currentIndex. reset empties the list and paging
 * state, so the next load starts from page 0.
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

public class AvgMonthRankList extends BaseDataPage {
	
	private SimpleAdapter listAdapter;
	
	/**
	 * Paired by position with itemViewIds: bullName fills bull_man, sumIncomeRatio fills tv1, and
	 * so on up to latestTradeDate in tv8, so both arrays must keep the same order and length
	 * (nine).
	 */
	private String[] rowKeys = new String[]{
			"bullName","sumIncomeRatio","tradeWinRatio","monthIncomeRatio",
			"avgYearIncomeRatio","tradeNum","avgTradeNum","firstTradeDate","latestTradeDate"};
	private static int[] itemViewIds = new int[] { R.id.bull_man, R.id.tv1,
			R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8 };
	
	/**
	 * Holds one HashMap per row. The same list object is handed to the adapter and read by the
	 * listeners, so rows must be added here and then followed by notifyDataSetChanged.
	 */
	List dataList = new ArrayList();
	private ListView listView;
	View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
	/**
	 * Row index set by the focus and trace listeners just before they send their request;
	 * handleResult updates the row at this index when the reply arrives.
	 */
	int currentIndex;
	 private LayoutInflater inflater;
	 
	/**
	 * Number of the next page to request. load sends the current value and then increments it, so
	 * after the first load it is 1, which is what handleResult tests to recognise the first page.
	 */
	int pageNum=0;
	int pageSize=20;
	/**
	 * lastPage stops the scroll listener from asking for more. loading is true while a page
	 * request is in flight, so scrolling cannot start a second one.
	 */
	boolean lastPage=false;
	boolean loading=false;
	/**
	 * While this is true the scroll listener loads nothing; reset does not change it.
	 */
	boolean loadDisabled=false;
	 
	 
	 @Override
	public final void init() {
			inflater = activity.getLayoutInflater();
			footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
			noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
			loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
			alertText = (TextView) footerView.findViewById(R.id.alert_msg);
			
			listAdapter = new BullRankAdapter2(this,activity, dataList, rowKeys,
					itemViewIds);

			listView = (ListView) view.findViewById(android.R.id.list);
			// Added before setAdapter, which older Android versions require, and made not
			// selectable, so taps on it do not reach the item click listener.
			listView.addFooterView(footerView, null, false);
			listView.setAdapter(listAdapter);
			
			listView.setOnItemClickListener(new BullRankItemClickListener2(this));
			listView.setOnScrollListener(new LoadMoreScrollListener2(this));
	 }
	
	 
	 
	 @Override
	 public final void load() {
			// Shows the footer in its loading state until handleResult decides what it should
			// show.
			footerView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			
			SharedPreferences ssp = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
			String cookie=ssp.getString("cookie", null);
			StringBuffer buf=new StringBuffer();
			// The page number is appended with a post-increment, so the first call sends pg_num=0
			// and leaves pageNum at 1; a failed request undoes this in handleResult.
			buf.append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.getIncomeRank2)
			.append("type=avg_month")
			.append("&pg_num=").append(pageNum++)
			.append("&count=").append(pageSize);
			
			// Set before the request starts, so scroll events during the request do not queue
			// another page.
			loading=true;
			// Code 419 routes the reply to the page branch of handleResult; the cookie is null if
			// none is stored.
			new RequestTask(this,419).execute(new String[]{buf.toString(),cookie});
		}
	 
	 /**
	  * Each element of contentList is a JSON array whose fields are read by position (0 name, 1
	  * id, 2 total ratio, 4 yearly ratio, 5 win ratio, 6 and 7 first and latest trade, 8 and 9
	  * trade counts, 10 focus, 11 track). They are copied into a map under the keys the adapter
	  * binds.
	  */
	 private List parseRows(JSONArray contentList) {
		 List mapList=new ArrayList();
		 for(int i=0;i<contentList.length();i++) {
			 JSONArray row=contentList.optJSONArray(i);
			 String userName=row.optString(0);
			 String userId=row.optString(1);
			 String sumIncomeRatio=row.optString(2);
			 String sumIncomeCount=row.optString(3);
			 String yearIncomeRatio=row.optString(4);
			 // The monthly value is the yearly ratio divided by 12, so "24" becomes 24/12 = 2. A
			 // ratio that is "" or text counts as 0.
			 String monthIncomeRatio=Formats.twoDecimalFormat.format(row.optDouble(4, 0)/12);
			 String winRatio=row.optString(5);
			 String firstTradeType=row.optString(6);
			 String latestTradeType=row.optString(7);
			 String tradeTime=row.optString(8);
			 String tradeNum=row.optString(9);
			 String focus=row.optString(10);
			 String track=row.optString(11);
			 
			 Map map=new HashMap();
			 map.put("bullName",userName);
			 map.put("bullId",userId);
			 // Ratio strings get a percent sign for display, so the colours below are computed
			 // from row.optDouble rather than from these strings.
			 map.put("sumIncomeRatio",sumIncomeRatio+"%");
			 map.put("monthIncomeRatio",monthIncomeRatio+"%");
			 map.put("avgYearIncomeRatio",yearIncomeRatio+"%");
			 map.put("tradeWinRatio",winRatio+"%");
			 // Index 8 is stored under tradeNum and index 9 under avgTradeNum, which fill columns
			 // tv5 and tv6.
			 map.put("tradeNum",tradeTime);
			 map.put("avgTradeNum",tradeNum);
			 map.put("firstTradeDate",firstTradeType);
			 map.put("latestTradeDate",latestTradeType);
			 map.put("focus",focus);
			 map.put("track",track);
			
				// The monthly value is the yearly one divided by 12, so both have the same sign
				// and share one colour.
				String avgYearColor = TrendColor.colorForChange(row.optDouble(4, 0));
	
			 map.put("sumIncomeRatioColor",TrendColor.colorForChange(row.optDouble(2, 0)));
			 map.put("monthIncomeRatioColor",avgYearColor);
			 map.put("avgYearIncomeRatioColor",avgYearColor);
			 mapList.add(map);
		 }
		 // A short page marks the end: asking for 20 and getting 13 sets lastPage. A final page of
		 // exactly 20 leaves it false; the next request then returns an empty array, gives size 0,
		 // and ends paging.
		 if(mapList.size()<pageSize) {
			 lastPage=true;
		 } 
		 return mapList;
	 }
	 
	 @Override
	public final void handleResult(Map resultMap, int requestCode) {
		 // Follow, unfollow and untrack replies are judged by TraceDialogs.handleTraceResponse.
		 // Only on success is the focus or track flag of the row at currentIndex changed and the
		 // list redrawn.
		 if (requestCode == 411) {// 关注接口
				boolean result = TraceDialogs.handleTraceResponse(activity,resultMap);
				if(result){
					Map dataMap=(Map)dataList.get(currentIndex);
					dataMap.put("focus","Y");
					listAdapter.notifyDataSetChanged();
					ToastUtil.showShort(activity, "添加关注成功！");
				}
			} else if (requestCode == 412) {// 取关接口
				boolean result = TraceDialogs.handleTraceResponse(activity,resultMap);
				if(result){
					Map dataMap=(Map)dataList.get(currentIndex);
					dataMap.put("focus","N");
					listAdapter.notifyDataSetChanged();
					ToastUtil.showShort(activity, "取消关注成功！");
				}
			} else if (requestCode == 434) {// 取消追踪
				boolean result = TraceDialogs.handleTraceResponse(activity,resultMap);
				if(result){
					Map dataMap=(Map)dataList.get(currentIndex);
					dataMap.put("track","N");
					listAdapter.notifyDataSetChanged();
					ToastUtil.showShort(activity, "取消追踪成功！");
				}
			} else if (requestCode == 433) {// 追踪
				// The track reply is text of the form code~message. Code 0 marks the row as
				// tracked, 1 and 21 show the message in dialogs 7001 and 6008, 11 opens the VIP
				// page, and any other code shows dialog 9999. startsWith("1~") does not match
				// "11~" or "21~", so these tests do not catch each other's codes.
				if (resultMap == null) {
						ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				} else {
					String result = (String) resultMap.get("content");
					if (result != null) {
						if (result.startsWith("0~")) {
							final String traceName = result.substring(result.indexOf("~") + 1);
							Map dataMap=(Map)dataList.get(currentIndex);
							dataMap.put("track","Y");
							listAdapter.notifyDataSetChanged();
							
							TraceDialogs.showTraceStartedDialog(activity);
						} else if (result.startsWith("1~")) {
							// Text after the first '~' becomes the dialog message; with no '~',
							// indexOf gives -1 and the whole string is used.
							MessageHolder.message=result.substring(result.indexOf("~") + 1);
							activity.showDialog(7001);
						} else if (result.startsWith("11~")) {
							TraceDialogs.openTraceVipPage(activity);
						}else if (result.startsWith("21~")) {
							MessageHolder.message = result.substring(result.indexOf("~") + 1);
							activity.showDialog(6008);
						} else {
							MessageHolder.message = result.substring(result.indexOf("~") + 1);
							activity.showDialog(9999);
						}
					}
				}	
			} else if (requestCode == 419) {
				// On a network failure pageNum is decremented to undo load's increment, so the
				// next scroll asks for the same page. lastPage is left untouched, so paging can
				// resume.
				if (resultMap == null) {
					ToastUtil.showShort(activity, "网络异常，请稍后重试！");
					footerView.setVisibility(View.INVISIBLE);
					pageNum--;
					loading=false;
				} else {
					String result = (String) resultMap.get("content");
					List mapList = new ArrayList();
					
					if(result!=null && !"".equals(result)) {
						try {
							// The reply is a JSON object with error_code, error and data. optInt
							// yields 0 when error_code is missing, so such a reply is treated as
							// success.
							JSONObject joRes=new JSONObject(result);
							int ec=joRes.optInt("error_code");
							String errMsg=joRes.optString("error");
							if(ec==0) {
								JSONArray jaData=joRes.optJSONArray("data");
								mapList=parseRows(jaData);
							} else if(ec==1) {
								lastPage=true;
								MessageHolder.message = errMsg;
								activity.showDialog(7001);
							} else {
								lastPage=true;
								MessageHolder.message = errMsg;
								activity.showDialog(9999);
							}
						} catch (JSONException e) {
							// Unparseable JSON, like an empty or null body below, ends paging
							// without a message.
							lastPage=true;
							e.printStackTrace();
						}
					} else {
						lastPage=true;
					}
					// The first page is recognised by pageNum == 1, since load has already
					// incremented it. An empty first page shows the no-data text, while a page
					// with rows and an empty later page both hide the footer.
					if (!mapList.isEmpty()) {
						footerView.setVisibility(View.INVISIBLE);
					} else if (lastPage && pageNum == 1
							&& mapList.isEmpty()) {
						footerView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
						alertText.setText("数据处理中，稍后再试。");
						loadingLayout.setVisibility(View.INVISIBLE);
					} else {
						footerView.setVisibility(View.INVISIBLE);
					}
					// Rows are appended, never replaced, so earlier pages stay above the new one;
					// loading is cleared last to allow the next page.
					dataList.addAll(mapList);
					listAdapter.notifyDataSetChanged();
					loading=false;
				}
			}
	 }

	@Override
	public final void reset() {
		// Clears rows and paging so the next load requests page 0 again; loadDisabled and the
		// footer are left as they are.
		dataList.clear();
		listAdapter.notifyDataSetChanged();
		currentIndex = 0;
		pageNum=0;
		pageSize=20;
		lastPage=false;
		loading=false;
	}
}
