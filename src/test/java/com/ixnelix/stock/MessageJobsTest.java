package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.model.StockInfo;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The message center and a message's detail, against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends ShellJobs {

	/**
	 * 消息 on the home screen: 20 messages, the 21st on scrolling to the end; one selected and
	 * deleted; all marked read (grey); a row opens its detail; back home, the unread badge follows.
	 */
	@Test
	public void messageCenterPagesDeletesMarksReadAndOpens() throws Exception {
		String user = Host.signIn(app);
		changePassword(user, 21);
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		final TextView badge = (TextView) home.findViewById(R.id.new_msg_number);
		until(() -> "21".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
		home.findViewById(R.id.msg_center).performClick();
		ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(101, forResult.requestCode);
		final MessageManagerActivity center = Robolectric.buildActivity(MessageManagerActivity.class, forResult.intent).setup().get();
		until(() -> center.messages.size() >= 20); // a list that fits on the screen asks for the next page itself
		center.onScroll(center.listView, 1, 20, 21);
		until(() -> center.messages.size() == 21);
		assertEquals(Color.WHITE, title(center, 0).getCurrentTextColor());

		row(center, 1).findViewById(R.id.checkBox1).performClick();
		String deleted = (String) ((Map) center.messages.get(1)).get("id");
		center.findViewById(R.id.delete_stock).performClick();
		((ConfirmDialog) dialog()).positiveButton.performClick();
		until(() -> center.messages.size() == 20 && !center.messages.toString().matches(".*\\bid=" + deleted + "\\b.*"));

		center.findViewById(R.id.mark_read).performClick();
		until(() -> !center.messages.isEmpty() && !center.messages.toString().contains("status=N"));
		assertEquals(Color.parseColor("#999999"), title(center, 19).getCurrentTextColor());

		center.listView.performItemClick(row(center, 0), 0, 0);
		Intent detail = started();
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((Map) center.messages.get(0)).get("id"), detail.getStringExtra("id"));

		shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
		until(() -> badge.getVisibility() == View.INVISIBLE);
	}

	/**
	 * A trace message, opened as a row opens it: the trade, marked read on the server, a link to
	 * the trader's page and one to the stock's page.
	 */
	@Test
	public void traceMessageLinksTheTraderAndTheStock() throws Exception {
		stockList(new StockInfo("sh600000", "600000", "PFYH", "浦发银行", "sh", "gp"));
		String trader = Host.signIn(app);
		String tracer = Host.signIn(app);
		ApiServer.grantTrace(tracer);
		Host.request(app, "gm/trace?uname=" + trader);
		ApiServer.order(trader, "sh600000", true, 100, 0);
		String id = new JSONArray(Host.request(app, "get_msg_list?pg_num=0&count=20").substring(2)).getJSONArray(0).getString(0);

		final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
				new Intent(app, MessageDetailActivity.class).putExtra("id", id)).setup().get();
		final TextView stockLink = (TextView) detail.findViewById(R.id.link_stock);
		until(() -> stockLink.getText().length() > 0);
		assertTrue(((TextView) detail.findViewById(R.id.content)).getText().toString().contains("买入浦发银行100股"));
		assertEquals("【浦发银行】详细信息 >", stockLink.getText().toString());
		until(() -> "0~0".equals(Host.request(app, "unread_msg_num?")));

		TextView userLink = (TextView) detail.findViewById(R.id.link_user);
		assertEquals(trader + "交易记录 >", userLink.getText().toString());
		userLink.performClick();
		assertEquals(trader, started().getStringExtra("user_name"));
		stockLink.performClick();
		Intent stock = started();
		assertEquals(StockPageActivity.class.getName(), stock.getComponent().getClassName());
		assertEquals("sh600000", stock.getStringExtra("com.ixnelix.stock.symbol"));
	}

	/**
	 * Not logged in, the center asks to log in; nothing selected, delete only says so; a message
	 * that is gone shows the server's word.
	 */
	@Test
	public void loginSelectionAndMissingMessageAreChecked() throws Exception {
		MessageManagerActivity center = Robolectric.buildActivity(MessageManagerActivity.class).setup().get();
		assertTrue(dialogText().contains("本功能需要登录后才能访问，是否登录？"));
		center.findViewById(R.id.delete_stock).performClick();
		assertEquals("请选择您想删除的消息！", ShadowToast.getTextOfLatestToast());
		assertFalse(center.isFinishing());

		Host.signIn(app);
		Robolectric.buildActivity(MessageDetailActivity.class, new Intent(app, MessageDetailActivity.class).putExtra("id", "99999")).setup();
		until(() -> dialogText().contains("消息不存在"));
	}

	private static View row(MessageManagerActivity center, int position) {
		return center.adapter.getView(position, null, center.listView);
	}

	private static TextView title(MessageManagerActivity center, int position) {
		return (TextView) row(center, position).findViewById(R.id.title);
	}
}
