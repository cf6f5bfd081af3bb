/*
 * Lowers the number in one indicator parameter box, chosen by index, by one per click, after
 * playing a click animation on the button. An empty box counts as 0 and the value never drops
 * below 0: 1 becomes 0, and 0 stays 0.
 */
package com.ixnelix.stock;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * 技术指标参数输入框的“减小“按钮的点击监听器
 */
final class TechnicalSettingDecrementListener implements View.OnClickListener {
	final TechnicalSettingActivity activity;
	
	/**
	 * "减小"按钮要控制的"技术指标参数输入框"的索引
	 */
	final int index;

	TechnicalSettingDecrementListener(TechnicalSettingActivity activity, int index) {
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
		// Only positive values are lowered, so an empty box stays empty rather than showing 0.
		if (i > 0) {
			activity.paramInputs[index].setText(((i - 1) + ""));
		}
	}

}
