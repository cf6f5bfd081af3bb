/*
 * Sell-order screen: the user enters a six-digit stock code, picks a market from a spinner and
 * fills in price and quantity, helped by a quote panel and by shortcut buttons that derive a
 * quantity from the sellable amount. Quote, sellable-count and sell-entrust requests go through
 * the shared trade client with this activity as callback. responseExchCallBack dispatches replies
 * by command type, and errorExchCallBack routes failures to a dialog or a toast. The countQuery
 * flag is set only by querySellCount and tells the reply handlers which flow is active. A static
 * instance field and public static wrappers expose the form and its private query and submit
 * steps.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.ConfirmOkListener;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.ListScrollListener;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.MarketAdapter;
import com.lthj.stock.trade.MarketAdapterFactory;
import com.lthj.stock.trade.MarketTouchListener;
import com.lthj.stock.trade.KeyboardWindow;
import com.lthj.stock.trade.NumberPadder;
import com.lthj.stock.trade.StkCodeLongClickListener;
import com.lthj.stock.trade.PriceFocusListener;
import com.lthj.stock.trade.QuoteHandler;
import com.lthj.stock.trade.StkCodeTextWatcher;
import com.lthj.stock.trade.StockInfo;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import norvevia.exch.protocol.CmdNormalEntrust;
import norvevia.exch.protocol.CmdQueryBuyCount;
import norvevia.exch.protocol.CmdQueryBuyQuot;
import norvevia.exch.protocol.CmdQuerySellCount;

public class NewSellActiv extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,ExchCallBack {
	
	private TextView stkNameEdit;
	public  EditText stkCode;
	private EditText stkPriceEdit;
	private TextView stkNowPriceEdit;
	private EditText stkNumEdit;
	private TextView stkBuyNumEdit;
	private Button confirmButton;
	private Button stkCodePositionButton;//股票代码位置
	private RadioButton allStorehouseButton,//全仓
			halfStorehouseButton, //半仓
			thirdStorehouseButton;//三分之一仓
    /**
     * 综合行情列表展示数据
     */
    private ListView quoteListLeft;
    private ListView quoteListRight;
    private ListView depthListLeft;
    private ListView depthListRight; 
    private ImageView tipOneImage;
    private ImageView tipTwoImage;
    private TextView buyHeightText1;
    private TextView buyHeightText2;
    private TextView buyHeightText3;
    private TextView buyHeightText4;
    private TextView buyHeightText5;
    private TextView buyHeightText6;
    
    /**
     * 提示框
     */
    private AlertDialog.Builder alertDialog;
    private AlertDialog dialog;

    
    /**
     * Only ever set to false in this class.
     */
    public boolean showContent=false;
	/**
	 * When true as a sell-count reply arrives outside the count-query flow, that reply is shown in
	 * a dialog and the flag resets.
	 */
	private boolean pendingAlert=false;

    /**
     * 叠加横条容器
     */
    private HorizontalScrollView scrollView;
    /**
     * 用户所选择的市场
     */
    private int shopIndex = 0;
    
    /**
     * Set in onCreate and cleared only by clearInstance; during setup the many lookups through it
     * hit this same object.
     */
    public static NewSellActiv instance;
    /**
     * 数字键盘框
     */
    public KeyboardWindow keyboardWindow;
    protected boolean isSend = false;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 市场列表
     */
    Vector vecMarketData = new Vector();
    /**
     * 综合行情层
     */
    private ListView landscapeList;// 综合列表
    private List infoItems;// 综合行情
    /**
     * Portrait depth rows: leftItems holds the five sell levels and rightItems the five buy
     * levels.
     */
    private List leftItems;// 行情左表列
 private List rightItems;// 行情右表列
 /**
  * 综合行情集合
  */
    private List leftItems_;
    /**
     * Together with leftItems_, holds the summary rows: latest/high/low on the left,
     * change/limit-down/limit-up on the right.
     */
    private List rightItems_;
private RadioGroup rg;      
private Spinner msl;
private MarketAdapterFactory marketAdapterFactory;

/**
 * Inflates the portrait layout, wires the four quote lists, sizes the two horizontal pages to the
 * screen width, then hands the launch extras to initView. instance is assigned first because every
 * lookup and listener below goes through it.
 */
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
	instance=this;
	keyboardWindow=new KeyboardWindow(instance);	
	screenWidth= AppState.getInstance().screenWidth;
	//软键盘模式
	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);	
	// Window features must be requested before setContentView, so this call has to stay ahead of
	// it.
	requestWindowFeature(Window.FEATURE_NO_TITLE);		
	LayoutInflater mInflater = LayoutInflater.from(this.getParent());
      View view=mInflater.inflate(R.layout.xct_lthj_newtradebuy_portrait, null);
      setContentView(view);	
	quoteListLeft = (ListView) NewSellActiv.instance.findViewById(R.id.xct_lthj_MyListViewL);
	quoteListLeft.setOnScrollListener(new ListScrollListener(NewSellActiv.instance, null));
	// The quote lists are not focusable, so they don't take focus from the edit fields; row taps
	// go to onItemClick, which copies the tapped price.
	quoteListLeft.setFocusable(false);
	quoteListLeft.setOnItemClickListener(this);
	leftItems = new ArrayList();
	
	quoteListRight = (ListView) NewSellActiv.instance.findViewById(R.id.xct_lthj_MyListViewR);
	quoteListRight.setOnScrollListener(new ListScrollListener(NewSellActiv.instance, null));
	quoteListRight.setFocusable(false);
	quoteListRight.setOnItemClickListener(this);
	rightItems = new ArrayList();
	
	depthListLeft = (ListView) NewSellActiv.instance.findViewById(R.id.xct_lthj_two_MyListViewL);
	depthListLeft.setOnScrollListener(new ListScrollListener(NewSellActiv.instance, null));
	depthListLeft.setFocusable(false);
	// The summary lists take no clicks, since their rows carry no price to copy.
	depthListLeft.setOnItemClickListener(null);
	depthListLeft.setOnItemSelectedListener(null);
	leftItems_ = new ArrayList();
	
	depthListRight = (ListView) NewSellActiv.instance.findViewById(R.id.xct_lthj_two_MyListViewR);
	depthListRight.setOnScrollListener(new ListScrollListener(NewSellActiv.instance, null));
	depthListRight.setFocusable(false);
	depthListRight.setOnItemClickListener(null);
	depthListRight.setOnItemSelectedListener(null);
	rightItems_ = new ArrayList();
	
	//买入界面横向容器的宽度设置为屏幕的宽度
	ViewGroup.LayoutParams params = ((LinearLayout) NewSellActiv.instance.findViewById(R.id.xct_lthj_buy_linearLayoutTab2)).getLayoutParams();
	// Both horizontal pages get the full screen width, so scrolling by screenWidth (tip two, or
	// touching the scroll view) lands exactly on the second page.
	params.width = AppState.getInstance().screenWidth;
	ViewGroup.LayoutParams params_ = ((LinearLayout) NewSellActiv.instance.findViewById(R.id.xct_lthj_buy_linearLayoutTab3)).getLayoutParams();
	params_.width = AppState.getInstance().screenWidth;
	buyNum = (TextView) findViewById(R.id.xct_lthj_stkBuyNum);
	// The shared buy/sell layout is relabelled to read as the sellable amount.
	buyNum.setText("可卖:");
	rg = (RadioGroup)findViewById(R.id.xct_lthj_shortcut_space);
	// Left padding for the position shortcuts depends on screen height: 50 px above 960, 30 px at
	// exactly 960, none below.
	if (AppState.getInstance().screenHeight>960) {
		rg.setPadding(50, 0, 0, 0);
	}else if(AppState.getInstance().screenHeight==960){
		rg.setPadding(30, 0, 0, 0);
	}
	// Records this screen as the frame's current activity.
	frameActivity.instance.currentActivity=this;
	initView(getIntent().getExtras());
}
/**
 * 视图初始化
 * @param extras 请求参数
 */
