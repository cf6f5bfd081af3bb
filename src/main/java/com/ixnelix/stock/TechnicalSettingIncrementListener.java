/*
 * Raises the number in one indicator parameter box, chosen by index, by one per click, after
 * playing a click animation on the button. An empty box counts as 0 and becomes 1, and the value
 * stops at 999: 998 becomes 999, and 999 stays.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * 技术指标参数输入框的“增大“按钮监听器
 */
final class TechnicalSettingIncrementListener implements View.OnClickListener {
	final TechnicalSettingActivity activity;
	
	/**
	 * "增大"按钮要控制的"技术指标参数输入框"的索引
	 */
	final int index;

	TechnicalSettingIncrementListener(TechnicalSettingActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_view_click));
		String text = activity.paramInputs[index].getText().toString();
		int i = 0;

		if (text != null && !"".equals(text)) {
			i = Integer.parseInt(text);
		}
		// Values of 999 or more are left unchanged, which keeps the box at three digits.
		if (i < 999) {
			activity.paramInputs[index].setText(((i + 1) + ""));
		}
	}
}
