/*
 * Settings screen that wires each row to a listener and builds its dialogs in onCreateDialog:
 * auto-refresh interval, data sync with backup and restore, VIP notices, stock code list update
 * and notification sound. The sync dialog (12) stores its two checkboxes in fields that the static
 * backupData and restoreData read later, so those helpers need that dialog to exist first. Server
 * replies come back through handleResult as "status~payload" text. Actions 435 and 436 share the
 * status handling, and 436 also writes the returned categories and settings into the database and
 * preferences. Action 1003 applies a stock code diff and records the server date.
 */
package com.ixnelix.stock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixnelix.stock.action.SyncRequests;
import com.ixnelix.stock.action.VipDialogs;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.data.DataTypes;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.LayoutDialog;
import com.zenlato.model.StockInfo;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.SettingsJson;
import com.zenlato.ui.StockCodeUtils;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置界面
 *
 */
public class SettingActivity extends MyBaseActivity {
    RelativeLayout autoRefreshLayout;
    //按钮
    Button addOneButton;
    //按钮
    Button removeOneButton;
    //文本框
    EditText timeGapEdit;
    CheckBox autoRefreshCheck;

    /**
     * Assigned by dialog 12: backupCheck selects stock categories and restoreCheck selects
     * settings, for both backup and restore; both are null until that dialog has been created.
     */
    CheckBox backupCheck, restoreCheck;

    //当前数据同步设置对话框的选择
    String selectedData;

    int syncMode = 1;

    RepeatClickTask syncTask;

    /**
     * Created with the activity on the main thread, so it posts to that thread's looper.
     */
    Handler handler = new Handler();
    /**
     * Shared timer for scheduled work; onDestroy cancels it.
     */
    Timer timer = new Timer();

