package com.ixnelix.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.StockInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the disclaimer, then the init work against the replacement servers, then the home
 * screen with the stock list in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

	private Application app;

	@Before
	public void manualServer() {
		app = Host.servers();
	}

	@Test
	public void agreeingLoadsTheStockListAndOpensHome() throws Exception {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		ConfirmDialog disclaimer = (ConfirmDialog) ShadowDialog.getLatestDialog();
		disclaimer.positiveButton.performClick();
		Intent next = null;
		for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			ShadowLooper.idleMainLooper();
			next = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(init.isFinishing());
		assertFalse(disclaimer.isShowing());

		// init data and the update check of the day
		assertEquals(30, app.getSharedPreferences("INIT_DATA", 0).getInt("id_limit_stock_num", 0));
		assertNotNull(app.getSharedPreferences("RELATIVE_APPS", 0).getString("check_update_date", null));
		CategoryDatabase db = new CategoryDatabase(app);
		db.open();
		StockInfo stock = db.getStockInfo("sh600000");
		assertEquals("浦发银行", stock.getName());
		// the pinyin initials the search looks up, and the type made from them
		assertEquals("PFYH", stock.getTag());
		assertEquals("gp", stock.getType());
		assertEquals("zs", db.getStockInfo("sh000001").getType());
		db.database.close();
		// the hot-search list in the form the stock page reads: ",symbol_name_type"
		assertTrue(app.getSharedPreferences("SEARCH", 0).getString("hot_search", "").contains(",sh600000_浦发银行_gp"));

		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		assertNotNull(home.findViewById(R.id.hq1));
	}

	@Test
	public void disagreeingEnds() {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(init.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
