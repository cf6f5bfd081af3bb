/*
 * Hosts three tabs. The first is an inflated layout labeled buy. The second launches NewBuyActiv
 * with buySellFlag 2 and is labeled sell. The third launches TodayEntrust and is labeled cancel.
 * It also resets AppState's buySellSelection to 0 when created.
 */
package norvevia.exch.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TabHost;

import com.lthj.stock.trade.AppState;
import com.ixnelix.stock.R;

public class EntrustTabActivity extends TabActivity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TabHost tabHost = getTabHost();
        LayoutInflater.from(this).inflate(R.layout.xct_lthj_newtradebuy_portrait, tabHost.getTabContentView(), true);

        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator("买入")
                .setContent(R.id.xct_lthj_tab1));
        
        // Runs after the first tab is added and before the second, so the shared selection starts
        // at 0.
        AppState.getInstance().buySellSelection = 0;
        
		Intent intent2 = new Intent(); 
		Bundle b2=new Bundle();
		b2.putInt("buySellFlag", 2);
		intent2.putExtras(b2);
		// NewBuyActiv reads buySellFlag from these extras. It is the only tab given extra
		// parameters.
		intent2.setClass(this, NewBuyActiv.class); 
        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator("卖出")
                .setContent(intent2));
        
        Intent entrustIntent = new Intent(this, TodayEntrust.class);
        tabHost.addTab(tabHost.newTabSpec("tab3")
                .setIndicator("撤单")
                .setContent(entrustIntent));
        
    }
}
