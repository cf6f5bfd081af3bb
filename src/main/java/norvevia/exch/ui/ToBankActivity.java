/*
 * Screen for moving money from the trading account to a bank: the user picks a bank and a
 * currency, enters a bank password, a fund password and an amount, and confirms in a dialog. Bank
 * rows come from AppState bankData and fill the bank spinner, and each bank row limits the
 * currency spinner. Confirmation sends a CmdBankInOut whose otherParam is a pipe-separated
 * key=value string. The reply returns through the ExchCallBack methods, which stop the wait bar,
 * clear the inputs and show the result. onCreate must find the views before initView runs, and
 * selectMoney must run before a request so that otherParam and the currency list match the chosen
 * bank.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.BankSelectListener;
import com.lthj.stock.trade.MoneyTypeSelectListener;
import com.lthj.stock.trade.TransferConfirmListener;
import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.VirtualKeyboardDialog;
import com.lthj.stock.trade.KeyboardWindow;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdBankInOut;
import norvevia.exch.protocol.CmdBankQuery;

/**
 * Registers as the ExchCallBack for its own requests, so tradeClient replies arrive in
 * responseExchCallBack or errorExchCallBack.
 */
public class ToBankActivity extends Activity implements OnClickListener,OnTouchListener,ExchCallBack{
	
	/** 当前实例 */
	public static ToBankActivity instance;
	
	/** 标题 */
	private Vector titles;
	
	/** 表格数据 */
	private Vector records;
	
	//标题栏
	private TextView titleText1,titleText2,titleText3;
	
	/** 确认转账按钮 */
	private Button confirmButton;
	
	/** 银行spinner */
	private Spinner bankSpinner;
	
	/** 货币类型spinner */
	private Spinner moneyTypeSpinner;
	
	/**
	 * Touching it masks input and opens a VirtualKeyboardDialog bound to this field.
	 */
	public EditText bankPwdET;
	
	private EditText moneyPwdET;
	
	/**
	 * The amount can only be typed on the KeyboardWindow, because touching the field sets its
	 * input type to TYPE_NULL.
	 */
	private EditText transferMoneyET;	
	
	/**
	 * Same Vector object as AppState bankData; in each row, element 0 is the bank code, 1 the
	 * display name, 2 the currency code, 3 the bank id and 4 the extra parameter.
	 */
	private Vector bankList;
	
	/** 银行index */
	private int bankIndex;
	
	/** 货币类型 */
	private String moneyType;

	public static int getBankIndex(ToBankActivity context){
		return context.bankIndex;
	}
	/**
	 * Returns its argument; the value must be a valid index into bankList, or the request build
	 * throws and is only logged.
	 */
	public static int setBankIndex(ToBankActivity context,int bankIndex){
		context.bankIndex=bankIndex;
		return bankIndex;
	}
	private String moneyName;
	/**
	 * The name is turned into the moneytype code when a request is built; null or an unknown name
	 * gives an empty code.
	 */
	public static String setMoneyName(ToBankActivity context,String moneyName){
		context.moneyName=moneyName;
		return moneyName;
	}
	
	private AlertDialog.Builder alertBuilder;
	
	private AlertDialog alertDialog;
	
	private KeyboardWindow keyboard;

	/**
	 * Starts empty and is replaced with element 4 of the selected bank row on each selectMoney
	 * call.
	 */
	private String otherParam = "";
	
	/**
	 * 填充明细List
	 * 
	 * @param dataVector
	 *            返回的数据Vector
	 */
	private void fillRecordList(Vector dataVector) {
		ArrayList<HashMap<String, String>> recordsList = new ArrayList<HashMap<String, String>>();
		if (dataVector != null) {
			if (dataVector.size() > 0) {
				// The row count is taken from the records field; the only caller passes that same
				// vector, so the two agree.
				int len = records.size();
				for (int i = 0; i < len; i++) {
					Vector subVector = (Vector) records.elementAt(i);
					// Row columns: index 0 is the summary, 1 the money and 2 the time.
					String summary = (String) subVector.elementAt(0);
					String time = (String) subVector.elementAt(2);
					String money = (String) subVector.elementAt(1);

					HashMap<String, String> map = new HashMap<String, String>();
					map.put("summary", summary);
					map.put("time", time);
					map.put("money", money);
					recordsList.add(map);
				}
			}
		}
	}
	
