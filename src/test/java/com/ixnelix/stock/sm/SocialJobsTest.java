package com.ixnelix.stock.sm;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.stock.Host;
import com.ixnelix.stock.OpenVipTraceActivity;
import com.ixnelix.stock.OpenVipTraceCallbackActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.StockPageActivity;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.Formats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * The social jobs against the API replacement and its seeded users (stubs/data/social.txt): the bull-man
 * ranks, follow and trace, my friends and the finder, a user's page, the accuracy ranks. Each test that
 * changes relations does so as a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

	private Application app;

	@Before
	public void startedLoggedOut() throws Exception {
		// the start: the disclaimer agreed, the init work puts the stock list into the local database
		app = Host.start();
		app.getSharedPreferences("USER_INFORMATION", 0).edit().clear().commit();
		MessageHolder.message = null;
	}

	@Test
	public void ranksListTradersPageOnScrollAndOpenAUser() throws Exception {
		BullManActivity ranks = Robolectric.buildActivity(BullManActivity.class).setup().get();
		ListView list = list(ranks);
		until(() -> rows(list) > 1);
		// 精选榜 opens first: traders by total return; the month column is the yearly average over 12
		assertTrue(ratio(list, 0, R.id.tv1) >= ratio(list, 1, R.id.tv1));
		assertEquals(Formats.twoDecimalFormat.format(ratio(list, 0, R.id.tv4) / 12) + "%", text(list, 0, R.id.tv3));

		ranks.findViewById(R.id.total_rank).performClick();
		ListView total = list(ranks);
		until(() -> rows(total) >= 20);
		String first = text(total, 0, R.id.bull_man);
		total.setSelection(19);
		until(() -> rows(total) > 20);
		total.performItemClick(null, 0, 0);
		Intent page = shadowOf(ranks).getNextStartedActivity();
		assertEquals(UserPersonalHomePageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(first, page.getStringExtra("user_name"));
		assertEquals(rows(total), page.getStringArrayListExtra("user_names").size());
		assertEquals("sum", page.getStringExtra("Type"));
	}

	@Test
	public void followAndTraceAskALoginThenTheTraceService() throws Exception {
		BullManActivity ranks = Robolectric.buildActivity(BullManActivity.class).setup().get();
		until(() -> rows(list(ranks)) > 0);
		row(list(ranks), 0).findViewById(R.id.focus).performClick();
		assertEquals("本功能需要登录后才能访问，是否登录？", MessageHolder.message);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		String me = Host.signIn(app);
		shadowOf(ranks).callOnActivityResult(1000, Activity.RESULT_OK, null);
		ListView list = list(ranks);
		until(() -> rows(list) > 0 && "关注".equals(text(list, 0, R.id.focus)));
		row(list, 0).findViewById(R.id.focus).performClick();
		until(() -> "-关注".equals(text(list, 0, R.id.focus)));

		// a plain user is sent to the page that tells how to open the trace service
		row(list, 0).findViewById(R.id.trace).performClick();
		until(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(OpenVipTraceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		ApiServer.grantTrace(me);
		row(list, 0).findViewById(R.id.trace).performClick();
		until(() -> "-追踪".equals(text(list, 0, R.id.trace)));
		assertTrue(MessageHolder.message.startsWith("追踪牛人成功"));
		// cancelling asks first
		row(list, 0).findViewById(R.id.trace).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		until(() -> "追踪".equals(text(list, 0, R.id.trace)));
		assertEquals("0~Y_N", Host.request(app, ApiPaths.getFollowTraceStatus + "uname=" + text(list, 0, R.id.bull_man)));
	}

	@Test
	public void traceServiceCallbackChecksTheMobile() throws Exception {
		Host.signIn(app);
		OpenVipTraceCallbackActivity callback = Robolectric.buildActivity(OpenVipTraceCallbackActivity.class).setup().get();
		TextView mobile = (TextView) callback.findViewById(R.id.mobile);
		mobile.setText("12345");
		callback.findViewById(R.id.submit).performClick();
		assertEquals("您输入的电话号码不正确，请核实！", ShadowToast.getTextOfLatestToast());
		mobile.setText("13800138000");
		callback.findViewById(R.id.submit).performClick();
		until(callback::isFinishing);
		assertEquals("您的开通申请已提交，客服将尽快与您联系。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myFriendsShowFollowsTheirLastTradesAndTheFinderFindsUsers() throws Exception {
		Host.signIn(app);
		Host.request(app, ApiPaths.follow + "uname=wangwei");
		MyFriendActivity friends = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
		ListView feed = list(friends);
		until(() -> rows(feed) == 4 && "1".equals(((TextView) friends.findViewById(R.id.number_bottom_follow)).getText().toString()));
		// newest first, the stock's name put in from the stock list
		assertEquals("wangwei于2024-01-13 11:10以31.85元买入海康威视600股", text(feed, 0, R.id.msg));
		friends.findViewById(R.id.bottom_follow).performClick();
		ListView follows = list(friends);
		until(() -> rows(follows) == 1);
		assertEquals("wangwei", text(follows, 0, R.id.user_name));

		FinderActivity finder = Robolectric.buildActivity(FinderActivity.class).setup().get();
		finder.findViewById(R.id.find).performClick();
		assertEquals("用户名不能为空！", MessageHolder.message);
		// a new search drops the reply still on its way for the one before
		finder.userNameInput.setText("lina");
		finder.findViewById(R.id.find).performClick();
		finder.userNameInput.setText("wangw");
		finder.findViewById(R.id.find).performClick();
		ListView found = list(finder);
		until(() -> rows(found) == 1);
		assertEquals("100.00%", text(found, 0, R.id.win_ratio));
		found.performItemClick(null, 0, 0);
		assertEquals("wangwei", shadowOf(finder).getNextStartedActivity().getStringExtra("user_name"));
	}

	@Test
	public void userPageValuesHoldingsWithQuotesAndWalksTheList() throws Exception {
		String me = Host.signIn(app);
		ApiServer.grantTrace(me);
		Host.request(app, ApiPaths.gmTrace + "uname=wangwei");
		// as the 精选榜 row sends it
		Intent intent = new Intent(app, UserPersonalHomePageActivity.class).putExtra("user_name", "wangwei")
				.putStringArrayListExtra("user_names", new ArrayList<String>(Arrays.asList("wangwei", "lina")))
				.putExtra("Source", UserPersonalHomePageActivity.SOURCE_BULL_MAN_SELECTED).putExtra("UrlParam", ApiPaths.getSelNiuren2)
				.putExtra("Type", "all").putExtra("PgNum", 1).putExtra("Count", 20).putExtra("LastPage", true);
		UserPersonalHomePageActivity page = Robolectric.buildActivity(UserPersonalHomePageActivity.class, intent).setup().get();
		until(() -> rows(list(page)) == 4);
		assertEquals("23-11", text(list(page), 3, R.id.date));

		// holdings at the quote server's prices; the header sums them
		page.findViewById(R.id.btn_current_position).performClick();
		ListView holdings = list(page);
		until(() -> rows(holdings) == 2 && !"".equals(text(holdings, 0, R.id.tv4)));
		assertEquals("44.98", text(holdings, 0, R.id.tv4));
		assertEquals("17992.00", text(holdings, 0, R.id.tv6));
		TextView marketValue = (TextView) row(holdings, 0).findViewById(R.id.tv2);
		assertEquals(Double.parseDouble(text(holdings, 0, R.id.tv6)) + Double.parseDouble(text(holdings, 1, R.id.tv6)),
				Double.parseDouble(marketValue.getText().toString()), 0.001);

		page.findViewById(R.id.btn_exchange_detail).performClick();
		ListView trades = list(page);
		until(() -> rows(trades) == 4);
		trades.performItemClick(null, 0, 0);
		Intent stock = shadowOf(page).getNextStartedActivity();
		assertEquals(StockPageActivity.class.getName(), stock.getComponent().getClassName());
		assertEquals("sz002415", stock.getStringExtra("com.ixnelix.stock.symbol"));
		assertEquals("gp", stock.getStringExtra("com.ixnelix.stock.stockType"));

		page.findViewById(R.id.btn_guess).performClick();
		until(() -> rows(list(page)) == 7);
		// previous and next walk the list it was opened with, to its ends
		page.findViewById(R.id.search_left).performClick();
		assertEquals("当前是首个用户，无法再左移！", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.search_right).performClick();
		assertEquals("lina", ((TextView) page.findViewById(R.id.title1)).getText().toString());
		page.findViewById(R.id.search_right).performClick();
		assertEquals("当前已是最后一条数据！", ShadowToast.getTextOfLatestToast());
		// lina's access is asked anew: the viewer traces wangwei, not her
		page.findViewById(R.id.btn_current_position).performClick();
		until(() -> Host.find(page.getWindow().getDecorView(), "该用户持仓记录被隐藏") != null);
	}

	@Test
	public void accuracyRanksCancelTheTraceOfTheRowAsked() throws Exception {
		String me = Host.signIn(app);
		ApiServer.grantTrace(me);
		Host.request(app, ApiPaths.gmTrace + "uname=wangwei");
		RankAccuracyActivity ranks = Robolectric.buildActivity(RankAccuracyActivity.class).setup().get();
		ListView list = list(ranks);
		until(() -> rows(list) > 10);
		int row = list.getHeaderViewsCount();
		while (!"wangwei".equals(((Map) list.getItemAtPosition(row)).get("userName"))) row++;
		row(list, row).findViewById(R.id.trace).performClick();
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		until(() -> "0~N_N".equals(Host.request(app, ApiPaths.getFollowTraceStatus + "uname=wangwei")));

		ranks.findViewById(R.id.guess_accuracy_rank).performClick();
		until(() -> rows(list(ranks)) > 0);
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	private static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of adapter position i (headers count), laid out. */
	private static View row(ListView list, int i) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	private static String text(ListView list, int i, int id) {
		View row = row(list, i + list.getHeaderViewsCount());
		return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}

	private static double ratio(ListView list, int i, int id) {
		return Double.parseDouble(text(list, i, id).replace("%", ""));
	}

}
