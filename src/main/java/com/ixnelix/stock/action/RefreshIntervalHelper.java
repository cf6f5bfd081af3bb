/*
 * Reads the quote refresh interval from the settings; for a non-VIP user it raises the interval to
 * the limit from the init data and saves the raised value back.
 */
package com.ixnelix.stock.action;

import android.content.Context;

/**
 * 行情刷新时间的设置。
 */
public final class RefreshIntervalHelper {

    public static int getRefreshInterval(Context context) {
        int timeGap = context.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).getInt("time_gap", 5);
        int qtLimit = context.getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).getInt("id_limit_qt_refresh", 5);
        // For example, a time_gap of 3 with a limit of 5 is saved and returned as 5 for a non-VIP
        // user, while a VIP keeps 3; both values default to 5 when absent.
        if (timeGap < qtLimit && !context.getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE).getBoolean("nui_is_vip", false)) {
           context.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit().putInt("time_gap", qtLimit).commit();
           timeGap = qtLimit;
        }
        return timeGap;
    }
}
