package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlato.db.CategoryDatabase;
import com.zenlato.net.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/**
 * The system menu and what it opens (settings, network settings, sync, feedback, about, help),
 * the exit confirmation, and the screens nothing in the app starts, opened by their Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest extends AccountScreens {

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, 0);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String nextStarted(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void systemMenuRowsAndDataSync() throws Exception {
		SystemActivity system = open(SystemActivity.class, null);
		String[] opens = { LoginActivity.class.getName(), SettingActivity.class.getName(), null, HelpPageActivity.class.getName(),
				FeedbackActivity.class.getName(), AboutUsActivity.class.getName() };
		for (int row = 0; row < opens.length; row++) {
			if (opens[row] != null) {
				system.getListView().performItemClick(null, row, row);
				assertEquals(opens[row], nextStarted(system));
			}
		}
		system.getListView().performItemClick(null, 6, 6);
		assertTrue(dialog().startsWith("免责声明|"));
		press("知道了");
		system.getListView().performItemClick(null, 2, 2);
		assertTrue(dialog().contains("本功能需要登录后才能访问"));
		press("取消");

		// a plain user gets the VIP prompt; a VIP backs up and restores
		String name = account("secret1", "");
		login(name, "secret1");
		system.getListView().performItemClick(null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		assertTrue(dialog().contains("尚未开通VIP，不能使用同步功能"));
		press("取消");
		ApiServer.grantVip(name);
		open(UserInfoActivity.class, null);
		until(() -> prefs("NGB_USER_INFO").getBoolean("nui_is_vip", false));
		prefs("SYSTEM_SETTING").edit().putInt("time_gap", 7).commit();
		for (int button : new int[] { R.id.btn1, R.id.btn2 }) {
			system.getListView().performItemClick(null, 2, 2);
			Dialog sync = ShadowDialog.getLatestDialog();
			sync.findViewById(R.id.checkBox1).performClick();
			sync.findViewById(R.id.checkBox2).performClick();
			sync.findViewById(button).performClick();
			press("是");
			String done = button == R.id.btn1 ? "数据备份成功" : "数据恢复成功";
			until(() -> done.equals(ShadowToast.getTextOfLatestToast()));
			if (button == R.id.btn1) prefs("SYSTEM_SETTING").edit().putInt("time_gap", 9).commit();
		}
		assertEquals(7, prefs("SYSTEM_SETTING").getInt("time_gap", 0));
	}

	@Test
	public void settingsRefreshStepperStockListAndSound() throws Exception {
		login(account("secret1", ""), "secret1");
		SettingActivity setting = open(SettingActivity.class, null);
		click(setting, R.id.auto_refresh_list);
		Dialog refresh = ShadowDialog.getLatestDialog();
		refresh.findViewById(R.id.auto_refresh).performClick();
		EditText gap = (EditText) refresh.findViewById(R.id.time_gap);
		for (int i = 0; i < 4; i++) refresh.findViewById(R.id.remove_one).performClick();
		assertEquals("5", gap.getText().toString());
		assertTrue(dialog().contains("普通用户自动刷新时间最低为5秒"));
		press("取消");
		// held down, the plus button repeats
		View add = refresh.findViewById(R.id.add_one);
		add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (long end = System.currentTimeMillis() + 1200; System.currentTimeMillis() < end; Thread.sleep(20)) ShadowLooper.idleMainLooper();
		add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		int held = Integer.parseInt(gap.getText().toString());
		assertTrue("" + held, held >= 9);
		press("确定");
		assertTrue(prefs("SYSTEM_SETTING").getBoolean("auto_refresh", false));
		assertEquals(held, prefs("SYSTEM_SETTING").getInt("time_gap", 0));

		prefs("BULK_STOCK").edit().putString("stock_update_date", "20000101").commit();
		click(setting, R.id.update_stock_code);
		until(() -> !"20000101".equals(prefs("BULK_STOCK").getString("stock_update_date", "")) && dialog().isEmpty());
		CategoryDatabase db = new CategoryDatabase(app);
		db.open();
		assertEquals("浦发银行", db.getStockInfo("sh600000").getName());
		db.database.close();

		click(setting, R.id.notification_sound);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		assertEquals(1, prefs("USER_HOBBY").getInt("notification_sound_source", 0));
	}

	@Test
	public void netSettingsSaveTheManualServerAndSearchTheServers() throws Exception {
		NetSettingActivity net = open(NetSettingActivity.class, null);
		for (String url : new String[] { " ", "localhost" }) {
			click(net, R.id.server_manual_net_setting);
			type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), url);
			ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
		}
		assertTrue(dialog().contains("服务器地址不能为空，请重新设置！"));
		press("确定");
		assertEquals("http://localhost:8000/", ServerConfig.getHttpAddress(app));
		// the search takes the first host that answers; the quote socket alone is not enough
		String[][] lists = { { "127.0.0.2_127.0.0.1", "127.0.0.1", "行情服务器已找到！" }, { "127.0.0.1", "127.0.0.2", "未找到可用的行情服务器" } };
		for (String[] list : lists) {
			prefs("SERVER_INFO").edit().clear().putString("ip_domain_socket", list[0]).putString("ip_domain_http", list[1]).commit();
			click(net, R.id.server_auto);
			until(() -> dialog().contains(list[2]));
			press("确定");
		}
		assertEquals("127.0.0.1", prefs("SERVER_INFO").getString("ip_socket", null));
	}

	private static void type(View dialog, String url) {
		((EditText) dialog.findViewById(R.id.server_manual_url)).setText(url);
	}

	@Test
	public void feedbackKeepsItsDraftAndPosts() throws Exception {
		ActivityController<FeedbackActivity> screen = Robolectric.buildActivity(FeedbackActivity.class).setup();
		FeedbackActivity feedback = screen.get();
		click(feedback, R.id.feedback_commit);
		assertEquals("反馈意见不能为空，谢谢!", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_msg, new String(new char[501]).replace('\0', '好'));
		click(feedback, R.id.feedback_commit);
		assertEquals("反馈意见不能超过500字，谢谢合作!", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_msg, "行情很快");
		type(feedback, R.id.contact, "qq 10001");
		screen.pause().stop().destroy();
		feedback = open(FeedbackActivity.class, null);
		assertEquals("行情很快", text(feedback.getWindow().getDecorView(), R.id.feedback_msg));
		click(feedback, R.id.feedback_commit);
		until(feedback::isFinishing);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutHelpPageAndExit() throws Exception {
		View about = open(AboutUsActivity.class, null).getWindow().getDecorView();
		assertEquals("客服电话：4000000000", text(about.findViewById(R.id.layout1), R.id.content));
		assertEquals("客服QQ：800000000", text(about.findViewById(R.id.layout3), R.id.content));
		assertEquals("版本：1.0 Beta", text(about, R.id.app_verson_name));

		SystemActivity system = open(SystemActivity.class, null);
		system.getListView().performItemClick(null, 3, 3);
		HelpPageActivity help = started(system);
		WebView page = (WebView) help.findViewById(R.id.webview);
		assertEquals("http://www.stockhelp.example/?p=358", shadowOf(page).getLastLoadedUrl());
		assertTrue(dialog().contains("数据加载中......"));
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertEquals("", dialog());

		// a grown reconnect back-off of the push service starts again after the exit
		prefs("MESSAGE_CENTER").edit().putLong("message_wait_gap_long", 80000).commit();
		HomePageActivity home = open(HomePageActivity.class, null);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog().contains("您确认退出行情通吗？"));
		press("是");
		assertTrue(home.isFinishing());
		String action = null;
		for (Intent i; (i = shadowOf(home).getNextStartedService()) != null;) action = i.getAction();
		assertEquals("com.zenlato.stock.messagepush.STOP", action);
		assertEquals(5000, prefs("MESSAGE_CENTER").getLong("message_wait_gap_long", 0));
	}

	@Test
	public void screensNothingStartsOpenedByTheirIntent() throws Exception {
		assertTrue(text(open(HelpActivity.class, null).getWindow().getDecorView(), R.id.help_content).contains("自选"));
		assertEquals("特别鸣谢", text(open(ThanksActivity.class, null).getWindow().getDecorView(), R.id.title1));
		InformationActivity links = open(InformationActivity.class, null);
		click(links, R.id.u01);
		Intent view = shadowOf(links).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(links.linkUrls[0], view.getDataString());
		DownloadWebviewActivity download = open(DownloadWebviewActivity.class,
				new Intent(app, DownloadWebviewActivity.class).putExtra("url", "http://127.0.0.1:8000/x.apk").putExtra("desc", "正在下载x.apk"));
		assertEquals("正在下载x.apk", text(download.getWindow().getDecorView(), R.id.desc));

		LoginNavigationActivity navigation = open(LoginNavigationActivity.class, null);
		click(navigation, R.id.tvQq);
		assertEquals("正在用QQ登录…", ShadowToast.getTextOfLatestToast());
		click(navigation, R.id.tvNgb);
		assertEquals(LoginActivity.class.getName(), nextStarted(navigation));

		prefs("USER_INFORMATION").edit().putString("user_name", "alice").putString("cookie", "sessionid=x").commit();
		SystemUserActivity users = open(SystemUserActivity.class, null);
		assertEquals("alice", text(users.getWindow().getDecorView(), R.id.title1));
		users.getListView().performItemClick(null, 2, 2);
		assertEquals(LoginActivity.class.getName(), nextStarted(users));
		users.getListView().performItemClick(null, 3, 3);
		press("是");
		assertEquals(null, prefs("USER_INFORMATION").getString("user_name", null));
		assertEquals("未登录", text(users.getWindow().getDecorView(), R.id.title1));
		assertEquals("com.zenlato.stock.messagepush.RESTART", shadowOf(users).getNextStartedService().getAction());
	}
}
