/*
 * Static screen that wraps the thanks layout in the standard title bar and sets a fixed title.
 */
package com.ixnelix.stock;

import android.os.Bundle;

public class ThanksActivity extends MyBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupTitleBar(R.layout.thanks, R.layout.title_base_home_search);
		titleView.setText("特别鸣谢");
	}
}
