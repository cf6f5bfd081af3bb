package lthj.exchangestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.stock.R;

import norvevia.exch.ui.ToBankActivity;
import norvevia.exch.ui.ToTradeActivity;
import norvevia.exch.ui.TransferInfoActivity;
import norvevia.exch.ui.frameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeTransferTest extends TradeScreens {

	/**
	 * Bank to securities with a wrong bank password (refused), then right; securities to bank;
	 * both in the transfer records.
	 */
	@Test
	public void transfersInAndOutThenRecords() throws Exception {
		frameActivity frame = login();
		clickText(frame.getWindow().getDecorView(), "转账");
		ToTradeActivity in = ToTradeActivity.instance;
		transfer(in, "111111", "1000");
		assertEquals("银行密码或资金密码错误", message());
		click(DialogInterface.BUTTON_POSITIVE);
		transfer(in, "888888", "1000");
		assertTrue(message().startsWith("流水号:"));
		assertTrue(message().contains("结果:转账成功\n金额:1000.00"));
		click(DialogInterface.BUTTON_POSITIVE);

		in.findViewById(R.id.xct_lthj_radio_button1).performClick();
		transfer(ToBankActivity.instance, "888888", "500");
		assertTrue(message().contains("金额:500.00"));
		click(DialogInterface.BUTTON_POSITIVE);

		in.findViewById(R.id.xct_lthj_radio_button2).performClick();
		waitForIdle();
		ListView records = (ListView) TransferInfoActivity.instance.findViewById(R.id.xct_lthj_InfoMyListView);
		assertTrue(records.getCount() >= 2);
	}

	private static void transfer(android.app.Activity page, String bankPassword, String amount) throws Exception {
		typeOnKeyboard(page, R.id.xct_lthj_bankPwd, bankPassword);
		typeOnKeyboard(page, R.id.xct_lthj_moneyPwd, "123456");
		((TextView) page.findViewById(R.id.xct_lthj_transferMoney)).setText(amount);
		page.findViewById(R.id.xct_lthj_confirmTransferButton).performClick();
		assertEquals("是否转账？", message());
		click(DialogInterface.BUTTON_POSITIVE);
		waitForIdle();
	}
}
