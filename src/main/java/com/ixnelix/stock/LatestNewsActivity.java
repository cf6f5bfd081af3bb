/*
 * Shows a paged list of stock news from the server and opens a tapped item's url in
 * HelpPageActivity. onCreate attaches a footer that holds a loading view and a no-data view, then
 * loadNews requests the current page. handleResult parses the JSON through parseNews, appends the
 * rows to newsItems and refreshes the adapter. onScroll starts the next load when the list end is
 * visible, guarded by the loading and noMoreData flags that loadNews, parseNews and handleResult
 * share. onStart reloads the read titles from preferences and onListItemClick saves new ones back,
 * so onStart must run before any click.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AnalyticsUtil;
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

public class LatestNewsActivity extends MyBaseListActivity implements AbsListView.OnScrollListener{
	
	/**
	 * Keys and view ids pair by index: title goes to R.id.title, desc to R.id.desc and date to
	 * R.id.date.
	 */
	private String[] itemKeys = new String[] {"title","desc","date"};
	private static int[] itemViewIds = new int[] { R.id.title, R.id.desc, R.id.date};
	private SimpleAdapter adapter;
	private ListView listView;
	/**
	 * Backing list of the adapter; each entry is a map with url, desc, title and date, and rows
	 * are only ever appended.
	 */
	List newsItems = new ArrayList(); 
	
	/**
	 * Zero-based page number sent as pg_num; it advances only after a full page arrives.
	 */
	private int page = 0;
	private int pageSize = 10;
	/**
	 * Set once a short page, an error code or empty content arrives; from then on onScroll starts
	 * no further loads.
	 */
	private boolean noMoreData = false;
	/**
	 * True from loadNews until handleResult finishes, so a scroll cannot start a second request
	 * meanwhile.
	 */
	private boolean loading = false;
	private boolean scrollLocked = false;
	private View footerView;
	//展示提示信息
	private LinearLayout noDataLayout;
	//方便设置Loading页面的显示隐藏
	private LinearLayout loadingLayout;
	private TextView alertText;
	//记录用户浏览过的新闻标题
	List watchedTitles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupTitleBar(R.layout.latest_news_list_main, R.layout.title_base_home_search);
		titleView.setText("资讯");
		footerView = this.getLayoutInflater().inflate(R.layout.footer_nodata_and_loading, null);
		noDataLayout = (LinearLayout)footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout)footerView.findViewById(R.id.layout_loading);
		alertText = (TextView)footerView.findViewById(R.id.alert_msg);
		adapter = new LatestNewsAdapter(this, this, newsItems,itemKeys, itemViewIds);
		listView = this.getListView();
		// Added before setAdapter, which older platform versions require for footer views.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		loadNews();
	}
	
	/**
	 * Converts each JSON element into a row map, reading the server's bre field as desc. A page
	 * shorter than pageSize marks the end, otherwise page moves on: with pageSize 10, ten items
	 * move page from 0 to 1, while seven items set noMoreData and leave page unchanged.
	 */
	private List parseNews(JSONArray data){
		List newsList = new ArrayList();
		for(int i=0;i<data.length();i++){
			JSONObject obj = data.optJSONObject(i);
			String url = obj.optString("url");
			String desc = obj.optString("bre");
			String date = obj.optString("time");
			String title = obj.optString("title");
			Map item = new HashMap();
			item.put("url", url);
			item.put("desc", desc);
			item.put("title", title);
			item.put("date", date);
			newsList.add(item);
		}
		if(newsList.size()<pageSize){
			this.noMoreData = true;
		}else{
			page = page + 1;
		}
		return newsList;
	}
	
	/**
	 * Shows the loading part of the footer and requests the current page with the stored cookie;
	 * the reply is handled in handleResult under request code 1001.
	 */
	private synchronized void loadNews() {
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		StringBuffer buf = new StringBuffer();
		buf.append(ServerConfig.getHttpAddress(this)).append(ApiPaths.infoList)
			.append("category=stock")
			.append("&pg_num=").append(page)
			.append("&count=").append(pageSize);
		SharedPreferences sp = this.getSharedPreferences(
				"USER_INFORMATION",
				MODE_PRIVATE);
		String cookie = sp.getString("cookie", null);	
		int requestCode = 1001;
		
		// Set before execute so that onScroll, which checks it, cannot queue another page while
		// this one is pending.
		loading = true;
        RequestTask requestTask = new RequestTask(this,requestCode);
        requestTask.execute(new String[] {buf.toString(),cookie});
	}

	@Override
	public final void handleResult(Map result, int requestCode){
		List newsItems2Add = new ArrayList();
		if (1001 == requestCode){
			// A null result means the request failed; noMoreData stays false, so a later scroll
			// retries the same page.
			if(result == null){
				ToastUtil.showShort(activity, "网络异常，请稍后重试！");
				footerView.setVisibility(View.INVISIBLE);
				loading = false;
			}else{
				String jsonData = (String) result.get("content");
				if (jsonData != null && !"".equals(jsonData)) {
					try {
						JSONObject json = new JSONObject(jsonData);
						// error_code 0 carries the data array; 1 and any other code end paging and
						// show the server's error text in dialog 7001 or 9999.
						int error_code = json.optInt("error_code");
						String error_msg = json.optString("error");
						if (error_code == 0) {	
							JSONArray data = json.optJSONArray("data");	
							newsItems2Add = this.parseNews(data);	
						}else if(error_code==1){
							noMoreData = true;
							MessageHolder.message = error_msg;
							showDialog(7001);
						} else {
							noMoreData=true;
							MessageHolder.message = error_msg;
							showDialog(9999);
						}
					} catch (JSONException e) {
						noMoreData=true;
						e.printStackTrace();
					}
				}else{
					noMoreData=true;
				}
				//有数据显示列表，没有数据，显示无数据提示
				if(!newsItems2Add.isEmpty()){
					footerView.setVisibility(View.INVISIBLE);
				}else if(noMoreData && page==0 && newsItems2Add.isEmpty()){
					footerView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.VISIBLE);
					alertText.setText("当前无数据");
					loadingLayout.setVisibility(View.INVISIBLE);
				}else{
					footerView.setVisibility(View.INVISIBLE);
				}
				// The new page is appended below earlier rows, and the adapter refresh makes it
				// visible.
				newsItems.addAll(newsItems2Add);
				adapter.notifyDataSetChanged();
				loading = false;
			} 
		}
	    // The base class also receives every result, including codes other than 1001.
	    super.handleResult(result, requestCode);
	}
	
	
	//实现ListItem点击的监听方法
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		AnalyticsUtil.trackEvent2("最新资讯", "进入资讯页", "进入资讯页");
		
		// The footer row sits at position newsItems.size(), so this check ignores taps on it.
		if(position<newsItems.size()){
			TextView title = (TextView) v.findViewById(R.id.title);
			// Grays the tapped title at once, without waiting for a list refresh.
			title.setTextColor(Color.parseColor("#666666"));
			String titleStr = (String) ((Map) newsItems.get(position)).get("title");
			//记录已经浏览过的新闻，点击时一次，浏览过的不再记录
			if (!watchedTitles.contains(titleStr)) {
				// Keeps at most 100 titles, dropping index 0, the oldest, when the list is full.
				if (watchedTitles.size() < 100) {
					watchedTitles.add(titleStr);
				} else {//最多纪录最新的100条
					watchedTitles.remove(0);
					watchedTitles.add(titleStr);
				}
				// Joins with a leading bar that substring(1) removes: titles A and B become "|A|B"
				// and are stored as "A|B". The list is never empty here because a title was just
				// added.
				StringBuffer watchedTitleText = new StringBuffer();
				for (int i = 0; i < watchedTitles.size(); i++) {
					watchedTitleText.append("|").append((String) watchedTitles.get(i));
				}
				// 存储已经浏览过的资讯标题
				SharedPreferences sp = this.getSharedPreferences(
						"USER_HOBBY", MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				ed.remove("watched_news_title");
				ed.putString("watched_news_title",
						watchedTitleText.substring(1));
				ed.commit();
			}
			// The stored url is handed to HelpPageActivity as the url extra.
			String url = (String) ((Map) newsItems.get(position)).get("url");
			Intent intent = new Intent(this, HelpPageActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		    super.onListItemClick(l, v, position, id);
		}
	}
	

	/**
	 * Rebuilds watchedTitles from preferences each time the activity starts, so it reflects what
	 * onListItemClick last saved.
	 */
	@Override
	protected void onStart() {
		// 读取浏览过的资讯标题
		watchedTitles = new ArrayList();
		SharedPreferences sp = this.getSharedPreferences(
				"USER_HOBBY", MODE_PRIVATE);
		String titles = sp.getString("watched_news_title",null);
		if(titles!=null){
			// The bar is escaped because split takes a regex, where a bare | would match the empty
			// string at every position.
			String[] titleArray = titles.split("\\|");
			for (int i = 0; i < titleArray.length; i++) {
				watchedTitles.add(titleArray[i]);
			}
		}
		super.onStart();
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount counts the footer too, so this fires once the footer row scrolls into
		// view.
		if(!noMoreData && ((firstVisibleItem+visibleItemCount)>=totalItemCount) && totalItemCount>0 
				&& !loading && !scrollLocked){
			//激发一次load
			footerView.setVisibility(View.VISIBLE);
			
			loadNews();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {//do nothing needed
		return;
	}

	
}
