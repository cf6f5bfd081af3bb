package lthj.exchangestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.stock.R;

import norvevia.exch.ui.NewSellActiv;
import norvevia.exch.ui.QueryHistoryForm;
import norvevia.exch.ui.QueryMoneyActivity;
import norvevia.exch.ui.QueryStock;
import norvevia.exch.ui.frameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeQueryTest extends TradeScreens {

	/**
	 * The query page: funds by currency (the one not opened marked so), the holdings, today's
	 * trades and the trades of a date range picked on the date dialog; a holding's 卖出 opens the
	 * sell form with its code.
	 */
	@Test
	public void fundsHoldingsAndTradesOfDateRange() throws Exception {
		frameActivity frame = login();
		clickText(frame.getWindow().getDecorView(), "查询");
		waitForIdle();
		ListView money = (ListView) QueryMoneyActivity.instance.findViewById(R.id.xct_lthj_moneyList);
		assertEquals(3, money.getCount());
		assertEquals("￥ 人民币: ", row(money, 0).split("\n")[0]);
		assertTrue(row(money, 0).contains("资金余额:"));
		assertEquals("$ 美元:", row(money, 1));
		assertEquals("$港币：      您尚未开通", row(money, 2));

		QueryMoneyActivity.instance.findViewById(R.id.xct_lthj_radio_button1).performClick();
		waitForIdle();
		ListView stocks = (ListView) QueryStock.instance.findViewById(R.id.xct_lthj_queryMyListView);
		assertTrue(stocks.getCount() >= 2);
		assertEquals("证券代码:600036", ((TextView) stocks.getAdapter().getView(0, null, stocks)
				.findViewById(R.id.xct_lthj_title)).getText().toString());

		QueryMoneyActivity.instance.findViewById(R.id.xct_lthj_radio_button2).performClick();
		waitForIdle();
		QueryHistoryForm history = QueryHistoryForm.instance;
		ListView trades = (ListView) history.findViewById(R.id.xct_lthj_historyMyListView);
		assertTrue(trades.getAdapter() != null); // today's trades
		touch(history.findViewById(R.id.xct_lthj_hisStarDateET));
		((DatePicker) first(dialog().getWindow().getDecorView(), DatePicker.class)).updateDate(2013, 1, 1);
		click(DialogInterface.BUTTON_POSITIVE);
		((TextView) history.findViewById(R.id.xct_lthj_hisEndDateET)).setText("2013-02-28");
		history.findViewById(R.id.xct_lthj_historyQueryButton).performClick();
		waitForIdle();
		assertEquals(2, trades.getCount());
		assertTrue(row(trades, 0).contains("600036"));

		QueryMoneyActivity.instance.findViewById(R.id.xct_lthj_radio_button1).performClick();
		waitForIdle();
		stocks.getAdapter().getView(1, null, stocks).findViewById(R.id.xct_lthj_buttonR).performClick(); // 卖出
		waitForIdle();
		assertEquals("000002", ((TextView) NewSellActiv.instance.findViewById(R.id.xct_lthj_stkCodeEditText)).getText()
				.toString());
	}

	/**
	 * The texts of a list row.
	 */
	static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		StringBuffer text = new StringBuffer();
		collect(row, text);
		return text.toString().trim();
	}

	private static void collect(View view, StringBuffer text) {
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
