/*
 * Entry screen of the trading module, driven by action_cmd intents. onCreate opens a TradeSession
 * and, on a fresh start, either shuts the module down for a stop command or records screen size,
 * version and device ids in AppState and ExchMessages, shows a splash and schedules a
 * SplashRunnable. onNewIntent feeds processIntent, which parses the run parameters, checks the
 * network, keeps any stock order in static pending fields, and then either sends an auth request
 * or calls proceedAfterCheck to open the trade frame or the login screen. onStop drops the session
 * until the next intent arrives.
 */
package lthj.exchangestock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.lthj.stock.trade.AlertKeyListener;
import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.AppPaths;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.ErrorOkListener;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.NineGridHandler;
import com.lthj.stock.trade.QuitOkListener;
import com.lthj.stock.trade.NetworkSettingsListener;
import com.lthj.stock.trade.SplashRunnable;
import com.lthj.stock.trade.TradeSession;
import com.ixnelix.stock.R;

import norvevia.exch.ui.LoadDepart;
import norvevia.exch.ui.NewBuyActiv;
import norvevia.exch.ui.NewSellActiv;
import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;
import norvevia.tradeProxy;

public class NineGridActv extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Set only in onCreate when there is no saved state, so a recreated activity does not replace
	 * the reference held here.
	 */
	public static NineGridActv instance = null;

	/**
	 * updateSplashPrompt stores its text in statusText and sends an empty message here, so the
	 * text travels through that field and not through the message.
	 */
	public Handler handler = new NineGridHandler(this);

	private AlertDialog.Builder dialogBuilder;

	private AlertDialog dialog;

	/**
	 * These static helpers give outside classes access to private methods and fields of a given
	 * instance.
	 */
	public static void initInstance(NineGridActv instance) {
		instance.initPersistentInfo();
	}

	public static void logMessage(NineGridActv instance, String msg) {
		instance.writeLog(msg);
	}

	// 欢迎界面
	public TextView splashPrompt;

	public boolean initialized = false;

	public int screenWidth;

	public int screenHeight;

	public NetworkInfo networkInfo;

	public int loadingStep = 1;

	private static Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");

	private ProgressBar progressBar;

	private int progressCounter = 0;

	public static ProgressBar getProgressBar(NineGridActv instance) {
		return instance.progressBar;
	}

	public static int getProgressCounter(NineGridActv instance) {
		return instance.progressCounter;
	}

	/**
	 * Post-increment: with the counter at 0 this returns 0 and leaves the counter at 1.
	 */
	public static int incProgressCounter(NineGridActv instance) {
		return instance.progressCounter++;
	}

	public TradeSession tradeManager;

	// 交易参数
	public static boolean hasPendingParams = false;

	/**
	 * pendingStockCode, pendingMarket and pendingDirection are filled together by processIntent
	 * when both the market and stock code extras are present, and proceedAfterCheck nulls the code
	 * and market after use; pendingDirection keeps its last value.
	 */
	public static String pendingStockCode;

	public static String pendingMarket;

	public static int pendingDirection;

	public String statusText;

	/**
	 * Set true by a run command and not reset anywhere in this class; proceedAfterCheck opens a
	 * screen only while it is true.
	 */
	public static boolean runTradeCommand = false;

	/**
	 * After onStop nulls tradeManager this logs nothing until onNewIntent or onCreate opens a
	 * session again.
	 */
	private void writeLog(String msg) {
		if (tradeManager != null) {
			tradeManager.log(msg);
		}

	}

	/**
	 * Failures from loadPersistent are only logged, so startup carries on with whatever state
	 * AppState already holds.
	 */
	private void initPersistentInfo() {
		writeLog("--init persistrntInfo--");
		try {
			AppState.getInstance().loadPersistent();
		} catch (Exception e) {
			Logger.log("---initiate " + e);
		}

	}

	// 退出对话框
	private void showQuitDialog() {
		// dialogBuilder and dialog are shared by the three dialog methods, so only the most
		// recently shown dialog stays referenced. The key listener is attached after show.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setTitle("退出系统")
				.setMessage(R.string.xct_lthj_app_quitNotice_msg)
				.setPositiveButton(R.string.xct_lthj_str_ok,
						new QuitOkListener(this))
				.setNegativeButton(R.string.xct_lthj_str_no,
						new DismissListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(new AlertKeyListener(this));

	}

	/**
	 * Returns an empty string when the lookup throws, for example on an unknown id.
	 */
	public String getStringResource(int id) {
		String value = "";
		try {

			Resources r = getWindow().getContext().getResources();
			value = r.getString(id);
		} catch (Exception e) {
			Logger.log("--getAppProperty-=" + e);
		}
		return value;
	}

	/**
	 * Calls super.finish directly, bypassing the finish override below, so no state is saved and
	 * no host intent is launched.
	 */
	public void closeActivity() {
		super.finish();
	}

	/**
	 * handler中更新欢迎页面的文字信息
	 * 
	 * @param msg
	 */
	public void updateSplashPrompt(String msg) {
		statusText = msg;
		Message message = new Message();
		handler.sendMessage(message);
	}

	/**
	 * Starts from true, so an intent without the action_cmd extra counts as a stop command just
	 * like cmd_stop_trade. Any other command gives false, and an exception (such as a null intent
	 * or a null command string) also gives false.
	 */
	public boolean isStopCommand(Intent intent) {
		boolean flag = true;
		try {

			if (intent.hasExtra("action_cmd")) {
				String sCmd = intent.getStringExtra("action_cmd");
				flag = sCmd.equals("cmd_stop_trade");
			}
		} catch (Exception e) {
			Logger.log("---NineGridAc--isStop-e=" + e);
			flag = false;
		}
		return flag;
	}

	public void initTradeResources() {
		try {
			tradeProxy tpy = new tradeProxy();
			tpy.initResource();
		} catch (Exception e) {
			Logger.log("---NineGridAc-initData-e=" + e);
		}
	}

	/**
	 * buySellFlag is always 1 on this path; only proceedAfterCheck passes a different direction.
	 */
	public void loginWithMode(int mode) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("LoginMode", mode);
		bundle.putInt("buySellFlag", 1);
		intent.putExtras(bundle);
		intent.setClass(NineGridActv.this, TradeLoginActv.class);
		startActivity(intent);
	}

	/**
	 * Without action_cmd the activity simply closes through closeActivity. Commands other than
	 * cmd_run_trade and cmd_stop_trade are ignored, and the activity stays open. Any exception
	 * ends in the parameter error dialog.
	 */
	public void processIntent(Intent intent) {
		try {
			writeLog("--resolutionIntent--");
			if (intent.hasExtra("action_cmd")) {
				String sCmd = intent.getStringExtra("action_cmd");
				System.out.println("---sCmd-->>" + sCmd);
				if (sCmd.equals("cmd_run_trade")) {
					writeLog("--cmd_run_trade--");
					runTradeCommand = true;
					// A null bundle or a missing action_param_standard makes the getString and
					// indexOf calls below throw, and the outer catch turns that into the parameter
					// error dialog.
					Bundle bundle = intent.getExtras();
					writeLog("--bundle--"
							+ (bundle != null ? bundle.toString() : ""));
					String standardStr = bundle.getString("action_param_standard");
					String uiidStr = bundle.getString("action_param_uiid");
					String netType = bundle.getString("action_param_net");
					Logger.log("netType:" + netType);
					ExchMessages.netType = netType;
					ExchMessages.uiid = uiidStr;
					ExchMessages.standardStr = standardStr;
					ExchMessages.action = bundle.getString("action");

					// indexOf finds the first "mdn" anywhere in the string. Below, the offset 4
					// skips the three letters plus one separator, so with "mdn" at index 0 and the
					// next "|" at 15, phoneNum is the eleven characters 4 to 14.
					int phoneIndex = standardStr.indexOf("mdn");
					Logger.log("---NineGridActv standardStr---: "+standardStr);
					// ------------phonetype-------------
					int typeIndex = standardStr.indexOf("phonetype");
					if (typeIndex != -1) {
						int endIndex = standardStr.indexOf("|", typeIndex);
						// The offset of 10 skips the nine letters of "phonetype" plus one
						// separator character. If no "|" follows, substring throws, and the outer
						// catch shows an error dialog.
						String phoneType = standardStr.substring(
								typeIndex + 10, endIndex);
						// A missing phonetype key is allowed, but an empty value throws to the
						// outer catch, which shows an error dialog.
						if (phoneType == null || "".equals(phoneType)) {
							throw new Exception("---phoneType---   不存在");
						} else {
							ExchMessages.phoneType = phoneType;

						}
					}
					// If no "|" follows "mdn", substring gets -1 as its end and throws, so the
					// caller sees the parameter error dialog instead of the empty-number one.
					if (phoneIndex != -1) {
						writeLog("--phonenum is not null--");
						int mIndex = standardStr.indexOf("|", phoneIndex);
						String phoneNum = standardStr.substring(
								phoneIndex + 4, mIndex);
						writeLog("--phonenum format is true--");
						if (phoneNum == null || "".equals(phoneNum)) {
							writeLog("--phonenum is null--");
							showErrorDialog("手机号码为空");
							return;
						} else {
							// 暂存手机号码.
							ExchMessages.phoneNumber = phoneNum;
						}

					} else {
						writeLog("--phonenum is null--");
						showErrorDialog("没有传入手机号码");
						return;
					}
					// 网络类型检查
					String checkNetStr = checkNetworkType();
					writeLog("--checkNetStr--" + checkNetStr);
					// Only "", "0" and "2" pass. "lthj", which checkNetworkType returns when there
					// is no active or available network, shows the network error, with
					// ExchMessages.errorCode embedded so showErrorDialog can offer network
					// settings.
					if ("".equals(checkNetStr) || "0".equals(checkNetStr) || "2".equals(checkNetStr)) {

					} else {
						showErrorDialog(ExchMessages.NETWORK_ERROR
								+ "[错误代码:" + ExchMessages.errorCode + "]");
						return;
					}

					// Both keys must be present; otherwise the pending fields keep whatever values
					// they already had.
					if (bundle == null
							|| !bundle.containsKey("action_param_market")
							|| !bundle.containsKey("action_param_stockcode")) {
					} else {
						hasPendingParams = true;
						Logger.log("----have param");
						writeLog("----have param");
						String market = bundle.getString("action_param_market");
						String stockCode = bundle.getString("action_param_stockcode");

						// getInt yields 0 when the value is absent or not an int;
						// proceedAfterCheck opens a buy or sell tab only for 1 or 2.
						pendingDirection = bundle.getInt("action_param_direction");
						// Codes shorter than six characters get leading zeros, so "600" becomes
						// "000600". Longer codes stay as they are because the zero count is
						// negative and the loop does not run.
						int scLen = 6;
						if (stockCode.length() != scLen) {
							int offsetZeroCount = scLen- stockCode.length();
							for (int i = 0; i < offsetZeroCount; i++) {
								stockCode = "0" + stockCode;
							}
						}
						pendingStockCode = stockCode;
						pendingMarket = market;

					}

					// proceedAfterCheck is not called on this path.
					if (!AppState.getInstance().isLoggedIn) {
						Logger.log("发送鉴权");
						writeLog("--send JQ--");
						AppState.getInstance().authRequester.sendAuthRequest();
					} else {
						proceedAfterCheck();
					}

				} else if (sCmd.equals("cmd_stop_trade")) {
					writeLog("--cmd_stop_trade--");
					// Releases trade resources and closes the frame when it exists, then finish()
					// runs the override, which saves state and starts the host intent.
					tradeProxy tpy = new tradeProxy();
					tpy.releaseResource();
					if (frameActivity.instance != null) {
						frameActivity.instance.closeApp();
					}
					// This calls the finish() override below, which launches the host intent
					// and closes this activity.
					finish();
				}
			} else {
				closeActivity();
			}
		} catch (Exception e) {
			writeLog("--processIntent exception--");
			e.printStackTrace();
			Logger.log("---NineGridAc--processIntent--e=" + e);
			showErrorDialog("传入参数错误");
		}

	}

	// 显示提示对话框
	public void showAlert(String msgStr) {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("提示").setMessage(msgStr)
				.setPositiveButton("确定", new DismissListener(this));
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(new AlertKeyListener(this));

	}

	/**
	 * A message counts as a network error only when the three characters after "错误代码:" equal
	 * ExchMessages.errorCode; offset 5 skips the four characters of 错误代码 and the colon. That case
	 * offers a settings button and removes "错误代码:" from the text, leaving the brackets and code.
	 * Every other message gets a single OK button with ErrorOkListener.
	 */
	public void showErrorDialog(String message) {
		String errorCode = "错误代码";
		int codeIndex = message.indexOf(errorCode);
		if (codeIndex != -1 && ExchMessages.errorCode.equals(message.substring(codeIndex + 5, codeIndex + 8))) {
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder
					.setTitle("提示")
					.setMessage(message.replace("错误代码:", ""))
					.setPositiveButton("设置网络", new NetworkSettingsListener(this))
					.setNegativeButton("取消", new DismissListener(this));

		} else {
			// 该错误为非网络频道错误(与网络无关).
			dialogBuilder = new AlertDialog.Builder(this).setTitle("提示");
			dialogBuilder.setMessage(message).setPositiveButton(
					"确定",
					new ErrorOkListener(this));
		}
		dialog = dialogBuilder.create();
		dialog.show();
		dialog.setOnKeyListener(new AlertKeyListener(this));
	}

	/**
	 * When runTradeCommand is false this only closes the activity. The result is false only when
	 * an exception is caught, and closeActivity is then skipped.
	 */
	public boolean proceedAfterCheck() {
		boolean flag = true;
		try {
			if (runTradeCommand) {
				if (hasPendingParams) {
					AppState.getInstance().loginTarget = 0;
					// 显示交易页面
					if (AppState.getInstance().isLoggedIn) {
						// 显示交易页面
						Intent intent = new Intent();
						// The frame may start anew, so it gets the code and direction as after a login.
						intent.putExtra("buySellFlag", pendingDirection);
						intent.putExtra("market", pendingMarket);
						intent.putExtra("code", pendingStockCode);
						// startActivity returns before the frame is created, so the calls below
						// use a frameActivity.instance that must already exist; if it is null they
						// throw, and the method returns false.
						intent.setClass(NineGridActv.this, frameActivity.class);
						NineGridActv.this.startActivity(intent);
						frameActivity.instance.isChangeTab = true;
						int id = R.id.xct_lthj_entrustButton;
						frameActivity.instance.clickButton(id);
						TabHost th = frameActivity.instance.getNewBuySellTabHost();
						Logger.log("----buysellDie----" + pendingDirection);
						// Direction 1 selects tab 0 and direction 2 selects tab 1; any other value
						// leaves the tab as the click on the entrust button set it.
						if (pendingDirection == 1) {
							th.setCurrentTab(0);
							NewBuyActiv.instance.main_radio
									.check(R.id.xct_lthj_radio_button0);
							NewBuyActiv.instance.clearCodeInfo();
							NewBuyActiv.instance.setStockCode(
									pendingStockCode);

						} else if (pendingDirection == 2) {
							th.setCurrentTab(1);
							NewBuyActiv.instance.main_radio
									.check(R.id.xct_lthj_radio_button1);
							NewSellActiv.instance.clearCodeInfo();
							NewSellActiv.instance.setStockCode(
									pendingStockCode);
						}
						hasPendingParams = false;
						pendingStockCode = null;
						pendingMarket = null;
					} else {
						// 到交易登录界面
						Logger.log("----no login");
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("LoginMode", AppState.getInstance().defaultLoginType);
						bundle.putInt("buySellFlag", pendingDirection);
						bundle.putString("market", pendingMarket);
						bundle.putString("code", pendingStockCode);
						intent.putExtras(bundle);
						intent.setClass(NineGridActv.this, TradeLoginActv.class);
						startActivity(intent);

						hasPendingParams = false;
						pendingStockCode = null;
						pendingMarket = null;
					}
				} else {
					// With no pending order, a logged-in user goes straight to the frame, and
					// anyone else goes to login with buy as the default direction.
					AppState.getInstance().loginTarget = 0;
					// 显示交易页面
					if (AppState.getInstance().isLoggedIn) {
						Intent intent = new Intent();
						intent.setClass(NineGridActv.this, frameActivity.class);
						NineGridActv.this.startActivity(intent);
					} else {
						Logger.log("----no login   222");
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("LoginMode", AppState.getInstance().defaultLoginType);
						bundle.putInt("buySellFlag", 1);
						intent.putExtras(bundle);
						intent.setClass(this, TradeLoginActv.class);
						startActivity(intent);

					}
				}
			}
			// Runs on every path that does not throw, and uses super.finish, so the host intent
			// from the finish override is not started here.
			closeActivity();
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
			Logger.log("---NineGridAc--processIntent--e=" + e);
		}
		return flag;

	}

	/**
	 * Returns null between onStop and the next onCreate or onNewIntent.
	 */
	public TradeSession getTradeManager() {

		return tradeManager;
	}

	public void loginWithDefaultMode() {
		loginWithMode(AppState.getInstance().defaultLoginType);
	}

	/**
	 * The branch selection page (isSystemSet false) opens only when isDepart is 1 and departNo is
	 * empty. Every other combination goes to login with the default login type.
	 */
	public void selectDepartmentOrLogin() {
		int departMode = AppState.getInstance().isDepart;
		String departCodeNo = AppState.getInstance().departNo; // 营业部代号
		if (departMode == 1) {
			// 进入营业部查看或是编辑页面
			if ("".equals(departCodeNo)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSystemSet", false);
				intent.putExtras(bundle);
				intent.setClass(NineGridActv.this, LoadDepart.class);
				startActivity(intent);
			} else {
				loginWithDefaultMode();
			}
		} else {
			Logger.log("SystemView --exchLogin");
			loginWithDefaultMode();
		}
	}

	/**
	 * State is saved on every call. The host intent starts only when ExchMessages.action is set,
	 * and it carries action_param_uiid only when a uiid was received.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent(ExchMessages.action);
		intent.putExtra("action_cmd", "cmd_run_stock");
		if (ExchMessages.uiid != null) {
			Bundle bundle = new Bundle();
			bundle.putString("action_param_uiid", ExchMessages.uiid);
			intent.putExtras(bundle);
		}
		// 结束交易系统之前应保存系统状态
		AppState.getInstance().saveState();
		if (ExchMessages.action != null) {
			startActivity(intent);
		}
		super.finish();
	}

	/**
	 * Returns "lthj" when there is no active or available network, "0" for APNs starting with
	 * cmwap, 3gwap or uniwap, "" for other mobile APNs, a null APN, Wi-Fi or any other type, and
	 * for ctwap or #777 a value that depends on ExchMessages.netTag.
	 */
	public String checkNetworkType() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		String str = "";
		if (networkInfo == null) {
			writeLog("--check network faild netWrokInfo is null--");
			str = "lthj";
		} else {
			if (!networkInfo.isAvailable()) {
				writeLog("--check network faild netWrokInfo is not available--");
				str = "lthj";
			} else {
				int mType = networkInfo.getType();
				String apnName = networkInfo.getExtraInfo();
				writeLog("--netType--"+mType);
				switch(mType){
				case ConnectivityManager.TYPE_MOBILE:
					writeLog("--apnName--"+apnName);
					if(apnName == null){
						str = "";
					}else{
					String apnNameLowerCase = apnName.toLowerCase();
					if(apnNameLowerCase.startsWith("cmwap") ||apnNameLowerCase.startsWith("3gwap")
							|| apnNameLowerCase.startsWith("uniwap")) {
						str = "0";
					}else if (apnNameLowerCase.startsWith("ctwap") || apnNameLowerCase.startsWith("#777")) {
						// While netTagCleared is false, the first call stores "2" and later calls
						// return the stored tag. While it is true, each call flips the tag: null
						// or "" gives "2", then "2" gives "", and so on.
						if(ExchMessages.netTag == null){
							if(ExchMessages.netTagCleared){
								str = "";
								ExchMessages.netTag = "";
							}else{
								str = "2";
								ExchMessages.netTag = "2";
							}
						}else{
							if(ExchMessages.netTagCleared){
								if(ExchMessages.netTag.equals("2")){
									str = "";
									ExchMessages.netTag = "";
								}else{
									str = "2";
									ExchMessages.netTag = "2";
								}
							}else{
								str = ExchMessages.netTag;
							}
						}
					}else{
						str = "";
					}
					}
					break;
				case ConnectivityManager.TYPE_WIFI:
					str = "";
					break;
				default:
					str = "";
					break;
				}

			}
		}
		return str;
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		// Only xct_lthj_btn_4 is handled; it opens the quit confirmation.
		if (vId == R.id.xct_lthj_btn_4) {
			showQuitDialog();
		}
	}

	/**
	 * The session is opened before anything else, so writeLog works from the start.
	 * requestWindowFeature comes before setContentView, as Android requires.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tradeManager = new TradeSession();
		tradeManager.open();
		tradeManager.load();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With saved state present, only the session and the window feature are set up; no layout
		// is loaded and instance is not updated.
		if (savedInstanceState == null) {
			instance = this;
			writeLog("--savedInstanceState--");
			initialized = true;
			if (isStopCommand(getIntent())) {
				writeLog("--cmd stop--");
				if (frameActivity.instance != null) {
					frameActivity.instance.closeApp();
				}
				if (TradeLoginActv.instance != null) {
					TradeLoginActv.instance.finish();
				}
				// super.finish bypasses the override, so nothing is saved and no host intent is
				// sent before System.exit ends the process.
				super.finish();
				System.exit(0);
			} else {
				writeLog("--cmd not stop--");
				Window mWindow = getWindow();
				Display display = mWindow.getWindowManager().getDefaultDisplay();
				screenWidth = display.getWidth();
				AppState.getInstance().screenWidth = screenWidth;
				screenHeight = display.getHeight();
				AppState.getInstance().screenHeight = screenHeight;
				// 读取版本号
				AppState.getInstance().appVersion = mWindow.getContext()
						.getResources().getString(
								R.string.xct_lthj_app_version);
				// 获取设备imei
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

				AppPaths.dataPath = "/data/data/" + getPackageName();
				AppPaths.dataPath = "/data/data/" + getPackageName();
				// 获取唯一标识
				ExchMessages.imei = tm.getDeviceId();
				ExchMessages.subscriberId = tm.getSubscriberId();
				AppState.getInstance().imsi = ExchMessages.subscriberId;
				// A null subscriber id is replaced with a fixed fifteen-digit default, so
				// AppState.imsi is non-null after this step.
				if (AppState.getInstance().imsi == null) {
					AppState.getInstance().imsi = "000000000000000";
				}
				// The splash layout loads only when nobody is logged in; otherwise progressBar and
				// splashPrompt stay null, and getProgressBar returns null.
				if (!AppState.getInstance().isLoggedIn) {
					writeLog("--no logined--");
					int o = getResources().getConfiguration().orientation;
					this.setContentView(R.layout.xct_lthj_splash);
					if (o == Configuration.ORIENTATION_PORTRAIT) {
						writeLog("--orientation portrait--");
					}
					progressBar = (ProgressBar) findViewById(R.id.xct_lthj_seekbar);
					progressBar.setMax(100);
					splashPrompt = (TextView) findViewById(R.id.xct_lthj_splash_prompt);
					writeLog("--prompt--"+splashPrompt);
					statusText = "测网络...";
					updateSplashPrompt(statusText);
				}
				Handler handler = new Handler();
				// The SplashRunnable runs 2000 ms later on this local Handler, not on the handler
				// field, whether or not the splash was shown.
				handler.postDelayed(new SplashRunnable(this), 2000);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			// merChosen 0 means no broker has been chosen, so login is blocked until one is set.
			if (AppState.getInstance().merChosen == 0) {
				showAlert("您没有设置券商，请先从首页进入《我的客服》，选择《选择券商》来设置。");
			} else {
				AppState.getInstance().loginTarget = 0;
				// When already logged in, position 0 only resets loginTarget.
				if (AppState.getInstance().isLoggedIn) {
				} else {
					selectDepartmentOrLogin();
				}

			}
		} else if (position == 1) {
			Intent intent = new Intent();
			intent.setClass(this, StockMer.class);
			startActivity(intent);
		} else if (position == 2) {
			// Position 2 needs a broker to be chosen and isDepart to be non-zero; any other
			// position beyond 2 is ignored.
			if (AppState.getInstance().merChosen == 0) {
				showAlert("请先选择券商\n再选择营业部");
			} else if (AppState.getInstance().isDepart == 0) {
				showAlert("不需要选择营业部\n请直接登录");
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSystemSet", true);
				intent.putExtras(bundle);
				intent.setClass(this, LoadDepart.class);
				startActivity(intent);
			}

		}
	}

	/**
	 * Every key press is consumed, Back included, so no key reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Recreates the session when onStop has cleared it, then opens and loads it again on every new
	 * intent before processIntent runs.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (tradeManager == null) {
			tradeManager = new TradeSession();
		}
		tradeManager.open();
		tradeManager.load();
		writeLog("--onNewIntent--"+intent);
		Logger.log("---nineGridActv--onNewIntent-login**********************************-="
						+ AppState.getInstance().isLoggedIn);
		processIntent(intent);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Closing and nulling the session here is why onNewIntent checks for null before reopening it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (tradeManager != null) {
			tradeManager.close();
			tradeManager = null;
		}
	}

}