public void initView(Bundle extras){
	// All setup runs inside one try: a failure at any step is logged and skips everything after
	// it, including the extras and current-stock handling.
	try{
		stkCodePositionButton=(Button) this.findViewById(R.id.xct_lthj_stkCodePosition);
		stkCodePositionButton.setVisibility(View.VISIBLE);
		stkCodePositionButton.setOnClickListener(this);
		stkCodePositionButton.clearFocus();
		scrollView=(HorizontalScrollView)findViewById(R.id.xct_lthj_hs);
		scrollView.setEnabled(false);
		scrollView.setLongClickable(true);
		scrollView.setOnTouchListener(this);
		scrollView.setSmoothScrollingEnabled(true);
		// The quote panel stays hidden until a quote reply makes it visible.
		scrollView.setVisibility(View.GONE);
		buyHeightText1=(TextView) findViewById(R.id.xct_lthj_buyheight);
		buyHeightText2=(TextView) findViewById(R.id.xct_lthj_buyheight2);
		buyHeightText3=(TextView) findViewById(R.id.xct_lthj_buyheight3);
		buyHeightText4=(TextView) findViewById(R.id.xct_lthj_buyheight4);
		buyHeightText5=(TextView) findViewById(R.id.xct_lthj_buyheight5);
		buyHeightText6=(TextView) findViewById(R.id.xct_lthj_buyheight6);	
		buyHeightText1.setVisibility((View.GONE));		
		buyHeightText2.setVisibility((View.GONE));		
		buyHeightText3.setVisibility((View.GONE));		
		buyHeightText4.setVisibility((View.GONE));		
		buyHeightText5.setVisibility((View.GONE));		
		buyHeightText6.setVisibility((View.GONE));	
		tipOneImage=(ImageView) NewSellActiv.instance.findViewById(R.id.xct_lthj_tip_one);
		tipOneImage.setOnClickListener(NewSellActiv.instance);
		
			
		tipTwoImage=(ImageView) NewSellActiv.instance.findViewById(R.id.xct_lthj_tip_two);
		tipTwoImage.setOnClickListener(NewSellActiv.instance);
		
		confirmButton=(Button) NewSellActiv.instance.findViewById(R.id.xct_lthj_confirm);
		confirmButton.setOnClickListener(this);
		allStorehouseButton = (RadioButton) findViewById(R.id.xct_lthj_allStorehouse);
		halfStorehouseButton = (RadioButton) findViewById(R.id.xct_lthj_halfStorehouse);
		thirdStorehouseButton = (RadioButton) findViewById(R.id.xct_lthj_thirdStorehouse);		
		rg.clearCheck();
		// The position shortcuts stay disabled, and get no click listener, until a nonzero
		// sellable amount arrives in responseExchCallBack.
		allStorehouseButton.setEnabled(false);
		halfStorehouseButton.setEnabled(false);
		thirdStorehouseButton.setEnabled(false);
		stkCode=(EditText) NewSellActiv.instance.findViewById(R.id.xct_lthj_stkCodeEditText);
		
		stkCode.setOnLongClickListener(new StkCodeLongClickListener(this));
		stkCode.cancelLongPress();
		// Codes are capped at six characters; querySellCount, queryQuote and codeTextLostFocus act
		// only once the length reaches six.
		stkCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		stkCode.addTextChangedListener(watcher);
		stkCode.requestFocus(); 
		stkCode.setOnTouchListener(this);	
		stkNameEdit = (TextView) NewSellActiv.instance.findViewById(R.id.xct_lthj_stkNameEditText);
		TextView stkPriceTxt = (TextView) NewSellActiv.instance.findViewById(R.id.xct_lthj_stkPrice);
		stkPriceTxt.setTextColor(Color.GREEN);
		TextView stkNumTxt = (TextView) NewSellActiv.instance.findViewById(R.id.xct_lthj_stkNum);
		stkNumTxt.setTextColor(Color.GREEN);
		
		stkPriceEdit = (EditText) NewSellActiv.instance.findViewById(R.id.xct_lthj_stkPriceEditText);
		stkPriceEdit.setOnLongClickListener(new StkCodeLongClickListener(this));
		stkPriceEdit.setOnTouchListener(this);
		stkNowPriceEdit = (TextView) NewSellActiv.instance.findViewById(R.id.xct_lthj_stkNowPriceEditText);
		
		stkNumEdit = (EditText) NewSellActiv.instance.findViewById(R.id.xct_lthj_stkNumEditText);
		stkNumEdit.setOnLongClickListener(new StkCodeLongClickListener(this));
		stkNumEdit.setOnTouchListener(this);
		stkBuyNumEdit = (TextView) NewSellActiv.instance.findViewById(R.id.xct_lthj_stkBuyNumEditText);
//------市场------------
		msl = (Spinner) findViewById(R.id.xct_lthj_marketList);
		// A fresh screen starts outside the count-query flow.
		countQuery = false;
		Vector srcMar = AppState.getInstance().billnoInfo;
		vecMarketData.removeAllElements();
		// billnoInfo is read in pairs: element i*2 is a Byte market id and element i*2+1 a String
		// flag. Each pair becomes one spinner label, the flag followed by the field that
		// NumberPadder.getField takes from marketConfig for that id, so four elements give two
		// entries.
		if(srcMar.size() > 0){
			for(int i = 0; i < srcMar.size()/2; i++){
				String sM_ = NumberPadder.getField(AppState.getInstance().marketConfig,((Byte)srcMar.elementAt(i*2)).byteValue(), 2, ',', ':');
				String sFlag = (String)srcMar.elementAt(i*2+1);
				
					vecMarketData.addElement(sFlag+sM_);
			}
			// A non-negative market index kept in the shared state is restored as the current
			// choice.
			if(AppState.getInstance().marketIndex >= 0){
				shopIndex=AppState.getInstance().marketIndex;
			}			
		}else{
			// Without market data the spinner gets a single blank entry, so it still has an item.
			vecMarketData.addElement("      ");
		}
	
		 // Copies the entries into a String array for MarketAdapterFactory.
		 List<String> list = new ArrayList<String>();

		 if(vecMarketData != null) {
				for (int i = 0; i < vecMarketData.size(); i++) {
					list.add((String)vecMarketData.elementAt(i));
				}		
			}		
		 String[] array = new String[list.size()];
		 
		 for (int i = 0; i < list.size(); i++) {
			array[i] = list.get(i);
		}
		marketAdapterFactory = new MarketAdapterFactory(instance,array);
		MarketAdapter marketAdapter = marketAdapterFactory.createAdapter();
		 
		msl.setAdapter(marketAdapter);
		msl.setOnTouchListener(new MarketTouchListener(this));
		
		if (extras != null) {	//判断是否由查询界面跳转而来
			boolean rzrqQuery =  extras.getBoolean("fromQueryStock",false);//当买入股份查询界面跳转过来的时候改为true
			
			// A code from the extras is used only when buySellFlag is 2.
			if(extras.containsKey("code") && extras.containsKey("buySellFlag")){
				int flag = extras.getInt("buySellFlag");
				if(flag == 2){
					String code_ = extras.getString("code");
					if (code_ != null) {
						setStockCode(code_);
					}
				}
			}
			
			// The shop index is set before the code because setStockCode runs codeTextLostFocus,
			// which compares the code's market with the billnoInfo id at shopIndex.
			if (rzrqQuery) {				
		    	setShopIndex(extras.getInt("shopIndex"));		    	
				String stockCode = extras.getString("stockCode");
				setStockCode(stockCode);
			}	
		}
		
		stkPriceEdit.setOnFocusChangeListener(new PriceFocusListener(this));
		
		// Runs last, so when entrySource is 1 or 2 and a current stock exists, its market and code
		// replace any code taken from the extras.
		addCurStockCode();
	}catch(Exception e){
		Logger.log("---newbuysell-="+e);
	}
}

