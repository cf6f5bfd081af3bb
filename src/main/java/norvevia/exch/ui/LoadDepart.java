package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.LoadDepartThread;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.DepartTimeoutRunnable;
import com.lthj.stock.trade.DepartTimeoutHandler;
import com.lthj.stock.trade.DismissListener;
import com.lthj.stock.trade.ErrorOkListener;
import com.lthj.stock.trade.DepartDialogListener;
import com.lthj.stock.trade.DepartRefreshHandler;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.NumberPadder;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdDownLoadDepart;

@SuppressWarnings("all")
public class LoadDepart extends Activity implements AdapterView.OnItemClickListener,
		ExchCallBack {

	AlertDialog alertDialog;
	public static LoadDepart inaa;
	private Vector departments;
	/** 0:数据未返回 1:已选择地区 2:已选择营业部 3:数据已返回 */
	public int selectDepart = 0;

	private boolean showingDepartments;
	private int departCount;

	private int departOffset = 0;
	public boolean errorFlag = true;
	public ProgressDialog dialog;

	private AlertDialog.Builder alertBuilder;
	private ListView listView = null;
	private Handler timeoutHandler = new DepartTimeoutHandler(this);
	private Handler refreshHandler = new DepartRefreshHandler(this);
	private boolean systemSet;

	public static Handler getTimeoutHandler(LoadDepart epActv2) {
		return epActv2.timeoutHandler;
	}

	private void requestDeparts() {

		Handler handler = new Handler();
		handler.postDelayed(new DepartTimeoutRunnable(this), 20 * 1000);
		CmdDownLoadDepart cmd = new CmdDownLoadDepart();
		AppState.getInstance().prepareCommand(cmd);
		try {
			showProgressDialog();
			AppState.getInstance().tradeClient.send(cmd, this);
		} catch (Exception e) {
			e.printStackTrace();
			stopWait();
		}
	}

	private void showDepartments(String title, int count, int offset,
			boolean showingDepartments) {
		setTitle("选择营业部");
		ArrayList list = new ArrayList();
		for (int i = offset; i < offset + count; i++) {
			Vector items = NumberPadder.split(((String) departments.elementAt(i)).trim(),
					'|');
			String itemtitle = (String) items.elementAt(1);
			HashMap map = new HashMap();
			map.put("ItemTitle", itemtitle);
			list.add(map);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.xct_lthj_informationlist,
				new String[] { "ItemTitle" },
				new int[] { R.id.xct_lthj_ItemTitle });
		listView.setAdapter(adapter);
		listView.postInvalidate();

		this.showingDepartments = showingDepartments;
	}

	private void refreshList() {
		Vector localDepartments = departments;
		if (departments != null) {
			int localDepartCount = departCount;
			ArrayList list = new ArrayList();
			if (AppState.getInstance().isArea == '\u0001') {
				setTitle("选择地区");
				if (localDepartments != null && localDepartments.size() > 0) {
					for (int i = 0; i < localDepartCount; i++) {
						String itemTitle = (String) departments.elementAt(i);
						Vector items = NumberPadder.split(itemTitle, '|');
						String deptArea = (String) items.elementAt(2);
						if (!"".equals(deptArea)&& !"0".equals(deptArea)) {
							HashMap map = new HashMap();
							map.put("ItemTitle", deptArea);
							list.add(map);
						}
					}
				}
				showingDepartments = false;
			} else {
				setTitle("选择营业部");
				if (localDepartments != null && localDepartments.size() > 0) {
					for (int i = 0; i < localDepartCount; i++) {
						String itemTitle = (String) departments.elementAt(i);
						Vector items = NumberPadder.split(itemTitle, '|');
						String itemtitle = (String) items.elementAt(1);
						HashMap map = new HashMap();
						map.put("ItemTitle", itemtitle.trim());
						list.add(map);
					}
				}
				showingDepartments = true;
			}

			SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.xct_lthj_informationlist, new String[] { "ItemTitle" },
					new int[] { R.id.xct_lthj_ItemTitle });
			listView.setAdapter(adapter);
			listView.postInvalidate();
		}
	}

	public static void callRequestDeparts(LoadDepart rsActv2) {
		rsActv2.requestDeparts();
	}

	public static void callRefreshList(LoadDepart rsActv2) {
		rsActv2.refreshList();
	}

	public static boolean isSystemSet(LoadDepart rsActv2) {
		return rsActv2.systemSet;
	}

	@Override
	public void errorExchCallBack(String errStr) {
		showAlertDialog(errStr);
		stopWait();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xct_lthj_information);
		Bundle extras = getIntent().getExtras();
		boolean systemSet = extras.getBoolean("isSystemSet");
		this.systemSet = systemSet;
		listView = (ListView) this
				.findViewById(R.id.xct_lthj_MyListView);
		listView.setOnItemClickListener(this);
		this.setTitle("营业部");
		LoadDepartThread thread = new LoadDepartThread(this);
		thread.start();
		inaa = this;
	}

	public void onItemClick(AdapterView adptv, View v, int pos, long id) {

		if (AppState.getInstance().isArea == 1 && (!showingDepartments)) {
			selectDepart = 1;
			int rtnDeptart = 0;
			int itemPosInArea = 0;
			int areaStart = 0;
			boolean areaOk = false;
			// 统计所选地区下营业部的起始位置和数量
			for (int i = 0; i < departCount; i++) {

				String itemTitle = (String) departments.elementAt(i);

				Vector items = NumberPadder.split(itemTitle, '|');

				String areaName = (String) items.elementAt(2);
				if (!"".equals(areaName) && !"0".equals(areaName)) {
					rtnDeptart++;
					if (rtnDeptart == pos + 1) {
						itemPosInArea = 0;
						areaOk = true;
						areaStart = i;
					}
					if (areaOk && rtnDeptart == pos + 1 + 1) {
						break;
					}
				}
				if (areaOk) {
					itemPosInArea++;
				}
			}
			departOffset = areaStart;
			showDepartments(
					"选择营业部",
					departOffset + itemPosInArea - departOffset, departOffset,
					true);
		} else {
			selectDepart = 2;
			int itemPos = departOffset + pos;
			String departmentStr = (String) departments
					.elementAt(itemPos);
			String localDeptId = ((String) NumberPadder.split(departmentStr,
					'|').elementAt(0));
			String localDeptName = ((String) NumberPadder.split(
					departmentStr, '|').elementAt(1));
			AppState.getInstance().departNo = localDeptId;
			AppState.getInstance().departName = localDeptName;
			try {
				showAlertDialog("你选择了:" + localDeptName);
			} catch (Exception e) {
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			// 营业部数据尚未返回,返回登录
			if (selectDepart == 0) {
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putInt("LoginMode", AppState.getInstance().defaultLoginType);
				it.putExtras(b);
				it.setClass(this, TradeLoginActv.class);
				this.startActivity(it);
				finish();
				return true;
			}
			// 营业部数据已返回,不允许后退
			else if (selectDepart == 3) {
				this.showAlert("请选择地区或营业部!");
				return true;
			}
			// 已选择地区,只许选择营业部,
			// 不允许后退返回登录 !
			else if (selectDepart == 1) {
				this.showAlert("请选择营业部!");
				return true;
			}
			int flag = AppState.getInstance().isArea;
			if (this.showingDepartments && flag == 1) {
				this.refreshList();
			} else {
				Intent it = new Intent();
				Bundle b = new Bundle();
				b.putInt("LoginMode", AppState.getInstance().defaultLoginType);
				it.putExtras(b);
				it.setClass(this, TradeLoginActv.class);
				this.startActivity(it);
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		return true;
	}

	/**
	 * 
	 * callback执行
	 **/

	@Override
	public void responseExchCallBack(ExchCommand aEntity) {

		try {
			errorFlag = false;
			// 得到部分返回数据
			CmdDownLoadDepart resp = (CmdDownLoadDepart) aEntity;
			stopWait();

			if (resp.m_count != 0) {
				selectDepart = 3;

				departCount = resp.m_count;
				departments = resp.m_vecData;

				Message msg = new Message();
				this.refreshHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			Logger.log("---LoadDepart-responseExchCallBack-e=" + e);
		}
	}

	/**
	 * 弹出提示对话框
	 */
	public void showAlert(String message) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DismissListener(this)).show();
	}

	/**
	 * 弹出提示对话框--可重用对话框
	 */
	public void showAlertDialog(String message) {

		try {
			if (alertDialog == null) {
				alertBuilder = new AlertDialog.Builder(this).setTitle("提示");

				alertBuilder.setMessage(message).setPositiveButton("确定",
						new DepartDialogListener(this));

				alertDialog = alertBuilder.create();
				alertDialog.show();
			} else {
				alertDialog.setMessage(message);
				alertDialog.show();
			}

		} catch (Exception ex) {
			Logger.log("-----LoadDepart-ex=" + ex);
		}

	}

	/**
	 * 弹出错误提示对话框
	 */
	public void showAlertDialogError(String message) {

		try {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage(message)
					.setPositiveButton("确定", new ErrorOkListener(this)).show();

		} catch (Exception e) {
			Logger.log("---LoadDepart-showAlertDialog-e=" + e);
		}

	}

	public void showProgressDialog() {
		dialog = ProgressDialog.show(this, "请稍等片刻...", "正在获取营业部数据...", true);
		dialog.setCancelable(true);

	}

	public void stopWait() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
