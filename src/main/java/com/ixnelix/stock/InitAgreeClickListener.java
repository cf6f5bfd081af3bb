/*
 * Records acceptance of the app statement and starts initialisation: writes app_statement true
 * into SYSTEM_SETTING, runs InitTask, and removes dialog 6003.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class InitAgreeClickListener implements View.OnClickListener {
    final InitActivity activity;

    InitAgreeClickListener(InitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE).edit();
        editor.putBoolean("app_statement", true);
        // commit writes synchronously, so the flag is saved before InitTask starts.
        editor.commit();
        new InitTask(activity).execute(new Void[0]);
        activity.removeDialog(6003);
    }
}