/**
 * Created by the field initializer, so it exists before onCreate reaches initView and registers it
 * on stkCode.
 */
private TextWatcher watcher = new StkCodeTextWatcher(this);
@Override
protected void onStart() {
	super.onStart();
	// On each start the custom number keyboard is hidden and focus returns to the code field.
	keyboardWindow.hide();
	
	stkCode.requestFocus(); 
	stkPriceEdit.clearFocus();
	stkNumEdit.clearFocus();
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent msg) {
	 // Back first closes the keyboard popup if it is showing; otherwise it shows the frame's quit
	 // notice. Because true is returned for every key, no key event reaches the default Activity
	 // handling, not only back.
	 if (KeyEvent.KEYCODE_BACK == keyCode) {
		 if(keyboardWindow.popup.isShowing()){
			 keyboardWindow.hide();
		 }else{
			 frameActivity.instance.quitNotice();
		 }
	 }
		return true;
}
public void setStockCode(String stockCode){
	
	// Setting the text also fires the StkCodeTextWatcher; codeTextLostFocus then brings the market
	// spinner in line with the code.
	stkCode.setText(stockCode);	
	codeTextLostFocus();
}
public void setShopIndex(int shopIndex){
	// Negative indexes are ignored, so a lookup that found no market never overwrites the current
	// choice.
	if(shopIndex >= 0){
    	this.shopIndex = shopIndex;
	}
}

public void addCurStockCode(){
	
	// Only entry sources 1 and 2 prefill from AppState's current stock; the stock's market, when
	// known, is selected before its code so codeTextLostFocus sees the right index.
	if(AppState.getInstance().entrySource == 1 || AppState.getInstance().entrySource == 2){
		//行情表和代码表可以添加 由行情表进
		StockInfo stockinfo = AppState.getInstance().getCurrentStock();
		if(stockinfo != null){
			int I_ = AppState.getInstance().getMarketIndex(stockinfo.market);
			if(I_ != -1){
				setShopIndex(I_);
			}			
			setStockCode(stockinfo.code);
		}
		}

	}


/**
 * Clears every input and empties the item lists in place, notifying whichever adapters are
 * attached. Unlike resetView, it also clears the code and keeps the adapter objects. It runs after
 * an order is accepted. The casts require each attached list adapter to be a
 * NewSellActiv$MyAdapter.
 */
public void clearCodeInfo(){
	if(stkCode!=null){	
		stkCode.getText().clear();		
	}	
	if(stkNameEdit != null){
		stkNameEdit.setText("");
	}
	if(stkPriceEdit != null){
		stkPriceEdit.setText("");
	}
	if(stkNowPriceEdit != null){
		stkNowPriceEdit.setText("");
	}
	if(stkBuyNumEdit != null){
		stkBuyNumEdit.setText("");
	}
	if(stkNumEdit != null){
		stkNumEdit.getText().clear();
	}
	if(quoteListLeft != null){
		
		if(leftItems != null){
			leftItems.clear();
			if(quoteListLeft.getAdapter() != null){
				((NewSellActiv$MyAdapter)quoteListLeft.getAdapter()).notifyDataSetChanged();
			}
		}
	}
		
	if(quoteListRight != null){
		if(rightItems != null){
			rightItems.clear();
			if(quoteListRight.getAdapter() != null){
				((NewSellActiv$MyAdapter)quoteListRight.getAdapter()).notifyDataSetChanged();
			}
		}
	}
		
	if(depthListLeft != null){
		if(leftItems_ != null){
			leftItems_.clear();
			if(depthListLeft.getAdapter() != null){
				((NewSellActiv$MyAdapter)depthListLeft.getAdapter()).notifyDataSetChanged();
			}
		}
	}
		
	if(depthListRight != null){
		if(rightItems_ != null){
			rightItems_.clear();
			if(depthListRight.getAdapter() != null){
				((NewSellActiv$MyAdapter)depthListRight.getAdapter()).notifyDataSetChanged();
			}
		}					
	}
	if(rg != null){
		rg.clearCheck();
	}
	if(buyHeightText1!=null){
		buyHeightText1.setVisibility((View.GONE));		
	}
	if(buyHeightText2!=null){
		buyHeightText2.setVisibility((View.GONE));		
	}
	if(buyHeightText3!=null){
		buyHeightText3.setVisibility((View.GONE));		
	}
	if(buyHeightText4!=null){
		buyHeightText4.setVisibility((View.GONE));		
	}
	if(buyHeightText5!=null){
		buyHeightText5.setVisibility((View.GONE));		
	}
	if(buyHeightText6!=null){
		buyHeightText6.setVisibility((View.GONE));		
	}
	if(tipOneImage!=null){
		tipOneImage.setVisibility(View.GONE);
	}
	if(tipTwoImage!=null){
		tipTwoImage.setVisibility(View.GONE);
	}		
	if(scrollView!=null){
		scrollView.setVisibility(View.GONE);						
	}

}
/**
 * Aligns the market with a complete code; codes under six characters are ignored. If the code's
 * market id equals the billnoInfo id at the current shopIndex, that index is kept; otherwise
 * getMarketIndex looks it up. Example: index 0 holds id A, but the code maps to id B at index 2,
 * so shopIndex becomes 2 and the spinner and AppState.marketIndex follow. An unknown market (-1)
 * takes the spinner's current position instead.
 */
