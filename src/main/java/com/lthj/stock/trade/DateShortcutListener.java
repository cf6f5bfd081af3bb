package com.lthj.stock.trade;

import android.widget.CompoundButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import norvevia.exch.ui.QueryHistoryForm;

/**
 * 当日、一周、一月: 设置起止日期(止于今天)后查询。
 */
public class DateShortcutListener implements CompoundButton.OnCheckedChangeListener {

	private QueryHistoryForm owner;

	public DateShortcutListener(QueryHistoryForm owner, Object unused) {
		this.owner = owner;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if (!checked) {
			return;
		}
		Calendar start = Calendar.getInstance();
		if (button == QueryHistoryForm.getOneWeekButton(owner)) {
			start.add(Calendar.DAY_OF_MONTH, -7);
		} else if (button == QueryHistoryForm.getOneMonthButton(owner)) {
			start.add(Calendar.MONTH, -1);
		}
		owner.startDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(start.getTime()));
		owner.endDate.setText(QueryHistoryForm.getTodayDate(owner));
		owner.requestData();
	}
}
