package lthj.exchangestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.stock.R;

import norvevia.exch.ui.NewBuyActiv;
import norvevia.exch.ui.NewSellActiv;
import norvevia.exch.ui.TodayEntrust;
import norvevia.exch.ui.frameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest extends TradeScreens {

	/**
	 * A code brings the quote and the most that can be bought; an odd lot is refused by the server,
	 * a confirmed round lot gets its order number.
	 */
	@Test
	public void buyShowsQuoteAndMostThenOrders() throws Exception {
		login();
		NewBuyActiv buy = NewBuyActiv.instance;
		text(buy, R.id.xct_lthj_stkCodeEditText).setText("600000");
		waitForIdle();
		assertEquals("浦发银行", text(buy, R.id.xct_lthj_stkNameEditText).getText().toString());
		assertEquals("7.35", text(buy, R.id.xct_lthj_stkPriceEditText).getText().toString());
		assertTrue(Integer.parseInt(text(buy, R.id.xct_lthj_stkBuyNumEditText).getText().toString()) >= 100);

		text(buy, R.id.xct_lthj_stkNumEditText).setText("150");
		buy.findViewById(R.id.xct_lthj_confirm).performClick();
		assertEquals("股票:600000\n价格:7.35\n数量:150", message());
		click(DialogInterface.BUTTON_POSITIVE);
		waitForIdle();
		assertEquals("委托数量须为100股的整数倍", message());

		text(buy, R.id.xct_lthj_stkNumEditText).setText("100");
		buy.findViewById(R.id.xct_lthj_confirm).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		waitForIdle();
		assertTrue(message().startsWith("委托号:"));
	}

	/**
	 * The holdings list fills the sell form with the picked code, its quote and what can be sold;
	 * the confirmed order gets its number.
	 */
	@Test
	public void sellPicksHoldingThenOrders() throws Exception {
		login();
		NewBuyActiv.instance.findViewById(R.id.xct_lthj_radio_button1).performClick();
		NewSellActiv sell = NewSellActiv.instance;
		sell.findViewById(R.id.xct_lthj_stkCodePosition).performClick();
		waitForIdle();
		assertEquals("持仓信息", shadowOf(dialog()).getTitle());
		clickRow(dialog().getWindow().getDecorView(), 0);
		waitForIdle();
		assertEquals("600036", text(sell, R.id.xct_lthj_stkCodeEditText).getText().toString());
		assertEquals("招商银行", text(sell, R.id.xct_lthj_stkNameEditText).getText().toString());
		assertEquals("33.12", text(sell, R.id.xct_lthj_stkPriceEditText).getText().toString());
		assertTrue(Integer.parseInt(text(sell, R.id.xct_lthj_stkBuyNumEditText).getText().toString()) >= 100);

		text(sell, R.id.xct_lthj_stkNumEditText).setText("100");
		sell.findViewById(R.id.xct_lthj_confirm).performClick();
		assertEquals("股票:600036\n价格:33.12\n数量:100", message());
		click(DialogInterface.BUTTON_POSITIVE);
		waitForIdle();
		assertTrue(message().startsWith("委托号:"));
	}

	/**
	 * An order below the price stays open; today's orders list it, and its cancel, once confirmed,
	 * is accepted.
	 */
	@Test
	public void todayOrdersCancelAfterConfirmation() throws Exception {
		login();
		NewBuyActiv buy = NewBuyActiv.instance;
		text(buy, R.id.xct_lthj_stkCodeEditText).setText("600000");
		waitForIdle();
		text(buy, R.id.xct_lthj_stkPriceEditText).setText("7.00");
		text(buy, R.id.xct_lthj_stkNumEditText).setText("100");
		buy.findViewById(R.id.xct_lthj_confirm).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		waitForIdle();
		String serial = message().substring("委托号:".length());

		buy.findViewById(R.id.xct_lthj_radio_button2).performClick();
		waitForIdle();
		ListView orders = (ListView) TodayEntrust.instance.findViewById(R.id.xct_lthj_MyListView);
		int last = orders.getCount() - 1;
		View row = orders.getAdapter().getView(last, null, orders);
		assertEquals("证券名称:浦发银行", ((TextView) row.findViewById(R.id.xct_lthj_one_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.xct_lthj_oneitemcontent)).getText().toString().contains("委托号:" + serial));
		row.findViewById(R.id.xct_lthj_one_buttonR).performClick();
		TodayEntrust.instance.findViewById(R.id.xct_lthj_todayentrust_button).performClick();
		assertEquals("确定撤销该委托吗？", message());
		click(DialogInterface.BUTTON_POSITIVE);
		waitForIdle();
		assertEquals("撤单请求已经被接受!", message());
	}

	/**
	 * Started with a code (padded to six digits) and the sell direction, the module opens the sell
	 * form with that stock once logged in, and again when the host sends a code while logged in.
	 */
	@Test
	public void hostCodeAndDirectionOpenSellFormAfterLogin() throws Exception {
		login(hostIntent().putExtra("action_param_market", "2").putExtra("action_param_stockcode", "2")
				.putExtra("action_param_direction", 2));
		waitForIdle();
		NewSellActiv sell = NewSellActiv.instance;
		assertEquals("000002", text(sell, R.id.xct_lthj_stkCodeEditText).getText().toString());
		assertEquals("万科A", text(sell, R.id.xct_lthj_stkNameEditText).getText().toString());
		assertTrue(((android.widget.RadioButton) NewBuyActiv.instance.findViewById(R.id.xct_lthj_radio_button1)).isChecked());

		// sent again while logged in: the frame that the module starts opens the sell form too
		Intent again = hostIntent().putExtra("action_param_market", "1").putExtra("action_param_stockcode", "600036")
				.putExtra("action_param_direction", 2);
		start(frameActivity.class, started(start(NineGridActv.class, started(start(TradeStock.class, again)))));
		waitForIdle();
		assertTrue(((android.widget.RadioButton) NewBuyActiv.instance.findViewById(R.id.xct_lthj_radio_button1)).isChecked());
		assertEquals("600036", text(NewSellActiv.instance, R.id.xct_lthj_stkCodeEditText).getText().toString());
	}

	/**
	 * The sell form's checks before an order: half and a third of what can be sold in round lots,
	 * a missing price, a short code.
	 */
	@Test
	public void sellFormSplitsHoldingAndChecksInput() throws Exception {
		login();
		NewBuyActiv.instance.findViewById(R.id.xct_lthj_radio_button1).performClick();
		NewSellActiv sell = NewSellActiv.instance;
		text(sell, R.id.xct_lthj_stkCodeEditText).setText("000002");
		waitForIdle();
		assertEquals("2000", text(sell, R.id.xct_lthj_stkBuyNumEditText).getText().toString());
		sell.findViewById(R.id.xct_lthj_halfStorehouse).performClick();
		assertEquals("1000", text(sell, R.id.xct_lthj_stkNumEditText).getText().toString());
		sell.findViewById(R.id.xct_lthj_thirdStorehouse).performClick();
		assertEquals("600", text(sell, R.id.xct_lthj_stkNumEditText).getText().toString());

		text(sell, R.id.xct_lthj_stkPriceEditText).setText("");
		sell.findViewById(R.id.xct_lthj_confirm).performClick();
		assertEquals("价格输入错误，请重新输入。", message());
		click(DialogInterface.BUTTON_POSITIVE);
		text(sell, R.id.xct_lthj_stkCodeEditText).setText("00000");
		sell.findViewById(R.id.xct_lthj_confirm).performClick();
		assertEquals("股票代码不足6位，请重新输入。", message());
	}

	static TextView text(android.app.Activity activity, int id) {
		return (TextView) activity.findViewById(id);
	}
}
