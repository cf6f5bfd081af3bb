/*
 * Clears the saved parameters for settingKey from TECHNICAL_PARAM_SETTING and reloads ParamStore
 * after the synchronous commit, so the reload runs without that key. It then refreshes the list
 * and closes dialog 100.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.ui.ParamStore;

final class TechnicalSettingResetClickListener implements View.OnClickListener {

	final TechnicalSettingActivity activity;
	final String settingKey;

	TechnicalSettingResetClickListener(
			TechnicalSettingActivity activity, String settingKey) {
		this.activity = activity;
		this.settingKey = settingKey;
	}

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		activity.getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE).edit()
				.remove(settingKey).commit();
		ParamStore.loadParams(activity);

		TechnicalSettingAdapter adapter = (TechnicalSettingAdapter) activity.expandableAdapter;
		// notifyDataSetChanged makes getChildView run again, so the row's button returns to its
		// unset label and background.
		adapter.notifyDataSetChanged();

		activity.removeDialog(100);
	}

}
