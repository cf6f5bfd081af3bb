package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixnelix.stock.data.MyStockPage;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.constant.SearchType;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.GroupCreateRequest;
import com.zenlato.model.SectorMember;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * The watchlist jobs from the start (the disclaimer agreed, the stock list loaded): the search dialog,
 * the watchlist tab of MineActivity, the manager, adding stocks and sorting a group.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistJobsTest {

	Application app;
	CategoryDatabase db;

	@Before
	public void start() throws Exception {
		app = Host.start();
		db = new CategoryDatabase(app);
		db.open();
	}

	/** A suggestion of a search field picked, as a tap in its drop-down does. */
	public static void pick(AutoCompleteTextView input, String text, int row) throws Exception {
		input.setText(text);
		until(() -> input.getAdapter().getCount() > row);
		input.showDropDown();
		ShadowLooper.idleMainLooper();
		input.onCommitCompletion(new CompletionInfo(0, row, null));
	}

	int group(String name, String... symbols) {
		db.createGroup(new GroupCreateRequest(name, "沪深股票"));
		int id = db.getGroupByName(name).getId();
		for (String symbol : symbols) db.addStockToGroup(new SectorMember(symbol, id, null));
		return id;
	}

	static List<Map> rows(MyStockPage page, int group) {
		return (List<Map>) page.children.get(group);
	}

	@Test
	public void searchFromATitleBarOpensTheStockAndKeepsIt() throws Exception {
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.search_stock).performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		ListView results = search.findViewById(R.id.search_result);
		assertTrue(results.getCount() > 0); // the hot list
		((EditText) search.findViewById(R.id.search_input)).setText("zsyh");
		assertEquals(1, results.getCount());
		results.performItemClick(null, 0, 0);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(StockPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("sh600036", page.getStringExtra("com.ixnelix.stock.symbol"));
		assertEquals(SearchType.LATEST_SEARCH, page.getSerializableExtra("com.ixnelix.stock.searchType"));
		assertEquals(",sh600036_招商银行_gp", app.getSharedPreferences("SEARCH", 0).getString("latest_search", null));
		assertFalse(search.isShowing());
	}

	@Test
	public void watchlistShowsLiveQuotesAndKeepsItsGroups() throws Exception {
		group("默认", "sh600000", "sz000001");
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		MyStockPage page = (MyStockPage) mine.tabPages[0];
		until(() -> "7.35".equals(rows(page, 0).get(0).get("lastPrice")));
		// a refresh rebuilds the rows; the stock page still learns the type
		mine.findViewById(R.id.refresh).performClick();
		until(() -> "10.61".equals(rows(page, 0).get(1).get("lastPrice")));
		ExpandableListView list = mine.findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("gp", shadowOf(app).getNextStartedActivity().getStringExtra("com.ixnelix.stock.stockType"));

		// a stock deleted from its context menu leaves the list
		list.showContextMenuForChild(list.getChildAt(1));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		assertEquals(1, rows(page, 0).size());
		assertEquals("sz000001", rows(page, 0).get(0).get("symbol"));

		// groups need a login; a plain user has at most two
		mine.findViewById(R.id.group_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_group).performClick();
		assertTrue(shadowOf(mine).getDialogById(7001).isShowing());
		Host.signIn(app);
		mine.findViewById(R.id.group_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_group).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.mygroup_name)).setText("银行股");
		add.findViewById(R.id.btn1).performClick();
		assertEquals("银行股", ((Map) page.groups.get(1)).get("name"));
		mine.findViewById(R.id.group_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_group).performClick();
		assertTrue(shadowOf(mine).getDialogById(6010).isShowing());
	}

	@Test
	public void managerMovesDeletesAndSyncsForVipOnly() throws Exception {
		group("默认", "sh600000", "sz000001");
		int banks = group("银行股");
		MyStockManagerActivity manager = Robolectric.buildActivity(MyStockManagerActivity.class).setup().get();
		ListView list = manager.getListView();
		until(() -> list.getChildCount() == 4);
		manager.findViewById(R.id.move_stock).performClick();
		assertEquals("请选择您想移动的股票或组合！", ShadowToast.getTextOfLatestToast());
		list.getChildAt(1).findViewById(R.id.cb).performClick(); // 浦发银行
		manager.findViewById(R.id.move_stock).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		assertEquals("sh600000", ((SectorMember) db.getGroupStocks(banks).get(0)).getSymbol());

		// backup and restore are for VIP users
		String user = Host.signIn(app);
		manager.findViewById(R.id.sync).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		assertTrue(shadowOf(manager).getDialogById(15).isShowing());
		ApiServer.grantVip(user);
		app.getSharedPreferences("NGB_USER_INFO", 0).edit().putBoolean("nui_is_vip", true).commit();
		manager.removeDialog(15);
		sync(manager, R.id.btn1);
		until(() -> "数据备份成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		manager.selectAllBox.performClick();
		manager.findViewById(R.id.delete_stock).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		assertTrue(db.getGroups().isEmpty());
		sync(manager, R.id.btn2);
		until(() -> db.getGroups().size() == 2);
		assertEquals("sh600000", ((SectorMember) db.getGroupStocks(banks).get(0)).getSymbol());
	}

	/** The sync dialog with the watchlist ticked: backup (btn1) or restore (btn2), confirmed. */
	static void sync(MyStockManagerActivity manager, int button) {
		manager.findViewById(R.id.sync).performClick();
		Dialog sync = ShadowDialog.getLatestDialog();
		sync.findViewById(R.id.checkBox1).performClick();
		sync.findViewById(button).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
	}

	@Test
	public void addingStocksMakesTheDefaultGroupAndChecksTheLimit() throws Exception {
		Intent intent = new Intent(app, AddMyStockActivity.class).putExtra("group_pos", -1);
		AddMyStockActivity add = Robolectric.buildActivity(AddMyStockActivity.class, intent).setup().get();
		add.findViewById(R.id.confirm).performClick();
		assertEquals("您未选择任何股票，放弃”添加自选股“请点击”取消“!", ShadowToast.getTextOfLatestToast());
		pick(add.stockSearchInput, "6000", 0);
		pick(add.stockSearchInput, "pa", 0);
		add.findViewById(R.id.confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		List stocks = db.getGroupStocks(db.getGroupByName("默认").getId());
		assertEquals(2, stocks.size());

		// a stock already in the group is refused with the database's message
		add = Robolectric.buildActivity(AddMyStockActivity.class, intent).setup().get();
		pick(add.stockSearchInput, "6000", 0);
		add.findViewById(R.id.confirm).performClick();
		assertEquals("浦发银行已在该组合中！", add.selectedName);

		// a plain user past the limit gets the VIP prompt in place of the add screen
		Host.signIn(app);
		app.getSharedPreferences("INIT_DATA", 0).edit().putInt("id_limit_stock_num", 2).commit();
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		until(() -> mine.findViewById(R.id.group_more) != null);
		mine.findViewById(R.id.group_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_stock).performClick();
		assertTrue(shadowOf(mine).getDialogById(6009).isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void sortingAGroupSavesTheOrder() throws Exception {
		int id = group("默认", "sh600000", "sz000001", "sz300750");
		Intent intent = new Intent(app, SortStockActivity.class).putExtra("group_id", id);
		SortStockActivity sort = Robolectric.buildActivity(SortStockActivity.class, intent).setup().get();
		sort.getListView().performItemClick(null, 2, 2);
		sort.getListView().performItemClick(null, 0, 0);
		assertEquals("宁德时代", sort.names.get(0));
		assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
		List stocks = db.getGroupStocks(id);
		assertEquals("sz300750", ((SectorMember) stocks.get(0)).getSymbol());
		assertEquals("sh600000", ((SectorMember) stocks.get(1)).getSymbol());
	}
}
