/*
 * Drops the saved parameters for activity.techCode, which returns the detail screen to its
 * defaults.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zenlato.ui.ParamStore;

final class TechnicalSettingDetailResetClickListener implements
		View.OnClickListener {

	final TechnicalSettingDetailActivity activity;

	TechnicalSettingDetailResetClickListener(
			TechnicalSettingDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.image_view_click));
		// commit writes synchronously, so ParamStore.loadParams runs only after the key is gone.
		// updateSettingButton then refreshes the button, and dialog 100 is removed.
		activity.getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE).edit()
				.remove(activity.techCode).commit();
		ParamStore.loadParams(activity);
		activity.updateSettingButton();
		activity.removeDialog(100);
	}

}