public void codeTextLostFocus(){
String strStockCode_ = stkCode.getText().toString();

if(strStockCode_.length() >= 6){

	byte mId = AppState.getInstance().getMarketId(strStockCode_);
	
	if(AppState.getInstance().billnoInfo != null && AppState.getInstance().billnoInfo.size() > 0){
		if(shopIndex >= 0){
			int shopIndex_ = 0;
			// shopIndex*2 must fall inside billnoInfo, so shopIndex has to be below the number of
			// pairs.
			if(mId == ((Byte)AppState.getInstance().billnoInfo.elementAt(shopIndex*2)).byteValue()){
				shopIndex_ = shopIndex; 
			} else {
				shopIndex_ =  AppState.getInstance().getMarketIndex(mId);
			}
	
			if(shopIndex == shopIndex_){
				msl.setSelection(shopIndex);
				AppState.getInstance().marketIndex = shopIndex;
			}else if(shopIndex_ < 0){
				// getSelectedItemPosition gives -1 when nothing is selected, and then shopIndex
				// stays as it was.
				int dd = msl.getSelectedItemPosition();
				if(dd != -1){
	      	 	   shopIndex=dd;
			    }
			}else{
	      	   shopIndex=shopIndex_;
	      	   AppState.getInstance().marketIndex = shopIndex;
		       msl.setSelection(shopIndex);
			}
		}
	}
}
}

/**
 * Stops the wait bar, then routes the message. Text starting with 5 becomes a dialog without that
 * first character ("5abc" shows "abc"). Text containing the network-error marker goes to the
 * network dialog, and anything else to a toast.
 */
@Override
public void errorExchCallBack(String msg) {
	try {
		if (stkBuyNumEdit != null && "".equals(stkBuyNumEdit.getText()) && !"".equals(stkNameEdit.getText().toString())) {
			stkBuyNumEdit.setText("0");
		}
		frameActivity.instance.stopWaitBar();
		//以5开头的错误信息用对话框提示,去掉首位
		if (msg.startsWith("5")) {
			frameActivity.instance.showAlertDialog("温馨提示", msg.substring(1, msg.length()));
		} else if (msg.contains(ExchMessages.NETWORK_ERROR)) {
			frameActivity.instance.showAlertDialogNet(msg);
		} else {
			frameActivity.instance.showToast(msg);
		}
	} catch (Exception e) {
		Logger.log("---NewBuySell-errorExchCallBack-e="+e);
	}
}

/**
 * Handles every view this activity registered itself on. All branches run inside one try, so a
 * non-numeric sellable amount in the shortcut branches is logged instead of propagating.
 */
@Override
public void onClick(View v) {	
	try{
		if(v.getId() == R.id.xct_lthj_confirm ){ //确定
			
			
			// The code must be exactly six characters before price and quantity are checked.
			if(stkCode.length() < 6){
				frameActivity.instance.showAlertDialogNet("股票代码不足6位，请重新输入。");		
			}else if(stkCode.length() > 6){
				frameActivity.instance.showAlertDialogNet("股票代码不能大于6位，请重新输入。");		
			}else{
				
				// Only the first missing field is reported and focused, price before quantity.
				// When no check appends text, the confirmation dialog lists code, price and
				// quantity, and ConfirmOkListener handles its OK button.
				String optName = "";			
				if(stkCode.length() < 6){
					optName += "股票代码不足6位，";
				}else if(stkPriceEdit.getText().toString().equals("")){
					optName += "价格输入错误，";
					stkPriceEdit.requestFocusFromTouch();
					stkPriceEdit.requestFocus(); 
				}else if(stkNumEdit.getText().toString().equals("")){
					optName += "数量输入错误，";
					stkNumEdit.requestFocusFromTouch();
					stkNumEdit.requestFocus();
				}
				// The market is synced with the code again before the dialog, so the order carries
				// the matching shopIndex.
				codeTextLostFocus();
				if(optName != ""){
					frameActivity.instance.showAlertDialogNet(optName + "请重新输入。");
				}else{		
					stkNumEdit.clearFocus();
					showConfirmDialog("卖出", "股票:"+stkCode.getText().toString()+"\n"+
					"价格:"+stkPriceEdit.getText().toString()+"\n"+
					"数量:"+stkNumEdit.getText().toString());
				}

			}
		}else if(NewBuyActiv.instance!=null&&v==NewBuyActiv.instance.refresh){
			codeTextLostFocus();
			queryQuote(true);
			
		}else if(v.getId() == R.id.xct_lthj_stkCodePosition){
			new QueryStock_Sell(frameActivity.instance);
		}
		else if(v.getId() == R.id.xct_lthj_allStorehouse){//全仓
			
			// Full position copies the sellable amount unchanged.
			stkNumEdit.setText(stkBuyNumEdit.getText());
			stkNumEdit.requestFocus(); 
			stkNumEdit.setSelection(stkNumEdit.getText().length());
							
		}else if(v.getId() == R.id.xct_lthj_halfStorehouse){//半仓
			// Half position takes the integer part of the sellable amount, halves it and rounds
			// down to a multiple of 100, at least 100; a decimal amount keeps a .00 suffix.
			// Example 1234.00: temp 1234, half 617, 617/100 is 6 by int division, so 600.00 is
			// filled in. 150 gives 75, which is 0 lots, raised to 1, so 100. Amounts of 100 or
			// less are copied as they are.
			int temp = 0;
			String buyNums="";
			if(stkBuyNumEdit.getText().toString().contains(".")){
				 temp = Integer.parseInt(stkBuyNumEdit.getText().toString().substring(0, stkBuyNumEdit.getText().toString().indexOf(".")));
				 
				 buyNums=".00";
			}else {
				 temp = Integer.parseInt(stkBuyNumEdit.getText().toString());
				 buyNums="";
			}
			
			if(temp<=100){
				stkNumEdit.setText(stkBuyNumEdit.getText());	
			}else {
				int tempo = temp/2;
				double aa= tempo/100;
				if(aa==0){
					aa=1;
				}
				 // The cast applies to aa before the multiplication.
				 int num = (int) aa*100;
				 // num+buyNums is string concatenation: 600 and ".00" give "600.00".
				 stkNumEdit.setText(String.valueOf(num+buyNums));
			}
			stkNumEdit.requestFocus(); 
			stkNumEdit.setSelection(stkNumEdit.getText().length());
		}else if(v.getId() == R.id.xct_lthj_thirdStorehouse){//三分之一仓
			// Same as half position with a divisor of 3: 1000 gives 333, which is 3 lots, so 300.
			int temp = 0;
			String buyNums="";
			if(stkBuyNumEdit.getText().toString().contains(".")){
				 temp = Integer.parseInt(stkBuyNumEdit.getText().toString().substring(0, stkBuyNumEdit.getText().toString().indexOf(".")));
				 
				 buyNums=".00";
			}else {
				 temp = Integer.parseInt(stkBuyNumEdit.getText().toString());
				 buyNums="";
			}
			
			if(temp<=100){
				stkNumEdit.setText(stkBuyNumEdit.getText());	
			}else {
				int tempo = temp/3;
				double aa= tempo/100;
				if(aa==0){
					aa=1;
				}
				 int num = (int) aa*100;
				 stkNumEdit.setText(String.valueOf(num+buyNums));
			}
			stkNumEdit.requestFocus(); 
			stkNumEdit.setSelection(stkNumEdit.getText().length());
		}else if (v.getId() == R.id.xct_lthj_tip_one) {
			// The tip images act as page indicators: the one for the page now showing is disabled.
			scrollView.smoothScrollTo(0, 0);
			tipOneImage.setEnabled(false);
			tipTwoImage.setEnabled(true);
		}else if (v.getId() == R.id.xct_lthj_tip_two) {
			scrollView.smoothScrollTo(screenWidth, 0);
			tipOneImage.setEnabled(true);
			tipTwoImage.setEnabled(false);	
		}
	}catch(Exception e){
		Logger.log("---NewBuySell-onClick-e="+e);
	}
}

