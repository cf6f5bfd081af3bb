package lthj.exchangestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.ixnelix.stock.R;

import norvevia.exch.ui.CheckRecordActivity;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.frameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest extends TradeScreens {

	/**
	 * From the host's Intent: the hot brokers and, under the last item, the others. Broker, area
	 * and department, account type, account and (on the module's keyboard) a wrong
	 * password: the server's refusal shows; the right one opens the main frame, whose login
	 * records list both attempts.
	 */
	@Test
	public void loginWithDepartmentShowsRefusalThenFrameAndRecords() throws Exception {
		TradeLoginActv actv = openLogin(hostIntent());
		touch(TradeLoginActv.getTraderSpinner(actv));
		assertEquals(3, dialog().getListView().getCount()); // 示例证券, 华信证券, 未找到券商请点击
		pick("未找到券商请点击");
		assertEquals("东岳证券", dialog().getListView().getItemAtPosition(0));
		click(DialogInterface.BUTTON_NEUTRAL);
		fillLogin(actv, "示例证券", "北京", "北京金融街营业部", "100100001", "999999");
		assertEquals("交易密码错误", message());
		click(DialogInterface.BUTTON_POSITIVE);

		typeOnKeyboard(actv, R.id.xct_lthj_userPwdET, "123456");
		actv.findViewById(R.id.xct_lthj_confirmexch).performClick();
		waitForIdle();
		frameActivity frame = start(frameActivity.class, started(actv));
		clickText(frame.getWindow().getDecorView(), "登录记录");
		waitForIdle();
		ListView records = (ListView) CheckRecordActivity.instance.findViewById(R.id.xct_lthj_RecordMyListView);
		assertTrue(records.getCount() >= 2);
	}

	/**
	 * An unsigned account: the contract prompt, the contract signed, then the login; back on the
	 * login screen the saved account is in the history, picking it restores broker and account,
	 * and its delete empties the history.
	 */
	@Test
	public void unsignedAccountSignsContractAndIsKeptInHistory() throws Exception {
		TradeLoginActv actv = openLogin(hostIntent());
		fillLogin(actv, "华信证券", null, null, "200200002", "654321");
		click(DialogInterface.BUTTON_POSITIVE); // 签约
		assertEquals("电子协议", shadowOf(dialog()).getTitle());
		click(DialogInterface.BUTTON_POSITIVE); // 同意
		waitForIdle();
		assertEquals("已签署电子协议 ！", message());
		actv.findViewById(R.id.xct_lthj_confirmexch).performClick();
		waitForIdle();
		frameActivity frame = start(frameActivity.class, started(actv));
		clickText(frame.getWindow().getDecorView(), "退出");
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.ixnelix.stock.QUOTE", started(frame).getAction());

		actv = openLogin(hostIntent());
		actv.findViewById(R.id.xct_lthj_historyUsers).performClick();
		ListView history = (ListView) dialog().findViewById(R.id.xct_lthj_list_view);
		assertEquals("华信证券 xxxxx0002", TradeLoginActv.getHistoryList().get(0));
		history.getAdapter().getView(0, null, history).findViewById(R.id.xct_lthj_history_item_text).performClick();
		assertEquals("华信证券", TradeLoginActv.getTraderSpinner(actv).getSelectedItem());
		assertEquals("200200002", TradeLoginActv.getAccountEdit(actv).getText().toString());

		actv.findViewById(R.id.xct_lthj_historyUsers).performClick();
		history = (ListView) dialog().findViewById(R.id.xct_lthj_list_view);
		history.getAdapter().getView(0, null, history).findViewById(R.id.xct_lthj_history_item_button).performClick();
		idle();
		assertEquals("帐户列表为空", message());
	}
}
