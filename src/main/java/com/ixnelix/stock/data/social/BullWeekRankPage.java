/*
 * Shows the weekly ranking as a paged list, with a header labelling the period and a footer for
 * loading or no-data states. load() requests a page under code 419 and handleResult splits the
 * "code~rows" text, with parseUsers turning each '|'-separated row of '^'-separated fields into a
 * map for the adapter. Follow and track responses under other codes update the row at
 * selectedIndex, and pageNum, reachedEnd and loading gate further loads the same way as in the
 * cumulative ranking.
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
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BullWeekRankPage extends BaseDataPage {
	
	/**
	 * Matches keys index for index for SimpleAdapter binding.
	 */
	private static int[] rowViewIds = new int[]{R.id.index, R.id.user_name, R.id.win_ratio};
	
	private ListView						listView;
	private SimpleAdapter					adapter;
	private String[]						keys				= new String[] { "index", "userName", "winRatio"};
	List									items				= new ArrayList();
	private LayoutInflater					inflater;
	
	/**
	 * Next page to request; load() post-increments it, so pageNum is 1 after the first request.
	 */
	private int pageNum = 0;
	private int pageSize = 20;
	boolean reachedEnd = false;
	private TextView	alertMsg;
	private LinearLayout	loadingLayout;
	private LinearLayout	noDataLayout;
	View	footerView;
	boolean	loading	= false;
	boolean loadDisabled = false;
	/**
	 * Each row needs at least four '^' fields: name, win ratio, focus flag and track flag; for
	 * example "ab^62.5^Y^N" gives winRatio "62.5%", focus "Y", track "N".
	 */
	private List parseUsers(String pageDataStr) {
		List ret = new ArrayList();
		// '|' and '^' are regex metacharacters, so both separators are escaped for String.split.
		String[] rows = pageDataStr.split("\\|");
		for(int i=0;i<rows.length;i++){
			String[] userData = rows[i].split("\\^");
			Map map = new HashMap();
			map.put("userName", userData[0]);
			map.put("winRatio", userData[1] + "%");
			map.put("focus", userData[2]);
			map.put("track", userData[3]);
			ret.add(map);
		}
		// Fewer rows than the page size marks the end; with pageSize 20, a page of 7 rows stops
		// further loads.
		if(rows.length<pageSize){
			reachedEnd = true;
		}
		return ret;
	}

	@Override
	public final void init() {
		inflater = activity.getLayoutInflater();
		// The header's period label is set to the weekly text before the header is added to the
		// list.
		View header = inflater.inflate(R.layout.bull_man_header, null);
		TextView period = (TextView)header.findViewById(R.id.rank_period);
		period.setText("周收益");
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		alertMsg = (TextView) footerView.findViewById(R.id.alert_msg);
		adapter = new BullManAdapter(this,activity, items, keys, rowViewIds);
		listView = (ListView) view.findViewById(android.R.id.list);
		// Header and footer are added before setAdapter, and both are unselectable because of the
		// false flag.
		listView.addHeaderView(header, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BullManItemClickListener2(this));
		listView.setOnScrollListener(new BullManScrollListener2(this, (byte) 0));
	}

	/**
	 * Row that the 411 to 434 responses update.
	 */
	int selectedIndex;
	@Override
	public final void handleResult(Map result, int requestCode) {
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
				if(content != null){
					// Status and rows come as "code~rows": "0~a^1^N^N" splits to ["0","a^1^N^N"],
					// while "0~" splits to just ["0"] because trailing empty strings are dropped,
					// so pageDataStr stays "" and the end is reached.
					String[] idxAndData = content.split("~");
					String pageDataStr = "";
					if(idxAndData.length>1){
						pageDataStr = idxAndData[1];
					}
					if ("0".equals(idxAndData[0])) {
						if(pageDataStr==null || "".equals(pageDataStr)) {
							reachedEnd = true;
						}
						else{
							pageData = parseUsers(pageDataStr);							
						}
					} else if("1".equals(idxAndData[0])){
						reachedEnd = true;
						MessageHolder.message = pageDataStr;
						activity.showDialog(7001);
					} else{
						reachedEnd = true;
						MessageHolder.message = pageDataStr;
						activity.showDialog(9999);
					}
				}
				if(!pageData.isEmpty()){
					footerView.setVisibility(View.INVISIBLE);
				} else if(reachedEnd && pageNum==1 && pageData.isEmpty()){
					footerView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.VISIBLE);
					alertMsg.setText("当前没有任何粉丝");
					loadingLayout.setVisibility(View.INVISIBLE);
				}
				// Rows are appended and loading is cleared last, so the scroll listener can ask
				// for the next page.
				items.addAll(pageData);
				adapter.notifyDataSetChanged();
				loading = false;
			}
		}
	
	}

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

	@Override
	public final void load() {
		// The footer switches to its loading state before the request is sent.
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		String cookie = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
		// Asks for the weekly period in descending order; pg_num is the current pageNum before the
		// increment, so the first request sends 0.
		StringBuffer urlBuf = new StringBuffer()
			.append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.getIncomeRank)
			.append("period=week").append("&direction=down")
			.append("&pg_num=").append(pageNum++).append("&count=").append(pageSize);
		String url = urlBuf.toString();
		loading = true;
		RequestTask httpImpl = new RequestTask(this, 419);
		httpImpl.execute(new String[]{url, cookie});
	}

}
