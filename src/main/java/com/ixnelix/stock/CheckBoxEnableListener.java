/*
 * Turns an edit field on when the check box is ticked and off otherwise, reading the box state on
 * every click.
 */
package com.ixnelix.stock;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class CheckBoxEnableListener implements View.OnClickListener {
	final StockPageActivity owner;
	final CheckBox checkBox;
	final EditText editText;
	CheckBoxEnableListener(final StockPageActivity activity, final CheckBox box, final EditText text){
		owner = activity;
		checkBox = box;
		editText = text;
	}
	
	public final void onClick(final View v){
		// This works the same as setEnabled(checkBox.isChecked()).
		if(checkBox.isChecked()){
			editText.setEnabled(true);
		}
		else{
			editText.setEnabled(false);
		}
	}
}
