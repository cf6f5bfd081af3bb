/*
 * Runs one session of a line-based TCP protocol with the message server for BackgroundService.
 * onPreExecute runs on the UI thread: it flags the task as running and loads the server address,
 * port and credentials. doInBackground then connects and loops on readLine. It answers conn: with
 * a login line and login: and hb: with a heartbeat, and acknowledges each stockmsg, tracemsg,
 * sysmsg and usermsg with ok:<id> before publishing the raw line. onProgressUpdate parses that
 * line again on the UI thread and posts a notification. When a session ends without stop(), the
 * finally block closes the streams, clears the service's connectTask and, if a network is up,
 * schedules a reconnect.
 */
package com.ixnelix.stock.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ixnelix.stock.MessageDetailActivity;
import com.ixnelix.stock.MessageManagerActivity;
import com.zenlato.common.NotificationFlags;
import com.zenlato.net.config.HostConfig;
import com.zenlato.ui.AppUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Raw AsyncTask: progress values are String arrays and the result is always null.
 */
final class MessageConnectTask extends AsyncTask {
    /**
     * Filled by onPreExecute before doInBackground reads them.
     */
    String serverIp;
    int serverPort;
    String userName;
    String password;
    private Socket socket;
    private BufferedReader reader;
    PrintWriter writer;
    final BackgroundService service;
    /**
     * Written by stop() from another thread and read in the worker's finally block, hence
     * volatile.
     */
    private volatile boolean stopped = false;

    public MessageConnectTask(BackgroundService service) {
        super();
        this.service = service;
    }

