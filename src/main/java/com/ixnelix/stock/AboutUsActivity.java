/*
 * Shows the about screen and lets the user pick a data server. onCreate fills five contact rows
 * from a comma-separated template, after replacing its AA and BB placeholders with phone and QQ
 * values that are read from the INIT_DATA preferences and passed through ServerInfoCodec.decode;
 * it also shows the app version. handleResult parses the JSON reply for action 1001 into two
 * server arrays, stores them comma-joined in the SERVER_INFO preferences and shows dialog 3.
 * onCreateDialog builds list dialogs for ids 1 and 2 from those arrays and reloads them from the
 * preferences when they are null.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelix.stock.stat.ServerInfoCodec;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends MyBaseActivity {
	
	TextView subtitleView;
	TextView titleView2;
	
	/**
	 * Row order follows this array: split piece i of the contact template goes into the content
	 * view of layout i, so the template must yield at least five pieces.
	 */
	private int[] layoutIds = new int[]{R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5};
	private LinearLayout[] layouts = new LinearLayout[layoutIds.length];//要求长度和layoutIds长度一致
	private TextView[] contentViews = new TextView[layoutIds.length];//要求长度和layoutIds长度一致
	private String contactInfo = "客服电话：AA,客服邮箱：service@examplecorp.example,客服QQ：BB,新浪微博：@示例公司,腾讯微博：@examplecorp";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupTitleBar(R.layout.about_us, R.layout.title_base_home_search);
		titleView.setText("关于");
		
		SharedPreferences settings = getSharedPreferences("INIT_DATA", Activity.MODE_PRIVATE);
		String phone = ServerInfoCodec.decode(settings.getString("service_phone", "13800000000"));
		String qq = ServerInfoCodec.decode(settings.getString("service_qq", "10000"));
		// The placeholders are replaced before the split, so each value lands inside its own
		// comma-separated piece.
		contactInfo = contactInfo.replace("AA", phone);
		contactInfo = contactInfo.replace("BB", qq);
		
		TextView copyRight = (TextView) findViewById(R.id.copy_right);
		copyRight.setText("Copyright©2011  examplecorp.example 版权所有");

		// With the template as written, the split gives five pieces, for example piece 0 is the
		// phone entry and piece 2 the QQ entry.
		String[] subTitleArray = contactInfo.split(",");
		for(int i=0; i<layoutIds.length; i++){
			layouts[i] = (LinearLayout)findViewById(layoutIds[i]);
			contentViews[i] = (TextView)layouts[i].findViewById(R.id.content);
			contentViews[i].setText(subTitleArray[i]);
		}
		//显示版本号
		try {
			// If the package lookup throws NameNotFoundException, the catch below leaves the
			// version label as laid out.
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			TextView appVersion = ((TextView) findViewById(R.id.app_verson_name));
			appVersion.setText("版本："+version + " Beta");
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1:
				// Only a null array triggers the reload, since a length is never below zero; a
				// stored "a,b" becomes two entries, and an empty or missing string leaves the
				// array null.
				if(null == httpsManagerIps || httpsManagerIps.length < 0){
					SharedPreferences settings = getSharedPreferences("SERVER_INFO", Activity.MODE_PRIVATE);
					String spManagerIps = settings.getString("ip_https_manager", null);
					if(!TextUtils.isEmpty(spManagerIps)){
						httpsManagerIps = spManagerIps.split(",");
					}
				}
				// With no entries, control falls through so that the same id can still get the
				// socket-list dialog.
				if(null != httpsManagerIps && httpsManagerIps.length > 0){
					dialog = new AlertDialog.Builder(self).setTitle("请选择Data")
										.setItems(httpsManagerIps, new AboutUsItemClickListener(this)).create();
					break;
				}
				// no list available: falls through to the next case
			case 2:
				if(null == socketManagerIps || socketManagerIps.length < 0){
					SharedPreferences settings = getSharedPreferences("SERVER_INFO", Activity.MODE_PRIVATE);
					String spManagerIps = settings.getString("ip_sockets_manager", null);
					if(!TextUtils.isEmpty(spManagerIps)){
						socketManagerIps = spManagerIps.split(",");
					}
				}
				// If neither list has entries, the default branch hands the id to the superclass.
				if(null != socketManagerIps && socketManagerIps.length > 0){
					dialog = new AlertDialog.Builder(self).setTitle("请选择Simu")
										.setItems(socketManagerIps, new AboutUsChoiceListener(this)).create();
					break;
				}
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	
	/**
	 * Null means not loaded yet; handleResult and onCreateDialog fill these, and each item click
	 * listener gets the activity passed in.
	 */
	String[] httpsManagerIps = null;
	String[] socketManagerIps = null;

	@Override
	public final void handleResult(Map data, int action) {
		switch (action) {
			case 1001:
				if(null != data && !data.isEmpty()){
					//解析获取下服务器ip地址列表，并存入SP值中
					String json = (String)data.get("content");
					if(!TextUtils.isEmpty(json)){
						try {
							JSONObject jobj = new JSONObject(json);
							// A missing error_code reads as 0 through optInt, so success depends
							// on error being exactly "OK"; on any other reply nothing is stored
							// and no dialog is shown.
							int code = jobj.optInt("error_code");
							String error = jobj.optString("error");
							if(0 == code && "OK".equals(error)){
								JSONObject serverJsonObj = jobj.optJSONObject("dm");
								if (null == serverJsonObj) serverJsonObj = new JSONObject();
								JSONArray dataJsonObj = serverJsonObj.optJSONArray("data");
								if (null == dataJsonObj) dataJsonObj = new JSONArray();
								// A missing dm object or data array produces an empty array, which
								// is stored as an empty string.
								httpsManagerIps = new String[dataJsonObj.length()];
								StringBuffer spManagerIps = new StringBuffer();
								for (int i = 0; i < dataJsonObj.length(); i++) {
									httpsManagerIps[i] = dataJsonObj.getString(i);
									// Each entry is prefixed with a comma and the first one is
									// dropped below, for example ["x","y"] builds ",x,y" and
									// stores "x,y".
									spManagerIps.append(",").append(httpsManagerIps[i]);
								}
								JSONArray simuJsonObj = serverJsonObj.optJSONArray("simu");
								if (null == simuJsonObj) simuJsonObj = new JSONArray();
								StringBuffer spSocketsManagerIps = new StringBuffer();
								socketManagerIps = new String[simuJsonObj.length()];
								for (int i = 0; i < simuJsonObj.length(); i++) {
									socketManagerIps[i] = simuJsonObj.getString(i);
									spSocketsManagerIps.append(",").append(socketManagerIps[i]);
								}
								SharedPreferences.Editor editor = getSharedPreferences("SERVER_INFO", Activity.MODE_PRIVATE).edit();
								editor.putString("ip_https_manager", spManagerIps.length() > 0 ? spManagerIps.toString().substring(1) : "");
								editor.putString("ip_sockets_manager", spSocketsManagerIps.length() > 0 ? spSocketsManagerIps.toString().substring(1) : "");
								editor.commit();
								showDialog(3);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else{
					// A null or empty reply still shows dialog 3, with no lists updated.
					showDialog(3);
				}
				break;
		}
		// The superclass sees every action, whether or not it was handled here.
		super.handleResult(data, action);
	}
}
