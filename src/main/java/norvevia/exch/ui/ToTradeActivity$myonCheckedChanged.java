/*
 * Switches the three-tab transfer screen when one of its radio buttons becomes checked.
 * ToTradeActivity.initRadioButtons attaches one instance to each button. On a check it recolors
 * the buttons and selects the matching tab on the activity's TabHost by tag. It also records that
 * tab's activity as frameActivity.instance.currentActivity. Only the transfer-record tab shows the
 * refresh icon and triggers a data request.
 */
package norvevia.exch.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ixnelix.stock.R;

class myonCheckedChanged implements CompoundButton.OnCheckedChangeListener {
    /**
     * Owning activity; its tabHost, refresh icon and edit fields are read on every check.
     */
    final ToTradeActivity activity;

    public myonCheckedChanged(ToTradeActivity to) {
        this.activity = to;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener is also called for the button being unchecked; that call is ignored, so
		// each switch is handled once.
		if (isChecked) {
	        // The checked button turns white and the other two gray, so exactly one label stands
	        // out.
	        buttonView.setTextColor(Color.WHITE);
				frameActivity.instance.isChangeTab = false;
           if (buttonView.getId() == R.id.xct_lthj_radio_button0) {
               ((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button1)).setTextColor(Color.GRAY);
               ((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button2)).setTextColor(Color.GRAY);
               // The tag must match one registered in ToTradeActivity.setupTabs, or the tab does
               // not change.
               activity.tabHost.setCurrentTabByTag("toTradeTag");
               // 设置当前选择的Activity
               frameActivity.instance.currentActivity = ToTradeActivity.instance;
               activity.refresh.setVisibility(View.GONE);
           } else if (buttonView.getId() == R.id.xct_lthj_radio_button1) {
           	   ((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button0)).setTextColor(Color.GRAY);
               ((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button2)).setTextColor(Color.GRAY);
               activity.tabHost.setCurrentTabByTag("toBankTag");
               // 设置当前选择的Activity
               frameActivity.instance.currentActivity = ToBankActivity.instance;
               activity.refresh.setVisibility(View.GONE);

           } else if (buttonView.getId() == R.id.xct_lthj_radio_button2) {
        	   
                    /* 点击转账记录隐藏输入法 */
        	        if (activity.bankPwdET != null && activity.moneyPwdET != null && activity.transferMoneyET != null) {
                        // The soft input is dismissed for the three fields only when all of them
                        // are non-null; each call uses that field's own window token.
                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(activity.bankPwdET.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(activity.moneyPwdET.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(activity.transferMoneyET.getWindowToken(), 0);
                    }
               ((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button0)).setTextColor(Color.GRAY);
               ((RadioButton) activity.findViewById(R.id.xct_lthj_radio_button1)).setTextColor(Color.GRAY);
               
               activity.tabHost.setCurrentTabByTag("transferRecordTag");
               // 设置当前选择的界面
               frameActivity.instance.currentActivity = TransferInfoActivity.instance;
               // Refresh is visible only on this tab; ToTradeActivity.onClick forwards its clicks
               // to TransferInfoActivity.
               activity.refresh.setVisibility(View.VISIBLE);
               // The record page may not exist yet, so data is requested only when its static
               // instance is set.
               if (TransferInfoActivity.instance != null) {
                   TransferInfoActivity.instance.requestData();
               }
           }
		}
	}
}
