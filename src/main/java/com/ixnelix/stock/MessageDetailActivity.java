/*
 * Fetches one message by the id passed in the intent and fills the title, source, time and HTML
 * body views from the reply. onCreate shows progress dialog 8004 and, for a logged-in user, sends
 * request 1001; handleResult parses that reply and removes the dialog. A separate request 400
 * marks the message read whenever the id is not "0", whether or not the user is logged in, and its
 * reply gets no handling beyond the base class. Error texts reach dialogs 7001 and 9999 through
 * the static MessageHolder.message field.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageDetailActivity extends MyBaseActivity {

	private String messageId;
	private TextView sourceView;
	private TextView timeView;
	private TextView contentView;
	private TextView titleView3;
	private TextView stockLinkView;
	private TextView userLinkView;
	/**
	 * Parsed message fields keyed title, source, time, type, symbol and content; the views and the
	 * link setup read from here.
	 */
	Map detail = new HashMap();
	String linkUrl;

	@SuppressWarnings("unchecked")
	@Override
	public final void handleResult(Map result, int requestCode) {

		super.handleResult(result, requestCode);

		if (result == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			// Only the content request owns the progress dialog, so a failed read-mark request
			// leaves the dialog alone.
			if (requestCode == 1001) {
				super.removeDialog(8004);
			}
		}  else {

			if (requestCode == 1001) {
				String content = (String) result.get("content");
				if (content != null) {
					// Replies are a status code, a tilde, then the payload: 0 means success with a
					// JSON array, while 1 and any other code carry a message text shown in
					// different dialogs.
					if (content.startsWith("0~")) {
						content = content.substring(content.indexOf("~") + 1);
						try {
							// Fields are taken by array position 0 to 5; optString yields an empty
							// string for a missing position instead of throwing.
							JSONArray jsonArray = new JSONArray(content);
							this.detail.put("title", jsonArray.optString(0));
							this.detail.put("source", jsonArray.optString(1));
							this.detail.put("time", jsonArray.optString(2));
							this.detail.put("type", jsonArray.optString(3));
							this.detail.put("symbol", jsonArray.optString(4));
							this.detail.put("content", jsonArray.optString(5));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// 写数据
						this.titleView3.setText((CharSequence) detail.get("title"));
						this.sourceView.setText((CharSequence) detail.get("source"));
						this.timeView.setText((CharSequence) detail.get("time"));
						this.contentView.setText(Html.fromHtml((String) detail.get("content")));	
						
						// 菜单
						if ("trace".equals((String) detail.get("type"))) {
							
							String title = (String) detail.get("title");
							// The trade partner's name lies between the first colon and the first
							// buy marker, or the first sell marker if there is no buy marker; for
							// the title "t:abc买入x" the colon is at 1 and the marker at 5, giving
							// "abc".
							int start = title.indexOf("买入");
							if (start < 0) {
								start = title.indexOf("卖出");
							}
							
					    	// Skips the link when no marker is found (start is -1); an empty name
					    	// still sets the text but gets no click listener.
					    	if (title.indexOf(":") + 1 <= start) {
					    		String toUser = title.substring(title.indexOf(":") + 1, start);
					    		this.userLinkView.setText(toUser +"交易记录 >");
					    		if (toUser != null && !"".equals(toUser)) {
									this.userLinkView.setOnClickListener(new MessageDetailUserClickListener(this, toUser));
					    		}
					    	}
						}
						else {
							this.userLinkView.setVisibility(View.INVISIBLE);
						}
						
						// 股票链接
						String symbol = (String) detail.get("symbol");
						// Also rejects the literal text null, which optString returns for a JSON
						// null entry.
						if (symbol != null && !"".equals(symbol.trim()) && !"null".equals(symbol)) {
							if (super.dbHelper != null) {
								String name = super.dbHelper.getStockInfo(symbol).getName();
								this.stockLinkView.setText("【" + name + "】详细信息 >");
								this.stockLinkView.setOnClickListener(new MessageDetailStockLinkListener(this, symbol));
							}
						}
						else {
							this.stockLinkView.setVisibility(View.INVISIBLE);
						}
						
					}
					else if (content.startsWith("1~")) {
						String msg = content.substring(content.indexOf("~") + 1);
						MessageHolder.message = msg;
						super.showDialog(7001);
					}		
					else {
						String msg = content.substring(content.indexOf("~") + 1);
						MessageHolder.message = msg;
						super.showDialog(9999);
					}
					
				}

				// Runs for every non-null reply to request 1001, including error codes, so the
				// progress dialog also closes on errors.
				super.removeDialog(8004);
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.messageId = getIntent().getStringExtra("id");

		// 初始化标题栏
		super.setupTitleBar(R.layout.message_detail_main, R.layout.title_base_home_search);
		titleView.setText("消息");

		// 初始化页面元素
		this.sourceView = (TextView) this.findViewById(R.id.source);
		this.timeView = (TextView) this.findViewById(R.id.time);
		this.contentView = (TextView) this.findViewById(R.id.content);
		this.titleView3 = (TextView) this.findViewById(R.id.msg_title);
		this.userLinkView = (TextView) this.findViewById(R.id.link_user);
		this.stockLinkView = (TextView) this.findViewById(R.id.link_stock);

		// 进度对话框
		super.showDialog(8004);

		// 登录之后加载默认列表
		SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION",Activity.MODE_PRIVATE);
		String username = sharedPreferences.getString("user_name", null);
		String password = sharedPreferences.getString("cookie", null);
		// The cookie preference is sent as the second task argument; without a stored user name,
		// no content request is made and a login prompt is shown instead.
		if (username != null) {
			StringBuffer url = new StringBuffer();
			url.append(ServerConfig.getHttpAddress(this))
					.append(ApiPaths.getMsgContent)
					.append("&id=").append(this.messageId);
			RequestTask requestTask = new RequestTask(this, 1001);
			requestTask.execute(new String[] { url.toString(),password });
		} else {// 弹出提示框
			super.removeDialog(8004);
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			super.showDialog(7001);
		}

		// 标记已读
		if (!"0".equals(this.messageId)) {
			SharedPreferences sharedPreferences2 = getSharedPreferences("USER_INFORMATION", Activity.MODE_PRIVATE);
			StringBuffer url = new StringBuffer();
			url.append(ServerConfig.getHttpAddress(this))
					.append(ApiPaths.readMsg)
					.append("&ids=").append(this.messageId);
			String password2 = sharedPreferences2.getString("cookie", null);
			RequestTask requestTask2 = new RequestTask(this, 400);
			requestTask2.execute(new String[] { url.toString(), password2 });
		}

		// 寻找是否要支持点击详情
		if (this.linkUrl != null && !"".equals(this.linkUrl)) {
			this.contentView.setOnClickListener(new MessageDetailStockClickListener(
					this));
		}

		// 调用基类方法
		super.onCreate(savedInstanceState);
	}
}
