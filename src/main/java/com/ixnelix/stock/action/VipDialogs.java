package com.ixnelix.stock.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixnelix.stock.OpenVipActivity;
import com.zenlato.common.ConfirmDialog;

/**
 * VIP-limit prompts: the message, then "如何开通VIP" (the VIP page) or "取消". Both buttons remove
 * the dialog, so a later showDialog builds it again with the current message.
 */
public final class VipDialogs {

    public static Dialog createVipDialog(final Activity activity, final int dialogId, String message) {
        ConfirmDialog dialog = new ConfirmDialog(activity, ConfirmDialog.TYPE_CONFIRM);
        dialog.show();
        dialog.setTitle("提示")
        .setMessage(message)
        .setPositiveText("如何开通VIP").setNegativeText("取消");
        dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.removeDialog(dialogId);
                activity.startActivity(new Intent(activity, OpenVipActivity.class));
            }
        });
        dialog.negativeButton.setOnClickListener(new DismissDialogClickListener(activity, dialogId));
        return dialog;
    }
}
