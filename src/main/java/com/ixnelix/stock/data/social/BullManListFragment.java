/*
 * Shows a paged ranking of users by total return, fetched twenty rows at a time, and applies
 * follow and tracking replies to its rows. load() sends a page request tagged 419 and advances the
 * page counter. handleResult parses the reply into row maps, appends them to items and refreshes
 * the adapter. Button listeners store the tapped row in position before sending follow or track
 * requests, and handleResult later flips that row's focus or track flag. The loading and noMore
 * flags record whether a request is in flight and whether the server has run out of rows.
 */
package com.ixnelix.stock.data.social;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BullManListFragment extends BaseDataPage {

	private SimpleAdapter adapter;
	private ListView listView;
	private LayoutInflater inflater;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertMessage;
	/**
	 * These keys are bound pairwise by index to the view ids in rowIds. parseList never fills
	 * "index"; the rank adapter sets that text itself.
	 */
	private String[] keys = new String[] { "index", "userName", "winRatio" };
	private static int[] rowIds = new int[] { R.id.index, R.id.user_name,
			R.id.win_ratio };
	/**
	 * Row maps shared with the adapter, the item click listener and the button listeners, which
	 * all index into this list directly.
	 */
	List items = new ArrayList();
	View footerView;
	/**
	 * Zero-based number of the next page to request. load() sends this value and then increments
	 * it.
	 */
	private int page = 0;
	private int pageSize = 20;
	boolean noMore = false;
	boolean loading = false;
	boolean paused = false;

	/**
	 * Items index of the row whose follow or track button was tapped last. handleResult updates
	 * this row when the reply arrives.
	 */
	int position;

	/**
	 * Parses records separated by "|", each with four "^"-separated fields: name, return, follow
	 * flag and track flag. For "a^12.5^Y^N|b^-3^N^N" it yields two maps with winRatio "12.5%" and
	 * "-3%". Because 2 is below pageSize 20, it also sets noMore. A record with fewer than four
	 * fields makes the field lookup throw.
	 */
	private List parseList(String result) {
		List data = new ArrayList();
		String[] list = result.split("\\|");
		for (String string : list) {
			String[] content = string.split("\\^");
			Map map = new HashMap();
			map.put("userName", content[0]);
			map.put("winRatio", content[1] + "%");
			map.put("focus", content[2]);
			map.put("track", content[3]);
			data.add(map);
		}
		if (list.length < pageSize) {
			noMore = true;
		}
		return data;
	}

	/**
	 * Builds the header and a footer that holds both the no-data view and the loading view, and
	 * attaches them before setAdapter. Both are added as non-selectable. The header shifts list
	 * positions by one, which the item click listener corrects for.
	 */
	@Override
	public final void init() {
		inflater = activity.getLayoutInflater();
		// 添加表头
		View topheader = inflater.inflate(R.layout.bull_man_header, null);
		((TextView) topheader.findViewById(R.id.rank_period)).setText("总收益");
		// 添加表尾
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		// 添加表尾，提示无数据
		noDataLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_loading);
		alertMessage = (TextView) footerView.findViewById(R.id.alert_msg);

		adapter = new BullManRankAdapter(this, activity, items, keys, rowIds);
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.addHeaderView(topheader, null, false);
		listView.addFooterView(footerView, null, false);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new BullManItemClickListener(this));
		listView.setOnScrollListener(new AutoLoadScrollListener(this));
	}
	/**
	 * Dispatches on the request code. Codes 411 and 412 set the clicked row's focus flag to Y or
	 * N, 433 and 434 set its track flag to Y or N, and 419 appends a fetched page. For 433, a
	 * reply such as "0~text" marks the row as tracked. Other prefixes store the text after "~" in
	 * MessageHolder.message and then show a dialog, or open a page instead.
	 */
	@Override
	public final void handleResult(Map paramMap, int requestCode) {
		if (requestCode==411) {
			boolean success = TraceDialogs.handleTraceResponse(
					activity, paramMap);
			if (success) {
				((Map) items.get(position)).put("focus", "Y");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "添加关注成功！");
			}
		} else if (requestCode==412) {
			boolean success = TraceDialogs.handleTraceResponse(
					activity, paramMap);
			if (success) {
				((Map) items.get(position)).put("focus", "N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消关注成功！");
			}
		}else if(requestCode==434){
			boolean success = TraceDialogs.handleTraceResponse(activity, paramMap);
			if(success){
				((Map) items.get(position)).put("track", "N");
				adapter.notifyDataSetChanged();
				ToastUtil.showShort(activity, "取消追踪成功！");
			}
		}else if(requestCode==433){
			// With no reply map, only a toast is shown and no row changes.
			if(paramMap==null){
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			}else{
				final String result = (String) paramMap.get("content");
				if (result != null) {
					if (result.startsWith("0~")) {
						String message = result.substring(result.indexOf("~") + 1);
						((Map) items.get(position)).put("track", "Y");
						adapter.notifyDataSetChanged();
						TraceDialogs.showTraceStartedDialog(activity);
					} else if (result.startsWith("1~")) {
						com.zenlato.common.MessageHolder.message = result
								.substring(result.indexOf("~") + 1);
						activity.showDialog(7001);
					}else if (result.startsWith("11~")) {
						TraceDialogs.openTraceVipPage(activity);
					}else if (result.startsWith("21~")) {
						com.zenlato.common.MessageHolder.message = result
								.substring(result.indexOf("~") + 1);
						activity.showDialog(6008);
					} else {
						com.zenlato.common.MessageHolder.message = result
								.substring(result.indexOf("~") + 1);
						activity.showDialog(9999);
					}
				}	
			}
		}else if (requestCode==419) {
			// load() had already advanced the page counter, so it is stepped back here; the next
			// load then asks for the same page again.
			if(paramMap==null){
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
				page--;
				loading = false;
			}else{
				String result = (String) paramMap.get("content");
				List data = new ArrayList();
				if (result != null) {
					// The reply is a status, then "~", then the payload. split drops trailing
					// empty strings, so "0~" yields just ["0"] and errMessage stays empty, which
					// ends paging.
					String[] contents = result.split("~");
					String errMessage = "";
					if (contents.length > 1) {
						errMessage = contents[1];
					}
					if ("0".equals(contents[0])) {
						if (errMessage == null || "".equals(errMessage)) {
							noMore = true;
						} else {
							data = parseList(errMessage);
						}
					} else if ("1".equals(contents[0])) {
						noMore = true;
						com.zenlato.common.MessageHolder.message = errMessage;
						activity.showDialog(7001);
					} else {
						noMore = true;
						com.zenlato.common.MessageHolder.message = errMessage;
						activity.showDialog(9999);
					}
				} 

				// The no-data notice appears only when the first page comes back empty; page is 1
				// after the first load. In every other case the footer is hidden.
				if (!data.isEmpty()) {
					footerView.setVisibility(View.INVISIBLE);
				} else if (noMore && page == 1 && data.isEmpty()) {
					footerView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(LinearLayout.VISIBLE);
					alertMessage.setText("当前没有任何粉丝");
					loadingLayout.setVisibility(View.INVISIBLE);
				} else {
					footerView.setVisibility(View.INVISIBLE);
				}

				items.addAll(data);
				adapter.notifyDataSetChanged();
				// Cleared on every 419 reply, failed or not, so a new page can be requested.
				loading = false;
			}
		}
		
	}

	@Override
	public final  void reset() {
		items.clear();
		adapter.notifyDataSetChanged();
		position = 0;
		page = 0;
		pageSize = 20;
		noMore = false;
		loading = false;
	}

	@Override
	public final  void load() {
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(LinearLayout.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		String cookie = activity.getSharedPreferences(
				"USER_INFORMATION", MyBaseActivity.MODE_PRIVATE)
				.getString("cookie", null);
		StringBuffer url = new StringBuffer()
				.append(ServerConfig.getHttpAddress(activity))
				.append(ApiPaths.getIncomeRank);
		url.append("period=sum");
		url.append("&direction=down");
		url.append("&pg_num=").append(page++);
		url.append("&count=").append(pageSize);
		loading = true;
		new RequestTask(this, 419)
				.execute(url.toString(), cookie);
	}

}
