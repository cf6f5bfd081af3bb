package norvevia.exch.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.TransferInfoLoadThread;
import com.lthj.stock.trade.TransferInfoHandler;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdBankQuery;

public class TransferInfoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, ExchCallBack  {
	
	public static TransferInfoActivity instance = null;
	
	private Vector dataRows;
	private Vector titles;
	private ListView infoListView;//==========对账单列表
	private TransferInfoActivity$MyAdapter adapter;
	ArrayList items;
	
	
	private Handler handler = new TransferInfoHandler(this);
	public static Handler getHandler(TransferInfoActivity aci){
		return  aci.handler;
	}
	
	/**
	 *刷新listview数据
	 */
	private void refreshItems(Vector dataRows2) {
		items = new ArrayList();
		if (dataRows2 != null && dataRows2.size() > 0) {
			frameActivity.instance.statusBarMessage("转账记录更新成功");
			int size = this.dataRows.size();
			for (int i = 0; i < size; i++) {
				HashMap itemsMap = new HashMap();
				Vector vDatas = this.getItemData(i);
				if (vDatas == null) {
					continue;
				}
				itemsMap.put("itemL", (String) vDatas.elementAt(0));// 左侧数据
				itemsMap.put("itemR", (String) vDatas.elementAt(1));// 右侧数据
				// 添加进items
				items.add(itemsMap);
			}
		}
		// 设置adpter

		if (adapter != null)
			adapter = null;
		adapter = new TransferInfoActivity$MyAdapter(this,this);
		infoListView.setAdapter(adapter);

		infoListView.setOnItemClickListener(this);
		infoListView.setOnItemSelectedListener(null);
		infoListView.setOnScrollListener(null);

	}
	
	/**
	 * 错误响应
	 */
	public void errorExchCallBack(String message) {
		frameActivity.instance.stopWaitBar();
		if(message.contains(ExchMessages.toastFlag)){
			frameActivity.instance.showToast(message);
		}else{
			frameActivity.instance.showAlertDialogNet(message);
		}
	}
		
	/**
	 * 获取listView数据
	 */
	public Vector getItemData(int i) {
		try {
			Vector vData = null; 
				if (this.dataRows != null) {
					Vector row = (Vector) dataRows.elementAt(i);
					vData = new Vector();
					// 一列数据（竖屏）
					String dataLeft = "";
					String dataRight = "";
					vData = new Vector();
					if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏

						return null;// 横屏不显示
					} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
						int k = Math.min(row.size(), titles.size());// 取最小值
						for (int j = 0; j < k; j++) {
							if(j != (this.titles.size()-1)){//排除最后的"\n"
								String strValue = (String) (row.elementAt(j));
								char c=' ';
								if(!"".equals(strValue.trim()))
									c=strValue.charAt(strValue.length()-1);
								if("".equals(strValue.trim())){
									continue;
								}else if(strValue.endsWith("\r") || strValue.endsWith("\t") || c=='\u0001' ){
									// 去掉末尾的标记字符
									strValue = strValue.substring(0,strValue.length()-1);
									if(j % 2 == 0){
										dataLeft = dataLeft + (String) titles.elementAt(j)+ strValue + "\n";
									}else{
										dataRight = dataRight + (String) titles.elementAt(j)+ strValue + "\n";
									}
								}else{
									if(j % 2 == 0){
										dataLeft = dataLeft + (String) titles.elementAt(j)+ (String) row.elementAt(j) + "\n";
									}else{
										dataRight = dataRight + (String) titles.elementAt(j)+ (String) row.elementAt(j) + "\n";
									}
								}
							}else{
								if(j % 2 == 0){
									dataLeft = dataLeft + (String) titles.elementAt(j)+ (String) row.elementAt(j);
								}else{
									dataRight = dataRight + (String) titles.elementAt(j)+ (String) row.elementAt(j);
								}
							}
						}
						vData.addElement(dataLeft);
						vData.addElement(dataRight);
					}
				}
				
			return vData;

		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("-----TodayEntrust---selectItemData-e=" + e);
			return null;
		}
	}
	
	/**
	 * 点击响应事件
	 */
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		infoListView.requestFocusFromTouch();
		infoListView.requestFocus();
		infoListView.setSelection(position);
	}
	
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.xct_lthj_confirm){
			requestData();
		}else if(v == ToTradeActivity.instance.refresh){
			requestData();
		}
	}
	/**
	 * 建立连接--请求数据
	 */
	public void requestData(){
		try{
			CmdBankQuery cmdBankQuery = new CmdBankQuery();
			AppState.getInstance().prepareCommand(cmdBankQuery);
			frameActivity.instance.showProgressBar();
			AppState.getInstance().tradeClient.send(cmdBankQuery, this);
		}catch (Exception e) {
			Logger.log(	"---TradeTransferInfoActivity--requestData-e=" + e);
		}
	}
	@Override
	public void responseExchCallBack(ExchCommand cmd) {
		try {
			frameActivity.instance.stopWaitBar();
			if (cmd == null || !(cmd instanceof CmdBankQuery)) {
				return;
			}
			CmdBankQuery cmdBankQuery = (CmdBankQuery)cmd;
			this.titles = cmdBankQuery.m_vecTitle;
			this.dataRows = cmdBankQuery.m_vecData;
			refreshItems(dataRows);
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(	"---TradeTransferInfoActivity-responseExchCallBack-e=" + e);
		}
	}
	/**
	 * 创建页面
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TransferInfoActivity.instance = this;
		
		ToTradeActivity.instance.refresh.setVisibility(View.VISIBLE);
		setContentView(R.layout.xct_lthj_tradetransferinfo_portrait);
		this.infoListView = (ListView) findViewById(R.id.xct_lthj_InfoMyListView);
		this.infoListView.setOnItemClickListener(this);
	
		new TransferInfoLoadThread(this).start();
	}
	/**
	 * 键盘返回按钮点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			frameActivity.instance.quitNotice();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (TransferInfoActivity.instance == this) {
			TransferInfoActivity.instance = null;
		}
		super.onDestroy();
	}
	
}
