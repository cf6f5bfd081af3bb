/*
 * Edits a stock note, either as a new note or as a change to an existing one, chosen by the
 * operator extra "insert" or "update". onCreate reads the matching extras, prefills the editor and
 * hands this activity to the save and close listeners.
 */
package com.ixnelix.stock;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class MarkDetailActivity extends MyBaseActivity{
	
	String id;//编辑时要知道当前备注的id
	String operator;//表明当前操作是新建还是修改，如果是新建，需要symbol。stock_name，否则需要知道id,content
	String symbol;
	private String time;
	private String stock_name;
	private String content;
	EditText contentEditor;
	private Button saveButton;
	private Button cancelButton;
	Map extras = new HashMap();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any other operator reads no extras and leaves the editor empty.
		operator = this.getIntent().getStringExtra("operator");
		if("insert".equals(operator)){
			symbol = this.getIntent().getStringExtra("symbol");
			stock_name = this.getIntent().getStringExtra("stock_name");
		}else if ("update".equals(operator)){
			id = this.getIntent().getStringExtra("id");
			time = this.getIntent().getStringExtra("time");
			symbol = this.getIntent().getStringExtra("symbol");
			content = this.getIntent().getStringExtra("content");
		}
		
		setContentView(R.layout.mark_detail_main);
		
		contentEditor = (EditText) this.findViewById(R.id.content_mark);
		saveButton = (Button) this.findViewById(R.id.save);
		cancelButton = (Button) this.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new MarkDetailCloseListener(this));
		saveButton.setOnClickListener(new MarkDetailSaveListener(this));
		
		// A new note starts with the stock name followed by " : ", so the user types after it; an
		// update starts with the old text.
		if("insert".equals(operator)){
			//预先填入备注信息
			contentEditor.append(stock_name+" : ");
		}else if ("update".equals(operator)){
			contentEditor.append(content);
		}
		contentEditor.requestFocus(KeyEvent.KEYCODE_ENTER);  
		
		super.onCreate(savedInstanceState);
	}

	
}
