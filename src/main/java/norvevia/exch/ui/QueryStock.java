/*
 * Fetches the account's sellable-quantity (holdings) data from the trade server and shows each
 * returned row as a list entry with buy and sell buttons. querySellCount sends a CmdQuerySellCount
 * with this activity as callback. responseExchCallBack stores the titles, rows and the column
 * indexes from m_iIndex, then either alerts with the first row's value (when m_IsQueryCount is
 * set) or rebuilds the list through refreshList, getItemData and MyAdapter. A button's tag holds
 * its row index, which onClick parses back so confirmSellOrBuyStock can switch the frame to the
 * buy or sell tab for that row's stock code.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.QueryStockHandler;
import com.lthj.stock.trade.SellConfirmListener;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.protocol.CmdQuerySellCount;

public class QueryStock extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,ExchCallBack{
	/**
	 * Raw rows from the last response, each a Vector of Strings indexed by column; the "id" stored
	 * for each list entry is an index into this Vector.
	 */
	private Vector rows;
	/**
	 * Column titles, indexed like the row columns and prefixed to each value when text is built.
	 */
	private Vector titles;
	private ListView queryListView;
	private MyAdapter adapter;
	/**
	 * One HashMap per shown row with keys title, buttonL, buttonR, itemL, itemR and id; rebuilt by
	 * refreshList and read by MyAdapter.
	 */
	ArrayList items;
	/**
	 * -1 means the response has no stock code column; the title then uses column 0 and an empty
	 * stock code is passed on.
	 */
	int stockCodeColumn;
	/**
	 * Column shown first and highlighted in the left text; also the value shown in the
	 * m_IsQueryCount alert.
	 */
	int secondaryColumn;
	/**
	 * -1 means the shop index is looked up from the whole row instead of one column.
	 */
	private int shopColumn;
	private int selectedRow;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	/**
	 * When true, a response opens an alert for the first row instead of refreshing the list.
	 */
	public boolean m_IsQueryCount;
	public String stockCode = "";
	/**
	 * Set in onCreate; the adapter's buttons use it as their click listener.
	 */
	public static QueryStock instance = null;
	private Handler handler = new QueryStockHandler(this);
	
	public class MyAdapter extends BaseAdapter {
		private Map viewCache = new HashMap();
		private LayoutInflater inflater;

		
		public MyAdapter(Context context) {
			this.inflater=LayoutInflater.from(context);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new layout is inflated on every call, so convertView is never reused and no state
		 * carries between rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			try {
				v = inflater.inflate(R.layout.xct_lthj_tradechedannewtwobutton, null);
				// Odd positions get a different background from even ones, giving alternating row
				// colours.
				if(position%2!=0)
					v.setBackgroundResource(R.color.xct_lthj_buyBottom);
				else
					v.setBackgroundResource(R.color.xct_lthj_black);
				TextView titleTxt = (TextView)v.findViewById(R.id.xct_lthj_title);
				titleTxt.setText((String)((HashMap)items.get(position)).get("title"));
				if(stockCodeColumn != -1) titleTxt.setTextColor(-15344);

				TextView itemTxt = (TextView)v.findViewById(R.id.xct_lthj_twoitemcontent);
				
				String temp = (String)((HashMap)items.get(position)).get("itemL");
				itemTxt.setText(temp, TextView.BufferType.SPANNABLE);
				// Offset of the first newline; the highlight span later covers 0 up to this
				// offset, i.e. the first line, where getItemData puts the secondary column.
				int len = temp.indexOf("\n");
				Spannable span = (Spannable)itemTxt.getText();  
		        ForegroundColorSpan span_color = new ForegroundColorSpan(-15344); 
		        
		        TextView itemTxtR = (TextView)v.findViewById(R.id.xct_lthj_twoitemcontentR);
		        
		        String temp2 = (String)((HashMap)items.get(position)).get("itemR");
				itemTxtR.setText(temp2, TextView.BufferType.SPANNABLE);
				String[] leftStr = temp.split("\n");
				String[] rightStr = temp2.split("\n");
				
				int span_length = 0;
				float tSize = itemTxt.getTextSize(); 
		        // Takes the float text size's string up to its decimal point, e.g. 24.0 gives "24"
		        // and so 24; lines longer than 15 characters then get size 21.
		        int smallSize = Integer.parseInt(String.valueOf(tSize).substring(0, String.valueOf(tSize).indexOf(".")));
				// span_length is each line's start offset in the full text; the +1 accounts for
				// the newline removed by split, so lines "abc" and a 20-character line give spans
				// starting at 0 and 4.
				for(int i=0; i<leftStr.length;i++)
				{
					if(leftStr[i].length()>15)
					span.setSpan(new AbsoluteSizeSpan(smallSize-3),span_length, span_length+leftStr[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					span_length += leftStr[i].length()+1;
				}
				
				Spannable spanRight = (Spannable)itemTxtR.getText(); 
				int span_length2 = 0;
				for(int i=0; i<rightStr.length;i++)
				{
					if(rightStr[i].length()>15)
					spanRight.setSpan(new AbsoluteSizeSpan(smallSize-3),span_length2, span_length2+rightStr[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					span_length2 += rightStr[i].length()+1;
				}
				// Highlights only the first line, and only when a secondary column exists.
				if(secondaryColumn!=-1)
					span.setSpan(span_color, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		        
				Button btL = (Button)v.findViewById(R.id.xct_lthj_buttonL);

				String s = (String)((HashMap)items.get(position)).get("buttonL");
				btL.setText(s);
				s = (String)((HashMap)items.get(position)).get("id");
				btL.setTag(s);
				// Both buttons carry the row id as a String tag, which onClick parses back with
				// Integer.parseInt.
				btL.setOnClickListener(QueryStock.instance);

				Button btR = (Button)v.findViewById(R.id.xct_lthj_buttonR);

				s = (String)((HashMap)items.get(position)).get("buttonR");
				btR.setText(s);
				s = (String)((HashMap)items.get(position)).get("id");
				btR.setTag(s);
				btR.setOnClickListener(QueryStock.instance);

				viewCache.put(Integer.valueOf(position), v);
			} catch(Exception e) {
				e.printStackTrace();
				Logger.log("---e-MyAdapter-getView-=" + e);
				v=null;
			}
			return v;
		}
	}

	
	/**
	 * 刷新查询列表数据
	 * @param resultVector    刷新过后的数据
	 */
	private void refreshList(Vector resultVector){
		// items is always replaced, so a null or empty result gives an empty list.
		items = new ArrayList();
		if ( resultVector != null && resultVector.size() > 0 )
		{
			int rowsSz = resultVector.size();
			for(int i = 0; i < rowsSz; ++i)
			{
				Vector rowVector = (Vector)resultVector.elementAt(i);
				if ( rowVector != null )
				{
					HashMap map = new HashMap();
					String tempString;
					int stockColumnIndex;
					if( stockCodeColumn != -1 ){
						 // The title is the column title followed directly by the value, e.g.
						 // "Code" and "123" give "Code123".
						 tempString =   (String)titles.elementAt(stockCodeColumn) +	(String)rowVector.elementAt(stockCodeColumn) ;
						 stockColumnIndex = stockCodeColumn;
					}else{
						 tempString =  ((String)titles.elementAt(0)) + 	((String)rowVector.elementAt(0)) ;
						 stockColumnIndex = 0;
					}
					
					map.put("title", tempString);
					map.put("buttonL", "买入");
					map.put("buttonR", "卖出");

					//item
					Vector tempVec = getItemData(i , stockColumnIndex , secondaryColumn);
					map.put("itemL", (String)tempVec.elementAt(0));
					map.put("itemR", (String)tempVec.elementAt(1));

					//id
					map.put("id", Integer.toString(i));

					items.add(map);
				}
			}
			
		}
		if(adapter != null)
		{
			adapter = null;
		}
		// A fresh adapter is attached on every refresh so the ListView re-reads the new items.
		adapter = new MyAdapter(this);

		queryListView.setAdapter(adapter);
		// Clears the item listener set in onCreate; after the first refresh only the row buttons
		// react.
		queryListView.setOnItemClickListener(null);
		queryListView.setOnItemSelectedListener(null);
	}
	
	/**
	 * 由ListView Item中的买卖按钮进入买卖操作
	 * @param buySellFlag 买入flag(=1),卖出flag(=2)
	 * @param row         当前所点击的item行数
	 */
	private void confirmSellOrBuyStock(int buySellFlag,int row) {
		try{
			// Kept so other classes can read it through getSelectedRow.
			selectedRow = row;

			Bundle bundle = null;

			bundle = new Bundle();
			bundle.putInt("buySellFlag", buySellFlag);
			bundle.putBoolean("fromQueryStock", true);

			//没有股东列时，根据整行数据获取shop索引
			if(shopColumn == -1){
				// Stores the looked-up index on AppState as well; shopIndex goes into the bundle
				// only when it is not -1.
				AppState.getInstance().marketIndex = AppState.getInstance().getShopIndex((Vector)rows.elementAt(selectedRow));
				if(AppState.getInstance().marketIndex != -1) bundle.putInt("shopIndex", AppState.getInstance().marketIndex);
			}else{
				//获取股东的shop代码
				String shopCode = (String)((Vector)rows.elementAt(selectedRow)).elementAt(shopColumn);
				if(shopCode != null)
				{   
					//根据股东代码获取Vector对象
					Vector shopInfoVector = AppState.getInstance().findShopInfo(shopCode);
					if(shopInfoVector != null)
					{   
						//取出shop的index
						byte shopIndex = (Byte)shopInfoVector.elementAt(0);
						bundle.putInt("shopIndex",AppState.getInstance().getMarketIndex(shopIndex));
					}
				}
			}

			if(stockCodeColumn != -1)
			{
				bundle.putString("stockCode", (String)((Vector)rows.elementAt(selectedRow)).elementAt(stockCodeColumn));
			}
			
			String stockCode = stockCodeColumn != -1 ? (String)((Vector)rows.elementAt(selectedRow)).elementAt(stockCodeColumn) : "";

			// The flag is set before the entrust button is clicked programmatically, and the tab
			// host is fetched afterwards.
			frameActivity.instance.isChangeTab=true;
			
			frameActivity.instance.clickButton(R.id.xct_lthj_entrustButton);
			TabHost tabHost=frameActivity.instance.getNewBuySellTabHost();

			// Tab 0 is buy and tab 1 is sell; any other flag only opens the entrust screen without
			// choosing a tab.
			if(buySellFlag == 1)   //***买入***
			{
				tabHost.setCurrentTab(0);
				NewBuyActiv.instance.main_radio.check(R.id.xct_lthj_radio_button0);
				NewBuyActiv.instance.setStockCode(stockCode);
			}
			else if(buySellFlag==2) //***卖出***
			{
				tabHost.setCurrentTab(1);
				NewBuyActiv.instance.main_radio.check(R.id.xct_lthj_radio_button1);
				NewSellActiv.instance.setStockCode(stockCode);
			}
		}catch (Exception e) {
			Logger.log("---QueryStock-confirmSellOrBuyStock-e=" + e);
		}
	}

	/**
	 * Static wrappers that let other classes reach the private method and field.
	 */
	public static void confirmSellOrBuy(QueryStock stock, int buySellFlag, int row) {
		stock.confirmSellOrBuyStock(buySellFlag, row);
	}

	public static int getSelectedRow(QueryStock stock) {
		return stock.selectedRow;
	}

	/**
	 * 查询可卖数量，生成持仓列表
	 */
	public void querySellCount()
	{
		try
		{
			CmdQuerySellCount cmdQuerySellCount = new CmdQuerySellCount();
			cmdQuerySellCount.m_bQueryType = 19;
			// The command is prepared through AppState before it is sent; the progress bar shown
			// here is stopped in both callback methods.
			AppState.getInstance().prepareCommand(cmdQuerySellCount);
            frameActivity.instance.showProgressBar();
			// The answer arrives in responseExchCallBack, or in errorExchCallBack on failure.
			AppState.getInstance().tradeClient.send( cmdQuerySellCount ,this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void errorExchCallBack(String error) {
		frameActivity.instance.stopWaitBar();
		// Messages carrying toastFlag are shown as a toast; anything else opens a network alert
		// dialog.
		if(error.contains(ExchMessages.toastFlag)) {
			frameActivity.instance.showToast(error);
		} else {
			frameActivity.instance.showAlertDialogNet(error);
		}
	}

	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.xct_lthj_confirm) {
			querySellCount();
		} else if (v == QueryMoneyActivity.instance.refresh) {
			querySellCount();
		}
		else if(v.getId()==R.id.xct_lthj_buttonL)
		{
			String s = (String)v.getTag();
			int row = Integer.parseInt(s);

			confirmSellOrBuyStock(1,row);
		}
		else if(v.getId()==R.id.xct_lthj_buttonR)
		{
			String s = (String)v.getTag();
			int row = Integer.parseInt(s);

			confirmSellOrBuyStock(2,row);
		}
	}

	@Override
	public void onItemClick(AdapterView arg0, View v, int index, long id) {
		queryListView.requestFocusFromTouch();
		queryListView.requestFocus();
		queryListView.setSelection(index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(KeyEvent.KEYCODE_BACK == keyCode) {
			frameActivity.instance.quitNotice();
		}
		// Every key is reported as handled, so Back only raises the quit notice and other keys do
		// nothing further.
		return true;
	}

	@Override
	public void responseExchCallBack(ExchCommand command) {
		frameActivity.instance.stopWaitBar();
		// Responses of other command types are ignored apart from stopping the wait bar.
		if(command!=null&&command instanceof CmdQuerySellCount){
			CmdQuerySellCount cmd = (CmdQuerySellCount)command;
			try{
				// An empty result keeps the previously shown list and only raises an alert.
				if(cmd.m_vecData == null || cmd.m_vecData.size()==0){
					frameActivity.instance.showAlertDialogNet("查询数据为空！");
					return;
				}
				frameActivity.instance.statusBarMessage("持仓信息更新成功");
				titles = cmd.m_vecTitle;
				rows = cmd.m_vecData;
				// m_iIndex holds the shop column at 0, the stock code column at 1 and the
				// secondary column at 2; -1 in any slot means that column is absent.
				stockCodeColumn = cmd.m_iIndex[1];//股票代码列
				secondaryColumn = cmd.m_iIndex[2];
				shopColumn = cmd.m_iIndex[0];
				
				if(m_IsQueryCount)
				{
					// Only the first row is used for the alert, titled with the command's stock
					// code.
					Vector firstVec = (Vector)rows.elementAt(0);
					String preFix = (String)titles.elementAt(secondaryColumn);
					String msg = preFix + (String)firstVec.elementAt(cmd.m_iIndex[2]);
					frameActivity.instance.showAlertDialog(cmd.m_strStockCode, msg);
				}
				else
				{
					refreshList(rows);
				}
				
			}
			catch (Exception e) {
				e.printStackTrace();
				Logger.log("---QueryStock--responseExchCallBack-e=" + e);
			}
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set before any list is built because the adapter's buttons reference it.
		instance = this;
		setContentView(R.layout.xct_lthj_tradequerystock_portrait);
		queryListView = (ListView)findViewById(R.id.xct_lthj_queryMyListView);
		queryListView.setOnItemClickListener(this);
	}

	@Override
	  public boolean onCreateOptionsMenu(Menu menu) {   
		// Menu ids are 1 and 2; onOptionsItemSelected returns true without acting on either.
		menu.add(0, 1, 0, "重新登录").setIcon(android.R.drawable.ic_menu_save);   
		menu.add(0, 2, 0, "关于").setIcon(android.R.drawable.ic_menu_delete);   
       return true;   
	} 

	@Override
	public boolean onOptionsItemSelected(MenuItem menu){
		return true;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);     
	}
	
	/***
	 * 根据行号、股票代码列号和第一行显示列号得到一个Vector原始数值集合
	 * @param row     行数
	 * @param iconIndex 股票代码列索引
	 * @param itemheightIndex 第一行显示列索引
	 * @return     返回Vector[0]为第一行，Vector[1]为第二行；横屏时返回null
	 */
	public Vector getItemData(int row,int iconIndex,int itemheightIndex){
		Vector rowVector = null;
		try{
			if(rows != null){

				rowVector = (Vector)rows.elementAt(row);
				String line1="";//第一行字符串
				String line2="";//第二行字符串
				String tmpTitle="";
				String tmpString="";
				// The row was fetched only so an out-of-range index throws into the catch below;
				// the Vector is then reused for the two output lines.
				rowVector = new Vector();
				int len = 0;
				int count = 0;
				// Landscape returns null and an orientation other than landscape or portrait
				// returns an empty Vector; only portrait fills both lines.
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				{ 
					return null;
				}
				else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{ 
					// Only columns present in both the row and the titles are visited.
					len = Math.min(((Vector)rows.elementAt(row)).size(), titles.size());
					if(itemheightIndex!=-1){
						// The secondary column always starts line1 and ends with a newline.
						tmpTitle=(String)titles.elementAt(itemheightIndex)+(String)((Vector)rows.elementAt(row)).elementAt(itemheightIndex)+"\n";
						line1+=tmpTitle;
					}
					// Remaining columns alternate between line1 and line2 by count, which only
					// increases for appended columns; e.g. non-empty columns A, B, C go to line1,
					// line2, line1.
					for(int i=0;i<len;++i)
					{
						String perValue = (String)((Vector)rows.elementAt(row)).elementAt(i);
						if(i==iconIndex||i==itemheightIndex)
							continue;
						else if(i==titles.size()-1){
							if(count%2==0){
							  line1+= ((String)titles.elementAt(i)).trim()+((String)((Vector)rows.elementAt(row)).elementAt(i)).trim();
							  line1 = line1.trim();
							}
							else{
								line2+= ((String)titles.elementAt(i) ).trim()+((String)((Vector)rows.elementAt(row)).elementAt(i)).trim();
								line2 = line2.trim();
							}
						}
						else if("".equals(perValue.trim())){
								continue;
						}					
						else if(perValue.charAt(perValue.length()-1)
								=='\r'||perValue.charAt(perValue.length()-1)
								=='\t'||perValue.charAt(perValue.length()-1)=='\001'){
							
							tmpString = perValue.substring(0,perValue.length()-1);
							if(count%2==0){
								line1 += ((String)titles.elementAt(i)).trim()+tmpString;
								line1 = line1.trim();
								line1 += "\n";
								}
							else{
								line2 += ((String)titles.elementAt(i)).trim()+tmpString;
								line2 = line2.trim();
								line2 += "\n";
							}
						}
						
						else{
							if(count%2==0){
								
								line1 += ((String)titles.elementAt(i)).trim()+((String)((Vector)rows.elementAt(row)).elementAt(i)).trim();
								line1 = line1.trim();
								line1 += "\n";
								
							}
							else{
								line2 += ((String)titles.elementAt(i)).trim()+((String)((Vector)rows.elementAt(row)).elementAt(i)).trim();
								line2 = line2.trim();
								line2 += "\n";
							}
						}	
						++count;
					}
					//去除多余的换行
					if(line1.endsWith("\n"))
					{
						line1 = line1.substring(0,line1.lastIndexOf("\n"));
					
					}
					if(line2.endsWith("\n"))
					{
						line2 = line2.substring(0,line2.lastIndexOf("\n"));
					}
					rowVector.addElement(line1);
					rowVector.addElement(line2);
				}   
			}
		}catch (Exception e) {
			Logger.log("-----TodayEntrust---selectItemData-e=" + e);
				rowVector = null;
		}
		return rowVector;
	}
	/**
	 * 显示Dialog确认框
	 */
	public void showConfirmDialog(String stockName,String positionPrice) {
		// The dialog is built on the frame activity; its key listener is attached after show, and
		// the buttons route to SellConfirmListener and DismissListener with this activity.
		dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
		dialogBuilder.setTitle(stockName)
		.setMessage(positionPrice)
		.setPositiveButton("卖出",  new SellConfirmListener(this))
		.setNegativeButton("取消", new DismissListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}
}
