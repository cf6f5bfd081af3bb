package com.ixnelix.stock.action;

import android.content.Context;
import android.view.View;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the edited alert: the checked thresholds as "pu_12.5|rd_3.0", sent with the alert id to
 * alter_alarm (reply 430 to the alert list). With no box checked the dialog just closes.
 */
final class PriceAlertSubmitListener implements View.OnClickListener {
    private static final String[] KEYS = {"pu", "pd", "ru", "rd"};
    private static final String[] LABELS = {"上达价格", "下达价格", "上达涨跌幅", "下达涨跌幅"};
    final PriceAlertDialog dialog;

    PriceAlertSubmitListener(PriceAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        StringBuffer condition = new StringBuffer();
        for (int i = 0; i < dialog.checkBoxes.length; i++) {
            if (dialog.checkBoxes[i].isChecked()) {
                String text = dialog.editTexts[i].getText().toString().trim();
                double value;
                try {
                    value = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    MessageHolder.message = LABELS[i] + ("".equals(text) ? "不能为空" : "不合法");
                    dialog.activity.showDialog(9999);
                    return;
                }
                condition.append("|").append(KEYS[i]).append("_").append(value);
            }
        }
        if (condition.length() > 1) {
            // stockShortName carries the alert id (AlertListFragment passes it in that place).
            StringBuffer params = new StringBuffer().append("{\"id\":").append(JSONObject.quote(dialog.stockShortName))
                    .append(",\"symbol\":").append(JSONObject.quote(dialog.stockSymbol))
                    .append(",\"type\":\"price\",\"condition\":\"").append(condition.substring(1)).append("\"}");
            Map map = new HashMap();
            map.put("params", params.toString());
            String url = ServerConfig.getHttpAddress(dialog.activity) + ApiPaths.alterAlarm;
            String cookie = dialog.activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
            new RequestTask(dialog.stockInfo, 430, map).execute(new String[]{url, cookie});
        }
        dialog.activity.removeDialog(6002);
    }
}
