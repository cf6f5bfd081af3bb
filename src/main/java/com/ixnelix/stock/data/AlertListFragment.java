/*
 * Lists the user's price alerts and lets them be edited or deleted through server requests.
 * refreshAlerts clears the list and issues a GET with request code 1003. handleResult parses the
 * reply into maps in alerts, which AlertListAdapter shows through the fromKeys/toIds pairs.
 * Deletion goes through confirm dialog 100 and deleteSelectedAlert, which posts request code 429,
 * and every non-null 429 or 430 reply ends by calling refreshAlerts again. selectedIndex is shared
 * state: dialog 6002 and the delete request both read the alert at that position, so it must point
 * into alerts when they run.
 */
package com.ixnelix.stock.data;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.R;
import com.ixnelix.stock.action.PriceAlertDialog;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.alert.AlertManager;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlertListFragment extends AlertManager {
	ListAdapter adapter;
	/**
	 * Rows for the list, one Map per alert with keys id, symbol, stockCode, stockName, type,
	 * condition, alertDetail and any of pu, pd, u, d. The list is passed to the adapter, so it is
	 * cleared and refilled in place and never reassigned.
	 */
	List alerts = new ArrayList();
	private View footerView;
	ListView listView;
	private TextView alertMsgView;
	private LinearLayout loadingLayout;
	private LinearLayout noDataLayout;
	/**
	 * Position in alerts of the alert being acted on; refreshAlerts resets it to 0, and
	 * deleteSelectedAlert and dialog 6002 read it.
	 */
	int selectedIndex;
	/**
	 * Map keys bound, by position, to the row views in toIds: stockCode to stock_code, stockName
	 * to stock_name, alertDetail to alert_detail.
	 */
	String[] fromKeys = new String[]{"stockCode" ,"stockName" ,"alertDetail"};
	int[] toIds = new int[]{R.id.stock_code ,R.id.stock_name ,R.id.alert_detail};

	// Sends the delete request for the currently selected alert
	static void deleteSelectedAlert(AlertListFragment page) {
		// The id comes from a map built by the 1003 parse and is placed into the JSON body by
		// plain string concatenation, so an id "42" yields {"id":"42"}.
		String id = (String) ((Map) page.alerts.get(page.selectedIndex)).get("id");
		StringBuffer paramsSB = new StringBuffer();
		paramsSB.append("{\"id\":\"").append(id).append("\"}");
		StringBuffer uriSB = new StringBuffer().append(ServerConfig.getHttpAddress(page.activity))
				.append(ApiPaths.delAlarm);
		// Cookie saved by RequestTask from earlier replies; it is null when none was stored, and
		// it is passed on as the second execute argument either way.
		String cookie = page.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
		Map params = new HashMap();
		params.put("params", paramsSB.toString());
		// Code 429 routes the reply to the first case of handleResult, and the params map makes
		// RequestTask send a POST rather than a GET.
		new RequestTask(page, 429, params).execute(new String[]{uriSB.toString(), cookie});
	}

	/**
	 * Builds dialog 100, a delete confirmation, or dialog 6002, a price alert editor prefilled
	 * from the selected alert; any other id returns null.
	 */
	@Override
	public Dialog createDialog(int dialogId) {
		ConfirmDialog confirmDialog = null;
		String symbol, stockName, stockType, id, pu, pd, rd, ru;
		switch (dialogId) {
			case 100:
				confirmDialog = new ConfirmDialog(activity, ConfirmDialog.TYPE_CONFIRM);
				confirmDialog.show();
				confirmDialog.setTitle("提示").setMessage("您确认删除该提醒吗？").setPositiveText((CharSequence) "确定")
						.setNegativeText("取消");
				confirmDialog.positiveButton.setOnClickListener(new ConfirmDeleteClickListener(this));
				confirmDialog.negativeButton.setOnClickListener(new CancelClickListener(this));
			return confirmDialog;
			case 6002:
				// Keys u and d hold the ru_ and rd_ condition values, and any condition the
				// selected alert lacks comes back as null.
				Map map = (Map) alerts.get(selectedIndex);
				symbol = (String) map.get("symbol");
				stockName = (String) map.get("stockName");
				stockType = (String) map.get("stockType");
				pu = (String) map.get("pu");
				ru = (String) map.get("u");
				rd = (String) map.get("d");
				id = (String) map.get("id");
				pd = (String) map.get("pd");
			return new PriceAlertDialog(this.activity, this, symbol, stockName, stockType, id, pu, pd, ru, rd).createPriceAlertDialog();
		}
		return confirmDialog;
	}

	/**
	 * Each case reads the reply's content string, whose prefix picks the outcome: "0~" carries the
	 * payload or a toast text, "1~" shows dialog 7001 and anything else shows dialog 9999, with
	 * the text taken from after the '~'.
	 */
	@Override
	public void handleResult(Map result, int requestCode) {
		switch (requestCode) {
			case 429:
				// A null result means RequestTask caught a failure; only a toast is shown and the
				// list is not reloaded.
				if (result == null) {
					ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				}
				else {
					int sepIndex;
					String content = (String) result.get("content");
					if (content.startsWith("0~")) {
						// Taking the substring after the first '~' keeps any later separators, so
						// "0~a~b" toasts "a~b", whereas case 430 splits instead and would show
						// only "a".
						sepIndex = content.indexOf("~");
						ToastUtil.showShort(activity, content.substring(sepIndex + 1));
					}
					else if (content.startsWith("1~")) {
						sepIndex = content.indexOf("~");
						MessageHolder.message = content.substring(sepIndex + 1);
						activity.showDialog(7001);
					}
					else {
						// Content with no '~' gives indexOf -1 and substring(0), so the whole text
						// becomes the message.
						sepIndex = content.indexOf("~");
						MessageHolder.message = content.substring(sepIndex + 1);
						activity.showDialog(9999);
					}
					// Runs after every answered delete, whatever the prefix, so the list is
					// fetched again each time.
					refreshAlerts();
				}
			return;
			// This class's own requests never use code 430; the case follows the same prefix rules
			// as 429 but also tolerates null or empty content.
			case 430:
				if (result == null) {
					ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				}
				else {
					String content = (String) result.get("content");
					if (content != null && !"".equals(content)) {
						if (content.startsWith("0~")) {
							// split keeps only the field between the first and second '~'; "0~"
							// alone yields a single element, so an empty string is shown.
							String[] strs = content.split("~");
							ToastUtil.showShort(activity, strs.length > 1 ? strs[1] : "");
						}
						else if (content.startsWith("1~")) {
							String[] strs = content.split("~");
							MessageHolder.message = strs.length > 1 ? strs[1] : "";
							activity.showDialog(7001);
						}
						else {
							String[] strs = content.split("~");
							MessageHolder.message = strs.length > 1 ? strs[1] : "";
							activity.showDialog(9999);
						}
					}
					refreshAlerts();
				}
			return;
			case 1003:
				if (result == null) {
					ToastUtil.showShort(activity, "网络异常，请稍后重试！");
					// Hiding the footer here leaves neither the loading view nor the no-data view
					// visible after a failed fetch.
					footerView.setVisibility(View.INVISIBLE);
				}
				else {
					String content = (String) result.get("content");
					// Built separately and swapped into alerts at the end, so a JSON failure part
					// way keeps the alerts parsed before it and drops the rest.
					List list = new ArrayList();
					if (!TextUtils.isEmpty(content)) {
						if (content.startsWith("0~")) {
							try {
								String[] datas = content.split("~");
								// The payload after "0~" must be a JSON object with an "alarms"
								// array; without a second field nothing is parsed and the list
								// ends up empty.
								if (datas.length > 1) {
									try {
										JSONArray jsonArray = new JSONObject(datas[1])
												.getJSONArray("alarms");
										int i = 0;
										while (i < jsonArray.length()) {
											JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
											Map map = new HashMap();
											map.put("id", jsonObject.getString("id"));
											String symbol = jsonObject.getString("symbol");
											map.put("symbol", symbol);
											if (dbHelper != null && symbol.length() == 8) {
												// The first two characters of the 8-character symbol
												// are dropped for display, e.g. "xx123456" shows
												// code "123456".
												map.put("stockCode", symbol.substring(2));
												map.put("stockName", dbHelper.getStockInfo(symbol).getName());
												map.put("type", jsonObject.getString("type"));
												String condition = jsonObject.getString("condition");
												map.put("condition", condition);
												// condition is a '|'-separated list of prefixed
												// values, e.g. "pu_10.5|rd_3" stores pu=10.5 and d=3
												// and appends two labels.
												String[] conditions = condition.split("\\|");
												StringBuffer alertDetail = new StringBuffer();
												int j = 0;
												while (j < conditions.length) {
													String tmp = conditions[j];
													if (tmp.startsWith("pu_")) {
														String val = tmp.substring("pu_".length());
														// Every label begins with the same single leading
														// character, so removing the first character later
														// leaves the labels joined by it.
														alertDetail.append("或股价上达").append(val);
														map.put("pu", val);
													}
													if (tmp.startsWith("pd_")) {
														String val = tmp.substring("pd_".length());
														alertDetail.append("或股价下达").append(val);
														map.put("pd", val);
													}
													if (tmp.startsWith("ru_")) {
														String val = tmp.substring("ru_".length());
														alertDetail.append("或涨跌幅上达").append(val).append("%");
														map.put("u", val);
													}
													if (tmp.startsWith("rd_")) {
														String val = tmp.substring("rd_".length());
														alertDetail.append("或涨跌幅下达").append(val).append("%");
														map.put("d", val);
													}
													j++;
												}
												// An empty buffer has length 0, so only alerts with
												// at least one recognized condition are listed;
												// substring(1) strips the leading joiner.
												if (alertDetail.length() > 1) {
													map.put("alertDetail", alertDetail.toString().substring(1));
													list.add(map);
												}
												i++;
												continue;
											}
											else {
												// A missing stockDb, or any symbol that is not 8
												// characters, skips that alert; it is not listed.
												i++;
											}
										}
									}
									catch (JSONException ex) {
										ex.printStackTrace();
									}
								}
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						else if (content.startsWith("1~")) {
							int sepIndex = content.indexOf("~");
							MessageHolder.message = content.substring(sepIndex + 1);
							activity.showDialog(7001);
						}
						else {
							int sepIndex = content.indexOf("~");
							MessageHolder.message = content.substring(sepIndex + 1);
							activity.showDialog(9999);
						}
					}
					// Refilled in place because the adapter holds this list.
					alerts.clear();
					alerts.addAll(list);
					((SimpleAdapter) adapter).notifyDataSetChanged();
					if (!alerts.isEmpty()) {
						footerView.setVisibility(View.INVISIBLE);
						return;
					}
					// An empty result switches the footer from its loading layout to the no-data
					// layout, which carries an explanatory message.
					footerView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.VISIBLE);
					alertMsgView.setText("当前没有设置任何提醒");
					loadingLayout.setVisibility(View.INVISIBLE);
				}
			return;
		}
	}

	@Override
	public void initViews() {
		listView = (ListView) activity.findViewById(android.R.id.list);
		footerView = activity.getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);
		alertMsgView = (TextView) footerView.findViewById(R.id.alert_msg);
		adapter = new AlertListAdapter(this, activity, alerts, fromKeys, toIds);
		// The footer is added before setAdapter because older Android versions reject
		// addFooterView once an adapter is set. It holds both the loading and no-data layouts that
		// refreshAlerts and handleResult toggle.
		listView.addFooterView(footerView, null, true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AlertItemClickListener(this));
		super.initViews();
	}

	@Override
	public void refreshAlerts() {
		// Resetting the index and clearing the list at once empties the view while the request is
		// in flight, so no stale row stays selected.
		selectedIndex = 0;
		alerts.clear();
		((SimpleAdapter) adapter).notifyDataSetChanged();
		StringBuffer uriSB = new StringBuffer();
		uriSB.append(ServerConfig.getHttpAddress(activity));
		uriSB.append(ApiPaths.getAlarms);
		SharedPreferences pref = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String cookie = pref.getString("cookie", null);
		// A GET without params under code 1003; its reply refills alerts in handleResult.
		new RequestTask(this, 1003).execute(new String[]{uriSB.toString(), cookie});
		// Shows the loading layout until the 1003 reply switches to list rows or to the no-data
		// view.
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
	}
}
