package com.ixnelix.stock.widget;

import static com.ixnelix.stock.Host.until;
import static com.ixnelix.stock.WatchlistJobsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.stock.Host;
import com.ixnelix.stock.R;
import com.ixnelix.stock.StockPageActivity;
import com.zenlato.constant.SearchType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home-screen widget as a host shows it: quotes of the chosen stocks, a row opening the quote
 * page, the settings screen, and the refresh that follows the trading time.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

	Application app;
	SharedPreferences prefs;
	ShadowAlarmManager alarms;
	View widget;

	@Before
	public void start() throws Exception {
		app = Host.start();
		prefs = app.getSharedPreferences("WIDGET", 0);
		alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		int id = shadowOf(widgets).createWidget(QuotationWidgetProvider.class, R.layout.widget_provider_quotation);
		serve();
		widget = shadowOf(widgets).getViewFor(id);
		until(() -> text(R.id.latest_price_2).length() > 0);
	}

	/** The host runs the services the widget starts. */
	@SuppressWarnings("unchecked")
	void serve() throws Exception {
		ShadowLooper.idleMainLooper();
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ShadowLooper.idleMainLooper()) {
			Robolectric.buildService((Class<? extends Service>) Class.forName(next.getComponent().getClassName()), next).create().startCommand(0, 1);
		}
	}

	String text(int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	boolean refreshEvery(long millis) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.interval == millis) return true;
		}
		return false;
	}

	@Test
	public void widgetShowsQuotesAndARowOpensTheQuotePage() throws Exception {
		assertEquals("上证指数", text(R.id.stock_name_1));
		assertEquals("深证成指", text(R.id.stock_name_2));
		assertEquals("", text(R.id.stock_name_3));
		widget.findViewById(R.id.num2).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(StockPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("sz399001", page.getStringExtra("com.ixnelix.stock.symbol"));
		assertEquals("zs", page.getStringExtra("com.ixnelix.stock.stockType"));
		assertEquals(SearchType.WIDGET_SEARCH, page.getSerializableExtra("com.ixnelix.stock.searchType"));
	}

	@Test
	public void settingsChooseTheStocksAndTheAutoRefresh() throws Exception {
		widget.findViewById(R.id.setting).performClick();
		SettingQuotationWidgetActivity setting = Robolectric.buildActivity(SettingQuotationWidgetActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		pick(setting.stockSearchView, "600036", 0);
		ListView chosen = setting.findViewById(R.id.selected_stock_names);
		until(() -> chosen.getChildCount() == 3);
		chosen.getChildAt(0).findViewById(R.id.delete_selected_stock).performClick(); // 招商银行, the newest
		pick(setting.stockSearchView, "pfyh", 0);
		setting.autoRefreshCheck.performClick();
		setting.timeGapEdit.setText("3");
		setting.findViewById(R.id.confirm).performClick();
		assertEquals("刷新间隔时间不能小于5秒钟！", SettingQuotationWidgetActivity.dialogMessage);
		setting.timeGapEdit.setText("10");
		setting.findViewById(R.id.confirm).performClick();
		assertTrue(setting.isFinishing());
		assertEquals(",sh600000_浦发银行_gp,sh000001_上证指数_zs,sz399001_深证成指_zs", prefs.getString("widget_stocks", null));
		assertEquals(10, prefs.getLong("time_gap", 0));
		serve();
		assertTrue(refreshEvery(30000)); // the trading-time check
		// the refresh button loads the new choice
		widget.findViewById(R.id.load_data).performClick();
		serve();
		until(() -> "浦发银行".equals(text(R.id.stock_name_1)));
	}

	@Test
	public void quotesRefreshInTradingTimeOnly() throws Exception {
		prefs.edit().putLong("time_gap", 10).commit();
		Intent time = new Intent(app, QuotationWidgetProvider.class).setAction(QuotationWidgetProvider.businessTimeAction);
		app.sendBroadcast(time.putExtra("business_time", true));
		serve();
		assertTrue(refreshEvery(10000));
		app.sendBroadcast(time.putExtra("business_time", false));
		serve();
		assertFalse(refreshEvery(10000));
	}
}
