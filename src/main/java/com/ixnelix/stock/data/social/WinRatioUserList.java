/*
 * Shows a paged list of users, the fans of the account named by getLabel(), with follow and track
 * actions. load sends a request under task 419 for the current page and advances pageNum.
 * handleResult parses that reply into maps that WinRatioAdapter displays. It also applies follow
 * (411), unfollow (412), untrack (434) and track (433) results to the row whose index the click
 * listeners put in position. InfiniteScrollListener calls load when the list end is visible, gated
 * by lastPage, loading and scrollLocked; reset returns the paging state to its start.
 */
package com.ixnelix.stock.data.social;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.sm.MyFriendActivity;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinRatioUserList extends BaseDataPage {

	/**
	 * viewIds and columnNames pair up by index for SimpleAdapter: "index" to R.id.index,
	 * "userName" to R.id.user_name, "winRatio" to R.id.win_ratio.
	 */
	private static int[] viewIds = { R.id.index, R.id.user_name, R.id.win_ratio };

	private String[] columnNames = { "index", "userName", "winRatio" };

	private LayoutInflater inflater;

	private SimpleAdapter adapter;

	private ListView listView;

	List users = new ArrayList();

	/**
	 * Index into users of the row whose follow or track action is pending; written by the click
	 * listeners and read by handleResult.
	 */
	int position;

	/**
	 * Next page number to request; load sends the current value and then increments it.
	 */
	int pageNum = 0;

	int pageCount = 20;

	/**
	 * Set once a page comes back short or empty, or with an error code; stops further
	 * scroll-triggered loads until reset.
	 */
	boolean lastPage = false;

	/**
	 * True while a page request is out, so scrolling does not send a second one.
	 */
	boolean loading = false;
	
	boolean scrollLocked = false;

	private LinearLayout noDataLayout;

	private LinearLayout loadingLayout;

	private TextView alertMsg;

	/**
	 * pageNum equals this after the first load has incremented it from 0, which is how
	 * handleResult recognizes an empty first page.
	 */
	private int firstPage = 1;

	View footerView;



	/**
	 * content is a "|"-separated list of records, each "name^ratio^focus^track". For example,
	 * "alice^12.5^Y^N|bob^-3^N^N" gives two maps with winRatio "12.5%" and "-3%". Fewer records
	 * than pageCount mark the last page: 2 < 20 sets lastPage, while exactly 20 leaves it false,
	 * so one more page is requested.
	 */
	private List parseUsers(String content) {
		List newUsers = new ArrayList();
		String[] records = content.split("\\|");
		// Each record needs at least four "^"-separated fields.
		for (String record : records) {
			String[] fields = record.split("\\^");
			Map user = new HashMap();
			user.put("userName", fields[0]);
			user.put("winRatio", fields[1] + "%");
			user.put("focus", fields[2]);
			user.put("track", fields[3]);
			newUsers.add(user);
		}

		if (records.length < pageCount) {
			lastPage = true;
		}

		return newUsers;
	}

	@Override
	public final void init() {

		inflater = activity.getLayoutInflater();
		View headerView = inflater.inflate(R.layout.my_friend_header, null);

		footerView = inflater.inflate(R.layout.footer_nodata_and_loading,
				null);
		noDataLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_nodata);

		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_loading);
		alertMsg = (TextView) footerView.findViewById(R.id.alert_msg);

		adapter = new WinRatioAdapter(this, activity, users, columnNames,
				viewIds);

		listView = (ListView) view.findViewById(android.R.id.list);
		// Header and footer are added as non-selectable; the header shifts item click positions by
		// one, which UserItemClickListener corrects for.
		listView.addHeaderView(headerView,null,false);
		listView.addFooterView(footerView,null,false);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserItemClickListener(this));

		listView.setOnScrollListener(new InfiniteScrollListener());

	}

	@Override
	public final void handleResult(final Map response, final int taskNumber) {

		int focusTaskNum = 411;

		int unFocusTaskNum = 412;

		int unTraceTaskNum = 434;

		int traceTaskNum = 433;

		int getUsersTaskNum = 419;

		// For follow, unfollow and untrack replies, TraceDialogs.handleTraceResponse returns
		// whether to apply the change. Only then is the flag at users[position] changed and the
		// list redrawn. In MyFriendActivity, adjustCount is then called with 1 for follow changes
		// or 2 for track changes, and +1 or -1 by direction.
		if (taskNumber == focusTaskNum) {
			if (TraceDialogs.handleTraceResponse(activity, response)) {
				((Map) users.get(position)).put("focus", "Y");
				adapter.notifyDataSetChanged();
				if (activity instanceof MyFriendActivity) {
					((MyFriendActivity) activity).adjustCount(1, 1);
				}
				ToastUtil.showShort(activity, "添加关注成功！");
			}
		} else if (taskNumber == unFocusTaskNum) {
			if (TraceDialogs.handleTraceResponse(activity, response)) {
				((Map) users.get(position)).put("focus", "N");
				adapter.notifyDataSetChanged();
				if (activity instanceof MyFriendActivity) {
					((MyFriendActivity) activity).adjustCount(1, -1);
				}

				ToastUtil.showShort(activity, "取消关注成功！");

			}
		} else if (taskNumber == unTraceTaskNum) { // 取消追踪
			if (TraceDialogs.handleTraceResponse(activity, response)) {
				((Map) users.get(position)).put("track", "N");
				adapter.notifyDataSetChanged();
				if (activity instanceof MyFriendActivity) {
					((MyFriendActivity) activity).adjustCount(2, -1);
				}
				ToastUtil.showShort(activity, "取消追踪成功！");
			}
		} else if (taskNumber == traceTaskNum) {
			// Track replies are parsed here directly: content starts with a code and "~", and the
			// text after the first "~" is the message. A "11~" reply does not match the "1~" test
			// because its second character is "1".
			if (response == null) {
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			} else {
				String responseContent = (String) response
						.get("content");
				if (responseContent != null) {
					if (responseContent.startsWith("0~")) {  // 成功
						int index = responseContent.indexOf("~");
						String message = responseContent.substring(index
								+ 1);
						((Map) users.get(position)).put("track", "Y");
						adapter.notifyDataSetChanged();
						if (activity instanceof MyFriendActivity) {
							((MyFriendActivity) activity).adjustCount(2, 1);
						}
						TraceDialogs.showTraceStartedDialog(activity);
					} else if (responseContent.startsWith("1~")) {
						int index = responseContent.indexOf("~");
						String message = responseContent.substring(index + 1);
						MessageHolder.message = message;
						activity.showDialog(7001);
					} else if (responseContent.startsWith("11~")) {
						TraceDialogs.openTraceVipPage(activity);
					} else if (responseContent.startsWith("21~")) {
						int index = responseContent.indexOf("~");
						String message = responseContent.substring(index + 1);
						MessageHolder.message = message;
						activity.showDialog(6008);
					} else {
						int index = responseContent.indexOf("~");
						String message = responseContent.substring(index + 1);
						MessageHolder.message = message;
						activity.showDialog(9999);
					}
				}
			}
		} else if (taskNumber == getUsersTaskNum) {
			// On a network failure pageNum is stepped back, so the next load asks for the same
			// page again.
			if (response == null) {
				footerView.setVisibility(View.INVISIBLE);
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				pageNum--;
				loading = false;
			} else {
				String result = (String) response
						.get("content");
				List newUsers = new ArrayList();
				if (result != null) {
					// A reply of "0~" splits to just ["0"], so information stays "" and the page
					// counts as last; with "0~a^1^N^N" information is "a^1^N^N". Only the part
					// between the first and second "~" is used.
					String[] resultParts = result.split("~");
					String information = "";
					if (resultParts.length > 1) {
						information = resultParts[1];
					}
					if ("0".equals(resultParts[0])) {  // 成功
						if (information == null
								|| "".equals(information)) {
							lastPage = true;
						} else {
							newUsers = parseUsers(information);
						}
					} else if ("1".equals(resultParts[0])) {
						lastPage = true;
						MessageHolder.message = information;
						activity.showDialog(7001);
					} else if (result.startsWith("11~")) {
						lastPage = true;
						int index = result.indexOf("~");
						String message = result.substring(index + 1);
						MessageHolder.message = message;
						activity.showDialog(301);
					} else {
						lastPage = true;
						MessageHolder.message = information;
						activity.showDialog(9999);
					}
				}

				if (!newUsers.isEmpty()) {
					footerView.setVisibility(View.INVISIBLE);
				} else {
					// The no-fans message shows only for an empty first page; an empty later page
					// leaves the footer as it is.
					if (lastPage && pageNum == firstPage && newUsers.isEmpty()) {
						footerView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.VISIBLE);
						alertMsg.setText("当前没有任何粉丝");
						loadingLayout.setVisibility(View.INVISIBLE);
					}
				}
				users.addAll(newUsers);
				adapter.notifyDataSetChanged();
				// Also cleared when a null response arrives.
				loading = false;
			}
		}
	}



	@Override
	public final void reset() {
		users.clear();
		adapter.notifyDataSetChanged();
		position = 0;
		pageNum = 0;
		pageCount = 20;
		lastPage = false;
		loading = false;
	}

	@Override
	public final void load() {
		// The footer shows the loading view while the request runs; handleResult hides it or
		// switches it to the no-data view.
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);

		StringBuffer urlString = null;

		SharedPreferences preferences = activity.getSharedPreferences(
				"USER_INFORMATION", Activity.MODE_PRIVATE);
		String cookie = preferences.getString("cookie", null);

		// getLabel() names the user whose fans are listed; without it no request is sent and a
		// login prompt is shown instead.
		if (getLabel() != null) {
			urlString = new StringBuffer().append(
					ServerConfig.getHttpAddress(activity)).append(
					ApiPaths.getFans);
			urlString.append("uname=").append(
					URLEncoder.encode(getLabel()));
			// Post-increment: the first call sends pg_num=0 and leaves pageNum at 1.
			urlString.append("&pg_num=").append(pageNum++);
			urlString.append("&count=").append(pageCount);
			loading = true;

			new RequestTask(this, 419)
					.execute(new String[] { urlString.toString(), cookie });
		} else {
			this.footerView.setVisibility(View.INVISIBLE);
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}

	}

	private class InfiniteScrollListener implements
			android.widget.AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// Fires when the last visible row reaches the end of the adapter; totalItemCount also
			// counts the header and footer views.
			if (!lastPage
					&& (firstVisibleItem + visibleItemCount >= totalItemCount)
					&& totalItemCount > 0) {
				if (!loading && !scrollLocked) {
					footerView.setVisibility(View.VISIBLE);
					load();
				}
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

}
