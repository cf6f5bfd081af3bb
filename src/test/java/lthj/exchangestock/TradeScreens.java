package lthj.exchangestock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnelix.stock.Host;
import com.ixnelix.stock.R;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.ExchMessages;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import norvevia.exch.ui.CheckRecordActivity;
import norvevia.exch.ui.NewBuyActiv;
import norvevia.exch.ui.NewSellActiv;
import norvevia.exch.ui.QueryHistoryForm;
import norvevia.exch.ui.QueryMoneyActivity;
import norvevia.exch.ui.QueryStock;
import norvevia.exch.ui.ToBankActivity;
import norvevia.exch.ui.ToTradeActivity;
import norvevia.exch.ui.TodayEntrust;
import norvevia.exch.ui.TradeLoginActv;
import norvevia.exch.ui.TransferInfoActivity;
import norvevia.exch.ui.frameActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the trade tests share: a clean module (its static state reset), the trade server
 * replacement, the host's Intent, and the user's steps through the screens, waiting for the
 * server's replies.
 */
public abstract class TradeScreens {

	@Before
	public void cleanModule() throws Exception {
		Class[] classes = { AppState.class, ExchMessages.class, NineGridActv.class, TradeLoginActv.class,
				frameActivity.class, NewBuyActiv.class, NewSellActiv.class, TodayEntrust.class, QueryMoneyActivity.class,
				QueryStock.class, QueryHistoryForm.class, ToTradeActivity.class, ToBankActivity.class,
				TransferInfoActivity.class, CheckRecordActivity.class };
		for (Class type : classes) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, field.getType() == boolean.class ? (Object) false
							: field.getType() == int.class ? (Object) 0 : null);
				}
			}
		}
		Host.servers();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * The Intent a host sends to start trading.
	 */
	static Intent hostIntent() {
		return new Intent(app(), TradeStock.class).putExtra("action_cmd", "cmd_run_trade")
				.putExtra("action_param_standard", "mdn=13800000000|").putExtra("action", "com.ixnelix.stock.QUOTE");
	}

	/**
	 * From the host's Intent through the splash to the login screen, the disclaimer accepted and the
	 * notice closed, the broker list loaded.
	 */
	static TradeLoginActv openLogin(Intent host) throws Exception {
		Intent login = started(start(NineGridActv.class, started(start(TradeStock.class, host))));
		assertEquals(TradeLoginActv.class.getName(), login.getComponent().getClassName());
		TradeLoginActv actv = start(TradeLoginActv.class, login);
		if (!AppState.getInstance().disclaimerAgreed) {
			click(DialogInterface.BUTTON_POSITIVE); // 免责条款: 同意
		}
		click(DialogInterface.BUTTON_POSITIVE); // 公告: 关闭, 然后下载券商列表
		for (long end = System.currentTimeMillis() + 10000; TradeLoginActv.getTraderList(actv) == null
				&& System.currentTimeMillis() < end;) {
			idle();
		}
		return actv;
	}

	/**
	 * Picks the broker (and the department in its area), the first account type, types the account
	 * and, on the module's keyboard, the password, and presses 登录.
	 */
	static void fillLogin(TradeLoginActv actv, String broker, String area, String depart, String account,
			String password) throws Exception {
		touch(TradeLoginActv.getTraderSpinner(actv));
		pick(broker);
		waitForIdle();
		if (area != null) {
			touch(TradeLoginActv.getDepartSpinner(actv));
			waitForIdle();
			pick(area);
			pick(depart);
		}
		touch(TradeLoginActv.getAccTypeSpinner(actv));
		pick("资金帐户");
		((EditText) actv.findViewById(R.id.xct_lthj_accEditText)).setText(account);
		typeOnKeyboard(actv, R.id.xct_lthj_userPwdET, password);
		actv.findViewById(R.id.xct_lthj_confirmexch).performClick();
		waitForIdle();
	}

	/**
	 * Logs in with the first broker's account and returns the main frame.
	 */
	static frameActivity login() throws Exception {
		return login(hostIntent());
	}

	static frameActivity login(Intent host) throws Exception {
		TradeLoginActv actv = openLogin(host);
		fillLogin(actv, "示例证券", "北京", "北京金融街营业部", "100100001", "123456");
		return start(frameActivity.class, started(actv));
	}

	/**
	 * Clears the field, then types on the keyboard that touching it opens.
	 */
	static void typeOnKeyboard(Activity activity, int id, String text) {
		EditText edit = (EditText) activity.findViewById(id);
		edit.getText().clear();
		touch(edit);
		View keys = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (int i = 0; i < text.length(); i++) {
			keys.findViewWithTag(text.substring(i, i + 1)).performClick();
		}
		keys.findViewWithTag("完成").performClick();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the module has no work left: no other thread runs its code (a request
	 * to the server, a loader) or has just been started, and no progress dialog shows. The replies that
	 * the threads posted are handled first; what they start in turn is waited for too.
	 */
	static void waitForIdle() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			boolean working = working();
			idle();
			if (!working && !working() && !progressShowing()) {
				return;
			}
		}
	}

	/**
	 * No reply of one test reaches the next.
	 */
	@After
	public void finishWork() throws InterruptedException {
		waitForIdle();
	}

	private static boolean working() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() != Thread.currentThread()) {
				if (thread.getValue().length == 0 && thread.getKey().getName().startsWith("Thread-")) {
					return true;
				}
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().matches("(com\\.lthj|norvevia|android\\.os\\.AsyncTask)\\b.*")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean progressShowing() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof android.app.ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The next activity the given one starts, waiting for its threads and the server.
	 */
	static Intent started(Activity activity) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		fail("no activity started");
		return null;
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message() {
		return String.valueOf(shadowOf(dialog()).getMessage());
	}

	static void click(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Picks the item with the given text in the latest list dialog.
	 */
	static void pick(String item) {
		AlertDialog dialog = dialog();
		for (int i = 0; i < dialog.getListView().getCount(); i++) {
			if (item.equals(String.valueOf(dialog.getListView().getItemAtPosition(i)))) {
				shadowOf(dialog).clickOnItem(i);
				idle();
				return;
			}
		}
		fail(item + " not in the list");
	}

	/**
	 * Taps a row of the list (the first list in the view when the view is no list).
	 */
	static void clickRow(View view, int position) {
		ListView list = (ListView) (view instanceof ListView ? view : first(view, ListView.class));
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	static View first(View view, Class type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	/**
	 * Clicks the view showing exactly this text.
	 */
	static void clickText(View root, String text) {
		View view = Host.find(root, text);
		if (view == null) {
			fail(text + " not shown");
		}
		view.performClick();
		idle();
	}
}
