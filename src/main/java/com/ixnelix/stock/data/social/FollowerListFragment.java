/*
 * Shows a paged list of users for the logged-in user and loads the next page when the list scrolls
 * to its end. load() sends request 409 with the current page number. handleResult parses the
 * "~"-separated reply into row maps and appends them to items. Follow, unfollow and untrace
 * replies (411, 412, 434) change the row at selectedPosition, which row listeners set before
 * sending. pageNum, lastPage and loading gate the paging, and reset() returns them to their
 * starting values.
 */
package com.ixnelix.stock.data.social;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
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

public class FollowerListFragment extends BaseDataPage implements
		AbsListView.OnScrollListener {

	private SimpleAdapter adapter;

	/**
	 * Keys and view ids pair up by index: "index" goes to R.id.index, and so on.
	 */
	private String[] columnKeys = new String[] { "index", "userName",
			"winRatio", };

	private static int[] viewIds = new int[] { R.id.index, R.id.user_name,
			R.id.win_ratio };

	private LinearLayout loadingLayout;

	private LinearLayout emptyLayout;

	private TextView emptyMessage;

	private View footerView;
	
	private ListView listView;

	/**
	 * Row maps with keys userName, winRatio, focus and track. FollowerAdapter and the click
	 * listeners read this list directly.
	 */
	List items = new ArrayList();

	/**
	 * Written by row listeners before a request, and used as the items index when the 411, 412 or
	 * 434 reply arrives.
	 */
	int selectedPosition;

	/**
	 * Next page to request. load() sends the current value and then increments it, so the first
	 * request asks for page 0.
	 */
	int pageNum = 0;

	int pageSize = 20;

	/**
	 * Once true, onScroll stops requesting pages until reset().
	 */
	boolean lastPage = false;

	/**
	 * True while a page request is in flight, so repeated scroll events do not send duplicates.
	 */
	private boolean loading = false;

	public void handleResult(Map compositeResult, int requestCode) {
		super.handleResult(compositeResult, requestCode);
		if (requestCode == 409) {
			
			// A null result means the request failed. pageNum is rolled back so the next scroll
			// asks for the same page again.
			if (compositeResult == null) {
				this.pageNum--;

				this.loading = false;

				this.footerView.setVisibility(View.INVISIBLE);

				ToastUtil.showShort(this.activity, "网络异常，请稍后重试！");
			} else {

				List userList = new ArrayList();
				// Parse the result here
				String serverResponse = (String) compositeResult
						.get("content");

				if (serverResponse != null) {
					// The reply is "status~message". For example, "0~ann^12.5^Y^N|bob^-3^N^Y"
					// yields two rows. Status "0" with an empty message means no more users.
					// Status "1" shows dialog 7001 and any other status shows dialog 9999; both
					// stop paging.
					String[] respArray = serverResponse.split("~");
					String message = "";
					if (respArray.length > 1) {
						message = respArray[1];
					}

					if ("0".equals(respArray[0])) {
						if (message == null || "".equals(message)) {
							// No more user; this is the last page
							this.lastPage = true;
						} else {
							userList = parseUsers(message);
						}
					} else if ("1".equals(respArray[0])) {

						this.lastPage = true;

						MessageHolder.message = message;

						this.activity.showDialog(7001);
					} else {

						this.lastPage = true;

						MessageHolder.message = message;

						this.activity.showDialog(9999);
					}
				}

				// Appends to rows from earlier pages; an empty list leaves them unchanged.
				this.items.addAll(userList);

				this.adapter.notifyDataSetChanged();

				// Items are still empty only if no page returned any user. The footer then
				// switches from the loading view to the empty message.
				if (this.items.isEmpty()) {

					this.footerView.setVisibility(View.VISIBLE);

					this.emptyLayout.setVisibility(View.VISIBLE);
					this.emptyMessage.setGravity(Gravity.LEFT);

					this.emptyMessage
							.setText("您现在还没有追踪任何人，您可以去牛人榜中将牛人加为追踪对象。加追踪之后，系统将实时消息提醒您所追踪对象的所有操作，让您不遗漏追踪对象的每一个操作！");

					this.loadingLayout.setVisibility(View.INVISIBLE);

				} else {
					this.footerView.setVisibility(View.INVISIBLE);
				}

				this.loading = false;
			}
		} else if (requestCode == 411) {
			// Returns true when the reply counts as success. Only then are the row and counts
			// changed.
			boolean rlt = TraceDialogs.handleTraceResponse(this.activity,
					compositeResult);

			if (rlt) {

				((Map) this.items.get(selectedPosition)).put("focus", "Y");

				// Rebinding shows the row's follow button as "取消".
				this.adapter.notifyDataSetChanged();

				// MyFriendActivity hosts also get their counts adjusted. Follow passes (1, 1),
				// unfollow (1, -1) and untrace (2, -1).
				if (this.activity instanceof MyFriendActivity) {

					((MyFriendActivity) this.activity)
							.adjustCount(1, 1);
				}

				ToastUtil.showShort(this.activity, "添加关注成功！");
			}
		} else if (requestCode == 412) {
			boolean rlt = TraceDialogs.handleTraceResponse(this.activity,
					compositeResult);

			if (rlt) {

				((Map) this.items.get(selectedPosition)).put("focus", "N");

				this.adapter.notifyDataSetChanged();

				if (this.activity instanceof MyFriendActivity) {
					((MyFriendActivity) this.activity)
							.adjustCount(1, -1);
				}

				ToastUtil.showShort(this.activity, "取消关注成功！");
			}
		} else if (requestCode == 434) {

			boolean rlt = TraceDialogs.handleTraceResponse(this.activity,
					compositeResult);

			if (rlt) {

				// Removes the row instead of flagging it. Rows after it move up one position.
				this.items.remove(selectedPosition);

				this.adapter.notifyDataSetChanged();

				if (this.activity instanceof MyFriendActivity) {
					((MyFriendActivity) this.activity)
							.adjustCount(2, -1);
				}

				ToastUtil.showShort(this.activity, "取消追踪成功！");
			}
		}
	}

	/**
	 * Users are separated by "|" and fields by "^", in the order name, ratio, focus, track. "%" is
	 * appended to the ratio for FollowerAdapter to strip. A user with fewer than four fields
	 * throws ArrayIndexOutOfBoundsException. A page shorter than pageSize sets lastPage: with 20
	 * per page, 7 users ends paging. A final page of exactly 20 needs one more, empty reply.
	 */
	private List parseUsers(String message) {
		List userList = new ArrayList();

		String[] usersStr = message.split("\\|");

		for (String str : usersStr) {
			String[] arr = str.split("\\^");

			Map map = new HashMap();
			map.put("userName", arr[0]);

			map.put("winRatio", arr[1] + "%");

			map.put("focus", arr[2]);

			map.put("track", arr[3]);

			userList.add(map);
		}

		if (usersStr.length < this.pageSize) {
			this.lastPage = true;
		}

		return userList;
	}

	/**
	 * Builds the footer, which holds both the loading and empty views, and the header. Both are
	 * added before setAdapter, which older ListView versions require. The footer starts hidden
	 * until a load begins.
	 */
	public final void init() {
		super.init();

		LayoutInflater inflater = this.activity.getLayoutInflater();

		this.footerView = inflater.inflate(
				R.layout.footer_nodata_and_loading, null);

		this.emptyLayout = (LinearLayout) this.footerView
				.findViewById(R.id.layout_nodata);

		this.emptyMessage = (TextView) this.emptyLayout.findViewById(R.id.alert_msg);
		this.loadingLayout = (LinearLayout) this.footerView
				.findViewById(R.id.layout_loading);

		View headView = inflater.inflate(
				R.layout.my_friend_header, null);

		this.adapter = new FollowerAdapter(this, this.activity, items, columnKeys,
				viewIds);
		
		this.listView = (ListView) this.view.findViewById(android.R.id.list);

		// Passing false makes the header unselectable. It still occupies position 0, which
		// FollowerItemClickListener offsets.
		listView.addHeaderView(headView, null, false);
		
		listView.addFooterView(this.footerView, null, false);

		listView.setAdapter(adapter);

		footerView.setVisibility(View.INVISIBLE);

		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new FollowerItemClickListener(this));

	}

	/**
	 * Clears rows and restores paging state so the next load starts again from page 0.
	 */
	public final void reset() {
		this.items.clear();

		this.adapter.notifyDataSetChanged();

		this.pageNum = 0;

		this.pageSize = 20;

		this.lastPage = false;

		this.loading = false;
	}

	public final void load() {

		// Set before the request goes out so onScroll cannot start a second one meanwhile.
		this.loading = true;

		this.footerView.setVisibility(View.VISIBLE);

		this.emptyLayout.setVisibility(View.INVISIBLE);

		this.loadingLayout.setVisibility(View.VISIBLE);

		final SharedPreferences settings = this.activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE);

		String baseUserName = settings.getString("user_name",
				null);

		String sessionId = settings.getString("cookie", null);

		if (baseUserName != null) {
			// pageNum++ sends the current page and then advances it; a failed reply undoes this.
			StringBuffer url = (new StringBuffer())
					.append(ServerConfig.getHttpAddress(this.activity))
					.append(ApiPaths.traceRank).append("uname=")
					.append(URLEncoder.encode(baseUserName)).append("&type=")
					.append("sum").append("&pg_num=").append(this.pageNum++)
					.append("&count=").append(this.pageSize);

			RequestTask task = new RequestTask(this, 409);

			task.execute(new String[] { url.toString(), sessionId });
		} else {
			// Prompt login here

			this.footerView.setVisibility(View.INVISIBLE);

			// With no stored user name, no request is sent and dialog 7001 shows this login prompt
			// instead.
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";

			this.activity.showDialog(7001);
		}

		// Called in both branches, after the request is queued or the prompt is shown.
		super.load();
	}

	/**
	 * Loads when the last visible index reaches the end. For example, first 12 + visible 10 >=
	 * total 22 loads, but first 0 + visible 10 does not.
	 */
	public void onScroll(AbsListView myView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Load the next page once the end of the list is reached
		if (!this.lastPage
				&& (firstVisibleItem + visibleItemCount >= totalItemCount)
				&& totalItemCount > 0) {

			if (!this.loading) {
				this.load();
			}
		}

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Nothing here
	}

}
