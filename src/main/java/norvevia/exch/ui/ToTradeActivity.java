/*
 * Drives the bank–securities transfer screen: a TabActivity whose three tabs hold the transfer
 * form, the bank page and the transfer-record page, switched by radio buttons that use
 * myonCheckedChanged. onCreate wires views and keyboards, then initView fills the bank spinner
 * from AppState's bank data, and selectMoney sets the currency list and other parameter for the
 * selected bank. The confirm button validates the three input fields and asks for confirmation,
 * and requestTransferInOutData builds a pipe-separated request sent through AppState's trade
 * client with this activity as the callback. Replies arrive in responseExchCallBack or
 * errorExchCallBack, which stop the wait bar and show results.
 */
package norvevia.exch.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.MoneyTypeSelectListener;
import com.lthj.stock.trade.BankSelectListener;
import com.lthj.stock.trade.TransferConfirmListener;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.VirtualKeyboardDialog;
import com.lthj.stock.trade.KeyboardWindow;
import com.lthj.stock.trade.DismissListener;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdBankInOut;
import norvevia.exch.protocol.CmdBankQuery;

/**
 * 银证转帐Activity
 */
public class ToTradeActivity extends TabActivity implements View.OnClickListener, View.OnTouchListener,
        TabHost.OnTabChangeListener, ExchCallBack {
    /**
     * Assigned in setupTabs; read by myonCheckedChanged to switch tabs by tag and handed to
     * frameActivity in onCreate.
     */
    public TabHost tabHost;
    public RadioGroup main_radio;


    /**
     * Hidden on the form tab; its clicks reach onClick, which forwards them to the record page.
     */
    public ImageView refresh;
    /**
     * 设置对话框
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Dialog most recently built by showAlertDialogTransfer.
     */
    private AlertDialog alertDialog;

    /**
     * 转账按钮
     */
    private Button confirmButton;

    /**
     * 转账的银行选择spinner
     */
    private Spinner bankSpinner;

    /**
     * 转账的币种选择spinner
     */
    private Spinner moneyTypeSpinner;

    /**
     * 之前查询时候保存的银行列表
     */
    private Vector bankList;

    /**
     * 转账相关信息界面
     */
    public EditText bankPwdET;
    /**
     * Fund password field; package-visible so myonCheckedChanged can dismiss the soft input for
     * it.
     */
    EditText moneyPwdET;
    EditText transferMoneyET;

    /**
     * Launches ToBankActivity inside the second tab; it must be built before setupTabs reads it.
     */
    public Intent bankActivity;

    /**
     * 选中转账的银行在列表中的位置
     */
    private int selectedBankIndex;

    /**
     * 币种编号
     */
    private String moneyTypeCode;

    /**
     * 银证转账的other参数
     */
    private String otherParam = "";

    /**
     * 银行查询返回的标题与记录数据
     */
    private Vector titleVector;
    /**
     * Rows from the last CmdBankQuery reply; fillRecordList iterates over this field.
     */
    private Vector recordRows;

    public boolean isInFlag;

    /**
     * listView 信息头标题
     */
    private TextView headerLabel1;
    private TextView headerLabel2;
    private TextView headerLabel3;

    /**
     * Custom keyboard for the amount field; onKeyDown checks its popup before handling Back.
     */
    private KeyboardWindow keyboard;

    /**
     * 选择要转账的币种
     */
    private String currencyName;
    /**
     * 信息布局
     */
    private Intent transferInfoIntent;

    /**
     * Set in onCreate before KeyboardWindow is built and read by the tab listener, so it
     * always refers to the most recently created instance.
     */
    public static ToTradeActivity instance = null;

    /**
     * 根据position获取当前选中的银行，设置转账参数信息
     * 
     * @param pos
     */
    public static int setSelectedBankIndex(ToTradeActivity to, int pos) {
        // Returns the stored position so a caller can set and use it in one expression; no range
        // check is made here, and requestTransferInOutData indexes bankList with this value.
        to.selectedBankIndex = pos;
        return to.selectedBankIndex;
    }

    /**
     * 设置选中的转账币种名称
     */
    public static String setCurrencyName(ToTradeActivity to, String name) {
        // Stores the name that requestTransferInOutData maps back to a currency code; the argument
        // is returned unchanged.
        to.currencyName = name;
        return name;
    }

    /**
     * 返回选中转账的银行在列表中的位置
     */
    public static int getSelectedBankIndex(ToTradeActivity to) {
        return to.selectedBankIndex;
    }

    /**
     * 返回TabSpec
     * 
     * @param tag
     *            Tab spec对应的Tag
     * @param resLabel
     *            Tab spec的标题
     * @param resIcon
     *            tab spec的小图标
     * @param contentID
     *            该Tab spec显示的内容
     * @return Tab Spec
     */
    private TabHost.TabSpec createTab(String tag, int resLabel, int resIcon, int contentID) {
        // The content is a view id inside the tab content view, so this tab shows a layout and
        // does not start an activity.
        TabHost.TabSpec ts = tabHost.newTabSpec(tag);
        ts.setIndicator(getString(resLabel), getResources().getDrawable(resIcon));
        ts.setContent(contentID);
        return ts;
    }

    /**
     * Overload whose content is an Intent, so the tab hosts a separate activity.
     */
    private TabHost.TabSpec createTab(String tag, int resLabel, int resIcon, Intent intent) {
        TabHost.TabSpec ts = tabHost.newTabSpec(tag);
        ts.setIndicator(getString(resLabel), getResources().getDrawable(resIcon));
        ts.setContent(intent);
        return ts;
    }

    /**
     * 初始化TabHost里的三个Tab spec
     */
    private void setupTabs() {
        tabHost = getTabHost();
        // The first tab's content id is looked up in the tab content view, so the form layout is
        // inflated there before any addTab call.
        LayoutInflater.from(this).inflate(R.layout.xct_lthj_tradetransfer_portrait, tabHost.getTabContentView(), true);
        // These tags are the ones myonCheckedChanged selects; tab order is form, bank page,
        // records.
        tabHost.addTab(createTab("toTradeTag", R.string.xct_lthj_tab_trade, R.drawable.xct_lthj_frmtopback,R.id.xct_lthj_linearLayout));
        // 银证转账tab
        tabHost.addTab(createTab("toBankTag", R.string.xct_lthj_tab_bank, R.drawable.xct_lthj_frmtopback, bankActivity));
        // 转账结果Tab
        tabHost.addTab(createTab("transferRecordTag", R.string.xct_lthj_tab_info, R.drawable.xct_lthj_frmtopback, transferInfoIntent));
    }

    /**
     * 初始化轭标签组单选txt名称及监听
     */
    private void initRadioButtons() {
    
        // Each button gets its own listener instance, and all three share this activity.
        main_radio = (RadioGroup) this.findViewById(R.id.xct_lthj_main_radio);
        RadioButton button = (RadioButton) this.findViewById(R.id.xct_lthj_radio_button0);
        button.setText(R.string.xct_lthj_tab_trade);
    
        button.setOnCheckedChangeListener(new myonCheckedChanged(this));
        button = (RadioButton) this.findViewById(R.id.xct_lthj_radio_button1);
        button.setText(R.string.xct_lthj_tab_bank);
        button.setOnCheckedChangeListener(new myonCheckedChanged(this));
        button = (RadioButton) this.findViewById(R.id.xct_lthj_radio_button2);
        button.setText(R.string.xct_lthj_tab_info);
        button.setOnCheckedChangeListener(new myonCheckedChanged(this));
        
    }

    /**
     * 填充转账记录listView
     * 
     * @param recordRows
     */
    private void fillRecordList(Vector recordRows) {
        ArrayList list = new ArrayList();

        // Null or empty input returns before any row is read.
        if (recordRows == null || recordRows.size() <= 0) {
            return;
        }

        HashMap map = null;
        int rowCount = this.recordRows.size();
        // Each row maps index 0 to summary, 1 to money and 2 to time, e.g. ["Deposit", "100.00",
        // "09:30"] gives summary Deposit, money 100.00 and time 09:30.
        for (int i = 0; i < rowCount; i++) {
            map = new HashMap();
            Vector _vec = (Vector) this.recordRows.elementAt(i);

            String summary = (String) _vec.elementAt(0);
            String time = (String) _vec.elementAt(2);
            String money = (String) _vec.elementAt(1);

            map.put("summary", summary);
            map.put("time", time);
            map.put("money", money);
            list.add(map);
        }

    }

    /**
     * 清空填写的密码和金额数量
     */
    public void clear() {
        // Each field is cleared only if it was found, so a missing view does not throw.
        if (bankPwdET != null) {
            bankPwdET.getText().clear();
        }

        if (moneyPwdET != null) {
            moneyPwdET.getText().clear();
        }

        if (transferMoneyET != null) {
            transferMoneyET.getText().clear();
        }
    }

    /**
     * 展示转账之前的确认对话框
     */
    public void showAlertDialogTransfer(String title, String message) {
        try {
            // The dialog uses frameActivity.instance as its context, not this tab activity; the
            // positive button goes to TransferConfirmListener and the negative one to
            // DismissListener.
            dialogBuilder = new AlertDialog.Builder(frameActivity.instance);
            dialogBuilder.setTitle(title).setMessage(message)
                    .setPositiveButton("确定", new TransferConfirmListener(this))
                    .setNegativeButton(R.string.xct_lthj_str_no, new DismissListener(this));
            alertDialog = dialogBuilder.create();
            alertDialog.show();
            // The key listener is attached after show; any failure in this block is only logged,
            // and no dialog appears.
            alertDialog.setOnKeyListener(frameActivity.instance.alertKeyListener);

        } catch (Exception e) {
            Logger.log("---NewBuySell--showAlert--e=" + e);
        }

    }

    /**
     * 构造请求银证转帐信息数据包，发送请求
     */
    public void requestTransferInOutData() {
        try {
            CmdBankInOut toBankCmd = new CmdBankInOut();
            toBankCmd.m_pcFlag = "0";

            // The body is key=value pairs joined by '|' in this order: trantype, bankpwd, fundpwd,
            // tranamt, moneytype, bankcode, bankid, other; other comes last and has no trailing
            // separator.
            String strTemp = "";
            strTemp += "trantype=" + 0 + "|";
            strTemp += "bankpwd=" + this.bankPwdET.getText().toString() + "|";
            strTemp += "fundpwd=" + this.moneyPwdET.getText().toString() + "|";
            strTemp += "tranamt=" + this.transferMoneyET.getText().toString() + "|";
            // Reverses selectMoney's mapping: 人民币 gives 0, 美元 gives 1 and 港元 gives 2; a null or
            // any other name leaves moneytype empty.
            String moneyCode = "";
            if (this.currencyName != null) {
                if ("人民币".equals(currencyName)) {
                    moneyCode = "0";
                } else if ("美元".equals(currencyName)) {
                    moneyCode = "1";
                } else if ("港元".equals(currencyName)) {
                    moneyCode = "2";
                }
            }
            strTemp += "moneytype=" + moneyCode + "|";
            // Bank code and id come from columns 0 and 3 of the selected bank row; an index
            // outside bankList throws, the catch logs it, and nothing is sent.
            strTemp += "bankcode=" + ((Vector) bankList.elementAt(selectedBankIndex)).elementAt(0) + "|";
            strTemp += "bankid=" + ((Vector) this.bankList.elementAt(this.selectedBankIndex)).elementAt(3) + "|";
            strTemp += "other=" + this.otherParam;

            // 日志中不记录密码
            Logger.log("-----otherparam---=" + this.otherParam);
            // The command is stored with AppState before the progress bar starts and before
            // sending; send receives this activity, so the reply returns to responseExchCallBack
            // or errorExchCallBack.
            toBankCmd.otherParam = strTemp;

            // 保存命令
            AppState.getInstance().prepareCommand(toBankCmd);

            // 启动进度条
            frameActivity.instance.showProgressBar();
            // 开始发送数据
            AppState.getInstance().tradeClient.send(toBankCmd, this);

        } catch (Exception e) {
            Logger.log("---TradeTransferAc--requestTransferInOutData-e=" + e);
        }
    }

    /**
     * 初始化
     */
    public void initView() {
        try {
            Vector _vec = null;
            String name = null;
            ArrayList list = new ArrayList();
            int bankCount = AppState.getInstance().bankData.size();
            // bankList holds the same Vector reference as AppState.bankData, and column 1 of each
            // row supplies the spinner label.
            bankList = AppState.getInstance().bankData;
            Logger.log("------------------银行类型----" + bankList.toString());
            for (int i = 0; i < bankCount; i++) {
                _vec = (Vector) bankList.elementAt(i);
                name = (String) _vec.elementAt(1);
                list.add(name);
            }

            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bankSpinner.setAdapter(adapter);
            // A later spinner selection is handled by BankSelectListener, which receives this
            // activity.
            bankSpinner.setOnItemSelectedListener(new BankSelectListener(this));
            // 默认选中列表第一个项目
            int pos = bankSpinner.getSelectedItemPosition();
            // After setAdapter the spinner selects row 0 when the list is non-empty, so the
            // currency list starts from the first bank; with no banks the position is -1,
            // selectMoney throws, and the catch logs it.
            selectMoney(pos);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("---TradeTransferAC-initView-e=" + e);
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Fields are checked in the order bank password, fund password, amount, and only the
            // first empty one is recorded; the message shown is the same for all three.
            if (v.getId() == R.id.xct_lthj_confirmTransferButton) {
            	String toBankPwd = bankPwdET.getText().toString();
            	String moneyPwd = moneyPwdET.getText().toString();
            	String transferMoney = transferMoneyET.getText().toString();
            	String exceptionString = "";
            	if(toBankPwd == null || toBankPwd.compareTo("") == 0){
            		exceptionString = "银行密码";
            	}else if(moneyPwd == null || moneyPwd.compareTo("") == 0){
            		exceptionString = "资金密码";
            	}else if(transferMoney == null || transferMoney.compareTo("") == 0){
            		exceptionString = "转账金额";
            	} 
            	// exceptionString keeps its initial empty literal only when all three fields are
            	// filled, so only then is the confirmation dialog shown.
            	if(exceptionString != ""){
            		frameActivity.instance.showAlertDialogNet("不能为空,请重新输入!");
            	}else{
            		this.showAlertDialogTransfer("提示", "是否转账？");
            	}
            } else if (v == refresh) {

                // Refresh is forwarded only when the record page is current; otherwise the click
                // does nothing.
                if (frameActivity.instance.currentActivity instanceof TransferInfoActivity) {
                    ((TransferInfoActivity) frameActivity.instance.currentActivity).onClick(refresh);
                }

                
            }

        } catch (Exception e) {
            Logger.log("---TradeTransferAc--" + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system keyboard starts hidden, and the window pans instead of resizing when input
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must precede the KeyboardWindow constructor, which is passed
        // ToTradeActivity.instance.
        instance = this;

        setContentView(R.layout.xct_lthj_main_pay);

        /*************** 初始化标签页面所要从xml中读取的页面内容 *******************************/
        // 转账记录tab对应的信息页面
        transferInfoIntent = new Intent(this, TransferInfoActivity.class); // 账户信息activity
        // 银证转账信息页面
        bankActivity = new Intent(this, ToBankActivity.class);

        // 初始化先后加载的两个页面布局
        initRadioButtons();
        // Both intents must exist before setupTabs, because createTab reads bankActivity and
        // transferInfoIntent; setupTabs also assigns tabHost, which the next call needs.
        setupTabs();

        // 把中间内容的TabHost设置给Tablayout
        frameActivity.instance.setTransferTabHost(tabHost);

        keyboard = new KeyboardWindow(ToTradeActivity.instance);
        // 设定当前显示的activity
        frameActivity.instance.currentActivity = this;

        /*************************************** 初始化页面中个控件 *****************************/

        confirmButton = (Button) findViewById(R.id.xct_lthj_confirmTransferButton);
        confirmButton.setOnClickListener(this);
        // 刷新
        refresh = (ImageView) this.findViewById(R.id.xct_lthj_refresh);
        refresh.setOnClickListener(this);
        // Hidden on the form tab; myonCheckedChanged shows it only for the record tab.
        refresh.setVisibility(View.GONE);

        // 获取转账edit可控件
        bankSpinner = (Spinner) findViewById(R.id.xct_lthj_transferBank);
        moneyTypeSpinner = (Spinner) findViewById(R.id.xct_lthj_moneyType);
        bankPwdET = (EditText) findViewById(R.id.xct_lthj_bankPwd);
        moneyPwdET = (EditText) findViewById(R.id.xct_lthj_moneyPwd);
        transferMoneyET = (EditText) findViewById(R.id.xct_lthj_transferMoney);
        // All three fields send touches to onTouch, which chooses the keyboard for each field.
        transferMoneyET.setOnTouchListener(this);
        bankPwdET.setOnTouchListener(this);
        moneyPwdET.setOnTouchListener(this);

        // initView runs last because it needs both spinners bound above.
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is consumed by returning true: an open custom keyboard is closed first, Back
        // triggers quitNotice only when no keyboard is open, and other keys do nothing.
        if (keyboard.popup.isShowing()) { // 键盘显示则隐藏键盘
            keyboard.hide();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            frameActivity.instance.quitNotice();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same touch listeners onCreate set are registered again on each resume.
        this.bankPwdET.setOnTouchListener(this);
        this.moneyPwdET.setOnTouchListener(this);
        this.transferMoneyET.setOnTouchListener(this);
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled; returning false lets the EditText still process the touch
        // normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == transferMoneyET) { // 转账金额采用自定义键盘
                // TYPE_NULL stops the system keyboard for the amount field, so only KeyboardWindow
                // is used.
                v.requestFocus();
                ((EditText) v).setInputType(InputType.TYPE_NULL);
                keyboard.show((EditText) v);
            } else if (v == bankPwdET || v == moneyPwdET) {
                v.requestFocus();
                if (keyboard != null) {
                    // The amount keyboard is closed before a password keyboard opens, and the
                    // field is switched to masked text input.
                    keyboard.hide();
                }

                ((EditText) v).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                // Both password fields open the same kind of VirtualKeyboardDialog, with
                // frameActivity.instance as its context rather than this activity.
                if (v.getId() == R.id.xct_lthj_bankPwd) { // 银行密码采用虚拟键盘
                    showVirtualKeyboard(frameActivity.instance, (EditText) v);
                } else if (v.getId() == R.id.xct_lthj_moneyPwd) { // 资金密码采用虚拟键盘
                    showVirtualKeyboard(frameActivity.instance, (EditText) v);
                }
            }
        }

        return false;
    }

    public static void showVirtualKeyboard(Context context, EditText edit) {
        // Each call creates a new dialog bound to the given field; nothing here closes an earlier
        // one.
        VirtualKeyboardDialog dialog = new VirtualKeyboardDialog(context, R.style.xct_lthj_keyboard_dialog);
        dialog.setEditText(edit);
        dialog.show();
    }

    @Override
    public void responseExchCallBack(ExchCommand cmd) {
        try {
            // The wait bar stops for every reply, including a null one, and the fields are cleared
            // before either reply type is handled.
            frameActivity.instance.stopWaitBar();
            if (cmd != null) {
                // 首先把之前的页面上的各个控件的信息清零
                clear();
                if (cmd instanceof CmdBankQuery) {
                    CmdBankQuery queryBankCmd = (CmdBankQuery) cmd;
                    titleVector = queryBankCmd.m_vecTitle;
                    recordRows = queryBankCmd.m_vecData;

                    String str = null;

                    if (titleVector != null) {
                        // Each of the first three titles is trimmed and cut before its first
                        // colon, e.g. "Amount: x" gives "Amount"; a title with no colon makes
                        // indexOf return -1, substring then throws, and the catch logs it.
                        str = ((String) titleVector.elementAt(0)).trim();
                        str = str.substring(0, str.indexOf(":"));
                        headerLabel1.setText(str);

                        str = ((String) titleVector.elementAt(1)).trim();
                        str = str.substring(0, str.indexOf(":"));
                        headerLabel2.setText(str);

                        str = ((String) titleVector.elementAt(2)).trim();
                        str = str.substring(0, str.indexOf(":"));
                        headerLabel3.setText(str);

                        // 填充银证转帐记录List
                        fillRecordList(recordRows);
                    }
                } else if (cmd instanceof CmdBankInOut) {
                    CmdBankInOut bankInOutCmd = (CmdBankInOut) cmd;

                    // Title i is paired with the first column of data row i, one line per title,
                    // e.g. titles [Status, Serial] and rows [[OK], [12]] give
                    // "Status:OK\nSerial:12\n"; the loop runs over the titles, so the data needs
                    // at least as many rows.
                    int dataLength = bankInOutCmd.m_vecTitle.size();
                    String temp = "";
                    for (int i = 0; i < dataLength; i++) {
                        Vector vec = (Vector) bankInOutCmd.m_vecData.elementAt(i);
                        temp += (String) bankInOutCmd.m_vecTitle.elementAt(i) + ":"
                                + (String) vec.elementAt(0) + "\n";
                    }
                    // 显示转账信息
                    frameActivity.instance.showAlertDialogNet(temp);

                }

            }

        } catch (Exception e) {
            Logger.log("---TradeTransferActivity-responseExchCallBack-e=" + e);
        }
    }

    @Override
    public void errorExchCallBack(String errStr) {
        // The wait bar stops before the error is shown.
        frameActivity.instance.stopWaitBar();
        // Messages containing ExchMessages.toastFlag appear as a toast; all others appear as a
        // dialog.
        if (errStr.contains(ExchMessages.toastFlag)) {
            frameActivity.instance.showToast(errStr);
        } else {
            frameActivity.instance.showAlertDialogNet(errStr);
        }
    }

    /**
     * 银行选择改变后 选择币种
     * 
     * @param pos
     */
    public void selectMoney(int pos) {
        // Bank rows carry the currency code in column 2 and the other parameter in column 4; pos
        // must be a valid row index.
        Vector _vec = (Vector) bankList.elementAt(pos);
        Logger.log("------------币种类型----" + _vec.toString());

        // 币种定义
        moneyTypeCode = (String) _vec.elementAt(2);
        otherParam = (String) _vec.elementAt(4);

        // 根据币种填充币种列表
        ArrayList list = new ArrayList();
        // Codes 0, 1 and 2 offer a single currency (renminbi, US dollar, Hong Kong dollar); any
        // other code, null included, offers all three.
        if ("0".equals(moneyTypeCode)) {
            list.add("人民币");
        } else if ("1".equals(moneyTypeCode)) {
            list.add("美元");
        } else if ("2".equals(moneyTypeCode)) {
            list.add("港元");
        } else {
            list.add("人民币");
            list.add("美元");
            list.add("港元");
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        moneyTypeSpinner.setAdapter(adapter);
        // MoneyTypeSelectListener receives the same list the adapter shows and replaces the
        // listener set for the previous bank.
        moneyTypeSpinner.setOnItemSelectedListener(new MoneyTypeSelectListener(this, list));
    }
}
