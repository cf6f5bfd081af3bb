/*
 * Sets up a three-tab screen. The first tab shows a view inflated from a layout into the tab
 * host's content area, and the second and third tabs host NewBuyActiv and TodayEntrust as embedded
 * activities.
 */
package norvevia.exch.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

import com.ixnelix.stock.R;

public class TransferTabActivity extends TabActivity{
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TabHost tabHost = getTabHost();
		// Attaching the inflated layout to the tab content view lets setContent find the
		// xct_lthj_tab1 view for the first tab.
		LayoutInflater.from(this).inflate(R.layout.xct_lthj_newtradebuy_portrait, tabHost.getTabContentView(), true);
		tabHost.addTab(tabHost.newTabSpec("tab1")
				.setIndicator("tab11").setContent(
						R.id.xct_lthj_tab1));

		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator("tab22",
						getResources().getDrawable(R.drawable.xct_lthj_icon1))
				.setContent(new Intent(TransferTabActivity.this, NewBuyActiv.class)));

		tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("评分")
				.setContent(new Intent(this, TodayEntrust.class)));
	}

}
