/*
 * Lowers the number in an edit field by one per click. The increase flag picks the floor:
 * owner.defaultMode when true, or the limit given to the constructor when false.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.EditText;

final class DecrementClickListener implements View.OnClickListener {
	final StockPageActivity owner;
	final EditText editText;
	final boolean increase;
	final int limit;
	DecrementClickListener(final StockPageActivity activity, final EditText text, final boolean increase, final int limit){
		owner = activity;
		editText = text;
		this.increase = increase;
		this.limit = limit;
	}
	

	public final void onClick(final View v) {
		final String kLineGapStr = editText.getText().toString();
		int kLineGapCurr = 0;
		// Empty text counts as 0. Non-numeric text makes parseInt throw NumberFormatException.
		if(kLineGapStr != null && !"".equals(kLineGapStr)){
			kLineGapCurr = Integer.parseInt(kLineGapStr);
		}
		
		if(increase){
			if(kLineGapCurr > owner.defaultMode){
				kLineGapCurr --;
				editText.setText("" + kLineGapCurr);
			}
		}
		else{
			if(kLineGapCurr > limit){
				kLineGapCurr --;
				editText.setText("" + kLineGapCurr);
			}
			else{
				// Only the limit branch reacts when it reaches its floor. For example, with limit
				// 1 and text "1", the value stays and dialog 203 is shown.
				owner.showDialog(203);
			}
		}
	}
}
