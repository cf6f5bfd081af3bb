/*
 * Shows technical indicators as an expandable list in which each child row carries a
 * parameter-setting button. SimpleExpandableListAdapter binds the group and child rows.
 * getChildView then reads the row's tech_code from activity.childData, styles the button by
 * whether TECHNICAL_PARAM_SETTING already holds that code, and hides the button when
 * activity.paramNamesByCode has no entry for the code. The button's
 * TechnicalSettingButtonClickListener carries the row's group and child positions.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;
import java.util.Map;

public final class TechnicalSettingAdapter extends SimpleExpandableListAdapter {

	final TechnicalSettingActivity activity;

	public TechnicalSettingAdapter(TechnicalSettingActivity activity,
			Context context, List<? extends Map<String, ?>> groupData,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			String[] childFrom, int[] childTo) {
		super(context, groupData, R.layout.mystock_group_row, groupFrom,
				groupTo, childData, R.layout.technical_setting_row, childFrom,
				childTo);
		this.activity = activity;
	}

	// 设置参数的Buttons
	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		convertView = super.getChildView(groupPosition, childPosition,
				isLastChild, convertView, parent);

		// Positions index activity.childData directly, so it must hold the same rows, in the same
		// order, as the childData passed to the constructor.
		Map m = (Map) ((List) activity.childData.get(groupPosition))
				.get(childPosition);
		String techCode = (String) m.get("tech_code");
		List paramNames = (List) activity.paramNamesByCode.get(techCode);

		Button settingButton = (Button) convertView
				.findViewById(R.id.setting);
		final SharedPreferences sp = activity.getSharedPreferences(
				"TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE);
		// A stored value under the code means custom parameters were saved, so the button takes
		// the selected background and the set label.
		if (sp.contains(techCode)) {
			settingButton.setText("参数已设");
			settingButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.button_selected));
		} else {
			settingButton.setText("参数设置");
			settingButton.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.button_normal));
		}
		// A fresh listener is attached on each bind because recycled row views may now show a
		// different group and child.
		settingButton.setOnClickListener(new TechnicalSettingButtonClickListener(
				this, groupPosition, childPosition));

		// INVISIBLE rather than GONE keeps the row's layout the same whether or not the indicator
		// has parameters.
		if (paramNames == null) {
			settingButton.setVisibility(View.INVISIBLE);
		} else {
			settingButton.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// 隐藏每个group的右箭头，系统默认是VISIABLE的
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		convertView = super.getGroupView(groupPosition, isExpanded,
				convertView, parent);
		View iv = convertView.findViewById(R.id.group_more);
		iv.setVisibility(View.INVISIBLE);
		return convertView;
	}

	@Override
	public final void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

}
