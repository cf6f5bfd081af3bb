/*
 * Shows the user's server-side messages as an endless list that fetches pages of 20 as the user
 * scrolls, with select-all, delete and mark-read actions. loadNextPage sends request 1001, and
 * handleResult appends the parsed page; the pageNum, loading and noMoreData fields together keep
 * one page request in flight and stop paging after a short or failed page. Delete (426) and
 * mark-read (427) requests are started through static helpers that take this activity, and a
 * successful reply to either resets the list and reloads from page 0. Errors reach dialogs 7001
 * and 9999 through the static MessageHolder.message field.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.NotificationFlags;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageManagerActivity extends MyBaseActivity implements
		AbsListView.OnScrollListener {

	ListView listView;
	ListAdapter adapter;
	List messages = new ArrayList();
	String[] columnNames = { "title", "source", "time" };
	int[] viewIds = { R.id.title, R.id.source, R.id.time };
	private View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
	CheckBox selectAllBox;
	/**
	 * Index of the next page to request; it is post-incremented when the URL is built and stepped
	 * back on a network failure, so the same page is requested again.
	 */
	private int pageNum = 0;
	private int pageSize = 20;
	/**
	 * Set once a page comes back short, empty or with an error code; onScroll stops requesting
	 * pages while it is true.
	 */
	private boolean noMoreData = false;
	/**
	 * True while a page request is outstanding, so scroll events do not fire a second request for
	 * the same page.
	 */
	private boolean loading = false;
	StringBuffer selectedIds = new StringBuffer();
	StringBuffer readIds = new StringBuffer();

	// 标记已读
	static void markRead(MessageManagerActivity activity, String ids, int requestCode) {
		// requestCode picks which handleResult branch sees the reply; 427 is the branch that
		// reports success and refreshes the list.
		SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		StringBuffer url = new StringBuffer();
		url.append(ServerConfig.getHttpAddress(activity))
				.append(ApiPaths.readMsg)
				.append("&ids=").append(ids);
		String password = sharedPreferences.getString("cookie", null);
		RequestTask requestTask = new RequestTask(activity, requestCode);
		requestTask.execute(new String[] { url.toString(), password });
	}

	// 重置列表
	private void resetList() {
		// Clears the select-all box and the paging state before emptying the list, so the
		// following loadNextPage starts again at page 0.
		this.selectAllBox.setChecked(false);
		this.pageNum = 0;
		this.noMoreData = false;
		this.loading = false;
		this.messages.clear();
		((SimpleAdapter) adapter).notifyDataSetChanged();
	}

	// 加载更多
	private void loadNextPage() {
		// Marked busy before the request starts; handleResult or the not-logged-in branch below
		// clears it again.
		this.loading = true;
		this.footerView.setVisibility(View.VISIBLE);
		this.noDataLayout.setVisibility(View.INVISIBLE);
		this.loadingLayout.setVisibility(View.VISIBLE);
		SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
		String username = sharedPreferences.getString("user_name", null);
		String password = sharedPreferences.getString("cookie", null);
		if (username != null) {
			StringBuffer url = new StringBuffer();
			url.append(ServerConfig.getHttpAddress(this))
					.append(ApiPaths.getMsgList)
					.append("&pg_num=").append(pageNum++)
					.append("&count=").append(pageSize);
			RequestTask requestTask = new RequestTask(this, 1001);
			requestTask.execute(new String[] { url.toString(), password });
		} else {// 弹出提示框
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			// Without a login, loading is cleared but pageNum is not advanced, so a later scroll
			// can try the same page again.
			this.loading = false;
			this.footerView.setVisibility(View.INVISIBLE);
			super.showDialog(7001);
		}
	}

	// 删除所选消息（selectedIds 以分隔符开头，去掉第一个字符）
	static void deleteSelected(MessageManagerActivity activity) {
		// An empty buffer means nothing is selected, and no request is sent.
		if (activity.selectedIds.length() > 0) {
			String ids = activity.selectedIds.toString().substring(1);
			SharedPreferences sharedPreferences = activity.getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
			StringBuffer url = new StringBuffer();
			url.append(ServerConfig.getHttpAddress(activity))
					.append(ApiPaths.delMsg)
					.append("&ids=").append(ids);
			String password = sharedPreferences.getString("cookie", null);
			RequestTask requestTask = new RequestTask(activity, 426);
			requestTask.execute(new String[] { url.toString(), password });
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleResult(Map result, int requestCode) {

		if (result == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			if (requestCode == 1001) {
				this.loading = false;
				// Undoes the increment from loadNextPage so the failed page is fetched again on
				// the next scroll.
				this.pageNum--;
				this.footerView.setVisibility(View.INVISIBLE);
			}
		} else {

			if (requestCode == 1001) {
				String content = (String) result.get("content");
				List originalData = new ArrayList();
				if (content != null) {
					if (content.startsWith("0~")) {
						content = content.substring(content.indexOf("~") + 1);
						// A 0~ reply with an empty body yields no rows, which the page-size check
						// below treats as the end of the list.
						if (content != null && !content.equals("")) {
							try {
								JSONArray jsonArray = new JSONArray(content);
								for (int i = 0; i < jsonArray.length(); i++) {
									// Each element is itself an array of id, title, source, time
									// and status; every row starts unchecked, with checked set to
									// "0".
									JSONArray jsonArray2 = (JSONArray) jsonArray
											.opt(i);
									Map map = new HashMap();
									map.put("id", jsonArray2.getString(0));
									map.put("title", jsonArray2.getString(1));
									map.put("source", jsonArray2.getString(2));
									map.put("time", jsonArray2.getString(3));
									map.put("status", jsonArray2.getString(4));
									map.put("checked", "0");
									originalData.add(map);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 出错处理
					else {
						this.noMoreData = true;
						if (content.startsWith("1~")) {
							String msg = content.substring(content
									.indexOf("~") + 1);
							MessageHolder.message = msg;
							super.showDialog(7001);
						} else {
							String msg = content.substring(content
									.indexOf("~") + 1);
							MessageHolder.message = msg;
							super.showDialog(9999);
						}
					}
				}
				// 如果获得的个数小于设置的数量
				if (originalData.size() < this.pageSize) {
					this.noMoreData = true;
				}
				// 写列表
				this.messages.addAll(originalData);
				((SimpleAdapter) this.adapter).notifyDataSetChanged();
				this.loading = false;

				// 如果没数据，加入空白提示信息
				if (!this.messages.isEmpty()) {
					// The footer stays visible only as the empty-state panel, when no message has
					// been loaded at all.
					this.footerView.setVisibility(View.INVISIBLE);
				} else {
					this.footerView.setVisibility(View.VISIBLE);
					this.noDataLayout.setVisibility(View.VISIBLE);
					alertText.setText("当前没有任何消息");
					this.loadingLayout.setVisibility(View.INVISIBLE);
				}

			}

			// 删除消息
			else if (requestCode == 426) {
				String content = (String) result.get("content");
				if (content != null) {
					if (content.startsWith("0~")) {// 成功
						// split drops trailing empty strings, so a bare "0~" gives one element and
						// the default toast text is used.
						String[] temp = content.split("~");
						ToastUtil.showShort(this, temp.length > 1 ? temp[1]
								: "删除成功");
						// Reloading from page 0 rebuilds the list so that deleted messages
						// disappear and the paging state starts over.
						this.resetList();
						this.loadNextPage();
					} else if (content.startsWith("1~")) {
						String msg = content.substring(content.indexOf("~") + 1);
						MessageHolder.message = msg;
						super.showDialog(7001);
					} else {
						String msg = content.substring(content.indexOf("~") + 1);
						MessageHolder.message = msg;
						super.showDialog(9999);
					}
				}
			}
			// 标记已读
			else if (requestCode == 427) {
				String content = (String) result.get("content");
				if (content != null) {
					if (content.startsWith("0~")) {// 成功
						String[] temp = content.split("~");
						ToastUtil.showShort(this, temp.length > 1 ? temp[1]
								: "标记成功");
						// Same refresh as after a delete, so read status values come fresh from
						// the server.
						this.resetList();
						this.loadNextPage();
					} else if (content.startsWith("1~")) {
						String msg = content.substring(content.indexOf("~") + 1);
						MessageHolder.message = msg;
						super.showDialog(7001);
					} else {
						String msg = content.substring(content.indexOf("~") + 1);
						MessageHolder.message = msg;
						super.showDialog(9999);
					}
				}
			}
		}
		// The base class sees every reply after this class has handled it.
		super.handleResult(result, requestCode);
	}

	/**
	 * Required by the scroll-listener interface; only onScroll does any work.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last item, the footer included, is on screen; totalItemCount above 1
		// means at least one message row besides the footer, so an empty list never triggers
		// paging here, and the first page comes from onCreate.
		if (!this.noMoreData && (firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > 1) && !this.loading) {
			this.loadNextPage();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String source = getIntent().getStringExtra("source");
		if ("notification".equals(source)) {
			NotificationFlags.messageNotification = 1;
		}

		// 初始化标题栏
		super.setupTitleBar(R.layout.message_manager_main,
				R.layout.title_base_home_search);
		titleView.setText("消息管理");

		// 初始化列表
		this.listView = (ListView) this.findViewById(android.R.id.list);

		// 页脚设置
		LayoutInflater inflater = this.getLayoutInflater();
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView
				.findViewById(R.id.layout_loading);
		alertText = (TextView) footerView.findViewById(R.id.alert_msg);

		// 初始化
		this.adapter = new MessageManagerAdapter(this, this, this.messages,
				this.columnNames, this.viewIds);
		// The footer is added before setAdapter, which older Android releases require for list
		// footers.
		this.listView.addFooterView(footerView, null, true);
		this.listView.setAdapter(adapter);
		this.listView.setOnScrollListener(this);
		this.listView.setOnItemClickListener(new MessageItemClickListener(this));

		// 登录之后加载默认列表
		this.loadNextPage();

		// 全选框
		this.selectAllBox = (CheckBox) this.findViewById(R.id.select_all);
		this.selectAllBox.setOnClickListener(new MessageSelectAllListener(this));

		// 两个按钮
		TextView deleteButton = (TextView) this.findViewById(R.id.delete_stock);
		TextView markButton = (TextView) this.findViewById(R.id.mark_read);
		deleteButton.setOnClickListener(new MessageDeleteClickListener(this));
		markButton.setOnClickListener(new MessageMarkReadListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1000:// 确认删除提示
			// Confirmation shown before deleting; its yes and no buttons are wired to listener
			// classes that receive this activity.
			dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);

			// 设置标题栏
			((ConfirmDialog) dialog).show();
			((ConfirmDialog) dialog).setTitle("确认删除")
					.setMessage("您确定删除所选的消息吗？").setPositiveText("是")
					.setNegativeText("否");

			/** 确定按钮 */
			((ConfirmDialog) dialog).positiveButton.setOnClickListener(new MessageDeleteConfirmListener(this));

			/** 取消按钮 */
			((ConfirmDialog) dialog).negativeButton.setOnClickListener(new MessageDeleteCancelListener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Adds nothing to the base class behaviour.
		super.onDestroy();
	}
}
