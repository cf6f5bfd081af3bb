package norvevia.exch.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.ConfirmOkListener;
import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.KeyboardWindow;
import com.lthj.stock.trade.NumberPadder;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvevia.exch.protocol.CmdNormalEntrust;
import norvevia.exch.protocol.CmdQueryBuyCount;
import norvevia.exch.protocol.CmdQueryBuyQuot;

/**
 * 委托页: 买入(本页的表单)、卖出(NewSellActiv)、撤单(TodayEntrust)三个标签, 由单选按钮切换。
 * 买入: 代码满6位查行情(902), 按最新价查可买数量(309), 确认后下单(205, 'B')。
 * 启动参数 buySellFlag 为 2 时打开卖出, 参数一并交给卖出界面; 为 1 且带 code 时填入买入代码。
 */
public class NewBuyActiv extends TabActivity implements View.OnClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, TextWatcher, ExchCallBack {

	public static NewBuyActiv instance;

	public RadioGroup main_radio;

	public ImageView refresh;

	private EditText stkCode;
	private EditText stkPriceEdit;
	private EditText stkNumEdit;
	private TextView stkNameEdit;
	private TextView stkNowPriceEdit;
	private TextView stkBuyNumEdit;
	private ListView quoteListLeft;
	private ListView quoteListRight;
	private KeyboardWindow keyboardWindow;
	// 所选股东账号的序号
	private int shopIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		setContentView(R.layout.xct_lthj_main_pay);
		TabHost tabHost = getTabHost();
		LayoutInflater.from(this).inflate(R.layout.xct_lthj_newtradebuy_portrait, tabHost.getTabContentView(), true);
		tabHost.addTab(tabHost.newTabSpec("buy").setIndicator("买入").setContent(R.id.xct_lthj_tab1));
		Intent sell = new Intent(this, NewSellActiv.class);
		if (getIntent().getExtras() != null) {
			sell.putExtras(getIntent().getExtras());
		}
		tabHost.addTab(tabHost.newTabSpec("sell").setIndicator("卖出").setContent(sell));
		tabHost.addTab(tabHost.newTabSpec("cancel").setIndicator("撤单").setContent(new Intent(this, TodayEntrust.class)));

		stkCode = (EditText) findViewById(R.id.xct_lthj_stkCodeEditText);
		stkNameEdit = (TextView) findViewById(R.id.xct_lthj_stkNameEditText);
		stkPriceEdit = (EditText) findViewById(R.id.xct_lthj_stkPriceEditText);
		stkNowPriceEdit = (TextView) findViewById(R.id.xct_lthj_stkNowPriceEditText);
		stkNumEdit = (EditText) findViewById(R.id.xct_lthj_stkNumEditText);
		stkBuyNumEdit = (TextView) findViewById(R.id.xct_lthj_stkBuyNumEditText);
		((TextView) findViewById(R.id.xct_lthj_stkBuyNum)).setText("可买:");
		quoteListLeft = (ListView) findViewById(R.id.xct_lthj_MyListViewL);
		quoteListRight = (ListView) findViewById(R.id.xct_lthj_MyListViewR);
		quoteListLeft.setOnItemClickListener(this);
		quoteListRight.setOnItemClickListener(this);
		stkCode.addTextChangedListener(this);
		stkCode.setOnTouchListener(this);
		stkPriceEdit.setOnTouchListener(this);
		stkNumEdit.setOnTouchListener(this);
		int[] buttons = { R.id.xct_lthj_confirm, R.id.xct_lthj_allStorehouse, R.id.xct_lthj_halfStorehouse,
				R.id.xct_lthj_thirdStorehouse };
		for (int i = 0; i < buttons.length; i++) {
			findViewById(buttons[i]).setOnClickListener(this);
		}
		keyboardWindow = new KeyboardWindow(this);