    //子线程--发送心跳包和接收消息
    private Void runConnection() {
        service.noop();

        // A fresh socket per run; an AsyncTask executes once, so each reconnect builds a new task
        // and socket.
        socket = new Socket();
        SocketAddress socketAddress = new InetSocketAddress(serverIp, serverPort);
        //当前超时的时间可能跟上次有变化（如果上次被设置成个性化的），此时默认值应该取服务器接口配置的心跳间隔
        int waitTime = service.prefs.getInt("message_hb_time", 60000);
        service.noop();

        try {
            socket.connect(socketAddress, 10000);
            // Example: with waitTime 60000 the read timeout is 130000 ms. If no line arrives by
            // then, readLine throws an IOException, which ends the session through the finally
            // block.
            socket.setSoTimeout(waitTime * 2 + 10000);//阻塞读取信息时，最长两个心跳间隔加十秒
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            writer = new PrintWriter(socket.getOutputStream());
            // A successful connect resets the reconnect backoff, so the next scheduleReconnect
            // waits 10000 ms.
            service.prefs.edit().putLong("message_wait_gap_long", 5000L).commit();
            //成功连接到Socket，察看Socket发来的每行信息
            service.noop();
            while (true) {
                String realMsg = reader.readLine();
                if (realMsg != null) {
                    if (realMsg.contains("\n.\n")) {
                        realMsg.replaceAll("\n.\n", "\r\n");
                    }

                    // bye: ends the loop; the finally block then schedules a reconnect unless
                    // stop() was called.
                    if (realMsg.startsWith("bye:")) {
                        break;
                    } else if (realMsg.startsWith("conn:")) {
                        //连接后客户端发送登录信息
                        StringBuffer loginMsg = new StringBuffer();
                        loginMsg.append("login:");
                        // Either credential missing or empty falls back to a guest login; a full
                        // login adds a trailing |2 field.
                        if (userName == null || password == null || "".equals(userName) || "".equals(password)) {
                            loginMsg.append("guest").append("|").append("guest");
                        } else {
                            //当前用户名密码已存在时
                            loginMsg.append(userName).append("|").append(password).append("|2");
                        }
                        // Each outgoing line ends in CRLF and is flushed at once, since
                        // PrintWriter buffers.
                        loginMsg.append("\r\n");
                        writer.write(loginMsg.toString());
                        writer.flush();
                    } else if (realMsg.startsWith("login:")) {
                        String flag = realMsg.substring(6);
                        //用户登录后就直接发心跳包
                        writer.write("hb:\r\n");
                        writer.flush();
                    } else if (realMsg.startsWith("stockmsg:")) {
                        String bodyStr = realMsg.substring(9);
                        JSONArray arry = new JSONArray(bodyStr);
                        // The acknowledged id is element 7, so a stockmsg array shorter than 8
                        // elements throws JSONException, which ends the whole session, not just
                        // this message. The ack goes out before the line is published.
                        String id = arry.getString(7);
                        writer.write("ok:" + id + "\r\n");
                        writer.flush();
                        //往UI界面输出
                        this.publishProgress(new String[]{realMsg});
                    } else if (realMsg.startsWith("tracemsg:")) {
                        String bodyStr = realMsg.substring(9);
                        JSONArray arry = new JSONArray(bodyStr);
                        // tracemsg acknowledges element 8, one past the last field read for its
                        // notification.
                        String id = arry.getString(8);
                        writer.write("ok:" + id + "\r\n");
                        writer.flush();
                        //往UI界面输出
                        this.publishProgress(new String[]{realMsg});
                    } else if (realMsg.startsWith("sysmsg:")) {
                        String bodyStr = realMsg.substring(7);
                        JSONArray arry = new JSONArray(bodyStr);
                        // sysmsg and usermsg both acknowledge element 6.
                        String id = arry.getString(6);
                        writer.write("ok:" + id + "\r\n");
                        writer.flush();
                        //往UI界面输出
                        this.publishProgress(new String[]{realMsg});
                    } else if (realMsg.startsWith("usermsg:")) {
                        String bodyStr = realMsg.substring(8);
                        JSONArray arry = new JSONArray(bodyStr);
                        String id = arry.getString(6);
                        writer.write("ok:" + id + "\r\n");
                        writer.flush();
                        //往UI界面输出
                        this.publishProgress(new String[]{realMsg});
                    } else if (realMsg.startsWith("hb:")) {
                        //服务器每下发一次心跳包，要重新设置最长等待时间
                        String serverRespStr = realMsg.substring(3);
                        // A numeric suffix is taken as seconds and stored in milliseconds, e.g.
                        // hb:90 stores 90000. The current socket keeps its timeout, so the new
                        // value applies from the next connection.
                        boolean isVaild = AppUtils.isNumeric(serverRespStr);
                        if (isVaild) {
                            int serverSecs = Integer.parseInt(serverRespStr);
                            if (waitTime != serverSecs) {
                                //服务器心跳与客户端超时时间不一致，更改
                                service.prefs.edit().putInt("message_hb_time", serverSecs * 1000).commit();
                            }
                        }
                        // Refreshing lastHeartbeat keeps the service's KEEP_ALIVE check from
                        // replacing this task.
                        service.lastHeartbeat = System.currentTimeMillis();
                        writer.write("hb:\r\n");
                        writer.flush();
                    }
                } else {
                    // A null line means the server closed its side; the client sends bye: and
                    // leaves the loop.
                    service.noop();
                    writer.write("bye:\r\n");
                    writer.flush();
                    break;
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // After stop(), the caller has already closed the socket and cleared connectTask,
            // possibly setting a replacement task. This block must therefore skip both and must
            // not schedule a reconnect, or it would wipe out the new task.
            if (!stopped) {
                service.noop();
                closeStreams();
                // Locked on the service because ensureConnected, startMessagePush and
                // stopMessagePush are synchronized on the same object.
                synchronized (service) {
                    service.connectTask = null;
                }
                // With no network no alarm is set; the service's connectivity receiver calls
                // ensureConnected once a network connects.
                if (hasNetwork()) {
                    // Schedule a reconnection, if we are still running and there is a network.
                    service.scheduleReconnect();
                }
            }
        }
        return null;
    }

    private boolean hasNetwork() {
        NetworkInfo networkInfo = service.connectivityManager.getActiveNetworkInfo();
        // No active network counts as not connected.
        return networkInfo == null ? false : networkInfo.isConnected();
    }

    private void closeStreams() {
        //依次关闭读取和写入和Socket本身
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (writer != null) {
            writer.close();
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void stop() {
        service.noop();
        // Set before touching the socket so that when the interrupted read ends, the worker's
        // finally block skips cleanup and reconnect. Each shutdown step has its own try, so one
        // failure doesn't skip the rest.
        stopped = true;
        // socket is null if the worker has not built it yet, in which case only the flag is set.
        if (socket != null) {
            // This will break a blocking read()
            try {
                socket.shutdownOutput();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                socket.shutdownInput();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return runConnection();
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // The cast holds because publishProgress received a String[] as its whole varargs array;
        // each call publishes one line.
        String[] msgs = (String[]) values;
        if (msgs.length > 0) {
            for(String realMsg : msgs) {
                service.noop();
                // Runs on the UI thread. Each branch parses its body again, and a JSONException
                // here only drops that notification; the connection is unaffected.
                if (realMsg.startsWith("stockmsg:")) {
                    //正股消息
                    String bodyStr = realMsg.substring(9);
                    try {
                        //预存顺序：ID  TITLE  SOURCE  TIME  CODES  TYPE  INTID
                        JSONArray arry = new JSONArray(bodyStr);
                        String id = arry.getString(0);
                        String title = arry.getString(1);
                        String source = arry.getString(2);
                        String time = arry.getString(3);
                        String codes = arry.getString(4);
                        String type = arry.getString(5);
                        String intid = arry.getString(6);
                        //通知栏通知
                        Class clz = MessageManagerActivity.class;
                        String channel = "金盘通消息";
                        int nid = 201;
                        // Only the title reaches this notification, which opens
                        // MessageManagerActivity with no extras, under id 201.
                        NotificationFlags.showNotification(service, title, clz, channel, nid, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (realMsg.startsWith("tracemsg:")) {
                    //大v动态消息
                    String bodyStr = realMsg.substring(9);
                    try {
                        //预存顺序：ID  TITLE  SOURCE  TIME  TYPE  CODES  CONTENT  TRACEE
                        JSONArray arry = new JSONArray(bodyStr);
                        String id = arry.getString(0);
                        String title = arry.getString(1);
                        String source = arry.getString(2);
                        String time = arry.getString(3);
                        String type = arry.getString(4);
                        String codes = arry.getString(5);
                        String content = arry.getString(6);
                        String tracee = arry.getString(7);

                        // The extras carry the parsed fields, with codes under the key symbol; the
                        // notification opens MessageManagerActivity under id 204.
                        Map params = new HashMap();
                        params.put("id", id);//消息ID
                        params.put("title", title);//消息标题
                        params.put("source", source);//来源，如个股代码、大V昵称
                        params.put("time", time);//时间
                        params.put("type", type);//类型，C-个股动态，A-大V动态，SYS-运营消息
                        params.put("symbol", codes);//股票代码
                        params.put("content", content);//正文内容
                        params.put("tracee", tracee);//追踪的人
                        //通知栏通知
                        Class clz = MessageManagerActivity.class;
                        String channel = "金盘通追踪消息";
                        int nid = 204;
                        NotificationFlags.showNotification(service, title, clz, channel, nid, params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (realMsg.startsWith("sysmsg:")) {
                    //系统消息
                    String bodyStr = realMsg.substring(7);
                    try {
                        // sysmsg and usermsg share the same six-field layout and open
                        // MessageDetailActivity, under ids 202 and 203.
                        JSONArray arry = new JSONArray(bodyStr);
                        String id = arry.getString(0);
                        String title = arry.getString(1);
                        String source = arry.getString(2);
                        String time = arry.getString(3);
                        String type = arry.getString(4);
                        String content = arry.getString(5);

                        Map params = new HashMap();
                        params.put("id", id);//消息ID
                        params.put("title", title);//消息标题
                        params.put("source", source);//来源，如个股代码、大V昵称
                        params.put("time", time);//时间
                        params.put("type", type);//类型，C-个股动态，A-大V动态，SYS-运营消息
                        params.put("content", content);//正文内容
                        //通知栏通知
                        Class clz = MessageDetailActivity.class;
                        String channel = "金盘通系统消息";
                        int nid = 202;
                        NotificationFlags.showNotification(service, title, clz, channel, nid, params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (realMsg.startsWith("usermsg:")) {
                    //好友消息
                    String bodyStr = realMsg.substring(8);
                    try {
                        JSONArray arry = new JSONArray(bodyStr);
                        String id = arry.getString(0);
                        String title = arry.getString(1);
                        String source = arry.getString(2);
                        String time = arry.getString(3);
                        String type = arry.getString(4);
                        String content = arry.getString(5);

                        Map params = new HashMap();
                        params.put("id", id);//消息ID
                        params.put("title", title);//消息标题
                        params.put("source", source);//来源，如个股代码、大V昵称
                        params.put("time", time);//时间
                        params.put("type", type);//类型，C-个股动态，A-大V动态，SYS-运营消息
                        params.put("content", content);//正文内容
                        //通知栏通知
                        Class clz = MessageDetailActivity.class;
                        String channel = "金盘通好友消息";
                        int nid = 203;
                        NotificationFlags.showNotification(service, title, clz, channel, nid, params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected final void onPreExecute() {
        service.noop();
        // Same MESSAGE_CENTER file the service uses; message_task_running stays true from here
        // until onPostExecute or onCancelled.
        SharedPreferences prefs = service.getSharedPreferences("MESSAGE_CENTER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("message_task_running", true);
        editor.commit();
        SharedPreferences systemPrefs = service.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
        boolean manualServer = systemPrefs.getBoolean("server_manual_setting", false);
        // A manual server setting takes priority; otherwise the address saved under ip_socket_msg
        // is used, with HostConfig.msgHost as the default either way. The port always comes from
        // HostConfig.
        if (manualServer) {
            serverIp = systemPrefs.getString("server_manual_url", HostConfig.msgHost);
        } else {
            SharedPreferences serverPrefs = service.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE);
            serverIp = serverPrefs.getString("ip_socket_msg", HostConfig.msgHost);
        }
        serverPort = HostConfig.socketPort;

        SharedPreferences userPrefs = service.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // null when absent, which leads to the guest login in runConnection.
        userName = userPrefs.getString("user_name", null);
        password = userPrefs.getString("user_pwd", null);
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // runConnection always returns null; the cast only passes it on.
        Void task = (Void) result;
        SharedPreferences prefs = service.getSharedPreferences("MESSAGE_CENTER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("message_task_running", false);
        editor.commit();
        super.onPostExecute(task);
    }

    @Override
    protected final void onCancelled() {
        SharedPreferences prefs = service.getSharedPreferences("MESSAGE_CENTER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("message_task_running", false);
        editor.commit();
        super.onCancelled();
    }
}
