/*
 * Shows a page of sixteen finance-site links. Tapping one hands its view and index to an
 * InformationTypeClickListener. openUrl opens an address with an ACTION_VIEW intent, which leaves
 * the choice of app to the system.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class InformationActivity extends MyBaseActivity {
	private int[] linkIds = {R.id.u01, R.id.u02, R.id.u03, R.id.u04, R.id.u05, R.id.u06, R.id.u07, R.id.u08, R.id.u09, R.id.u10, R.id.u11, R.id.u12, R.id.u13, R.id.u14, R.id.u15, R.id.u16};
	/**
	 * Holds one address per entry of linkIds, in the same order, so the two arrays must be edited
	 * together.
	 */
	String[] linkUrls = {
			"http://gp.3g.qq.com",//腾讯股市 
			"http://3g.sina.com.cn/3g/finance/",//新浪财经 
			"http://3g.163.com/stock",//网易财经
			"http://wap.sohu.com/finance/",//搜狐财经
			"http://wap.eastmoney.com/Default.aspx",//东方财富
			"http://wap.hexun.com/2.0/164038454index.wml",//和讯财经
			"http://m.jrj.com.cn/",//金融界股票
			"http://wap.stockstar.com ",//证券之星
			"http://3g.ifeng.com/finance/stock/stocki",//凤凰财经
			"http://wap.cnfol.com",//中金在线
			"http://cfi.net.cn/",
			"http://www.p5w.net",//全景网
			"http://www.caixin.cn/",//财新网
			"http://wap.cs.com.cn ",//中国证券报 
			"http://wap.ce.cn",//中国经济网
			"http://fund.eastmoney.com/"//基金
	};
	
	static void openUrl(InformationActivity activity, String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupTitleBar(R.layout.information_main, R.layout.title_base_home_search);
		this.titleView.setText("财经网址导航");
		
		// Index i is passed along with the view, so a link's position in linkIds is what
		// identifies it.
		for (int i = 0; i < linkIds.length; i++) {
			TextView link = (TextView) this.findViewById(linkIds[i]);
			link.setOnClickListener(new InformationTypeClickListener(this, link, i));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
