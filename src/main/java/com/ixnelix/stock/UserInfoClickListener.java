/*
 * Opens the user info screen from the stock page and then closes dialog 203.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.view.View;

final class UserInfoClickListener implements View.OnClickListener {
	UserInfoClickListener(StockPageActivity activity) {
		this.page = activity;
	}

	final StockPageActivity page;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(page, UserInfoActivity.class);
		page.startActivity(intent);
		page.removeDialog(203);
	}
}
