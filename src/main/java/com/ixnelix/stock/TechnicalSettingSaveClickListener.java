/*
 * Saves the parameter dialog's inputs for settingKey: it joins paramInputs into comma-separated
 * text, writes that text to TECHNICAL_PARAM_SETTING and to ParamStore, refreshes the list and
 * removes dialog 100.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.ui.ParamStore;

final class TechnicalSettingSaveClickListener implements View.OnClickListener {

	final TechnicalSettingActivity activity;
	final String settingKey;

	TechnicalSettingSaveClickListener(TechnicalSettingActivity activity,
			String settingKey) {
		this.activity = activity;
		this.settingKey = settingKey;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < activity.paramInputs.length; i++) {
			String value = activity.paramInputs[i].getText().toString();
			// Empty inputs become 0. For inputs "5" and "" the buffer is ",5,0", and the stored
			// value is "5,0".
			if (value == null || "".equals(value)) {
				value = "0";
			}
			buffer.append(",").append(value);
		}
		// This test fails only when paramInputs is empty, in which case nothing is stored.
		if (buffer.length() > 1) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					"TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE).edit();
			editor.putString(settingKey, buffer.toString().substring(1));
			editor.commit();
			ParamStore.putParam(settingKey, buffer.toString().substring(1));
		}

		TechnicalSettingAdapter adapter = (TechnicalSettingAdapter) activity.expandableAdapter;
		// Rebinding the rows lets getChildView find the new key and show the button as set.
		adapter.notifyDataSetChanged();

		activity.removeDialog(100);
	}

}