	/**
	 * 显示小键盘
	 * 
	 * @param context
	 *            context对象
	 * @param e
	 *            执行控件EditText对象
	 */
	public static void showVirtualKeyboard(Context context, EditText e) {
		// A new dialog is created on each call and sends its keys into e.
		VirtualKeyboardDialog dialog = new VirtualKeyboardDialog(context,R.style.xct_lthj_keyboard_dialog);
		dialog.setEditText(e);
		dialog.show();
	}
	
	/**
	 * The null checks let this run safely before onCreate has found the views.
	 */
	public void clear(){
		if(bankPwdET != null){
			bankPwdET.getText().clear();
		}
		if(moneyPwdET != null){
			moneyPwdET.getText().clear();
		}
		if(transferMoneyET != null){
			transferMoneyET.getText().clear();
		}
	}
	
	/**
	 * 获取错误数据的回调
	 * 
	 * @param header
	 *            错误信息描述
	 */
	public void errorExchCallBack(String header) {
		// The wait bar stops first, so it is hidden whichever message form follows.
		frameActivity.instance.stopWaitBar();
		// Headers containing toastFlag show as a toast and all others as an alert. header must
		// not be null.
		if(header.contains(ExchMessages.toastFlag))
		{
			frameActivity.instance.showToast(header);
		}
		else
			frameActivity.instance.showAlertDialogNet(header);
	}
	
