/*
 * Keeps a message-server connection going in the background through the MessageConnectTask held in
 * connectTask. Intents with the START, STOP, KEEP_ALIVE, RECONNECT and RESTART actions drive
 * handleCommand. START persists isStarted, registers a connectivity receiver and schedules a
 * repeating KEEP_ALIVE alarm, and STOP undoes all of this. The connect task reads prefs,
 * lastHeartbeat and connectivityManager, and clears connectTask under this object's lock when its
 * session ends. It then calls scheduleReconnect, whose RECONNECT alarm comes back through
 * handleCommand.
 */
package com.ixnelix.stock.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;

public class BackgroundService extends Service {
    MessageConnectTask connectTask;
    ConnectivityManager connectivityManager;
    /**
     * Mirrors the persisted isStarted flag; change it only through saveStarted so the two stay
     * equal.
     */
    private boolean started;
    SharedPreferences prefs;
    private BroadcastReceiver receiver;
    //最后一次接收到心跳包的时间戳
    long lastHeartbeat;

    public static final String TAG = BackgroundService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        prefs = getSharedPreferences("MESSAGE_CENTER", MODE_PRIVATE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        receiver = new MyReceiver(this);
        lastHeartbeat = System.currentTimeMillis();
        // If push was on before the process was recreated, the old keep-alive alarm is cancelled
        // and push restarted; startMessagePush schedules a fresh alarm because started is still
        // false here.
        if(prefs.getBoolean("isStarted", false)) {
            cancelKeepAlive();
            startMessagePush();
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (started) {
            stopMessagePush();
        }
        super.onDestroy();
    }

    private void saveStarted(boolean isStarted) {
        // commit() writes synchronously, so the flag is stored before this method returns.
        prefs.edit().putBoolean("isStarted", isStarted).commit();
        this.started = isStarted;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleCommand(intent);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        // Restart after being killed and redeliver the last intent.
        return START_REDELIVER_INTENT;
    }

    /**
     * Has an empty body; calls to it have no effect.
     */
    public static void noop() {
        //ignore me...
    }

    private void handleCommand(Intent intent) {
        // A null intent is ignored, as is any action not matched below.
        if (intent != null) {
            if (intent.getAction().equals("com.zenlato.stock.messagepush.STOP")) {
                stopMessagePush();
                stopSelf();
            } else if (intent.getAction().equals("com.zenlato.stock.messagepush.START")) {
                startMessagePush();
            } else if (intent.getAction().equals("com.zenlato.stock.messagepush.KEEP_ALIVE")) {
                long now = System.currentTimeMillis();
                long gap = now - lastHeartbeat;
                int hbSconds = prefs.getInt("message_hb_time", 120000);
                // The heartbeat interval is stored in milliseconds. With the default 120000, a gap
                // over 360000 ms (three intervals) counts as a dead connection, so the task is
                // stopped and replaced. Otherwise ensureConnected only starts a task if none is
                // held.
                if (gap > hbSconds * 3) {
                    lastHeartbeat = now;
                    if (connectTask != null) {
                        connectTask.stop();
                        connectTask = null;
                    }
                    ensureConnected();
                } else {
                    ensureConnected();
                }
            } else if (intent.getAction().equals("com.zenlato.stock.messagepush.RECONNECT")) {
                ensureConnected();
            } else if (intent.getAction().equals("com.zenlato.stock.messagepush.RESTART")) {
                // RESTART always drops the current task before reconnecting, whatever its state.
                if (connectTask != null) {
                    connectTask.stop();
                    connectTask = null;
                }
                ensureConnected();
            }
        }
    }

    /**
     * Synchronized with stopMessagePush and ensureConnected on this instance, which the connect
     * task also locks when it clears connectTask.
     */
    private synchronized void startMessagePush() {
        if (!started) {
            saveStarted(true);
            registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // schedule a watchdog:
            Intent intentKeepAlive = new Intent();
            intentKeepAlive.setClass(this, BackgroundService.class);
            intentKeepAlive.setAction("com.zenlato.stock.messagepush.KEEP_ALIVE");
            PendingIntent pendingIntentKeepAlive = PendingIntent.getService(this, 0, intentKeepAlive, 0);

            AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // The watchdog first fires 180000 ms (3 minutes) from now and then every 3 minutes,
            // waking the device, and arrives as a KEEP_ALIVE intent.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 180000L, 180000L, pendingIntentKeepAlive);
            connectTask = new MessageConnectTask(this);
            connectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private synchronized void stopMessagePush() {
        if (started) {
            saveStarted(false);
            // Unregistering sits under the started check because the receiver is registered only
            // when push starts.
            unregisterReceiver(receiver);
            cancelKeepAlive();
            // Cancel a previously scheduled reconnection, if any
            Intent intent = new Intent();
            intent.setClass(this, BackgroundService.class);
            intent.setAction("com.zenlato.stock.messagepush.RECONNECT");
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // An equal intent with the same request code 0 matches the pending RECONNECT alarm, so
            // cancel removes it.
            alarmManager.cancel(pendingIntent);
            // Resets the backoff so reconnects after the next start begin from the 5000 ms base
            // again.
            prefs.edit().putLong("message_wait_gap_long", 5 * 1000).commit();
            if (connectTask != null) {
                connectTask.stop();
                connectTask = null;
            }
        }
    }

    final synchronized void ensureConnected() {
        // Starts a task only while push is started and no task is held, so repeated KEEP_ALIVE,
        // RECONNECT or connectivity events don't create a second task while one is held.
        if (started && connectTask == null) {
            connectTask = new MessageConnectTask(this);
            connectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void cancelKeepAlive() {
        Intent intent = new Intent();
        intent.setClass(this, BackgroundService.class);
        intent.setAction("com.zenlato.stock.messagepush.KEEP_ALIVE");
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Doubles the stored delay before using it and caps it at 80000 ms: starting from 5000 the
     * delays are 10000, 20000, 40000, 80000, then 80000 each time. A successful connect resets the
     * stored value to 5000.
     */
    public final void scheduleReconnect() {
        long now = System.currentTimeMillis();
        long interval = prefs.getLong("message_wait_gap_long", 5 * 1000);
        // Adjust the interval, to see if we would eventually go over
        // the max:
        interval *= 2;
        if (interval > 80000L) {
            interval = 80000L;
        }
        prefs.edit().putLong("message_wait_gap_long", interval).commit();
        Intent intent = new Intent();
        intent.setClass(this, BackgroundService.class);
        intent.setAction("com.zenlato.stock.messagepush.RECONNECT");
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // set with an equal PendingIntent replaces any pending RECONNECT alarm, so one reconnect
        // is queued at a time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, now + interval, pendingIntent);
    }

    public static class MyReceiver extends BroadcastReceiver {
        final BackgroundService service;

        public MyReceiver(BackgroundService service) {
            super();
            this.service = service;
        }

        /**
         * Called for each connectivity change while push is started; a connected network triggers
         * ensureConnected and a lost one does nothing here.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean hasConnectivity = (info != null && info.isConnected()) ? true : false;
            service.noop();
            if (hasConnectivity) {
                service.ensureConnected();
            }
        }
    }
}
