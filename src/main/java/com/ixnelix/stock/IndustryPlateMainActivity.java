package com.ixnelix.stock;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlato.i.PageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IndustryPlateMainActivity extends MyBaseListActivity implements AbsListView.OnScrollListener{
	private ListView listView;
	ListAdapter adapter;
	View footerView;
	Resources resources;
	private String[] columnKeys = {"rankIndex", "stockName", "stockCode", "changeRatio", "upNum", "downNum", "nochangeNum", "upRatio", "avgPrice", "volumn", "turnover", "swing", "changeHandRatio", "priceEarningRatio", "stockName", "stockCode", "rankIndex", "stockName", "stockCode", "stockName", "stockCode"};
	private int[] columnIds = {R.id.rank_index, R.id.stock_name, R.id.stock_code, R.id.change_ratio, R.id.up_num, R.id.down_num, R.id.nochange_num, R.id.up_ratio, R.id.avg_price, R.id.volumn, R.id.turnover, R.id.swing, R.id.change_hand_ratio, R.id.price_earning_ratio, R.id.stock_name2, R.id.stock_code2, R.id.rank_index2, R.id.rank_under_name1, R.id.rank_under_code1, R.id.rank_under_name2, R.id.rank_under_code2};
	List items = new ArrayList();
	PageLoader plateDataStore;
	int pageOffset;
	int rankIndex;
	int plateTypeIndex = 0;    
	private int[] tabIds = {R.id.btn_comprehensive, R.id.btn_industry, R.id.btn_concept, R.id.btn_district};
	Button[] tabButtons = new Button[tabIds.length];

	byte[][] plateTypeCodes={{'a', 'l'},{'h','y'},{'g','n'},{'d','y'}};
	byte[][] sortCodes = {{'p', 'c', 'o', 'd'},{'p', 'c', 'r', '\u0000'}
	, {'u', 'p', '\u0000', '\u0000'}, {'d', 'o', 'w', 'n'}, {'n', 'o', 'c', 'h'}
	, {'u', 'p', 'r', '\u0000'}, {'p', 'r', 'c', '\u0000'}, {'v', 'l', '\u0000', '\u0000'}
	, {'t', 'o', '\u0000', '\u0000'}, {'s', 'w', '\u0000', '\u0000'}, {'c', 'h', 'r', '\u0000'}
	, {'p', 'e', 'r', '\u0000'}, {'p', 'c', 'o', 'd'}};
	
	private int[] titleIds = {R.id.title_plate_name, R.id.title_change_ratio, R.id.title_up_num, R.id.title_down_num, R.id.title_nochange_num, R.id.title_up_ratio,R.id.title_avg_price, R.id.title_volumn, R.id.title_turnover, R.id.title_swing, R.id.title_change_hand_ratio, R.id.title_price_earning, R.id.title_plate_name2};
	private int[] titleIconIds = {R.id.title_plate_name_iv, R.id.title_change_ratio_iv, R.id.title_up_num_iv, R.id.title_down_num_iv, R.id.title_nochange_num_iv, R.id.title_up_ratio_iv, R.id.title_avg_price_iv, R.id.title_volumn_iv, R.id.title_turnover_iv, R.id.title_swing_iv, R.id.title_change_hand_ratio_iv, R.id.title_price_earning_iv, R.id.title_plate_name2_iv};
	View[] titleViews = new View[titleIds.length];
	ImageView[] titleIcons = new ImageView[titleIds.length];
	
	int sortColumn=0;
	boolean refreshing = false;
	byte sortOrder='U';
	int sortIndex = 0;
	int pageSize = 50;
	boolean endReached = false;
	boolean loading = false;
	
	final void loadPlates() {
		IndustryPlateLoadTask t = new IndustryPlateLoadTask(this, (byte) 0);
		t.execute(new Void[0]);
	}
	
	static void applySortHighlight(IndustryPlateMainActivity activity, boolean up, ImageView icon, int column) {
		//the name columns at both ends show the arrow the other way round
		if (column != 0 && column != activity.titleViews.length - 1) {
			if (!up) {
				icon.setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
				activity.sortOrder = 'D';
			} else {
				icon.setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
				activity.sortOrder = 'U';
			}
		} else if (up) {
			icon.setImageDrawable(activity.resources.getDrawable(R.drawable.rank_down));
			activity.sortOrder = 'D';
		} else {
			icon.setImageDrawable(activity.resources.getDrawable(R.drawable.rank_up));
			activity.sortOrder = 'U';
		}
	}
	
	static int resetPaging(IndustryPlateMainActivity activity) {
		activity.pageOffset = 0;
		activity.rankIndex = 0;
		activity.endReached = false;
		return 0;
	}
	
	static boolean showNoMoreData(IndustryPlateMainActivity activity) {
		activity.endReached = true;
		return true;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = this.getResources();
		this.setupTitleBar(R.layout.industry_plate_main, R.layout.title_base_home_search);
		this.titleView.setText("行业板块");
		footerView = getLayoutInflater().inflate(R.layout.footer_loading, null);
		adapter = new IndustryPlateAdapter(this, this, items, columnKeys, columnIds);
		listView = this.getListView();
		listView.addFooterView(footerView, null, true);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		for (int i = 0; i < titleIds.length; i++) {
			titleViews[i] = this.findViewById(titleIds[i]);
			titleIcons[i] = (ImageView) this.findViewById(titleIconIds[i]);
			titleViews[i].setOnClickListener(new IndustryPlateRowClickListener(this, i));
		}
		for (int i = 0; i < tabIds.length; i++) {
			tabButtons[i] = (Button) this.findViewById(tabIds[i]);
			tabButtons[i].setOnClickListener(new IndustryPlateTabClickListener(this, i));
		}
		loadPlates();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if (position >= items.size()) return; // the footer row
		Map m = (Map) items.get(position);
		String stockCode = (String) m.get("symbol");
		if (stockCode != null && stockCode.length() == 8) {
			byte[] code = stockCode.substring(2).getBytes();
			Intent intent=new Intent(this, CatalogPageActivity.class);
			// the plate's member list: what CatalogPageActivity reads for type 'P'
			intent.putExtra("symbolListType", (byte) 'P');
			intent.putExtra("market", new byte[]{'p', 'l'});
			intent.putExtra("plateSymbol", code);
			intent.putExtra("catalogRankName", stockCode);
			startActivity(intent);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (!endReached && ((firstVisibleItem + visibleItemCount) >= totalItemCount) && totalItemCount > 0 && !loading) {
			loadPlates();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