	/**
	 * 初始化
	 */
	public void initView() {
		// With no bank rows, getSelectedItemPosition returns -1, so selectMoney(-1) throws; the
		// catch only logs it.
		try {
			ArrayList<String> bankNameList = new ArrayList<String>();
			int nLen = AppState.getInstance().bankData.size();
			bankList=AppState.getInstance().bankData;
			for (int i = 0; i < nLen; i++) {
				Vector tt1=(Vector)bankList.elementAt(i);
				// Element 1 of each bank row is the name shown in the spinner.
				String s1=(String)tt1.elementAt(1);
				bankNameList.add(s1);
			}
			// 创建一个ArrayAdapter对象
			ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, bankNameList);
			// 为适配器设置下拉列表下拉时的菜单样式。
			bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// 为spinner绑定适配器
			bankSpinner.setAdapter(bankAdapter);
			// 为spinner绑定监听器
			bankSpinner.setOnItemSelectedListener(new BankSelectListener(this));
			
			//设置货币类型
			int i = bankSpinner.getSelectedItemPosition();
			selectMoney(i);
			
		} catch (Exception e) {
			Logger.log("---TradeTransferAC-initView-e="+e);
		}
	}
	
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.xct_lthj_confirmTransferButton) {
				String strBankPcw = bankPwdET.getText().toString();
				String fundPcw = moneyPwdET.getText().toString();
				String transfer = transferMoneyET.getText().toString();
				String edittext = "";
				// Fields are checked in order: bank password, fund password, then amount; the
				// first empty one sets the label.
				if(strBankPcw == null || strBankPcw.compareTo("") == 0 ){
					edittext = "银行密码";
				}else if(fundPcw == null || fundPcw.compareTo("") == 0){
					edittext = "资金密码";
				}else if(transfer == null || transfer.compareTo("") == 0){
					edittext = "转账金额";
				}
				// Any empty field gives the same generic alert, and the confirmation dialog
				// appears only when all three are filled.
				if(edittext != ""){
					frameActivity.instance.showAlertDialogNet("不能为空,请重新输入!");
				}else{
					//显示对话框
					showAlertDialogTransfer("提示", "是否转账？");	
				}
			}else {
				ImageView ab = ToTradeActivity.instance.refresh;
			}
		} catch (Exception e) {
			Logger.log("---TradeTransferAc--"+e);
		}
	}
	
	
	/**
	 * Activity OnCreate函数
	 * 
	 * @param savedInstanceState
	 *            绑定的数据包
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Set first, so other classes can reach this screen while it is being built.
		instance = this;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflates with the parent activity as context, so this activity expects to run embedded
		// in one.
		LayoutInflater inflater = LayoutInflater.from(this.getParent());
		View view = inflater.inflate(R.layout.xct_lthj_tradetransfer_portrait, null);
		setContentView(view);
		frameActivity.instance.currentActivity = this;
		
		//confirm
		confirmButton = (Button) this.findViewById(R.id.xct_lthj_confirmTransferButton);
		confirmButton.setOnClickListener(this);

		bankSpinner = (Spinner) this.findViewById(R.id.xct_lthj_transferBank);
	
		moneyTypeSpinner = (Spinner) this.findViewById(R.id.xct_lthj_moneyType);
	
		bankPwdET = (EditText) this.findViewById(R.id.xct_lthj_bankPwd);
		moneyPwdET = (EditText) this.findViewById(R.id.xct_lthj_moneyPwd);
		transferMoneyET = (EditText) this.findViewById(R.id.xct_lthj_transferMoney);
		// Created before the touch listeners are attached, because onTouch uses it.
		keyboard = new KeyboardWindow(instance);
		transferMoneyET.setOnTouchListener(this);
		bankPwdET.setOnTouchListener(this);
		moneyPwdET.setOnTouchListener(this);
		// Runs last, because it needs both spinners found above.
		initView();
	}
	
	/**
	 * While the keypad popup is showing, any key just hides it; otherwise Back asks the frame for
	 * a quit notice. Returning true consumes every key, so the default Back handling never runs.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent events){
		if(keyboard.popup.isShowing())
		{
			keyboard.hide();
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			frameActivity.instance.quitNotice();
		}
		
		return true;
		
	}
	
	/**
	 * 
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() 
	{
		super.onResume();	
		// Reattaches the three touch listeners on each resume.
		bankPwdET.setOnTouchListener(this);
		moneyPwdET.setOnTouchListener(this);
		transferMoneyET.setOnTouchListener(this);
	}
	
	/**
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 *      android.view.MotionEvent)
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_DOWN and returns false, so the view still gets its normal focus and
		// cursor handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) { // 根据动作来执行代码
			if(v == transferMoneyET){
				v.requestFocus();
				((EditText)v).setInputType(InputType.TYPE_NULL);
				keyboard.show((EditText) v);
			}else if(v == bankPwdET || v == moneyPwdET){
				v.requestFocus();
				// The amount keypad is hidden before a password dialog opens, so the two never
				// overlap.
				if (keyboard != null)
					keyboard.hide();
				((EditText) v).setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				if(v.getId() == R.id.xct_lthj_bankPwd){
					showVirtualKeyboard(frameActivity.instance, (EditText) v);
				}else if(v.getId() == R.id.xct_lthj_moneyPwd){
					showVirtualKeyboard(frameActivity.instance, (EditText) v);
				}
			}
		}
		return false;
	}	
	
	/**
	 * Builds, for example,
	 * trantype=1|bankpwd=..|fundpwd=..|tranamt=100|moneytype=0|bankcode=<row[0]>|bankid=<row[3]>|other=<row[4]>
	 * when the amount is 100 and moneyName is 人民币. The last field has no trailing pipe.
	 */
	public void requestTransferInOutData() {
		try {
			CmdBankInOut request = new CmdBankInOut();
			request.m_pcFlag = "1";
			String myStr = "";
			myStr =myStr+ "trantype=" + "1" + "|";
			myStr =myStr+ "bankpwd=" + bankPwdET.getText().toString()+ "|";
			myStr =myStr+ "fundpwd=" + moneyPwdET.getText().toString()+ "|";
			myStr =myStr+ "tranamt=" + transferMoneyET.getText().toString()	+ "|";
			String tt1="";
			if (moneyName != null) {
				if ("人民币".equals(moneyName)) {
					tt1 = "0";
				} else if ("美元".equals(moneyName)) {
					tt1 = "1";
				} else if ("港元".equals(moneyName)) {
					tt1 = "2";
				}
			}	
			myStr =myStr+ "moneytype=" + tt1 + "|";
			// bankIndex picks the row, so a stale or out-of-range index throws here and nothing is
			// sent.
			myStr =myStr+ "bankcode=" +(String)((Vector)bankList.elementAt(bankIndex)).elementAt(0) + "|";
			myStr =myStr+ "bankid=" +(String)((Vector)bankList.elementAt(bankIndex)).elementAt(3)+ "|";
			myStr =myStr+ "other=" + otherParam;
			request.otherParam = myStr;
			// The command is prepared, and the progress bar shown, before sending; either callback
			// later stops the wait bar.
			AppState.getInstance().prepareCommand(request);

			//显示Progress
			frameActivity.instance.showProgressBar();

			//发送
			AppState.getInstance().tradeClient.send(request, this);
		} catch (Exception e) {
			Logger.log("---TradeTransferAc--requestTransferInOutData-e="+e);
		}
	}	
	
	/**
	 * A null response stops the wait bar and returns without clearing the fields.
	 */
	public void responseExchCallBack(ExchCommand response) {
		try {
			frameActivity.instance.stopWaitBar();
			if (null == response) {
				return;
			}
			// Clears both passwords and the amount on every non-null response, whatever its type.
			clear();
			if (response instanceof CmdBankQuery) {// 银证转账
				CmdBankQuery request = (CmdBankQuery) response;
				titles = request.m_vecTitle;
				records = request.m_vecData;
				
				if (titles != null) {
					// 标题数据
					String title1 = ((String)titles.elementAt(0)).trim();
					// Keeps the text before the first ':'; a title without ':' makes substring
					// throw, and that is only logged.
					int k1 = title1.indexOf(":");
					String tt1 = title1.substring(0, k1);
					titleText1.setText(tt1);
					
					String title2 = ((String)titles.elementAt(1)).trim();
					int k2 = title2.indexOf(":");
					String tt2 = title2.substring(0, k2);
					titleText2.setText(tt2);
					
					String title3 = ((String) titles.elementAt(2)).trim();
					int k3 = title3.indexOf(":");
					String tt3 = title3.substring(0, k3);
					titleText3.setText(tt3);
					
					// 填充列表数据
					fillRecordList(records);
				}
			} else if (response instanceof CmdBankInOut) {// 银证转账结果
				CmdBankInOut request = (CmdBankInOut) response;
				// Pairs each title with the first element of the data row at the same index, so
				// titles [A,B] and data [[x],[y]] give "A:x\nB:y\n". The loop count follows the
				// titles, so fewer data rows throw.
				int nLen = request.m_vecTitle.size();
				Vector dataVector;
				String str = "";
				for(int m=0;m<nLen;m++){
					dataVector=(Vector)request.m_vecData.elementAt(m);
					String key=(String)request.m_vecTitle.elementAt(m);
					String value=(String)dataVector.elementAt(0);
					str += key + ":" + value + "\n";
				}
				frameActivity.instance.showAlertDialogNet(str);		
			}
		} catch (Exception e) {
			Logger.log("---TradeTransferActivity-responseExchCallBack-e="+e);
		}
	}	
	

	/**
	 * 根据银行对货币进行筛选，设置货币
	 */
	public void selectMoney(int i) {
		// Currency codes "0", "1" and "2" each offer one currency; any other code, including null,
		// offers all three.
		ArrayList<String> moneyList = new ArrayList<String>();
			Vector tt1=(Vector)bankList.elementAt(i);
			moneyType = (String) tt1.elementAt(2);	
			// Updated here, so the next request carries the selected bank's extra parameter.
			otherParam = (String) tt1.elementAt(4);
		if ("0".equals(moneyType)) {
			moneyList.add("人民币");
		} else if("1".equals(moneyType)){
			moneyList.add("美元");
		} else if("2".equals(moneyType)){
			moneyList.add("港元");
		}else{
			moneyList.add("人民币");
			moneyList.add("美元");
			moneyList.add("港元");
		}
		
		// A fresh adapter and listener replace the previous ones on each bank change.
		ArrayAdapter<String> moneyAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, moneyList);
		// 为适配器设置下拉列表下拉时的菜单样式。
		moneyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 为spinner绑定适配器
		moneyTypeSpinner.setAdapter(moneyAdapter);
		// 为spinner绑定监听器
		moneyTypeSpinner.setOnItemSelectedListener(new MoneyTypeSelectListener(
				this, moneyList));
	}
	
	
	

	/**
	 * 显示转账提示对话框
	 */
	public void showAlertDialogTransfer(String title, String promptText) {
		try {
			// Built on the frame's context; TransferConfirmListener handles the positive button
			// and DismissListener the negative one, and both receive this screen.
			alertBuilder = new AlertDialog.Builder(frameActivity.instance);
			alertBuilder.setTitle(title).setMessage(promptText).setPositiveButton(
					"确定",
					new TransferConfirmListener(this)).setNegativeButton(
					R.string.xct_lthj_str_no, new DismissListener(this));
					alertDialog = alertBuilder.create();
			alertDialog.show();
			// The key listener is set after show, on the dialog that was just created.
			alertDialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
		} catch (Exception e) {
			Logger.log("---NewBuySell--showAlert--e="+e);
		}
	}
}
