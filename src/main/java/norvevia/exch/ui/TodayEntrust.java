/*
 * Shows today's orders as a list and lets the user recall one of them. queryEntrust sends a query
 * dated today. responseExchCallBack stores the reply's titles, rows and column indexes, and
 * fillList turns each row into a map that MyAdapter draws as a title plus two text columns built
 * by getItemData, colored by buy or sell side. The recall button picks a row through rowList, and
 * showConfirmDialog asks with a RecallConfirmListener button. sendRecall, also reachable through
 * the static triggerRecall, sends the recall for selectedIndex. A progress bar is shown through
 * frameActivity before each send and stopped at the start of each callback.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.EntrustHandler;
import com.lthj.stock.trade.RecallConfirmListener;
import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.RefreshListener;
import com.lthj.stock.trade.EntrustCheckedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.protocol.CmdEntrustRecall;
import norvevia.exch.protocol.CmdQueryEntrust;

public class TodayEntrust extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ExchCallBack
{
	/**
	 * Set false when a recall reply arrives and true when the exchange reports an error.
	 */
	public boolean hideMeFlag=false;
	// 当前正在处理的委托号
	private String entrustSerial = null;
	/**
	 * Rows built by fillList, one HashMap per entrustData row, with keys title, buttonR, itemL,
	 * itemR, id (the row index as text) and, only when a direction column exists, buyFlag.
	 */
	ArrayList items;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * titles holds the column captions; entrustData holds one Vector of strings per order, with
	 * columns aligned to titles.
	 */
	private Vector titles, entrustData;
	/**
	 * Column of the entrust serial in each row, taken from m_iIndex[0].
	 */
	private int serialIndex;
	/**
	 * Column of the account in each row, or -1 when the reply has none; in that case the recall
	 * carries no account.
	 */
	private int accntIndex;
	public int m_iStatusIndex;
	/**
	 * Column indexes from the query reply: [0] is the serial, [2] the head column used as the
	 * title and [3] the buy/sell direction. A value of -1 marks an absent column.
	 */
	int[] indexes;
	/**
	 * Row of entrustData that sendRecall acts on. onItemClick sets it, and so does onClick from a
	 * rowList tag; it starts at 0.
	 */
	int selectedIndex;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Button recallButton;
	/**
	 * The last instance created, set in onCreate.
	 */
	public static TodayEntrust instance=null;
	/**
	 * Selection entries read by onClick, each a Map whose "tag" holds a row index as text. The
	 * list is cleared at the start of each query, and getRowList hands out the list itself.
	 */
	private List rowList;
	private Handler handler = new EntrustHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered before the layout is set, so frameActivity treats this page as its current
		// activity.
		instance=this;
		frameActivity.instance.currentActivity=instance;
		rowList=new ArrayList();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.ixnelix.stock.R.layout.xct_lthj_todayentrust_portrait);
        recallButton = (Button) findViewById(com.ixnelix.stock.R.id.xct_lthj_todayentrust_button);
		// Stays hidden until a query reply with data arrives.
		recallButton.setVisibility(View.GONE);
		recallButton.setOnClickListener(this);
		listView = (ListView) findViewById(com.ixnelix.stock.R.id.xct_lthj_MyListView);	
		listView.setOnItemClickListener(this);
	}
	
	
	/**
	 * Every key returns true, so all key events are consumed here. Back only triggers
	 * frameActivity's quit notice and does not finish this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			frameActivity.instance.quitNotice();
			break;
		}
		return true;
	}

	/**
	 * Only moves the list selection; the clicked row becomes the one sendRecall uses. fillList
	 * clears this listener, so taps stop arriving here after the first fill.
	 */
	@Override
	public void onItemClick(AdapterView<?>parent,View v,int position,long id)
	{
		selectedIndex=position;
		listView.requestFocusFromTouch();
		listView.requestFocus();
		listView.setSelection(selectedIndex);
	}

	/**
	 * The loop runs only when list is non-empty, but it iterates entrustData, which the reply
	 * handler sets to the same Vector. A null or empty list gives an empty items list and an empty
	 * adapter. A new adapter is installed on every call.
	 */
	private void fillList(Vector list)
	{
		items = new ArrayList();
		if(list!=null&&list.size()>0)
		{
			int totalSize=entrustData.size();
			String head;
			for(int i=0;i<totalSize;i++)
			{
				Vector data = (Vector)this.entrustData.elementAt(i);
				HashMap map = new HashMap();
				int iHeadIndex=0;
				// The title is the caption plus the value of the head column, or of column 0 when
				// there is none. iHeadIndex stays 0 in that case, so getItemData still skips
				// column 0.
				if (indexes[2] != -1)
				{
					head=(String)titles.elementAt(indexes[2])+(String)data.elementAt(indexes[2]);
					iHeadIndex=indexes[2];
				}
				else
				{
					head=(String)titles.elementAt(0)+(String)data.elementAt(0);
				}
				if (indexes[3] != -1)
				{
					String sMMLB = (String)data.elementAt(indexes[3]);
					// Any direction value containing 买 counts as a buy and gets "1"; every other
					// value gets "2".
					if ("买入".equals(sMMLB)||sMMLB.contains("买"))
					{
						map.put("buyFlag","1");
					}
					else
					{
						map.put("buyFlag","2");
					}
				}
				map.put("title",head);
				map.put("buttonR","");
				// Passes the head, direction and status columns so getItemData keeps them out of
				// the alternating fields. rows holds the left text, then the right text.
				Vector rows = getItemData(i,iHeadIndex,indexes[3],m_iStatusIndex);
				map.put("itemL",(String)rows.elementAt(0));
				map.put("itemR",(String)rows.elementAt(1));
				map.put("id",Integer.toString(i));
				items.add(map);
			}
		}
		if(adapter != null )
		{
			adapter = null;
		}
		adapter = new MyAdapter(this,this);
		listView.setAdapter(adapter);
		// Clearing the listeners after setAdapter means onItemClick no longer fires from here on.
		listView.setOnItemClickListener(null);
		listView.setOnItemSelectedListener(null);
	}
	
	
	/**
	 * Previous selections are dropped before the new list arrives. The begin and end dates are
	 * both today, built from year, month plus one (Calendar months start at 0) and day.
	 */
	public void queryEntrust()
	{
		try
		{
			rowList.clear();
			CmdQueryEntrust theCmd = new CmdQueryEntrust();
			theCmd.m_bQueryType = (byte) 49;
			Calendar c = Calendar.getInstance();
			theCmd.m_strBegDate = NumberPadder.pad(2, c.get(Calendar.YEAR))
			+ NumberPadder.pad(2, c.get(Calendar.MONTH) + 1)
			+ NumberPadder.pad(2, c.get(Calendar.DAY_OF_MONTH));
			theCmd.m_strEndDate = theCmd.m_strBegDate;
			// prepareCommand runs before the send, as it does in sendRecall.
			AppState.getInstance().prepareCommand(theCmd);
			frameActivity.instance.showProgressBar();
			AppState.getInstance().tradeClient.send(theCmd, this);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("e=" + e.toString());
		}
	}
	/**
	 * Handles both kinds of reply this page sends. On a recall, a nonzero resCode shows the
	 * server's message and zero shows an acceptance text; either way the dialog's button uses
	 * RefreshListener. A query reply with null data changes nothing.
	 */
	@Override
	public void responseExchCallBack(ExchCommand theCmd)
	{
		try
		{
			frameActivity.instance.stopWaitBar();	
			if (theCmd instanceof CmdEntrustRecall)
			{
				CmdEntrustRecall theRecall = (CmdEntrustRecall) theCmd;
				String cont="";
				if (theRecall.resCode != 0)
				{
					cont=theRecall.m_strErrMsg;
				}
				else
				{
					cont="撤单请求"+"已经被接受!";
				}
				Logger.log("--------cont="+cont);
				hideMeFlag=false;
				showrefreshDialog("提示",cont); 
			}
			else if (theCmd instanceof CmdQueryEntrust)
			{
				CmdQueryEntrust theQuery = (CmdQueryEntrust) theCmd;
				if (theQuery.m_vecData != null)
				{
					recallButton.setVisibility(View.VISIBLE);
					titles = theQuery.m_vecTitle;
					entrustData = theQuery.m_vecData;
					indexes = theQuery.m_iIndex;
					// m_iIndex[0] is the serial column that sendRecall reads later.
					serialIndex = theQuery.m_iIndex[0];
					accntIndex = theQuery.m_iStockAccntIndex;
					m_iStatusIndex=theQuery.m_iStatusIndex;
					fillList(entrustData);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.log("---TodayEntrustNew--resCallBack-e="+e);
		}
	}

	/**
	 * Sets hideMeFlag and stops the wait bar before reporting the error.
	 */
	@Override
	public void errorExchCallBack(String exchErrorDescription)
	{
		hideMeFlag=true;
		frameActivity.instance.stopWaitBar();
		// Messages carrying toastFlag are shown as a toast. All others get the network alert
		// dialog.
		if(exchErrorDescription.contains(ExchMessages.toastFlag))
		{
			frameActivity.instance.showToast(exchErrorDescription);
		}
		else
		{
			frameActivity.instance.showAlertDialogNet(exchErrorDescription);
		}
	}
	
	/**
	 * Draws items. Every row gets a freshly inflated view, since convertView is not reused, and
	 * the background alternates between odd and even positions.
	 */
	public class MyAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private Map cache = new HashMap();
		final  TodayEntrust owner;
		public MyAdapter(TodayEntrust owner,Context context)
		{
			this.owner=owner;
			this.inflater=LayoutInflater.from(context);
		}
		
		@Override
		public int getCount()
		{
			return this.owner.items.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns null, so row data must be read from items instead.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View convertView_=null;
			try
			{
				convertView_ = inflater.inflate(com.ixnelix.stock.R.layout.xct_lthj_tradechedannewonebutton,null);
				if(position%2!=0)
				{
					convertView_.setBackgroundResource(com.ixnelix.stock.R.color.xct_lthj_buyBottom);
				}
				else
				{
					convertView_.setBackgroundResource(com.ixnelix.stock.R.color.xct_lthj_black);
				}
				TextView one_title=(TextView)convertView_.findViewById(com.ixnelix.stock.R.id.xct_lthj_one_title);
				String title=(String)((HashMap)owner.items.get(position)).get("title");
				one_title.setText(title);
				// The title color depends only on whether a head column exists, not on the row.
				if(owner.indexes[2]!=-1)
				{
					one_title.setTextColor(-15344);//橙色
				}
				else
				{
					one_title.setTextColor(Color.WHITE);
				}
				TextView TextView=(TextView)convertView_.findViewById(com.ixnelix.stock.R.id.xct_lthj_oneitemcontent);
				String itemL=(String)((HashMap)owner.items.get(position)).get("itemL");
				TextView.setText(itemL,BufferType.SPANNABLE);
				
				TextView TextView_R=(TextView)convertView_.findViewById(com.ixnelix.stock.R.id.xct_lthj_oneitemcontentR);
				String itemR=(String)((HashMap)owner.items.get(position)).get("itemR");
				TextView_R.setText(itemR,BufferType.SPANNABLE);
				
				String buyFlag=(String)((HashMap)owner.items.get(position)).get("buyFlag");
				// Styling applies only when a direction column exists, and in that case fillList
				// has set buyFlag on every row.
				if(owner.indexes[3]!=-1)
				{
					// Marks the end of the first line, or the whole text when there is only one
					// line. The color span covers just that first line, which holds the direction
					// on the left and, when a status column exists, the status on the right.
					int LNindex=itemL.indexOf("\n");
					if(LNindex==-1)
					{
						LNindex=itemL.length();
					}
					int RNindex=itemR.indexOf("\n");
					if(RNindex==-1)
					{
						RNindex=itemR.length();
					}
					Spannable WordtoSpanL = (Spannable)TextView.getText();
					Spannable WordtoSpanR = (Spannable)TextView_R.getText();
					String splitL[]=itemL.split("\n");
					String splitR[]=itemR.split("\n");
					int lengthL=0;
					float fontSize=TextView.getTextSize();
					// Takes the integer part of the text size and subtracts 3. For example, 24.0
					// gives "24" and then 21, which is used as the pixel size for long lines.
					int siz=Integer.parseInt(String.valueOf(fontSize).substring(0,String.valueOf(fontSize).indexOf(".")))-3;
					for(int i=0;i<splitL.length;i++)
					{
						// Only lines longer than 15 characters are shrunk.
						if(splitL[i].length()>15)
						{
							WordtoSpanL.setSpan(new AbsoluteSizeSpan(siz),lengthL,lengthL+splitL[i].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// Adding 1 for the newline that split removed keeps lengthL at the next
						// line's offset in the full text. For example, "ab\ncdef" gives offsets 0
						// and 3.
						lengthL+=splitL[i].length()+1;
					}
					int lengthR=0;
					for(int i=0;i<splitR.length;i++)
					{
						if(splitR[i].length()>15)
						{
							WordtoSpanR.setSpan(new AbsoluteSizeSpan(siz),lengthR,lengthR+splitR[i].length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						lengthR+=splitR[i].length()+1;
					}
					
					// Buy rows and all other rows get different first-line colors on both sides.
					if("1".equals(buyFlag))
					{
						WordtoSpanL.setSpan
						(new ForegroundColorSpan(-65536),0,LNindex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						WordtoSpanR.setSpan
						(new ForegroundColorSpan(-65536),0,RNindex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					else if("2".equals(buyFlag))
					{
						WordtoSpanL.setSpan
						(new ForegroundColorSpan(-8794624),0,LNindex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						WordtoSpanR.setSpan
						(new ForegroundColorSpan(-8794624),0,RNindex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				RadioButton 	button = (RadioButton) convertView_.findViewById(com.ixnelix.stock.R.id.xct_lthj_one_buttonR);
				// The tag is the row index as text, taken from the id key.
				button.setTag((String)((HashMap)owner.items.get(position)).get("id"));
				button.setOnCheckedChangeListener(new EntrustCheckedListener(owner, null));
				cache.put(position,convertView_);
			}
			catch(Exception e)
			{
				Logger.log("---e-MyAdapter-getView-="+e);
				convertView_=null;
			}
			return convertView_;
		}
	}
	
	/**
	 * Static entry point to the private sendRecall of the given instance.
	 */
	public static void triggerRecall(TodayEntrust my1)
	{
		my1.sendRecall();
	}

	/**
	 * Returns the live list rather than a copy, so changes made by callers are seen by onClick.
	 */
	public static List getRowList(TodayEntrust my1)
	{
		return my1.rowList;
	}
	
	/**
	 * Sends a recall for row selectedIndex and does nothing when there is no query data. The
	 * serial is read from serialIndex. The account and its type byte are added only when the row
	 * has an account column and findShopInfo returns a Vector for it; the Vector's first element
	 * is taken as a Byte. Exceptions are only logged.
	 */
	private void sendRecall()
	{
		try
		{
			if(entrustData!=null)
			{
				CmdEntrustRecall theRecall = new CmdEntrustRecall();
				AppState.getInstance().prepareCommand(theRecall);
				entrustSerial = ((String) ((Vector) this.entrustData.elementAt(selectedIndex)).elementAt(serialIndex));
				Logger.log("---m_strEntSerial---------------------------------------委托号="+entrustSerial);
				theRecall.m_strEntSerial = entrustSerial;
				
				 
				if (accntIndex != -1)
				{
					String accnt = (String) ((Vector) this.entrustData.elementAt(selectedIndex)).elementAt(accntIndex);
					Vector accntType = AppState.getInstance().findShopInfo(accnt);
					if (accntType != null)
					{
						theRecall.m_strEntAccnt = accnt;
						theRecall.m_bEntAcntType = ((Byte) accntType.elementAt(0)).byteValue();
						Logger.log("theCmd.m_bEntAcntType="+theRecall.m_bEntAcntType);
					}
				}
				frameActivity.instance.showProgressBar();
				AppState.getInstance().tradeClient.send(theRecall,this);
			}
		}
		catch (Exception e)
		{
			Logger.log("---TodayEntrustNew-confirmCancelOrder-e="+e);
		}
	}
	

	/**
	 * All three dialogs are built on frameActivity.instance and replace dialogBuilder and dialog.
	 * The key listener is attached after show.
	 */
	public void showConfirmDialog(String title, String cont)
	{
		dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
		dialogBuilder.setTitle(title).setMessage(cont).setPositiveButton("撤单",new RecallConfirmListener(this))
		.setNegativeButton("取消",new DismissListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}
	/**
	 * A single-button notice whose button uses DismissListener.
	 */
	public void showSelectDialog(String title, String cont)
	{
		dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
		dialogBuilder.setTitle(title).setMessage(cont).setPositiveButton("确定",new DismissListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}
	public void showrefreshDialog(String title, String cont)
	{
		dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
		dialogBuilder.setTitle(title).setMessage(cont).setPositiveButton("确定",new RefreshListener(this));//刷新
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}


	/**
	 * The confirm button and NewBuyActiv's refresh view both rerun the query; the recall button
	 * works from rowList.
	 */
	@Override
	public void onClick(View view)
	{
		if(com.ixnelix.stock.R.id.xct_lthj_confirm==view.getId())
		{
			queryEntrust();
		}
		else if(NewBuyActiv.instance!=null&&view==NewBuyActiv.instance.refresh)
		{
			queryEntrust();
		}
		else if(view.getId()==com.ixnelix.stock.R.id.xct_lthj_todayentrust_button)
		{
			// Each rowList entry's "tag" is parsed back to an entrustData index. With two or more
			// entries, the second one is offered for recall. With none, the user is asked to choose.
			if(rowList.size()>1)
			{
				int index = Integer.parseInt(((Map) rowList.get(1)).get("tag").toString());
				selectedIndex=index;
				showConfirmDialog("撤单","确定撤销该委托吗？");
			}
			else if (rowList.size() == 1)
			{
				int index = Integer.parseInt(((Map) rowList.get(0)).get("tag").toString());
				selectedIndex=index;
				showConfirmDialog("撤单","确定撤销该委托吗？");
			}
			else
			{
				showSelectDialog("提示","请选择需要撤单的选项");
			}
		}
	}
	
	/**
	 * Builds the two text columns for row position. indx_1 is the head column, indx_2 the
	 * direction and indx_3 the status; the direction starts the left text and the status starts
	 * the right. Other columns alternate left and right, each as a trimmed caption plus its value
	 * on its own line. Returns null in landscape, when there is no data, or on any exception.
	 */
	public Vector getItemData(int position,int indx_1,int indx_2,int indx_3)
	{
		Vector rows=null;
		try
		{
			if(entrustData!=null)
			{
			Vector data = (Vector) this.entrustData.elementAt(position);
			String left="";
			rows=new Vector();
			int num=0;
			if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				rows=null;
			}
			else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				// Columns beyond the shorter of the row and titles are ignored.
				int length=Math.min(data.size(),titles.size());
				if(indx_2!=-1)
				{
					left=left+(String)this.titles.elementAt(indx_2)+(String)data.elementAt(indx_2)+"\n";
				}
				String right="";
				if(indx_3!=-1)
				{
					right=right+(String)this.titles.elementAt(indx_3)+(String)data.elementAt(indx_3)+"\n";
				}
				for (int col = 0; col < length; col++)
				{
					// These columns already appear as the title or the first lines, so they are
					// skipped and do not count toward the alternation.
					if ((col == indx_1) || (col == indx_2) || (col == indx_3))
					{}
					else
					{
						if (col != this.titles.size() - 1)
						{
							String content = (String) data.elementAt(col);
							// Blank values are skipped before num is incremented, so the next
							// field takes this one's side. Example: with head 0, direction 3 and
							// status 5, columns 1, 2, 4, 6 go left, right, left, right. If column
							// 2 is blank, column 1 goes left, 4 goes right and 6 goes left.
							if ("".equals(content.trim()))
							{
								continue;
							}
	
							// A trailing \r, \t or character with code 1 is removed from the value
							// before it is shown.
							char cCode = content.charAt(content.length() - 1);
							if (!content.endsWith("\r") && !content.endsWith("\t") && cCode != 1)
							{
								if (num % 2 == 0)
								{
									left =left+ ((String) this.titles.elementAt(col)).trim()+ ((String) data.elementAt(col)).trim();
									
									left = left.trim() + "\n";
								}
								else
								{
									right=right+((String) this.titles.elementAt(col)).trim()+ ((String) data.elementAt(col)).trim();
									right = right.trim()+ "\n";
								}
							}
							else
							{
								content = content.substring(0, content.length() - 1);
								if (num % 2 == 0)
								{
									left =left+((String) this.titles.elementAt(col)).trim()+ content;
									left = left.trim() + "\n";
								} else
								{
									right=right+((String) this.titles.elementAt(col)).trim()+ content;
									right = right.trim() + "\n";
								}
							}
						}
						else
						{
							// The last title column is appended without a newline of its own and
							// without the blank check.
							if (num % 2 == 0)
							{
								left =left+((String) this.titles.elementAt(col)).trim()+ ((String) data.elementAt(col)).trim();
								left = left.trim();
							}
							else
							{
								right=right+((String) this.titles.elementAt(col)).trim()+ ((String) data.elementAt(col)).trim();
								right = right.trim();
							}
						}
						num++;
					}
				}
				// Drops the final newline so that neither side ends with an empty line.
				if(left.endsWith("\n"))
				{
					left=left.substring(0,left.lastIndexOf("\n"));
				}
				if(right.endsWith("\n"))
				{
					right=right.substring(0,right.lastIndexOf("\n"));
				}
				rows.addElement(left);
				rows.addElement(right);
			}
		}
		}
		catch(Exception e)
		{
			Logger.log("-----TodayEntrust---selectItemData-e="+e);
			rows=null;
		}
		return rows;
	}
}
