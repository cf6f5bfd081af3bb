/*
 * Trading login screen. The user picks a broker, an optional branch and an account type, enters
 * the account and passwords, and a login command is sent over AppState's trade connection. Broker
 * lists, broker details and branch lists are requested over the network and come back through
 * responseExchCallBack, which refills the spinners and copies the broker settings into the
 * AppState singleton. selectTrader, saveTraderInfo and saveLoginRecord move those settings between
 * AppState, TraderDb and ConfigStore, so all three stay in step. Dialogs are built here, but their
 * item and button listeners are separate classes that reach back in through the static accessors.
 * A successful login saves the record, finishes this activity and opens the screen chosen by
 * AppState.loginTarget.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lthj.stock.trade.AccTypeListener;
import com.lthj.stock.trade.AccTypeTouchListener;
import com.lthj.stock.trade.AcceptTermsListener;
import com.lthj.stock.trade.AgreeListener;
import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.CloseHistoryListener;
import com.lthj.stock.trade.ConfigStore;
import com.lthj.stock.trade.DepartTouchListener;
import com.lthj.stock.trade.DepartmentListener;
import com.lthj.stock.trade.EditTouchListener;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.FeedbackListener;
import com.lthj.stock.trade.HelpListener;
import com.lthj.stock.trade.HideAccCheckListener;
import com.lthj.stock.trade.MessageHandler;
import com.lthj.stock.trade.NoMorePromptListener;
import com.lthj.stock.trade.NoticeCloseListener;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.PwdChoiceClickListener;
import com.lthj.stock.trade.PwdChoiceListener;
import com.lthj.stock.trade.QuitOkListener;
import com.lthj.stock.trade.RecordAccCheckListener;
import com.lthj.stock.trade.RejectTermsListener;
import com.lthj.stock.trade.ServiceTermsListener;
import com.lthj.stock.trade.NetworkSettingsListener;
import com.lthj.stock.trade.SignListener;
import com.lthj.stock.trade.StackListener;
import com.lthj.stock.trade.StockMerTask;
import com.lthj.stock.trade.TraderDb;
import com.lthj.stock.trade.TraderRecord;
import com.lthj.stock.trade.TraderTouchListener;
import com.lthj.stock.trade.VirtualKeyboardDialog;
import com.lthj.stock.trade.ByteUtil;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;

import lthj.exchangestock.NineGridActv;

import norvevia.exch.protocol.CmdDownLoadDepart;
import norvevia.exch.protocol.CmdLogin;
import norvevia.exch.protocol.CmdLoginElectronic;
import norvevia.exch.protocol.CmdStockMer;
import norvevia.exch.protocol.CmdStockMerInfo;
import norvevia.tradeProxy;

// 交易登陆界面

public class TradeLoginActv extends Activity implements View.OnClickListener,
		ExchCallBack {

    public static int index_history=0;
	private Button historyButton, backQuotButton;
	private ImageView aboutButton;
	private TextView commPwdLabel,dynamicPwdLabel;
	private EditText accountEdit, pwdEdit, commPwdEdit,dynamicPwdEdit,pwdChoiceEdit;
	private Spinner traderSpinner;
	private Spinner accTypeSpinner;
	private Spinner departSpinner;
	private CheckBox hideAccCheck;
	private CheckBox recordAccCheck;
	private Button confirmButton;
	private Button pwdChoiceButton;
	private AlertDialog loginDialog;

	/**
	 * Raw broker entries, each "name:merId:flag". initViews splits them on ':' and reads the
	 * fields by position, so an entry with fewer than three fields throws and ends the setup.
	 */
	private String[] traderItems;
	/**
	 * Broker names whose flag is "1", followed by the "未找到券商请点击" entry, which is always added
	 * last. The trader spinner and selectTrader index into this list.
	 */
	private ArrayList traderNames;
	/**
	 * Brokers whose flag is "0", stored as "name:merId" strings.
	 */
	private ArrayList otherTraders;

	private TraderDb traderDb;
	private ConfigStore configStore;
	ProgressDialog progressDialog;
	private VirtualKeyboardDialog keyboard;

	private ArrayList historyAccounts;
	/**
	 * Static so that static getters can reach it without an instance. onDestroy clears it only
	 * when the activity being destroyed is still the current instance.
	 */
	private static AlertDialog historyDialog;
	/**
	 * Masked labels built by the history button, one per saved account, in the same order as
	 * historyAccounts.
	 */
	private static ArrayList historyList;

	public  AlertDialog tipDialog;
	AlertDialog deptDialog;
	AlertDialog stackDialog;
	AlertDialog pwdChoiceDialog;
	private String[] accountNames;
	AlertDialog accTypeDialog;
	Dialog announceDialog;
	private AlertDialog.Builder accTypeBuilder;
	private AlertDialog.Builder alertBuilder;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog mainDialog;
	private AlertDialog.Builder deptBuilder;
	private AlertDialog.Builder stackBuilder;
	private AlertDialog.Builder pwdChoiceBuilder;


	/**
	 * True when the last branch dialog listed branches, false when it listed areas.
	 * showDepartmentList and showDepartmentRange set it, and isDepartmentMode exposes it.
	 */
	private boolean departmentMode;

	/**
	 * Rows from the last broker-list or branch download. Branch rows are '|'-separated, with the
	 * branch name in field 1 and the area in field 2.
	 */
	private Vector departData;
	private AlertDialog noticeDialog;
	/**
	 * Set in onCreate, used as the context for showToast and the virtual keyboard, and cleared in
	 * onDestroy.
	 */
	public static TradeLoginActv instance = null;

	/**
	 * Market code byte sent in the login command. onClick sets it to the first byte of field 2 of
	 * the chosen account type entry.
	 */
	public byte m_cAcntFlag;
	public int m_isAccType;
	public boolean requestingFlag = false;

	private String merId;
	private String accountNo;
	private String tradePwd,commPwd,dynamicPwd;
	/**
	 * Position of the remembered broker in traderNames. It is set to -1 once initViews has applied
	 * it.
	 */
	private int traderIndex = 0;
	private int departCount = 0;
	public String selectTraderName;
	private int brokerIndex;
	private int choiceIndex = 0;

	/**
	 * Full account type entries, kept in the same order as the account type spinner, so the
	 * spinner position picks the entry at login.
	 */
	private Vector accTypeEntries = new Vector();
	public boolean savaAcc = false;
	private Bundle intentExtras;
	private String stockCode;
	private int loginType=1;
	private String[] accTypeNames = null;

	// 服务器列表和营业部列表查询标志
	public boolean downLoadStock = false;
	// 是否已登陆成功
	public boolean login = false;
    /**
     * Labels for choicePwd 5: index 0 is shown for pwdType 2 and index 1 for pwdType 3.
     */
    private String[] pwdTypeNames = new String[2];
    public   Timer aTimer;

	// 登录账户下拉菜单选择
	public DialogInterface.OnClickListener listener_accType = new AccTypeListener(this);
		

	/**
	 * Receives delayed messages: 100 and 200 after the two missing-selection tips in onClick, and
	 * 1 from statusBarMessage.
	 */
	Handler messageHandler = new MessageHandler(this);

	public DialogInterface.OnClickListener myListener = new DepartmentListener(this);	

	public DialogInterface.OnClickListener onNeutralButton= new DismissListener(this);

	public DialogInterface.OnClickListener myListener_stack = new StackListener(this);

	private android.content.DialogInterface.OnClickListener pwdChoiceListener = new PwdChoiceListener(this);

	/**
	 * Static accessors and setters like this one let code outside the class read and replace
	 * private state. Each setter returns the value it stores.
	 */
	public static AlertDialog getLoginDialog(TradeLoginActv tradeLoginActv){
		return tradeLoginActv.loginDialog;
	}

	public static String[] getTraderItems(TradeLoginActv tradeLoginActv){
		return tradeLoginActv.traderItems;
	}

	public static VirtualKeyboardDialog getKeyboard(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.keyboard;
	}

	public static ArrayList getAccountList(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.loadAccountHistory();
	}

	public static ArrayList getHistoryAccounts(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.historyAccounts;
	}

	public static EditText getCommPwdEdit(TradeLoginActv tradeLoginActv){
		return tradeLoginActv.commPwdEdit;
	}

	public static Button getPwdChoiceButton(TradeLoginActv tradeLoginActv){
		return tradeLoginActv.pwdChoiceButton;
	}

	public static int setLoginType(TradeLoginActv tradeLoginActv,int type) {
		tradeLoginActv.loginType=type;
		return type;
	}

	public static AlertDialog.Builder setDialogBuilder(
			TradeLoginActv tradeLoginActv, AlertDialog.Builder buider) {
		tradeLoginActv.dialogBuilder=buider;
		return buider;
	}

	public static AlertDialog setNoticeDialog(TradeLoginActv tradeLoginActv,
			AlertDialog tipDialog) {
		tradeLoginActv.noticeDialog=tipDialog;
		return tipDialog;
	}

	/**
	 * Builds the sign prompt body: the message in 16dp text above a "下次不再显示" checkbox, whose
	 * changes go to NoMorePromptListener. Both sit in a vertical layout padded 10, 5, 10, 10.
	 */
	private View buildSignPromptView(String content) {
		TextView textView = new TextView(this);

		textView.setText(content);
		textView.setGravity(Gravity.LEFT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		CheckBox checkBox = new CheckBox(this);
		checkBox.setText("下次不再显示");
		checkBox.setTextColor(Color.GRAY);
		checkBox.setOnCheckedChangeListener(new NoMorePromptListener(this));

		LinearLayout layout = new LinearLayout(getApplicationContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 5, 10, 10);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	
		layout.addView(textView);
		layout.addView(checkBox);
		layout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		return layout;
	}	
	

	public static VirtualKeyboardDialog setKeyboard(TradeLoginActv tradeLoginActv,
			VirtualKeyboardDialog keyboard) {
		tradeLoginActv.keyboard=keyboard;
		return keyboard;
	}

	public static String setMerId(TradeLoginActv tradeLoginActv, String merId) {
		tradeLoginActv.merId=merId;
		return merId;
	}

	public static ArrayList getHistoryList() {
		return historyList;
	}

	public static ArrayList getTraderList(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.traderNames;
	}

	public static ArrayList setHistoryAccounts(TradeLoginActv tradeLoginActv,
			java.util.ArrayList arrayList) {
		tradeLoginActv.historyAccounts=arrayList;
		return arrayList;
	}
	
	/**
	 * Wires every login widget and fills it from AppState. An exception anywhere in the setup is
	 * logged and the remaining setup is skipped. The disclaimer or announcement step at the end
	 * still runs.
	 */
	private void initViews(int loginMode) {

		try {

			// 登陆界面有三个按钮：1历史用户、2返回行情、3关于
			historyButton = (Button) findViewById(R.id.xct_lthj_historyUsers);
			historyButton.setOnClickListener(this);

			backQuotButton = (Button) findViewById(R.id.xct_lthj_backQuotButton);
			backQuotButton.setOnClickListener(this);

			aboutButton = (ImageView) findViewById(R.id.xct_lthj_loginAbout);
			aboutButton.setOnClickListener(this);

			// Created before any lookup. selectTrader, checkBrokerVersion and saveLoginRecord all
			// depend on traderDb.
			traderDb = new TraderDb(this);
			configStore = new ConfigStore(this);
			
			this.m_cAcntFlag = 0;
			
			// departFlag starts from AppState.isDepart. It is forced to 0 when no broker is
			// remembered, which disables the branch spinner below.
			int departFlag = AppState.getInstance().isDepart;
				
			//券商名称Spinner
			traderSpinner = (Spinner) findViewById(R.id.xct_lthj_traderNameS);
			ArrayList arrayList = new ArrayList();
			
			traderItems = AppState.getInstance().getTraderItems();

			// 先判断内存是否有数据
			if (AppState.getInstance().merName != null && !"".equals(AppState.getInstance().merName)) {
				
				// A remembered broker name exists. Rebuild the hot and other broker lists and find
				// the remembered broker's position.
				int length = traderItems != null ? traderItems.length : 0;

				if (traderItems != null && length > 0) {
					traderNames = new ArrayList(); 
					otherTraders = new ArrayList();
					for (int i = 0; i < length; i++) {

						// Example: "X:123:1" gives name X, merId 123 and flag 1, so X joins
						// traderNames. With flag 0 it would join otherTraders as "X:123". Any
						// other flag drops the entry.
						String[] str = traderItems[i].split(":");
						String name = str[0];
						String flag = str[2];
						String merId = str[1];

						// this.merId takes the id of the entry whose name matches the remembered
						// broker.
						if (name.equals(AppState.getInstance().merName)) {
							this.merId = merId;
						}
						
						//1时加入热点数组；0时加入其它数组
						if (flag.equals("1")) {
							traderNames.add(name);

						} else if (flag.equals("0")) {
							otherTraders.add(name+":"+merId);
						}

					}
					
					// The sentinel entry sits after all flag-1 names, so it is the spinner's last
					// item.
					traderNames.add("未找到券商请点击");
					arrayList = traderNames;

					// If the name appears more than once, the last match wins.
					for (int i = 0; i < arrayList.size(); i++) {
						if (arrayList.get(i).equals(AppState.getInstance().merName)) {
							traderIndex = i;
						}
					}
				}
				
				ArrayAdapter adapter;
				adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, arrayList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				traderSpinner.setAdapter(adapter);
				
				if (AppState.getInstance().merName != null && !"".equals(AppState.getInstance().merName)) {
					traderSpinner.setSelection(traderIndex);
					// Reset so the remembered position is applied only once.
					traderIndex = -1;
				}

			} else {
				//内存中无数据
				arrayList.add("请选择券商");

				//判断数据库中的券商版本号与服务端的是否一致
				String brokerVer = traderDb.queryValue("brodersVer","1");
				
				// No broker is remembered, so the spinner shows only "请选择券商". The hot and other
				// lists are still built, but only when the stored broker version matches
				// AppState.brokersVersion.
				if (brokerVer.equals(AppState.getInstance().brokersVersion)) {
					int length = traderItems.length;
					if (traderItems != null && length > 0) {
						traderNames = new ArrayList(); 
						otherTraders = new ArrayList();
						for (int i = 0; i < length; i++) {
	
							String[] str = traderItems[i].split(":");
							String name = str[0];
							String flag = str[2];
							String merId = str[1];
	
							//1时加入热点数组；0时加入其它数组
							if (flag.equals("1")) {
								traderNames.add(name);
								
							} else if (flag.equals("0")) {
								otherTraders.add(name+":"+merId);
							}
						}
						traderNames.add("未找到券商请点击");
					}
				}
				
				ArrayAdapter adapter;
				adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, arrayList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				traderSpinner.setAdapter(adapter);
				// With no broker chosen, branch selection stays off regardless of
				// AppState.isDepart.
				departFlag=0;
			}
			
			// Read right after the adapter is set, so this is either the placeholder or the
			// remembered broker.
			selectTraderName = traderSpinner.getSelectedItem().toString();
			traderSpinner.setOnTouchListener(new TraderTouchListener(this));

			//营业部部名称Spinner
			departSpinner=(Spinner) findViewById(R.id.xct_lthj_departNameS);
			ArrayList arrayList_4=new ArrayList();

			// isDepart 1 shows either the remembered branch name or a "点击选择营业部" prompt, which
			// onClick rejects at login. Any other value shows a disabled "无需选择营业部" entry.
			if (departFlag == 1) {
				if (AppState.getInstance().departName != null && !"".equals(AppState.getInstance().departName)) {
					arrayList_4.add(AppState.getInstance().departName);
					
				} else {
					arrayList_4.add("点击选择营业部");
					departSpinner.setEnabled(true);
				}
			} else {
				arrayList_4.add("无需选择营业部");
				departSpinner.setEnabled(false);
			}

			ArrayAdapter adapter_3 = new ArrayAdapter(this,android.R.layout.simple_spinner_item, arrayList_4);
			adapter_3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			departSpinner.setAdapter(adapter_3);
			departSpinner.setOnTouchListener(new DepartTouchListener(this));
			
			//资金账户名称Spinner
			accTypeSpinner = (Spinner) findViewById(R.id.xct_lthj_accTyte);
			m_isAccType = AppState.getInstance().isAccType;

			// 有账户类型列表时加载账户类型
			if (AppState.getInstance().accTypeList != null && !"".equals(AppState.getInstance().accTypeList)) {
				// Only a non-empty list is parsed. Otherwise the account type spinner gets no
				// adapter here.
				updateAccountSpinner();
			}

			//账号编辑框
			accountEdit = (EditText) findViewById(R.id.xct_lthj_accEditText);
			accountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30)});
			accountEdit.setText(AppState.getInstance().accountNo);

			// When no account is remembered, a "沪A" or "沪B" type in field 1 of accTypeEntry
			// prefills the account with the letter A or B.
			if ("".equals(accountEdit.getText().toString())
					|| accountEdit.getText().toString() == null) {
				if (AppState.getInstance().accTypeEntry != null && !"".equals(AppState.getInstance().accTypeEntry)) {
					//资金账户类型选择：沪A/沪B/资金账号
					if (AppState.getInstance().accTypeEntry.split(":")[1].equals("沪A")) {
						accountEdit.setText("A");
					}

					if (AppState.getInstance().accTypeEntry.split(":")[1].equals("沪B")) {
						accountEdit.setText("B");
					}
				}

			}

			//用户密码编辑框
			pwdEdit = (EditText) findViewById(R.id.xct_lthj_userPwdET);
			pwdEdit.setOnClickListener(this);
			pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30)});

			// Focus moves to the password only when a real account is present, not just the A or B
			// prefix.
			if (!"".equals(accountEdit.getText().toString())&& !accountEdit.getText().toString().equals("A")&& !accountEdit.getText().toString().equals("B")) {
				pwdEdit.setFocusableInTouchMode(true);
				pwdEdit.requestFocus();
			}

			//通信密码Label
			commPwdLabel = (TextView) findViewById(R.id.xct_lthj_commPwd);
			//通信密码编辑框
			commPwdEdit = (EditText) findViewById(R.id.xct_lthj_commPwdET);
			commPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});

			//动态密码Label
			dynamicPwdLabel = (TextView) findViewById(R.id.xct_lthj_dynamicPWd);
			//动态密码编辑框
			dynamicPwdEdit = (EditText) findViewById(R.id.xct_lthj_dynamicPW);
			dynamicPwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});

			pwdChoiceButton=(Button)findViewById(R.id.xct_lthj_PWDChoice);
			pwdChoiceEdit=(EditText)findViewById(R.id.xct_lthj_PWChoice);
			pwdChoiceEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});

			// 密码输入方式是否显示
			if (AppState.getInstance().choicePwd == 1) {
				commPwdLabel.setVisibility(View.GONE);
				commPwdEdit.setVisibility(View.GONE);
				dynamicPwdLabel.setVisibility(View.GONE);
				dynamicPwdEdit.setVisibility(View.GONE);
				pwdChoiceButton.setVisibility(View.GONE);
				pwdChoiceEdit.setVisibility(View.GONE);
			}

			if (AppState.getInstance().choicePwd == 2) {
				commPwdLabel.setVisibility(View.VISIBLE);
				commPwdEdit.setVisibility(View.VISIBLE);
				dynamicPwdLabel.setVisibility(View.GONE);
				dynamicPwdEdit.setVisibility(View.GONE);
				pwdChoiceButton.setVisibility(View.GONE);
				pwdChoiceEdit.setVisibility(View.GONE);
			}
			
			if (AppState.getInstance().choicePwd == 3) {
				commPwdLabel.setVisibility(View.GONE);
				commPwdEdit.setVisibility(View.GONE);
				dynamicPwdLabel.setVisibility(View.VISIBLE);
				dynamicPwdEdit.setVisibility(View.VISIBLE);
				pwdChoiceButton.setVisibility(View.GONE);
				pwdChoiceEdit.setVisibility(View.GONE);
			}
			
			if (AppState.getInstance().choicePwd == 4) {
				commPwdLabel.setVisibility(View.VISIBLE);
				commPwdEdit.setVisibility(View.VISIBLE);
				dynamicPwdLabel.setVisibility(View.VISIBLE);
				dynamicPwdEdit.setVisibility(View.VISIBLE);
				pwdChoiceButton.setVisibility(View.GONE);
				pwdChoiceEdit.setVisibility(View.GONE);
			}
			
			if (AppState.getInstance().choicePwd == 5) {
				commPwdLabel.setVisibility(View.GONE);
				commPwdEdit.setVisibility(View.GONE);
				dynamicPwdLabel.setVisibility(View.GONE);
				dynamicPwdEdit.setVisibility(View.GONE);
				pwdChoiceButton.setVisibility(View.VISIBLE);
				pwdChoiceEdit.setVisibility(View.VISIBLE);
				pwdTypeNames[0]="通信口令";
				pwdTypeNames[1]="动态口令";
				// Any other pwdType leaves the button text unchanged. The click listener is
				// attached either way.
				if(AppState.getInstance().pwdType==2){
					pwdChoiceButton.setText(pwdTypeNames[0]);
				}else if(AppState.getInstance().pwdType==3){
					pwdChoiceButton.setText(pwdTypeNames[1]);
				}
				pwdChoiceButton.setOnClickListener(new PwdChoiceClickListener(this));
				}

			recordAccCheck = (CheckBox) findViewById(R.id.xct_lthj_recordAcc);

			// isShowAccPass shows the password as plain text and ticks recordAccCheck. In both
			// branches the cursor moves to the end of the text.
			if (AppState.getInstance().isShowAccPass) {
				pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				recordAccCheck.setChecked(true);					
				pwdEdit.setSelection(pwdEdit.getText().length());

			} else {
				pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				pwdEdit.setSelection(pwdEdit.getText().length());
			}

			// 设置密码和账户为隐藏显示
			recordAccCheck.setOnCheckedChangeListener(new RecordAccCheckListener(this));
			confirmButton = (Button) findViewById(R.id.xct_lthj_confirmexch);
			confirmButton.setOnClickListener(this);
			hideAccCheck = (CheckBox) findViewById(R.id.xct_lthj_hideAcc);

			// 账号隐藏/显示
			if (AppState.getInstance().isHideAcc) {
				// isHideAcc masks the account as a password field and ticks hideAccCheck.
				// Otherwise the account shows as visible text and the box is unticked.
				accountEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				hideAccCheck.setChecked(true);
				
				accountEdit.setSelection(accountEdit.getText().length());
			} else {
				accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				hideAccCheck.setChecked(false);
				accountEdit.setSelection(accountEdit.getText().length());
			}
			hideAccCheck.setOnCheckedChangeListener(new HideAccCheckListener(this));

			// Every text field gets the same touch listener class, constructed with the field
			// itself.
			bindEditTouch(accountEdit);
			bindEditTouch(pwdEdit);
			bindEditTouch(commPwdEdit);
			bindEditTouch(dynamicPwdEdit);
			bindEditTouch(pwdChoiceEdit);

			// Account type selection stays disabled until a real broker is selected.
			updateAccTypeEnabled();
		} catch (Exception e) {
			Logger.log("----TradeLoginActv-exception="+e);			
			e.printStackTrace();
		}
		 
		// Runs even after a setup exception. The disclaimer comes first until
		// AppState.disclaimerAgreed is set; only after that does the announcement or broker
		// version check run.
		if (!AppState.getInstance().disclaimerAgreed) {
			showFirstExceptionsDialog("免责条款",ExchMessages.disclaimer);
		}else{
			showAnnouncement();
		}		
	}

	/**
	 * Wraps the count and rows in a one-entry map keyed by the count and hands it to StockMerTask.
	 * The status bar message is posted at once, without waiting for the task.
	 */
	private void updateBrokerList(int size, Vector data) {
		Map map = new HashMap();
		map.put(size, data);
		new StockMerTask(this).execute(map);
		statusBarMessage("券商列表更新成功");
	}

	private void bindEditTouch(EditText editText) {
		editText.setOnTouchListener(new EditTouchListener(this,editText));
	}

	/**
	 * Lists length rows of departData starting at index; for example, index 20 and length 10 take
	 * rows 20 to 29. The branch name is field 1 of each '|'-split row. Blank names are skipped,
	 * and "未找到营业部请点击" is appended as the last item. A range past the end of departData throws.
	 */
	private void showDepartmentRange(String title, int length, int index,
			boolean b) {
		
		Vector vector = new Vector();
		
		for (int i = index; i < index + length; i++) {			

			Vector fields = NumberPadder.split((String) departData.elementAt(i), '|');
			String depart = (String) fields.elementAt(1);
			if (depart.trim() != null && !"".equals(depart.trim())) {
				vector.add(depart);
			}
		}
		
		// One extra slot holds the trailing entry after the copied names.
		String[] strArr = new String[vector.size() + 1];
		
		vector.copyInto(strArr);
		strArr[strArr.length - 1] = "未找到营业部请点击";
		departmentMode = b;		
		showAlertDialogDepartment(title, strArr);
	}

	// 历史帐户对话框
	private void showHistoryDialog(ArrayList arrayList) {
		// Shows the masked account list with a close button, or a notice when the list is empty.
		// The dialog is kept in the static historyDialog so other code can reach it through
		// getHistoryDialog.
		AlertDialog.Builder builder_history = new AlertDialog.Builder(this);
		
		if (arrayList.size() > 0 && arrayList != null) {			
			builder_history.setTitle("帐户列表");
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(
					R.layout.xct_lthj_history_dialogt, null);
			ListView listView = (ListView) view
					.findViewById(R.id.xct_lthj_list_view);
			listView.setFocusable(false);
			// The adapter gets this activity twice: as owner for the row listeners and as the
			// Context for inflating rows.
			listView.setAdapter(new TradeLoginActv$myAdapter_history(this, this, arrayList));
			builder_history.setView(view);
			builder_history.setNegativeButton("关闭", new CloseHistoryListener(this));
			

		} else {
			builder_history.setTitle("温馨提示").setMessage("帐户列表为空").setPositiveButton(
					"确定", null);
		}

		historyDialog = builder_history.create();
		historyDialog.show();
		// The key listener is attached after show, and it swallows the search key while the dialog
		// is open.
		historyDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
	}

	/**
	 * Shows either the branch list or, when AppState.isArea is 1, the area list. An empty vector
	 * shows nothing but still sets departmentMode.
	 */
	private void showDepartmentList(Vector vector) {
		
		if (vector != null) {
			int departcount = vector.size();
			// departCount records the row count even when no dialog follows.
			this.departCount = departcount;

			// 营业部/地区选择
			if (AppState.getInstance().isArea == 1) {
				if (vector != null && departcount > 0) {
					Vector arrayList = new Vector();
					for (int i = 0; i < departcount; i++) {

						String str = (String) vector.elementAt(i);
						Vector list = NumberPadder.split(str, '|');
						String depart = (String) list.elementAt(2);
						
						if (depart.trim() != null && !"".equals(depart.trim())) {
							arrayList.add(depart);
						}
					}

					String[] strArr = new String[arrayList.size()];
					arrayList.copyInto(strArr);
					showAlertDialogDepartment("选择地区", strArr);
				}
				departmentMode = false;
				
			} else {
				if (vector != null && departcount > 0) {
					String[] strArr = new String[departcount + 1];
					
					for (int i = 0; i < departcount; i++) {
						
						String str = (String) vector.elementAt(i);			//证券营业部
						Vector vt = NumberPadder.split(str, '|');
						String string = ((String) vt.elementAt(1)).trim();
						
						// The blank check is on the whole row, not the trimmed name. A blank row
						// leaves its slot null, while a row with an empty name field yields an
						// empty item.
						if (str.trim() != null && !"".equals(str.trim())) {
							strArr[i] = string;		
						}
					}
					
					strArr[departcount] = "未找到营业部请点击";
					showAlertDialogDepartment("选择营业部", strArr);
				}
				departmentMode = true;
			}
		}
	}

	/**
	 * Passes maxDeparts as the length and minDeparts as the start index, in that order.
	 */
	public static void showDepartmentRange(TradeLoginActv tradeLoginActv,
			String select_department, int maxDeparts, int minDeparts,
			boolean b) {
		tradeLoginActv.showDepartmentRange(select_department, maxDeparts, minDeparts, b);
	}

	public static String[] setTraderItems(TradeLoginActv tradeLoginActv,
			String[] strings) {
		tradeLoginActv.traderItems=strings;
		return strings;
	}

	public static int setBrokerIndex(TradeLoginActv tradeLoginActv, int which) {
		tradeLoginActv.brokerIndex=which;
		return which;
	}

	public static AlertDialog getHistoryDialog() {
		return historyDialog;
	}

	public static AlertDialog setLoginDialog(TradeLoginActv tradeLoginActv,
			AlertDialog builder_o) {
		tradeLoginActv.loginDialog=builder_o;
		return builder_o;
	}

	public static ArrayList setTraderList(TradeLoginActv tradeLoginActv,
			ArrayList traders_a) {
		tradeLoginActv.traderNames=traders_a;
		return traders_a;
	}

	private void removeAccount(String account) {
		traderDb.removeAccount(account);
	}

	public static void removeAccount(TradeLoginActv tradeLoginActv,
			String account) {
		tradeLoginActv.removeAccount(account);
	}

	public static String[] getPwdTypeNames(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.pwdTypeNames;
	}

	public static int setChoiceIndex(TradeLoginActv tradeLoginActv, int which) {
		tradeLoginActv.choiceIndex=which;
		return which;
	}

	public static EditText getPwdEdit(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.pwdEdit;
	}

	public static ArrayList setOtherTraders(TradeLoginActv tradeLoginActv,
			ArrayList brokers) {
		tradeLoginActv.otherTraders=brokers;
		return brokers;
	}

	/**
	 * The account type spinner is enabled only while hasTraderSelected is true.
	 */
	private void updateAccTypeEnabled() {
		
		if (hasTraderSelected()) {
			accTypeSpinner.setEnabled(true);
			
		} else {
			accTypeSpinner.setEnabled(false);
		}
	}

	/**
	 * Restores everything stored for one broker. It finds the broker's TraderRecord by name,
	 * selects it in the trader spinner, rebuilds the branch and account type spinners, and copies
	 * the record's flags into AppState. It then clears the password fields, drops both connections
	 * and saves the result through saveTraderInfo.
	 */
	private void selectTrader(String selectTraderName) {
		TraderRecord record = traderDb.findTrader(selectTraderName);
		int traderIndexA = 0;
		
		// Falls back to position 0 when the record's name is not in traderNames.
		for (int i = 0; i < traderNames.size(); i++) {
			if (record.getTraderName().equals(traderNames.get(i))) {
				traderIndexA = i;
				break;
			}
		}

		Logger.log("---traderIndex=" + traderIndexA);

		ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item, traderNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		traderSpinner.setAdapter(adapter);
		// The spinner is rebuilt from traderNames before selecting, because initViews may have
		// left it holding only the placeholder.
		traderSpinner.setSelection(traderIndexA, true);
		this.selectTraderName = record.getTraderName();
		AppState.getInstance().merName = record.getTraderName();

		String recordMerId = record.getMerId();
		AppState.getInstance().merId = recordMerId;
		this.merId = recordMerId;

		ArrayList list = new ArrayList();
		list.add(record.getDepartName());
		ArrayAdapter adapter0 = new ArrayAdapter(this,android.R.layout.simple_spinner_item, list);
		adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		departSpinner.setAdapter(adapter0);

		// This sentinel marks a broker without branches. The spinner is disabled and
		// AppState.departName keeps its previous value.
		if (record.getDepartName().equals("无需选择营业部")) {
			departSpinner.setEnabled(false);
			
		} else {
			departSpinner.setEnabled(true);
			AppState.getInstance().departName = record.getDepartName();
		}

		AppState.getInstance().departNo = record.getDepartNo();

		departSpinner.setSelection(0);

		updateAccTypeEnabled();

		String accTypes = record.getAccTypeList();
		AppState.getInstance().accTypeList = accTypes;

		AppState.getInstance().accTypeEntry = record.getAccTypeEntry();
		// accTypeList and accTypeEntry must be in AppState before updateAccountSpinner runs,
		// because it reads both.
		updateAccountSpinner();

		if (record.getHideAccFlag() == 1) {
			this.hideAccCheck.setChecked(true);
			this.accountEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			AppState.getInstance().isHideAcc = true;
		} else {
			this.hideAccCheck.setChecked(false);
			this.accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			AppState.getInstance().isHideAcc = false;
		}

		// The input type is set before the text, so the account appears masked or plain as the
		// record says.
		this.accountEdit.setText(record.getAccount());		

		if (record.getShowPassFlag() == 1) {
			this.recordAccCheck.setChecked(true);
			this.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			AppState.getInstance().isShowAccPass = true;
			
		} else {
			this.recordAccCheck.setChecked(false);
			this.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			AppState.getInstance().isShowAccPass = false;
		}

		// This method does not restore the password; the field is emptied on every broker switch
		// through here.
		pwdEdit.getText().clear();

		// commPwdFlag 1 shows the communication password and sets defaultLoginType to 2. The
		// choicePwd block further down runs afterwards and overrides this visibility for values 1
		// to 5.
		if (record.getCommPwdFlag() == 1) {
			AppState.getInstance().defaultLoginType = 2;
			this.commPwdLabel.setVisibility(View.VISIBLE);
			this.commPwdEdit.setVisibility(View.VISIBLE);
			
		} else {
			AppState.getInstance().defaultLoginType = 1;
			this.commPwdLabel.setVisibility(View.GONE);
			this.commPwdEdit.setVisibility(View.GONE);
		}
		
		commPwdEdit.getText().clear();
		AppState.getInstance().merInfoFlag = record.getMerInfoFlag();
		AppState.getInstance().isDepart = record.getIsDepart();
		AppState.getInstance().isTransfer = record.getIsTransfer();
		AppState.getInstance().isLoginInfo = record.getIsLoginInfo();
		AppState.getInstance().isArea = record.getIsArea();
		AppState.getInstance().isAccType = record.getIsAccType();
		AppState.getInstance().defaultAccType = record.getDefaultAccType();
		AppState.getInstance().isLoginType = record.getIsLoginType();
		AppState.getInstance().merKey = record.getMerKey();
		AppState.getInstance().isImsi = record.getIsImsi();
		AppState.getInstance().telephoneList = record.getTelephoneList();
		AppState.getInstance().addInfoData = record.getAddInfoData();
	
		// Read back from the field, so AppState.accountNo matches what was just shown.
		AppState.getInstance().accountNo = this.accountEdit.getText().toString();		
		AppState.getInstance().needElectronicSign = record.getNeedElectronicSign();
		AppState.getInstance().choicePwd = record.getChoicePwd();
		AppState.getInstance().pwdType = record.getPwdType();

		//密码输入方式是否显示:通信密码和通信密码的灰度
		if (AppState.getInstance().choicePwd == 1) {
			commPwdLabel.setVisibility(View.GONE);
			commPwdEdit.setVisibility(View.GONE);
			dynamicPwdLabel.setVisibility(View.GONE);
			dynamicPwdEdit.setVisibility(View.GONE);
			pwdChoiceButton.setVisibility(View.GONE);
			pwdChoiceEdit.setVisibility(View.GONE);
		}

		if (AppState.getInstance().choicePwd == 2) {
			commPwdLabel.setVisibility(View.VISIBLE);
			commPwdEdit.setVisibility(View.VISIBLE);
			dynamicPwdLabel.setVisibility(View.GONE);
			dynamicPwdEdit.setVisibility(View.GONE);
			pwdChoiceButton.setVisibility(View.GONE);
			pwdChoiceEdit.setVisibility(View.GONE);
		}
		
		if (AppState.getInstance().choicePwd == 3) {
			commPwdLabel.setVisibility(View.GONE);
			commPwdEdit.setVisibility(View.GONE);
			dynamicPwdLabel.setVisibility(View.VISIBLE);
			dynamicPwdEdit.setVisibility(View.VISIBLE);
			pwdChoiceButton.setVisibility(View.GONE);
			pwdChoiceEdit.setVisibility(View.GONE);
		}

		if (AppState.getInstance().choicePwd == 4) {
			commPwdLabel.setVisibility(View.VISIBLE);
			commPwdEdit.setVisibility(View.VISIBLE);
			dynamicPwdLabel.setVisibility(View.VISIBLE);
			dynamicPwdEdit.setVisibility(View.VISIBLE);
			pwdChoiceButton.setVisibility(View.GONE);
			pwdChoiceEdit.setVisibility(View.GONE);
		}

		if (AppState.getInstance().choicePwd == 5) {
			commPwdLabel.setVisibility(View.GONE);
			commPwdEdit.setVisibility(View.GONE);
			dynamicPwdLabel.setVisibility(View.GONE);
			dynamicPwdEdit.setVisibility(View.GONE);
			pwdChoiceButton.setVisibility(View.VISIBLE);
			pwdChoiceEdit.setVisibility(View.VISIBLE);
			pwdTypeNames[0]="通信口令";
			pwdTypeNames[1]="动态口令";
			// As in initViews, pwdType 2 selects the first label and 3 the second.
			if(AppState.getInstance().pwdType==2){
				pwdChoiceButton.setText(pwdTypeNames[0]);
			}else if(AppState.getInstance().pwdType==3){
				pwdChoiceButton.setText(pwdTypeNames[1]);
			}
			pwdChoiceButton.setOnClickListener(new PwdChoiceClickListener(this));
			}

		// Both connections are dropped after a broker switch, before the new settings are saved.
		AppState.getInstance().tradeClient.disconnect();
		AppState.getInstance().brokerClient.disconnect();
		// 当前账号
		accountNo = accountEdit.getText().toString();
		saveTraderInfo(); // 每次选择完券商以后就写入文件
	}

	public static void selectTrader(TradeLoginActv tradeLoginActv,
			String info_broker) {
		tradeLoginActv.selectTrader(info_broker);
	}

	public static EditText getAccountEdit(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.accountEdit;
	}

	/**
	 * False while the spinner shows the "请选择券商" placeholder or an empty string. The "未找到券商请点击"
	 * sentinel counts as selected.
	 */
	private boolean hasTraderSelected() {
		return !"请选择券商".equals(traderSpinner.getSelectedItem()
				.toString())
				&& !"".equals(traderSpinner.getSelectedItem()
						.toString())
				&& traderSpinner.getSelectedItem().toString() != null;
	}

	/**
	 * Parses AppState.accTypeList, a ','-separated list of ':'-separated entries, and keeps only
	 * entries whose last character is "1". Kept names (field 0) fill accTypeNames and the spinner,
	 * and the full trimmed entries go to accTypeEntries at the same positions. The spinner then
	 * selects the last name equal to field 0 of AppState.accTypeEntry.
	 */
	private void updateAccountSpinner() {
		
		int i;
		int j;
		int k;
		// Cleared first so entries from a previous broker never shift the positions.
		accTypeEntries.removeAllElements();

		Vector arrayList = NumberPadder.split(AppState.getInstance().accTypeList, ',');
		int count = 0;
		
		// The first pass only counts, to size accTypeNames.
		for (i = 0; i < arrayList.size(); i++) {
			String str = (String) arrayList.elementAt(i);
			if ("1".equals(str.substring(str.length() - 1))) {
				count++;
			}
		}

		accTypeNames = new String[count];
		count = 0;
		
		for (i = 0; i < arrayList.size(); i++) {
			String str = ((String) arrayList.elementAt(i)).trim();
			String s = (String) NumberPadder.split(str, ':').elementAt(0);
			// Example from the inline note: "沪A:资金:Z:0:0" ends in 0 and is skipped. The same entry
			// ending in 1 would be kept under the name 沪A.
			String substring = str.substring(str.length() - 1);	// 沪A:资金:Z:0:0
			
			if ("1".equals(substring)) {
				accTypeNames[count] = s;
				accTypeEntries.addElement(str);
				count++;
			}
		}
		
		ArrayList arrayList2 = new ArrayList();
		
		if (accTypeNames != null && accTypeNames.length > 0) {
			k = 0;
			
			for (j = 0; j < accTypeNames.length; j++) {
				
				if (AppState.getInstance().accTypeEntry != null	&& !AppState.getInstance().accTypeEntry.equals("")) {
					if (accTypeNames[j].equals(AppState.getInstance().accTypeEntry.split(":")[0])) {
						k = j;
					}					
				}
				arrayList2.add(accTypeNames[j]);
			}
			
		} else {
			// When no entry qualifies, one fallback type is shown and accTypeEntry is replaced by
			// a fixed entry. Its field 2 is "Z", which onClick turns into the market code byte.
			arrayList2.add("资金帐户");
			AppState.getInstance().accTypeEntry = "资金帐户:资金:Z:1:2";
			k = 0;
		}
		
		accountNames = new String[arrayList2.size()];
		
		for (j = 0; j < accountNames.length; j++) {
			accountNames[j] = (String) arrayList2.get(j);
		}
		
		// 设置帐号List
		ArrayAdapter adapter;
		adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
				arrayList2);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accTypeSpinner.setAdapter(adapter);

		// The selection is applied only when an entry is known; otherwise the spinner stays on its
		// first item.
		if (AppState.getInstance().accTypeEntry != null && !AppState.getInstance().accTypeEntry.equals("")) {
			accTypeSpinner.setSelection(k, true);
		}

		accTypeSpinner.setOnTouchListener(new AccTypeTouchListener(this));
	}

	public static String[] getAccountNames(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.accountNames;
	}

	public static Spinner getAccTypeSpinner(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.accTypeSpinner;
	}

	/**
	 * Requests the full broker list over brokerClient; the reply arrives as a CmdStockMer in
	 * responseExchCallBack. downLoadStock is set before the phone number check, so it stays true
	 * even when the request is refused. Exceptions are only logged.
	 */
	final void requestBrokerList() {
		
		try {
			downLoadStock = true;
			if (ExchMessages.phoneNumber == null) {	//手机号
				showAlertDialog("手机号为空，不能进行交易!");

			}else {
				// The fixed hex key is turned into bytes and installed in tradeProxy with the flag
				// true. Broker-specific keys elsewhere use false.
				String strModule = "A4AC06F6FB5C384616AD5F1CF7017861F91CA8AD99E8C4C05513826E073478B7F605B8647DDF80E42B7F079291DC36D150AC0220BFFC2ECC101EA996F8B7C1D4B8EA59E1F9B084F53F08A9F90691493A58CAA82B6218BAE20CBA33BF2E0C91ADB0EC6F9CB0CE328B936A957E377736F7BAC863585C9EA5BCEF1EF08B6DA4A34D";
				new tradeProxy().setPublicKey(ByteUtil.hexToBytes(strModule),
						ByteUtil.hexToBytes(strModule).length, true);
				CmdStockMer stockMer = new CmdStockMer();
				// prepareCommand fills the command before it is sent. The progress dialog opens
				// before the send, and stopWaitBar in either callback closes it.
				AppState.getInstance().prepareCommand(stockMer);
				showProgressBar("更新券商列表");
				AppState.getInstance().brokerClient.send(stockMer, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("发送券商列表信息出错"+e);
		}
	}

	public static Vector getAccTypeEntries(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.accTypeEntries;
	}

	// 通知公告
	private void showAnnouncement() {
		
		// Shows only the newest notice, the last element, then nulls AppState.notices so it is not
		// shown again. Without notices, and with a known broker version, it runs the broker
		// version check instead.
		if (AppState.getInstance().notices != null && AppState.getInstance().notices.size() > 0) {
			
			String stringResource = (String) AppState.getInstance().notices.elementAt(AppState.getInstance().notices.size() - 1);
			AppState.getInstance().notices = null;			
			dialogBuilder = new AlertDialog.Builder(this).setTitle("公告");
			dialogBuilder.setMessage(stringResource);
			dialogBuilder.setPositiveButton("关闭", new NoticeCloseListener(this));
			
			announceDialog = dialogBuilder.create();
			announceDialog.show();
			announceDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));

		} else if (AppState.getInstance().brokersVersion != null) {
			checkBrokerVersion();
		}
	}

	public static ConfigStore getConfigStore(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.configStore;
	}

	// 检测券商版本号
	private void checkBrokerVersion() {
		
		// Compares the version stored in the brodersVer row under key "1" with the server's
		// version. Any difference, including an empty stored value, starts a broker list download.
		if (!traderDb.queryValue("brodersVer","1").equals(AppState.getInstance().brokersVersion)) {
			// 券商版本号不同，要更新券商列表
			requestBrokerList();
		}
	}

	// 退出提示
	private void showQuitDialog() {
		
		// The confirm button goes to QuitOkListener, and the cancel button goes to
		// DismissListener.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("退出交易").setMessage(
				R.string.xct_lthj_app_quitNotice_msg).setPositiveButton(
				R.string.xct_lthj_str_ok, new QuitOkListener(this))
				.setNegativeButton(R.string.xct_lthj_str_no, new DismissListener(this));

		mainDialog = dialogBuilder.create();
		mainDialog.show();
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
		
	}

	public static void showAnnouncement(TradeLoginActv tradeLoginActv) {
		tradeLoginActv.showAnnouncement();
	}

	// 没有营业部提示
	private void showDepartmentHelp() {
	
		// Fixed help text with a plain OK button. Like the other informational dialogs it is
		// stored in mainDialog, replacing the previous reference.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("温馨提示").setMessage("尊敬的用户您好！\n" +
											   "如您未找到您的营业部可做以下尝试：\n" +
											   "1、\t请确保您选择了正确的券商。\n" +
											   "2、\t您所在的营业部可能已更名或被合并，您可拨打400-555-0123进行咨询。\n" +
											   "3、\t您也可以尝试选择其他营业部进行登录。").setPositiveButton("确定", null);

		
		mainDialog = dialogBuilder.create();
		mainDialog.show();
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
		
	}

	public static void checkBrokerVersion(TradeLoginActv tradeLoginActv) {
		tradeLoginActv.checkBrokerVersion();
	}

	public static String getMerId(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.merId;
	}

	// 保存登陆信息
	private void saveLoginRecord() {
		// Saves the broker, branch, account, visibility choices and every broker flag from
		// AppState as one TraderRecord stamped with the current time. It runs on a successful
		// login, before the activity finishes.
		AppState.getInstance().merName = traderSpinner.getSelectedItem().toString();
		TraderRecord record = new TraderRecord();
		StringBuffer stringBuffer = new StringBuffer();

		Time time = new Time();
		time.setToNow();

		stringBuffer.append(time.year);
		// The timestamp has the form yyyyMMddHHmmss, with each part padded to two digits.
		// Time.month counts from 0, so month index 8 is written "09", and hour 7 becomes "07".
		if ((time.month + 1) < 10) {
			stringBuffer.append(0);
		}
		stringBuffer.append(time.month + 1);

		if ((time.monthDay) < 10) {
			stringBuffer.append(0);
		}

		stringBuffer.append(time.monthDay);
		if (time.hour < 10) {
			stringBuffer.append(0);
		}

		stringBuffer.append(time.hour);

		if (time.minute < 10) {
			stringBuffer.append(0);
		}

		stringBuffer.append(time.minute);

		if (time.second < 10) {
			stringBuffer.append(0);
		}

		stringBuffer.append(time.second);
		String timestamp = stringBuffer.toString();

		record.setMerId(merId);
		record.setTraderName(traderSpinner.getSelectedItem().toString());
		record.setDepartName(departSpinner.getSelectedItem().toString());
		record.setDepartNo(AppState.getInstance().departNo);
		// accountNo is the value onClick read from the account field.
		record.setAccount(accountNo);

		// defaultLoginType 2 is stored as commPwdFlag 1, which selectTrader turns back into
		// defaultLoginType 2.
		if (AppState.getInstance().defaultLoginType == 2) {
			record.setCommPwdFlag(1);
		} else {
			record.setCommPwdFlag(0);
		}

		if (recordAccCheck.isChecked()) {
			record.setShowPassFlag(1);

		} else {
			record.setShowPassFlag(0);
		}

		if (hideAccCheck.isChecked()) {
			record.setHideAccFlag(1);

		} else {
			record.setHideAccFlag(0);
		}

		record.setTimestamp(timestamp);			//当前时间戳
		record.setAccTypeList(AppState.getInstance().accTypeList);	//登陆账户类型
		record.setAccTypeEntry(AppState.getInstance().accTypeEntry);
		record.setAddInfoData(AppState.getInstance().addInfoData);
		record.setDefaultAccType(AppState.getInstance().defaultAccType);
		record.setIsAccType(AppState.getInstance().isAccType);
		record.setIsArea(AppState.getInstance().isArea);		//是否支持地区选择
		record.setIsDepart(AppState.getInstance().isDepart);		//是否支持营业部选择
		record.setIsImsi(AppState.getInstance().isImsi);
		record.setIsLoginInfo(AppState.getInstance().isLoginInfo);		//是否返回登陆信息
		record.setIsLoginType(AppState.getInstance().isLoginType);
		record.setMerInfoFlag(AppState.getInstance().merInfoFlag);
		record.setNeedElectronicSign(AppState.getInstance().needElectronicSign);
		record.setIsTransfer(AppState.getInstance().isTransfer);		//是否支持转账服务
		record.setMerKey(AppState.getInstance().merKey);		//券商公钥
		record.setLoggedIn(AppState.getInstance().isLoggedIn);
		record.setTelephoneList(AppState.getInstance().telephoneList);
		record.setChoicePwd(AppState.getInstance().choicePwd);
		record.setPwdType(AppState.getInstance().pwdType);

		// 保存交易记录
		traderDb.saveRecord(record);
	}

	public static int getLoginType(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.loginType;
	}

	// 加载账户
	private ArrayList loadAccountHistory() {
		return traderDb.loadAccounts();
	}

	public static TraderDb getTraderDb(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.traderDb;
	}

	public static boolean isDepartmentMode(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.departmentMode;
	}

	public static int getDepartCount(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.departCount;
	}

	public static Vector getDepartData(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.departData;
	}

	public static int getChoiceIndex(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.choiceIndex;
	}

	public static int getBrokerIndex(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.brokerIndex;
	}

	public static void showDepartmentHelp(TradeLoginActv tradeLoginActv) {
		tradeLoginActv.showDepartmentHelp();
	}

	public static Spinner getDepartSpinner(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.departSpinner;
	}

	public static Spinner getTraderSpinner(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.traderSpinner;
	}

	public static void updateAccTypeEnabled(TradeLoginActv tradeLoginActv) {
		tradeLoginActv.updateAccTypeEnabled();
	}

	public static ArrayList getOtherTraders(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.otherTraders;
	}

	public static AlertDialog getNoticeDialog(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.noticeDialog;
	}

	public static AlertDialog.Builder getDialogBuilder(TradeLoginActv tradeLoginActv) {
		return tradeLoginActv.dialogBuilder;
	}

	// 登陆回复
	public void ExchLogin_MsgCallBack() {
		saveLoginRecord();
		login = true;
		// finish only schedules the teardown, so the startActivity calls below still run.
		finish();

		switch (AppState.getInstance().loginTarget) {
		case 0:
			Intent intent = new Intent();
			intent.putExtras(intentExtras);
			intent.setClass(this, frameActivity.class);
			startActivity(intent);
			stopWaitBar();
			break;
		case 1:
			Intent intent_1 = new Intent();
			Bundle bundle_1 = new Bundle();
			bundle_1.putInt("buySellFlag", 1);
			bundle_1.putString("code", stockCode);
			intent_1.putExtras(bundle_1);
			intent_1.setClass(this, NewBuyActiv.class);
			startActivity(intent_1);
			stopWaitBar();
			break;
		case 2:
			Intent intent_2 = new Intent();
			Bundle bundle_2 = new Bundle();
			bundle_2.putInt("buySellFlag", 2);
			intent_2.putExtras(bundle_2);
			intent_2.setClass(this, NewBuyActiv.class);
			startActivity(intent_2);
			stopWaitBar();
			break;
		}
	}

	// 发送登陆请求
	public void ExchLogin_Request() {

		// Builds and sends the login command from accountNo, tradePwd, commPwd and dynamicPwd,
		// which onClick fills first. isTransfer 0 sends command 104 and 1 sends 114; any other
		// value sends nothing. The reply arrives in responseExchCallBack.
		try {
			AppState.getInstance().tradeClient.state = 0;
			AppState.getInstance().tradeClient.stateMsg = "";
			AppState.getInstance().tradeClient.stateFlag = false;

			// The broker's key and its flag are installed only when merKey is non-empty.
			if (AppState.getInstance().merKey != null
					&& !"".equals(AppState.getInstance().merKey)) {
				tradeProxy proxy = new tradeProxy();
				proxy.setPublicKey(ByteUtil.hexToBytes(AppState.getInstance().merKey),
						ByteUtil.hexToBytes(AppState.getInstance().merKey).length, false);
				proxy.setImsgfalg(AppState.getInstance().isImsi);

			}

			if (AppState.getInstance().isTransfer == 0) {
				// 普通登陆,非转账
				CmdLogin cmdLogin = new CmdLogin(104);
				cmdLogin.strStockMoneyBillno = this.accountNo;
				cmdLogin.strStockTradePwd = this.tradePwd;

				// Fields are joined with '|'. choicePwd 1 sends the trade password alone, 2 sends
				// "trade|comm", and 3 or 4 send "trade|comm|dynamic". For choicePwd 5, pwdType 2
				// gives "trade|comm|" and pwdType 3 gives "trade||dynamic", because onClick
				// emptied comm; for example, "abc||123".
				if(AppState.getInstance().choicePwd== 5){ 
					if(AppState.getInstance().pwdType== 2){
						cmdLogin.strStockTradePwd=this.tradePwd+"|"+commPwd+"|";

					}else if(AppState.getInstance().pwdType==3){
						cmdLogin.strStockTradePwd=this.tradePwd+"|"+commPwd+"|"+dynamicPwd;
					}
				}
				if(AppState.getInstance().choicePwd ==2){
					cmdLogin.strStockTradePwd=this.tradePwd+"|"+commPwd;

				}else if(AppState.getInstance().choicePwd ==3 || AppState.getInstance().choicePwd ==4){
					cmdLogin.strStockTradePwd=this.tradePwd+"|"+commPwd+"|"+dynamicPwd;

				}

				cmdLogin.bMarketCode = this.m_cAcntFlag;
				// The field is filled with ten zero bytes.
				cmdLogin.m_bYybVer = new byte[10];
				// The sent values are also copied into AppState. On success, responseExchCallBack
				// overwrites them with the server's echo.
				AppState.getInstance().loginBillno = cmdLogin.strStockMoneyBillno;
				AppState.getInstance().loginTradePwd = cmdLogin.strStockTradePwd;
				AppState.getInstance().loginMarketCode = cmdLogin.bMarketCode;
				showProgressBar("请求数据");
				AppState.getInstance().tradeClient.send(cmdLogin, this);

			} else if (AppState.getInstance().isTransfer == 1) {
				// 转账登陆
				CmdLogin cmdLogin = new CmdLogin(114);
				cmdLogin.strStockMoneyBillno = this.accountNo;
				cmdLogin.strStockTradePwd = this.tradePwd;

				if(AppState.getInstance().choicePwd== 5){
					if(AppState.getInstance().pwdType== 2){
						cmdLogin.strStockTradePwd=this.tradePwd+"|"+commPwd+"|";
						
					}else if(AppState.getInstance().pwdType==3){
						cmdLogin.strStockTradePwd=this.tradePwd+"|"+commPwd+"|"+dynamicPwd;
					}
				}

				if(AppState.getInstance().choicePwd ==2){
					cmdLogin.strStockTradePwd=this.tradePwd+"|"+commPwd;

				}else if(AppState.getInstance().choicePwd ==3 || AppState.getInstance().choicePwd ==4){
					cmdLogin.strStockTradePwd=this.tradePwd+"|"+commPwd+"|"+dynamicPwd;
				}

				cmdLogin.bMarketCode = this.m_cAcntFlag;
				cmdLogin.m_bYybVer = new byte[10];
				AppState.getInstance().loginBillno = cmdLogin.strStockMoneyBillno;
				AppState.getInstance().loginTradePwd = cmdLogin.strStockTradePwd;
				AppState.getInstance().loginMarketCode = cmdLogin.bMarketCode;
				showProgressBar("请求数据");
				AppState.getInstance().tradeClient.send(cmdLogin, this);
			}
		} catch (Exception e) {

			e.printStackTrace();
			Logger.log("---TradeLoginAc-ExchLogin_Request-e="+e);
		}		
	}

	/**
	 * Shows items as a pick list bound to pwdChoiceListener. The builder and its title are made on
	 * the first call only; later calls reuse them with the new items, so selectTrader has no
	 * effect after that first call.
	 */
	public void Pwchoice(String[] items,String selectTrader){
		if (items != null) {

			if (pwdChoiceDialog == null) {
				pwdChoiceBuilder = new AlertDialog.Builder(this)				
						.setTitle(selectTrader);
				
				pwdChoiceBuilder.setItems(items, pwdChoiceListener);				
				pwdChoiceBuilder.setNeutralButton("关闭", null);				
				pwdChoiceDialog = pwdChoiceBuilder.create();				
				pwdChoiceDialog.show();				
			} else {
				pwdChoiceBuilder.setItems(items, pwdChoiceListener);
				pwdChoiceBuilder.setNeutralButton("关闭", null);	
				pwdChoiceDialog = pwdChoiceBuilder.create();				
				pwdChoiceDialog.show();				
			}
			pwdChoiceDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
		}
	}

	/**
	 * Closes the progress dialog, then shows error as a centred toast when it contains
	 * ExchMessages.toastFlag, and as an alert otherwise. A null error throws inside the try and is
	 * only logged.
	 */
	@Override
	public void errorExchCallBack(String error) {
		
		try {
			
			stopWaitBar();
			
			if (error.contains(ExchMessages.toastFlag)) {
				showToast(error);
			} else {
				showAlertDialog(error);
			}

		} catch (Exception e) {
			Logger.log("---TradeLoginActv-errorExchCallBack-e="+e);
		}
	}

	/**
	 * Shows the account type pick list bound to listener_accType. The builder is made once and
	 * gets the new items on each call.
	 */
	public void getAccType(String[] items){
		
		if (accTypeDialog == null) {
			accTypeBuilder = new AlertDialog.Builder(this);
			accTypeBuilder.setItems(items, listener_accType);

		} else {
			accTypeBuilder.setItems(items, listener_accType);
		}
		accTypeDialog = accTypeBuilder.create();
		accTypeDialog.show();
		accTypeDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
	}

	/**
	 * Installs the broker's key, then requests the branch list over tradeClient. The reply is a
	 * CmdDownLoadDepart, which showDepartmentList turns into a dialog.
	 */
	public void getDepart() {
		tradeProxy proxy = new tradeProxy();
		proxy.setPublicKey(ByteUtil.hexToBytes(AppState.getInstance().merKey),
				ByteUtil.hexToBytes(AppState.getInstance().merKey).length, false);
		proxy.setImsgfalg(AppState.getInstance().isImsi);

		// The request goes out only when merInfoFlag is 1, which the broker-details reply sets.
		// The key above is installed either way.
		if (AppState.getInstance().merInfoFlag == 1) {
			CmdDownLoadDepart downloadDepart = new CmdDownLoadDepart();
			AppState.getInstance().prepareCommand(downloadDepart);
			showProgressBar("更新数据");
			try {
				AppState.getInstance().tradeClient.send(downloadDepart, (ExchCallBack) this);

			} catch (Exception e) {
				Logger.log("---getDepart-" + e);
			}
		}
	}
	
	/**
	 * Routes clicks from the four wired views: login, about, back to quotes and saved accounts.
	 * Any exception is logged and the click has no further effect.
	 */
	@Override
	public void onClick(View v) {
		
		try {
			
			if (v.getId() == R.id.xct_lthj_confirmexch) {
				
				if (ExchMessages.phoneNumber == null) {
					showAlertDialog("手机号为空，不能进行交易!");

				}else {					
					// A missing choice shows a cancellable tip. messageHandler receives message
					// 100 after 2 s, or message 200 after 3 s.
					if (!hasTraderSelected()) {
						tipDialog = new AlertDialog.Builder( this).create();
						tipDialog.setMessage("请您选择您的券商！");
						tipDialog.setCancelable(true);
						tipDialog.show();
						messageHandler.sendEmptyMessageDelayed(100, 2000);

					} else if (departSpinner.getSelectedItem().toString().equals("点击选择营业部")) {
						tipDialog = new AlertDialog.Builder(this).create();
						tipDialog.setMessage("请您选择您的营业部！");
						tipDialog.setCancelable(true);
						tipDialog.show();
						messageHandler.sendEmptyMessageDelayed(200, 3000);

					} else {
						
						try {
							
							accountNo = accountEdit.getText().toString();
							tradePwd = pwdEdit.getText().toString();
							
							// choicePwd 5 uses one shared edit. pwdType 2 reads it as the
							// communication password and 3 as the dynamic password; the other one
							// is set to empty.
							if (AppState.getInstance().choicePwd== 5) {
								if (AppState.getInstance().pwdType==2) {
									commPwd = pwdChoiceEdit.getText().toString();
									dynamicPwd = "";
									
								} else if (AppState.getInstance().pwdType==3) {
									dynamicPwd = pwdChoiceEdit.getText().toString();
									commPwd = "";
								}
								
							} else {
								commPwd = commPwdEdit.getText().toString();
								dynamicPwd = dynamicPwdEdit.getText().toString();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// The account and the password must be non-empty. The first empty one gets
						// the error and focus, and nothing is sent.
						if (accountNo == null || accountNo.compareTo("") == 0) {
							accountEdit.setError("请输入帐号");
							accountEdit.requestFocus();
							accountEdit.setSelected(true);
							
						} else if (tradePwd == null || tradePwd.compareTo("") == 0) {
							pwdEdit.setError("请输入密码");
							pwdEdit.requestFocus();
							pwdEdit.setSelected(true);
							
						} else {
							
							savaAcc = recordAccCheck.isChecked();

							// An empty entry list is rebuilt from AppState before a spinner
							// position is used to index it.
							if (accTypeEntries == null || accTypeEntries.size() <= 0) {
								updateAccountSpinner();
							}

							String accType = null;
							byte acntFlag = 0;
							
							if (accTypeEntries != null && accTypeEntries.size() > 0) {
								// Spinner positions line up with accTypeEntries, so the position
								// picks the full entry. Field 2 gives the market code: for
								// "资金帐户:资金:Z:1:2" it is "Z", whose first byte is 90.
								accType = (String) accTypeEntries.elementAt(accTypeSpinner.getSelectedItemPosition());// 股东类型选中的值							
								AppState.getInstance().accTypeEntry = accType;
								String str = (String) NumberPadder.split(AppState.getInstance().accTypeEntry, ':').elementAt(2);
								byte[] bytes = str.getBytes();
								acntFlag = bytes[0];
								
							} else {
								// Without entries, the current accTypeEntry is parsed the same
								// way, so it must already have at least three fields.
								String str = (String)NumberPadder.split(AppState.getInstance().accTypeEntry, ':').elementAt(2);
								byte[] bytes = str.getBytes();
								acntFlag = bytes[0];
							}

							AppState.getInstance().accountNo = accountNo;
							m_cAcntFlag = acntFlag;
							AppState.getInstance().merMatches = new Vector();
							
							// Each mapping is "name$id1,id2,...", and every name whose id list
							// contains AppState.merId joins merMatches. For example, "X$12,34"
							// with merId 34 adds X. A mapping without '$' stops the scan and keeps
							// the earlier matches.
							if (AppState.getInstance().merMappings != null	&& AppState.getInstance().merMappings.size() > 0) {								
								int i = AppState.getInstance().merMappings.size();								
								for (int j = 0; j < i; j++) {								
									if (((String) AppState.getInstance().merMappings.elementAt(j)).indexOf("$") == -1) {
										Logger.log("数据传输格式错误");
										break;	
									}
									
									String[] split = ((String) AppState.getInstance().merMappings.elementAt(j)).split("\\$");
									if (split.length >= 2) {
										String[] ids = (split[1].split("\\,"));
										for (int k2 = 0; k2 < ids.length; k2++)
											if (ids[k2].equals(AppState.getInstance().merId))
												AppState.getInstance().merMatches.addElement(split[0]);
								    }									
							    }								
						    }
								// 组织登陆请求
								ExchLogin_Request();
						}
					}
				}

			} else if (v.getId() == R.id.xct_lthj_loginAbout) {
				// The version comes from NineGridActv.instance, so that activity must exist when
				// About is pressed.
				String stringResource = NineGridActv.instance.getStringResource(R.string.xct_lthj_app_version);
				String strRel = "汇盈宝手机交易\n" + "版本号:" + stringResource + "\n\n";
				showAboutDialog("关于汇盈宝", strRel+ "客服电话:\n" + "400-555-0123\n\n"
						+ "汇盈宝官方网站：\n" + "www.stockapp.example\n\n" + "本服务由示例科技集团提供\n\n" + "版权所有：\n" + "示例科技集团\n"
						+ "2002-2012保留所有权利\n");

			} else if (v.getId() == R.id.xct_lthj_backQuotButton) {

				// Starts the quote screen through the ExchMessages.action intent with a run-stock
				// command, adding ExchMessages.uiid when it is set. This activity then finishes.
				Intent intent = new Intent(ExchMessages.action);
				intent.putExtra("action_cmd", "cmd_run_stock");

				if (ExchMessages.uiid != null) {
					Bundle extras = new Bundle();
					extras.putString("action_param_uiid", ExchMessages.uiid);
					intent.putExtras(extras);
				}

				// The trade connection and trade data are dropped before handing over to the quote screen.
				AppState.getInstance().tradeClient.disconnect();
				AppState.getInstance().clearTradeData();

				startActivity(intent);
				finish();

			} else if (v.getId() == R.id.xct_lthj_historyUsers) {
				
				// Each saved entry is "broker:account". Its label is the broker and the account
				// with all but the last four characters replaced by x, so "12345678" becomes
				// "xxxx5678". An account shorter than four characters makes substring throw; the
				// catch logs it and no dialog opens.
				historyAccounts = loadAccountHistory();
				historyList = new ArrayList();

				for (int i = 0; i < historyAccounts.size(); i++) {

					String str_1 = (String) historyAccounts.get(i);

					String[] str = str_1.split(":");

					String broferName = str[0];		//券商名称
					String account = str[1];		//资金帐号

					StringBuffer stringBuffer = new StringBuffer();

					for (int j2 = 0; j2 < account.length() - 4; j2++) {
						stringBuffer.append("x");
					}

					String hideAcc = broferName + " " + stringBuffer.toString()
							+ account.substring(account.length() - 4);
					
					historyList.add(hideAcc);
				}

				showHistoryDialog(historyList);
			}
		} catch (Exception e) {
			Logger.log("---TradeLoginActv-onclick-e="+e);
			e.printStackTrace();
		}
	}
	

	/**
	 * Sets the layout, publishes this activity as instance, creates the shared progress dialog and
	 * runs initViews with the intent's LoginMode extra. The extras bundle is kept for
	 * ExchLogin_MsgCallBack. Without extras the lookup throws, the exception is printed and
	 * initViews never runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("cre");
		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xct_lthj_tradelogin_portrait);

		instance = this;

		progressDialog = new ProgressDialog(instance);

		try {
			intentExtras = this.getIntent().getExtras();
			int loginMode = intentExtras.getInt("LoginMode");
			this.initViews(loginMode);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the shared AppState on every destroy. The static references are cleared only if no
	 * newer instance has replaced this one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppState.getInstance().release();
		if (instance == this) {
			instance = null;
			historyDialog = null;
		}
	}

	// 后退键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Back opens the quit confirmation and is consumed, so the activity does not close by
		// itself.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			showQuitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Dispatches server replies by command class: login results, the broker list, broker details,
	 * the branch list and the electronic agreement result. The progress dialog is closed first for
	 * every reply. Exceptions are printed and not shown to the user.
	 */
	@Override
	public void responseExchCallBack(ExchCommand exchCommand) {
		
		try {
			stopWaitBar();
			
			if (exchCommand != null) {            
				if (exchCommand instanceof CmdLogin) {	//登录命令
					CmdLogin loginCommand = (CmdLogin) exchCommand;
					
					// Only codes 104 and 114 are handled, and a nonzero resCode means failure.
					if (exchCommand.cmdType == 104 || exchCommand.cmdType == 114) {
						if (exchCommand.resCode != 0) {
							boolean isElectronicExcept = false;

							// resCode 9777, or an error text containing any entry of
							// ExchMessages.signErrorKeys, counts as a missing signature. The trade
							// connection is dropped and the message is kept in signErrMsg. The
							// user then gets the signing dialog when isElectronicSign is set, or
							// an explanation otherwise. All other failures go to
							// errorExchCallBack.
							if (exchCommand.resCode == 9777) {
								// 未签署电子合同
								AppState.getInstance().tradeClient.disconnect();
								AppState.getInstance().signErrMsg = exchCommand.m_strErrMsg;

								if (AppState.getInstance().isElectronicSign) {
									showSignDetailDialog("温馨提示",ExchMessages.signDetail);
									
								} else {
									showSignDetailDialog2("温馨提示",	AppState.getInstance().signErrMsg	+ AppState.getInstance().electronicSignPrompt);
								}

							} else if (exchCommand.resCode != 9777) {
								for (int i = 0; i < ExchMessages.signErrorKeys.length; i++) {
									if (exchCommand.m_strErrMsg.indexOf(ExchMessages.signErrorKeys[i]) != -1) {
										isElectronicExcept = true;
										break;
									}
								}
								
								if (!isElectronicExcept) {
									errorExchCallBack(exchCommand.m_strErrMsg);
									
								} else {
									// 未签署电子合同
									AppState.getInstance().tradeClient.disconnect();
									AppState.getInstance().signErrMsg = exchCommand.m_strErrMsg;
									
									if (AppState.getInstance().isElectronicSign) {
										showSignDetailDialog("温馨提示",ExchMessages.signDetail);
										
									} else {
										showSignDetailDialog2("温馨提示",AppState.getInstance().signErrMsg+ AppState.getInstance().electronicSignPrompt);
									}
								}
							}

							// After any failure the signing settings are written to configStore
							// under AppState.merId, whichever branch ran above.
							String[] names = { "m_isElectronicSign","signPrompt", "ElectronicSignPrompt",
										       "ElectronicTreaty"};
							String[] values = { String.valueOf(AppState.getInstance().isElectronicSign),
												AppState.getInstance().signPrompt,
												AppState.getInstance().electronicSignPrompt,
												AppState.getInstance().electronicTreaty };
							configStore.saveValues(names, values, AppState.getInstance().merId);
						}
						
						// This check runs for every 104 or 114 reply, failed or not. A nonzero
						// m_bIsUpdate takes the success path; zero drops the trade connection.
						if (loginCommand.m_bIsUpdate != 0) {
							AppState.getInstance().loginBillno = exchCommand.strStockMoneyBillno;
							AppState.getInstance().loginTradePwd = exchCommand.strStockTradePwd;
							AppState.getInstance().loginAccount = this.accountNo;
							AppState.getInstance().loginMarketCode = this.m_cAcntFlag;

							AppState.getInstance().isLoggedIn = true;
							AppState.getInstance().accountNum = loginCommand.m_sAccountNum;
							
							if (loginCommand.cmdType == 114)
								AppState.getInstance().bankData = loginCommand.m_vecBankData;
							
							AppState.getInstance().billnoInfo = new Vector();
							
							// m_billnoInfoVector holds four slots per account, and slots 1 and 2
							// of each are kept. For example, accountNum 2 copies indices 1, 2, 5
							// and 6.
							for (int i = 0; i < AppState.getInstance().accountNum; i++) {
								AppState.getInstance().billnoInfo
										.addElement(loginCommand.m_billnoInfoVector
												.elementAt(i * 4 + 1));

								AppState.getInstance().billnoInfo
										.addElement(loginCommand.m_billnoInfoVector
												.elementAt(i * 4 + 2));
							}

							// The checkbox states become the saved visibility preferences for this
							// broker.
							if (recordAccCheck.isChecked()) {
								AppState.getInstance().isShowAccPass = true;
							} else {
								AppState.getInstance().isShowAccPass = false;
							}

							if (hideAccCheck.isChecked()) {
								AppState.getInstance().isHideAcc = true;
							} else {
								AppState.getInstance().isHideAcc = false;
							}

							// 加密保存客户的资金账号
							String[] names = { "exchMoneyBillno",
									"isHideAccFlag", "isShowAccPassFlag" };

							// The account passes through tradeProxy.EncAndDeckit and is stored as
							// hex. An empty account is stored as an empty string.
							String plainAccount = AppState.getInstance().accountNo;
							String enAccount = "";
							if (!(TextUtils.isEmpty(plainAccount))) {
								byte[] accBuf = plainAccount.getBytes();
								tradeProxy proxy = new tradeProxy();
								byte[] deAccBuf = proxy.EncAndDeckit(accBuf,
										accBuf.length);

								String deAccount = new String(ByteUtil
										.toHex(deAccBuf));
								enAccount = deAccount;
							}

							String[] values = { enAccount,
									String.valueOf(AppState.getInstance().isHideAcc),
									String.valueOf(AppState.getInstance().isShowAccPass) };
							// The settings are saved before ExchLogin_MsgCallBack finishes the
							// activity.
							configStore.saveValues(names, values, AppState.getInstance().merId);

							// 处理具体的业务
							ExchLogin_MsgCallBack();

						} else {
							AppState.getInstance().tradeClient.disconnect();
						}
					}

				} else if (exchCommand instanceof CmdStockMer) {
					CmdStockMer stockMer = (CmdStockMer) exchCommand;

					// A reply with zero records changes nothing.
					if (stockMer.m_sRecordNum != 0) {

						// departData also holds broker rows at this point; a later branch download
						// replaces them.
						this.departData = stockMer.m_vecData;
						int count = stockMer.m_sRecordNum;

						String version = traderDb.queryValue("brodersVer","1");
						// The version row is inserted when the stored value is empty, and
						// otherwise updated at bid 1. sqlEscapeString wraps the value in single
						// quotes, so 7 is written as '7'.
						if (!version.equals(AppState.getInstance().brokersVersion)) {
							String sql = "";
							String brokersVersion = DatabaseUtils.sqlEscapeString(String.valueOf(AppState.getInstance().brokersVersion));
							
							if ("".equals(version)) {
								sql = "insert into brodersVer (b_ver) values (" + brokersVersion + ")";
							}else{
								sql = "update brodersVer set b_ver = "+ brokersVersion + " where bid=1";	
							}
							
							traderDb.execSql(sql);
						}
						updateBrokerList(count, this.departData);
					}

				} else if (exchCommand instanceof CmdStockMerInfo) {
					statusBarMessage("券商信息更新成功");
					CmdStockMerInfo infoCommand = (CmdStockMerInfo) exchCommand;
					// merInfoFlag 1 marks broker details as loaded, which getDepart requires
					// before it requests branches.
					AppState.getInstance().merInfoFlag = 1;
					AppState.getInstance().splashData = infoCommand.m_spashData;
					AppState.getInstance().isDepart = infoCommand.m_isDepart;

					// 根据营业部标志加载
					if (AppState.getInstance().isDepart == 1) {
						departSpinner.setEnabled(true);
						ArrayAdapter adapter_1 = (ArrayAdapter) departSpinner.getAdapter();
						adapter_1.clear();
						adapter_1.add("点击选择营业部");

					}else {
						ArrayAdapter adapter_2 = (ArrayAdapter) departSpinner.getAdapter();
						adapter_2.clear();
						adapter_2.add("无需选择营业部");
						departSpinner.setEnabled(false);
					}

					AppState.getInstance().isTransfer = infoCommand.m_isTranfer;
					AppState.getInstance().isLoginInfo = infoCommand.m_isLoginInfo;
					AppState.getInstance().isArea = infoCommand.m_isArea;

					AppState.getInstance().isAccType = infoCommand.m_isAccType;
					AppState.getInstance().defaultAccType = infoCommand.m_deaultAccType;
					AppState.getInstance().isLoginType = infoCommand.m_isLoginType;
					AppState.getInstance().defaultLoginType = infoCommand.m_deaultLoginType;

					// Drops the first and last character of the string form. A collection printed
					// as "[a:b:Z:0:1, c:d:Z:0:1]" becomes the ','-separated text that
					// updateAccountSpinner parses.
					String str = infoCommand.m_AccTypeList.toString();
					str = str.substring(1, str.length() - 1);
					AppState.getInstance().accTypeList = str.trim();
					
					// With an empty entry, updateAccountSpinner applies no saved selection and the
					// spinner stays on its first item.
					AppState.getInstance().accTypeEntry = "";
					updateAccountSpinner();

					// Keeps the 256 characters starting at index 8. Shorter key data throws, and
					// the rest of this reply is skipped.
					AppState.getInstance().merKey = infoCommand.m_merKeyData.substring(8,264);
					AppState.getInstance().isImsi = infoCommand.m_isImsi;
					AppState.getInstance().merName = infoCommand.m_merName.trim();
					selectTraderName = AppState.getInstance().merName;
					AppState.getInstance().merId = infoCommand.m_merId;
                    AppState.getInstance().choicePwd=infoCommand.m_choicePWD;

                    // Same visibility table as initViews. For values 1 to 4, pwdType equals
                    // choicePwd; value 5 starts at pwdType 2 with the first label.
                    if(AppState.getInstance().choicePwd==1){
                    	AppState.getInstance().pwdType=AppState.getInstance().choicePwd;
                    	commPwdLabel.setVisibility(View.GONE);
                    	commPwdEdit.setVisibility(View.GONE);
                    	dynamicPwdLabel.setVisibility(View.GONE);
                    	dynamicPwdEdit.setVisibility(View.GONE);
                    	pwdChoiceButton.setVisibility(View.GONE);
                    	pwdChoiceEdit.setVisibility(View.GONE);
                    	}
                    
                    if(AppState.getInstance().choicePwd==2){
                    	AppState.getInstance().pwdType=AppState.getInstance().choicePwd;
                    	commPwdLabel.setVisibility(View.VISIBLE);
                    	commPwdEdit.setVisibility(View.VISIBLE);
                    	dynamicPwdLabel.setVisibility(View.GONE);
                    	dynamicPwdEdit.setVisibility(View.GONE);
                    	pwdChoiceButton.setVisibility(View.GONE);
                    	pwdChoiceEdit.setVisibility(View.GONE);
                    	}
                    
                    if(AppState.getInstance().choicePwd==3){
                    	AppState.getInstance().pwdType=AppState.getInstance().choicePwd;
                    	commPwdLabel.setVisibility(View.GONE);
                    	commPwdEdit.setVisibility(View.GONE);
                    	dynamicPwdLabel.setVisibility(View.VISIBLE);
                    	dynamicPwdEdit.setVisibility(View.VISIBLE);
                    	pwdChoiceButton.setVisibility(View.GONE);
                    	pwdChoiceEdit.setVisibility(View.GONE);
                    	}
					
                    if(AppState.getInstance().choicePwd==4){
                    	AppState.getInstance().pwdType=AppState.getInstance().choicePwd;
                    	commPwdLabel.setVisibility(View.VISIBLE);
                    	commPwdEdit.setVisibility(View.VISIBLE);
                    	dynamicPwdLabel.setVisibility(View.VISIBLE);
                    	dynamicPwdEdit.setVisibility(View.VISIBLE);
                    	pwdChoiceButton.setVisibility(View.GONE);
                    	pwdChoiceEdit.setVisibility(View.GONE);
                    	}
                    
                    if(AppState.getInstance().choicePwd==5){
                    	commPwdLabel.setVisibility(View.GONE);
                    	commPwdEdit.setVisibility(View.GONE);
                    	dynamicPwdLabel.setVisibility(View.GONE);
                    	dynamicPwdEdit.setVisibility(View.GONE);
                    	pwdChoiceButton.setVisibility(View.VISIBLE);
                    	pwdChoiceEdit.setVisibility(View.VISIBLE);
                    	pwdTypeNames[0]="通信口令";
                    	pwdTypeNames[1]="动态口令";
                    	pwdChoiceButton.setText(pwdTypeNames[0]);
                    	AppState.getInstance().pwdType=2;
                    	pwdChoiceButton.setOnClickListener(new PwdChoiceClickListener(this));
                    	}

                    AppState.getInstance().telephoneList = infoCommand.m_telephoneList;
                    AppState.getInstance().addInfoData = infoCommand.m_addInfoData;
					
                    // The previous broker's account and branch are forgotten, the logged-in state
                    // is reset and both connections are dropped before saveTraderInfo stores the
                    // new broker.
                    AppState.getInstance().accountNo = "";
					
					AppState.getInstance().departName = "";
					AppState.getInstance().departNo = "";

					AppState.getInstance().isLoggedIn = false;

					AppState.getInstance().tradeClient.disconnect();
					AppState.getInstance().brokerClient.disconnect();
					
					// 保存当前券商的相关信息
					saveTraderInfo();
					// 清掉输入框中的数据
					String account = accountEdit.getText().toString();
					String pwd = pwdEdit.getText().toString();
					String comm = commPwdEdit.getText().toString();
					String dym = dynamicPwdEdit.getText().toString();
					String pChoice = pwdChoiceEdit.getText().toString();

					// Each field is cleared only when it holds text.
					if (!("".equals(account))) {
						accountEdit.getText().clear();
					}

					if (!("".equals(pwd))) {
						pwdEdit.getText().clear();
					}

					if (!("".equals(comm))) {
						commPwdEdit.getText().clear();
					}
					
					if (!("".equals(pChoice))) {
						pwdChoiceEdit.getText().clear();
					}
					
					if (!("".equals(dym))) {
						dynamicPwdEdit.getText().clear();
					}

					//清掉账号隐藏
					if(hideAccCheck != null){
						hideAccCheck.setChecked(false);
					}
					
					//清掉保存账号的复选框
					if(recordAccCheck != null){
						recordAccCheck.setChecked(false);
					}

					
					// The sign prompt shows when the stored "prompt" flag for the merId field is 1
					// and the broker needs an electronic signature.
					if (traderDb.queryFlag("prompt", merId) == 1&& 
							AppState.getInstance().needElectronicSign) {
						
						showSignPromptDialog("温馨提示", AppState.getInstance().signPrompt);
					}			
					
				} else if (exchCommand instanceof CmdDownLoadDepart) {
					// 下载完营业部信息
					CmdDownLoadDepart downloadCommand = (CmdDownLoadDepart) exchCommand;
					statusBarMessage("营业部信息更新成功");
					
					// A zero count leaves departData and departCount unchanged and shows no
					// dialog.
					if (downloadCommand.m_count != 0) {						
						this.departCount = downloadCommand.m_count;
						departData = downloadCommand.m_vecData;						
						Logger.log("----营业部--->>"+departData.toString());					
						showDepartmentList(departData);
					}

				} else if (exchCommand instanceof CmdLoginElectronic) {
					// 签署电子协议结果
					CmdLoginElectronic eleCommand = (CmdLoginElectronic) exchCommand;
					String str = "已签署电子协议 ！";
					// bIsErrMsg true reports a failure; otherwise success is shown.
					if (eleCommand.bIsErrMsg) {
						str = "签电子协议异常！";
					}
					showAlertDialog(str);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("---TradeLoginActv--responseExchCallBack-e="
					+ e);
			e.printStackTrace();
		}
	}

	// 保存当前登录券商的信息
	public void saveTraderInfo() {
		// Copies the current broker's settings from AppState into a TraderRecord for configStore.
		// Unlike saveLoginRecord it also keeps splashData and defaultLoginType, and it stores no
		// timestamp and no visibility flags.
		TraderRecord traderInfo = new TraderRecord();
		traderInfo.setAccount(AppState.getInstance().accountNo);
		traderInfo.setMerInfoFlag(AppState.getInstance().merInfoFlag);
		traderInfo.setSplashData(AppState.getInstance().splashData);
		traderInfo.setIsTransfer(AppState.getInstance().isTransfer);			//是否支持转账服务
		traderInfo.setIsLoginInfo(AppState.getInstance().isLoginInfo);			//是否返回登陆信息
		traderInfo.setIsArea(AppState.getInstance().isArea);			//是否支持地区选择
		traderInfo.setIsAccType(AppState.getInstance().isAccType);
		traderInfo.setIsDepart(AppState.getInstance().isDepart);			//是否支持营业部选择
		traderInfo.setDefaultAccType(AppState.getInstance().defaultAccType);
		traderInfo.setIsLoginType(AppState.getInstance().isLoginType);
		traderInfo.setDefaultLoginType(AppState.getInstance().defaultLoginType); 			//默认登录方式
		traderInfo.setAccTypeList(AppState.getInstance().accTypeList); 			//账户类型列表
		traderInfo.setTraderName(AppState.getInstance().merName);
		traderInfo.setAccTypeEntry(AppState.getInstance().accTypeEntry);
		traderInfo.setMerKey(AppState.getInstance().merKey);			//券商公钥
		traderInfo.setIsImsi(AppState.getInstance().isImsi);
		traderInfo.setMerId(AppState.getInstance().merId);			//券商ID
		traderInfo.setChoicePwd(AppState.getInstance().choicePwd);
		traderInfo.setPwdType(AppState.getInstance().pwdType);
		traderInfo.setTelephoneList(AppState.getInstance().telephoneList);
		traderInfo.setAddInfoData(AppState.getInstance().addInfoData);
		traderInfo.setDepartName(AppState.getInstance().departName); 			//设置选中营业厅名称
		traderInfo.setDepartNo(AppState.getInstance().departNo); 			//设置选中营业厅编号
		traderInfo.setNeedElectronicSign(AppState.getInstance().needElectronicSign);
		configStore.saveTraderInfo(traderInfo);
	}

	/**
	 * Colours the whole text white and turns two parts of it into link spans. Each span's range
	 * comes from indexOf on marker text, so the content must contain those markers. The three
	 * buttons go to the help, service terms and feedback listeners.
	 */
	public void showAboutDialog(String sVerTitle, String sVerContent) {
		
		SpannableString spannableString = new SpannableString(sVerContent);
		spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sVerContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new URLSpan("http://www.stockapp.example"), sVerContent.indexOf("www"), sVerContent.indexOf(".example") + 8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);		
		spannableString.setSpan(new URLSpan("tel:4005550123"), sVerContent.indexOf("400"), sVerContent.indexOf("0123") + 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		View aboutView = LayoutInflater.from(this).inflate(R.layout.xct_lthj_aboutdialog, null);
		TextView textView = (TextView) aboutView.findViewById(R.id.xct_lthj_dialogText);
		textView.setText(spannableString);
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		dialogBuilder = new AlertDialog.Builder(this).setTitle(sVerTitle);		
		dialogBuilder.setView(aboutView).setPositiveButton("帮助信息", new HelpListener(this));		
		dialogBuilder.setView(aboutView).setNeutralButton("服务协议", new ServiceTermsListener(this));		
		dialogBuilder.setView(aboutView).setNegativeButton("意见反馈", new FeedbackListener(this));
		
		mainDialog = dialogBuilder.create();
		mainDialog.show();
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
	}

	// 警告框
	public void showAlertDialog(String msg) {
		// Shows one OK button, or cancel and network-settings buttons when the message carries the
		// network error code. The dialog is not kept in a field.
		try {
			// The error code is the three characters starting five after the four-character
			// marker, skipping one separator: "错误代码:123" yields "123". Only
			// ExchMessages.errorCode gets the network settings button. A message too short
			// after the marker throws, and the failure is logged with no dialog shown.
			int idx = msg.indexOf("错误代码");
			if (idx != -1 && ExchMessages.errorCode.equals(msg.substring(idx + 5,idx + 8))) {
				alertBuilder = new AlertDialog.Builder(this);
				// The marker and its colon are removed from the message shown.
				alertBuilder.setTitle("提示").setMessage(msg.replace("错误代码:",""))
						.setNegativeButton("取消", new DismissListener(this))
						.setPositiveButton("设置网络", new NetworkSettingsListener(this));
				
			} else {
				alertBuilder = new AlertDialog.Builder(this);
				alertBuilder.setTitle("提示").setMessage(msg).setPositiveButton("确定", new DismissListener(this));
			}
			
			final AlertDialog alertDialog = alertBuilder.create();
			alertDialog.show();
			alertDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
			
		} catch (Exception e) {
			Logger.log("---TradeNineGridActv--showAlertDialog-e="+e);
		}
	}
	
	// 警告框--营业部选择
	public void showAlertDialogDepartment(String msg, String[] items) {
		
		try {
			
			// The builder is made once; later calls retitle and refill it, and each call creates a
			// fresh dialog. Item picks go to myListener.
			if (deptDialog == null) {
				deptBuilder = new AlertDialog.Builder(this).setTitle(msg);
				deptBuilder.setItems(items, myListener);

			} else {
				deptBuilder.setTitle(msg);
				deptBuilder.setItems(items, myListener);
			}

			deptDialog = deptBuilder.create();
			deptDialog.show();
			deptDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("---TradeLoginActv--showAlertDialogDepartment-e=" + e);
		}
	}

	// 警告框--弹出自定义券商堆栈
	public void showAlertDialogStack(String msg, ArrayList arrayList) {
		// Shows the other-brokers list with a cancel button and an update button, which reloads
		// the broker list through TradeLoginActv$onClickButton. A null list shows only the
		// buttons. The title is set only when the builder is first made.
		try {
			String[] items;
			if (arrayList != null) {				
				items = new String[arrayList.size()];
				
				for (int i = 0; i < items.length; i++) {
					items[i] = (String) arrayList.get(i);
				}
				
				if (stackDialog == null) {
					stackBuilder = new AlertDialog.Builder(this).setTitle(msg);
					stackBuilder.setItems(items, myListener_stack);
					stackBuilder.setPositiveButton("更新券商", new TradeLoginActv$onClickButton(this))
					.setNeutralButton("取消", onNeutralButton);

					stackDialog = stackBuilder.create();
					stackDialog.show();
				} else {
					stackBuilder.setItems(items, myListener_stack);
					stackBuilder.setPositiveButton("更新券商", new TradeLoginActv$onClickButton(this))
					.setNeutralButton("取消", onNeutralButton);
					stackDialog = stackBuilder.create();
					stackDialog.show();
				}
				
			} else {
				if (stackDialog == null) {
					stackBuilder = new AlertDialog.Builder(this).setTitle(msg);
					stackBuilder.setPositiveButton("更新券商", new TradeLoginActv$onClickButton(this))
							.setNeutralButton("取消", onNeutralButton);

					stackDialog = stackBuilder.create();
					stackDialog.show();
				} else {
					stackBuilder.setPositiveButton("更新券商",new TradeLoginActv$onClickButton(this)).setNeutralButton("取消", onNeutralButton);
					stackDialog = stackBuilder.create();
					stackDialog.show();
				}
			}
			stackDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
          
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("---TradeLoginActv--showAlertDialogStack-e="+ e);
		}
	}

	// 警告框--显示签电子合同协议
	public void showElectronicTreatyDialog(String msg, String sContent) {
		
		// Agree goes to AgreeListener and refuse goes to DismissListener.
		dialogBuilder = new AlertDialog.Builder(this).setTitle(msg);
		dialogBuilder.setMessage(sContent).setPositiveButton("同意",
				new AgreeListener(this));

		dialogBuilder.setMessage(sContent).setNeutralButton("拒绝",new DismissListener(this));

		mainDialog = dialogBuilder.create();
		mainDialog.show();
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
		
	}

	// 显示所有的提示信息
	public void showExceptionsDialog(String title, String hintInfo) {
		
		dialogBuilder = new AlertDialog.Builder(this).setTitle(title);
		dialogBuilder.setMessage(hintInfo).setPositiveButton("关闭",
				new DismissListener(this));
		
		mainDialog = dialogBuilder.create();
		mainDialog.show();
		
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
	}

	// 意见反馈
	public void showFeedbackDialog() {
		this.startActivity(new Intent(this, FeedbackActivity.class));
	}

	// 免责条款对话框
	public void showFirstExceptionsDialog(String msg, String sContent) {
		
		// Disclaimer dialog that cannot be cancelled with back or by touching outside. Only agree
		// (AcceptTermsListener) or refuse (RejectTermsListener) closes it. It is stored in
		// announceDialog.
		dialogBuilder = new AlertDialog.Builder(this).setTitle(msg);
		dialogBuilder.setMessage(sContent).setPositiveButton("同意",
				new AcceptTermsListener(this));
		
		dialogBuilder.setMessage(sContent).setNeutralButton("拒绝",
				new RejectTermsListener(this));
		
		announceDialog = dialogBuilder.create();
		announceDialog.show();
		announceDialog.setCancelable(false);
		
		announceDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
	}

	public void showHelpInfoDialog(String msg, String sContent) {
		
		dialogBuilder = new AlertDialog.Builder(this).setTitle(msg);
		dialogBuilder.setMessage(sContent).setPositiveButton("关闭",
				new DismissListener(this));
		
		mainDialog = dialogBuilder.create();
		mainDialog.show();
		
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
	}

	public void showHttpDialog(String msg, String sContent) {
		
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(msg).setMessage(sContent).setPositiveButton("确定", null);
		mainDialog = dialogBuilder.create();
		mainDialog.show();
		
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
		
	}

	public void showProgressBar(String msg) {
		// Shown only when not already visible, so a second call keeps the first message. The text
		// reads "正在" + msg + "...", and stopWaitBar closes it.
		if (!progressDialog.isShowing()) {
			progressDialog.setMessage("正在" + msg + "...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			progressDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
		}
	}

	// 签约提示
	public void showSignDetailDialog(String msg, String sContent) {
		
		// Sign goes to SignListener, and back only closes the dialog.
		dialogBuilder = new AlertDialog.Builder(this).setTitle(msg);
		dialogBuilder.setMessage(sContent).setPositiveButton("签约", new SignListener(this)).setNegativeButton("返回", null);
		
		mainDialog = dialogBuilder.create();
		mainDialog.show();
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
		
	}

	// 协议缺失
	public void showSignDetailDialog2(String msg, String sContent) {
		
		dialogBuilder = new AlertDialog.Builder(this).setTitle(msg);
		dialogBuilder.setMessage(sContent).setPositiveButton("确定", new DismissListener(this));
		
		mainDialog = dialogBuilder.create();
		mainDialog.show();
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));	
	}

	public void showSignPromptDialog(String msg, String sContent) {
		// The body is the text-plus-checkbox view from buildSignPromptView, and the confirm button
		// dismisses through DismissListener.
		dialogBuilder = new AlertDialog.Builder(this).setTitle(msg);
		dialogBuilder.setView(buildSignPromptView(sContent))
				.setInverseBackgroundForced(false).setPositiveButton("确认",
						new DismissListener(this));
		
		mainDialog = dialogBuilder.create();
		mainDialog.show();
		mainDialog.setOnKeyListener(new TradeLoginActv$alertKeyListener(this));
	}

	public void showToast(String error) {
		// Uses the static instance as its context, so it needs a live activity.
		Toast toast = Toast.makeText(instance, error, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void showVirtualKeyboard(EditText inputEditText) {
		
		// The keyboard dialog is created once and rebound to the given field on each call.
		if (keyboard == null) {
			keyboard = new VirtualKeyboardDialog(
                                       instance,
					               R.style.xct_lthj_keyboard_dialog);
		}
		keyboard.setEditText(inputEditText);
		keyboard.show();
	}

	public void statusBarMessage(String tickerText) {
		// Posts a ticker notification with id 1, so each call replaces the previous one.
		// messageHandler then receives the manager as message 1 after 2 s.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.xct_lthj_notification;
		notification.tickerText = tickerText;
		notification.setLatestEventInfo(this, "", "", PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_ALL_APPS),PendingIntent.FLAG_ONE_SHOT));
		notificationManager.notify(1, notification);
		Message message = new Message();
		message.what = 1;
		message.obj = notificationManager;
		
		messageHandler.sendMessageDelayed(message, 2000);
	}

	public void stopWaitBar() {
		
		// Dismissing a dialog that is not showing is harmless, so both callbacks call this on
		// every reply.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
