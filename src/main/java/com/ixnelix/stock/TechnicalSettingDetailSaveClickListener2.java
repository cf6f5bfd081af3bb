/*
 * Writes the detail dialog's inputs as one comma-joined string under activity.techCode, both in
 * TECHNICAL_PARAM_SETTING and in ParamStore, then refreshes the setting button and removes dialog
 * 100.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.ui.ParamStore;

final class TechnicalSettingDetailSaveClickListener2 implements
		View.OnClickListener {

	final TechnicalSettingDetailActivity activity;

	TechnicalSettingDetailSaveClickListener2(
			TechnicalSettingDetailActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < activity.inputViews.length; i++) {
			String value = activity.inputViews[i].getText().toString();
			// Empty fields are stored as 0. Example: inputs "12", "" and "26" build ",12,0,26",
			// and substring(1) drops the leading comma to give "12,0,26".
			if (value == null || "".equals(value)) {
				value = "0";
			}
			buffer.append(",").append(value);
		}
		// This test fails only when there are no input views, in which case nothing is written.
		if (buffer.length() > 1) {
			SharedPreferences.Editor editor = activity.getSharedPreferences(
					"TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE).edit();
			editor.putString(activity.techCode, buffer.toString().substring(1));
			editor.commit();
			ParamStore.putParam(activity.techCode, buffer.toString().substring(
					1));
		}
		activity.updateSettingButton();
		activity.removeDialog(100);
	}

}
