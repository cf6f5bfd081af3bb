/*
 * Screen for adding stocks to a watchlist group. It sets up a list adapter, a stock-search
 * autocomplete and a spinner of groups read from dbHelper.queryGroups. The spinner's starting
 * position comes from the group_pos intent extra, or, when that extra is missing, from the group
 * id remembered under BULK_STOCK by saveSelectedGroup. Confirm, cancel, item-pick and spinner
 * changes are handled by listener classes that receive this activity, and dialog 1000 shows
 * selectedName as a message.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class AddMyStockActivity extends MyBaseActivity {

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	static final int[] stockViewIds = {R.id.stock_code, R.id.stock_name};
	static final String[] stockColumns = {"code", "name"};
	String selectedCode;
	String selectedName;

	/**
	 * The raw list of chosen stocks; searchResults is a separate typed list for search matches.
	 */
	List selectedStocks = new ArrayList();
	AutoCompleteTextView stockSearchInput;
	List<StockEntry> searchResults = new ArrayList<StockEntry>();
	private ListView selectedStockList;
	AddMyStockAdapter selectedStockAdapter;
	/** Currently selected group ID */
	int groupId;
	
	/** Save group selection code for next UI stage. */
	final void saveSelectedGroup(int groupId) {
		// The id is kept both in the field and in preferences; onCreate reads the stored value
		// back only when no group_pos extra was passed.
		this.groupId = groupId;
		SharedPreferences sp = getSharedPreferences("BULK_STOCK", Activity.MODE_PRIVATE);
		sp.edit().putInt("addmystock_selected_groupId", groupId).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//解析Activity启动Bundle中所带的“组index(从0开始)”信息
		int selectedGroupPosition = getIntent().getIntExtra("group_pos", -1);
		
		// Android requires the custom-title feature to be requested before setContentView, and the
		// title layout is set after the content view.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.add_mystock_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_base_home_text);
		((TextView) findViewById(R.id.title1)).setText("添加自选股");

		selectedStockList = (ListView) findViewById(R.id.selected_stock_names);
		selectedStockAdapter = new AddMyStockAdapter(this, AddMyStockActivity.this);
		selectedStockList.setAdapter(selectedStockAdapter);
		
		//股票名称输入自动完成
		stockSearchInput = (AutoCompleteTextView) findViewById(R.id.state_name);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.search_stock_auto_row, null, stockColumns, stockViewIds);
		stockSearchInput.setAdapter(adapter);
		stockSearchInput.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.list_background));
		stockSearchInput.setOnItemClickListener(new AddMyStockItemClickListener(this));
		adapter.setCursorToStringConverter(new AccountCursorConverter(this));
		adapter.setFilterQueryProvider(new StockSearchQueryProvider(AddMyStockActivity.this));


		//下拉框读取分组信息
		Spinner spinner = (Spinner) findViewById(R.id.select_mygroup);
		SimpleCursorAdapter simpleCursorAdapter= null;
		int groupPos = -1;
		Cursor cursor = dbHelper.queryGroups();
		// The activity manages the group cursor, so it follows the activity lifecycle while the
		// spinner adapter uses it.
		startManagingCursor(cursor);
		if (cursor != null && !cursor.isClosed()) {
			int gid = -1;//初始默认值
			// The extra defaults to -1, meaning no position was passed in.
			if(-1 == selectedGroupPosition){//未从外部UI传过来组id
				// Check if we have remembered it.
				SharedPreferences sp = getSharedPreferences("BULK_STOCK", Activity.MODE_PRIVATE);
				gid = sp.getInt("addmystock_selected_groupId", -1);
				// No remembered id selects the first group.
				if (gid == -1) {
					groupPos = 0;
				} else {
					// The loop reads the group id from column 0, starting at the cursor's current
					// row, and stops at the first match. For example, with stored id 7 and rows
					// holding ids 3 and 7, groupPos becomes 1. moveToFirst then resets the cursor
					// for the adapter. With no rows, groupPos stays -1.
					if (cursor.getCount() > 0) {
						do {
							if (cursor.getInt(0) == gid) {
								groupPos = cursor.getPosition();
								break;
							}
						} while (cursor.moveToNext());
						cursor.moveToFirst();
						//  Did not find group from DB.
						if (groupPos == -1) {
							//如果DB中没有对应原来保存在"BULK_STOCK-addmystock_selected_groupId"中的组话，则执行位置恢复到默认的0值
							groupPos = 0;
						}
					}
				}
			}else{
				// The extra is a position index, not a group id, so it is used directly as the
				// spinner selection.
				groupPos = selectedGroupPosition;
			}
			simpleCursorAdapter = new SimpleCursorAdapter(
					this,
					R.layout.ngb_simple_spinner_item,
					cursor,
					new String[]{"name"},
					new int[]{android.R.id.text1});
			simpleCursorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(simpleCursorAdapter);
			spinner.setSelection(groupPos);
			spinner.setOnTouchListener(new TouchFeedbackListener(this));
			// The spinner listener gets the adapter so it can map a selected position back to the
			// group row.
			spinner.setOnItemSelectedListener(new AddStockSpinnerListener(this, simpleCursorAdapter));
		}
		//  Confirm & cancel
		((Button) findViewById(R.id.confirm)).setOnClickListener(new AddStockConfirmListener(AddMyStockActivity.this));
		((Button) findViewById(R.id.cancel)).setOnClickListener(new AddMyStockCancelListener(AddMyStockActivity.this));
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1000: {
				// The dialog is shown inside onCreateDialog, and only then are its title, message
				// and button text set; the positive button uses the cancel-click listener.
				ConfirmDialog confirmDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
				dialog = confirmDialog;
				dialog.show();
				confirmDialog.setTitle("提示信息")
				.setMessage(selectedName)
				.setPositiveText((CharSequence)"知道了");
				confirmDialog.positiveButton.setOnClickListener(new AddMyStockCancelClickListener(AddMyStockActivity.this));
				break;
			}
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

}
