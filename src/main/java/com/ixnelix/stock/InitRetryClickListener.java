/*
 * On click, starts a new InitAdvTask for the init activity; each click builds a fresh task because
 * an AsyncTask instance cannot be executed twice.
 */
package com.ixnelix.stock;

import android.view.View;

final class InitRetryClickListener implements View.OnClickListener {
    final InitActivity activity;

    InitRetryClickListener(InitActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        new InitAdvTask(activity, (byte) 0).execute(new Void[0]);
    }
}
