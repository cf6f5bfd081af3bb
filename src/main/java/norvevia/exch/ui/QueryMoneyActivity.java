/*
 * Tab activity for account queries, where custom radio buttons drive three tabs. The money panel
 * is inflated inline, while QueryStock and QueryHistoryForm are hosted through Intents. Money data
 * is fetched by sending a CmdQueryMoney through AppState's tradeClient with this activity as
 * callback. responseExchCallBack turns the returned records into title/content row maps and
 * attaches a fresh MoneyAdapter, and errorExchCallBack routes failures to a toast or an alert.
 * State is shared through the static instance and through frameActivity.instance, which holds the
 * current tab activity and the progress indicators.
 */
package norvevia.exch.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.MoneyAdapter;
import com.lthj.stock.trade.NumberPadder;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.protocol.CmdQueryMoney;

public class QueryMoneyActivity extends TabActivity implements OnClickListener,OnTabChangeListener,
		ExchCallBack {
	/**
	 * Static handle assigned in onCreate, read by the radio listener and passed as the adapter's
	 * second argument.
	 */
	public static QueryMoneyActivity instance = null;	
	public TabHost tabHost;
	private Intent historyIntent;
	/**
	 * Row maps keyed by xct_lthj_moneyTitle and xct_lthj_moneyContent, rebuilt on each successful
	 * response and null before the first one.
	 */
	private List moneyRows;// list中的row
	private String rmbInfo;
	private String usdInfo;
	private String hkdInfo;
	/**
	 * Replaced by {true, false, false} on every callback, whether or not the response succeeds.
	 */
	private boolean[] loadedFlags;
	public RadioGroup main_radio;	
	public ImageView refresh;	
	ListView listView;	
	/**
	 * Cleared by the radio listener after the money tab's first selection, so only later
	 * selections re-request data.
	 */
	boolean isFirstLoad=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Assigned before historyIntent is built, because that Intent uses instance as its
		// context.
		instance = this;	
		setContentView(R.layout.xct_lthj_main_pay);
		historyIntent = new Intent(instance, QueryHistoryForm.class);
		initRadioButtons();
		// initTabs assigns tabHost, so it must run before tabHost is handed to frameActivity.
		initTabs();
		frameActivity.instance.setQueryMoneyTabHost(tabHost);
		refresh = (ImageView) findViewById(R.id.xct_lthj_refresh);
		refresh.setOnClickListener(this);
		// responseExchCallBack sets its adapter on this view.
		listView = (ListView) findViewById(R.id.xct_lthj_moneyList);
	}
	
	private void initRadioButtons(){
		main_radio=(RadioGroup) findViewById(R.id.xct_lthj_main_radio);
		RadioButton rb = null;
		rb = (RadioButton) findViewById(R.id.xct_lthj_radio_button0);
		rb.setText(R.string.xct_lthj_tab_money);
		rb.setOnCheckedChangeListener(new QueryMoneyActivity$myonCheckedChanged(this));
		rb = (RadioButton) findViewById(R.id.xct_lthj_radio_button1);
		rb.setText(R.string.xct_lthj_tab_stock);
		rb.setOnCheckedChangeListener(new QueryMoneyActivity$myonCheckedChanged(this));
		rb = (RadioButton) findViewById(R.id.xct_lthj_radio_button2);
		rb.setText(R.string.xct_lthj_tab_history);
		rb.setOnCheckedChangeListener(new QueryMoneyActivity$myonCheckedChanged(this));
	}
	private void initTabs() {		
		this.tabHost= getTabHost();
		// The money tab's content is inflated into the tab content view and selected by the id
		// xct_lthj_theWholeLinearLayout. The other two tabs host activities via Intents.
		LayoutInflater.from(this).inflate(R.layout.xct_lthj_tradequerymoney_portrait, tabHost.getTabContentView(), true);
		tabHost.addTab(createTabSpec("queryMeneyTag",R.string.xct_lthj_tab_money,R.drawable.xct_lthj_frmtopback, R.id.xct_lthj_theWholeLinearLayout));
		Intent gujiacontentIntent=new Intent();
		Bundle gujiabundle=new Bundle();
		// The stock tab starts with queryCountFlag false in its extras.
		gujiabundle.putBoolean("queryCountFlag", false);
		gujiacontentIntent.putExtras(gujiabundle);
		gujiacontentIntent.setClass(this, QueryStock.class);
		tabHost.addTab(createTabSpec("QueryStockTag",R.string.xct_lthj_tab_stock,R.drawable.xct_lthj_frmtopback, gujiacontentIntent));
		tabHost.addTab(createTabSpec("QueryHistoryFormTag", R.string.xct_lthj_tab_history,R.drawable.xct_lthj_frmtopback,
				historyIntent));
	}
	private TabSpec createTabSpec(String strTag, int resTitle,
			int resIndicatorDrawable, int activity) {
		TabSpec tabSpec=tabHost.newTabSpec(strTag)
				.setIndicator(getString(resTitle),
						getResources().getDrawable(resIndicatorDrawable))
				.setContent(activity);
		return tabSpec;
	}
	
	private TabSpec createTabSpec(String strTag, int resTitle,
			int resIndicatorDrawable, Intent intent) {
		TabSpec tabSpec=tabHost.newTabSpec(strTag)
				.setIndicator(getString(resTitle),
						getResources().getDrawable(resIndicatorDrawable))
				.setContent(intent);
		return tabSpec;
	}
	/**
	 * Static accessors expose a given instance's rows and flags. Both are null until the first
	 * response arrives.
	 */
	public static List getMoneyRows(QueryMoneyActivity instance) {
		return instance.moneyRows;
	}
	public static boolean[] getLoadedFlags(QueryMoneyActivity instance) {
		return instance.loadedFlags;
	}
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.xct_lthj_confirm) {
				requestMoneyData();
			} else if (v == refresh) {
				// Refresh is routed by frameActivity.instance.currentActivity, which the radio
				// listener sets, so it reloads whichever tab is showing. The other tabs get the
				// refresh view passed to their own onClick.
				if(frameActivity.instance.currentActivity instanceof QueryMoneyActivity){
					requestMoneyData();
				}else if(frameActivity.instance.currentActivity instanceof QueryHistoryForm){
					((QueryHistoryForm)frameActivity.instance.currentActivity).onClick(refresh);
				}else if(frameActivity.instance.currentActivity instanceof QueryStock){
					((QueryStock)frameActivity.instance.currentActivity).onClick(refresh);
				}
			}

		} catch (Exception e) {
			Logger.log("---QueryMoneyac-onClick-e=" + e);
		}
	}
	public void requestMoneyData(){
		try{
			CmdQueryMoney cmd = new CmdQueryMoney();
			// The command is prepared before sending. The progress bar shown here is stopped at
			// the start of either callback.
			AppState.getInstance().prepareCommand(cmd);		
			// 此次请求发出
			frameActivity.instance.showProgressBar();
			AppState.getInstance().tradeClient.send(cmd, this);
		}catch (Exception e) {
			e.printStackTrace();
			Logger.log("--exception--="+e);
		}
	}
	public void responseExchCallBack(ExchCommand cmd) {
		try {
			// Set before the type check, so even an ignored or failed response resets the flags.
			loadedFlags = new boolean[] { true, false, false };
			frameActivity.instance.stopWaitBar();
			// A null or foreign command returns after stopping the wait bar, leaving the current
			// rows untouched.
			if (cmd == null || !(cmd instanceof CmdQueryMoney))
				return;
			CmdQueryMoney cmdR = (CmdQueryMoney) cmd;
			// Only resCode 0 rebuilds the list. Any other code keeps the previous rows and
			// adapter.
			if (cmdR.resCode == 0) {
				frameActivity.instance.statusBarMessage("资金信息更新成功");
				int iRecordNum = cmdR.m_iRecordNum;
				int m_iTitleNum = cmdR.m_vecTitle.size();
				moneyRows = new ArrayList();
				// Each record is a Vector whose values line up by index with m_vecTitle. Each
				// column yields one title-plus-value line, so titles [A,B] with values [1,2] give
				// "A1\nB2\n".
				for (int i = 0; i < iRecordNum; i++) {
					Vector vData = (Vector) cmdR.m_vecData.elementAt(i);
					String detail = "";
					Map map=new HashMap();
					for (int j = 0; j < m_iTitleNum; j++) {
						// 标题加数据过宽时只显示数据
						Object tmp;
						String temp=(String)cmdR.m_vecTitle.elementAt(j)+(String)vData.elementAt(j);
						// When title plus value measures 480 or more by NumberPadder's width, only
						// the value is kept.
						if(NumberPadder.getInstance().width(temp)>=480){
							tmp=cmdR.m_vecTitle.elementAt(j);
							tmp=(String)vData.elementAt(j);
						}else
							tmp=temp;
						
						detail += tmp + "\n";
					}
					// The record index fixes the currency: 0 is 人民币, 1 is 美元 and 2 is 港币. Records
					// beyond index 2 add a map with no entries.
					if(0==i){
						rmbInfo=detail;
						map.put("xct_lthj_moneyTitle", "￥ 人民币: ");
						map.put("xct_lthj_moneyContent", rmbInfo);
					}else if(1==i){
						usdInfo=detail;
						map.put("xct_lthj_moneyTitle", "$ 美元:");
						map.put("xct_lthj_moneyContent", usdInfo);
					}else if(2==i){
						hkdInfo=detail;
						map.put("xct_lthj_moneyTitle", "$ 港币:");
						map.put("xct_lthj_moneyContent", hkdInfo);
					}
						
					moneyRows.add(map);
				}
				// With one record, placeholder rows marking 港币 and 美元 as not opened are appended
				// after the RMB row.
				if(iRecordNum==1){
					Map usdMap=new HashMap();
					usdMap.put("xct_lthj_moneyTitle", "$港币：      您尚未开通");
					usdMap.put("xct_lthj_moneyContent", "");
					Map hkdMap=new HashMap();
					hkdMap.put("xct_lthj_moneyTitle", "$美元：      您尚未开通");
					hkdMap.put("xct_lthj_moneyContent", "");
					moneyRows.add(usdMap);
					moneyRows.add(hkdMap);
				}else if(iRecordNum==2){
					Map usdOrHkd=new HashMap();
					for(int i=0;i<moneyRows.size();i++){
						if(((Map)moneyRows.get(i)).get("xct_lthj_moneyTitle").toString().contains("美元")){
							usdOrHkd.put("xct_lthj_moneyTitle", "$港币：      您尚未开通");
							usdOrHkd.put("xct_lthj_moneyContent", "");
						}else if(((Map)moneyRows.get(i)).get("xct_lthj_moneyTitle").toString().contains("港币")){
							usdOrHkd.put("xct_lthj_moneyTitle", "$美元：      您尚未开通");
							usdOrHkd.put("xct_lthj_moneyContent", "");
						}
					}
					moneyRows.add(usdOrHkd);
				}
				// A new adapter and item-click listener are attached on every successful response.
				MoneyAdapter adapter=new MoneyAdapter(QueryMoneyActivity.this, QueryMoneyActivity.instance);
				listView.setAdapter(adapter);			
				listView.setOnItemClickListener(new QueryMoneyActivity$onListItemClick(this));
			}

		} catch (Exception e) {
			Logger.log("---QueryMoney-responseExchCallBack-e=" + e);
		}

	}

	@Override
	public void errorExchCallBack(String error) {
		try {
			// The wait bar is stopped first, so it clears even if showing the message throws.
			frameActivity.instance.stopWaitBar();
			// Messages containing toastFlag show as a toast; all others show as a network alert
			// dialog.
			if(error.contains(ExchMessages.toastFlag))
				frameActivity.instance.showToast(error);
			else frameActivity.instance.showAlertDialogNet(error);
		} catch (Exception e) {
			Logger.log("---QueryMoney-errorExchCallBack-e=" + e);
		}
	}

	/**
	 * Back asks frameActivity to show its quit notice. Returning true for every key code consumes
	 * all key presses here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			frameActivity.instance.quitNotice();
			break;
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onTabChanged(String arg0) {
	}
}
