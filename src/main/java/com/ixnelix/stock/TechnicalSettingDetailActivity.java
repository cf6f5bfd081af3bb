/*
 * Shows one technical indicator's code, name and description, and lets the user edit its numeric
 * parameters in a dialog. onCreate parses the tech_param_label raw resource into labelMap and
 * reads the indicator from the intent. It then loads the description from a raw resource named
 * after the code. Dialog 100 builds one row per label and fills the rows through loadParams, which
 * prefers values saved in TECHNICAL_PARAM_SETTING and otherwise uses defaults parsed from
 * tech_param_default_value. The row arrays are package-visible and are shared with the listener
 * classes created here, which receive this activity and a row index.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.LayoutDialog;
import com.zenlato.task.TouchRepeatTask;
import com.zenlato.ui.TextReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class TechnicalSettingDetailActivity extends MyBaseActivity {
	private boolean buttonHidden;
	String techCode;
	private String techName;
	/**
	 * Maps an indicator code to its comma-separated default string. loadParams fills it the first
	 * time a code is needed.
	 */
	Map defaultValues=new HashMap();
	/**
	 * Maps an indicator code to a List of parameter label Strings, or to null when that code's
	 * line has no labels after '='.
	 */
	Map labelMap=new HashMap();
	
	private Button settingButton;
	private TextView codeView;
	private TextView nameView;
	private TextView descView;
	
	LinearLayout paramLayout;
	TouchRepeatTask dataLoader;
	
	/**
	 * Parallel arrays with one slot per dialog row; index i in each array is the same row and
	 * matches entry i of the label list.
	 */
	RelativeLayout[] rowLayouts;
	TextView[] labelViews;
	Button[] addButtons;
	Button[] removeButtons;
	EditText[] inputViews;
	
	Handler handler=new Handler();
	/**
	 * Cancelled in onDestroy, after which no new task can be scheduled on it.
	 */
	Timer timer=new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//读取参数标签
		String labels=TextReader.readRawResource(this, R.raw.tech_param_label);
		// Each line has the form CODE=label1,label2. For example, "X=a,b" maps X to [a, b], while
		// "X=" or a line with no '=' maps its text before '=' to null.
		String[] labelArray=labels.split("\n");
		for(int i=0;i<labelArray.length;i++){
			List l=new ArrayList();
			String[] b=labelArray[i].split("=");
			if(b.length>1){
				String[] c=b[1].split(",");
				for(int j=0;j<c.length;j++){
					l.add(c[j]);
				}
				labelMap.put(b[0], l);
			}else{
				labelMap.put(b[0], null);
			}
		}
		
		Intent intent=getIntent();
		techCode=intent.getStringExtra("tech_code");
		techName=intent.getStringExtra("tech_name");
		// The button stays hidden unless the caller passes btn_hidden as false.
		buttonHidden=intent.getBooleanExtra("btn_hidden", true);
		setupTitleBar(R.layout.technical_setting_detail, R.layout.title_base_home_search);
		titleView.setText(techCode+"指标");
		codeView=(TextView)findViewById(R.id.text1);
		nameView=(TextView)findViewById(R.id.text2);
		descView=(TextView)findViewById(R.id.desc);
		codeView.setText(techCode);
		nameView.setText(techName);
		settingButton=(Button)findViewById(R.id.setting);
		updateSettingButton();
		settingButton.setOnClickListener(new TechnicalSettingDetailSaveClickListener(this));
		
		if(buttonHidden){
			settingButton.setVisibility(View.INVISIBLE);
		}else{
			settingButton.setVisibility(View.VISIBLE);
		}
		
		// The resource name is tech_ plus the lowercased code, so code MACD gives raw resource
		// tech_macd; getIdentifier returns 0 when no such resource exists.
		String p="tech_"+techCode.toLowerCase();
		int id=getResources().getIdentifier(p, "raw", getPackageName());
		String desc=TextReader.readRawResource(this, id);
		desc=TextReader.toHalfWidth(desc);
		// Newlines become <br/> so the line breaks survive Html.fromHtml.
		desc=desc.replaceAll("\n", "<br/>");
		descView.setText(Html.fromHtml(desc));
	}
	
	/**
	 * Shows the "set" label and selected background whenever any value is stored under techCode,
	 * otherwise the normal ones; re-run it to refresh the button after the stored entry changes.
	 */
	final void updateSettingButton(){
		SharedPreferences prefs1=getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE);
		if(prefs1.contains(techCode)){
			settingButton.setText("参数已设");
			settingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_selected));
		}else{
			settingButton.setText("参数设置");
			settingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_normal));
		}
	}
	
	/**
	 * Dialog ids handled below; any other id falls through to the superclass.
	 */
	private final int PARAM_DIALOG_ID=100;
	private final int VIP_DIALOG_ID=101;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		switch(id){
		case PARAM_DIALOG_ID:
			LayoutDialog dialog1=new LayoutDialog(this, R.layout.technical_setting_dialog);
			d=dialog1;
			dialog1.show();
			
			LayoutInflater inflater=getLayoutInflater();
			paramLayout=(LinearLayout)dialog1.findViewById(R.id.param_layout);
			
			// Requires labelMap to hold a non-null list for techCode; the list size fixes the row
			// count for all five arrays.
			int rowNum=((List)labelMap.get(techCode)).size();
			labelViews=new TextView[rowNum];
			inputViews=new EditText[rowNum];
			addButtons=new Button[rowNum];
			removeButtons=new Button[rowNum];
			rowLayouts=new RelativeLayout[rowNum];
			
			for(int i=0;i<rowNum;i++){
				rowLayouts[i]=(RelativeLayout)inflater.inflate(R.layout.technical_setting_dialog_row, null);
				labelViews[i]=(TextView)rowLayouts[i].findViewById(R.id.label);
				addButtons[i]=(Button)rowLayouts[i].findViewById(R.id.add_one);
				removeButtons[i]=(Button)rowLayouts[i].findViewById(R.id.remove_one);
				inputViews[i]=(EditText)rowLayouts[i].findViewById(R.id.input);
				inputViews[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});//参数最多3位
				paramLayout.addView(rowLayouts[i],ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// Must run after the loop, because loadParams writes into the row views and buttons by
			// index.
			loadParams(techCode);
			
			TextView title=(TextView)dialog1.findViewById(R.id.title);
			title.setText(techCode+"参数设置");
			dialog1.findViewById(R.id.btn1).setOnClickListener(new TechnicalSettingDetailSaveClickListener2(this));
			dialog1.findViewById(R.id.btn2).setOnClickListener(new TechnicalSettingDetailResetClickListener(this));
			dialog1.findViewById(R.id.btn3).setOnClickListener(new TechnicalSettingDetailCancelClickListener(this));
			break;
		case VIP_DIALOG_ID:
			SharedPreferences initDataPref=getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE);
			// The limit quoted in the message comes from INIT_DATA key id_limit_tech_param_change,
			// and is 2 when that key is unset.
			int num=initDataPref.getInt("id_limit_tech_param_change", 2);
			ConfirmDialog dialog=new ConfirmDialog(this,ConfirmDialog.TYPE_CONFIRM);
			d=dialog;
			dialog.show();
			dialog.setTitle("提示").setMessage("普通用户最多自定义"+num+"个技术指标参数，开通VIP，可以无限制自定义技术指标参数！")
			.setPositiveText("如何开通VIP").setNegativeText("取消");
			((ConfirmDialog)d).positiveButton.setOnClickListener(new TechnicalSettingDetailOpenVipClickListener(this));
			((ConfirmDialog)d).negativeButton.setOnClickListener(new TechnicalSettingDetailVipDismissClickListener(this));
			break;
		default:
			d=super.onCreateDialog(id);
			break;
		}
		return d;
	}
	
	/**
	 * 从SharedPreferences中读取参数，未设置时使用默认值
	 * @param code 指标代码
	 */
	private void loadParams(String code){
		// Labels are written for every list entry. Values are written only for as many
		// comma-separated entries as the value string holds, so that string must have no more
		// entries than there are rows.
		List l=(List)labelMap.get(code);
		for(int i=0;i<l.size();i++){
			labelViews[i].setText((CharSequence)l.get(i));
		}
		
		SharedPreferences prefs=getSharedPreferences("TECHNICAL_PARAM_SETTING", Context.MODE_PRIVATE);
		String string=prefs.getString(code, null);
		// Lookup order is the saved string, then the cached default, then a reload of the default
		// file into the cache.
		if(string==null){
			string=(String)defaultValues.get(code);
			if(string==null){
				// The cache is cleared and reparsed whenever the code is missing from it, so a
				// code absent from the default file causes a reread on each call.
				defaultValues.clear();
				string=TextReader.readRawResource(this, R.raw.tech_param_default_value);
				String[] a=string.split("\n");
				for(int j=0;j<a.length;j++){
					String[] b=a[j].split("=");
					// Only lines with exactly one '=' and a non-empty value are kept: "X=9,3,3" is
					// stored, but "X=" and "A=B=C" are skipped.
					if(b.length==2){
						defaultValues.put(b[0], b[1]);
					}
				}
				string=(String)defaultValues.get(code);
			}
		}
		// With no saved or default value, the inputs stay empty and the plus/minus buttons get no
		// listeners.
		if(string!=null){
			String[] params=string.split(",");
			for(int i=0;i<params.length;i++){
				inputViews[i].setText(params[i]);
				// Each row's add and remove buttons get both a click listener and a touch
				// listener, all bound to row index i.
				addButtons[i].setOnClickListener(new TechnicalSettingDetailIncreaseClickListener(this,i));
				removeButtons[i].setOnClickListener(new TechnicalSettingDetailDecreaseClickListener(this,i));
				addButtons[i].setOnTouchListener(new TechnicalSettingDetailIncreaseTouchListener(this,i));
				removeButtons[i].setOnTouchListener(new TechnicalSettingDetailDecreaseTouchListener(this,i));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer's thread before teardown, so no task scheduled on it runs after the
		// activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}
}
