package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static com.ixnelix.stock.WatchlistJobsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.MessageHolder;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.GroupCreateRequest;
import com.zenlato.model.SectorMember;
import com.zenlato.ui.Formats;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The holdings and the watchlist's news tab of MineActivity, and its notice bar, from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldingsJobsTest {

	Application app;
	SharedPreferences holds;

	@Before
	public void start() throws Exception {
		app = Host.start();
		holds = app.getSharedPreferences("USER_HOLD", 0);
	}

	double value(MineActivity mine, int id) throws Exception {
		return Formats.twoDecimalFormat.parse(((TextView) mine.findViewById(id)).getText().toString()).doubleValue();
	}

	@Test
	public void holdingsAreAddedChangedAndValuedAtLivePrices() throws Exception {
		AddMyHoldActivity add = Robolectric.buildActivity(AddMyHoldActivity.class).setup().get();
		pick(add.stockCodeInput, "600036", 0);
		add.buyPriceInput.setText("30.5");
		add.findViewById(R.id.btn_add).performClick();
		assertEquals("股票数量不能为空！", MessageHolder.message);
		add.buyNumberInput.setText("1000");
		add.findViewById(R.id.btn_add).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals("|sh600036_30.5_1000", holds.getString("user_hold", null));

		// the header: market value, cost, floating profit and its ratio to the cost, from the quote replacement's price
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.my_hold).performClick();
		until(() -> ((TextView) mine.findViewById(R.id.tv4)).getText().length() > 0 && mine.findViewById(R.id.modify) != null);
		ListView list = mine.findViewById(android.R.id.list);
		double price = Double.parseDouble(((TextView) list.getChildAt(1).findViewById(R.id.tv4)).getText().toString());
		assertEquals(price * 1000, value(mine, R.id.tv1), 0.005);
		assertEquals(30500, value(mine, R.id.tv2), 0.005);
		assertEquals(price * 1000 - 30500, value(mine, R.id.tv3), 0.005);
		assertEquals((price * 1000 - 30500) / 30500 * 100, value(mine, R.id.tv4), 0.006);

		// modify, as the row's button opens the screen
		mine.findViewById(R.id.modify).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("1000", intent.getStringExtra("hold_number"));
		ModifyMyHoldActivity modify = Robolectric.buildActivity(ModifyMyHoldActivity.class, intent).setup().get();
		modify.buyNumberInput.setText("0");
		modify.findViewById(R.id.btn_add).performClick();
		assertEquals("股票数量不能为0！", MessageHolder.message);
		modify.buyNumberInput.setText("500");
		modify.findViewById(R.id.btn_add).performClick();
		assertEquals("|sh600036_30.5_500", holds.getString("user_hold", null));
		shadowOf(mine).receiveResult(intent, Activity.RESULT_OK, null);
		until(() -> "500".equals(((TextView) mine.findViewById(R.id.tv5)).getText().toString()));

		// delete after confirmation
		mine.findViewById(R.id.remove).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		assertEquals("", holds.getString("user_hold", null));
	}

	@Test
	public void newsOfTheWatchlistOpenTheArticles() throws Exception {
		CategoryDatabase db = new CategoryDatabase(app);
		db.open();
		db.createGroup(new GroupCreateRequest("默认", "沪深股票"));
		db.addStockToGroup(new SectorMember("sz000001", db.getGroupByName("默认").getId(), null));
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(R.id.my_stock_info).performClick();
		ListView list = mine.findViewById(R.id.list);
		until(() -> list.getCount() > 1);
		assertEquals("平安银行(000001)", ((TextView) list.getChildAt(0).findViewById(R.id.stock_name)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(StockInformationActivity.class.getName(), article.getComponent().getClassName());
		assertTrue(article.getStringExtra("InformationIds").matches("\\d+"));
		assertEquals(0, article.getIntExtra("Index", -1));
	}

	@Test
	public void noticeBarOpensTheStockOrTheWebPage() throws Exception {
		MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		ViewFlipper notices = mine.findViewById(R.id.dynamic_msg);
		until(() -> notices.getChildCount() == 4);
		notices.getChildAt(0).performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("com.ixnelix.stock.symbol").matches("s[hz]\\d{6}"));
		notices.getChildAt(3).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(HelpPageActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith("http://127.0.0.1:8000/info_page?aid="));
	}
}
