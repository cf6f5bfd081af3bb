/*
 * Shows a three-tab screen for the user's watch list, holdings and watch-list news, above a news
 * ticker and a timer-driven auto refresh. onCreate inflates every tab view up front, wires the tab
 * buttons and asks the server for ticker items under request code 1003, which handleResult parses
 * into adItems and passes to showAdItems. selectTab swaps a tab's view into contentLayout and
 * calls showTab, which builds a page object on the first visit and reloads it afterwards. The
 * group and stock actions in onClick and onCreateDialog act only when the current tab's page is a
 * MyStockPage. onResume and onPause start and stop the refresh task in pairs.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnelix.stock.action.RefreshIntervalHelper;
import com.ixnelix.stock.data.MyHoldListPage;
import com.ixnelix.stock.data.MyStockNewsListPage;
import com.ixnelix.stock.data.MyStockPage;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.LayoutDialog;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.StockProtocol;
import com.zenlato.net.config.ApiPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MineActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * tabIds, tabLayoutIds, tabClasses, tabPages and tabTitles are parallel arrays indexed by tab
	 * position 0 to 2, so their entries must stay in the same order.
	 */
	private int[] tabIds = { R.id.my_stock, R.id.my_hold, R.id.my_stock_info };
	Button[] tabButtons = new Button[tabIds.length];

	private int[] tabLayoutIds = { R.layout.mystock_main, R.layout.myhold_main,
			R.layout.stock_page_information_list_main };

	/**
	 * Each tab view is inflated once in onCreate and kept here, so switching tabs re-attaches the
	 * same view instead of inflating it again.
	 */
	View[] tabViews = new View[tabLayoutIds.length];
	LinearLayout contentLayout;
	private LayoutInflater inflater;
	/**
	 * The tab index used by onClick, onCreateDialog, onContextItemSelected and onActivityResult to
	 * find the active page in tabPages.
	 */
	int currentTab = 0;

	private Class[] tabClasses = { MyStockPage.class, MyHoldListPage.class,
			MyStockNewsListPage.class

	};

	/**
	 * A slot stays null until showTab first visits that tab.
	 */
	BaseDataPage[] tabPages = new BaseDataPage[tabIds.length];
	String[] tabTitles = { "自选", "持仓", "自选资讯" };

	/**
	 * On the first visit, creates the page from tabClasses by reflection, gives it this activity
	 * and the pre-inflated view, then calls init followed by stop. On later visits it calls reset
	 * then load. A reflection failure is only printed, so the slot stays null and the next call
	 * tries to create the page again.
	 */
	void showTab(int tabIndex) {
		if (tabPages[tabIndex] == null) {
			try {
				if (tabClasses[tabIndex].newInstance() instanceof BaseDataPage) {
					BaseDataPage page = (BaseDataPage) tabClasses[tabIndex].newInstance();
					tabPages[tabIndex] = page;
					page.setActivity(this);
					page.setView(tabViews[tabIndex]);
					page.init();
					page.stop();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			tabPages[tabIndex].reset();
			tabPages[tabIndex].load();
		}
	}

	private void selectTab(Class clazz) {
		// If no entry in tabClasses matches, the index stays 0. If several match, the last one
		// wins.
		int tabIndex = 0;
		for (int i = 0; i < tabClasses.length; i++) {
			if (tabClasses[i] == clazz) {
				tabIndex = i;
			}
		}
		// The previous tab's background must be cleared before currentTab is overwritten, because
		// currentTab is the only record of which button is highlighted.
		tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_page_unselected));
		currentTab = tabIndex;
		tabButtons[tabIndex].setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_page_selected));
		tabButtons[tabIndex].setTextColor(getResources().getColor(
				R.color.ngb_clickable_text_color));
		// Removing the old view before adding the new one keeps exactly one tab view inside
		// contentLayout.
		contentLayout.removeAllViews();
		contentLayout.addView(tabViews[tabIndex]);
		showTab(tabIndex);
	}

	private ViewFlipper flipper;
	/**
	 * Holds one map per ticker entry, with the keys "id", "title" and "url", filled in by
	 * handleResult.
	 */
	private List adItems = new ArrayList();

	/**
	 * Rebuilds the flipper from scratch: one inflated TextView per entry in adItems, showing its
	 * title and opening its url when clicked. An empty list leaves the flipper empty.
	 */
	private void showAdItems() {
		flipper.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < adItems.size(); i++) {
			TextView tv = (TextView) inflater.inflate(R.layout.adv_scroll_tv,
					null);
			tv.setText((CharSequence) ((Map) adItems.get(i)).get("title"));
			String url = (String) ((Map) adItems.get(i)).get("url");
			tv.setOnClickListener(new SysUrlClickListener(this, url));
			flipper.addView(tv);
		}
	}

	Handler handler = new Handler();

	/**
	 * A single Timer serves the activity's whole lifetime. onDestroy cancels it, after which any
	 * further schedule call throws IllegalStateException.
	 */
	private Timer timer = new Timer();
	private RefreshTimerTask refreshTask;

	/**
	 * 开始刷新数据
	 */
	private synchronized void startAutoRefresh() {
		// Schedules a task only when "auto_refresh" is true in SYSTEM_SETTING, which defaults to
		// false. The method is synchronized with stopAutoRefresh because both read and write
		// refreshTask.
		boolean autoRefresh = getSharedPreferences("SYSTEM_SETTING", MODE_PRIVATE)
				.getBoolean("auto_refresh", false);
		if (autoRefresh) {
			int refreshInterval = RefreshIntervalHelper.getRefreshInterval(this);
			refreshTask = new RefreshTimerTask(this);
			// The interval is in seconds and serves as both the first delay and the period. For
			// example, an interval of 5 runs the task after 5000 ms and then every 5000 ms.
			timer.schedule(refreshTask, refreshInterval * 1000, refreshInterval * 1000);
		}
	}

	/**
	 * 停止刷新数据
	 */
	private synchronized void stopAutoRefresh() {
		// The null check makes repeated stops harmless. purge drops the cancelled task from the
		// timer's queue so it is not kept alive there.
		if (refreshTask != null) {
			refreshTask.cancel();
			timer.purge();
			refreshTask = null;
		}
	}

	/**
	 * Handles only request code 1003, the ticker request sent from onCreate. A null map, missing
	 * content, or content that does not start with "0~" returns early and leaves the current
	 * ticker unchanged.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public final void handleResult(Map resultMap, int code) {
		if (resultMap == null) {
			return;
		}
		if (code == 1003) {
			String msgContent = (String) resultMap.get("content");
			if (msgContent == null) {
				return;
			}

			if (!msgContent.startsWith("0~")) {
				return;
			}

			// Everything after the first "~" is the payload. For example, "0~7^News^u|bad" gives
			// the payload "7^News^u|bad".
			String dataContent = msgContent.substring(msgContent.indexOf("~") + 1);

			if (dataContent == null || "".equals(dataContent)) {
				return;
			}
			// The old items are cleared only after the payload passes its checks. Continuing the
			// example, "7^News^u" becomes the map {id 7, title News, url u}, and "bad" has fewer
			// than three fields so it is skipped.
			adItems.clear();
			String[] items = dataContent.split("\\|");
			for (String s : items) {
				// Each item must have at least three "^" fields. Items with fewer are skipped.
				String[] it = s.split("\\^");
				if (it.length < 3) {
					continue;
				}
				Map m = new HashMap();
				m.put("id", it[0]);
				m.put("title", it[1]);
				m.put("url", it[2]);
				adItems.add(m);
			}
			showAdItems();
		}
	}

	/**
	 * The action TextViews in the group "more actions" dialog (id 1007). onCreateDialog routes
	 * each of them to this activity's onClick.
	 */
	private int[] groupMenuIds = { R.id.tv_add_group, R.id.tv_remove_group, R.id.tv_rename_group,
			R.id.tv_add_stock, R.id.tv_sort_stock, R.id.tv_up_group, R.id.tv_down_group,
			R.id.tv_top_group };

	/**
	 * Before showing the first tab, builds the title bar, inflates all tab views, binds each tab
	 * button to its index, starts the ticker flipping and sends the ticker request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.mine_main, R.layout.title_mystock);
		titleView.setText("自选持仓");
		refreshContainer.setOnClickListener(new RefreshClickListener(this));
		findViewById(R.id.mystock_manage)
				.setOnClickListener(new OpenStockManagerListener(this));
		inflater = getLayoutInflater();
		contentLayout = (LinearLayout) findViewById(R.id.content);
		for (int i = 0; i < tabIds.length; i++) {
			tabViews[i] = inflater.inflate(tabLayoutIds[i], null);

			tabButtons[i] = (Button) findViewById(tabIds[i]);
			tabButtons[i].setOnClickListener(new TabClickListener(this, i));
		}

		flipper = (ViewFlipper) findViewById(R.id.dynamic_msg);
		flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
		flipper.startFlipping();
		// The ticker advances every 7 seconds, using the push-up animations loaded above.
		flipper.setFlipInterval(7 * 1000);

		SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String cookie = sp.getString("cookie", null);

		StringBuffer url2 = new StringBuffer();
		url2.append(ServerConfig.getHttpAddress(this)).append(ApiPaths.gmScrollInfo);
		url2.append("app=ngb");

		// The cookie saved in USER_INFORMATION goes with the request. Code 1003 is the value
		// handleResult checks for.
		new RequestTask(this, 1003).execute(new String[] { url2.toString(), cookie });

		selectTab(MyStockPage.class);
	}

	/**
	 * Plays the click animation, then dispatches the action views from dialog 1007. Every action
	 * that touches groups needs the current page to be a MyStockPage, and it reads that page's
	 * selection fields.
	 */
	@Override
	public void onClick(View v) {

		v.startAnimation(AnimationUtils.loadAnimation(self, R.anim.image_view_click));

		switch (v.getId()) {

			case R.id.tv_add_group:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];

					SharedPreferences preferences = getSharedPreferences(
							"USER_INFORMATION", MODE_PRIVATE);
					String userName = preferences.getString("user_name", null);

					// Without a stored user name, sets the shared prompt text and shows dialog
					// 7001. The break leaves the switch, so removeDialog(1007) below still runs.
					if (userName == null) {
						MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
						showDialog(7001);
						break;
					}

					// 不同的用户展示不同的界面

					SharedPreferences userInfoPreferences = getSharedPreferences(
							"NGB_USER_INFO", MODE_PRIVATE);
					boolean isVipUser = userInfoPreferences.getBoolean("nui_is_vip", false);
					// VIP users skip the limit. Other users may create a group only while the
					// group count is below "id_limit_group_num" from INIT_DATA, which defaults to
					// 2. With 2 groups at the default limit, 2 < 2 fails and dialog 6010 is shown
					// instead of the create dialog 1006.
					if (isVipUser) {
						showDialog(1006);
					} else {
						SharedPreferences initDataPreferences = getSharedPreferences(
								"INIT_DATA", MODE_PRIVATE);
						// 从系统配置获取非vip用户拥有的最大组合数
						int limitMaxGroupNum = initDataPreferences.getInt("id_limit_group_num", 2);
						if (page.groups.size() < limitMaxGroupNum) {
							showDialog(1006);
						} else {
							showDialog(6010);
						}
					}

				}
				break;

			case R.id.tv_remove_group:
				showDialog(1001);
				break;

			case R.id.tv_rename_group:
				showDialog(1003);
				break;

			case R.id.tv_add_stock:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];

					SharedPreferences preferences = getSharedPreferences(
							"USER_INFORMATION", MODE_PRIVATE);
					String userName = preferences.getString("user_name", null);

					if (userName == null) {
						MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
						showDialog(7001);
						break;
					}

					// 不同的用户展示不同的界面

					SharedPreferences userInfoPreferences = getSharedPreferences(
							"NGB_USER_INFO", MODE_PRIVATE);
					boolean isVipUser = userInfoPreferences.getBoolean("nui_is_vip", false);
					if (isVipUser) {
						page.openAddStock(page.selectedGroupPosition);
					} else {
						SharedPreferences initDataPreferences = getSharedPreferences(
								"INIT_DATA", MODE_PRIVATE);
						// 从系统配置获取非vip用户拥有的最大自选个数
						int limitMaxStockNum = initDataPreferences.getInt("id_limit_stock_num", 30);

						// Counts the stocks across all groups against "id_limit_stock_num", which
						// defaults to 30. Groups of 12 and 18 stocks total 30, which is not below
						// 30, so dialog 6009 is shown.
						int j = 0;
						for (List list : (List<List>) page.children) {
							j = j + list.size();
						}
						if (j < limitMaxStockNum) {
							page.openAddStock(page.selectedGroupPosition);
						} else {
							showDialog(6009);
						}
					}
				}

				break;
			case R.id.tv_sort_stock:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					page.openSortPage(page.selectedGroupId);
				}
				break;

			case R.id.tv_up_group:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					// The selected group's "order" value is stored as a string and parsed here.
					// Integer.parseInt throws NumberFormatException if it is missing or not
					// numeric.
					int currentOrder = Integer.parseInt((String) ((Map) page.groups.get(page.selectedGroupPosition))
							.get("order"));
					page.moveGroupUp(page.selectedGroupId, currentOrder);
				}
				break;

			case R.id.tv_down_group:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					int currentOrder = Integer.parseInt((String) ((Map) page.groups.get(page.selectedGroupPosition))
							.get("order"));
					page.moveGroupDown(page.selectedGroupId, currentOrder);
				}
				break;

			case R.id.tv_top_group:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					int currentOrder = Integer.parseInt((String) ((Map) page.groups.get(page.selectedGroupPosition))
							.get("order"));
					page.moveGroupToTop(page.selectedGroupId, currentOrder);
				}
				break;

			default:
				break;
		}

		// Runs for every click. removeDialog discards the managed dialog 1007, so the next
		// showDialog(1007) calls onCreateDialog again and picks up the current selection.
		removeDialog(1007);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request codes 200 and 201 reload the current tab only on RESULT_OK. A result
		// for 202 reloads it regardless of the result code.
		switch (requestCode) {
			case 200:
			case 201:
				if (Activity.RESULT_OK == resultCode) {
					showTab(currentTab);
				}
				break;
			case 202:
				showTab(currentTab);
				break;
			default:
				break;
		}
	}

	/**
	 * Forwards context-menu picks from an expandable list to the current MyStockPage.
	 * getPackedPositionType tells the page whether a group or a child row was long-pressed.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getMenuInfo() instanceof ExpandableListView.ExpandableListContextMenuInfo) {
			ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
					.getMenuInfo();

			if (tabPages[currentTab] instanceof MyStockPage) {
				((MyStockPage) tabPages[currentTab]).handleContextMenu(
						ExpandableListView.getPackedPositionType(info.packedPosition), info, item);
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each case builds its dialog, calls show() on it directly, then wires listeners to views
		// that exist only after the content is shown. Ids the cases here do not build are handed
		// to the superclass.
		Dialog dialog = null;

		switch (id) {

			// The more-actions dialog's title shows the page's selectedName, and btn1 closes it.
			case 1007:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					dialog = new LayoutDialog(self, R.layout.dialog_mystock_group_more_action);
					dialog.show();
					((TextView) dialog.findViewById(R.id.title)).setText(page.selectedName);
					for (int i = 0; i < groupMenuIds.length; i++) {
						((TextView) dialog.findViewById(groupMenuIds[i])).setOnClickListener(this);
					}
					((Button) dialog.findViewById(R.id.btn1)).setOnClickListener(new DismissDialog1007Listener(this));
					break;
				}
				// fall through
			case 102:
				dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
				dialog.show();
				((ConfirmDialog) dialog).setTitle("提示").setMessage("您确认删除该股票吗？").setPositiveText("是")
						.setNegativeText("否");
				((ConfirmDialog) dialog).positiveButton.setOnClickListener(new ConfirmHoldDeleteListener(this));
				((ConfirmDialog) dialog).negativeButton.setOnClickListener(new DismissDialog102Listener(this));
				((ConfirmDialog) dialog).setOnCancelListener(new DismissDialog102CancelListener(this));
				break;
			case 1004:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					// A single-choice list of the page's group names, starting at
					// selectedGroupIndex. The neutral button opens the new-group dialog 1006.
					dialog = new AlertDialog.Builder(this)
							.setTitle("请选择目标组合")
							.setSingleChoiceItems(StockProtocol.toCharSequences(page.groupNames),
									page.selectedGroupIndex,
									new GroupSelectListener(this, page))
							.setPositiveButton("确定", new ConfirmDeleteGroupListener(this, page))
							.setNeutralButton("新建组合", new ShowDialog1006AndDismissListener(this))
							.setNegativeButton("取消", new DismissDialog1004Listener(this))
							.setOnCancelListener(new DismissDialog1004CancelListener(this)).create();
					break;
				}
				// fall through
			case 1000:
				dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
				dialog.show();
				((ConfirmDialog) dialog).setTitle("删除股票").setMessage("删除所有股票？").setPositiveText("是")
						.setNegativeText("否");
				((ConfirmDialog) dialog).positiveButton.setOnClickListener(new DeleteAllStocksListener(this));
				((ConfirmDialog) dialog).negativeButton.setOnClickListener(new DismissDialog1000Listener(this));
				((ConfirmDialog) dialog).setOnCancelListener(new DismissDialog1000CancelListener(this));
				break;
			case 1001:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
					dialog.show();
					((ConfirmDialog) dialog).setTitle("删除我的组合")
							.setMessage("您确认删除该组合，以及组合下的自选股吗？").setPositiveText("是")
							.setNegativeText("否");
					((ConfirmDialog) dialog).positiveButton.setOnClickListener(new DeleteGroupListener(this, page));
					((ConfirmDialog) dialog).negativeButton.setOnClickListener(new DismissDialog1001Listener(this));
					((ConfirmDialog) dialog).setOnCancelListener(new DismissDialog1001CancelListener(this));
					break;
				}
				// fall through
			case 1002:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
					dialog.show();
					((ConfirmDialog) dialog).setTitle("确认删除").setMessage("您确定删除该自选股吗？").setPositiveText("是")
							.setNegativeText("否");
					((ConfirmDialog) dialog).positiveButton.setOnClickListener(new DeleteStockFromGroupListener(
							this, page));
					((ConfirmDialog) dialog).negativeButton.setOnClickListener(new DismissDialog1002Listener(this));
					((ConfirmDialog) dialog).setOnCancelListener(new DismissDialog1002CancelListener(this));
					break;
				}
				// fall through
			case 1003:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					dialog = new LayoutDialog(this, R.layout.dialog_mystock_rename_group);
					dialog.show();
					EditText groupNameInput = (EditText) dialog.findViewById(R.id.mygroup_newname);
					String oldName = page.selectedName;
					// Pre-fills the current name and selects all of it, so typing replaces the old
					// name.
					groupNameInput.setText(oldName);
					groupNameInput.selectAll();

					dialog.findViewById(R.id.btn1).setOnClickListener(
							new GroupNameEditListener(this, groupNameInput, page));
					dialog.findViewById(R.id.btn2).setOnClickListener(new DismissDialog1003Listener(this));
					break;
				}
				// fall through
			case 1006:
				if (tabPages[currentTab] instanceof MyStockPage) {
					MyStockPage page = (MyStockPage) tabPages[currentTab];
					dialog = new LayoutDialog(this, R.layout.dialog_add_group);
					dialog.show();
					EditText groupNameInput = (EditText) dialog.findViewById(R.id.mygroup_name);

					dialog.findViewById(R.id.btn1).setOnClickListener(
							new CreateGroupListener(this, groupNameInput, page));
					dialog.findViewById(R.id.btn2).setOnClickListener(new DismissDialog1006Listener(this));
					break;
				}
				// fall through
			default:

				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// Stops the timer's thread and discards any scheduled task when the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stops the refresh task, then saves the stock order of the first MyStockPage found. The
		// break ends the search there.
		stopAutoRefresh();
		for (int i = 0; i < tabPages.length; i++) {
			BaseDataPage page = tabPages[i];
			if (page instanceof MyStockPage) {
				((MyStockPage) page).saveStockOrder();
				break;
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause cancels the task and clears refreshTask, so each resume schedules one fresh task
		// instead of stacking another on top.
		startAutoRefresh();
	}

}
