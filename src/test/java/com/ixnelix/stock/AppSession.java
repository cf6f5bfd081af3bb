package com.ixnelix.stock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.ixnelix.stock.widget.QuotationWidgetProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README: Start): starts the replacement servers on 127.0.0.1,
 * writes the app's own manual-server setting, starts InitActivity (or, with -Dapp.trade=PHONE,
 * sends TradeStock a host's Intent) and plays the host: each Activity and Service the app starts
 * is created, back and finish() return to the one below with its result. Commands from
 * -Dapp.commands ("a; b; c") or, when started by Launcher, standard input:
 *   show | click ID-or-TEXT | item ID ROW | long ID ROW | scroll ID ROW | type ID [TEXT] | hold ID SECONDS | touch ID down|move|up X Y ... | widget [ID] | open CLASS [NAME=VALUE ...] | back | wait SECONDS | shot FILE.png | quit
 * Not a unit test (surefire never runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	private final Map<Activity, List<Object[]>> results = new HashMap<Activity, List<Object[]>>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	private CharSequence lastToast;
	private final List<Notification> shownNotifications = new ArrayList<Notification>();
	private final Map<WebView, String> pages = new WeakHashMap<WebView, String>();
	private int widgetId;

	@Test
	public void run() throws Exception {
		Application app = Host.servers();
		// alarms go off when the app's clock reaches them
		ShadowAlarmManager.setAutoSchedule(true);
		// the server lists a distribution saves (the manual setting skips it): the automatic server search
		// of the network settings probes these, not HostConfig's addresses
		app.getSharedPreferences("SERVER_INFO", 0).edit()
				.putString("ip_domain_socket", "127.0.0.1").putString("ip_domain_http", "127.0.0.1").commit();
		open(System.getProperty("app.trade", "").isEmpty() ? new Intent(app, InitActivity.class) : tradeIntent(), -1);
		settle(3000);
		show();
		String script = System.getProperty("app.commands", "");
		BufferedReader in = script.isEmpty() && Boolean.getBoolean("app.stdin")
				? new BufferedReader(new InputStreamReader(System.in, "UTF-8"))
				: new BufferedReader(new StringReader(script.replace(';', '\n')));
		String line;
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			String[] w = line.trim().split("\\s+", 3);
			if (w[0].isEmpty()) continue;
			if (w[0].equals("quit")) break;
			run(w);
		}
	}

	private void run(String[] w) throws Exception {
		if (w[0].equals("click") && w.length > 1) {
			View v = find(w[1]);
			Notification n = v == null ? notification(w[1]) : null;
			if (n != null) {
				n.contentIntent.send();
				// a notification's Intent starts with no request code
				shadowOf(current()).getNextStartedActivityForResult();
			}
			System.out.println(n != null ? "click notification " + w[1] : v == null ? "no view " + w[1] : "click " + w[1] + ": " + v.performClick());
		} else if (w[0].equals("item") && w.length > 2) {
			View v = find(w[1]);
			if (v instanceof AutoCompleteTextView) {
				// a suggestion of a text field, picked as a tap in its drop-down does
				((AutoCompleteTextView) v).showDropDown();
				ShadowLooper.idleMainLooper();
				((AutoCompleteTextView) v).onCommitCompletion(new CompletionInfo(0, Integer.parseInt(w[2]), null));
			} else if (v instanceof AbsSpinner && Integer.parseInt(w[2]) < ((AbsSpinner) v).getCount()) {
				((AbsSpinner) v).setSelection(Integer.parseInt(w[2]));
				System.out.println("item " + w[2] + ": " + ((AbsSpinner) v).getSelectedItemPosition());
			} else if (v instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v;
				int row = Integer.parseInt(w[2]);
				View child = list.getChildAt(row - list.getFirstVisiblePosition());
				System.out.println(child == null ? "no row " + w[1] + " " + w[2] : "item " + row + ": " + list.performItemClick(child, row, list.getItemIdAtPosition(row)));
			} else {
				System.out.println("no list " + w[1]);
			}
		} else if (w[0].equals("long") && w.length > 2) {
			// a long press on a list row: its context menu shows as a dialog
			View v = find(w[1]);
			AdapterView<?> list = v instanceof AdapterView ? (AdapterView<?>) v : null;
			View row = list == null ? null : list.getChildAt(Integer.parseInt(w[2]) - list.getFirstVisiblePosition());
			System.out.println(row == null ? "no row " + w[1] + " " + w[2] : "long " + w[2] + ": " + list.showContextMenuForChild(row));
		} else if (w[0].equals("widget")) {
			// the host's home screen: the app's widget is put there the first time; "widget ID" taps its view ID
			AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
			if (widgetId == 0) {
				widgetId = shadowOf(widgets).createWidget(QuotationWidgetProvider.class, R.layout.widget_provider_quotation);
				settle(1500);
			}
			if (w.length > 1) {
				View v = shadowOf(widgets).getViewFor(widgetId).findViewById(current().getResources().getIdentifier(w[1], "id", current().getPackageName()));
				System.out.println(v == null ? "no view " + w[1] : "widget " + w[1] + ": " + v.performClick());
			}
			settle(1500);
			System.out.println("== widget ==");
			dump(shadowOf(widgets).getViewFor(widgetId), "  ");
		} else if (w[0].equals("scroll") && w.length > 2) {
			// the finger moves the list a row at a time, up or back down, until ROW is at its top or the list ends
			View v = find(w[1]);
			AbsListView list = v instanceof AbsListView ? (AbsListView) v : null;
			while (list != null && list.getFirstVisiblePosition() < Integer.parseInt(w[2]) && list.canScrollList(1)) list.scrollListBy(list.getChildAt(0).getHeight());
			while (list != null && list.getFirstVisiblePosition() > Integer.parseInt(w[2]) && list.canScrollList(-1)) list.scrollListBy(-list.getChildAt(0).getHeight());
			if (list == null) System.out.println("no list " + w[1]);
		} else if (w[0].equals("type") && w.length > 1) {
			View v = find(w[1]);
			if (v instanceof TextView) ((TextView) v).setText(w.length > 2 ? w[2] : ""); else System.out.println("no text view " + w[1]);
		} else if (w[0].equals("hold") && w.length > 2) {
			// a finger kept on the view for SECONDS, then lifted
			View v = find(w[1]);
			if (v == null) {
				System.out.println("no view " + w[1]);
				return;
			}
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			settle((long) (Double.parseDouble(w[2]) * 1000));
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		} else if (w[0].equals("open") && w.length > 1) {
			// a screen started by its Intent as the manifest registers it (for screens nothing in the app starts),
			// with the string extras NAME=VALUE after the class; the trade module gets the host's Intent again
			Intent intent = w[1].equals("lthj.exchangestock.TradeStock") ? tradeIntent()
					: new Intent().setClassName(RuntimeEnvironment.getApplication(), w[1].startsWith(".") ? "com.ixnelix.stock" + w[1] : w[1]);
			for (String extra : w.length > 2 ? w[2].split("\\s+") : new String[0]) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
			open(intent, -1);
		} else if (w[0].equals("touch") && w.length > 2) {
			// touch ID down|move|up X Y [down|move|up X Y ...]: finger events at X,Y (pixels in the view), one right after another
			String[] a = w[2].split("\\s+");
			View v = find(w[1]);
			// the screen has been drawn before a finger touches it (charts place their points when drawn)
			window().draw(new Canvas(Bitmap.createBitmap(window().getWidth(), window().getHeight(), Bitmap.Config.ARGB_8888)));
			for (int i = 0; v != null && i + 2 < a.length; i += 3) {
				int action = a[i].equals("down") ? MotionEvent.ACTION_DOWN : a[i].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				long now = SystemClock.uptimeMillis();
				v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(a[i + 1]), Float.parseFloat(a[i + 2]), 0));
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			}
			System.out.println(v == null ? "no view " + w[1] : "touch " + w[1]);
		} else if (w[0].equals("back")) {
			Dialog d = Host.dialog();
			if (d != null) {
				d.cancel();
			} else {
				// the back key, as the platform delivers it (onKeyDown, then onBackPressed)
				current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			}
		} else if (w[0].equals("wait") && w.length > 1) {
			settle((long) (Double.parseDouble(w[1]) * 1000));
		} else if (w[0].equals("shot") && w.length > 1) {
			View root = window();
			Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bmp));
			FileOutputStream out = new FileOutputStream(w[1]);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("saved " + w[1]);
			return;
		} else if (!w[0].equals("show")) {
			System.out.println("commands: show | click ID | item ID ROW | long ID ROW | scroll ID ROW | type ID [TEXT] | hold ID SECONDS | touch ID down|move|up X Y ... | widget [ID] | open CLASS [NAME=VALUE ...] | back | wait SECONDS | shot FILE.png | quit");
			return;
		}
		settle(1500);
		show();
	}

	/** Runs the main looper while the app works in the background, and plays the host for what it starts and finishes. */
	private void settle(long millis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + millis;
		do {
			// the app's clock goes with the real one: delayed messages come due
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
			// alarms that came due go off; pages that the app loads finish loading
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				boolean elapsed = alarm.type == AlarmManager.ELAPSED_REALTIME || alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP;
				if (alarm.triggerAtTime <= (elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis())) alarms.fireAlarm(alarm);
			}
			if (!stack.isEmpty()) finishPageLoads(current().getWindow().getDecorView());
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				int requestCode = -1;
				if (!stack.isEmpty()) {
					ShadowActivity.IntentForResult forResult = shadowOf(current()).peekNextStartedActivityForResult();
					if (forResult != null && forResult.intent == next) {
						requestCode = shadowOf(current()).getNextStartedActivityForResult().requestCode;
					}
				}
				ResolveInfo target = next.getComponent() != null ? null : app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
				if (target != null) next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
				if (next.getComponent() != null) {
					open(next, requestCode);
				} else {
					System.out.println("(intent for another app: " + next + ")");
					// that app (an installer, a browser) is left at once: the caller gets its result
					if (requestCode >= 0) shadowOf(current()).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
				}
			}
			while ((next = shadowOf(app).getNextStartedService()) != null) {
				startService(next);
			}
			// a screen that finished under the top one ends at once; its result waits for the screen below
			for (int i = stack.size() - 2; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					Activity child = stack.get(i).get();
					if (requestCodes.get(i) >= 0 && i > 0) {
						results.computeIfAbsent(stack.get(i - 1).get(), a -> new ArrayList<Object[]>())
								.add(new Object[] {requestCodes.get(i), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent()});
					}
					requestCodes.remove(i);
					stack.remove(i).destroy();
				}
			}
			while (!stack.isEmpty() && current().isFinishing()) {
				Activity child = current();
				int requestCode = requestCodes.remove(requestCodes.size() - 1);
				stack.remove(stack.size() - 1).pause().stop().destroy();
				if (!stack.isEmpty()) {
					if (requestCode >= 0) {
						shadowOf(current()).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
					}
					deliverResults();
					stack.get(stack.size() - 1).restart().resume();
				}
			}
		} while (System.currentTimeMillis() < end && !stack.isEmpty());
	}

	/** The results of screens that finished under another one, to the screen on top that started them. */
	private void deliverResults() {
		List<Object[]> waiting = results.remove(current());
		for (Object[] r : waiting == null ? new ArrayList<Object[]>() : waiting) {
			shadowOf(current()).callOnActivityResult((Integer) r[0], (Integer) r[1], (Intent) r[2]);
		}
	}

	/** The Intent a host sends the trade module: the phone of -Dapp.trade, with a stock to trade when -Dapp.trade.code is given. */
	private static Intent tradeIntent() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "lthj.exchangestock.TradeStock");
		intent.putExtra("action_cmd", "cmd_run_trade");
		intent.putExtra("action_param_standard", "mdn=" + System.getProperty("app.trade") + "|");
		intent.putExtra("action", "com.ixnelix.stock.QUOTE");
		String code = System.getProperty("app.trade.code", "");
		if (!code.isEmpty()) {
			// direction 1 buy, 2 sell
			intent.putExtra("action_param_market", System.getProperty("app.trade.market", ""));
			intent.putExtra("action_param_stockcode", code);
			intent.putExtra("action_param_direction", Integer.parseInt(System.getProperty("app.trade.direction", "1")));
		}
		return intent;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass() == type) {
					// the one below is brought back: those above it end
					while (stack.size() > i + 1) {
						requestCodes.remove(requestCodes.size() - 1);
						stack.remove(stack.size() - 1).pause().stop().destroy();
					}
					deliverResults();
					stack.get(i).newIntent(intent).restart().resume();
					return;
				}
			}
		}
		if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
		stack.add(Robolectric.buildActivity(type, intent).setup());
		requestCodes.add(requestCode);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) throws Exception {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> service = services.get(name);
		if (service == null) {
			service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
			services.put(name, service);
		}
		service.withIntent(intent).startCommand(0, services.size());
	}

	/** What a web engine does when a page has loaded: its WebChromeClient hears 100%. */
	private void finishPageLoads(View v) {
		if (v instanceof WebView) {
			ShadowWebView page = shadowOf((WebView) v);
			String load = page.getLastLoadedUrl() + System.identityHashCode(page.getLastLoadDataWithBaseURL());
			if (!load.equals(pages.put((WebView) v, load)) && page.getWebChromeClient() != null) {
				page.getWebChromeClient().onProgressChanged((WebView) v, 100);
			}
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) finishPageLoads(((ViewGroup) v).getChildAt(i));
	}

	/** A posted notification whose title or text is the given one. */
	private Notification notification(String text) {
		for (Notification n : shadowOf((NotificationManager) current().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))
					|| text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
		}
		return null;
	}

	private Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	/** The dialog shown last that still shows (one may show over another), or null. */
	private View window() {
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (menu != null && menu.isShowing()) return menu.getContentView();
		Dialog d = Host.dialog();
		return d != null ? d.getWindow().getDecorView() : current().getWindow().getDecorView();
	}

	/** A view by its id name, or else (dialog buttons have no ids) the shown view with that text. */
	private View find(String name) {
		for (String pkg : new String[] {current().getPackageName(), "android"}) {
			int id = current().getResources().getIdentifier(name, "id", pkg);
			View v = id == 0 ? null : window().findViewById(id);
			if (v == null && id != 0) v = shown(window(), id);
			if (v != null) return v;
		}
		return Host.find(window(), name);
	}

	/** The shown view with this id, in embedded pages' windows too (findViewById stops at a window's root). */
	private static View shown(View v, int id) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) return found;
		}
		return null;
	}

	private void show() {
		if (stack.isEmpty()) {
			System.out.println("== (the app has ended) ==");
			return;
		}
		System.out.println("== " + current().getClass().getSimpleName() + (Host.dialog() != null ? " + dialog" : "") + " ==");
		dump(window(), "  ");
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
		lastToast = toast;
		for (Notification n : shadowOf((NotificationManager) current().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			if (!shownNotifications.contains(n)) {
				shownNotifications.add(n);
				System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
						+ (n.tickerText != null ? " | ticker: " + n.tickerText : ""));
			}
		}
	}

	private static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = "";
		if (v.getId() > 0 && (v.getId() >>> 24) != 0) {
			try {
				id = "#" + v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = "";
			}
		}
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
		// the host has no web engine: a web view shows the address it was given
		if (v instanceof WebView) text = "url " + shadowOf((WebView) v).getLastLoadedUrl();
		String inner = indent;
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + v.getClass().getSimpleName() + id + (text.isEmpty() ? "" : " \"" + text + "\""));
			inner = indent + "  ";
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), inner);
		}
	}
}
