package com.ixnelix.stock;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One article of a list (extras InformationIds, comma-joined article ids, and Index), with the
 * stocks and links it names; 上一篇/下一篇 walk the list. When the page has loaded,
 * StockInfoChromeClient lays out the stock and link rows.
 */
public class StockInformationActivity extends MyBaseActivity implements View.OnClickListener {

	LinearLayout stockLayout;
	LinearLayout linkLayout;
	List<Map<String, String>> stockList = new ArrayList<Map<String, String>>();
	List<Map<String, String>> linkList = new ArrayList<Map<String, String>>();
	StringBuffer symbols = new StringBuffer();
	StringBuffer stockNames = new StringBuffer();
	StringBuffer stockTypes = new StringBuffer();
	private WebView webView;
	private String[] ids;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.stock_information_main, R.layout.title_base_home_search);
		titleView.setText("资讯");
		ids = getIntent().getStringExtra("InformationIds").split(",");
		index = getIntent().getIntExtra("Index", 0);
		stockLayout = (LinearLayout) findViewById(R.id.stock_layout);
		linkLayout = (LinearLayout) findViewById(R.id.link_layout);
		webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new StockInfoWebViewClient(this));
		webView.setWebChromeClient(new StockInfoChromeClient(this));
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
		loadArticle();
	}

	private void loadArticle() {
		String url = ServerConfig.getHttpAddress(this) + ApiPaths.stockInfoContent2 + "aid=" + ids[index];
		String cookie = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cookie", null);
		new RequestTask(this, 1001).execute(new String[] {url, cookie});
	}

	@Override
	public void onClick(View v) {
		int next = v.getId() == R.id.btn1 ? index - 1 : index + 1;
		if (next < 0 || next >= ids.length) {
			ToastUtil.showShort(this, next < 0 ? "已经是第一篇" : "已经是最后一篇");
			return;
		}
		index = next;
		loadArticle();
	}

	/**
	 * Reply: {"error_code":0,"title","content" (HTML),"stocks":[[symbol,name,type],…],
	 * "links":[[title,url],…]}; else "error" is shown.
	 */
	@Override
	public void handleResult(Map result, int requestCode) {
		if (result == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			return;
		}
		String content = (String) result.get("content");
		if (content == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(content);
			if (json.optInt("error_code") != 0) {
				MessageHolder.message = json.optString("error");
				showDialog(9999);
				return;
			}
			stockList.clear();
			linkList.clear();
			symbols.setLength(0);
			stockNames.setLength(0);
			stockTypes.setLength(0);
			JSONArray stocks = json.getJSONArray("stocks");
			if (stocks.length() > 0) {
				// Entry 0 is the row's label; the chrome client shows it greyed and not clickable.
				Map<String, String> label = new HashMap<String, String>();
				label.put("StockName", "相关股票：");
				stockList.add(label);
			}
			for (int i = 0; i < stocks.length(); i++) {
				JSONArray stock = stocks.getJSONArray(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("Symbol", stock.getString(0));
				map.put("StockName", stock.getString(1));
				map.put("StockType", stock.getString(2));
				stockList.add(map);
				symbols.append(",").append(stock.getString(0));
				stockNames.append(",").append(stock.getString(1));
				stockTypes.append(",").append(stock.getString(2));
			}
			JSONArray links = json.getJSONArray("links");
			for (int i = 0; i < links.length(); i++) {
				JSONArray link = links.getJSONArray(i);
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", link.getString(0));
				map.put("url", link.getString(1));
				linkList.add(map);
			}
			titleView.setText(json.optString("title"));
			webView.loadDataWithBaseURL(null, json.optString("content"), "text/html", "utf-8", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
