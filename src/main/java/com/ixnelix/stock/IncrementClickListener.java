/*
 * Raises the number in an edit field by one per click, up to 999.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.EditText;

final class IncrementClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	final EditText editText;
	IncrementClickListener(final StockPageActivity activity, final EditText text){
		owner = activity;
		editText = text;
	}
	
	public final void onClick(final View v) {
		final String kLineGapStr = editText.getText().toString();
		int kLineGapCurr = 0;
		// Empty text counts as 0, so a click on an empty field writes "1". Non-numeric text makes
		// parseInt throw.
		if(kLineGapStr != null && !"".equals(kLineGapStr)){
			kLineGapCurr = Integer.parseInt(kLineGapStr);
		}
		// At 999 or above, the click changes nothing.
		if(kLineGapCurr < 999){
			kLineGapCurr ++;
			editText.setText("" + kLineGapCurr);
		}
	}
}
