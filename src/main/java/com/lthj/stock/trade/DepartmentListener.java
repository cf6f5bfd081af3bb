package com.lthj.stock.trade;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Vector;

import norvevia.exch.ui.TradeLoginActv;

/**
 * 营业部对话框。列营业部时, 选中一行即为当前营业部, 末项"未找到营业部请点击"显示帮助;
 * 列地区时, 选中的地区从其首行(带地区名的行)起到下一个带地区名的行之前, 再列出这些营业部。
 */
public class DepartmentListener implements DialogInterface.OnClickListener {

	private TradeLoginActv owner;

	// 当前营业部列表在 departData 中的起点和行数(-1 为全部)
	private int start;
	private int count = -1;

	public DepartmentListener(TradeLoginActv owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		Vector rows = TradeLoginActv.getDepartData(owner);
		if (TradeLoginActv.isDepartmentMode(owner)) {
			int shown = count == -1 ? TradeLoginActv.getDepartCount(owner) : count;
			if (which == shown) {
				TradeLoginActv.showDepartmentHelp(owner);
			} else {
				Vector fields = NumberPadder.split((String) rows.elementAt(start + which), '|');
				AppState.getInstance().departNo = (String) fields.elementAt(0);
				AppState.getInstance().departName = ((String) fields.elementAt(1)).trim();
				ArrayList list = new ArrayList();
				list.add(AppState.getInstance().departName);
				ArrayAdapter adapter = new ArrayAdapter(owner, android.R.layout.simple_spinner_item, list);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				TradeLoginActv.getDepartSpinner(owner).setAdapter(adapter);
				owner.saveTraderInfo();
			}
			start = 0;
			count = -1;
		} else {
			int area = -1;
			start = rows.size();
			count = 0;
			for (int i = 0; i < rows.size(); i++) {
				String name = ((String) NumberPadder.split((String) rows.elementAt(i), '|').elementAt(2)).trim();
				if (name.length() > 0 && ++area == which + 1) {
					break;
				}
				if (area == which) {
					start = Math.min(start, i);
					count++;
				}
			}
			TradeLoginActv.showDepartmentRange(owner, "选择营业部", count, start, true);
		}
	}
}