    // 将勾选的数据备份到服务器
    static void backupData(SettingActivity activity) {
        // Map keys are the DataTypes constants that the 436 reply is read with, so backup and
        // restore use the same names.
        Map map = new HashMap();
        boolean categoriesChecked = activity.backupCheck.isChecked();
        boolean settingsChecked = activity.restoreCheck.isChecked();
        // Nothing is sent when neither box is checked.
        if (!categoriesChecked && !settingsChecked) {
            ToastUtil.showShort(activity, "请勾选需要备份的数据！");
        } else {
            if (categoriesChecked) {
                String categories = SettingsJson.categoriesToJson(activity.dbHelper);
                if (!TextUtils.isEmpty(categories)) {
                    map.put(DataTypes.CATEGORIES, categories);
                }
            }
            if (settingsChecked) {
                // A settings JSON error only leaves settings out of the map; the backup is still
                // sent, possibly with categories only or an empty map.
                try {
                    String settings = SettingsJson.settingsToJson(activity.self);
                    if (!TextUtils.isEmpty(settings)) {
                        map.put(DataTypes.SETTINGS, settings);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SyncRequests.backup(activity, activity, map);
        }
    }

    // 请求自指定日期以来的股票代码差异
    static void requestStockCodeUpdate(SettingActivity activity, String clientDate) {
        // URL is server address + stock list path + "client_date=" + the encoded date; the reply
        // comes back as action 1003, which removes dialog 8004 in every case.
        StringBuffer buffer = new StringBuffer().append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.getStockList)
                .append("client_date=").append(URLEncoder.encode(clientDate));
        MessageHolder.progressMessage = "数据加载中，请稍后......";
        activity.showDialog(8004);
        new RequestTask(activity, 1003)
                .execute(buffer.toString(),
                        activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null));
    }

    // 从服务器恢复勾选的数据
    static void restoreData(SettingActivity activity) {
        boolean categoriesChecked = activity.backupCheck.isChecked();
        boolean settingsChecked = activity.restoreCheck.isChecked();
        if (!categoriesChecked && !settingsChecked) {
            ToastUtil.showLong(activity, "请勾选需要恢复的数据！");
        } else {
            // Builds a "|"-joined list of the checked types. Example: both checked gives "|" +
            // CATEGORIES + "|" + SETTINGS, and substring(1) drops the leading bar.
            StringBuffer buffer = new StringBuffer();
            if (categoriesChecked) {
                buffer.append("|").append(DataTypes.CATEGORIES);
            }
            if (settingsChecked) {
                buffer.append("|").append(DataTypes.SETTINGS);
            }
            if (buffer.length() > 1) {
                activity.selectedData = buffer.toString().substring(1);
            }
            SyncRequests.restore(activity, activity, activity.selectedData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitleBar(R.layout.setting, R.layout.title_setting);

        titleView.setText("设置");

        // R.id.btn opens data sync; each row gets its own listener holding this activity.
        findViewById(R.id.btn).setOnClickListener(new SyncDataClickListener(this));

        autoRefreshLayout = (RelativeLayout) findViewById(R.id.auto_refresh_list);
        autoRefreshLayout.setOnClickListener(new AutoRefreshSettingClickListener(this));

        findViewById(R.id.technical_setting).setOnClickListener(new TechnicalSettingClickListener(this));

        findViewById(R.id.net_setting).setOnClickListener(new NetSettingClickListener(this));

        findViewById(R.id.update_stock_code).setOnClickListener(new UpdateDateClickListener(this));

        findViewById(R.id.notification_sound).setOnClickListener(new SoundSourceDialogOpener(this));
    }

    @Override
    protected void onDestroy() {
        // Timer.cancel drops pending tasks, and the timer cannot be scheduled again, so this
        // belongs only in teardown.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public final void handleResult(Map result, int action) {
        // In every case a null result means the request failed and is shown as a network error
        // toast.
        switch (action) {
            case 435:
                if (result == null) {
                    ToastUtil.showShort(this, "网络异常，请稍后重试！");
                } else {
                    String content = (String) result.get("content");
                    // Example: "0~Saved" toasts "Saved"; "1~text" puts "text" in MessageHolder and
                    // opens dialog 7001; any other status opens dialog 9999 with the text after
                    // the first "~".
                    if (content.startsWith("0~")) {
                        ToastUtil.showShort(this, content.substring(content.indexOf("~") + 1));
                    } else if (content.startsWith("1~")) {
                        MessageHolder.message = content.substring(content.indexOf("~") + 1);
                        showDialog(7001);
                    } else {
                        MessageHolder.message = content.substring(content.indexOf("~") + 1);
                        showDialog(9999);
                    }
                }
                break;
            case 436:
                if (result == null) {
                    ToastUtil.showShort(this, "网络异常，请稍后重试！");
                } else {
                    String content = (String) result.get("content");
                    // On "0~" the payload is a JSON object keyed by the same DataTypes constants
                    // that backupData sends.
                    if (content.startsWith("0~")) {
                        String jc = content.substring(content.indexOf("~") + 1);
                        JSONObject jo = null;
                        String serverSettings = null;
                        String serverStockCategories = null;
                        try {
                            jo = new JSONObject(jc);
                            // optString returns an empty string for a missing key, so an absent
                            // part is skipped below instead of failing.
                            serverStockCategories = jo.optString(DataTypes.CATEGORIES);
                            serverSettings = jo.optString(DataTypes.SETTINGS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showLong(this, "数据恢复失败，请稍后重试！");
                            // This break leaves the whole switch, so after a parse error nothing
                            // is restored and no success toast appears.
                            break;
                        }

                        //下载分组数据
                        if (!TextUtils.isEmpty(serverStockCategories)) {
                            // Categories and settings are restored independently; either may be
                            // absent.
                            SettingsJson.restoreCategories(dbHelper, serverStockCategories);
                        }

                        //下载设置数据
                        if (!TextUtils.isEmpty(serverSettings)) {
                            SettingsJson.restoreSettings(self, serverSettings);
                        }

                        // Reported as success even when both parts were empty.
                        ToastUtil.showLong(this, "数据恢复成功");
                    } else if (content.startsWith("1~")) {
                        MessageHolder.message = content.substring(content.indexOf("~") + 1);
                        showDialog(7001);
                    } else {
                        MessageHolder.message = content.substring(content.indexOf("~") + 1);
                        showDialog(9999);
                    }
                }
                break;
            case 1003:
                //根据返回的json源字串匹配出差异的代码和名称列表
                //插入或去除指定的股票代码
                if (result == null) {
                    ToastUtil.showShort(this, "网络异常，请稍后重试！");
                } else {
                    String content = (String) result.get("content");
                    if (!TextUtils.isEmpty(content)) {
                        if (content.startsWith("0~")) {
                            // The payload JSON carries server_date and three newline-separated
                            // diff lists (sz, sh, pl), each parsed the same way below into one
                            // shared add list and one shared remove list.
                            String json = content.substring(content.indexOf("~") + 1);
                            JSONObject jo;
                            try {
                                jo = new JSONObject(json);
                                String date = jo.optString("server_date");
                                String scDiff = jo.optString("sz_list_diff");
                                String shDiff = jo.optString("sh_list_diff");
                                String plDiff = jo.optString("pl_list_diff");
                                List<StockInfo> removeList = new ArrayList<StockInfo>();
                                List<StockInfo> addList = new ArrayList<StockInfo>();
                                // Line format: a +/- marker, one more character that substring(2)
                                // skips, then code_pure with an optional _status. Example:
                                // "+xsz000001_abc" gives code "sz000001", host "sz", symbol
                                // "000001", pure "abc", status "test", and goes to addList.
                                String[] sda = scDiff.split("\n");
                                if (sda != null) {
                                    for (int i = 0; i < sda.length; i++) {
                                        String line = sda[i];
                                        // Lines of two characters or fewer, and codes that are not
                                        // exactly 8 characters, are dropped; without a third field
                                        // the status stays "test".
                                        if (line != null && line.length() > 2) {
                                            String[] varr = line.substring(2).split("_");
                                            String code = varr[0];
                                            if (code != null && code.length() == 8) {
                                                String host = code.substring(0, 2);
                                                String symbol = code.substring(2, 8);
                                                String pure = varr[1];
                                                String industry = StockCodeUtils.getTypeByCode(pure);
                                                String status = "test";
                                                if (varr.length >= 3) {
                                                    status = varr[2];
                                                }
                                                StockInfo stock = new StockInfo(code, symbol, pure, status, host, industry);
                                                // A line starting with neither + nor - is parsed but
                                                // goes into neither list.
                                                if (line.startsWith("+")) {
                                                    addList.add(stock);
                                                } else if (line.startsWith("-")) {
                                                    removeList.add(stock);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Same parsing as above, applied to the sh list.
                                String[] sha = shDiff.split("\n");
                                if (sha != null) {
                                    for (int i = 0; i < sha.length; i++) {
                                        String line = sha[i];
                                        if (line != null && line.length() > 2) {
                                            String[] varr = line.substring(2).split("_");
                                            String code = varr[0];
                                            if (code != null && code.length() == 8) {
                                                String host = code.substring(0, 2);
                                                String symbol = code.substring(2, 8);
                                                String pure = varr[1];
                                                String industry = StockCodeUtils.getTypeByCode(pure);
                                                String status = "test";
                                                if (varr.length >= 3) {
                                                    status = varr[2];
                                                }
                                                StockInfo stock = new StockInfo(code, symbol, pure, status, host, industry);
                                                if (line.startsWith("+")) {
                                                    addList.add(stock);
                                                } else if (line.startsWith("-")) {
                                                    removeList.add(stock);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Same parsing again for the pl list; the empty-line check is
                                // covered by the length test as well.
                                String[] plArr = plDiff.split("\n");
                                if (plArr != null) {
                                    for (int i = 0; i < plArr.length; i++) {
                                        String line = plArr[i];
                                        if (!TextUtils.isEmpty(line) && line.length() > 2) {
                                            String[] varr = line.substring(2).split("_");
                                            String code = varr[0];
                                            if (code != null && code.length() == 8) {
                                                String host = code.substring(0, 2);
                                                String symbol = code.substring(2, 8);
                                                String pure = varr[1];
                                                String industry = StockCodeUtils.getTypeByCode(pure);
                                                String status = "test";
                                                if (varr.length >= 3) {
                                                    status = varr[2];
                                                }
                                                StockInfo stock = new StockInfo(code, symbol, pure, status, host, industry);
                                                if (line.startsWith("+")) {
                                                    addList.add(stock);
                                                } else if (line.startsWith("-")) {
                                                    removeList.add(stock);
                                                }
                                            }
                                        }
                                    }
                                }

                                // The database is changed only when a list is non-empty and the
                                // database is open; removals run before additions.
                                if ((removeList.size() > 0 || addList.size() > 0) && dbHelper != null && dbHelper.database.isOpen()) {
                                    dbHelper.removeStocks(removeList);
                                    dbHelper.addStocks(addList);
                                }

                                // The server date is saved even when nothing changed or the
                                // database was closed; commit writes it synchronously.
                                getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE).edit().putString("stock_update_date", date).commit();
                            } catch (JSONException e) {
                                // On a JSON error the stored update date is left unchanged.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Closes the loading dialog for every outcome, including a null result or a
                // non-zero status.
                removeDialog(8004);
                break;
        }
    }

    /**
     * The framework builds each id once and reuses it until removeDialog; the cases that call
     * show() here are displayed as they are created.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 10: {
                // The VIP flag (default false) and the refresh limit (default 5) are passed to the
                // decrement and save listeners.
                boolean vip = getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE).getBoolean("nui_is_vip", false);
                int limitValue = getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).getInt("id_limit_qt_refresh", 5);
                LayoutDialog d = new LayoutDialog(this, R.layout.dialog_quotation_auto_refresh_setting);
                dialog = d;
                dialog.show();

                autoRefreshCheck = (CheckBox) d.findViewById(R.id.auto_refresh);
                timeGapEdit = (EditText) d.findViewById(R.id.time_gap);
                addOneButton = (Button) d.findViewById(R.id.add_one);
                removeOneButton = (Button) d.findViewById(R.id.remove_one);

                // The gap field cannot be typed into or focused; it changes only through the +/-
                // buttons.
                timeGapEdit.setClickable(false);
                timeGapEdit.setLongClickable(false);
                timeGapEdit.setFocusable(false);
                timeGapEdit.setFocusableInTouchMode(false);

                SharedPreferences pref = getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
                boolean autoRefresh = pref.getBoolean("auto_refresh", false);
                // Stored defaults: auto refresh off, gap 8.
                int timeGap = pref.getInt("time_gap", 8);

                autoRefreshCheck.setChecked(autoRefresh);
                autoRefreshCheck.setOnClickListener(new AutoRefreshToggleListener(this));

                timeGapEdit.setText(String.valueOf(timeGap));
                // The gap controls start enabled only when auto refresh is on.
                if (!autoRefresh) {
                    timeGapEdit.setEnabled(false);
                    addOneButton.setEnabled(false);
                    removeOneButton.setEnabled(false);
                } else {
                    timeGapEdit.setEnabled(true);
                    addOneButton.setEnabled(true);
                    removeOneButton.setEnabled(true);
                }
                addOneButton.setOnClickListener(new IncrementValueListener(this));
                addOneButton.setOnTouchListener(new IncrementTouchListener(this));
                removeOneButton.setOnClickListener(new DecrementValueListener(this, vip, limitValue));
                removeOneButton.setOnTouchListener(new DecrementTouchListener(this));

                // The save listener gets the same preferences object the dialog read its values
                // from.
                d.findViewById(R.id.confirm).setOnClickListener(new SaveRefreshSettingsListener(this, vip, limitValue, pref));

                d.findViewById(R.id.cancel).setOnClickListener(new DismissDialog10Listener(this));
            }
            break;
            case 11: {
                StringBuffer sb = new StringBuffer();
                sb.append("普通用户自动刷新时间最低为");
                // Same key and default of 5 as dialog 10, so the notice names the limit those
                // listeners were given.
                sb.append(getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).getInt("id_limit_qt_refresh", 5));
                sb.append("秒，VIP用户最低可设置成1秒！");

                dialog = VipDialogs.createVipDialog(this, 11, sb.toString());
            }
            break;
            case 12: {
                LayoutDialog syncDialog = new LayoutDialog(this, R.layout.dialog_data_sync);

                dialog = syncDialog;
                dialog.show();

                // These are the fields that backupData and restoreData read, so those helpers
                // depend on this dialog having been built.
                backupCheck = (CheckBox) syncDialog.findViewById(R.id.checkBox1);
                restoreCheck = (CheckBox) syncDialog.findViewById(R.id.checkBox2);

                Button backupBtn = (Button) syncDialog.findViewById(R.id.btn1);
                Button restoreBtn = (Button) syncDialog.findViewById(R.id.btn2);
                Button cancelBtn = (Button) syncDialog.findViewById(R.id.btn3);

                backupBtn.setText("备份");
                restoreBtn.setText("恢复");
                cancelBtn.setText("取消");

                backupBtn.setOnClickListener(new VipDialog12Listener(this));
                restoreBtn.setOnClickListener(new VipDialog14Listener(this));
                cancelBtn.setOnClickListener(new DismissDialog12Listener(this));
            }
            break;

            case 13: {

                dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);

                ConfirmDialog cd = (ConfirmDialog) dialog;
                cd.show();

                cd.setTitle("提示").setMessage("备份操作将覆盖以往的备份数据，是否继续？").setPositiveText("是").setNegativeText("否");

                // Yes and no use separate listener classes that hold this activity.
                cd.positiveButton.setOnClickListener(new SettingDialogConfirmListener(this));
                cd.negativeButton.setOnClickListener(new SettingDialogCancelListener(this));
            }
            break;
            case 14: {

                dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);

                ConfirmDialog cd = (ConfirmDialog) dialog;
                cd.show();

                cd.setTitle("提示").setMessage("恢复操作将覆盖本地数据，是否继续？").setPositiveText("是").setNegativeText("否");

                cd.positiveButton.setOnClickListener(new ConfirmDialogClickListener(this));
                cd.negativeButton.setOnClickListener(new DismissDialog14Listener(this));

            }
            break;
            case 15: {
                // Notice text for users without VIP when sync is requested.
                dialog = VipDialogs.createVipDialog(this, 15, "您好，您当前尚未开通VIP，不能使用同步功能，开通VIP，可以无限制同步，除此之外，还享受多项其他VIP特权。");
            }
            break;
            case 16: {
                // TYPE_PROGRESS dialog whose only button is labelled cancel; the cancel listener
                // also handles the dialog being cancelled rather than closed by that button.
                ConfirmDialog cd = new ConfirmDialog(self, ConfirmDialog.TYPE_PROGRESS);
                dialog = cd;
                cd.show();

                cd.setTitle("更新股票代码列表")
                        .setMessage("股票代码列表更新中，请稍后……")
                        .setPositiveText("取消");

                cd.positiveButton.setOnClickListener(new DismissDialog16Listener(this));
                cd.setOnCancelListener(new Dialog16CancelListener(this));
            }
            break;
            case 17: {
                String[] items = {"系统默认通知声音", "繁星自定义声音"};
                // The stored index preselects the item at that position; the default 0 is the
                // system sound.
                int soundSource = getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE).getInt("notification_sound_source", 0);

                dialog = new AlertDialog.Builder(this)
                        .setTitle("请选择消息提醒声音")
                        .setSingleChoiceItems(items, soundSource, new SoundSourceSelectListener(this))
                        .create();
            }
            break;

            default:
                // Other ids, such as 7001, 8004 and 9999 used above, are built by the base class.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
}