		main_radio = (RadioGroup) findViewById(R.id.xct_lthj_main_radio);
		int[] radios = { R.id.xct_lthj_radio_button0, R.id.xct_lthj_radio_button1, R.id.xct_lthj_radio_button2 };
		String[] labels = { "买入", "卖出", "撤单" };
		for (int i = 0; i < radios.length; i++) {
			RadioButton radio = (RadioButton) findViewById(radios[i]);
			radio.setText(labels[i]);
			radio.setOnCheckedChangeListener(this);
		}
		refresh = (ImageView) findViewById(R.id.xct_lthj_refresh);
		refresh.setOnClickListener(this);
		frameActivity.instance.currentActivity = this;

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getInt("buySellFlag") == 2) {
			main_radio.check(R.id.xct_lthj_radio_button1);
		} else {
			main_radio.check(R.id.xct_lthj_radio_button0);
			if (extras != null && extras.getString("code") != null) {
				setStockCode(extras.getString("code"));
			}
		}
	}

	/**
	 * 单选按钮切换标签; 切到撤单时查询当日委托。
	 */
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (!checked) {
			return;
		}
		if (button.getId() == R.id.xct_lthj_radio_button1) {
			getTabHost().setCurrentTab(1);
			frameActivity.instance.currentActivity = NewSellActiv.instance;
		} else if (button.getId() == R.id.xct_lthj_radio_button2) {
			getTabHost().setCurrentTab(2);
			frameActivity.instance.currentActivity = TodayEntrust.instance;
			TodayEntrust.instance.queryEntrust();
		} else {
			getTabHost().setCurrentTab(0);
			frameActivity.instance.currentActivity = this;
		}
	}

	public void setStockCode(String code) {
		stkCode.setText(code);
	}

	public void clearCodeInfo() {
		stkCode.getText().clear();
		clearQuote();
	}

	private void clearQuote() {
		stkNameEdit.setText("");
		stkPriceEdit.setText("");
		stkNowPriceEdit.setText("");
		stkBuyNumEdit.setText("");
		stkNumEdit.setText("");
		quoteListLeft.setAdapter(null);
		quoteListRight.setAdapter(null);
	}

	public void afterTextChanged(Editable s) {
		if (s.length() == 6) {
			queryQuote();
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * 查询行情, 应答后再查可买数量。
	 */
	private void queryQuote() {
		clearQuote();
		String code = stkCode.getText().toString();
		shopIndex = AppState.getInstance().getMarketIndex(AppState.getInstance().getMarketId(code));
		CmdQueryBuyQuot quote = new CmdQueryBuyQuot();
		quote.m_strStockCode = code;
		AppState.getInstance().setCommandMarket(quote, shopIndex);
		frameActivity.instance.showProgressBar();
		AppState.getInstance().tradeClient.send(quote, this);
	}

	public void submitBuyOrder() {
		CmdNormalEntrust order = new CmdNormalEntrust();
		order.m_bBS_Flag = (byte) 'B';
		order.m_strStockCode = stkCode.getText().toString();
		order.m_strEntPrice = stkPriceEdit.getText().toString();
		order.m_strEntAmount = stkNumEdit.getText().toString();
		AppState.getInstance().setCommandMarket(order, shopIndex);
		frameActivity.instance.showProgressBar();
		AppState.getInstance().tradeClient.send(order, this);
	}

	public void onClick(View v) {
		int id = v.getId();
		if (v == refresh) {
			Object page = frameActivity.instance.currentActivity;
			if (page instanceof NewSellActiv) {
				((NewSellActiv) page).onClick(v);
			} else if (page instanceof TodayEntrust) {
				((TodayEntrust) page).onClick(v);
			} else if (stkCode.length() == 6) {
				queryQuote();
			}
		} else if (id == R.id.xct_lthj_confirm) {
			keyboardWindow.hide();
			if (stkCode.length() != 6) {
				frameActivity.instance.showAlertDialogNet("股票代码须为6位，请重新输入。");
			} else if (stkPriceEdit.length() == 0) {
				frameActivity.instance.showAlertDialogNet("价格输入错误，请重新输入。");
			} else if (stkNumEdit.length() == 0) {
				frameActivity.instance.showAlertDialogNet("数量输入错误，请重新输入。");
			} else {
				AlertDialog dialog = new AlertDialog.Builder(frameActivity.instance).setTitle("买入")
						.setMessage("股票:" + stkCode.getText() + "\n价格:" + stkPriceEdit.getText() + "\n数量:"
								+ stkNumEdit.getText())
						.setPositiveButton("确定", new ConfirmOkListener(this))
						.setNegativeButton("取消", new DismissListener(this)).create();
				dialog.show();
				dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
			}
		} else if (stkBuyNumEdit.length() > 0) {
			// 全仓、半仓、三分之一仓: 可买数量的几分之一, 取整百股, 至少100股
			int parts = id == R.id.xct_lthj_halfStorehouse ? 2 : id == R.id.xct_lthj_thirdStorehouse ? 3 : 1;
			int count = Integer.parseInt(NumberPadder.integerPart(stkBuyNumEdit.getText().toString())) / parts;
			stkNumEdit.setText(String.valueOf(parts == 1 ? count : Math.max(count / 100 * 100, 100)));
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.requestFocus();
			keyboardWindow.show((EditText) v);
		}
		return true;
	}

	/**
	 * 点五档行情的一行, 以其价格为委托价。
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		stkPriceEdit.setText((String) ((Map) parent.getItemAtPosition(position)).get("price"));
	}

	public void responseExchCallBack(ExchCommand cmd) {
		frameActivity.instance.stopWaitBar();
		if (cmd instanceof CmdQueryBuyQuot) {
			CmdQueryBuyQuot quote = (CmdQueryBuyQuot) cmd;
			String[] data = quote.m_strData;
			stkNameEdit.setText(quote.m_strStockName);
			stkPriceEdit.setText(data[0]);
			stkNowPriceEdit.setText(data[0]);
			findViewById(R.id.xct_lthj_hs).setVisibility(View.VISIBLE);
			// 卖五至卖一, 买一至买五: 名称和 m_strData 中价格的位置(数量在其后一位)
			String[] names = { "卖⑤", "卖④", "卖③", "卖②", "卖①", "买①", "买②", "买③", "买④", "买⑤" };
			int[] prices = { 20, 18, 3, 5, 7, 13, 11, 9, 22, 24 };
			List sells = new ArrayList();
			List buys = new ArrayList();
			for (int i = 0; i < names.length; i++) {
				Map row = new HashMap();
				row.put("name", names[i]);
				row.put("price", data[prices[i]]);
				row.put("num", data[prices[i] + 1]);
				(i < 5 ? sells : buys).add(row);
			}
			showList(quoteListLeft, sells);
			showList(quoteListRight, buys);
			CmdQueryBuyCount count = new CmdQueryBuyCount();
			count.m_strStockCode = quote.m_strStockCode;
			count.m_strEntPrice = data[0];
			AppState.getInstance().setCommandMarket(count, shopIndex);
			AppState.getInstance().tradeClient.send(count, this);
		} else if (cmd instanceof CmdQueryBuyCount) {
			stkBuyNumEdit.setText(NumberPadder.integerPart(((CmdQueryBuyCount) cmd).m_strEntAmount));
		} else if (cmd instanceof CmdNormalEntrust) {
			clearCodeInfo();
			frameActivity.instance.showAlertDialog("委托成功", "委托号:" + ((CmdNormalEntrust) cmd).m_strEntSerial.trim());
		}
	}

	/**
	 * 列表按行数撑开高度(表单在滚动视图中)。
	 */
	private void showList(ListView list, List rows) {
		ListAdapter adapter = new SimpleAdapter(this, rows, R.layout.xct_lthj_tradequotlist, new String[] { "name",
				"price", "num" }, new int[] { R.id.xct_lthj_name, R.id.xct_lthj_price, R.id.xct_lthj_num });
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			row.measure(0, 0);
			height += row.getMeasuredHeight();
		}
		list.getLayoutParams().height = height;
		list.setAdapter(adapter);
	}

	public void errorExchCallBack(String error) {
		frameActivity.instance.stopWaitBar();
		frameActivity.instance.showAlertDialogNet(error);
	}
}
