package com.ixnelix.stock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.LayoutDialog;
import com.zenlato.constant.IndicatorNames;
import com.zenlato.config.IndicatorTitles;
import com.zenlato.task.TouchRepeatTask;
import com.zenlato.ui.TextReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class TechnicalSettingActivity extends
		MyBaseExpandableListActivity
{
	TouchRepeatTask paramHelper;
	private ExpandableListView expandableList;
	ExpandableListAdapter expandableAdapter;
	List groupData = new ArrayList();
	List childData = new ArrayList();
	private String groupNames[] = { "主图指标", "副图指标" };
	private String childCodes[][] = { 
			{ IndicatorNames.MAIN_TECH_1, IndicatorNames.MAIN_TECH_2, IndicatorNames.MAIN_TECH_3, IndicatorNames.MAIN_TECH_4 }, 
			{ IndicatorNames.SUB_TECH_1, IndicatorNames.SUB_TECH_2, IndicatorNames.SUB_TECH_3, IndicatorNames.SUB_TECH_4, 
				IndicatorNames.SUB_TECH_5, IndicatorNames.SUB_TECH_6, IndicatorNames.SUB_TECH_7,
				IndicatorNames.SUB_TECH_8, IndicatorNames.SUB_TECH_9, IndicatorNames.SUB_TECH_10, 
				IndicatorNames.SUB_TECH_11, IndicatorNames.SUB_TECH_12, IndicatorNames.SUB_TECH_13, 
				IndicatorNames.SUB_TECH_14, IndicatorNames.SUB_TECH_15, IndicatorNames.SUB_TECH_16, 
				IndicatorNames.SUB_TECH_17, IndicatorNames.SUB_TECH_18, IndicatorNames.SUB_TECH_19, 
				IndicatorNames.SUB_TECH_20, IndicatorNames.SUB_TECH_21} 
			};
	private String childNames[][] = { 
			{ IndicatorTitles.MAIN_INDICATOR_1, IndicatorTitles.MAIN_INDICATOR_2, IndicatorTitles.MAIN_INDICATOR_3, IndicatorTitles.MAIN_INDICATOR_4 }, 
			{
				IndicatorTitles.SUB_INDICATOR_1, IndicatorTitles.SUB_INDICATOR_2, IndicatorTitles.SUB_INDICATOR_3, IndicatorTitles.SUB_INDICATOR_4, 
				IndicatorTitles.SUB_INDICATOR_5, IndicatorTitles.SUB_INDICATOR_6, IndicatorTitles.SUB_INDICATOR_7, 
				IndicatorTitles.SUB_INDICATOR_8, IndicatorTitles.SUB_INDICATOR_9, IndicatorTitles.SUB_INDICATOR_10, 
				IndicatorTitles.SUB_INDICATOR_11, IndicatorTitles.SUB_INDICATOR_12, IndicatorTitles.SUB_INDICATOR_13, 
				IndicatorTitles.SUB_INDICATOR_14, IndicatorTitles.SUB_INDICATOR_15, IndicatorTitles.SUB_INDICATOR_16, 
				IndicatorTitles.SUB_INDICATOR_17, IndicatorTitles.SUB_INDICATOR_18, IndicatorTitles.SUB_INDICATOR_19, 
				IndicatorTitles.SUB_INDICATOR_20, IndicatorTitles.SUB_INDICATOR_21} 
			};

	Map defaultValues = new HashMap();
	private void loadDefaultParams(){
		defaultValues.clear();
		String lines[] = null;
		lines = TextReader.readRawResource(this, R.raw.tech_param_default_value).split("\n");
		for (int i = 0; i < lines.length; i++) {
			String pairs[] = lines[i].split("=");
			if(pairs.length == 2)
			{
				defaultValues.put(pairs[0], pairs[1]);
			}
		}
	}
	
	Map paramNamesByCode = new HashMap();
	private void bindParamsFor(String code)
	{
		List lables = (List)paramNamesByCode.get(code);
		for (int i = 0; i < lables.size(); i++) {
			String label = (String)lables.get(i);
			paramLabels[i].setText(label);
		}
		SharedPreferences sp = this.getSharedPreferences("TECHNICAL_PARAM_SETTING", MODE_PRIVATE);
		String value = sp.getString(code, null);
		if(value == null)
		{
			value = (String)defaultValues.get(code);
			if(value == null)
			{
				loadDefaultParams();
				value = (String)defaultValues.get(code);
			}
		}
		if(value == null)
		{
			return;
		}
		String values[] = value.split(",");
		for (int i = 0; i < values.length; i++) {
			String param = values[i];
			paramInputs[i].setText(param);
			paramAddButtons[i].setOnClickListener(new TechnicalSettingIncrementListener(this, i));
			paramRemoveButtons[i].setOnClickListener(new TechnicalSettingDecrementListener(this, i));
			paramAddButtons[i].setOnTouchListener(new TechnicalSettingIncreaseTouchListener(this, i));
			paramRemoveButtons[i].setOnTouchListener(new TechnicalSettingDecreaseTouchListener(this, i));
		}
	}
	
	LinearLayout paramLayout;
	TextView[] paramLabels;
	EditText[] paramInputs;
	Button[] paramAddButtons;
	Button[] paramRemoveButtons;
	RelativeLayout[] paramRows;
	int selectedGroup;
	int selectedChild;
	private final int DIALOG_PARAMS = 100;
	private final int DIALOG_VIP = 101;
	private final int REQUEST_TECH_PARAM = 200;
	Handler handler = new Handler();
	Timer timer = new Timer();
	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_TECH_PARAM:
			((TechnicalSettingAdapter)expandableAdapter).notifyDataSetChanged();
			break;
		}
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(this, TechnicalSettingDetailActivity.class);
		Map selectedDetail = (Map)((List)childData.get(groupPosition)).get(childPosition);
		String techName = (String)selectedDetail.get("tech_name");
		String techCode = (String)selectedDetail.get("tech_code");
		List paramLabels = (List)paramNamesByCode.get(techCode);
		intent.putExtra("tech_code", techCode);
		intent.putExtra("tech_name", techName);
		if(paramLabels == null)
		{
			intent.putExtra("btn_hidden", true);
		}
		else
		{
			intent.putExtra("btn_hidden", false);
		}
		startActivityForResult(intent, REQUEST_TECH_PARAM);
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initTitleBar();
		titleView.setText("技术指标");
		
		loadDefaultParams();
		String lines[] = null;
		lines = TextReader.readRawResource(this, R.raw.tech_param_label).split("\n");
		for (int i = 0; i < lines.length; i++) {
			List paramLabels = new ArrayList();
			String pairs[] = lines[i].split("=");
			String values[];
			if(pairs.length > 1)
			{
				values = pairs[1].split(",");
				for (int j = 0; j < values.length; j++) {
					paramLabels.add(values[j]);
				}
				paramNamesByCode.put(pairs[0], paramLabels);
			}
			else
			{
				paramNamesByCode.put(pairs[0], null);
			}
		}
		
		expandableAdapter = new TechnicalSettingAdapter( 
				this,
				this,
				groupData, 
				new String[] { "name" }, 
				new int[] { R.id.group_name },
				childData,
				new String[] { "tech_code", "tech_name"}, 
				new int[] { R.id.text1, R.id.text2} 
				);
		setListAdapter(expandableAdapter);
		expandableList = getExpandableListView();
		for (int i = 0; i < groupNames.length; i++) {
			String groupName = groupNames[i];
			Map curGroupMap = new HashMap();
			groupData.add(curGroupMap);
			curGroupMap.put("name", groupName);
			String[] children = childNames[i];
			String[] codes = childCodes[i];
			List childDataItem = new ArrayList();
			for (int j = 0; j < children.length; j++) {
				Map curChildMap = new HashMap();
				childDataItem.add(curChildMap);
				curChildMap.put("tech_name", children[j]);
				curChildMap.put("tech_code", codes[j]);
			}
			childData.add(childDataItem);
		}
		for (int i = 0; i < groupNames.length; i++) {
			expandableList.expandGroup(i);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ConfirmDialog vip;
		switch (id) {
		case DIALOG_PARAMS:
			Dialog dialog = new LayoutDialog(this.activity, R.layout.technical_setting_dialog);
			dialog.show();
			Map selectedDetail = (Map)((List)childData.get(selectedGroup)).get(selectedChild);
			String techCode = (String)selectedDetail.get("tech_code");
			if(paramLayout != null)
			{
				paramLayout.removeAllViews();
			}
			paramLayout = (LinearLayout)dialog.findViewById(R.id.param_layout);
			paramLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			paramLayout.setOrientation(LinearLayout.VERTICAL);
			int paramSize = ((List)paramNamesByCode.get(techCode)).size();
			paramLabels = new TextView[paramSize];
			paramInputs = new EditText[paramSize];
			paramAddButtons = new Button[paramSize];
			paramRemoveButtons = new Button[paramSize];
			paramRows = new RelativeLayout[paramSize];
			LayoutInflater li = this.getLayoutInflater();
			for(int i = 0; i < paramSize; i++)
			{
				paramRows[i] = (RelativeLayout)li.inflate(R.layout.technical_setting_dialog_row, null);
				paramLabels[i] = (TextView)paramRows[i].findViewById(R.id.label);
				paramAddButtons[i] = (Button)paramRows[i].findViewById(R.id.add_one);
				paramRemoveButtons[i] = (Button)paramRows[i].findViewById(R.id.remove_one);
				paramInputs[i] = (EditText)paramRows[i].findViewById(R.id.input);
				paramInputs[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
				paramLayout.addView(paramRows[i], LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			}
			this.bindParamsFor(techCode);
			
			TextView title = (TextView)dialog.findViewById(R.id.title);
			title.setText(techCode+"参数设置");
			
			dialog.findViewById(R.id.btn1).setOnClickListener(new TechnicalSettingSaveClickListener(this, techCode));
			dialog.findViewById(R.id.btn2).setOnClickListener(new TechnicalSettingResetClickListener(this, techCode));
			dialog.findViewById(R.id.btn3).setOnClickListener(new TechnicalSettingCancelClickListener(this));
			return dialog;
		case DIALOG_VIP:
			SharedPreferences initSp = this.getSharedPreferences("INIT_DATA", MODE_PRIVATE);
			int freePeopleLimit = initSp.getInt("id_limit_tech_param_change", 2);
			vip = new ConfirmDialog(this,ConfirmDialog.TYPE_CONFIRM);
			vip.show();
			vip.setTitle("提示")
			.setMessage("普通用户最多自定义"+freePeopleLimit+"个技术指标参数，开通VIP，可以无限制自定义技术指标参数！")
			.setPositiveText("如何开通VIP")
			.setNegativeText("取消");
			vip.positiveButton.setOnClickListener(new TechnicalSettingOpenVipClickListener(this));
			vip.negativeButton.setOnClickListener(new TechnicalSettingVipDismissClickListener(this));
			return vip;
		}
		return super.onCreateDialog(id);
	}
}
