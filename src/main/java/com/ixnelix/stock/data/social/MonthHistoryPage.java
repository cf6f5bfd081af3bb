/*
 * Shows a paged monthly profit history for the user named by the page label, with four summary
 * ratios above the list. load requests page pageNum with code 1001, and handleResult parses the
 * JSON reply. The his_prof rows become maps appended to items, which MonthHistoryAdapter reads,
 * and income_ratio fills the summary fields. InfiniteScrollListener2 calls load at the list
 * bottom, guarded by noMoreData, requesting and refreshing. reset puts the summary back to
 * placeholders and paging back to page 0.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zenlato.ui.Formats;
import com.zenlato.ui.ToastUtil;
import com.zenlato.ui.TrendColor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthHistoryPage extends BaseDataPage {

	private LayoutInflater inflater;
	private SimpleAdapter adapter;
	private ListView listView;
	View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
	private TextView shRatioText;
	private TextView szRatioText;
	private TextView avgRatioText;
	private TextView monthRatioText;
	
	private int pageIndex;
	private int pageNum = 0;
	private int pageSize = 20; 
	boolean refreshing = false;
	
	private String[] columnKeys = {"date","shRatio","szRatio","monthRatio"};
	
	private static int[] detailIds = {R.id.date,R.id.sh_ratio,R.id.sz_ratio,R.id.month_ratio};
	
	/**
	 * Text colours for rising and falling ratios, read once in init and used by
	 * MonthHistoryAdapter for each row.
	 */
	int upColor;
	int downColor;
	
	/**
	 * items backs the adapter, and noMoreData and requesting are read by InfiniteScrollListener2
	 * to decide whether to page.
	 */
	List items = new ArrayList();
	boolean noMoreData = false;
	boolean requesting = false;
	
	@Override
	public final void init() {
		upColor = activity.getResources().getColor(R.color.C_STOCK_UP);
		downColor = activity.getResources().getColor(R.color.C_STOCK_DOWN);
		inflater = activity.getLayoutInflater();
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading,null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertText = (TextView)footerView.findViewById(R.id.alert_msg);
		adapter = new MonthHistoryAdapter(this, activity, items, columnKeys, detailIds);
		listView = (ListView)view.findViewById(android.R.id.list);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new InfiniteScrollListener2(this));
		
		shRatioText = (TextView)view.findViewById(R.id.tv1);
		szRatioText = (TextView)view.findViewById(R.id.tv2);
		avgRatioText = (TextView)view.findViewById(R.id.tv3);
		monthRatioText = (TextView)view.findViewById(R.id.tv4);
		
	}
	
	private List parseHistory(JSONArray jsonArray){
		List records = new ArrayList();
		JSONArray temp;
		for(int i=0;i<jsonArray.length();i++){
			// Each his_prof element holds date, monthRatio, shRatio and szRatio in positions 0-3,
			// so the month value comes before the other two.
			temp = jsonArray.optJSONArray(i);
			String date = temp.optString(0);
			String monthRatio = temp.optString(1);
			String shRatio = temp.optString(2);
			String szRatio = temp.optString(3);
			Map map = new HashMap();
			// The first two characters of the date are dropped. A date of two characters or fewer
			// leaves the row without a date key.
			if(date!=null && date.length()>2){
				date = date.substring(2);
				map.put(columnKeys[0], date);
			}
			map.put(columnKeys[1], shRatio+"%");
			map.put(columnKeys[2], szRatio+"%");
			map.put(columnKeys[3], monthRatio+"%");
			records.add(map);
		}
		// Fewer rows than pageSize ends paging; for example, 7 rows with pageSize 20.
		if(records.size()<pageSize){
			this.noMoreData = true;
		}
		return records;
	}

	@Override
	public final void handleResult(Map output, int requestCode) {
		if(requestCode==1001){
			// Decrementing pageNum undoes the increment made in load, so the next load asks for
			// the same page.
			if(output==null){
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
				pageNum--;
				requesting = false;
			}else{
				String responseStr = (String)output.get("content");
				JSONObject responseJson;
				JSONArray jsonArray;
				String errorMsg = "";
				int errorCode;
				List records = new ArrayList();
				if(responseStr!=null && !("".equals(responseStr))){
					try {
						responseJson = new JSONObject(responseStr);
						// optInt returns 0 when error_code is absent, so a reply without that key
						// is treated as success.
						errorCode = responseJson.optInt("error_code");
						errorMsg = responseJson.optString("error");
						if(errorCode==0){
							jsonArray = responseJson.optJSONArray("his_prof");
							records = parseHistory(jsonArray);
							// Positions 0, 2 and 3 of income_ratio fill the summary, and position
							// 1 is not read.
							JSONArray incomeRatios = responseJson.optJSONArray("income_ratio");
							String shRatio = incomeRatios.optString(0);
							String monthRatio = incomeRatios.optString(2);
							// The average is the month ratio divided by 12 and formatted with
							// Formats.twoDecimalFormat; for example, "24" gives 2.0 before
							// formatting.
							String avgRatio = Formats.twoDecimalFormat.format(Double.parseDouble(monthRatio)/12.0);
							String szRatio = incomeRatios.optString(3);
							shRatioText.setText(shRatio+"%");
							szRatioText.setText(szRatio+"%");
							avgRatioText.setText(avgRatio+"%");
							monthRatioText.setText(monthRatio+"%");
							
							this.shRatioText.setTextColor(Color.parseColor(TrendColor.colorForChange(Double.parseDouble(shRatio))));
							// The average and month fields share one colour chosen from the month
							// ratio, because dividing by 12 keeps the sign.
							String monthColor = TrendColor.colorForChange(Double.parseDouble(monthRatio));
							this.avgRatioText.setTextColor(Color.parseColor(monthColor));
							this.monthRatioText.setTextColor(Color.parseColor(monthColor));
						}else if(errorCode==1){
							this.noMoreData = true;
							MessageHolder.message = errorMsg;
							activity.showDialog(7001);
						}else if(errorCode==11){
							this.noMoreData = true;
							MessageHolder.message = errorMsg;
							activity.showDialog(301);
						}else{
							this.noMoreData = true;
							MessageHolder.message = errorMsg;
							activity.showDialog(9999);
						}
					} catch (JSONException e) {
						// A malformed reply ends paging. records stays empty, so nothing is
						// appended.
						this.noMoreData = true;
						e.printStackTrace();
					}
				}else{
					this.noMoreData = true;
				}
				if(!records.isEmpty()){
					footerView.setVisibility(View.INVISIBLE);
				}else{
					// pageNum is 1 only after the first request, so the no-data message appears
					// only when the first page is empty. An empty later page just hides the
					// footer.
					if(noMoreData && pageNum==1 && records.isEmpty()){
						footerView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
						alertText.setText("当前无数据");
						loadingLayout.setVisibility(View.INVISIBLE);
					}else{
						footerView.setVisibility(View.INVISIBLE);
					}
				}
				items.addAll(records);
				this.adapter.notifyDataSetChanged();
				requesting = false;
			}
		}
		
	}

	@Override
	public final void reset() {
		this.shRatioText.setText(" -");
		this.szRatioText.setText(" -");
		this.avgRatioText.setText(" -");
		this.monthRatioText.setText(" -");
		items.clear();
		adapter.notifyDataSetChanged();
		this.pageIndex = 0;
		pageNum = 0;
		pageSize = 20;
		this.noMoreData = false;
		this.requesting = false;
	}

	@Override
	public final void load() {
		 this.footerView.setVisibility(View.VISIBLE);
		 this.noDataLayout.setVisibility(View.INVISIBLE);
		 this.loadingLayout.setVisibility(View.VISIBLE);
		 // requesting is set before the request so the scroll listener does not start another
		 // load.
		 requesting = true;
		 SharedPreferences history = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		 String cookie = history.getString("cookie", null);
		 // Without a label, a login prompt is shown and no request is sent.
		 if(this.getLabel()!=null){
			 StringBuffer requestUrl = new StringBuffer();
				requestUrl.append(ServerConfig.getHttpAddress(this.activity));
				requestUrl.append(ApiPaths.gmGetHisProfit);
				requestUrl.append("uname=").append(URLEncoder.encode(this.getLabel()));
				requestUrl.append("&type=month");
				// pg_num takes the current pageNum, which then advances, so handleResult sees 1
				// after the first page.
				requestUrl.append("&pg_num=").append(this.pageNum++);
				requestUrl.append("&count=").append(this.pageSize);
				RequestTask task = new RequestTask(this, 1001);
				task.execute(new String[]{requestUrl.toString(),cookie});
		 }else{
			 MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			 activity.showDialog(7001);
		 }
		
	}

}
