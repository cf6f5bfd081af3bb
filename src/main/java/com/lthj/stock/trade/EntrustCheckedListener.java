package com.lthj.stock.trade;

import android.widget.CompoundButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvevia.exch.ui.TodayEntrust;

/**
 * 勾选要撤的委托: 选中时把该行的 tag 加入待撤列表, 取消时移出。
 */
public class EntrustCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private TodayEntrust owner;

	public EntrustCheckedListener(TodayEntrust owner, Object unused) {
		this.owner = owner;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		List rows = TodayEntrust.getRowList(owner);
		Map row = new HashMap();
		row.put("tag", button.getTag());
		if (checked) {
			rows.add(row);
		} else {
			rows.remove(row);
		}
	}
}
