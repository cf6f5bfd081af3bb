/*
 * Receives the QQ login result for OpenVipTraceActivity, stores the returned token through
 * ThirdPartyLogin, and keeps the resulting client on the activity.
 */
package com.ixnelix.stock;

import android.app.Activity;

import com.ixnelix.stock.action.ThirdPartyLogin;
import com.tencent.common.BaseLoginUiListener;

import org.json.JSONObject;

final class OpenVipQqLoginListener extends BaseLoginUiListener {

    final OpenVipTraceActivity activity;

    OpenVipQqLoginListener(OpenVipTraceActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void doComplete(JSONObject values) {
        activity.self.getClass().getName();
        activity.tencent = ThirdPartyLogin.saveQqTokenAndLogin(values,
                activity.self);

        // addFriend runs only when the activity's recorded login source is QQ.
        if (ThirdPartyLogin.platformQq == activity.loginSource) {
            activity.addFriend();
        }
    }
}
