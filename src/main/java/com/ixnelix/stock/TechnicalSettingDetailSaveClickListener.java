/*
 * Decides which dialog the detail screen opens for activity.techCode, by the same rules as the
 * list screen's parameter button. With no stored user_name it shows the login prompt in dialog
 * 7001. A VIP gets dialog 100, and a non-VIP gets dialog 100 or 101 depending on the stored limit
 * of customised indicators. Each tap is also logged as an analytics event.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.common.MessageHolder;

import java.util.Map;

final class TechnicalSettingDetailSaveClickListener implements View.OnClickListener {

	final TechnicalSettingDetailActivity activity;

	TechnicalSettingDetailSaveClickListener(
			TechnicalSettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		AnalyticsUtil.trackEvent2("设置", "技术指标设置", activity.techCode + "参数");
		String userName = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
				.getString("user_name", null);
		if (userName != null) {
			boolean isVip = activity.getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE)
					.getBoolean("nui_is_vip", false);
			if (isVip) {// 是vip会员,弹出参数设置对话框
				activity.showDialog(100);
			} else {
				SharedPreferences sp = activity.getSharedPreferences(
						"INIT_DATA", Context.MODE_PRIVATE);
				// The limit defaults to 2. Example: with limit 2 and codes A and B saved, opening
				// C gives 2 >= 2 with no match, so dialog 101 opens; opening A finds a match, so
				// dialog 100 opens.
				int limit = sp.getInt("id_limit_tech_param_change", 2);
				SharedPreferences setting = activity.getSharedPreferences(
						"TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE);
				Map<String, ?> settings = setting.getAll();
				int realNumber = settings.size();
				boolean containsKey = false;
				for (String key : settings.keySet()) {
					if (activity.techCode.equals(key)) {
						containsKey = true;
						break;
					}
				}
				if (realNumber >= limit && containsKey == false) {
					activity.showDialog(101);
				} else {
					activity.showDialog(100);
				}
			}
		} else {
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			activity.showDialog(7001);
		}
	}

}
