package lthj.exchangestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.stock.R;

import norvevia.exch.ui.FeedbackActivity;
import norvevia.exch.ui.InformationActv;
import norvevia.exch.ui.SelectLoginType;
import norvevia.exch.ui.StockMer;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.VersionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TradeInfoTest extends TradeScreens {

	/**
	 * The broker list screen saves the picked broker; info pages come from the app's own HTTP server: a
	 * menu lists its options, a row opens a sub-menu, 更多信息 reloads in place, a text page is shown as
	 * text, and a page that isn't there is reported.
	 */
	@Test
	public void brokerScreenAndInfoPage() throws Exception {
		openLogin(hostIntent());
		StockMer brokers = start(StockMer.class, new Intent(app(), StockMer.class));
		waitForIdle();
		ListView list = (ListView) brokers.findViewById(R.id.xct_lthj_MyListView);
		assertEquals(3, list.getCount());
		clickRow(list, 2);
		waitForIdle();
		assertEquals("您选择了东岳证券，保存成功!", message());

		ApiServer.start();
		InformationActv info = start(InformationActv.class, new Intent(app(), InformationActv.class)
				.putExtra("titleStr", "资讯").putExtra("m_szSecondURL", "/info?p=home"));
		waitForIdle();
		ListView menu = (ListView) info.findViewById(R.id.xct_lthj_MyListView);
		assertEquals(3, menu.getCount());
		clickRow(menu, 1);
		Intent next = started(info);
		assertEquals("/info?p=learn", next.getStringExtra("m_szSecondURL"));
		assertEquals("资讯", next.getStringExtra("titleStr"));
		InformationActv learn = start(InformationActv.class, next);
		waitForIdle();
		menu = (ListView) learn.findViewById(R.id.xct_lthj_MyListView);
		clickRow(menu, 1); // 更多信息
		waitForIdle();
		assertEquals(null, shadowOf(learn).getNextStartedActivity());
		assertEquals("风险提示", ((java.util.Map) menu.getItemAtPosition(1)).get("ItemTitle"));
		clickRow(menu, 1);
		Intent page = started(start(InformationActv.class, started(learn)));
		assertEquals(lthj.exchangestock.ShowTextContent.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("content").contains("投资需谨慎"));

		start(InformationActv.class, new Intent(app(), InformationActv.class).putExtra("m_szSecondURL", "/info?p=none"));
		waitForIdle();
		assertEquals("您申请的页面内容未返回或不存在.", message());
	}

	/**
	 * From the login screen's about box: feedback (too short, then sent), then the version screen,
	 * the login type choice, and back to the host's action.
	 */
	@Test
	public void feedbackVersionLoginTypeAndBackToHost() throws Exception {
		TradeLoginActv actv = openLogin(hostIntent());
		actv.findViewById(R.id.xct_lthj_loginAbout).performClick();
		click(DialogInterface.BUTTON_NEGATIVE); // 意见反馈
		FeedbackActivity feedback = start(FeedbackActivity.class, started(actv));
		((TextView) feedback.findViewById(R.id.xct_lthj_texthint)).setText("太短");
		feedback.findViewById(R.id.xct_lthj_send).performClick();
		assertEquals("反馈内容不得少于10个字", ShadowToast.getTextOfLatestToast());
		ApiServer.start();
		((TextView) feedback.findViewById(R.id.xct_lthj_texthint)).setText("委托成功后希望能直接查看成交。");
		feedback.findViewById(R.id.xct_lthj_send).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		for (long end = System.currentTimeMillis() + 10000; !"感谢您的反馈！".equals(message())
				&& System.currentTimeMillis() < end;) {
			waitForIdle();
		}
		assertEquals("感谢您的反馈！", message());

		VersionInfo version = start(VersionInfo.class, new Intent(app(), VersionInfo.class));
		assertTrue(((TextView) version.findViewById(R.id.xct_lthj_informationcontent)).getText().toString()
				.contains("(Android平台)"));

		SelectLoginType type = start(SelectLoginType.class, new Intent(app(), SelectLoginType.class));
		clickRow(type.findViewById(R.id.xct_lthj_MyListView), 1);
		assertEquals(2, started(type).getIntExtra("LoginMode", 0));

		actv.findViewById(R.id.xct_lthj_backQuotButton).performClick();
		Intent host = started(actv);
		assertEquals("com.ixnelix.stock.QUOTE", host.getAction());
		assertEquals("cmd_run_stock", host.getStringExtra("action_cmd"));
	}

	/**
	 * A host that sends an empty phone number and no action of its own: the module says so and,
	 * on 确定, closes without starting anything.
	 */
	@Test
	public void emptyPhoneClosesWithoutHostAction() throws Exception {
		Intent host = hostIntent().putExtra("action_param_standard", "mdn=|");
		host.removeExtra("action");
		NineGridActv nine = start(NineGridActv.class, started(start(TradeStock.class, host)));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("手机号码为空", message());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(nine.isFinishing());
		assertEquals(null, shadowOf(nine).getNextStartedActivity());
	}
}
