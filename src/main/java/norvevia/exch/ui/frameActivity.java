package norvevia.exch.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.lthj.stock.trade.AlertKeyListener;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.MessageHandler;
import com.lthj.stock.trade.NetworkSettingsListener;
import com.lthj.stock.trade.QuitOkListener;
import com.ixnelix.stock.R;

/**
 * 交易主界面: 底部按钮切换嵌入的页面(委托 NewBuyActiv、查询 QueryMoneyActivity, 券商支持时还有转账
 * ToTradeActivity 和登录记录 CheckRecordActivity), 并提供各页面共用的进度条、对话框和提示。
 */
public class frameActivity extends ActivityGroup implements View.OnClickListener {

	public static frameActivity instance;

	public static WindowManager win;

	/**
	 * 当前显示的页面, 刷新按钮据此转发。
	 */
	public Activity currentActivity;

	public boolean isChangeTab;

	public DialogInterface.OnKeyListener alertKeyListener = new AlertKeyListener(this);

	private FrameLayout content;
	private TabHost queryMoneyTabHost;
	private TabHost transferTabHost;
	private ProgressDialog progressDialog;
	private Handler messageHandler = new MessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		win = getWindowManager();
		progressDialog = new ProgressDialog(this);

		LinearLayout frame = new LinearLayout(this);
		frame.setOrientation(LinearLayout.VERTICAL);
		content = new FrameLayout(this);
		frame.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		addButton(buttons, R.id.xct_lthj_entrustButton, "委托", NewBuyActiv.class);
		addButton(buttons, View.NO_ID, "查询", QueryMoneyActivity.class);
		if (AppState.getInstance().isTransfer == 1) {
			addButton(buttons, View.NO_ID, "转账", ToTradeActivity.class);
		}
		if (AppState.getInstance().isLoginInfo == 1) {
			addButton(buttons, View.NO_ID, "登录记录", CheckRecordActivity.class);
		}
		addButton(buttons, View.NO_ID, "退出", null);
		frame.addView(buttons);
		setContentView(frame);
		clickButton(R.id.xct_lthj_entrustButton);

		// 登录时带来的股票代码和买卖方向: 打开买入或卖出
		Bundle extras = getIntent().getExtras();
		String code = extras == null ? null : extras.getString("code");
		if (code != null) {
			if (extras.getInt("buySellFlag") == 2) {
				NewBuyActiv.instance.main_radio.check(R.id.xct_lthj_radio_button1);
				NewSellActiv.instance.setStockCode(code);
			} else {
				NewBuyActiv.instance.main_radio.check(R.id.xct_lthj_radio_button0);
				NewBuyActiv.instance.setStockCode(code);
			}
		}
	}

	private void addButton(LinearLayout buttons, int id, String label, Class page) {
		Button button = new Button(this);
		button.setId(id);
		button.setText(label);
		button.setTag(page);
		button.setOnClickListener(this);
		buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	/**
	 * 显示按钮对应的页面, 页面只创建一次; "退出"按钮询问是否退出。
	 */
	public void onClick(View v) {
		Class page = (Class) v.getTag();
		if (page == null) {
			quitNotice();
			return;
		}
		Window window = getLocalActivityManager().startActivity(page.getName(), new Intent(this, page));
		content.removeAllViews();
		content.addView(window.getDecorView());
		currentActivity = getLocalActivityManager().getActivity(page.getName());
		// 查询页显示资金: 选中资金标签(首次选中不查询), 再查询资金
		if (currentActivity instanceof QueryMoneyActivity) {
			QueryMoneyActivity.instance.main_radio.check(R.id.xct_lthj_radio_button0);
			QueryMoneyActivity.instance.requestMoneyData();
		}
	}

	public void clickButton(int id) {
		onClick(findViewById(id));
	}

	public TabHost getNewBuySellTabHost() {
		return NewBuyActiv.instance.getTabHost();
	}

	public void setQueryMoneyTabHost(TabHost tabHost) {
		queryMoneyTabHost = tabHost;
	}

	public void setTransferTabHost(TabHost tabHost) {
		transferTabHost = tabHost;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			quitNotice();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void quitNotice() {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("退出交易")
				.setMessage(R.string.xct_lthj_app_quitNotice_msg)
				.setPositiveButton(R.string.xct_lthj_str_ok, new QuitOkListener(this))
				.setNegativeButton(R.string.xct_lthj_str_no, new DismissListener(this)).create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	/**
	 * 退出交易: 断开交易连接, 清除登录信息, 关闭主界面。
	 */
	public void closeApp() {
		AppState.getInstance().tradeClient.disconnect();
		AppState.getInstance().clearTradeData();
		instance = null;
		finish();
	}

	/**
	 * 退出交易后回到宿主传入的界面。
	 */
	public void backToHost() {
		closeApp();
		if (ExchMessages.action != null) {
			Intent intent = new Intent(ExchMessages.action);
			intent.putExtra("action_cmd", "cmd_run_stock");
			if (ExchMessages.uiid != null) {
				intent.putExtra("action_param_uiid", ExchMessages.uiid);
			}
			startActivity(intent);
		}
	}

	public void showProgressBar() {
		if (!progressDialog.isShowing()) {
			progressDialog.setMessage("正在请求数据...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			progressDialog.setOnKeyListener(alertKeyListener);
		}
	}

	public void stopWaitBar() {
		progressDialog.dismiss();
	}

	public void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void showAlertDialog(String title, String msg) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DismissListener(this)).create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	/**
	 * 提示框; 网络错误(错误代码为 ExchMessages.errorCode)另有"设置网络"按钮。
	 */
	public void showAlertDialogNet(String msg) {
		int index = msg.indexOf("错误代码:");
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示");
		if (index != -1 && msg.startsWith(ExchMessages.errorCode, index + 5)) {
			builder.setMessage(msg.replace("错误代码:", "")).setNegativeButton("取消", new DismissListener(this))
					.setPositiveButton("设置网络", new NetworkSettingsListener(this));
		} else {
			builder.setMessage(msg).setPositiveButton("确定", new DismissListener(this));
		}
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.setOnKeyListener(alertKeyListener);
	}

	/**
	 * 状态栏提示, 2秒后撤掉。
	 */
	public void statusBarMessage(String tickerText) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.xct_lthj_notification;
		notification.tickerText = tickerText;
		notification.setLatestEventInfo(this, "", "",
				PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_ALL_APPS), PendingIntent.FLAG_ONE_SHOT));
		manager.notify(1, notification);
		Message message = new Message();
		message.what = 1;
		message.obj = manager;
		messageHandler.sendMessageDelayed(message, 2000);
	}
}
