/*
 * Screen for choosing the stocks and auto-refresh settings the quotation widget shows. onCreate
 * wires the views to helper listeners that read and change this activity's package-visible fields
 * directly. It then loads the saved list from the "WIDGET" preferences into selectedStocks and
 * selectedStockNames. Stocks are added by picking search suggestions, and ConfirmClickListener
 * writes everything back. Validation errors reach the user through the static dialogMessage and
 * dialog 1000.
 */
package com.ixnelix.stock.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.zenlato.model.StockInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingQuotationWidgetActivity extends MyBaseActivity{

	AutoCompleteTextView stockSearchView;
	SharedPreferences prefs;
	/**
	 * Holds StockInfo objects in display order; selectedStockNames keeps a matching SelectedStock
	 * at the same index.
	 */
	List selectedStocks = new ArrayList();
	private ListView selectedStockList;
	SelectedStockAdapter selectedStockAdapter;
	List selectedStockNames = new ArrayList();
	CheckBox autoRefreshCheck;
	EditText timeGapEdit;
	String lastInput;
	/**
	 * Parallel to suggestionColumns: column "code" fills R.id.stock_code and "name" fills
	 * R.id.stock_name.
	 */
	final static int[] suggestionViewIds = {R.id.stock_code,R.id.stock_name};
	final static String[] suggestionColumns = new String[]{"code","name"};
	/**
	 * Text for dialog 1000; callers set it before showDialog(1000).
	 */
	static String dialogMessage;
	

	
	/**
	 * Drops the leading comma and keeps only entries whose symbol has exactly 8 characters, split
	 * into a 2-character market and a 6-character code, e.g. "sh000001" gives market "sh" and code
	 * "000001". Entries are appended, so a second call would duplicate them; onCreate calls it
	 * once, after creating the adapter it notifies.
	 */
	private void loadSelectedStocks(){
		String stocks = prefs.getString("widget_stocks", null);
		if(stocks!=null && stocks.length()>1){
			stocks = stocks.substring(1);
			String[] stockArray = stocks.split(",");
			for(int i=0;i<stockArray.length;i++){
				String[] fields = stockArray[i].split("_");
				StockInfo stock = new StockInfo();
				if(fields[0]!=null && fields[0].length()==8){
					stock.setCode(fields[0].substring(2,fields[0].length()));
					stock.setMarket(fields[0].substring(0,2));
					stock.setName(fields[1]);
					stock.setType(fields[2]);
					selectedStocks.add(stock);
					selectedStockNames.add(new SelectedStock(this,fields[1],stock.getCode()));
				}
			}
		}
		this.selectedStockAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		prefs = this.getSharedPreferences("WIDGET",Context.MODE_PRIVATE);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the custom title to apply.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.widget_quotation_setting);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_base_home_text);
		TextView t = (TextView)findViewById(R.id.title1);
		t.setText("\u7a97\u53e3\u5c0f\u90e8\u4ef6\u914d\u7f6e");
		
		selectedStockList = (ListView)findViewById(R.id.selected_stock_names);
		selectedStockAdapter = new SelectedStockAdapter(this,this);
		selectedStockList.setAdapter(selectedStockAdapter);
		
		// Focus goes to the title view, so neither text field starts focused.
		TextView title = (TextView)findViewById(R.id.stock_title);
		title.setFocusable(true);
		title.requestFocus();
		title.setFocusableInTouchMode(true);
		
		timeGapEdit = (EditText) findViewById(R.id.time_gap);
		timeGapEdit.setSelectAllOnFocus(true);
		
		autoRefreshCheck = (CheckBox) findViewById(R.id.auto_refresh);
		autoRefreshCheck.setOnClickListener(new AutoRefreshClickListener(this));
		
		// The interval field is enabled only when auto refresh is saved as on, the same rule
		// AutoRefreshClickListener applies on clicks.
		boolean autoRefresh= prefs.getBoolean("auto_refresh", false);
		if(autoRefresh){
			autoRefreshCheck.setChecked(true);
			timeGapEdit.setEnabled(true);
		}else{
			autoRefreshCheck.setChecked(false);
			timeGapEdit.setEnabled(false);
		}
		
		stockSearchView = (AutoCompleteTextView)findViewById(R.id.state_name);
		stockSearchView.setSelectAllOnFocus(true);
		// Starts with no cursor; the filter query provider supplies one per typed query, and the
		// converter gives the text placed in the box when a row is picked.
		SimpleCursorAdapter suggestionAdapter=new SimpleCursorAdapter(this,R.layout.search_stock_auto_row,null,suggestionColumns,suggestionViewIds);
		stockSearchView.setAdapter(suggestionAdapter);
		stockSearchView.setOnItemClickListener(new StockSearchItemClickListener(this));
		suggestionAdapter.setCursorToStringConverter(new StockCursorConverter(this));
		suggestionAdapter.setFilterQueryProvider(new StockSearchProvider(this));
		
		Button confirm = (Button) this.findViewById(R.id.confirm);
		confirm.setOnClickListener(new ConfirmClickListener(this));
		Button cancel = (Button) this.findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelClickListener(this));
		
		loadSelectedStocks();
		
		// The default of 5 seconds is the smallest interval ConfirmClickListener accepts.
		long timeGap = prefs.getLong("time_gap", 5);
		timeGapEdit.setText(String.valueOf(timeGap), EditText.BufferType.EDITABLE);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1000:
			dialog = new AlertDialog.Builder(this).setMessage(dialogMessage)
					.setTitle("\u63d0\u793a")
					.setPositiveButton("\u662f", new DismissClickListener(this)).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
