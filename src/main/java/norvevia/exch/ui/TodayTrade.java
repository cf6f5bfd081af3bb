/*
 * Shows today's trades one line each and, on a tap, shows every column of that trade in a dialog.
 * queryTodayTrade sends a query dated today. responseExchCallBack stores the titles, rows and
 * column indexes and then only posts an empty Message to messageHandler, without touching any
 * views. fillList builds a SimpleAdapter from the stored rows. onCreate starts a TradeDataLoader,
 * and the static helpers let outside classes reach the private query, fill and data. stopWait
 * closes the progress dialog in both callbacks.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.TradeHandler;
import com.lthj.stock.trade.TradeMessageHandler;
import com.lthj.stock.trade.TradeDataLoader;
import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.NetworkSettingsListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.protocol.CmdQueryTodayTrade;

public class TodayTrade extends Activity implements
		AdapterView.OnItemClickListener, ExchCallBack
{
	/**
	 * titles holds the column captions, with the count caption possibly shortened; tradeData holds
	 * one Vector per trade.
	 */
	private Vector titles, tradeData;
	/**
	 * Column of the traded count, or -1 when the reply has none.
	 */
	public int m_iStkCountIndex;
	/**
	 * stkCodeIndex is the code column, and the column after it is also shown. dirIndex is the
	 * direction column, or -1.
	 */
	private int stkCodeIndex, dirIndex;
	private AlertDialog.Builder alertBuilder;
	private AlertDialog alertDialog;
	private Handler handler = new TradeHandler(this);
	private Handler messageHandler = new TradeMessageHandler(this);
	ProgressDialog progressDialog;

	public static Handler getHandler(TodayTrade my1)
	{
		return my1.handler;
	}

	/**
	 * The begin and end dates are both today, with the month shifted by one because Calendar
	 * months start at 0. The serial is left null. Send exceptions are only printed.
	 */
	private void queryTodayTrade()
	{
		CmdQueryTodayTrade theCmd = new CmdQueryTodayTrade();
		theCmd.m_strEntSerial = null;
		Calendar c = Calendar.getInstance();
		theCmd.m_strBegDate = NumberPadder.pad(2, c.get(Calendar.YEAR))
				+ NumberPadder.pad(2, c.get(Calendar.MONTH) + 1)
				+ NumberPadder.pad(2, c.get(Calendar.DAY_OF_MONTH));
		theCmd.m_strEndDate = theCmd.m_strBegDate;
		theCmd.m_bQueryType = (byte) 19;
		AppState.getInstance().prepareCommand(theCmd);
		try
		{
			showProgressDialog();
			AppState.getInstance().tradeClient.send(theCmd,this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each non-null row becomes "code|next column|direction|count", where the last two parts
	 * appear only when their columns exist; for example "C|N|D|100".
	 */
	private void fillList(Vector list)
	{
		ListView lv = (ListView) this.findViewById(com.ixnelix.stock.R.id.xct_lthj_MyListView);
		ArrayList aList = new ArrayList();
		if ((list != null) && (list.size() > 0))
		{
			int totalSize = this.tradeData.size();
			for (int i = 0; i < totalSize; i++)
			{
				Vector data = (Vector) this.tradeData.elementAt(i);
				if (data != null)
				{
					String item = (String) data.elementAt(this.stkCodeIndex)
							+ "|"
							+ (String) data.elementAt(this.stkCodeIndex + 1);
					if (this.dirIndex != -1)
					{
						item += "|" + (String) data.elementAt(this.dirIndex);
					}
					if (this.m_iStkCountIndex != -1)
					{
						item += "|" + (String) data.elementAt(this.m_iStkCountIndex);
					}
					HashMap map = new HashMap();
					map.put("ItemTitle", item);
					aList.add(map);
				}
			}
		}
		SimpleAdapter adapter = new SimpleAdapter(this, aList,
				com.ixnelix.stock.R.layout.xct_lthj_informationsmalfontlist,
				new String[] { "ItemTitle" },
				new int[] { com.ixnelix.stock.R.id.xct_lthj_ItemTitle });
		lv.setAdapter(adapter);
		lv.postInvalidate();
	}

	/**
	 * Static wrapper that runs fillList on the given instance.
	 */
	public static void fillListFor(TodayTrade my1, Vector list)
	{
		my1.fillList(list);
	}

	public static void queryTodayTradeFor(TodayTrade my1)
	{
		my1.queryTodayTrade();
	}

	public static Vector getTradeData(TodayTrade my1)
	{
		return my1.tradeData;
	}

	/**
	 * Closes the progress dialog, then shows the error through showAlertDialog, which may add a
	 * network settings button.
	 */
	@Override
	public void errorExchCallBack(String exchErrorDescription)
	{
		stopWait();
		showAlertDialog("提示", exchErrorDescription);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item id 1 logs in again and id 2 shows version info, as handled in
		// onOptionsItemSelected.
		menu.add(0, 1, 0, "重新登录").setIcon(
				android.R.drawable.ic_menu_save);
		menu.add(0, 2, 0, "关于").setIcon(
				android.R.drawable.ic_menu_delete);
		return true;
	}

	@Override  
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case 1:
			// Disconnects and clears the login state before finishing and starting a new login
			// through NineGridActv.
			AppState.getInstance().tradeClient.disconnect();
			AppState.getInstance().isLoggedIn = false;
			finish();
			NineGridActv.instance.loginWithDefaultMode();
			break;
		case 2:
			Intent intent1 = new Intent();
			intent1.setClass(TodayTrade.this, VersionInfo.class);
			this.startActivity(intent1);
			break;
		}
		return true;
	}

	/**
	 * Back finishes the activity. Every key returns true, so all key events are consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return true;
	}

	/**
	 * Casts any reply to CmdQueryTodayTrade, the only command this page sends. A count caption
	 * longer than 5 characters loses its first character, so a 6-character caption becomes 5. Null
	 * data leaves the earlier data in place and posts nothing.
	 */
	@Override
	public void responseExchCallBack(ExchCommand theCmd)
	{
		stopWait();
		CmdQueryTodayTrade theQuery = (CmdQueryTodayTrade) theCmd;
		if (theQuery.m_vecData != null)
		{
			Vector t = theQuery.m_vecTitle;
			this.tradeData = theQuery.m_vecData;
			this.stkCodeIndex = theQuery.m_iStkCodeIndex;
			this.dirIndex = theQuery.m_iDirIndex;
			this.m_iStkCountIndex = theQuery.m_iStkCountIndex;
			if (this.m_iStkCountIndex != -1
					&& ((String) t.elementAt(this.m_iStkCountIndex)).length() > 5)
			{
				t.setElementAt(((String) t.elementAt(this.m_iStkCountIndex)).substring(1),
						this.m_iStkCountIndex);
			}
			titles = t;
			// Only an empty Message goes to messageHandler; the new data stays in the fields.
			Message msg = new Message();
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(com.ixnelix.stock.R.layout.xct_lthj_information);
		ListView lv = (ListView) this.findViewById(com.ixnelix.stock.R.id.xct_lthj_MyListView);
		lv.setOnItemClickListener(this);
		this.setTitle("今日成交");
		// onCreate itself sends no query; it starts the loader thread instead.
		new TradeDataLoader(this).start();

	}

	/**
	 * postion indexes tradeData directly. Each column is shown as a trimmed caption plus its
	 * value, one per line, with no newline after the last.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int postion,
			long id)
	{
		Vector data = (Vector) this.tradeData.elementAt(postion);
		String cont = "";
		for (int i = 0; i < titles.size(); i++)
		{
			if (i != titles.size() - 1)
			{
				cont += ((String) titles.elementAt(i)).trim()
						+ (String) data.elementAt(i) + "\n";
			}
			else
			{
				cont += ((String) titles.elementAt(i)).trim()
						+ (String) data.elementAt(i);
			}
		}
		showAlertDialog("详细信息", cont);
	}

	public void showAlertDialog(String title, String cont)
	{
		// An error code is the 3 chars after the 4-char marker and one separator. For example,
		// "错误代码:123" gives "123". Only errorCode gets the network settings button and is
		// shown on the frame activity.
		int index=cont.indexOf("错误代码");
		if(index!=-1)
		{
			String code=cont.substring(index+5,index+8);
			if(ExchMessages.errorCode.equals(code))
			{
				alertBuilder = new AlertDialog.Builder(frameActivity.instance);
				alertBuilder.setTitle("提示").setMessage(cont)
				.setPositiveButton("确定", new DismissListener(this))
				.setNegativeButton("网络设置",new NetworkSettingsListener(this));
				alertDialog = alertBuilder.create();
				alertDialog.show();
				alertDialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
				return;
			}
		}
		// Ordinary messages use this activity as the dialog context, unlike the error-code case
		// above.
		alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setTitle(title)
				.setMessage(cont)
				.setPositiveButton("确定", new DismissListener(this));
		alertDialog = alertBuilder.create();
		alertDialog.show();
		alertDialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}

	/**
	 * Indeterminate and cancelable, with the frame's key listener attached.
	 */
	public void showProgressDialog()
	{
		progressDialog = ProgressDialog.show(this, "请稍等片刻...", "正在请求数据...",
				true);
		progressDialog.setCancelable(true);
		progressDialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}

	/**
	 * Does nothing if no progress dialog was ever shown.
	 */
	public void stopWait()
	{
		if (this.progressDialog != null)
		{
			this.progressDialog.dismiss();
		}
	}
}
