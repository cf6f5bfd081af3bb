/*
 * Shared listener for the three query radio buttons. When a button becomes checked, it turns white
 * and the other two turn gray. The activity's TabHost then switches to the matching tab by tag,
 * and frameActivity.instance.currentActivity is pointed at that tab's activity so refresh clicks
 * reach it. Each tab then loads its data, except the money tab on its first selection.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.ixnelix.stock.R;

public class QueryMoneyActivity$myonCheckedChanged implements OnCheckedChangeListener{
    final QueryMoneyActivity activity;
    public QueryMoneyActivity$myonCheckedChanged ( QueryMoneyActivity activity ){
      this.activity = activity;
    }
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Uncheck events from the button losing selection are ignored, so each switch does its
			// work only once.
			if(isChecked){
				buttonView.setTextColor(Color.WHITE);
				frameActivity.instance.isChangeTab=false;
				if(buttonView.getId()==R.id.xct_lthj_radio_button0){
					((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button1)).setTextColor(Color.GRAY);
					((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button2)).setTextColor(Color.GRAY);	
					activity.tabHost.setCurrentTabByTag("queryMeneyTag");
					frameActivity.instance.currentActivity =QueryMoneyActivity.instance;
					// The first selection of the money tab skips the request. Every later
					// selection fetches again, provided the static QueryMoneyActivity.instance is
					// set.
					if(!activity.isFirstLoad){
						if(null!=QueryMoneyActivity.instance){
							activity.requestMoneyData();
						}
					}
					activity.isFirstLoad=false;
				}else if(buttonView.getId()==R.id.xct_lthj_radio_button1){
					((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button0)).setTextColor(Color.GRAY);
					((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button2)).setTextColor(Color.GRAY);
					activity.tabHost.setCurrentTabByTag("QueryStockTag");
					frameActivity.instance.currentActivity =QueryStock.instance;
					// The static QueryStock.instance can be null here, so the count query is
					// guarded.
					if(null!=QueryStock.instance){
						QueryStock.instance.querySellCount();
					}
				}else if(buttonView.getId()==R.id.xct_lthj_radio_button2){
					// Both date fields must exist before their window tokens are read to close the
					// soft keyboard.
					if(null!=QueryHistoryForm.instance && null!=QueryHistoryForm.instance.startDate && null!=QueryHistoryForm.instance.endDate){
						InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm2.hideSoftInputFromWindow(QueryHistoryForm.instance.startDate.getWindowToken(), 0);
						imm2.hideSoftInputFromWindow(QueryHistoryForm.instance.endDate.getWindowToken(), 0);
					}
					((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button0)).setTextColor(Color.GRAY);
					((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button1)).setTextColor(Color.GRAY);
					activity.tabHost.setCurrentTabByTag("QueryHistoryFormTag");
					frameActivity.instance.currentActivity=QueryHistoryForm.instance;
					if(null!=QueryHistoryForm.instance){
						// The hint view is hidden only when isfirstPromt is false.
						if(null!=QueryHistoryForm.instance.firstPromt && !QueryHistoryForm.instance.isfirstPromt)
							QueryHistoryForm.instance.firstPromt.setVisibility(View.GONE);
						QueryHistoryForm.instance.requestData();
					}
				}
			}
		}
	}
