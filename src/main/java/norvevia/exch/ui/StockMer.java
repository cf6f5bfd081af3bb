/*
 * Lists the brokers and saves the one the user picks into the shared AppState. A broker-list
 * request is sent with this activity as callback; its reply stores the entries in merList and
 * posts the record count to recordHandler, and showStockNames turns the entries into list rows.
 * Tapping a row sends a broker-info request whose reply copies the broker's settings into
 * AppState, clears saved credentials, logs out and disconnects both clients. The requesting flag
 * is set before each send and cleared on reply, on error and when a dialog is shown, and clicks
 * are ignored while it is set.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.NetworkSettingsListener;
import com.lthj.stock.trade.AlertKeyListener;
import com.lthj.stock.trade.StockMerOkListener;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.StockMerTimeoutTask;
import com.lthj.stock.trade.StockMerHandler;
import com.lthj.stock.trade.ErrorOkListener;
import com.lthj.stock.trade.StockMerListHandler;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.StockMerLoadThread;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdStockMer;
import norvevia.exch.protocol.CmdStockMerInfo;
import norvevia.tradeProxy;

public class StockMer extends Activity implements AdapterView.OnItemClickListener,
		ExchCallBack {

	/**
	 * One key listener shared by the progress and error dialogs.
	 */
	public DialogInterface.OnKeyListener alertKeyListener;
	private ListView listView = null;
	/**
	 * Holds the entries of the last broker list with records; rows are read from it by position.
	 */
	private Vector merList;
	private boolean requesting = false;
	public ProgressDialog progressDialog;
	private AlertDialog.Builder dialogBuilder;
	AlertDialog alertDialog;
	AlertDialog.Builder errorDialogBuilder;
	AlertDialog errorDialog;
	/**
	 * Starts true and is set to false at the start of every reply.
	 */
	public boolean errorFlag;

	private Handler innerHandler;
	/**
	 * Receives the record count of each broker list that has records.
	 */
	private Handler recordHandler = new StockMerListHandler(this);

	public StockMer() {
		alertKeyListener = new AlertKeyListener(this);
		innerHandler = new StockMerHandler(this);
		errorFlag = true;
	}

	/**
	 * Static access to the private handler.
	 */
	public static Handler getInnerHandler(StockMer stockmer) {
		return stockmer.innerHandler;
	}

	/**
	 * 请求券商列表
	 */
	private void requestStockList() {
		try {
			// A Handler made with no arguments binds to the current thread's Looper, so this must
			// run on a thread that has one.
			Handler handler = new Handler();
			StockMerTimeoutTask onnTimer = new StockMerTimeoutTask(this);
			// The timeout task runs 20000 ms later; nothing here removes it when the reply comes
			// first.
			handler.postDelayed(onnTimer, 20000L);
		
			CmdStockMer stockList = new CmdStockMer();
			AppState.getInstance().prepareCommand(stockList);
			// Set before sending so clicks made while waiting are ignored.
			requesting = true;
			showProgressDialog();
			AppState.getInstance().brokerClient.send(stockList, this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示证券商名
	 */
	private void showStockNames(int recordNum) {
		Vector merName = merList;
		// Without a list nothing changes, and the adapter is not replaced.
		if (merList == null) {
			return;
		}
		ArrayList arrayList = new ArrayList();
		if (merName != null && merName.size() > 0) {
			// recordNum must not exceed the size of merList, or elementAt throws here.
			for (int i = 0; i < recordNum; i++) {
				Vector nameItem = NumberPadder.split((String) merList
						.elementAt(i), ':');
				// Only the text before the first ':' is shown as the name.
				String merOnlyName = (String) nameItem.elementAt(0);
				HashMap localHashMap = new HashMap();
				localHashMap.put("ItemTitle", merOnlyName);
				arrayList.add(localHashMap);
			}
		}

		SimpleAdapter localSimpleAdapter = new SimpleAdapter(this, arrayList,
				R.layout.xct_lthj_informationlist, new String[] { "ItemTitle" },
				new int[] { R.id.xct_lthj_ItemTitle });
		listView.setAdapter(localSimpleAdapter);

		// postInvalidate can be called from a thread other than the UI thread.
		listView.postInvalidate();
	}

	public static void showStockNamesOf(StockMer stockmer, int recordNum) {
		stockmer.showStockNames(recordNum);
	}

	public static void requestStockListOf(StockMer stockmer) {
		stockmer.requestStockList();
	}

	@Override
	public void errorExchCallBack(String error) {
		// Cleared so the list can be tapped again after the error dialog.
		requesting = false;
		stopWait();
		showAlertDialog(error);
	}

	public void getDepart() {
		tradeProxy tradeproxy = new tradeProxy();
		tradeproxy.setImsgfalg(AppState.getInstance().isImsi);
		// Only after a broker is chosen does it open LoadDepart, telling it isSystemSet is true.
		if (AppState.getInstance().merChosen == 1) {
			Intent intentLogin = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isSystemSet", true);
			intentLogin.putExtras(bundle);
			intentLogin.setClass(this, LoadDepart.class);
			startActivity(intentLogin);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xct_lthj_information);		
		listView = (ListView) findViewById(R.id.xct_lthj_MyListView);
		listView.setOnItemClickListener(this);
		setTitle("券商列表");
		new StockMerLoadThread(this).start();
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int index,
			long id) {
		try {
			// Clicks are ignored while a request is pending.
			if (!requesting && index >= 0) {
				CmdStockMerInfo merInfo = new CmdStockMerInfo();
				String merName = (String) merList.elementAt(index);
				// Entries are "name:merId:flag"; the broker id lies between the first and last ':'.
				merInfo.merId = merName.substring(merName.indexOf(":") + 1,
						merName.lastIndexOf(":"));
				AppState.getInstance().prepareCommand(merInfo);
				try {
					requesting = true;
					showProgressDialog();
					AppState.getInstance().brokerClient.send(merInfo, this);
				} catch (Exception nself) {
					nself.printStackTrace();
				}
			}
		} catch (Exception e) {
			Logger.log("---StockMer-onItemClick-e=" + e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns to the login screen with the broker's default login type and closes
		// this activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			bundle.putInt("LoginMode", AppState.getInstance().defaultLoginType);
			intent.putExtras(bundle);
			intent.setClass(this, TradeLoginActv.class);
			startActivity(intent);
			finish();
		}
		// Returning true consumes every key, not only back.
		return true;
	}

	@Override
	public void responseExchCallBack(ExchCommand command) {
		try {
			errorFlag = false;
			stopWait();
			// A null reply is taken as a network failure, and the broker connection is dropped.
			if (command == null) {

				AppState.getInstance().brokerClient.disconnect();

				showAlertDialog("联网错误,请重试!");
			} else {
				if (command instanceof CmdStockMer) {
					requesting = false;
					CmdStockMer stockList = (CmdStockMer) command;
					// A list with no records leaves merList and the shown rows as they were.
					if (stockList.m_sRecordNum != 0) {
						merList = stockList.m_vecData;
						Message recordMsg = new Message();
						// The record count goes to recordHandler as the message object.
						recordMsg.obj = stockList.m_sRecordNum;
						recordHandler.sendMessage(recordMsg);
					}
				}
				if (command instanceof CmdStockMerInfo) {

					CmdStockMerInfo merInfo = (CmdStockMerInfo) command;

					// Setting merChosen to 1 is what lets getDepart open LoadDepart.
					AppState.getInstance().merChosen = 1;
					AppState.getInstance().isDepart = merInfo.m_isDepart;
					AppState.getInstance().isArea = merInfo.m_isArea;
					AppState.getInstance().isAccType = merInfo.m_isAccType;
					AppState.getInstance().defaultAccType = merInfo.m_deaultAccType;
					AppState.getInstance().isLoginType = merInfo.m_isLoginType;
					AppState.getInstance().defaultLoginType = merInfo.m_deaultLoginType;
					// The first and last characters of the list's text form are dropped and the
					// rest is trimmed, so "[1, 2]" becomes "1, 2".
					String accList = merInfo.m_AccTypeList.toString();
					AppState.getInstance().accTypeList = accList
							.substring(1, accList.length() - 1).trim();
					// Keeps the 256 characters from offset 8; a shorter string throws, and none of
					// the settings after this line are applied.
					AppState.getInstance().merKey = merInfo.m_merKeyData
							.substring(8, 264);
					AppState.getInstance().isImsi = merInfo.m_isImsi;
					AppState.getInstance().merName = merInfo.m_merName;
					AppState.getInstance().merId = merInfo.m_merId;
					AppState.getInstance().telephoneList = merInfo.m_telephoneList;
					AppState.getInstance().addInfoData = merInfo.m_addInfoData;

					// The old account and passwords are cleared, because they belonged to the
					// previous broker.
					AppState.getInstance().accountNo = "";
					AppState.getInstance().savedCommPassword = "";
					AppState.getInstance().savedPassword = "";

					// Marks the user logged out and drops both connections so the next login uses
					// the new broker.
					AppState.getInstance().isLoggedIn = false;
					AppState.getInstance().tradeClient.disconnect();
					AppState.getInstance().brokerClient.disconnect();
					showAlertDialog("您选择了" + merInfo.m_merName + "，保存成功!");
				}
			}
		} catch (Exception e) {
			Logger.log("---StockMer-responseExchCallBack-e=" + e);
		}
	}

	public void showAlertDialog(String message) {
		try {
			int index = message.indexOf("错误代码");
			// "错误代码" is four characters. index+5 skips it and one more character, then compares
			// the next three with errorCode. Only a match offers the network settings button.
			// A message too short throws and shows no dialog.
			if (index != -1
					&& ExchMessages.errorCode.equals(message.substring(
							index + 5, index + 8))) {

				// The second button offers the network settings when the error code matches.
				dialogBuilder = new AlertDialog.Builder(this).setTitle("提示");
				dialogBuilder.setMessage(message)
						.setPositiveButton(
								"确定", new DismissListener(this))
						.setNegativeButton(
								"网络设置", new NetworkSettingsListener(this));
			} else {
				dialogBuilder = new AlertDialog.Builder(this).setTitle("提示");
				dialogBuilder.setMessage(message).setPositiveButton("确定",
						new StockMerOkListener(this));
			}
			alertDialog = dialogBuilder.create();
			alertDialog.show();
			alertDialog.setOnKeyListener(new AlertKeyListener(this));
			// Any shown dialog also ends the pending request state.
			requesting = false;
		} catch (Exception e) {
			Logger.log("---showAlertDialog-e=" + e);
		}
	}

	public void showAlertDialogError(String message) {
		try {
			// The builder is created once and reused; each call sets its title, message and button
			// again.
			if (errorDialogBuilder == null) {
				errorDialogBuilder = new AlertDialog.Builder(this);
			}
			errorDialogBuilder.setTitle("提示");
			errorDialogBuilder
					.setMessage(message)
					.setPositiveButton(
							"确定", new ErrorOkListener(this));
			errorDialog = errorDialogBuilder.create();
			errorDialog.show();
			errorDialog.setOnKeyListener(alertKeyListener);
		} catch (Exception e) {
			Logger.log("--------------e=" + e);
		}
	}

	public void showProgressDialog() {
		progressDialog = ProgressDialog.show(this, "请稍等片刻...", "正在获取券商数据...",
				true);
		// Back or an outside tap can cancel the wait, and the key listener also sees its keys.
		progressDialog.setCancelable(true);
		progressDialog.setOnKeyListener(alertKeyListener);
	}

	public void stopWait() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so later calls do nothing until a new dialog is shown.
			progressDialog = null;
		}
	}

}
