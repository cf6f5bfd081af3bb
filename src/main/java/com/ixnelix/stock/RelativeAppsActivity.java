package com.ixnelix.stock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.MessageHolder;
import com.zenlato.i.SessionData;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelativeAppsActivity extends MyBaseListActivity {
	private String[] mapKeys = { "name", "desc", "size", "version" };
	private static int[] viewIds = { R.id.app_name, R.id.app_desc, R.id.app_size, R.id.app_version };
	List apps = new ArrayList();
	private ListView listView;
	SimpleAdapter adapter;
	private List adapterData = new ArrayList();
	private boolean loading = false;
	private static int installRequestCode = 100;
	private static int detailRequestCode = 101;
	private ProgressDialog loadingDialog;
	private int[] appIcons = { R.drawable.cm_icon_ngb, R.drawable.cm_icon_ngb_hd, R.drawable.cm_icon_simu };
	private String[] packageNames = { "com.ixnelix.stock", "com.ixnelix.stock.hd", "com.zenlato.simustock" };
	Map iconByPackage = new HashMap();// key:packageName,value:icon resource id
	int selectedIndex = 0;
	Map tempMap = new HashMap();
	final Map cacheMap = new HashMap();
	private List newAppIds = new ArrayList();
	private List cachedAppIds = new ArrayList();

	final synchronized void loadAppList() {
		if (!loading) {
			loading = true;
			showDialog(8004);
			SharedPreferences settings = getSharedPreferences("RELATIVE_APPS", MODE_PRIVATE);
			String listVersion = settings.getString("list_version2", "0");
			final StringBuffer sb = new StringBuffer();
			sb.append(ServerConfig.getHttpAddress(this)).append(ApiPaths.getAllApp3);
			sb.append("package_name=").append(URLEncoder.encode(getPackageName()));
			sb.append("&list_version=").append(URLEncoder.encode(listVersion));
			SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
			String cookie = sp.getString("cookie", null);
			new RequestTask(this, 1001).execute(sb.toString(), cookie);
		}
	}

	private void parseAppList(String appList, boolean needFlag) {
		apps.clear();
		newAppIds.clear();
		String[] items = appList.split("\\|");
		for (String item : items) {
			String[] fields = item.split("\\^");
			SessionData sd = new SessionData();
			sd.setUser(fields[0]);
			sd.setToken(fields[1]);
			sd.setSecret(fields[2]);
			sd.setDevice(URLDecoder.decode(fields[3]));
			sd.setSession(URLDecoder.decode(fields[4]));
			sd.setAgent(fields[5]);
			sd.setPath(fields[6]);
			sd.setReferer(fields[7]);
			sd.setCount(Integer.parseInt(fields[8]));
			sd.setHost(toFileName(fields[5] + "_" + fields[2] + ".apk"));
			apps.add(sd);
			if (needFlag) {
				newAppIds.add(fields[0]);
			}
		}
	}

	private static String toFileName(String name) {
		return name.replace('/', '_').replace('\\', '_');
	}

	public final void installApk(SessionData sd) {
		String fileName = sd.getHost();
		Uri uri = Uri.parse(sd.getToken().toString());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/" + fileName)), "application/vnd.android.package-archive");
		startActivityForResult(it, installRequestCode);
	}

	@Override
	public final void handleResult(Map result, int requestCode) {
		if (result == null) {
			ToastUtil.showShort(activity, "网络异常，请稍后重试！");
			if (requestCode == 1001) {
				removeDialog(8004);// remove dialog
				loading = false;
			}
		} else {
			if (requestCode == 1001) {
				// 加载应用列表
				List<Map<String, String>> newData = new ArrayList<Map<String, String>>();
				String content = (String) result.get("content");
				if (!TextUtils.isEmpty(content)) {
					String[] status_content = content.split("~");
					if ("0".equals(status_content[0]) && status_content.length > 1) {
						if ("latest".equals(status_content[1])) {
							SharedPreferences sp = getSharedPreferences("RELATIVE_APPS", MODE_PRIVATE);
							String listContent = sp.getString("list_contents2", null);
							parseAppList(listContent, false);
						} else {
							String listContent = status_content.length > 2 ? status_content[2] : "";
							if (!"".equals(listContent)) {
								parseAppList(listContent, true);
								// 原有应用ID集合
								SharedPreferences sp2 = getSharedPreferences("RELATIVE_APPS", MODE_PRIVATE);
								String oldAppList = sp2.getString("list_contents2", null);
								if (oldAppList != null) {
									String[] oldItems = oldAppList.split("\\|");
									for (String oldItem : oldItems) {
										String[] oldFields = oldItem.split("\\^");
										cachedAppIds.add(oldFields[0]);
									}
								}
								// 保存最新应用列表及ID集合
								SharedPreferences.Editor editor = getSharedPreferences("RELATIVE_APPS", MODE_PRIVATE).edit();
								editor.putString("list_version2", status_content[1]);
								editor.putString("list_contents2", listContent);
								if (!newAppIds.isEmpty()) {
									StringBuffer sb = new StringBuffer();
									for (int i = 0; i < newAppIds.size(); i++) {
										sb.append(",").append((String) newAppIds.get(i));
									}
									if (sb.length() > 1) {
										editor.putString("list_app_ids", sb.substring(1));
									}
								}
								editor.commit();
							}
						}
					} else {
						MessageHolder.message = content.substring(content.indexOf("~") + 1);
						showDialog(9999);// 数据加载不成功
					}
				}
				if (!apps.isEmpty()) {
					for (int j = 0; j < apps.size(); j++) {
						Map<String, String> map = new HashMap<String, String>();
						SessionData sd4 = (SessionData) apps.get(j);
						map.put("name", sd4.getAgent());
						map.put("desc", sd4.getPath());
						map.put("size", "大小:" + sd4.getReferer());
						map.put("version", "v" + sd4.getSecret());
						newData.add(map);
					}
				}
				adapterData.clear();
				adapterData.addAll(newData);
				adapter.notifyDataSetChanged();
				removeDialog(8004);// remove dialog
				loading = false;
			}
		}
		super.handleResult(result, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == installRequestCode) {
			loadAppList();
		} else if (requestCode == detailRequestCode) {
			Bundle clickExtras = data.getExtras();
			Object clickResult = clickExtras.get("button_click");
			if (clickResult instanceof Boolean) {
				if ((Boolean) clickResult == true) {
					loadAppList();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.relative_apps_main, R.layout.title_base_home_search);
		titleView.setText("相关应用");
		adapter = new RelativeAppsAdapter(this, this, adapterData, mapKeys, viewIds);
		listView = getListView();
		listView.setAdapter(adapter);
		for (int i = 0; i < packageNames.length; i++) {
			iconByPackage.put(packageNames[i], appIcons[i]);
		}
		loadAppList();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1001:// loading app list
			loadingDialog = new ProgressDialog(RelativeAppsActivity.this);
			loadingDialog.setMessage("数据加载中......");
			loadingDialog.setIndeterminate(true);
			dialog = loadingDialog;
			break;

		case 7002:// system version too low for installing app
			String installMsg = "您的安卓系统的版本是" + Build.VERSION.RELEASE + "，本应用要求的最低安卓系统版本是" + (((SessionData) apps.get(selectedIndex)).getCount() == 4 ? "1.6" : "2.1") + "，安装后本应用在您的系统上可能无法正常使用，您是否还要继续安装？";
			ConfirmDialog confirmDialog2 = new ConfirmDialog(RelativeAppsActivity.this, ConfirmDialog.TYPE_CONFIRM);
			dialog = confirmDialog2;
			confirmDialog2.show();
			confirmDialog2.setTitle("提示").setMessage(installMsg).setPositiveText("是").setNegativeText("否");
			confirmDialog2.positiveButton.setOnClickListener(new RelativeAppDownloadClickListener(this));
			confirmDialog2.negativeButton.setOnClickListener(new RelativeAppsCloseClickListener(this));
			break;

		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onListItemClick(android.widget.ListView l, View v, int position, long id) {
		if (position < apps.size()) {
			SessionData sd = (SessionData) apps.get(position);
			Intent itAppDetail = new Intent(this, RelativeAppsDetailActivity.class);
			itAppDetail.putExtra("vo", sd);
			startActivityForResult(itAppDetail, detailRequestCode);
		}
		super.onListItemClick(l, v, position, id);
	}
}
