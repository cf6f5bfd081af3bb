package lthj.exchangestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import norvevia.exch.ui.TradeLoginActv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class TradeStockTest {

	/**
	 * The host's Intent goes through the splash and the start checks to the login screen, which
	 * accepts the disclaimer, shows the notice and lists the replacement's brokers.
	 */
	@Test
	public void hostIntentReachesLoginWithBrokers() throws Exception {
		TradeServer.start();
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("SYSTEM_SETTING", 0).edit().putBoolean("server_manual_setting", true)
				.putString("server_manual_url", "127.0.0.1").commit();
		Intent host = new Intent(app, TradeStock.class).putExtra("action_cmd", "cmd_run_trade")
				.putExtra("action_param_standard", "mdn=13800000000|").putExtra("action", "com.ixnelix.stock.QUOTE");

		Activity splash = Robolectric.buildActivity(TradeStock.class, host).setup().get();
		Intent grid = started(splash);
		assertEquals(NineGridActv.class.getName(), grid.getComponent().getClassName());
		Activity nine = Robolectric.buildActivity(NineGridActv.class, grid).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Intent login = started(nine);
		assertEquals(TradeLoginActv.class.getName(), login.getComponent().getClassName());
		TradeLoginActv actv = Robolectric.buildActivity(TradeLoginActv.class, login).setup().get();

		click(DialogInterface.BUTTON_POSITIVE); // 免责条款: 同意
		assertEquals("系统将于周六凌晨进行维护，期间暂停手机委托。", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		click(DialogInterface.BUTTON_POSITIVE); // 公告: 关闭, 然后下载券商列表
		for (long end = System.currentTimeMillis() + 10000; TradeLoginActv.getTraderList(actv) == null
				&& System.currentTimeMillis() < end;) {
			idle();
		}
		TradeLoginActv.getTraderSpinner(actv).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, 0, 0, 0));
		ListView brokers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(3, brokers.getCount());
		assertEquals("示例证券", brokers.getItemAtPosition(0));
		assertEquals("华信证券", brokers.getItemAtPosition(1));
		assertEquals("未找到券商请点击", brokers.getItemAtPosition(2));
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	/**
	 * The next activity the given one starts, waiting for its threads and the server.
	 */
	private static Intent started(Activity activity) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			idle();
		}
		fail("no activity started");
		return null;
	}

	private static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
