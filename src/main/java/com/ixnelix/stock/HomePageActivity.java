package com.ixnelix.stock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.service.BackgroundService;
import com.ixnelix.stock.stat.AppUtil;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.LayoutDialog;
import com.zenlato.common.NotificationFlags;
import com.zenlato.common.MessageHolder;
import com.zenlato.model.StockInfo;
import com.zenlato.net.DeviceUtils;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.AppUtils;
import com.zenlato.ui.Formats;
import com.zenlato.ui.ScreenInfo;
import com.zenlato.ui.StockCodeUtils;
import com.zenlato.ui.TextReader;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends MyBaseActivity {
	
	private View searchStockButton;
	private String latestVersion;
	String updateUrl;
	private List updateDescriptions;
	private TextView newMsgNumberView;
	private ImageView newAppNumberView;
	private TextView newVersionNumberView;
	int counter = 0;
	

	/**
	 * Returns true only when appName is installed and AppUtils.isNewerVersion(installed
	 * versionName, appVersion) holds. A package that is not installed always yields false.
	 */
	private boolean checkAppVersion(String appName, String appVersion){
		boolean result = false;
		String version = null;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(appName, 0);
			version = pinfo.versionName;
			result = AppUtils.isNewerVersion(version, appVersion);
		} catch (NameNotFoundException e) {
			// app not installed: nothing to update
		}
		return result;
	}
	
	/**
	 * RELATIVE_APPS "check_update_content" holds "own~related". The own part is "version|url" or
	 * "version|url|desc^desc". The related part is a "|"-separated list of "package^version". For
	 * example, "2.1|u~a.b^1.0|c.d^2.0" gives latestVersion "2.1", updateUrl "u", and checks two
	 * installed packages.
	 */
	private void loadUpdateInfo(){
		int updateCount = 0;
		String value = getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE).getString(
				"check_update_content", null);
				
		if(value != null && !"".equals(value.trim())){
			String[] arr1 = value.split("~");
			// String.split drops trailing empty strings, so a value such as "x~" yields one
			// segment and the whole value is ignored.
			if(arr1.length == 2){
				//需要弹出新版本对话框
				String dialog_update_apk = getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE).getString(
						"dialog_update_apk", null);
				String currentDate = Formats.dateFormat.format(new Date());
				// The own-app update dialog appears at most once per calendar day. Today's date,
				// formatted with Formats.dateFormat, is stored whether or not the dialog actually
				// opens.
				if(dialog_update_apk == null || !currentDate.equals(dialog_update_apk)){
					if(arr1[0] != null && !"".equals(arr1[0].trim())){
						String[] arr2 = arr1[0].split("\\|");
						latestVersion = arr2[0];
						// The second field is the URL, with or without the descriptions after it.
						if(arr2.length >= 2){
							updateUrl = arr2[1];
						}
						if(arr2.length == 3){
							updateDescriptions = new ArrayList();
							String[] updateDescriptionArray = arr2[2].split("\\^");
							for (int j = 0; j < updateDescriptionArray.length; j++) {
								updateDescriptions.add(updateDescriptionArray[j]);
							}
						}
					}
					// updateUrl is a field, so a URL kept from an earlier call in this activity
					// also opens dialog 1.
					if(updateUrl != null)
						showDialog(1);
						
					Editor apkUpdateEditor = getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE).edit();
					apkUpdateEditor.putString("dialog_update_apk", currentDate);
					apkUpdateEditor.commit();		
				}
				
				if(arr1[1] != null && !"".equals(arr1[1].trim())){
					String[] arr2 = arr1[1].split("\\|");
					for (int i = 0; i < arr2.length; i++) {
						String[] arr3 = arr2[i].split("\\^");
						// Only entries with exactly one "^" are checked. Each counts when the
						// package is installed and checkAppVersion reports it as outdated.
						if(arr3 != null && arr3.length == 2 && this.checkAppVersion(arr3[0], arr3[1])){
							updateCount = updateCount + 1;
						}
						
					}
				}
			}
		}
				
		// The badge is only ever made visible here. A zero count leaves its current visibility
		// unchanged.
		if(updateCount > 0){		
			newVersionNumberView.setVisibility(View.VISIBLE);
			newVersionNumberView.setText(String.valueOf(updateCount));
		}
	}
	
	/**
	 * Runs only when a user name is stored. The count arrives asynchronously in handleResult under
	 * callback code 1001.
	 */
	private void loadNewMessageCount(){
		SharedPreferences userPref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String username = userPref.getString("user_name", null);
		if(username != null){
			StringBuffer sb = new StringBuffer();
			sb.append(ServerConfig.getHttpAddress(this))
			.append(ApiPaths.unreadMsgNum);
			String cookie = userPref.getString("cookie", null);
			
			RequestTask rt = new RequestTask(this,1001);
			rt.execute(sb.toString(), cookie);
		}
	}
	
	private String dialogMessage;
	
	@Override
	public final void handleResult(Map responseData, int callbackCode) {
		switch (callbackCode) {
		
			// Reply to the start request sent from onCreate. On "0~", HomeBackgroundTask runs only
			// if a "u" entry is present. On "20~", the rest of the string after those three
			// characters is shown in dialog 444.
			case 418:
				if(responseData != null){
					String responseString = (String) responseData.get("content");
					if(responseString != null && responseString.startsWith("0~")){
						
						String hdValue = (String) responseData.get("hd");
						String dtValue = (String) responseData.get("dt");
						String uValue = (String) responseData.get("u");
						if(uValue != null){
							HomeBackgroundTask fcsTask = new HomeBackgroundTask(HomePageActivity.this);
							fcsTask.execute(hdValue,dtValue,uValue);
						}
					} else if(responseString != null && responseString.startsWith("20~")){
						dialogMessage = responseString.substring(3);
						showDialog(444);
					}
				}
				break;	
			// Storing the current versionName only after the server accepts the device info means
			// onCreate keeps resending it on every launch until one submission succeeds.
			case 414:
				if(responseData != null){
					String responseString = (String) responseData.get("content");
					if(responseString != null && responseString.startsWith("0~")){
						try {
							String appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
							Editor devicePref = getSharedPreferences("DEVICE_INFO", MODE_PRIVATE).edit();
							devicePref.putString("current_app_version_name", appVersion);
							devicePref.commit();
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// "0~text" opens dialog 207 only for non-empty text, but "1~text" opens dialog 7001
			// even when the text is empty. MessageHolder.message is static and is read later when
			// the dialog is built.
			case 450:
				if(responseData != null){
					String responseString = (String) responseData.get("content");
					if(responseString != null && responseString.startsWith("0~")){
						String content = responseString.substring(responseString.indexOf("~")+1);
						if(!TextUtils.isEmpty(content)){
							MessageHolder.message = content;
							showDialog(207);
						}
					} else if(responseString != null && responseString.startsWith("1~")){
						MessageHolder.message = responseString.substring(responseString.indexOf("~")+1);
						showDialog(7001);
					}
				}
				break;
			case 428:
				if(responseData != null){
					String responseString = (String) responseData.get("content");
					if(responseString != null && responseString.startsWith("0~")){
						// A bare "0~" splits into one element, so the count defaults to "0" and no
						// notification is posted. Non-numeric counts are ignored.
						String[] arr1 = responseString.split("~");
						String newMsgNumberString = "0";
						if(arr1.length>1){
							newMsgNumberString = arr1[1];
						}
						if(AppUtils.isNumeric(newMsgNumberString)){
							Integer newMsgNumber = Integer.parseInt(newMsgNumberString);
							if(newMsgNumber > 0){
								String contentTitle = "您有" + newMsgNumber + "条未读消息！";
								NotificationFlags.showNotification(HomePageActivity.this,contentTitle,MessageManagerActivity.class,"智投星消息中心",200, null);
							}
						}
					}
				}
				break;
			// Reply to loadNewMessageCount. A positive count shows the badge, and zero or empty
			// hides it. INVISIBLE keeps the badge's layout space. Any non-"0~" reply leaves the
			// badge as it was.
			case 1001:
				if(responseData != null){
					String responseString = (String) responseData.get("content");
					if(responseString != null && responseString.startsWith("0~")){
						String newMsgNumberString = responseString.substring(responseString.indexOf("~")+1);
						if(newMsgNumberString != null && !"".equals(newMsgNumberString) && AppUtils.isNumeric(newMsgNumberString) && Integer.parseInt(newMsgNumberString) > 0){
							newMsgNumberView.setText(newMsgNumberString);
							newMsgNumberView.setVisibility(View.VISIBLE);
						}else{
							newMsgNumberView.setVisibility(View.INVISIBLE);
						}
					}
				}
				break;
			// This body is plain JSON with no "~" prefix. optInt returns 0 for a missing
			// "error_code", so a body without that key is treated as success.
			case 1002:
				if(responseData != null){
					String responseString = (String) responseData.get("content");
					if(responseString != null ){
						try {
							JSONObject object = new JSONObject(responseString);
							int errorCode = object.optInt("error_code");
							if(errorCode == 0){
								boolean isNgbVip = object.optBoolean("is_ngb_vip");
								String mobile = object.optString("mobile");
								boolean canExchange = object.optBoolean("can_exchange");
								String vipExpireTime = object.optString("vip_expire_time");
								boolean isNgbVip2 = object.optBoolean("is_ngb_vip2");
								String vipExpireTime2 = object.optString("vip2_expire_time");
								boolean isTrace = object.optBoolean("is_trace");
								String traceExpireTime = object.optString("trace_expire_time");
								
								JSONObject messageObject = object.optJSONObject("start_msg");
								startMessage = messageObject == null ? null : messageObject.optString("content");
								
								// All flags are written in one commit, so readers of NGB_USER_INFO
								// see either the old set or the new set, never a mix.
								Editor nguEditor = getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE).edit();
								nguEditor.putBoolean("nui_is_vip", isNgbVip);
								nguEditor.putString("nui_user_mobile", mobile);
								nguEditor.putBoolean("nui_can_exchange", canExchange);
								nguEditor.putBoolean("nui_is_trace", isTrace);
								nguEditor.putString("nui_trace_expire_time", traceExpireTime);
								nguEditor.putBoolean("nui_is_vip2", isNgbVip2);
								nguEditor.putString("nui_vip2_expire_time", vipExpireTime2);
								nguEditor.putString("nui_vip_expire_time", vipExpireTime);
								nguEditor.commit();
								
								if(!TextUtils.isEmpty(startMessage)){
									showDialog(206);
								}
								
							}
						} catch (JSONException e) {							
							e.printStackTrace();
						}
					}
				}
				break;
				
			// A diff line is a sign character, one skipped character, then
			// "MMcccccc_pinyin1[_pinyin2]". For example, "+ sh600000_abc_def" gives market "sh",
			// code "600000", pinyin1 "abc" and pinyin2 "def". Without a third field, pinyin2 stays
			// "test". Lines of two characters or fewer are skipped, and so are lines whose first
			// field is not exactly 8 characters. A line starting with neither "+" nor "-" builds a
			// StockInfo that goes into neither list.
			case 1003:
				if(responseData != null){
				String content = (String) responseData.get("content");
				if(!TextUtils.isEmpty(content)){
					if(content.startsWith("0~")){
						content = content.substring(content.indexOf("~") + 1);
						
						try {
							JSONObject object = new JSONObject(content);
							
							String updateDate = object.optString("server_date");
							String szListDiff = object.optString("sz_list_diff");
							String shListDiff = object.optString("sh_list_diff");
							String plListDiff = object.optString("pl_list_diff");
									
							List<StockInfo> removeStockList = new ArrayList<StockInfo>();
							List<StockInfo> addStockList = new ArrayList<StockInfo>();
							
							// lines starting with "+" are added stocks, lines starting with "-" removed ones
							String[] szListDiffArray = szListDiff.split("\n");
							if(szListDiffArray != null){
								for (int i = 0; i < szListDiffArray.length; i++) {
									String szDif = szListDiffArray[i];
									if(!TextUtils.isEmpty(szDif) && szDif.length()>2){
										String szDifInfo = szDif.substring(2);
										String[] arr3 = szDifInfo.split("_");
										String fullCode = arr3[0];
										if(fullCode != null && fullCode.length() == 8){
											String market = fullCode.substring(0, 2);
											String code = fullCode.substring(2,8);
											String pinyin1 = arr3[1];
											String stockType = StockCodeUtils.getTypeByCode(pinyin1);
											String pinyin2 = "test";
											if(arr3.length>=3){
												pinyin2 = arr3[2];
											}
											StockInfo stock = new StockInfo(fullCode,code,pinyin1,pinyin2,market,stockType);
											if(szDif.startsWith("+")){
												addStockList.add(stock);
											} else if(szDif.startsWith("-")){
												removeStockList.add(stock);
											}
										}						
									}
								
								}
							}
							
							String[] shListDiffArray = shListDiff.split("\n");
							if(shListDiffArray != null){
								for (int i = 0; i < shListDiffArray.length; i++) {
									String szDif = shListDiffArray[i];
									if(!TextUtils.isEmpty(szDif) && szDif.length()>2){
										String szDifInfo = szDif.substring(2);
										String[] arr3 = szDifInfo.split("_");
										String fullCode = arr3[0];
										if(fullCode != null && fullCode.length() == 8){
											String market = fullCode.substring(0, 2);
											String code = fullCode.substring(2,8);
											String pinyin1 = arr3[1];
											String stockType = StockCodeUtils.getTypeByCode(pinyin1);
											String pinyin2 = "test";
											if(arr3.length>=3){
												pinyin2 = arr3[2];
											}
											StockInfo stock = new StockInfo(fullCode,code,pinyin1,pinyin2,market,stockType);
											if(szDif.startsWith("+")){
												addStockList.add(stock);
											} else if(szDif.startsWith("-")){
												removeStockList.add(stock);
											}
										}						
									}
								
								}
							}
							
							String[] plListDiffArray = plListDiff.split("\n");
							if(plListDiffArray != null){
								for (int i = 0; i < plListDiffArray.length; i++) {
									String szDif = plListDiffArray[i];
									if(!TextUtils.isEmpty(szDif) && szDif.length()>2){
										String szDifInfo = szDif.substring(2);
										String[] arr3 = szDifInfo.split("_");
										String fullCode = arr3[0];
										if(fullCode != null && fullCode.length() == 8){
											String market = fullCode.substring(0, 2);
											String code = fullCode.substring(2,8);
											String pinyin1 = arr3[1];
											String stockType = StockCodeUtils.getTypeByCode(pinyin1);
											String pinyin2 = "test";
											if(arr3.length>=3){
												pinyin2 = arr3[2];
											}
											StockInfo stock = new StockInfo(fullCode,code,pinyin1,pinyin2,market,stockType);
											
											if(szDif.startsWith("+")){
												addStockList.add(stock);
											} else if(szDif.startsWith("-")){
												removeStockList.add(stock);
											}
										}						
									}
								
								}
							}
							
							// Removals run before additions, so a code listed with both signs is
							// removed first and then added. The diff is applied only when dbHelper
							// exists and its database is open. Otherwise it is dropped.
							if(removeStockList.size()>0 || addStockList.size()>0){
								if(dbHelper !=null && dbHelper.database.isOpen()){
									new StringBuilder("remove stocks size..................").append(String.valueOf(removeStockList.size()));
									if(removeStockList.size()>0)
										dbHelper.removeStocks(removeStockList);
									new StringBuilder("add stocks size..................").append(String.valueOf(addStockList.size()));
									if(addStockList.size()>0)
										dbHelper.addStocks(addStockList);
								}
							}
							
							// stock_update_date is saved even when the database was not changed
							// above.
							SharedPreferences stockInfoSP = getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE);
							Editor stockInfoEditor = stockInfoSP.edit();
							stockInfoEditor.putString("stock_update_date", updateDate);
							stockInfoEditor.commit();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
								
					}
				}
				}
				break;
		
		}
		
		// The network toast is shown for every callback code that gets a null response.
		if(responseData == null){
			ToastUtil.showShort(this,"网络异常，请稍后重试！");
		}
		
		super.handleResult(responseData, callbackCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Returning from an activity started with request code 100 re-reads the update info, and
		// request code 101 refreshes the message badge.
		case 100:
			loadUpdateInfo();
			break;
		case 101:
			loadNewMessageCount();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenInfo.initMetrics(HomePageActivity.this);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, or the
		// custom title is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		// These two distribution channels get the layout variant without the exchange entry.
		String appChannel = AppUtil.getMarketChannel(self);
		if ("360".equals(appChannel) || "huawei".equals(appChannel))
			setContentView(R.layout.home_page_main_no_exchange);
		else
			setContentView(R.layout.home_page_main);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_home_page);
		((TextView)findViewById(R.id.title)).setText("智投星");

		searchStockButton = findViewById(R.id.search_stock);
		searchStockButton.setOnClickListener(new HomePageDialogClickListener(this));
		
		findViewById(R.id.hq1).setOnClickListener(new HomeMineClickListener(this));
		findViewById(R.id.hq2).setOnClickListener(new HomeCatalogPageClickListener(this));
		findViewById(R.id.hq3).setOnClickListener(new HomeCatalogPageTrackClickListener(this));
		
		findViewById(R.id.rank_home).setOnClickListener(new HomeRankNewClickListener(HomePageActivity.this));		
		findViewById(R.id.system).setOnClickListener(new HomeSystemClickListener(HomePageActivity.this));
		findViewById(R.id.relative_apps).setOnClickListener(new HomeRelativeAppsClickListener(HomePageActivity.this));
		findViewById(R.id.catalog).setOnClickListener(new HomeCatalogClickListener(HomePageActivity.this));
		findViewById(R.id.information).setOnClickListener(new HomeLatestNewsClickListener(HomePageActivity.this));
		findViewById(R.id.flate).setOnClickListener(new HomePagePlateClickListener(HomePageActivity.this));
		findViewById(R.id.trade).setOnClickListener(new HomePageOnlineTradeClickListener(HomePageActivity.this));
		findViewById(R.id.bull_man).setOnClickListener(new HomePageBullManClickListener(HomePageActivity.this));
		findViewById(R.id.msg_center).setOnClickListener(new HomeMessageClickListener(HomePageActivity.this));
		
		// Each badge view must be assigned before its load call. loadUpdateInfo writes
		// newVersionNumberView synchronously, and the 1001 reply writes newMsgNumberView.
		newMsgNumberView = (TextView) findViewById(R.id.new_msg_number);				
		loadNewMessageCount();
		newAppNumberView = (ImageView) findViewById(R.id.new_app_number);
		newVersionNumberView = (TextView) findViewById(R.id.new_version_number);
		loadUpdateInfo();
		
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		String deviceId = tm.getDeviceId();
		
		String appPackage = getPackageName();
		String appVersion = null;
		try {
			appVersion = getPackageManager().getPackageInfo(appPackage, 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		SharedPreferences ps = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String username = ps.getString("user_name", null);
		String cookie = ps.getString("cookie", null);
		
		StringBuffer sb = new StringBuffer();
		sb.append(ServerConfig.getHttpAddress(this));
		sb.append(ApiPaths.gmStart);
		sb.append("devid=");
		// The device ID is the first choice, then DeviceUtils.getLocalDeviceId. If both are empty,
		// "devid=" is sent with no value.
		if(deviceId != null && !"".equals(deviceId)){
			sb.append(URLEncoder.encode(deviceId));
		} else {
			String mac = DeviceUtils.getDeviceId(this);
			if(mac != null && !"".equals(mac)){
				sb.append(URLEncoder.encode(mac));
			}
		}
		sb.append("&uid=").append(URLEncoder.encode(username == null?"":username));
		sb.append("&pname=").append(URLEncoder.encode(appPackage));
		sb.append("&pver=").append(URLEncoder.encode(appVersion));
		// The source value is the text of the raw "market" resource, normalized by
		// AppUtils.normalizeText.
		String source = AppUtils.normalizeText(TextReader.readRawResource(this, R.raw.market));
		sb.append("&source=").append(URLEncoder.encode(source));
		sb.append("&os=android");
		RequestTask rt = new RequestTask(this,418);
		rt.execute(sb.toString(), cookie);
		
		SharedPreferences devicePreferences = getSharedPreferences(
				"DEVICE_INFO", MODE_PRIVATE);
		String recordAppVersion = devicePreferences.getString(
						"current_app_version_name", null);
		// Device info is sent only when the running versionName differs from the one stored by the
		// 414 handler. On first launch nothing is stored yet, so it is always sent.
		boolean ifForceSubmitDevInfo = false;
		try {			
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if(!appVersion.equals(recordAppVersion)){
				ifForceSubmitDevInfo = true;
			}
		} catch (NameNotFoundException e) {
			// device info is only submitted when the version is known
		}		
		
		if(ifForceSubmitDevInfo){
			//提交设备信息
			TelephonyManager telMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			String deviced = telMgr.getDeviceId();
			String netname = telMgr.getNetworkOperatorName();
			String operid = telMgr.getNetworkOperator();
			String sysv = Build.VERSION.RELEASE;
			String appPackage2 = getPackageName();
			String appVersion2 = null;
			try {
				appVersion2 = getPackageManager().getPackageInfo(appPackage2, 0).versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			SharedPreferences ps2 = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
			String username2 = ps2.getString("user_name", null);
			String cookie2 = ps2.getString("cookie", null);
			
			StringBuffer sb2 = new StringBuffer();
			sb2.append(ServerConfig.getHttpAddress(this));
			sb2.append(ApiPaths.devinfo);
			sb2.append("devid=");
			if(deviced != null && !"".equals(deviced)){
				sb2.append(URLEncoder.encode(deviced));
			} else {
				String mac = DeviceUtils.getDeviceId(this);
				if(mac != null && !"".equals(mac)){
					sb2.append(URLEncoder.encode(mac));
				}
			}
			sb2.append("&uid=").append(URLEncoder.encode(username2 == null?"":username2));
			sb2.append("&sysv=").append(URLEncoder.encode(sysv));
			sb2.append("&operator=").append(URLEncoder.encode(netname==null?"":netname));
			sb2.append("&operid=").append(URLEncoder.encode(operid==null?"":operid));
			sb2.append("&res=").append(ScreenInfo.getScreenWidth()).append("x").append(ScreenInfo.getScreenHeight());
			sb2.append("&density=").append(ScreenInfo.getDensity());
			sb2.append("&pname=").append(URLEncoder.encode(appPackage2));
			sb2.append("&pver=").append(URLEncoder.encode(appVersion2));
					
			RequestTask rtx = new RequestTask(this,414);
			rtx.execute(sb2.toString(), cookie2);		
		}
		
		// The background service receives this start action on every onCreate, not just once per
		// install.
		Intent pushService = new Intent(HomePageActivity.this,BackgroundService.class);
		pushService.setAction("com.zenlato.stock.messagepush.START");
		startService(pushService);
		
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	private String startMessage;
	
	/**
	 * Android builds a managed dialog only on the first showDialog(id) for this activity and
	 * reuses it after that. Text set here from dialogMessage, startMessage, MessageHolder.message
	 * or latestVersion reflects the values at that first call.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 203:
			ConfirmDialog noRealNameConformDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			noRealNameConformDialog.show();
			noRealNameConformDialog.setTitle("提示");
			noRealNameConformDialog.setMessage("智投星在线交易功能覆盖50个多券商、80%的营业部，您需要完成手机认证，才能进行在线交易，由于认证需要一定时间（一般在5分钟左右），在您点击【认证】按钮之后，请您稍等片刻，就可以进入智投星在线交易功能了。");
			noRealNameConformDialog.setPositiveText("手机认证");
			noRealNameConformDialog.setNegativeText("取消");
			noRealNameConformDialog.positiveButton.setOnClickListener(new HomeDialog203ClickListener(HomePageActivity.this));
			noRealNameConformDialog.negativeButton.setOnClickListener(new HomeDialog203ClickListener(HomePageActivity.this));
			noRealNameConformDialog.setOnCancelListener(new HomeDialog203CancelListener(HomePageActivity.this));
			return noRealNameConformDialog;
		case 1:
			LayoutDialog layoutDialog = new LayoutDialog(this, R.layout.alert_dialog_app_update);
			layoutDialog.show();
			
			TextView newVersionView = (TextView) layoutDialog.findViewById(R.id.new_version);
			TextView updateDescriptionView = (TextView) layoutDialog.findViewById(R.id.app_update_desc);
			try {
				String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
				newVersionView.setText("本地版本号：" + version + "，最新版本号：" + latestVersion);
			} catch (NameNotFoundException e) {
				
			}
			
			// Descriptions are numbered from 1 and joined for Html.fromHtml. For example,
			// ["a","b"] becomes "1 a<br/>2 b<br/>".
			StringBuffer sb = new StringBuffer();
			if(updateDescriptions != null && !updateDescriptions.isEmpty()){
				for (int i = 0; i < updateDescriptions.size(); i++) {
					sb.append((i+1) + " ");
					sb.append((String)updateDescriptions.get(i));
					sb.append("<br/>");
				}
				updateDescriptionView.setText(Html.fromHtml(sb.toString()));
			}
			
			Button btnOK = (Button) layoutDialog.findViewById(R.id.btn1);
			Button btnCancel = (Button) layoutDialog.findViewById(R.id.btn2);
			btnOK.setOnClickListener(new HomeUpdateClickListener(HomePageActivity.this));
			btnCancel.setOnClickListener(new HomeDialog1ClickListener(HomePageActivity.this));
			
			return layoutDialog;
							
		case 444:
			ConfirmDialog confirmDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			confirmDialog.show();
			confirmDialog.setTitle("提示");
			confirmDialog.setMessage(dialogMessage);
			confirmDialog.setPositiveText("知道了");
			confirmDialog.positiveButton.setOnClickListener(new DialogClickListener(HomePageActivity.this));
			confirmDialog.setOnCancelListener(new DialogDismissListener(HomePageActivity.this));
			return confirmDialog;
		case 207:
			ConfirmDialog dialog = new ConfirmDialog(self, ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			dialog.setTitle("提示");
			dialog.setMessage(MessageHolder.message);
			dialog.setPositiveText("知道了");
			dialog.positiveButton.setOnClickListener(new HomeDialog207ClickListener(HomePageActivity.this));
			dialog.setOnCancelListener(new HomeDialog207CancelListener(HomePageActivity.this));
			return dialog;
		case 206:
			ConfirmDialog dialog3 = new ConfirmDialog(HomePageActivity.this, ConfirmDialog.TYPE_CONFIRM);
			dialog3.show();
			dialog3.setTitle("提示");
			dialog3.setMessage(startMessage);
			dialog3.setPositiveText("知道了");
			dialog3.positiveButton.setOnClickListener(new HomeDialog206ClickListener(HomePageActivity.this));
			dialog3.setOnCancelListener(new HomeDialog206CancelListener(HomePageActivity.this));
			return dialog3;
		case 205:
			ConfirmDialog officialPackage = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			officialPackage.show();
			officialPackage.setTitle("提示");
			officialPackage.setMessage("您现在使用的软件不是智投星官方发布版本，极有可能存在扣费、病毒、广告等恶意插件，继续使用将会对您的手机构成严重危害，强烈建议您手工删除该软件，然后从智投星官方网站http://www.stockapp.example下载安装。");
			officialPackage.setPositiveText("去官方网站下载");
			officialPackage.positiveButton.setOnClickListener(new OfficialSiteClickListener(this));
			officialPackage.setOnCancelListener(new HomeDialog205CancelListener(this));
			
			return officialPackage;
		default:
			return super.onCreateDialog(id);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never finishes the activity directly. It opens dialog 8001, which this
		// class passes to super.onCreateDialog.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showDialog(8001);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {		
		// Checked on every resume: any package name other than "com.ixnelix.stock" opens dialog 205.
		if (!"com.ixnelix.stock".equals(getPackageName()))
			showDialog(205);

		super.onResume();
	}

}
