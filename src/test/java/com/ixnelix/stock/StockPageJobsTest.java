package com.ixnelix.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixnelix.stock.Host.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.menu.PopupMenuItem;
import com.zenlato.common.view.model.ListItem;
import com.zenlato.constant.SearchType;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.quote.PriceVolumeRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The quote page's jobs against the replacement servers: time-share tabs, K-lines, info tabs, the
 * stock lists it walks, price alerts, notes, buy and sell.
 */
@RunWith(RobolectricTestRunner.class)
public class StockPageJobsTest {

	static Application app;

	@Before
	public void manualServer() {
		app = Host.servers();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The page for one stock, as a message's stock link opens it. */
	static StockPageActivity page(String symbol, String name, String type) throws InterruptedException {
		return open(new Intent(app, StockPageActivity.class).putExtra("com.ixnelix.stock.symbol", symbol)
				.putExtra("com.ixnelix.stock.stockName", name).putExtra("com.ixnelix.stock.stockType", type));
	}

	static StockPageActivity open(Intent intent) throws InterruptedException {
		StockPageActivity page = Robolectric.buildActivity(StockPageActivity.class, intent).setup().get();
		until(() -> page.quote != null && page.minView.getData() != null);
		return page;
	}

	static void menu(StockPageActivity page, int id) {
		PopupMenuItem item = new PopupMenuItem();
		item.setId(id);
		page.onMenuItemClick(item);
	}

	/** Registers and logs in through the register screen. */
	static void register() throws InterruptedException {
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) r.findViewById(R.id.user_name)).setText("u" + Long.toString(System.nanoTime(), 36));
		((EditText) r.findViewById(R.id.user_pwd)).setText("secret1");
		r.findViewById(R.id.btn_register).performClick();
		until(() -> app.getSharedPreferences("USER_INFORMATION", 0).getString("cookie", null) != null);
	}

	/** The start's init work: the stock list into the local database. */
	static void stockList() throws InterruptedException {
		Robolectric.buildActivity(InitActivity.class).setup();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		until(() -> shadowOf(app).getNextStartedActivity() != null);
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void timeShareTabs() throws Exception {
		StockPageActivity page = page("sz000001", "平安银行", "gp");
		assertEquals("000001", text(page, R.id.stock_page_code));
		assertFalse(" --".equals(text(page, R.id.sp_last_Price)));
		// the crosshair follows the finger on the drawn chart
		page.minView.layout(0, 0, 320, 200);
		page.minView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 200, android.graphics.Bitmap.Config.ARGB_8888)));
		touch(page.minView, MotionEvent.ACTION_DOWN, 160, 50);
		assertEquals(View.VISIBLE, page.touchedView.getVisibility());
		assertTrue(page.touchedView.barIndex > 0);
		touch(page.minView, MotionEvent.ACTION_UP, 160, 50);

		page.findViewById(R.id.queue).performClick();
		until(() -> page.orderBook != null);
		assertFalse(page.buyPriceViews[0].getText().toString().isEmpty());
		page.findViewById(R.id.divided_price).performClick();
		until(() -> !page.dividedData.isEmpty());
		// every level's volume over the day's volume: the rates add up to the share of the ticks
		long lots = 0;
		for (Object r : page.dividedRecords) lots += ((PriceVolumeRecord) r).getBuyVolume() + ((PriceVolumeRecord) r).getSellVolume();
		assertTrue(lots > 0 && lots <= Long.parseLong(page.quote.getAlias()));
		page.findViewById(R.id.exchangeDetail).performClick();
		until(() -> !page.detailData.isEmpty());
		page.findViewById(R.id.bigExchange).performClick();
		until(() -> !page.bigExchangeData.isEmpty());
		page.findViewById(R.id.moneyInflow).performClick();
		until(() -> page.moneyFlow != null);
		assertEquals("主力", page.moneyFlowViews[0][0].getText().toString());
		assertTrue(page.moneyFlowViews[1][2].getText().toString().endsWith("%"));

		// an index shows the minute chart only and can't be traded
		StockPageActivity index = page("sh000001", "上证指数", "zs");
		assertEquals(View.INVISIBLE, index.findViewById(R.id.queue).getVisibility());
		menu(index, 1);
		assertEquals("上证指数无法进行交易", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void klineTab() throws Exception {
		StockPageActivity page = page("sz000001", "平安银行", "gp");
		page.findViewById(R.id.stock_button_kline).performClick();
		until(() -> !page.klineData.isEmpty() && !page.dataLoaded);
		int days = page.klineData.size();
		assertEquals(8, ((ListItem) page.klineData.get(0)).getName().length());
		// a finger moving right past the first bars loads older ones
		for (int i = 0; i < 4 && page.klineData.size() == days; i++) {
			touch(page.dayKLineView, MotionEvent.ACTION_DOWN, 10, 100);
			for (int x = 60; x <= 310; x += 50) touch(page.dayKLineView, MotionEvent.ACTION_MOVE, x, 100);
			touch(page.dayKLineView, MotionEvent.ACTION_UP, 310, 100);
			until(() -> !page.dataLoaded);
		}
		assertTrue(page.klineData.size() > days);
		// the pages merge into one series by date, each bar once
		for (int i = 1; i < page.klineData.size(); i++) {
			assertTrue(((ListItem) page.klineData.get(i - 1)).getName().compareTo(((ListItem) page.klineData.get(i)).getName()) < 0);
		}
		assertTrue(page.klineCount <= page.klineData.size());

		// 5-minute bars, each under its own time
		page.findViewById(R.id.min5).performClick();
		until(() -> "05".equals(page.klineType) && !page.dataLoaded);
		assertEquals(12, ((ListItem) page.klineData.get(0)).getName().length());
		assertEquals(page.visibleCount + page.defaultSpan, page.klineData.size());
		// minute periods hold their latest block: scrolling back past it stops at its first bar
		for (int i = 0; i < 3; i++) {
			touch(page.kline5MinView, MotionEvent.ACTION_DOWN, 10, 100);
			for (int x = 60; x <= 310; x += 50) touch(page.kline5MinView, MotionEvent.ACTION_MOVE, x, 100);
			touch(page.kline5MinView, MotionEvent.ACTION_UP, 310, 100);
			until(() -> !page.dataLoaded);
		}
		assertTrue(page.klineCount <= page.klineData.size());
		assertEquals(page.visibleKline.get(0), page.klineData.get(0));

		// a sub indicator chosen in dialog 6001 takes the first free button and is kept
		page.findViewById(R.id.btn_expma_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tech_cci).performClick();
		assertEquals("CCI", StockPageActivity.techNames[1]);
		assertEquals("CCI", page.techButtons[1].getText().toString());
		assertTrue(app.getSharedPreferences("USER_HOBBY", 0).getString("technical_latest", "").startsWith("VOLUME,CCI,"));
		// the main indicator
		page.findViewById(R.id.btn_expma_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tech_boll).performClick();
		assertEquals("BOLL", page.kline5MinView.mainIndicator);

		// rights adjustment: toggled, kept, and the next page asks for adjusted bars
		menu(page, 8);
		assertEquals(1, app.getSharedPreferences("USER_HOBBY", 0).getInt("rights_adjustment", 0));
		assertEquals(1, page("sz000001", "平安银行", "gp").rightsAdjustment);
	}

	@Test
	public void infoTabs() throws Exception {
		StockPageActivity page = page("sh600000", "浦发银行", "gp");
		// unread notices: the badge
		until(() -> page.infoMsgNumberView.getVisibility() == View.VISIBLE);
		page.findViewById(R.id.stock_button_information).performClick();
		ListView list = (ListView) page.infoViews[0].findViewById(R.id.list);
		until(() -> list.getAdapter().getCount() > 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent article = next(page);
		assertEquals(StockInformationActivity.class.getName(), article.getComponent().getClassName());
		assertNotNull(article.getStringExtra("InformationIds"));
		// the article's related stock and links; a link opens the web page screen
		StockInformationActivity info = Robolectric.buildActivity(StockInformationActivity.class, article).setup().get();
		android.widget.LinearLayout links = (android.widget.LinearLayout) info.findViewById(R.id.link_layout);
		until(() -> links.getChildCount() > 0);
		links.getChildAt(0).performClick();
		assertEquals(InformationPageActivity.class.getName(), next(info).getComponent().getClassName());
		// read notices clear the badge, on this page and the next one
		page.findViewById(R.id.notice).performClick();
		until(() -> app.getSharedPreferences("NOTICE_LAST_DATE", 0).contains("sh600000"));
		assertEquals(View.INVISIBLE, page.infoMsgNumberView.getVisibility());
		StockPageActivity again = page("sh600000", "浦发银行", "gp");
		until(() -> again.infoMsgNumberView.getVisibility() == View.INVISIBLE);
		// the company page
		page.findViewById(R.id.company).performClick();
		assertNotNull(page.infoViews[3].findViewById(R.id.webview));
		// the badge setting
		menu(page, 6);
		assertFalse(app.getSharedPreferences("USER_HOBBY", 0).getBoolean("information_num_setting", true));
		assertEquals(View.INVISIBLE, page.infoMsgNumberView.getVisibility());
	}

	@Test
	public void previousAndNextThroughTheLists() throws Exception {
		stockList();
		// the hot-search list the start stored, as the search dialog opens it
		StockPageActivity page = open(new Intent(app, StockPageActivity.class).putExtra("com.ixnelix.stock.source", '2')
				.putExtra("com.ixnelix.stock.symbol", "sz000001").putExtra("com.ixnelix.stock.stockName", "平安银行")
				.putExtra("com.ixnelix.stock.stockType", "gp").putExtra("com.ixnelix.stock.searchType", SearchType.HOT_SEARCH));
		// add to the watchlist: the first group is made, then the one group takes it
		menu(page, 3);
		page.findViewById(R.id.next).performClick();
		assertEquals("万科A", text(page, R.id.stock_page_name));
		menu(page, 3);
		CategoryDatabase db = page.dbHelper;
		int mine = db.getGroupByName("默认").getId();
		assertEquals(2, db.getGroupStocks(mine).size());
		page.findViewById(R.id.pre).performClick();
		page.findViewById(R.id.pre).performClick();
		assertEquals("50ETF", text(page, R.id.stock_page_name));
		// with two groups dialog 8003 picks one
		db.createGroup(new com.zenlato.model.GroupCreateRequest("长线", "gp"));
		menu(page, 3);
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertEquals(1, db.getGroupStocks(db.getGroupByName("长线").getId()).size());

		// the watchlist group as the watchlist opens it
		StockPageActivity group = open(new Intent(app, StockPageActivity.class).putExtra("com.ixnelix.stock.source", '0')
				.putExtra("com.ixnelix.stock.symbol", "sz000002").putExtra("com.ixnelix.stock.stockName", "万科A")
				.putExtra("com.ixnelix.stock.stockType", "gp").putExtra("com.ixnelix.stock.groupId", "" + mine));
		group.findViewById(R.id.next).performClick();
		assertEquals("平安银行", text(group, R.id.stock_page_name));

		// a rank list of pages of two: the next page comes from the server
		Intent rank = new Intent(app, StockPageActivity.class).putExtra("com.ixnelix.stock.source", 'R')
				.putExtra("com.ixnelix.stock.symbol", "sz300750").putExtra("com.ixnelix.stock.symbols", "sz300750,sh600000")
				.putExtra("com.ixnelix.stock.stockNames", "宁德时代,浦发银行").putExtra("com.ixnelix.stock.stockTypes", "gp,gp")
				.putExtra("RankType", "zf").putExtra("RankSubType", "1").putExtra("RankCurPageNum", 1).putExtra("RankCount", 2);
		StockPageActivity ranked = open(rank);
		ranked.findViewById(R.id.next).performClick();
		assertEquals("浦发银行", text(ranked, R.id.stock_page_name));
		ranked.findViewById(R.id.next).performClick();
		until(() -> ranked.stockList.size() == 4);
		assertEquals(((com.zenlato.model.SectorMember) ranked.stockList.get(2)).getName(), text(ranked, R.id.stock_page_name));
		assertEquals(2, ranked.currentIndex);

		// refresh, and the timed refresh once switched on
		menu(page, 4);
		assertTrue(app.getSharedPreferences("SYSTEM_SETTING", 0).getBoolean("auto_refresh", false));
		page.quote = null;
		new RefreshTimerTask2(page).run();
		until(() -> page.quote != null);
	}

	@Test
	public void priceAlertsAndTheirList() throws Exception {
		stockList();
		StockPageActivity page = page("sz000001", "平安银行", "gp");
		menu(page, 5);
		assertEquals("本功能需要登录后才能访问，是否登录？", com.zenlato.common.MessageHolder.message);
		register();
		// a checked box with an empty field
		menu(page, 5);
		Dialog alert = ShadowDialog.getLatestDialog();
		alert.findViewById(R.id.alert_ratio_down_cb).performClick();
		alert.findViewById(R.id.btn1).performClick();
		assertEquals("下达涨跌幅不能为空", com.zenlato.common.MessageHolder.message);
		// three a day for a user without VIP
		for (int i = 1; i <= 3; i++) {
			menu(page, 5);
			alert = ShadowDialog.getLatestDialog();
			alert.findViewById(R.id.alert_price_up_cb).performClick();
			((EditText) alert.findViewById(R.id.alert_price_up)).setText("1" + i);
			alert.findViewById(R.id.btn1).performClick();
			final int sent = i;
			until(() -> app.getSharedPreferences("PRICE_ALERT", 0).getInt("price_alert_count", 0) == sent);
		}
		menu(page, 5);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		assertTrue(com.zenlato.common.MessageHolder.message.startsWith("普通用户每日最多可添加3条"));

		// the list: edit one, delete one
		AlertListActivity list = Robolectric.buildActivity(AlertListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		until(() -> rows.getAdapter().getCount() == 4);
		assertEquals("股价上达11.0", ((java.util.Map) rows.getAdapter().getItem(0)).get("alertDetail"));
		rows.performItemClick(null, 0, 0);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.alert_price_up)).setText("14");
		edit.findViewById(R.id.btn1).performClick();
		until(() -> rows.getAdapter().getCount() == 4 && "股价上达14.0".equals(((java.util.Map) rows.getAdapter().getItem(0)).get("alertDetail")));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.remove_alarm).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		until(() -> rows.getAdapter().getCount() == 3);
	}

	@Test
	public void notesOnAStock() throws Exception {
		StockPageActivity page = page("sz000001", "平安银行", "gp");
		menu(page, 7);
		MarkListActivity marks = Robolectric.buildActivity(MarkListActivity.class, next(page)).setup().get();
		marks.findViewById(R.id.add).performClick();
		MarkDetailActivity detail = Robolectric.buildActivity(MarkDetailActivity.class, next(marks)).setup().get();
		assertEquals("平安银行 : ", text(detail, R.id.content_mark));
		// empty text stays on the screen
		((EditText) detail.findViewById(R.id.content_mark)).setText(" ");
		detail.findViewById(R.id.save).performClick();
		assertFalse(detail.isFinishing());
		((EditText) detail.findViewById(R.id.content_mark)).setText("平安银行 : 看好");
		detail.findViewById(R.id.save).performClick();
		assertTrue(detail.isFinishing());
		marks = Robolectric.buildActivity(MarkListActivity.class, new Intent().putExtra("symbol", "sz000001")).setup().get();
		assertEquals(1, marks.marks.size());
		// edit
		ListView list = (ListView) marks.findViewById(android.R.id.list);
		list.performItemClick(null, 0, 0);
		detail = Robolectric.buildActivity(MarkDetailActivity.class, next(marks)).setup().get();
		((EditText) detail.findViewById(R.id.content_mark)).setText("改了");
		detail.findViewById(R.id.save).performClick();
		marks.marks.clear();
		marks.loadMarks();
		assertEquals("改了", ((java.util.Map) marks.marks.get(0)).get("content"));
		// delete after the confirmation
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		assertTrue(marks.marks.isEmpty());
	}

	@Test
	public void buyAndSellAskTheServer() throws Exception {
		StockPageActivity page = page("sz000001", "平安银行", "gp");
		menu(page, 1);
		assertEquals("本功能需要登录后才能访问，是否登录？", com.zenlato.common.MessageHolder.message);
		register();
		menu(page, 1);
		until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()
				&& com.zenlato.common.MessageHolder.message.startsWith("模拟账户可用资金"));
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		menu(page, 2);
		until(() -> com.zenlato.common.MessageHolder.message.startsWith("模拟账户可卖股票"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
