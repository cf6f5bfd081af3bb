/*
 * Shows one page of server content as a tappable list and moves through pages. request starts a
 * fetch thread; responseCallBack turns the returned bytes into pageContent, decides whether it
 * holds a menu, fills menuItems with a number and title for each option and posts to
 * refreshHandler. refreshList builds the rows from those pairs, and onItemClick reads the tapped
 * option's value attribute as the next path, loading it here through fetchSecondPage or opening a
 * new InformationActv. The static call and get methods give other classes access to private state
 * and methods.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lthj.stock.trade.InfoRequestThread;
import com.lthj.stock.trade.InfoRequestManager;
import com.lthj.stock.trade.InfoFetchHandler;
import com.lthj.stock.trade.InfoRefreshHandler;
import com.lthj.stock.trade.ErrorOkListener;
import com.ixnelix.stock.R;
import com.zenlato.net.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class InformationActv extends Activity implements AdapterView.OnItemClickListener,InfoResponseListener
{
	private ListView listView = null;
	/**
	 * Option titles in row order, read by onItemClick to check the tapped row.
	 */
	private Vector titles = new Vector();
	private String secondUrl;
	private Handler fetchHandler = new InfoFetchHandler(this);
	private Handler refreshHandler = new InfoRefreshHandler(this);
	/**
	 * Alternating entries: an Integer option number, then that option's title, so its size is
	 * twice the option count.
	 */
	Vector menuItems = null;
	private String pageContent;

	ProgressDialog progressDialog;
	
	
	public static Handler getFetchHandler(InformationActv msActv){
    	return  msActv.fetchHandler;
    }
	
	private void refreshList()
	{
		ArrayList list = new ArrayList();
		if (menuItems != null && menuItems.size() > 0)
		{
			// Example: [1, "A", 2, "B"] gives rows "A" and "B" from the odd indexes; with
			// menuItems null or empty, titles keeps its old entries and the list is set empty.
			int iCount = menuItems.size()/2;
			if (iCount > 0)
			{
				titles.removeAllElements();
				for (int iIndex = 0; iIndex < iCount; iIndex++)
				{
					titles.add((String) menuItems.elementAt(iIndex*2+1));
					HashMap map = new HashMap();
					map.put("ItemTitle", (String) menuItems.elementAt(iIndex*2+1));
					list.add(map);
				}
			}
		}
		SimpleAdapter adapter = new SimpleAdapter(this,list,
		        R.layout.xct_lthj_informationlist,new String[] { "ItemTitle"},
		        new int[] { R.id.xct_lthj_ItemTitle});
		    listView.setAdapter(adapter);
		    listView.postInvalidate();
		    stopWait();
	}
	
	/**
	 * Strips one trailing '/' from the server address so the path's leading '/' does not double,
	 * stores the full URL on the shared InfoRequestManager instance, then sends through that
	 * instance.
	 */
	private void fetchSecondPage(){
		// secondUrl is a path ("/..."), fetched from the app's own HTTP server.
		InfoRequestManager.getInstance().url=ServerConfig.getHttpAddress(this).replaceFirst("/$", "")+secondUrl;
		showProgressDialog();
		
		InfoRequestManager.getInstance().sendRequest(this);
	}
	
	public static void callFetchSecondPage(InformationActv msActv){
    	msActv.fetchSecondPage();
    }
	
	 public static boolean isLeafPage(InformationActv msActv){
	    	return  msActv.leafPage;
	    }
	 
	  public static String getPageContent(InformationActv msActv){
	    	return  msActv.pageContent;
	    }
	  
	  public static void callRefreshList(InformationActv msActv){
	    	 msActv.refreshList();
	    }
	  
	  @Override
		public void errorCallBack(String errStr) {
			showAlertDialog(errStr);
		}
	  /**
	   * True when the last response had no menu; onItemClick then ignores taps.
	   */
	  private boolean leafPage;
	  @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.xct_lthj_information);
			listView = (ListView) this.findViewById(R.id.xct_lthj_MyListView);
			listView.setOnItemClickListener(this);

			Intent it=getIntent();
			Bundle b=it.getExtras();
			// Without extras or a non-empty m_szSecondURL, secondUrl stays null when request runs.
			if(b!=null){
				String url=b.getString("m_szSecondURL");
				if (url!=null&&url.length()>0)
					this.secondUrl=url;
				String title=b.getString("titleStr");
				if (title!=null&&!"".equals(title))
					this.setTitle(title);
			}
			
			request(); 
		}
		
		/*
		 * 点击菜单项时触发此事件
		 */
		public void onItemClick(AdapterView parent, View view, int position, long id) 
		{
			// The row position doubles as the option order in pageContent, since the rows were
			// built from options in the order HTML_FindElem finds them.
			if (!leafPage && pageContent!=null && !pageContent.equals("")){
				
				 int elem=InfoViewer.HTML_FindElem( pageContent, "option", position );
				String value= InfoViewer.HTML_GetAttrValue( pageContent, elem, "value", 128 );
				// An empty or missing value attribute makes the tap do nothing.
				if(value.compareTo("") != 0)
					{
						this.secondUrl=value;
				 // A title containing 更多信息 reloads the new path in this screen; any other title
				 // opens a new InformationActv with the path and this screen's title.
				 if (position<this.titles.size()&&((String)this.titles.elementAt(position)).indexOf("更多信息")>=0){
				    fetchSecondPage();
				 }else{
					 Intent it=new Intent();
					 it.setClass(this, InformationActv.class);
					 Bundle b=new Bundle();
					 b.putString("titleStr", this.getTitle().toString());
					 b.putString("m_szSecondURL", this.secondUrl);
					 it.putExtras(b);
					 this.startActivity(it);
				 }
		        }
			}
		}
		
		/*
		 * 返回时触发此事件
		 */
		public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
						finish();
						return true;
					} 
					return true; // return true, to avoid default key event handling.
				}
		
		/*
		 * 发起请求
		 */
		public void request(){
			new InfoRequestThread(this).start();
		}

		public void responseCallBack(DataInputStream LocalDataInputStream)
		{
			if (LocalDataInputStream == null)
			{
				showAlertDialog("您申请的页面内容未返回或不存在.");
				stopWait();
				return;
			}
			
			if (LocalDataInputStream != null)
			{
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				int ch = -1, ret = 0;
				try {
					while (true) {
						ret = LocalDataInputStream.read();
						
						if (ret == -1)
							break;
						// 回车符被丢弃,保留其后一个字节
						if (ret == '\r') {
							// The byte after a CR is written even if it is another CR, so "a\r\nb"
							// becomes "a\nb"; a CR as the last byte is dropped.
							ch = LocalDataInputStream.read();
							
							if (ch == -1)
								break;
							outputStream.write(ch);
						} else {
							outputStream.write(ret);
						}
					}

					byte[] b = outputStream.toByteArray();
					
					// Bytes are decoded with the platform default charset.
					this.pageContent = new String(b);
				} catch (IOException e) {
					// This text is non-empty, so it goes on to the parse below and is treated as a
					// leaf page.
					this.pageContent = "数据异常";
				}
				
			}			
			if (this.pageContent.compareTo("") == 0)
			{				
				showAlertDialog("您申请的页面内容未返回或不存在.");
				stopWait();
			}
			else
			{
				int elem_flag=0;
				 // A page counts as a menu only when a "<menu" tag with a later "</menu>" is
				 // found.
				 elem_flag=InfoViewer.HTML_FindElem( pageContent, "menu", 0 );
				 if (elem_flag!=-1){//菜单
					 	this.leafPage=false;
					 	menuItems=new Vector();
					 	int i=0;
						// Option i is the i-th option with a closing tag; its title is read from
						// the page cut at that option's '<'.
						while ((elem_flag=InfoViewer.HTML_FindElem( pageContent, "option", i ))!= -1){
							   
							   menuItems.addElement( new Integer( i+1 ) );
							String menuName=InfoViewer.HTML_GetElemContents( pageContent.substring(elem_flag), "option" );
							
							 menuItems.addElement( menuName );
							i++;
						}
						
						// With no options, no message is posted and the list is not refreshed from
						// here.
						if (menuItems!=null &&menuItems.size()>0 && menuItems.size()/2>0){
								
		    		    	   Message msg=new Message();
		    		    	   this.refreshHandler.sendMessage(msg);
		    		    	   
	 						}
				 }else { //正文
				
					this.leafPage=true;
					Message msg=new Message();
					this.refreshHandler.sendMessage(msg);
				 }
			}
		}
		
		/**
		 * 弹出对话框
		 */
		public void showAlertDialog(String message){
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage(message)
			.setPositiveButton("确定", new ErrorOkListener(this)).show();
		}
		
		public void showProgressDialog(){
			progressDialog=ProgressDialog.show(this, "请稍等片刻...", "正在请求数据...", true);
			progressDialog.setCancelable(true);
		}
		
		public void stopWait(){
			if (this.progressDialog != null)
			{
				progressDialog.dismiss();
			}
		}

}
