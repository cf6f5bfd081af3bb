/*
 * Pages through a monthly ranking requested with direction=down and shows users with their ratio
 * in a ListView that has a header and a loading and no-data footer. The reply to a page request is
 * plain text, code~content, where content holds user blocks separated by '|' with fields separated
 * by '^'. Paging, currentIndex and the follow and track replies work as in AvgMonthRankList. load
 * sends code 419 and advances pageNum, handleResult appends parsed rows or updates the row at
 * currentIndex, and reset returns to page 0.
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
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinRatioRankList extends BaseDataPage {
	
	private SimpleAdapter listAdapter;
	
	/**
	 * Mapped by position to the index, user_name and win_ratio views.
	 */
	private String[] rowKeys = new String[]{"index","userName","winRatio"};
	private static int[] itemViewIds = new int[] { R.id.index, R.id.user_name,
			R.id.win_ratio };
	List dataList = new ArrayList();
	private ListView listView;
	View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
	int currentIndex;
	 private LayoutInflater inflater;
	 private int pageNum=0;
	 private int pageSize=20;
	boolean lastPage=false;
	boolean loading=false;
	boolean loadDisabled=false;
	 
	 @Override
	public final void init() {
			inflater = activity.getLayoutInflater();
			View headerView = inflater.inflate(R.layout.bull_man_header,null);
			TextView headerRankPeriodTv=(TextView)headerView.findViewById(R.id.rank_period);
			headerRankPeriodTv.setText("月收益");
			footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
			noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
			loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
			alertText = (TextView) footerView.findViewById(R.id.alert_msg);
			
			listAdapter = new BullManAdapter2(this,activity, dataList, rowKeys,
					itemViewIds);

			listView = (ListView) view.findViewById(android.R.id.list);
			// With a header view, ListView positions count the header first, so an item-click
			// position is one more than the row's dataList index.
			listView.addHeaderView(headerView, null, false);
			listView.addFooterView(footerView, null, false);
			listView.setAdapter(listAdapter);
			
			listView.setOnItemClickListener(new BullManRowClickListener(this));
			listView.setOnScrollListener(new LoadMoreScrollListener3(this, (byte) 0));
	 }
	
	 /**
	  * For example "u1^65.5^Y^N|u2^40^N^N" gives two rows: u1 with winRatio "65.5%", focus Y and
	  * track N, and u2 with "40%", N and N.
	  */
	 private List parseUsers(String result) {
		 List mapList=new ArrayList();
		 String[] userBlocks=result.split("\\|");
		 for(String uBlock : userBlocks) {
			 String[] fieldValueArray=uBlock.split("\\^");
			 Map map=new HashMap();
			 map.put("userName",fieldValueArray[0]);
			 map.put("winRatio",fieldValueArray[1]+"%");
			 map.put("focus",fieldValueArray[2]);
			 map.put("track",fieldValueArray[3]);
			 mapList.add(map);
		 }
		 // The end of paging is decided by the number of '|' blocks; fewer than 20 sets lastPage.
		 if(userBlocks.length<pageSize) {
			 lastPage=true;
		 } 
		 return mapList;
	 }
	 
	 @Override
	 public final void load() {
			footerView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			
			SharedPreferences ssp = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
			String cookie=ssp.getString("cookie", null);
			StringBuffer buf=new StringBuffer();
			// This uses the same post-increment as AvgMonthRankList: the first call sends pg_num=0
			// and leaves pageNum at 1.
			buf.append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.getIncomeRank)
			.append("period=month")
			.append("&direction=down")
			.append("&pg_num=").append(pageNum++)
			.append("&count=").append(pageSize);
			
			// loading stays true until handleResult's page branch clears it.
			loading=true;
			new RequestTask(this,419).execute(new String[]{buf.toString(),cookie});
		}
	 
	 @Override
	public final void handleResult(Map resultMap, int requestCode) {
		 // Follow, unfollow, track and untrack replies update the row at currentIndex exactly as
		 // in AvgMonthRankList.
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
				// A network failure undoes load's increment, so the same page is asked for again.
				if (resultMap == null) {
					ToastUtil.showShort(activity, "网络异常，请稍后重试！");
					footerView.setVisibility(View.INVISIBLE);
					pageNum--;
					loading=false;
				} else {
					String result = (String) resultMap.get("content");
					List mapList = new ArrayList();
					// With a null content nothing is parsed and lastPage keeps its value.
					if (result != null) {
						// String.split drops trailing empty parts, so "0~" gives just ["0"],
						// content stays empty and lastPage is set. "0~u1^65.5^Y^N" gives the
						// content "u1^65.5^Y^N", and any text after a second '~' is ignored.
						String[] blocks = result.split("~");
						
						String content="";
						if(blocks.length>1) {
							content=blocks[1];
						}
						if("0".equals(blocks[0])) {
							if(content==null || "".equals(content)) {
								lastPage=true;
							} else {
								mapList=parseUsers(content);
							}
						} else if("1".equals(blocks[0])) {
							// Code 1 shows the content in dialog 7001 and any other code shows it
							// in dialog 9999; both end paging.
							lastPage=true;
							MessageHolder.message = content;
							activity.showDialog(7001);
						} else {
							lastPage=true;
							MessageHolder.message = content;
							activity.showDialog(9999);
						}
					}
					// pageNum == 1 means the first page, since load already advanced it. There is
					// no final else, so an empty later page leaves the footer as load() set it.
					if (!mapList.isEmpty()) {
						footerView.setVisibility(View.INVISIBLE);
					} else if (lastPage && pageNum == 1
							&& mapList.isEmpty()) {
						footerView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
						alertText.setText("当前没有任何粉丝");
						loadingLayout.setVisibility(View.INVISIBLE);
					}
					// Rows are appended after earlier pages; loading is cleared last so the next
					// scroll can load.
					dataList.addAll(mapList);
					listAdapter.notifyDataSetChanged();
					loading=false;
				}
			}
	 }

	@Override
	public final void reset() {
		// Clears rows and paging so the next load asks for page 0; loadDisabled is left as it is.
		dataList.clear();
		listAdapter.notifyDataSetChanged();
		currentIndex = 0;
		pageNum=0;
		pageSize=20;
		lastPage=false;
		loading=false;
	}
}
