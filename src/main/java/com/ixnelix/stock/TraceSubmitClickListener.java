/*
 * Validates the phone number typed in OpenVipTraceCallbackActivity. If it is acceptable, sends a
 * trace service request with it and the saved session cookie through RequestTask under request
 * code 1001; otherwise it shows an error toast.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.config.UrlPaths;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.net.ServerConfig;
import com.zenlato.ui.ToastUtil;

final class TraceSubmitClickListener implements View.OnClickListener {

    final OpenVipTraceCallbackActivity activity;

    TraceSubmitClickListener(OpenVipTraceCallbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.image_view_click));
        final String phone = activity.phoneInput.getText().toString();
        // The length check uses the trimmed text and allows 10 to 14 characters, but the untrimmed
        // text is sent; for example, an 11-digit number passes.
        if (phone != null && phone.trim().length() >= 10
                && phone.trim().length() <= 14) {
            final Context context = activity;
            final StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.getHttpAddress(context));
            sb.append(UrlPaths.requestServicePath);
            sb.append("service_type=trace");
            sb.append("&mobile=" + phone);
            // The cookie comes from the USER_INFORMATION preferences and is null if none was ever
            // saved.
            final String cookie = context.getSharedPreferences("USER_INFORMATION",
                    context.MODE_PRIVATE).getString("cookie", null);
            new RequestTask(activity, 1001).execute(sb
                    .toString(), cookie);
        } else {
            ToastUtil.showLong(activity, "您输入的电话号码不正确，请核实！");
        }
    }
}
