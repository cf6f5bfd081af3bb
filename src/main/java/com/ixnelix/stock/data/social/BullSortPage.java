/*
 * Shows a paged ranking list sorted by sortParam, and updates single rows after focus and trace
 * requests. setArguments supplies the sort from a Map, and setActivity and setView must come
 * before init, which builds the footer, the adapter and the listeners. load sends one page request
 * tagged 1001 and then adds one to pageNum. handleResult parses that page, appends it to items and
 * sets the footer and noMore. BullSortItemClickListener reads items, sortParam, pageNum, pageSize
 * and noMore, so these are package-visible.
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
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.action.TraceDialogs;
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

public class BullSortPage extends BaseDataPage{
		private ListView listView;
		
		private SimpleAdapter adapter;
		
		/**
		 * Index into items of the row that focus and trace responses update.
		 */
		int position;
		
		private String[] keys = new String[]{"bullName","sumIncomeRatio", "tradeWinRatio","monthIncomeRatio","avgYearIncomeRatio","tradeNum","avgTradeNum","firstTradeDate","latestTradeDate"};
		
		private static int[] itemViewIds = new int[]{R.id.bull_man,R.id.tv1,R.id.tv2,R.id.tv3,R.id.tv4,R.id.tv5,R.id.tv6,R.id.tv7,R.id.tv8};
		
		List items = new ArrayList();
		
		/**
		 * Next page to request; load sends the value and then adds one.
		 */
		int pageNum = 0;
		
		int pageSize = 20;
		
		/**
		 * Set on a short, empty, unparseable or error page; BullSortItemClickListener passes it on
		 * as LastPage.
		 */
		boolean noMore = false;
		
		boolean loading = false;//防范快速翻页时，数据重复的问题
		
		boolean ended = false;
		
		View footer;
		
		private LayoutInflater inflater;
		
		private LinearLayout noDataLayout;
		private LinearLayout loadingLayout;
		private TextView alertText;
		
		public String sortName;
		/**
		 * Sent as the sort query value. setArguments sets it from SortParam, and it is null until
		 * then.
		 */
		public String sortParam;
		
		@Override
		public final void init() {
			inflater = this.activity.getLayoutInflater();
			footer = inflater.inflate(R.layout.footer_nodata_and_loading, null);
			noDataLayout = (LinearLayout)footer.findViewById(R.id.layout_nodata);
			loadingLayout = (LinearLayout)footer.findViewById(R.id.layout_loading);
			alertText = (TextView)footer.findViewById(R.id.alert_msg);
			adapter = new BullManSelectAdapter(this, activity, items, keys, itemViewIds);
			//注：使用adapter前必须添加footer，否则显示不出来
			listView = (ListView)this.view.findViewById(android.R.id.list);
			listView.addFooterView(footer, null, false);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new BullSortItemClickListener(this));
			listView.setOnScrollListener(new BullManScrollListener(this, (byte) 0));
		}

		@Override
		public final void handleResult(Map map, int flag) {
			// 411, 412 and 434 change the row only when TraceDialogs.handleTraceResponse returns
			// true.
			if(flag == 411){//add focus
				if(TraceDialogs.handleTraceResponse(activity, map)){
					Map theMap = (Map)items.get(position);
					theMap.put("focus", "Y");
					adapter.notifyDataSetChanged();
					ToastUtil.showShort(activity, "添加关注成功！");
				}
			}else if(flag == 412){//remove focus
				if(TraceDialogs.handleTraceResponse(activity, map)){
					Map theMap = (Map)items.get(position);
					theMap.put("focus", "N");
					adapter.notifyDataSetChanged();
					ToastUtil.showShort(activity, "取消关注成功！");
				}
			}else if(flag == 434){//stop trace
				if(TraceDialogs.handleTraceResponse(activity, map)){
					Map theMap = (Map)items.get(position);
					theMap.put("track", "N");
					adapter.notifyDataSetChanged();
					ToastUtil.showShort(activity, "取消追踪成功！");
				}
			}else if(flag == 433){//start trace
				// Replies are a code, a tilde and text. 0~ marks the row as tracked and 11~ opens
				// the VIP page. 1~, 21~ or any other code shows dialog 7001, 6008 or 9999 with the
				// text after the first tilde, so 1~abc shows 7001 with abc.
				if(map == null){
					ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				}else{
					String content = (String)map.get("content");
					if(content != null){
						if(content.startsWith("0~")){
							String nickName = content.substring(content.indexOf("~")+1);
							Map theMap = (Map)items.get(position);
							theMap.put("track", "Y");
							adapter.notifyDataSetChanged();
							TraceDialogs.showTraceStartedDialog(activity);
						}else if(content.startsWith("1~")){
							MessageHolder.message =content.substring(content.indexOf("~")+1);
							activity.showDialog(7001);
						}else if(content.startsWith("11~")){
							TraceDialogs.openTraceVipPage(activity);
						}else if(content.startsWith("21~")){
							MessageHolder.message =content.substring(content.indexOf("~")+1);
							activity.showDialog(6008);
						}else{
							MessageHolder.message =content.substring(content.indexOf("~")+1); 
							activity.showDialog(9999);
						}
					}
				}
			}else if(flag == 1001){//获取牛人榜信息
				// A failed request only shows a toast and hides the footer; pageNum and loading
				// keep the values load gave them.
				if(map == null){
					ToastUtil.showShort(activity, "网络异常，请稍后重试！");
					footer.setVisibility(View.INVISIBLE);
				}else{
					String content = (String)map.get("content");
					List newItems = new ArrayList();
					// With error_code 0 the data array is parsed, while code 1 or other codes show
					// dialog 7001 or 9999 with the error text. Those codes, a JSONException and an
					// empty body set noMore and leave newItems empty.
					if(content != null && !"".equals(content)){
						try {
							JSONObject bullSort = new JSONObject(content);
							int status = bullSort.optInt("error_code");
							String msg = bullSort.optString("error");
							if(status == 0){
								JSONArray bullArray = bullSort.optJSONArray("data");
								newItems = parseBulls(bullArray);
							}else if(status == 1){
								noMore = true;
								MessageHolder.message =msg;
								activity.showDialog(7001);
							}else{
								noMore = true;
								MessageHolder.message =msg;
								activity.showDialog(9999);
							}
						} catch (JSONException e) {
							noMore = true;
							e.printStackTrace();
						}
					}else{
						noMore = true;
					}
					//如果从服务端返回了数据，则直接隐藏footer
					if(!newItems.isEmpty()){
						footer.setVisibility(View.INVISIBLE);
					}else{
						//如果接下来没有数据了，并且本次返回的是第一页，并且没有任何数据，则footer显示为“暂无数据提示”
						if(noMore && pageNum == 1 && newItems.isEmpty()){
							footer.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.VISIBLE);
							alertText.setText("当前无数据");
							loadingLayout.setVisibility(LinearLayout.INVISIBLE);
						}else{
							footer.setVisibility(View.INVISIBLE);
						}
					}
					items.addAll(newItems);
					adapter.notifyDataSetChanged();
					loading = false;
				}
			}
		}

		/**
		 * Maps each positional array: 0 name, 1 id, 2 sum ratio, 4 yearly ratio, 5 win ratio, 6
		 * and 7 dates, 8 and 9 trade counts, 10 focus and 11 track. The ratios get a % suffix.
		 */
		private List parseBulls(JSONArray bullArray) {
			List newItems = new ArrayList();
			for(int i = 0; i < bullArray.length(); i++){
				JSONArray bullData = bullArray.optJSONArray(i);
				String bullName = bullData.optString(0);
				String bullId = bullData.optString(1);
				String sumIncomeRatio = bullData.optString(2);
				String monthIncomeRatio = bullData.optString(3);
				String avgYearIncomeRatio = bullData.optString(4);
				// Index 3 is replaced by index 4 divided by 12, so 30 gives 2.5 before formatting.
				// optDouble falls back to 0 when the value is missing or not numeric.
				monthIncomeRatio = Formats.twoDecimalFormat.format(bullData.optDouble(4, 0) / 12);
				String tradeWinRatio = bullData.optString(5);
				String firstTradeDate = bullData.optString(6);
				String latestTradeDate = bullData.optString(7);
				String tradeNum = bullData.optString(8);
				String avgTradeNum = bullData.optString(9);
				String focus = bullData.optString(10);
				String trace = bullData.optString(11);
				Map item = new HashMap();
				item.put("bullName",bullName);
				item.put("bullId", bullId);
				item.put("sumIncomeRatio", sumIncomeRatio + "%");
				item.put("monthIncomeRatio", monthIncomeRatio + "%");//月收益，由于平均月收益是四舍五入的平均年收益，所以显示出来会有误差
				item.put("avgYearIncomeRatio", avgYearIncomeRatio + "%");//平均年收益
				item.put("tradeWinRatio", tradeWinRatio + "%");//交易赢率
				item.put("tradeNum", tradeNum);
				item.put("avgTradeNum", avgTradeNum);
				item.put("firstTradeDate", firstTradeDate);
				item.put("latestTradeDate", latestTradeDate);
				item.put("focus", focus);
				item.put("track", trace);
				// Colors follow the sign: index 4 colors the monthly and yearly columns, and index
				// 2 colors the sum column.
				String sumIncomeColor = TrendColor.colorForChange(bullData.optDouble(4, 0));
				String monthIncomeColor = TrendColor.colorForChange(bullData.optDouble(2, 0));
				
				item.put("sumIncomeRatioColor", monthIncomeColor);
				item.put("monthIncomeRatioColor", sumIncomeColor);
				item.put("avgYearIncomeRatioColor", sumIncomeColor);
				newItems.add(item);
			}
			
			// Fewer rows than pageSize, such as 7 of 20, means there is no further page.
			if(newItems.size() < pageSize){
				noMore = true;
			}
			return newItems;
		}

		@Override
		public final void setArguments(Object... args){
			// Reads SortName and SortParam from a Map passed as the first argument; with no
			// arguments the sort stays as it was.
			if(args != null && args.length > 0){
				Map arguments = (Map)args[0];
				this.sortName = (String)arguments.get("SortName");
				this.sortParam = (String)arguments.get("SortParam");
			}
			super.setArguments(args);
		}
		
		@Override
		public final void reset() {
			this.items.clear();
			this.adapter.notifyDataSetChanged();
			position = 0;
			pageNum = 0;
			pageSize = 20;
			noMore = false;
			loading = false;
		}

		@Override
		public final void load() {
			// Shows the loading footer and reads the stored cookie, which is null if none is
			// saved. The URL is built from the server address, ApiPaths.getSelNiuren2, sort,
			// pg_num and count. load does not check loading or noMore itself.
			footer.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(LinearLayout.INVISIBLE);
			loadingLayout.setVisibility(LinearLayout.VISIBLE);
			SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
			String cookie = sp.getString("cookie", null);
			StringBuffer sb = new StringBuffer();
			sb.append(ServerConfig.getHttpAddress(activity))
				.append(ApiPaths.getSelNiuren2)
				.append("sort=").append(this.sortParam)
				.append("&pg_num=").append(pageNum++)
				.append("&count=").append(pageSize);
			loading = true;
			new RequestTask(this, 1001).execute(new String[]{sb.toString(),cookie});
		}
}
