/*
 * An EditText that attaches a MyEditTextWatcher built around itself when constructed, and exposes
 * its private state value through the static getState.
 */
package com.e4e.gui;

import android.content.Context;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lthj.stock.trade.MyEditTextWatcher;

public class MyEditText extends EditText {
			
	private TextWatcher textWatcher;

	private int state = 0;
	
	public static int getState(MyEditText v) {
		return v.state;
	}
	
	public MyEditText(Context context) {
		super(context);
		textWatcher = new MyEditTextWatcher(this);
		this.addTextChangedListener(textWatcher);
	}
	
}
