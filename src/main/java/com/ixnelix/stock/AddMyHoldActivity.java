/*
 * Screen for adding a holding: a stock-code field with autocomplete, a buy-price field and a
 * buy-quantity field. The autocomplete adapter starts with no cursor; AddMyHoldQueryProvider
 * supplies rows as the user types, and SymbolItemClickListener and SymbolCursorConverter handle
 * the picked row and its display text. The confirm button passes the work to AddHoldClickListener,
 * which gets this activity.
 */
package com.ixnelix.stock;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;

public class AddMyHoldActivity extends MyBaseActivity {
	/**
	 * Parallel to stockColumns: the code column fills stock_code and the name column fills
	 * stock_name in each suggestion row.
	 */
	static final int[] stockViewIds = {R.id.stock_code, R.id.stock_name};
	static final String[] stockColumns = {"code", "name"};
	String selectedCode;
	String selectedName;

	AutoCompleteTextView stockCodeInput;

	EditText  buyPriceInput;
	EditText  buyNumberInput;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupTitleBar(R.layout.add_myhold, R.layout.title_base_home_search);
		titleView.setText("添加持仓");
		
		//股票名称输入自动完成
		stockCodeInput = (AutoCompleteTextView) findViewById(R.id.state_name);
		// A null cursor here means the drop-down is empty until the filter query provider returns
		// rows.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.search_stock_auto_row, null, stockColumns, stockViewIds);
		stockCodeInput.setAdapter(adapter);
		stockCodeInput.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.list_background));
		stockCodeInput.setOnItemClickListener(new SymbolItemClickListener(this));
		adapter.setCursorToStringConverter(new SymbolCursorConverter(this));
		adapter.setFilterQueryProvider(new AddMyHoldQueryProvider(AddMyHoldActivity.this));
		
		//买入价录入控件		
		buyPriceInput = (EditText) findViewById(R.id.buy_price);
		 //买入数录入控件	
		buyNumberInput = (EditText) findViewById(R.id.buy_number);
		 //确定按钮
		Button btnConfirm = (Button) findViewById(R.id.btn_add);
		btnConfirm.setOnClickListener(new AddHoldClickListener(this));
		
	}

}
