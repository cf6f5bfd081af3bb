/*
 * Completes the first step of QQ login during registration: stores the returned token through
 * ThirdPartyLogin, keeps the client on RegisterActivity, then requests the user's profile.
 */
package com.ixnelix.stock;

import android.app.Activity;

import com.ixnelix.stock.action.ThirdPartyLogin;
import com.tencent.common.BaseLoginUiListener;

import org.json.JSONObject;

final class QqLoginListener2 extends BaseLoginUiListener {

    final RegisterActivity activity;

    QqLoginListener2(RegisterActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void doComplete(JSONObject values) {
        activity.self.getClass().getName();
        values.toString();

        activity.tencent = ThirdPartyLogin.saveQqTokenAndLogin(values,
                activity.self);

        // Must follow the assignment above, because the profile callback reads its tokens from
        // activity.tencent.
        activity.fetchQqUserInfo();
    }
}
