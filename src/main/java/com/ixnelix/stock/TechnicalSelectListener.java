package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zenlato.constant.IndicatorNames;
import com.ixnelix.stock.stat.AnalyticsUtil;

/**
 * Moves the chosen sub-indicator into slot 1 of the shared static techNames list and shifts the
 * others along. It then relabels the buttons, highlights button 1, redraws, saves the order as a
 * comma-separated string in USER_HOBBY, and closes dialog 6001.
 */
final class TechnicalSelectListener implements View.OnClickListener {
	TechnicalSelectListener(StockPageActivity activity, final int index) {
		this.page = activity;
		this.index = index;
	}

	final StockPageActivity page;
	final int index;

	@Override
	public final void onClick(View view) {
		AnalyticsUtil.trackEvent2("个股页", "K线", page.subTechKeys[index]);
		String changeTech = page.subTechKeys[index];
		String[] newTechNames = new String[page.techButtonIds.length];
		// Slot 0 is always the volume indicator and slot 1 the new choice.
		newTechNames[0] = IndicatorNames.VOLUME;
		newTechNames[1] = changeTech;
		int j = 1;
		//选中的指标放在第1位, 其余指标依次后移, 跳过其原来的位置
		for (int i = 2; i < page.techButtonIds.length; i ++) {
			if (changeTech.equals(StockPageActivity.techNames[j])) {
				newTechNames[i] = StockPageActivity.techNames[++ j];
			} else {
				newTechNames[i] = StockPageActivity.techNames[j];
			}
			j ++;
		}
		StockPageActivity.techNames = newTechNames;
		// Button 0 keeps its label; only buttons from slot 1 on are relabelled.
		for (int t = 1; t < page.techButtons.length; t ++) {
			page.techButtons[t].setText(StockPageActivity.techNames[t]);
		}
		// The old highlight is cleared before techIndex moves to 1.
		page.techButtons[page.techIndex].setBackgroundColor(0);
		page.techButtons[1].setBackgroundColor(page.selectedColor);
		page.techIndex = 1;
		page.updateVisibleCount();
		page.updateKlineView();
		//保存最新的指标值
		StringBuffer newTech = new StringBuffer();
		for (int i = 0; i < StockPageActivity.techNames.length; i ++) {
			newTech.append(",").append(StockPageActivity.techNames[i]);
		}
		// Each name is prefixed with a comma, so substring(1) drops the leading one, e.g.
		// ",VOL,C,A" becomes "VOL,C,A".
		if (newTech.length() > 1) {
			SharedPreferences.Editor editor = page.getSharedPreferences("USER_HOBBY", Context.MODE_PRIVATE).edit();
			editor.putString("technical_latest", newTech.toString().substring(1));
			editor.commit();
		}
		page.removeDialog(6001);
	}
}