/**
 * 显示用户提示
 * @param title 标题
 * @param msg 消息
 */

public void showAlertDialog(String title, String msg) {
	// The builder uses the frame activity as its context, and the dialog field keeps only the
	// latest dialog; the frame's key listener is attached after show.
	try {
		alertDialog = new AlertDialog.Builder(frameActivity.instance);
		alertDialog.setTitle(title)
                .setMessage(msg)
				.setPositiveButton("确定", new DismissListener(this));
		dialog = alertDialog.create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	} catch (Exception e) {
		Logger.log("---NewBuySell--showAlert--e="+e);
	}
}
/**
 * 显示确认框
 * @param title 标题
 * @param msg 消息
 */
public void showConfirmDialog(String title, String msg) {
	// Same as showAlertDialog but with a cancel button, and OK goes to a ConfirmOkListener bound
	// to this form.
	try {
		alertDialog = new AlertDialog.Builder(frameActivity.instance);
		alertDialog.setTitle(title)
		.setMessage(msg)
		.setPositiveButton("确定", new ConfirmOkListener(this))
		.setNegativeButton("取消", new DismissListener(this));		
		dialog = alertDialog.create();
		dialog.show();
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	} catch (Exception e) {
		Logger.log("---newBuySell-showConfirmDialog-e="+e);
	}
}
@Override
public boolean onTouch(View v, MotionEvent event) {
	boolean result=true;
	int eventaction=event.getAction();
	
		// Any touch on a registered view enables the scroll view, and a touch on the scroll view
		// itself scrolls to the second page.
		scrollView.setEnabled(true);
		if (v==scrollView) {
			scrollView.smoothScrollTo(screenWidth,0);
		}
		
	switch (eventaction){
	// On ACTION_UP over the code, price or quantity field, that field takes focus and opens the
	// custom keyboard, and returning true consumes the event. Touching quantity also clears the
	// position shortcut choice. All other cases return false, so normal handling continues.
	case MotionEvent.ACTION_UP:
		v.requestFocus();
		v.setFocusableInTouchMode(true);
		if (v == stkCode) {
			keyboardWindow.show((EditText)v);		
			return result;
		}else if(v==stkPriceEdit){
			keyboardWindow.show((EditText)v);
			return result;
		}else if(v==stkNumEdit){
			rg.clearCheck();
			keyboardWindow.show((EditText)v);
			return result;
		}
		break;
	default:
		break;
	}
	return false;
}
/**
 * 点击行情列表时填入对应价格
 */
@Override
public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	// Focuses the quote lists and scrolls them to the top, then copies the price text of the
	// tapped row into the price field.
	try {
		if (landscapeList != null) {
			landscapeList.requestFocusFromTouch();
			landscapeList.requestFocus();
			landscapeList.setSelection(0);
		}
		if (quoteListLeft != null) {
			quoteListLeft.requestFocusFromTouch();
			quoteListLeft.requestFocus();
			quoteListLeft.setSelection(0);
		}
		if (quoteListRight != null) {
			quoteListRight.requestFocusFromTouch();
			quoteListRight.requestFocus();
			quoteListRight.setSelection(0);
		}		
		String price = (String) ((TextView) arg1.findViewById(R.id.xct_lthj_price)).getText();
		stkPriceEdit.setText(price);
	} catch (Exception e) {
		Logger.log("---newBuySell-onItemClick--e="+e);
	}
	
}

/**
 * 查单可卖
 * 
 */
public static void runSellCountQueryFor(NewSellActiv form){
	form.querySellCount();
}
/**
 * 查单可卖
 * 
 */
