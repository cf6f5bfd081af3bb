/*
 * Category menu: each of sixteen text views gets a CatalogItemClickListener with its index. The id
 * array, catalogNames, marketCodes and marketCodeBytes all hold sixteen entries in the same order,
 * so an index names the same category in each of them.
 */
package com.ixnelix.stock;

import android.os.Bundle;
import android.widget.TextView;

public class CatalogActivity extends MyBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupTitleBar(R.layout.catalog_main, R.layout.title_base_home_search);
		titleView.setText("分类");
		
		TextView textView = null;
		// The index passed to the listener is the view's position in catalogViewIds, for example 0
		// for sh_a and 15 for hs_b.
		for (int i = 0; i < catalogViewIds.length; i++){
			textView = (TextView)findViewById(catalogViewIds[i]);
			textView.setOnClickListener(new CatalogItemClickListener(this, i));
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//分类Id集合
	private int[] catalogViewIds = 
	{ 
		R.id.sh_a, R.id.sz_a, R.id.sh_b, 
		R.id.sz_b, R.id.hs_zq, R.id.hs_qz,
		R.id.hs_zxb, R.id.hs_cyb, R.id.hs_kj,
		R.id.hs_fj, R.id.hs_etf, R.id.hs_lof,
		R.id.sh_zs, R.id.sz_zs, R.id.hs_a, 
		R.id.hs_b 
	};
	
	//分类名称集合
	String[] catalogNames =
	{
		"沪A", "深A", "沪B", 
		"深B", "债券", "权证", 
		"中小板","创业板", "开基",
		"封基", "ETF", "LOF", 
		"沪指", "深指", "沪深A",
		"沪深B"
	};
	
	/**
	 * Two-byte market codes, one per category, in the same order as catalogNames.
	 */
	byte[][] marketCodes = {
			{'s', 'h'}, {'s', 'z'}, {'s', 'h'},
			{'s', 'z'}, {'h', 's'}, {'h', 's'},
			{'h', 's'}, {'h', 's'}, {'h', 's'},
			{'h', 's'}, {'h', 's'}, {'h', 's'},
			{'s', 'h'}, {'s', 'z'}, {'h', 's'},
			{'h', 's'}
		};
	/**
	 * Four-byte codes per category, padded with zero bytes when shorter.
	 */
	byte[][] marketCodeBytes = {
			{'a', 'g', 0, 0},{'a', 'g', 0, 0}, {'b', 'g', 0, 0},
			{'b', 'g', 0, 0},{'z', 'q', 0, 0},{'q', 'z', 0, 0},
			{'z', 'x', 'b', 0},{'c', 'y', 'b', 0},{'k', 'j', 0, 0},
			{'f', 'j', 0, 0},{'e', 't', 'f', 0},{'l', 'o', 'f', 0},
			{'z', 's', 0, 0}, {'z', 's', 0, 0}, {'a', 'g', 0, 0},
			{'b', 'g', 0, 0}
			};
}
