/*
 * Shows the user's saved notes from the local t_user_mark table, newest first, in a list whose
 * footer also serves as a loading panel and an empty-state panel. Each resume clears the backing
 * list and reloads it synchronously from the database, turning every row into a map that the
 * adapter binds by its content and time keys. A delete-confirmation dialog with id 10 wires its
 * buttons and its cancel event to separate listener classes that receive this activity.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.model.MarkItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkListActivity extends MyBaseActivity {

	ListView listView;
	ListAdapter adapter;
	/**
	 * Backing list shared by reference with the adapter; it holds one map per note, and every
	 * change to it must be followed by notifyDataSetChanged.
	 */
	List marks = new ArrayList(); 
	/**
	 * Map keys bound, in order, to the view ids in viewIds: content goes to R.id.content and time
	 * goes to R.id.time.
	 */
	String[] columnNames = {"content", "time"};
	int[] viewIds = {
			R.id.content, 
			R.id.time
	};
	private View footerView;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private TextView alertText;
    String symbol;
    String stockName;
    int clickedIndex;
	
	// 清除列表数据
	final void clearList() {
		// Empties the shared list in place rather than replacing it, so the adapter keeps pointing
		// at the same object.
		marks.clear();
		((SimpleAdapter) adapter).notifyDataSetChanged();
	}
	
	// 加载列表数据
	final void loadMarks() {
		
		// Shows the loading panel first; below, it is either hidden once rows exist or swapped for
		// the empty prompt.
		footerView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.INVISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		
	    List items = new ArrayList();
	    // Columns are read by position, so this relies on the table order being id, symbol,
	    // content, mark time; there is no paging, and all rows load at once.
	    Cursor cursor = super.dbHelper.database.rawQuery("select * from t_user_mark order by mark_time desc", null);
		if (cursor != null) {
			cursor.moveToFirst();
			// Skips reading when the query returns no rows, since moveToFirst would then leave no
			// current row to read.
			if (cursor.getCount() > 0) {
				while (true) {
					int id=cursor.getInt(0);
					String symbol=cursor.getString(1);
					String content=cursor.getString(2);
					String markTime=cursor.getString(3);
					items.add(new MarkItem(id, symbol, content, markTime));
					if (!cursor.moveToNext()) {
						break;
					}
				}
			}
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
			
		// Appends rather than replaces, so callers must clear marks first or every note would
		// appear twice; onResume does this.
		for (int i = 0; i < items.size(); i ++) {
			MarkItem markItem = (MarkItem) items.get(i); 
			Map map = new HashMap();
			map.put("id", "" + markItem.getId());
			map.put("content", markItem.getContent());
			map.put("symbol", markItem.getSymbol());
			map.put("time", markItem.getTime());
			marks.add(map);
		}
		
		// 如果没数据，加入空白提示信息
		if (!marks.isEmpty()) {
			footerView.setVisibility(View.INVISIBLE);
		}
		else {
			footerView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
			alertText.setText("点击右上角的+号添加备注");
			loadingLayout.setVisibility(View.INVISIBLE);
		}
		
		((SimpleAdapter) adapter).notifyDataSetChanged();
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// 获取参数
        this.symbol = getIntent().getStringExtra("symbol");
        this.stockName = getIntent().getStringExtra("stock_name");
        
        // 初始化标题栏
        super.setupTitleBar(R.layout.mark_list_main, R.layout.title_mark_list);	
        titleView.setText("备注");
		
        // 初始化列表
	    this.listView = (ListView) this.findViewById(android.R.id.list);
	    
		// 页脚设置
		LayoutInflater inflater = this.getLayoutInflater();
		footerView = inflater.inflate(R.layout.footer_nodata_and_loading, null);	
		noDataLayout = (LinearLayout) footerView.findViewById(R.id.layout_nodata);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.layout_loading);			
		alertText = (TextView) footerView.findViewById(R.id.alert_msg);
   
	    this.adapter = new MarkListAdapter(this, this, this.marks, this.columnNames, this.viewIds);
	    this.listView.addFooterView(footerView, null, true);
	    this.listView.setAdapter(adapter);
	    this.listView.setOnItemClickListener(new MarkListItemClickListener(this));

		// 标题栏右侧按钮监听
		this.searchButton.setOnClickListener(new MarkListAddListener(this));
	    
        // 调用基类方法
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	
    	Dialog dialog = null;
    	
        switch(id) {
        case 10:// 删除确认
        	
        	dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
        	
        	//设置标题栏
        	((ConfirmDialog) dialog).show();
        	((ConfirmDialog) dialog).setTitle("确认删除").setMessage("您确定删除所选的备注信息吗？").setPositiveText("是").setNegativeText("否");
        	
        	/** 确定按钮 */
        	((ConfirmDialog) dialog).positiveButton.setOnClickListener(new MarkDeleteConfirmListener(this));
        	
        	/** 取消按钮  */
        	((ConfirmDialog) dialog).negativeButton.setOnClickListener(new MarkDeleteCancelListener(this));
        	
        	// 对话框取消监听
        	((ConfirmDialog) dialog).setOnCancelListener(new MarkDialogCancelListener(this));
        	break;
    	default:
    		dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    @Override
    protected void onResume() {
		// Reloads on every resume, including the first one after onCreate, so notes added or
		// deleted on other screens show when the user returns.
		super.onResume();    
		this.clearList();
		this.loadMarks();  
	}
}
