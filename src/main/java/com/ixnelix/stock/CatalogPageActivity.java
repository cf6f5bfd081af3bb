/*
 * Paged, sortable stock list for one category or plate. The intent gives the list type, market,
 * display name and, depending on the type, a stock type or a plate symbol. Rows are kept as maps
 * in items and shown by CatalogRowAdapter; AppendPageTask appends pages and RefreshPageTask
 * refreshes them, with loading and allLoaded guarding against overlapping or extra requests.
 * Scroll callbacks record the visible range and trigger loading. A new intent clears the rows and
 * paging state and starts over. Sort headers, row clicks and the add-to-watchlist context menu are
 * wired in onCreate.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixnelix.stock.action.WatchlistGroups;
import com.zenlato.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CatalogPageActivity extends MyBaseActivity implements AbsListView.OnScrollListener {
	/**
	 * 82 means a stockType extra is read and 80 means a plateSymbol extra is read; any other value
	 * reads neither.
	 */
	byte symbolListType;
	byte[] market;
	byte[] stockType;
	byte[] plateSymbol;
	private String catalogRankName;
	/**
	 * Parallel to columnViewIds, 22 entries each; keys repeat so that one value fills several
	 * views, for example stockName fills stock_name, rank_under_name1, rank_under_name2 and
	 * stock_name2.
	 */
	private String[] columnKeys = new String[] 
	{ 
	         	"stockName",
				"stockCode",
				"lastPrice",
				"changeRatio",
				"changeValue",
				"volumn",
				"turnover",
				"preClose",
				"todayOpen",
				"tadayHigh",
				"todayLow",
				"swing",
				"changeHandRatio",
				"priceEarningRatio",
				"rankIndex",
				"stockName",
				"stockName",
				"stockCode",
				"stockCode",
				"stockName",
				"stockCode",
				"rankIndex"
				
	};
	int[] columnViewIds = new int[] 
	{ 
	        R.id.stock_name,
			R.id.stock_code,
			R.id.last_price, 
			R.id.change_ratio, 
			R.id.change_value,
			R.id.volumn, 
			R.id.turnover, 
			R.id.pre_close, 
			R.id.today_open, 
			R.id.today_high,
			R.id.today_low, 
			R.id.swing,
			R.id.change_hand_ratio, 
			R.id.price_earning_ratio,
			R.id.rank_index,
			R.id.rank_under_name1,
			R.id.rank_under_name2,
			R.id.rank_under_code1,
			R.id.rank_under_code2,
			R.id.stock_name2,
			R.id.stock_code2,
			R.id.rank_index1
	};

	/**  Data model. */
	List items = new ArrayList();
	/**
	 * These and the buffers below are reset to fresh values by onNewIntent.
	 */
	int firstLoadedIndex;
	StringBuffer httpBuffer = new StringBuffer();
	StringBuffer dataBuffer = new StringBuffer();
	StringBuffer pendingBuffer = new StringBuffer();

	byte[] defaultMarket = {'s', 'm', 'b', 0};
	byte defaultType = 'U';
	int offset = 0;
	int pageSize = 20;
	int retryCount = 3;
	boolean allLoaded = false;//是否已经加载完全部的记录
	/**
	 * loading guards both loadPage and loadNextPage against a second request, and allLoaded stops
	 * loadPage once no more records remain.
	 */
	boolean loading = false;
	boolean scrolling = false;

	ListView listView;
	ListAdapter listAdapter;
	View footerView;
	Resources resources;
	
	/**
	 * Updated on every onScroll; visibleCount starts at 5 until the first callback.
	 */
	int firstVisible = 0;
	int visibleCount = 5;
	
	/* 排序列--切换效果 begin */
	View[] titleViews = new View[14];//与titleViewIds length一致
	ImageView[] titleIcons = new ImageView[14];
	byte[][] columnCodes = {
			{'c', 'h', 'r', 0}, {'p', 'c', 'r', 0}, {'p', 'e', 'r', 0},
			{'s', 'm', 'b', 0}, {'s', 'w', 0, 0}, {'t', 'o', 0, 0},
			{'v', 'l', 0, 0}, {'l', 'a', 's', 't'}, {'p', 'c', 'h', 'g'},
			{'p', 'c', 'l', 's'}, {'o', 'p', 'e', 'n' },
			{ 'h', 'i', 'g', 'h' }, { 'l', 'o', 'w', 0 },
			{'s', 'm', 'b', 0},
		};
	private int[] titleViewIds = {	R.id.title_change_hand_ratio, R.id.title_change_ratio, R.id.title_price_earning_ratio, 
			R.id.title_catalog_name,R.id.title_swing, R.id.title_turnover, R.id.title_volumn,
			R.id.title_last_price, R.id.title_change_value, R.id.title_pre_close,
			R.id.title_today_open, R.id.title_today_high, R.id.title_today_low,
			R.id.title_catalog_name2
							};
	private int[] titleIconIds = {	R.id.title_change_hand_ratio_iv, R.id.title_change_ratio_iv, R.id.title_price_earning_ratio_iv, 
			R.id.title_catalog_name_iv,R.id.title_swing_iv, R.id.title_turnover_iv, R.id.title_volumn_iv,
			R.id.title_last_price_iv, R.id.title_change_value_iv, R.id.title_pre_close_iv,
			R.id.title_today_open_iv, R.id.title_today_high_iv, R.id.title_today_low_iv,
			R.id.title_catalog_name_iv2
							};
	int[] titleTextIds = {	R.id.title_change_hand_ratio_tv, R.id.title_change_ratio_tv, R.id.title_price_earning_ratio_tv,
			R.id.title_catalog_name_tv, R.id.title_swing_tv,R.id.title_turnover_tv, R.id.title_volumn_tv,
			R.id.title_last_price_tv, R.id.title_change_value_tv, R.id.title_pre_close_tv,
			R.id.title_today_open_tv, R.id.title_today_high_tv, R.id.title_today_low_tv,
			R.id.title_catalog_name2_tv
						};
	/**
	 * Java starts boolean arrays as false, so the assignments in onCreate for indexes 3 and 13
	 * (the two name headers) restate the default.
	 */
	boolean[] sortAscending = new boolean[14];

	/* 排序列--切换效果 end */
	int defaultSortIndex = 3;
	int defaultSortIndex2 = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resources = getResources();
		
		Intent intent = getIntent();
		symbolListType = intent.getByteExtra("symbolListType", (byte)0);
		market = intent.getByteArrayExtra("market");
		if(82 == symbolListType){
			stockType = intent.getByteArrayExtra("stockType");
		}else if(80 == symbolListType){
			plateSymbol = intent.getByteArrayExtra("plateSymbol");
		}
		catalogRankName = intent.getStringExtra("catalogRankName");
		
		//界面
		setupTitleBar(R.layout.catalog_page_main, R.layout.title_catalog_page);
		titleView.setText(catalogRankName);
		// 关联点击刷新程序 
		refreshContainer.setOnClickListener(new RefreshClickListener3(this));
		footerView = getLayoutInflater().inflate(R.layout.footer_loading, null);
		listAdapter = new CatalogRowAdapter(this, this, items, columnKeys, columnViewIds);

		listView = (ListView) findViewById(android.R.id.list);
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		listView.addFooterView(footerView, null, true);
		
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(this);
		listView.setFocusableInTouchMode(false);
		listView.setOnItemClickListener(new StockItemClickListener2(this));
		registerForContextMenu(listView);
		
		sortAscending[defaultSortIndex] = false;
		sortAscending[defaultSortIndex2] = false;
		
		/* 排序列--切换效果 begin */
		for (int i = 0; i < titleViews.length; i++) {
			titleViews[i] = findViewById(titleViewIds[i]);
			titleIcons[i] = (ImageView) findViewById(titleIconIds[i]);
			titleViews[i].setOnClickListener(new SortHeaderClickListener(this, i));
		}
		/* 排序列--切换效果 end */
		
		// load data
		loadPage();
	}

	final void loadPage() {
		// Does nothing while a request is running or after the last record has arrived.
		if (!(loading || allLoaded)) new AppendPageTask(this, (byte)0).execute();
	}

	final void loadNextPage() {
		if (!NetworkUtils.isAvailable()) {  return; }
		// The call returns when the visible range reaches the end of items, for example
		// firstVisible 10 plus visibleCount 5 with 15 items gives 15 >= 15, so no refresh task
		// starts.
		if (loading || (firstVisible + visibleCount) >= items.size()) return;
		new RefreshPageTask(this, (byte)0).execute();
	}

	/***************************************我的自选股***********************************************/
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
			int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			// A position past the data rows is the footer, so no menu is built for it.
			if (position >= items.size()) return;
			Map row = (Map)items.get(position);
			menu.setHeaderTitle((String)row.get("stockName"));
		}
		menu.add(0, 11, 1, "加入自选");//显示menu菜单Id为11
		super.onCreateContextMenu(menu,view,menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean success = true;
		switch (item.getItemId()) {
			case 11:
	        	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				// The symbol, stockName and stockType keys are read from the row map for the
				// long-pressed position.
				Map row = (Map)items.get(info.position);
				String stockCode = (String)row.get("symbol");//在list集合（对应用户选中行）中取下股票代码
				String stockName = (String)row.get("stockName");//在list集合（对应用户选中行）中取下股票名称
				String stockType = (String)row.get("stockType");//在list集合（对应用户选中行）中取下股票类型
				WatchlistGroups.addStockToGroups(this, dbHelper, stockCode, stockName, stockType);
	        	break;
			default:
				success = super.onContextItemSelected(item);
				break;
		}
		return success;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		//刷新列表并获取最新行情数据
		byte newSymbolListType = intent.getByteExtra("symbolListType", (byte)0);
		byte[] newMarket = intent.getByteArrayExtra("market");
		//板块名称
		String nCatalogRankName = intent.getStringExtra("catalogRankName");
		this.symbolListType = newSymbolListType;
		this.market = newMarket;
		//选择的如果是分类
		if(82 == symbolListType){
			stockType = intent.getByteArrayExtra("stockType");
		}else if(80 == symbolListType){
			plateSymbol = intent.getByteArrayExtra("plateSymbol");
		}
		this.catalogRankName = nCatalogRankName;
		this.items.clear();
		((SimpleAdapter)this.listAdapter).notifyDataSetChanged();

		httpBuffer = new StringBuffer();
		dataBuffer = new StringBuffer();
		pendingBuffer = new StringBuffer();
		offset = 0;
		// loading and allLoaded are cleared before loadPage, otherwise its guard would skip the
		// first request for the new list.
		loading = false;
		allLoaded = false;//是否已经加载完全部的记录
		firstLoadedIndex = 0;
		scrolling = false;
		loadPage();
		titleView.setText(catalogRankName);//设置板块名称
		super.onNewIntent(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;

		// 滚动到底部时加载下一页
		if (!allLoaded && (firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 0 && !loading) {
			loadPage();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				scrolling = false;
				// The refresh runs only after scrolling stops, using the range recorded by the
				// last onScroll.
				loadNextPage(); // request new quote page if necessary.
				break;
			}
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				scrolling = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				scrolling = true;
				break;
		}
	}
}
