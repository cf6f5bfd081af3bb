package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.common.MessageHolder;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.SectorMember;
import com.zenlato.model.StockInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StockData;

/**
 * Rankings, catalogs and plates, each opened with the Intent its home entry sends, against the
 * replacement servers: pages of rows, sorting, another sub-type, the watchlist, and the quote page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // rows of their real height: a page doesn't fit the screen
public class RankCatalogJobsTest {

	private Application app;

	@Before
	public void stockList() {
		app = Host.servers();
		// the stock list the start loads into the local database
		List<StockInfo> stocks = new ArrayList<StockInfo>();
		for (StockData s : StockData.all().values()) {
			stocks.add(new StockInfo(s.code, s.code.substring(2), s.pinyin, s.name, s.market(), s.type));
		}
		CategoryDatabase db = new CategoryDatabase(app);
		db.open();
		db.addStocks(stocks);
		db.database.close();
	}

	@Test
	public void rankingPagesSwitchesSubTypeAddsToWatchlistAndOpensTheQuotePage() throws Exception {
		RankNewActivity menu = Robolectric.buildActivity(RankNewActivity.class, new Intent(app, RankNewActivity.class)).setup().get();
		Host.find(menu.getWindow().getDecorView(), "今日").performClick(); // 涨幅 today
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals("zf", open.getStringExtra("RankType"));
		RankPageNewActivity page = Robolectric.buildActivity(RankPageNewActivity.class, open).setup().get();
		until(() -> page.rankItems.size() == 20 && !page.loading);
		assertFalse(page.lastPage);
		assertEquals("宁德时代", row(page.rankItems, 0).get("stockName"));
		scrollToEnd(page.getListView());
		until(() -> page.rankItems.size() == StockData.all().values().stream().filter(s -> "gp".equals(s.type)).count() && page.lastPage);
		assertDescending(page.rankItems, "zhangdiefu");

		// 5 days from dialog 1: the list starts over
		page.findViewById(R.id.select_other).performClick();
		Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "5日").performClick();
		assertEquals("5日", page.rankTitleView.getText().toString());
		until(() -> page.rankItems.size() == 20 && !page.loading);
		assertDescending(page.rankItems, "rankValue");

		// the context menu's 加入自选 puts the row into the default group
		ListView list = page.getListView();
		list.showContextMenuForChild(list.getChildAt(0));
		AlertDialog contextMenu = (AlertDialog) ShadowDialog.getLatestDialog();
		contextMenu.getListView().performItemClick(contextMenu.getListView().getChildAt(0), 0, 0);
		String symbol = (String) row(page.rankItems, 0).get("symbol");
		List members = page.dbHelper.getAllStocks();
		assertEquals(symbol, ((SectorMember) members.get(0)).getSymbol());

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent quote = shadowOf(page).getNextStartedActivity();
		assertEquals(StockPageActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals('R', quote.getCharExtra("com.ixnelix.stock.source", ' '));
		assertEquals(row(page.rankItems, 1).get("symbol"), quote.getStringExtra("com.ixnelix.stock.symbol"));
		// the rank paging state, and only the rows of this sub-type to page through
		assertEquals("5", quote.getStringExtra("RankSubType"));
		assertEquals(1, quote.getIntExtra("RankCurPageNum", 0));
		assertEquals(20, quote.getStringExtra("com.ixnelix.stock.symbols").split(",").length);
	}

	@Test
	public void catalogPagesSortsByAHeaderAndOpensTheQuotePage() throws Exception {
		CatalogActivity menu = Robolectric.buildActivity(CatalogActivity.class).setup().get();
		menu.findViewById(R.id.hs_a).performClick();
		CatalogPageActivity page = Robolectric.buildActivity(CatalogPageActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		until(() -> page.items.size() == 20 && !page.loading);
		assertEquals("sh600000", row(page.items, 0).get("symbol"));
		scrollToEnd(page.listView);
		int all = (int) StockData.all().values().stream().filter(s -> s.boards.contains("ag")).count();
		until(() -> page.items.size() == all && page.allLoaded && !page.loading);
		scrollToEnd(page.listView);
		page.listView.showContextMenuForChild(page.listView.getChildAt(page.listView.getChildCount() - 1)); // a long press on the footer row

		// the change header: down first, then up; the list starts over
		page.findViewById(R.id.title_change_ratio).performClick();
		until(() -> page.items.size() == 20 && !page.loading);
		assertDescending(page.items, "changeRatio");
		page.findViewById(R.id.title_change_ratio).performClick();
		until(() -> page.items.size() == 20 && !page.loading);
		List ascending = new ArrayList(page.items);
		java.util.Collections.reverse(ascending);
		assertDescending(ascending, "changeRatio");

		page.listView.performItemClick(page.listView.getChildAt(2), 2, 2);
		Intent quote = shadowOf(page).getNextStartedActivity();
		assertEquals(StockPageActivity.class.getName(), quote.getComponent().getClassName());
		assertEquals('C', quote.getCharExtra("com.ixnelix.stock.source", ' '));
		assertEquals(row(page.items, 2).get("symbol"), quote.getStringExtra("com.ixnelix.stock.symbol"));
	}

	@Test
	public void platesByTypeSortAndOpenTheirMembers() throws Exception {
		IndustryPlateMainActivity plates = Robolectric.buildActivity(IndustryPlateMainActivity.class).setup().get();
		until(() -> plates.items.size() == StockData.plates().size() && !plates.loading);
		plates.findViewById(R.id.btn_industry).performClick();
		until(() -> !plates.loading);
		assertEquals(Arrays.asList("pl881001", "pl881002", "pl881003", "pl881004"), symbols(plates.items));
		plates.findViewById(R.id.title_change_ratio).performClick();
		until(() -> !plates.loading && plates.items.size() == 4);
		assertDescending(plates.items, "changeRatio");
		plates.findViewById(R.id.title_volumn).performClick();
		until(() -> !plates.loading && plates.items.size() == 4);
		assertDescending(plates.items, "volumn");

		ListView list = plates.getListView();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(plates).getNextStartedActivity();
		String plate = (String) row(plates.items, 0).get("symbol");
		assertEquals('P', open.getByteExtra("symbolListType", (byte) 0));
		CatalogPageActivity members = Robolectric.buildActivity(CatalogPageActivity.class, open).setup().get();
		until(() -> !members.items.isEmpty() && !members.loading);
		List<String> expected = new ArrayList<String>(Arrays.asList(StockData.plates().get(plate)[4].split(",")));
		java.util.Collections.sort(expected);
		assertEquals(expected, symbols(members.items));
	}

	/** Plate pages advance (a smaller page here than the screen's 50), and start over on another tab. */
	@Test
	public void platePagesFollowOneAnother() throws Exception {
		IndustryPlateMainActivity plates = Robolectric.buildActivity(IndustryPlateMainActivity.class).setup().get();
		until(() -> !plates.items.isEmpty() && !plates.loading);
		plates.pageSize = 4;
		plates.findViewById(R.id.btn_comprehensive).performClick();
		for (int pages = 0; pages < 3 && !plates.endReached; pages++) {
			until(() -> !plates.loading);
			scrollToEnd(plates.getListView());
		}
		until(() -> plates.endReached && !plates.loading);
		assertEquals(new ArrayList<String>(StockData.plates().keySet()), symbols(plates.items));
		assertEquals("9", row(plates.items, 8).get("rankIndex"));
		assertTrue(plates.endReached);
	}

	/** A ranking the server doesn't have: its message, no more pages; a tap or a long press on the footer row is ignored. */
	@Test
	public void rankErrorAndFooterTaps() throws Exception {
		Intent intent = new Intent(app, RankPageNewActivity.class).putExtra("RankType", "xx").putExtra("SubType", "1")
				.putExtra("HeaderText", "涨幅").putExtra("SubHeaderText", "今日");
		RankPageNewActivity page = Robolectric.buildActivity(RankPageNewActivity.class, intent).setup().get();
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("暂无该排行", MessageHolder.message);
		assertTrue(page.lastPage);
		page.getListView().performItemClick(null, 0, 0);
		assertNull(shadowOf(page).getNextStartedActivity());
		page.getListView().showContextMenuForChild(page.getListView().getChildAt(0)); // a long press on it

		IndustryPlateMainActivity plates = Robolectric.buildActivity(IndustryPlateMainActivity.class).setup().get();
		until(() -> !plates.items.isEmpty() && !plates.loading);
		plates.getListView().performItemClick(null, plates.items.size(), 0);
		assertNull(shadowOf(plates).getNextStartedActivity());
	}

	/** The change column is coloured by the sign of the change, small ones too; the footer row opens nothing. */
	@Test
	public void catalogChangeColours() throws Exception {
		CatalogPageActivity page = Robolectric.buildActivity(CatalogPageActivity.class, new Intent(app, CatalogPageActivity.class)
				.putExtra("symbolListType", (byte) 82).putExtra("market", "hs".getBytes()).putExtra("stockType", new byte[] {'a', 'g', 0, 0})).setup().get();
		until(() -> !page.items.isEmpty() && !page.loading);
		row(page.items, 0).put("changeRatio", "-0.05%");
		TextView change = (TextView) page.listAdapter.getView(0, null, page.listView).findViewById(R.id.change_ratio);
		assertEquals(0xff00ff66, change.getCurrentTextColor());
		page.listView.performItemClick(null, page.items.size(), 0); // the footer row
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	private static Map row(List items, int i) {
		return (Map) items.get(i);
	}

	private static List<String> symbols(List items) {
		List<String> symbols = new ArrayList<String>();
		for (Object item : items) symbols.add((String) ((Map) item).get("symbol"));
		return symbols;
	}

	private static void assertDescending(List items, String key) {
		for (int i = 1; i < items.size(); i++) {
			assertTrue(key + " at " + i, number(row(items, i - 1).get(key)) >= number(row(items, i).get(key)));
		}
	}

	private static double number(Object text) {
		return Double.parseDouble(((String) text).replaceAll("[%万]", ""));
	}

	private static void scrollToEnd(AbsListView list) {
		while (list.canScrollList(1)) list.scrollListBy(list.getChildAt(0).getHeight());
	}
}
