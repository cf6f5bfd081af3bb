package com.ixnelix.stock.action;

import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;

/**
 * Right after a new session, sends its id by SMS to the registration number from the init data,
 * so the server can tie this phone's number to the account.
 */
public final class SessionSmsSender {

    public static void sendSessionSms(Context context) {
        String phones = context.getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).getString("reg_phone", null);
        String cookie = context.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
        if (TextUtils.isEmpty(phones) || TextUtils.isEmpty(cookie)) {
            return;
        }
        SmsManager.getDefault().sendTextMessage(phones.split(",")[0], null, cookie, null, null);
    }
}
