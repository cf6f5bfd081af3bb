/*
 * Shows a holding's stock name, buy price and share count, filled in from the launching intent's
 * extras, and leaves saving to a SaveHoldListener that receives this activity.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

public class ModifyMyHoldActivity extends MyBaseActivity {
	/**
	 * These fields have package visibility, so classes in the same package, such as the listener
	 * given this activity, can reach them.
	 */
	String symbol;
	private String stockName;
	EditText buyPriceInput;
	EditText buyNumberInput;
	private EditText stockNameInput;
	String buyPrice;
	String holdNumber;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.modify_myhold, R.layout.title_base_home_search);
		titleView.setText("修改持仓");
		// 初始化页面
		Intent intent = this.getIntent();
		symbol = intent.getStringExtra("symbol");
		stockName = intent.getStringExtra("stock_name");
		buyPrice = intent.getStringExtra("buy_price");
		holdNumber = intent.getStringExtra("hold_number");
		stockNameInput = (EditText) this.findViewById(R.id.stock_name);
		buyPriceInput = (EditText) this.findViewById(R.id.buy_price);
		buyNumberInput = (EditText) this.findViewById(R.id.buy_number);
		stockNameInput.setText(stockName);
		buyPriceInput.setText(buyPrice);
		// selectAll marks the whole filled-in value, so typing into the field replaces it instead
		// of appending to it.
		buyPriceInput.selectAll();
		buyNumberInput.setText(holdNumber);
		buyNumberInput.selectAll();
		
		Button addButton = (Button) this
				.findViewById(R.id.btn_add);
		addButton.setOnClickListener(new SaveHoldListener(this));
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
