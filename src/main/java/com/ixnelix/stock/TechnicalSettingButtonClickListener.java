/*
 * Handles a tap on an indicator's parameter button: records the tapped row on the activity, logs
 * an analytics event and picks which dialog to show. With no stored user_name it shows dialog 7001
 * with a login prompt. A VIP, or a non-VIP who is still under the stored limit of customised
 * indicators, gets dialog 100, and everyone else gets dialog 101.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.common.MessageHolder;

import java.util.List;
import java.util.Map;

// 参数设置事件
final class TechnicalSettingButtonClickListener implements View.OnClickListener {

	final TechnicalSettingAdapter adapter;
	final int groupPosition;
	final int childPosition;

	TechnicalSettingButtonClickListener(TechnicalSettingAdapter adapter,
			int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(adapter.activity,
				R.anim.image_view_click));
		Map m = (Map) ((List) adapter.activity.childData
				.get(this.groupPosition)).get(this.childPosition);
		String techCode = (String) m.get("tech_code");
		AnalyticsUtil.trackEvent2("设置", "技术指标设置", techCode + "参数");
		// The positions are stored before any dialog opens, so they are set whichever dialog
		// follows.
		adapter.activity.selectedGroup = groupPosition;
		adapter.activity.selectedChild = childPosition;

		String userName = adapter.activity.getSharedPreferences(
				"USER_INFORMATION", Context.MODE_PRIVATE).getString("user_name", null);
		if (userName != null) {
			boolean isVip = adapter.activity.getSharedPreferences(
					"NGB_USER_INFO", Context.MODE_PRIVATE).getBoolean("nui_is_vip", false);
			if (isVip) {// 是vip会员,弹出参数设置对话框
				adapter.activity.showDialog(100);
			} else {
				SharedPreferences sp = adapter.activity.getSharedPreferences(
						"INIT_DATA", Context.MODE_PRIVATE);
				int limit = sp.getInt("id_limit_tech_param_change", 2);
				SharedPreferences setting = adapter.activity
						.getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE);
				Map<String, ?> settings = setting.getAll();
				int realNumber = settings.size();
				boolean containsKey = false;
				for (String key : settings.keySet()) {
					if (techCode.equals(key)) {
						containsKey = true;
						break;
					}
				}
				// The limit defaults to 2. Example: with two codes already saved, tapping a third
				// gives 2 >= 2 with no match, so dialog 101 opens; tapping one of the two saved
				// codes finds a match, so dialog 100 opens and existing entries stay editable.
				if (realNumber >= limit && containsKey == false) {
					adapter.activity.showDialog(101);
				} else {
					adapter.activity.showDialog(100);
				}
			}
		} else {
			MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
			adapter.activity.showDialog(7001);
		}
	}

}
