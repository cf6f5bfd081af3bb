/*
 * Screen that fetches a list of records with a CmdCheckRecord and shows them in a list under two
 * column titles. requestData sends the command through AppState's trade client with this activity
 * as the callback. The callback then fills the titles and rebuilds itemList, which the adapter
 * reads by position. Errors from the exchange layer go to frameActivity as a toast or a dialog.
 * The static instance field and currentActivity point at the latest created screen.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.InitThread;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.ResponseHandler;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdCheckRecord;

public class CheckRecordActivity extends Activity implements OnClickListener,
		ExchCallBack {

	public static CheckRecordActivity instance;

	private CheckRecordActivity$MyAdapter adapter;

	private TextView title1;

	private TextView title2;

	private TextView title3;

	private TextView title4;

	private ListView listView;

	/**
	 * Each element is a HashMap with keys "name" and "price", built by updateList and read by the
	 * adapter.
	 */
	ArrayList itemList;

	private Handler handler = new ResponseHandler(this);

	public static Handler getHandler(CheckRecordActivity context) {
		return context.handler;
	}

	private Vector records, titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this screen with frameActivity before anything else. The progress, wait-bar
		// and error calls below all go through that frame.
		frameActivity.instance.currentActivity = this;

		setContentView(R.layout.xct_lthj_tradecheckrecord_portrait);
		title1 = (TextView) findViewById(R.id.xct_lthj_title1);
		title2 = (TextView) findViewById(R.id.xct_lthj_title2);
		title2.setVisibility(View.INVISIBLE);
		title3 = (TextView) findViewById(R.id.xct_lthj_title3);
		title3.setVisibility(View.INVISIBLE);
		title4 = (TextView) findViewById(R.id.xct_lthj_title4);
		listView = (ListView) findViewById(R.id.xct_lthj_RecordMyListView);
		// The list is display only. It takes no focus or touches, and its click listeners are
		// cleared in updateList.
		listView.setEnabled(false);
		listView.setFocusable(false);
		instance = this;
		new InitThread(this).start();

	}

	public static void startRequest(CheckRecordActivity activity) {
		activity.requestData();
	}

	/**
	 * 请求网络数据
	 * */
	private void requestData() {
		// prepareCommand runs before sending. Any failure is only logged, so the progress bar
		// shown before send may stay up if send throws.
		try {
			CmdCheckRecord cr = new CmdCheckRecord();
			AppState.getInstance().prepareCommand(cr);
			frameActivity.instance.showProgressBar();
			AppState.getInstance().tradeClient.send(cr, this);
		} catch (Exception e) {
			Logger.log("---CheckRecordActivity--requestData-e=" + e);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only triggers quitNotice; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			frameActivity.instance.quitNotice();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void responseExchCallBack(ExchCommand cmd) {
		try {
			frameActivity.instance.stopWaitBar();
			if (cmd != null) {
				if (!(cmd instanceof CmdCheckRecord))
					return;
				CmdCheckRecord rd = (CmdCheckRecord) cmd;
				titles = rd.m_vecTitle;
				records = rd.m_vecData;
				if (titles != null) {

					// Only the first two titles are used, each cut at its first ':' after
					// trimming. For example, " Time:x " becomes "Time". A title without ':' makes
					// substring throw, which is caught and logged, and the list is not updated.
					String title_text1 = (String) titles.elementAt(0);
					title_text1 = title_text1.trim();
					String title1Name = title_text1.substring(0, title_text1
							.indexOf(":"));
					title1.setText(title1Name);

					String title_text4 = (String) titles.elementAt(1);
					title_text4 = title_text4.trim();
					String title4Name = title_text4.substring(0, title_text4
							.indexOf(":"));
					title4.setText(title4Name);

					updateList(records);
				}
			}
		} catch (Exception e) {
			Logger.log("---CheckRecordActivity-responseExchCallBack-e=" + e);
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.xct_lthj_confirm) {
			requestData();
		}
	}

	/**
	 * Each record row contributes its first two columns, as "name" and "price". A fresh adapter is
	 * created each time, so the previous adapter's cached row views are dropped and every row is
	 * rebuilt from the new itemList.
	 */
	private void updateList(Vector records) {
		itemList = new ArrayList();
		if (records != null && records.size() > 0) {
			int count = this.records.size();
			for (int i = 0; i < count; i++) {
				Vector dataItem = (Vector) (this.records.elementAt(i));
				if (dataItem != null && !"".equals(dataItem)) {

					String ContractXID = (String) dataItem.elementAt(0);
					String BargainBSFlag = (String) dataItem.elementAt(1);
					HashMap map = new HashMap();
					map.put("name", ContractXID);
					map.put("price", BargainBSFlag);
					itemList.add(map);
				}
			}
		}

		if (adapter != null)
			adapter = null;
		adapter = new CheckRecordActivity$MyAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(null);
		listView.setOnItemSelectedListener(null);

	}

	@Override
	public void errorExchCallBack(String error) {
		frameActivity.instance.stopWaitBar();
		// Messages marked with toastFlag are shown as a toast, all others as a dialog.
		if (error.contains(ExchMessages.toastFlag))// 提示用户信息展示toast
		{
			frameActivity.instance.showToast(error);
		} else {
			frameActivity.instance.showAlertDialogNet(error);
		}
	}
}