private void querySellCount(){
	// Only full six-character codes are queried; countQuery is set before sending so the reply is
	// handled as part of the count-query flow.
	if(stkCode.length()>=6){
		countQuery = true;
	    CmdQuerySellCount aCmd = new CmdQuerySellCount();
	    aCmd.m_bQueryType = 0x13;
	    aCmd.m_strStockCode = stkCode.getText().toString();
	    AppState.getInstance().prepareCommand(aCmd);
	    try{
		    AppState.getInstance().tradeClient.send(aCmd, this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
/**
 * 查询行情
 */
private void queryQuote(boolean flag) {
	// Clears earlier quote data first, leaves the count-query flow and tags the request with the
	// market at shopIndex; flag only decides whether the progress bar appears.
	if(stkCode.length()>=6){
	resetView();
	countQuery = false;
	CmdQueryBuyQuot quote=new CmdQueryBuyQuot();
	quote.m_strStockCode=stkCode.getText().toString();	

	AppState.getInstance().setCommandMarket(quote, shopIndex);
	
	try {
			if(flag){//判断是否显示进度框
				frameActivity.instance.showProgressBar();
			}
		if( AppState.getInstance().quoteServers.size() > 0  ){
			 AppState.getInstance().tradeClient.send(quote, this);
		}else{
			AppState.getInstance().tradeClient.send(quote, this);
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
}
/**
 * 委托卖出
 * 
 */
public static void submitSellOrderFor(NewSellActiv form){
	form.submitSellOrder();
	
}
/**
 * After this, lookups through NewSellActiv.instance see null.
 */
public static void clearInstance(){
	NewSellActiv.instance = null;
}
private TextView buyNum;
/**
 * True from querySellCount until the next quote or order request; the reply handlers read it to
 * decide what to update.
 */
private boolean countQuery=false;

/**
 * 委托卖出
 * 
 */
private void submitSellOrder(){
	// Builds a sell entrust ('S') from the code, price and quantity fields as typed, with the
	// market from shopIndex. The progress bar is shown before sending, and the CmdNormalEntrust
	// reply clears the form and shows the serial.
	try {
		countQuery = false;
	    CmdNormalEntrust normal = new CmdNormalEntrust();
	    normal.m_bBS_Flag = (byte)'S';
	    normal.m_strStockCode = stkCode.getText().toString();
	    normal.m_strEntPrice =stkPriceEdit.getText().toString();
	    normal.m_strEntAmount =stkNumEdit.getText().toString();
	    AppState.getInstance().setCommandMarket(normal, shopIndex);
		frameActivity.instance.showProgressBar();
	    AppState.getInstance().tradeClient.send(normal, this);
	    
	    
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * 重置界面，清除输入和行情列表
 */
private void resetView(){
	// Keeps the code but clears price, current price, quantity, sellable amount and name.
	if(stkPriceEdit != null){
		stkPriceEdit.setText("");
	}
	if (stkNowPriceEdit!=null) {
		stkNowPriceEdit.setText("");
	}
	if(stkNumEdit != null){
		
		stkNumEdit.setText("");
	}
	if(stkBuyNumEdit != null){
		
		stkBuyNumEdit.setText("");
	}
	if(stkNameEdit != null){
		stkNameEdit.setText("");
	}
	if(rg != null){
		rg.clearCheck();
	}

    // One empty list is shared by all the fresh adapters. Replacing the adapters also drops their
    // cached rows, which notifyDataSetChanged alone would keep.
    List list= new ArrayList();
	if(landscapeList != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		landscapeList.setAdapter(adapter);
	}
	if(quoteListLeft != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		quoteListLeft.setAdapter(adapter);
	}
		
	if(quoteListRight != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		quoteListRight.setAdapter(adapter);
	}
		
	if(depthListLeft != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		depthListLeft.setAdapter(adapter);
	}
		
	if(depthListRight != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		depthListRight.setAdapter(adapter);
	}
	//清除对应背景
	if(buyHeightText1!=null){
		buyHeightText1.setVisibility((View.GONE));		
	}
	if(buyHeightText2!=null){
		buyHeightText2.setVisibility((View.GONE));		
	}
	if(buyHeightText3!=null){
		buyHeightText3.setVisibility((View.GONE));		
	}
	if(buyHeightText4!=null){
		buyHeightText4.setVisibility((View.GONE));		
	}
	if(buyHeightText5!=null){
		buyHeightText5.setVisibility((View.GONE));		
	}
	if(buyHeightText6!=null){
		buyHeightText6.setVisibility((View.GONE));		
	}
	if(tipOneImage!=null){
		tipOneImage.setVisibility(View.GONE);
	}
	if(tipTwoImage!=null){
		tipTwoImage.setVisibility(View.GONE);
	}		
	if(scrollView!=null){
		scrollView.setVisibility(View.GONE);						
	}
}

/**
 * 清空全部输入和行情列表
 */
protected void clearForm(){
	// Like resetView, but the code is cleared too.
	if(stkCode != null){
		stkCode.getText().clear();
	}
	if(stkPriceEdit != null){
		stkPriceEdit.getText().clear();
	}
	if(stkNowPriceEdit != null){
		stkNowPriceEdit.setText("");
	}
	if(stkNumEdit != null){
		stkNumEdit.getText().clear();
	}
	if(stkBuyNumEdit != null){
		stkBuyNumEdit.setText("");
	}
	if(stkNameEdit != null){
		stkNameEdit.setText("");
	}
	// The radio group is cleared only when all three position buttons were found.
	if(allStorehouseButton != null && halfStorehouseButton != null && thirdStorehouseButton != null){
		rg.clearCheck();
	}

    List list= new ArrayList();
	if(landscapeList != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		landscapeList.setAdapter(adapter);
	}
	if(quoteListLeft != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		quoteListLeft.setAdapter(adapter);
	}
	if(quoteListRight != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		quoteListRight.setAdapter(adapter);
	}
	if(depthListLeft != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		depthListLeft.setAdapter(adapter);
	}
	if(depthListRight != null){
		NewSellActiv$MyAdapter adapter= new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, list);
		depthListRight.setAdapter(adapter);
	}
	if(tipOneImage!=null){
		tipOneImage.setVisibility(View.GONE);
	}
	if(tipTwoImage!=null){
		tipTwoImage.setVisibility(View.GONE);
	}
	if(buyHeightText1!=null){
		buyHeightText1.setVisibility((View.GONE));
	}
	if(buyHeightText2!=null){
		buyHeightText2.setVisibility((View.GONE));
	}
	if(buyHeightText3!=null){
		buyHeightText3.setVisibility((View.GONE));
	}
	if(buyHeightText4!=null){
		buyHeightText4.setVisibility((View.GONE));
	}
	if(buyHeightText5!=null){
		buyHeightText5.setVisibility((View.GONE));
	}
	if(buyHeightText6!=null){
		buyHeightText6.setVisibility((View.GONE));
	}
	if(scrollView!=null){
		scrollView.setVisibility(View.GONE);
	}
}

/**
 * 用于接收数据
 */


@Override
public void responseExchCallBack(ExchCommand exchMsg) {
	
	
	String info = "";
	String info1 = "";
	// The wait bar stops for every reply, null ones included.
	frameActivity.instance.stopWaitBar();
	
	try {
			if (exchMsg == null) return;
		// Count reply: the trimmed amount is shown, and its integer part, as
		// NumberPadder.integerPart returns it, sets the position shortcuts: enabled with click
		// listeners when nonzero, disabled at zero. A blank amount shows 0 with the shortcuts
		// disabled.
		if (exchMsg instanceof CmdQueryBuyCount) {//可以买入
			CmdQueryBuyCount queryBuyCount = (CmdQueryBuyCount) exchMsg;
	    info = queryBuyCount.m_strEntAmount;
	    if (info != null && (info = info.trim()).length() != 0) {
			stkBuyNumEdit.setText(info);
			info = NumberPadder.integerPart(info);
			if(Integer.parseInt(info) == 0){
				stkBuyNumEdit.setText(info);
				allStorehouseButton.setEnabled(false);
				halfStorehouseButton.setEnabled(false);
				thirdStorehouseButton.setEnabled(false);
			}else {
				allStorehouseButton.setEnabled(true);
				halfStorehouseButton.setEnabled(true);
				thirdStorehouseButton.setEnabled(true);
				
				allStorehouseButton.setOnClickListener(this);
				halfStorehouseButton.setOnClickListener(this);
				thirdStorehouseButton.setOnClickListener(this);
			}
	    }else {
			info = "0";
			stkBuyNumEdit.setText("0");
			allStorehouseButton.setEnabled(false);
			halfStorehouseButton.setEnabled(false);
			thirdStorehouseButton.setEnabled(false);
	    }
	    
	    
		if (countQuery) {
			if(info==null||"".equals(info)){
				
			}else {
				
				
			}

			
		}else {			
			if(queryBuyCount.m_bBuyFlag == 'S'){
				info1 = "可卖出数量:" + info;
			}else {
				info1 = "可买入数量:" + info;
			}
			info1 = queryBuyCount.m_strStockCode;			
		} 
			
		}else if(exchMsg instanceof CmdNormalEntrust){//正常委托
			
			// Order accepted: the shortcuts are disabled, the whole form is cleared and the
			// entrust serial is shown.
			CmdNormalEntrust normal=(CmdNormalEntrust)exchMsg;
			allStorehouseButton.setEnabled(false);
			halfStorehouseButton.setEnabled(false); 
			thirdStorehouseButton.setEnabled(false);
			clearCodeInfo();
			
			showAlertDialog("委托成功", "委托号:"+normal.m_strEntSerial);
		}else if (exchMsg instanceof CmdQueryBuyQuot) {
		
			// Quote reply: the keyboard closes, the status bar names the code, quoteReady becomes
			// true and the quote panel appears.
			keyboardWindow.hide();
			frameActivity.instance.statusBarMessage(stkCode.getText().toString() + "行情更新成功");	
			quoteReady = true;
			scrollView.setVisibility(View.VISIBLE);	
			CmdQueryBuyQuot data = (CmdQueryBuyQuot) exchMsg;
			String price = "";
				isSend = false;
				StringBuffer tb = new StringBuffer();

				// In the count-query flow only the name is updated before posting to the handler;
				// the price fields after this block are still filled.
				if (countQuery) {
					if (data.m_strStockName != null &&
							!"".equals(data.m_strStockName)) {
						String name = data.m_strStockName;
						stkNameEdit.setText(name);
					} else {
						stkNameEdit.setText("");
					}
					Message msg = new Message();
					handler.sendMessage(msg);
				} else {
					
					if (data.m_strStockName != null &&
							!"".equals(data.m_strStockName)) {

						String name = data.m_strStockName;
						stkNameEdit.setText(name);	
					} else {
						stkNameEdit.setText("");
					}
					
					// vec holds ten rows of label, price and volume: sell levels five down to one,
					// then buy levels one to five, each taken from its own fixed pair of m_strData
					// slots.
					Vector vec = new Vector();//获取五档数据
					//深度数据
					vec.addElement("卖⑤");
					vec.addElement(data.m_strData[20]);
					vec.addElement(data.m_strData[21]);
					vec.addElement("卖④");
					vec.addElement(data.m_strData[18]);
					vec.addElement(data.m_strData[19]);
					vec.addElement("卖③");
					vec.addElement(data.m_strData[3]);
					vec.addElement(data.m_strData[4]);
					vec.addElement("卖②");
					vec.addElement(data.m_strData[5]);
					vec.addElement(data.m_strData[6]);
					vec.addElement("卖①");
					vec.addElement(data.m_strData[7]);
					vec.addElement(data.m_strData[8]);
					vec.addElement("买①");
					vec.addElement(data.m_strData[13]);
					vec.addElement(data.m_strData[14]);
					vec.addElement("买②");
					vec.addElement(data.m_strData[11]);
					vec.addElement(data.m_strData[12]);
					vec.addElement("买③");
					vec.addElement(data.m_strData[9]);
					vec.addElement(data.m_strData[10]);
					vec.addElement("买④");
					vec.addElement(data.m_strData[22]);
					vec.addElement(data.m_strData[23]);
					vec.addElement("买⑤");
					vec.addElement(data.m_strData[24]);
					vec.addElement(data.m_strData[25]);
					//综合行情数据
					Vector vecInfo = new Vector();
					// vecInfo holds six label/value pairs: latest, high, low, change, limit down,
					// limit up.
					vecInfo.addElement("最新:");
					vecInfo.addElement(data.m_strData[0]);
					vecInfo.addElement("最高:");
					vecInfo.addElement(data.m_strData[1]);
					vecInfo.addElement("最低:");
					vecInfo.addElement(data.m_strData[2]);
					vecInfo.addElement("涨跌:");
					vecInfo.addElement(data.m_strData[15]);
					vecInfo.addElement("跌停:");
					vecInfo.addElement(data.m_strData[16]);
					vecInfo.addElement("涨停:");
					vecInfo.addElement(data.m_strData[17]);
					// The 30 entries always split into ten rows of three; the old rows are cleared
					// before the lists are refilled.
					if(vec.size() > 0 && vec.size() % 3 == 0) {
						
						//横屏行情
						if(infoItems != null && infoItems.size() > 0) {
			 				infoItems.clear();
			 			}
						//五档行情
						if(leftItems != null && leftItems.size() > 0) {
			 				leftItems.clear();
			 			}
						if(rightItems != null && rightItems.size() > 0) {
			 				rightItems.clear();
			 			}
						//综合行情
						if(leftItems_ != null && leftItems_.size() > 0) {
			 				leftItems_.clear();
			 			}
						if(rightItems_ != null && rightItems_.size() > 0) {
			 				rightItems_.clear();
			 			}
						
						//横屏
						if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
							
							
							// Landscape puts all ten rows into infoItems for landscapeList.
							for(int i = 0; i < (vec.size()/3); i++) {
								
								//行情层
				 				String name = (String) vec.elementAt(i*3);
								String s = (String) vec.elementAt(i*3+1);
								String se = (String) vec.elementAt(i*3+2);
								Map map = new HashMap();
								map.put("name", name);
								map.put("price", s);
								map.put("num", se);
								
								//添加到列表
								infoItems.add(map);								
							}
							frameActivity.instance.stopWaitBar();
							NewSellActiv$MyAdapter adapter = new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, infoItems);							
							landscapeList.setAdapter(adapter);
						}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
							
							//竖屏
							
							//卖盘五档
							for(int i = 0; i <= 4; i++) {
								
								//行情层
				 				String name = (String) vec.elementAt(i*3);
								// Portrait: rows 0 to 4 (sell five to sell one) fill leftItems
								// here, and rows 5 to 9 (buy one to five) fill rightItems in the
								// next loop.
								String s = (String) vec.elementAt(i*3+1);
								String se = (String) vec.elementAt(i*3+2);
								Map map = new HashMap();
								map.put("name", name);
								map.put("price", s);
								map.put("num", se);
								
								//添加到列表
								leftItems.add(map);								
							}
							//买盘五档
							for(int i = 5; i < (vec.size()/3); i++) {
								
								//行情层
				 				String name = (String) vec.elementAt(i*3);
								String s = (String) vec.elementAt(i*3+1);
								String se = (String) vec.elementAt(i*3+2);
								Map map = new HashMap();
								map.put("name", name);
								map.put("price", s);
								map.put("num", se);
								
								//添加到列表
								rightItems.add(map);								
							}
							
							//综合行情数据
							for(int i = 0; i <= 2; i++) {
								
								
				 				// Summary maps carry no price key, so MyAdapter hides their price
				 				// column; pairs 0 to 2 go left and pairs 3 to 5 go right.
				 				String name = (String) vecInfo.elementAt(i*2);
								String s = (String) vecInfo.elementAt(i*2+1);
								
								Map map = new HashMap();
								map.put("name", name);
								map.put("num", s);

								leftItems_.add(map);								
							}
							for(int i = 3; i < (vecInfo.size()/2); i++) {
								

				 				String name = (String) vecInfo.elementAt(i*2);
								String s = (String) vecInfo.elementAt(i*2+1);
								
								Map map = new HashMap();
								map.put("name", name);
								map.put("num", s);
								
								//添加到列表
								rightItems_.add(map);								
							}
							
							//创建适配器
							NewSellActiv$MyAdapter adapter = new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, leftItems);
							
							NewSellActiv$MyAdapter adapter_ = new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, rightItems);
							// Heights are summed by building every row through the adapters
							// themselves. measure(0,0) is an unspecified measure spec, so each row
							// reports its natural height. The taller list sets both heights so
							// sell and buy rows line up: five 40 px rows on each side give 200.
							// Since MyAdapter caches its rows, these same views are reused once
							// the adapters are attached.
							int listViewHeightleft = 0;
							for(int i = 0;i < adapter.getCount(); i++){
								View temp = adapter.getView(i, null, quoteListLeft);
								temp.measure(0, 0);
								listViewHeightleft += temp.getMeasuredHeight();
							}
							int listViewHeightright = 0;
							for(int i = 0;i < adapter_.getCount(); i++){
								View temp = adapter_.getView(i, null, quoteListRight);
								temp.measure(0, 0);
								listViewHeightright += temp.getMeasuredHeight();
							}
							
							if (listViewHeightleft <= listViewHeightright) {
								listViewHeightleft=listViewHeightright;
							}
							
							quoteListLeft.getLayoutParams().height =listViewHeightleft;
							quoteListRight.getLayoutParams().height=listViewHeightleft;		
							
							NewSellActiv$MyAdapter adapter3 = new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, leftItems_);
							int listViewHeightleft_1 = 0;
							for(int i = 0;i < adapter3.getCount(); i++){
								View temp = adapter3.getView(i, null, depthListLeft);
								temp.measure(0, 0);
								listViewHeightleft_1 += temp.getMeasuredHeight();
							}
							
							NewSellActiv$MyAdapter adapter_2 = new NewSellActiv$MyAdapter(NewSellActiv.this, NewSellActiv.this, rightItems_);
							int listViewHeightright_1 = 0;
							for(int i = 0;i < adapter_2.getCount(); i++){
								View temp = adapter_2.getView(i, null, depthListRight);
								temp.measure(0, 0);
								listViewHeightright_1 += temp.getMeasuredHeight();
							}
							
							if (listViewHeightleft_1 <= listViewHeightright_1) {
								listViewHeightleft_1=listViewHeightright_1;
							}
							
							// Heights are set before setAdapter, so the first layout already uses
							// them.
							depthListLeft.getLayoutParams().height=listViewHeightleft_1;
							depthListLeft.setAdapter(adapter3);
							depthListRight.getLayoutParams().height=listViewHeightleft_1;
							depthListRight.setAdapter(adapter_2);
							
							quoteListLeft.setAdapter(adapter);
							quoteListRight.setAdapter(adapter_);
							
							frameActivity.instance.stopWaitBar();
			                // The first page is showing, so tip one is disabled and tip two
			                // enabled.
			                tipOneImage.setVisibility(View.VISIBLE);	
			                tipOneImage.setEnabled(false);	
			                tipTwoImage.setVisibility(View.VISIBLE);
			                tipTwoImage.setEnabled(true);
			                // Spacer heights: 3 and 4 match the summary lists, while 5 and 6 take
			                // the larger of the depth and summary heights, e.g. 200 and 120 give
			                // 200.
			                buyHeightText3.setHeight(listViewHeightleft_1);
			                buyHeightText4.setHeight(listViewHeightleft_1);
			                buyHeightText5.setHeight(listViewHeightleft>listViewHeightleft_1?listViewHeightleft:listViewHeightleft_1);
	                        buyHeightText6.setHeight(listViewHeightleft>listViewHeightleft_1?listViewHeightleft:listViewHeightleft_1);	                        
			                buyHeightText1.setVisibility((View.VISIBLE));		
			                buyHeightText2.setVisibility((View.VISIBLE));		
			                buyHeightText3.setVisibility((View.VISIBLE));		
			                buyHeightText4.setVisibility((View.VISIBLE));		
			                buyHeightText5.setVisibility((View.VISIBLE));		
			                buyHeightText6.setVisibility((View.VISIBLE));	
						}
						// Posts an empty message to the QuoteHandler once the lists are built.
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}

				// The price and current-price fields take slot 0, the value labelled latest, in
				// both flows.
				price = data.m_strData[0];
				
				stkPriceEdit.setText(price);
				stkNowPriceEdit.setText(price);
				tb.toString();
			
		} 
		else if(exchMsg instanceof CmdQuerySellCount){
			// Sell-count reply: the amount is column m_iIndex[2] of the first data row. A blank
			// amount shows 0 with the shortcuts disabled. Otherwise its integer part decides:
			// "1500.00" splits at the first non-digit to 1500 and enables them, while "0.00" gives
			// 0 and keeps them off.
			CmdQuerySellCount sellCount = (CmdQuerySellCount)exchMsg;
			
			if(sellCount.m_vecData !=null){
				info = (String)((Vector)sellCount.m_vecData.elementAt(0)).elementAt(sellCount.m_iIndex[2]);
				
				if (info != null) {
					info = info.trim();
					if (info.length() == 0) {
						info = "0";
						stkBuyNumEdit.setText("0");
						allStorehouseButton.setEnabled(false);
						halfStorehouseButton.setEnabled(false); 
						thirdStorehouseButton.setEnabled(false);
					}else {
						stkBuyNumEdit.setText(info);
						info = info.trim();
						int a = Integer.parseInt((info.indexOf(".")==-1)?info:info.split("\\D")[0]);//正则表达式   \\D为非数字 
						if(a == 0){
							stkBuyNumEdit.setText(info);
							allStorehouseButton.setEnabled(false);//全仓
							halfStorehouseButton.setEnabled(false);//半仓
							thirdStorehouseButton.setEnabled(false);//三分之一仓
						}else {
							allStorehouseButton.setEnabled(true);//全仓
							halfStorehouseButton.setEnabled(true);//半仓
							thirdStorehouseButton.setEnabled(true);//三分之一仓
							
							allStorehouseButton.setOnClickListener(this);//全仓
							halfStorehouseButton.setOnClickListener(this);//半仓
							thirdStorehouseButton.setOnClickListener(this);//三分之一仓
						}
					}			
			    }
				
				// In the count-query flow showContent is cleared; otherwise a pending alert shows
				// the code and amount in a dialog and returns early.
				if (countQuery) {
					showContent = false;
				}else if (pendingAlert) {
					pendingAlert=false;
					showAlertDialog(sellCount.m_strStockCode, info);
					return;
				}
			}
			
			
		}
			
		if(countQuery){
			showContent=false;
		}
	}
	catch (Exception e) {
		Logger.log("---NewBuySell-reCallBack-e-="+e);

	}
	
	
}

/**
 * 行情返回后的消息处理
 */
private Handler handler = new QuoteHandler(this);
/**
 * 行情是否请求成功
 */
private boolean quoteReady = true;
/**
 * Static wrappers, because queryQuote and quoteReady are private.
 */
public static void requestQuote(NewSellActiv form,boolean flag) {
	form.queryQuote(flag);
}
/**
 * Returns the value just stored.
 */
public static boolean setQuoteReady(NewSellActiv form, boolean b) {
	return form.quoteReady = b;
}
public static boolean isQuoteReady(NewSellActiv form) {
	return form.quoteReady;
}
  
}
