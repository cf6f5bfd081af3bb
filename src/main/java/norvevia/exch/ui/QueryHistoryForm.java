/*
 * An Activity that lets the user pick a start and end date, sends a trade query for that range and
 * lists the returned rows. requestData checks the two dash-separated date fields. It sends a today
 * query when both fields equal today's date and a history query otherwise, passing this form as
 * the ExchCallBack. responseExchCallBack stores the title row, data rows and key column indices in
 * fields. loadList then turns each row into left and right text through getItemData and installs a
 * fresh QueryHistoryForm$MyAdapter. Date fields, shortcut radio buttons and the date dialog are
 * wired through helper listeners, which reach private state through the static accessors.
 */
package norvevia.exch.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.StartupThread;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.DateShortcutListener;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.DateFieldTouchListener;
import com.lthj.stock.trade.FormMessageHandler;
import com.lthj.stock.trade.AppState;
import com.lthj.stock.trade.NumberPadder;
import com.ixnelix.stock.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdQueryHistoryTrade;
import norvevia.exch.protocol.CmdQueryTodayTrade;

public class QueryHistoryForm extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, ExchCallBack {
	public EditText startDate;
	public EditText endDate;
	private Button queryButton;
	private ListView listView;
	/**
	 * Set to the most recently created form in onCreate.
	 */
	public static QueryHistoryForm instance = null;
	/**
	 * onCreate shows the first-use prompt only while this and the AppState flag are both true; the
	 * today query clears it.
	 */
	public boolean isfirstPromt = true;
	public TextView firstPromt;
	/**
	 * Today's date in the same dash-separated form as the date fields; requestData compares the
	 * field text against it.
	 */
	private String todayDate;
	/**
	 * The latest response's data rows, each a Vector of strings, and its column titles, both
	 * indexed by the same column positions.
	 */
	private Vector dataRows, titleData;
	private int stkCodeIndex;
	/**
	 * Column index of the trade direction, or -1 when absent; both loadList and the adapter read
	 * it.
	 */
	int dirIndex;
	public int m_iStkCountIndex, m_iStkPriceIndex;

	private RadioGroup shortcutGroup;
	private RadioButton oneMonthButton, oneWeekButton, theDayButton;

	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	/**
	 * Picker shown in the current date dialog; the dialog's button listener reads it.
	 */
	DatePicker datePicker;

	/**
	 * One HashMap per displayed row holding itemL, itemR and, when dirIndex is set, buyFlag; each
	 * loadList rebuilds it.
	 */
	ArrayList itemList;
	private QueryHistoryForm$MyAdapter adapter;

	int selectedIndex;

    /**
     * Created with this form at construction; getHandler exposes it to other classes.
     */
    private Handler handler = new FormMessageHandler(this);
    
    public static Handler getHandler(QueryHistoryForm queryHistoryForm) {
        return queryHistoryForm.handler;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The soft keyboard starts hidden, and the window pans rather than resizes when the
		// keyboard appears.
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// This must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		setContentView(R.layout.xct_lthj_tradequeryhistoryform_portrait);

		queryButton = (Button) findViewById(R.id.xct_lthj_historyQueryButton);
		queryButton.setOnClickListener(this);
		startDate = (EditText) findViewById(R.id.xct_lthj_hisStarDateET);
		endDate = (EditText) findViewById(R.id.xct_lthj_hisEndDateET);
		listView = (ListView) findViewById(R.id.xct_lthj_historyMyListView);

		listView.setOnItemClickListener(this);
		shortcutGroup = (RadioGroup) findViewById(R.id.xct_lthj_shortcut_data);
		shortcutGroup.clearCheck();
		// Must run after startDate and endDate are found, because it writes today's date into
		// them.
		setupDateControls();

		if (AppState.getInstance().firstPromptEnabled&&isfirstPromt) {
			firstPromt = (TextView) findViewById(R.id.xct_lthj_firstPromt);
			firstPromt.setText(ExchMessages.firstPromptText);
			firstPromt.setVisibility(View.VISIBLE);
		}
		
		StartupThread t = new StartupThread(this);
        t.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks the frame to confirm quitting; other keys get the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			frameActivity.instance.quitNotice();
			return true;
		}
		  return super.onKeyDown(keyCode, event);
	}

	private void setupDateControls() {
		Calendar cal1 = Calendar.getInstance();
		int year = cal1.get(Calendar.YEAR);
		int month = cal1.get(Calendar.MONTH) + 1;
		int day = cal1.get(Calendar.DAY_OF_MONTH);
		// Both fields start at todayDate, so a query with untouched fields goes to
		// requestTodayData.
		todayDate = NumberPadder.pad(2, year) + "-" + NumberPadder.pad(2, month)
				+ "-" + NumberPadder.pad(2, day);
		startDate.setText(todayDate);
		endDate.setText(todayDate);
		bindDateField(startDate);
        bindDateField(endDate);
		oneMonthButton = (RadioButton) findViewById(R.id.xct_lthj_oneMonth);
		oneWeekButton = (RadioButton) findViewById(R.id.xct_lthj_oneWeek);
		theDayButton = (RadioButton) findViewById(R.id.xct_lthj_theDay);
		// Each shortcut button gets its own DateShortcutListener bound to this form.
		oneMonthButton.setOnCheckedChangeListener(new DateShortcutListener(
				this, null));
		oneWeekButton.setOnCheckedChangeListener(new DateShortcutListener(this,
				null));
		theDayButton.setOnCheckedChangeListener(new DateShortcutListener(this,
				null));
	}

	private void bindDateField(EditText dateField) {
        dateField.setOnTouchListener(new DateFieldTouchListener(this, dateField));
    }

	private void loadList(Vector dataRows) {
		// itemList is always replaced, even for null or empty input, so the list shows only the
		// latest response. Rows that are null, or for which getItemData returns null (for example
		// in landscape), are skipped. Because of this, itemList positions can differ from dataRows
		// positions.
		itemList = new ArrayList();
		int len1 = 0;
		Vector dataRow = null;
		if (dataRows != null && dataRows.size() > 0) {
			len1 = dataRows.size();
			String dir;
			for (int i = 0; i < len1; i++) {
				dataRow = (Vector) dataRows.elementAt(i);
				if (dataRow != null) {
					HashMap items = new HashMap();
					// "1" marks a buy, "2" anything else
					if (dirIndex != -1) {
						dir = (String) dataRow.elementAt(dirIndex);
						if ("\u4e70\u5165".equals(dir) || dir.contains("\u4e70")) {
							items.put("buyFlag", "1");
						} else {
							items.put("buyFlag", "2");
						}
					}
					// getItemData reads the dataRows field by i, so it matches this loop only when
					// loadList is given that same field, as responseExchCallBack does.
					Vector list = getItemData(i, stkCodeIndex, dirIndex,
							m_iStkCountIndex, m_iStkPriceIndex);
					if (list != null && !"".equals(list)) {
						items.put("itemL", (String) list.elementAt(0));
						items.put("itemR", (String) list.elementAt(1));
						itemList.add(items);
					}
				}

			}
		}

		if (adapter != null) {
			adapter = null;
		}
		// A new adapter starts with an empty view cache, so views built for old data are never
		// reused.
		adapter = new QueryHistoryForm$MyAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemSelectedListener(null);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// Records the tapped position and moves focus and selection to it while in touch mode.
			selectedIndex = position;
			listView.requestFocusFromTouch();
			listView.requestFocus();
			listView.setSelection(selectedIndex);
		} catch (Exception e) {
			Logger.log("---QueryHistoryForm-onItemClick--e=" + e);
		}
	}

	/**
	 * Builds the left and right column texts of a row for portrait
	 * orientation; returns null in landscape or when there is no data.
	 */
	public Vector getItemData(int row, int itemIndex1, int itemIndex2,
                              int itemIndex3, int itemIndex4) {
		// The itemIndex1 and itemIndex2 lines head the left text and the itemIndex3 and itemIndex4
		// lines head the right text, each as title plus value and a newline. An index of -1 leaves
		// its line out.
		try {
			Vector items = null;
			String a1 = "", a2 = "";
			Vector itemsTmp = new Vector();
			Vector row1 = null;
			if (dataRows != null) {
				row1 = (Vector) dataRows.elementAt(row);
				if (getResources().getConfiguration().orientation == 2) {
					return items;
				} else if (getResources().getConfiguration().orientation == 1) {
					// Only columns present in both the row and the title row are walked.
					int itemNum = Math.min(row1.size(), titleData.size());

					if (itemIndex1 != -1) {
						a1 += (String) titleData.elementAt(itemIndex1)
								+ (String) row1.elementAt(itemIndex1) + "\n";
					}
					if (itemIndex2 != -1) {
						a1 += (String) titleData.elementAt(itemIndex2)
								+ (String) row1.elementAt(itemIndex2) + "\n";
					}
					if (itemIndex3 != -1) {
						a2 += (String) titleData.elementAt(itemIndex3)
								+ (String) row1.elementAt(itemIndex3) + "\n";
					}

					if (itemIndex4 != -1) {
						a2 += (String) titleData.elementAt(itemIndex4)
								+ (String) row1.elementAt(itemIndex4) + "\n";
					}
					// remaining columns alternate between the left and right text
					for (int i = 0, j = 0; i < itemNum; i++) {
						// For example, with six columns and indices 0 to 3 fixed, column 4 (j = 0)
						// goes left and column 5 (j = 1) goes right.
						if (i != itemIndex1 && i != itemIndex2
								&& i != itemIndex3 && i != itemIndex4) {
							// The last title column is appended without a trailing newline, and
							// its value is trimmed rather than cut.
							if (i != titleData.size() - 1) {
								String tmp_1 = (String) row1.elementAt(i);
								// Only one trailing \r, \t or char 1 is removed. An empty value
								// is shown as empty.
								char tmp_2 = tmp_1.length() > 0 ? tmp_1.charAt(tmp_1.length() - 1) : 0;
								if (tmp_1.endsWith("\r")
										|| tmp_1.endsWith("\t")
										|| tmp_2 == 1) {
									tmp_1 = tmp_1.substring(0,
											tmp_1.length() - 1);
									if (j % 2 == 0) {
										a1 += ((String) titleData
												.elementAt(i)).trim()
												+ tmp_1;
										// trim() affects only the start of the whole text and the
										// end of the value just added; a newline then closes the
										// line.
										a1 = a1.trim() + "\n";
									} else {
										a2 += ((String) titleData
												.elementAt(i)).trim()
												+ tmp_1;
										a2 = a2.trim() + "\n";
									}
								} else {
									if (j % 2 == 0) {
										a1 += ((String) titleData.elementAt(i))
												.trim()
												+ ((String) row1.elementAt(i))
														.trim();
										a1 = a1.trim() + "\n";
									} else {
										a2 += ((String) titleData.elementAt(i))
												.trim()
												+ ((String) row1.elementAt(i))
														.trim();
										a2 = a2.trim() + "\n";
									}
								}
							} else {
								if (j % 2 == 0) {
									a1 += ((String) titleData.elementAt(i))
											.trim()
											+ ((String) row1.elementAt(i))
													.trim();
									a1 = a1.trim();
								} else {
									a2 += ((String) titleData.elementAt(i))
											.trim()
											+ ((String) row1.elementAt(i))
													.trim();
									a2 = a2.trim();
								}
							}
							j++;
						}
					}
					// Dropping the final newline keeps an empty last line from showing.
					if (a1.endsWith("\n")) {
						a1 = a1.substring(0, a1.lastIndexOf("\n"));
					}
					if (a2.endsWith("\n")) {
						a2 = a2.substring(0, a2.lastIndexOf("\n"));
					}

					itemsTmp.addElement(a1);
					itemsTmp.addElement(a2);
				}
			} else {
				// Returns null when no response has been stored yet.
				return null;
			}
			return itemsTmp;
		} catch (Exception re) {
			// Any failure, such as an index past a row's end, yields null, and loadList then skips
			// the row.
			Logger.log("-----TodayEntrust---selectItemData-e=" + re);
		}
		return null;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// The items get ids 1 and 2, and onOptionsItemSelected consumes any selection without
		// acting on it.
		menu.add(0, 1, 0, "\u91cd\u65b0\u767b\u5f55").setIcon(
				android.R.drawable.ic_menu_save);
		menu.add(0, 2, 0, "\u5173\u4e8e").setIcon(
				android.R.drawable.ic_menu_delete);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public void onClick(View view) {
		// The refresh view of QueryMoneyActivity's current instance and the query button both
		// trigger the same request.
		if (view == QueryMoneyActivity.instance.refresh) {
			requestData();
		} else if (view == queryButton) {
			requestData();
		}
	}

	public void requestData() {
		// Dashes are stripped so that a valid field is exactly eight characters, as yyyy-MM-dd
		// becomes yyyyMMdd.
		String startD = startDate.getText().toString().replaceAll("-", "");
		String endD = endDate.getText().toString().replaceAll("-", "");
		if (startD.length() == 8 && endD.length() == 8) {
			// When both fields still equal todayDate, the today query is used instead of the
			// history query.
			if (todayDate.equals(startDate.getText().toString())
					&& todayDate.equals(endDate.getText().toString())) {
				requestTodayData();
			} else {
				// As yyyyMMdd integers, numeric order matches date order, so end >= start means
				// the range is not reversed, and equal dates are allowed. Eight characters that
				// are not all digits make parseInt throw, and nothing here catches it.
				int start = Integer.parseInt(startD);
				int end = Integer.parseInt(endD);
				if (end >= start) {
					requestHistoryData();
				} else {
					frameActivity.instance
							.showAlertDialogNet("\u7ed3\u675f\u65e5\u671f\u4e0d\u80fd\u5728\u5f00\u59cb\u65e5\u671f\u4e4b\u524d!");
					return;
				}
			}
		} else {
			// Shown when either field does not reduce to eight characters.
			frameActivity.instance
					.showAlertDialogNet("\u957f\u5ea6\u5fc5\u987b\u4e3a8\u4f4d\u683c\u5f0f\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002\n\u4f8b:2010-05-01");
		}
	}

	private void requestTodayData() {
		isfirstPromt = false;
		try {
			CmdQueryTodayTrade cmdQT = new CmdQueryTodayTrade();
			cmdQT.m_strEntSerial = null;
			Calendar cal1 = Calendar.getInstance();
			int year = cal1.get(Calendar.YEAR);
			int month = cal1.get(Calendar.MONTH) + 1;
			int day = cal1.get(Calendar.DAY_OF_MONTH);
			// The today query recomputes today from the clock instead of reading the fields, with
			// equal begin and end dates and no dashes.
			cmdQT.m_strBegDate = NumberPadder.pad(2, year)
					+ NumberPadder.pad(2, month) + NumberPadder.pad(2, day);
			cmdQT.m_strEndDate = cmdQT.m_strBegDate;
			cmdQT.m_bQueryType = 19;
			// prepareCommand runs before send. Each callback calls stopWaitBar first to end the
			// wait shown here.
			AppState.getInstance().prepareCommand(cmdQT);
			frameActivity.instance.showProgressBar();
			// Passing this makes the form the ExchCallBack that receives the reply.
			AppState.getInstance().tradeClient.send(cmdQT,this);
		} catch (Exception e) {
			Logger.log("---QueryHistoryForm-requestTodayData-e=" + e);
		}
	}

	private void requestHistoryData() {
		try {
			CmdQueryHistoryTrade cmdQT = new CmdQueryHistoryTrade();
			// History dates come straight from the fields with dashes removed, in the form
			// requestData has already checked.
			cmdQT.m_strBegDate = startDate.getText().toString()
					.replaceAll("-", "");
			cmdQT.m_strEndDate = endDate.getText().toString().replaceAll("-",
					"");
			AppState.getInstance().prepareCommand(cmdQT);
			frameActivity.instance.showProgressBar();
			AppState.getInstance().tradeClient.send(cmdQT, this);
		} catch (Exception e) {
			Logger.log("---QueryHistoryForm-requestHistoryData-e=" + e);
		}
	}

	public void responseExchCallBack(ExchCommand command) {
		// Both reply types are handled alike. The title row, data rows and column indices replace
		// the previous ones, and they must be assigned before loadList reads them. A reply whose
		// m_vecData is null leaves the old list shown.
		try {
			frameActivity.instance.stopWaitBar();
			if (command != null) {
				// The first-use prompt is hidden on any non-null reply.
				if (firstPromt != null) {
					firstPromt.setVisibility(View.GONE);
				}
				if ((command instanceof CmdQueryTodayTrade)) {
					CmdQueryTodayTrade qt = (CmdQueryTodayTrade) command;
					if (qt.m_vecData != null) {
						frameActivity.instance
								.statusBarMessage("\u5f53\u65e5\u6210\u4ea4\u4fe1\u606f\u66f4\u65b0\u6210\u529f");
						titleData = qt.m_vecTitle;
						dataRows = qt.m_vecData;
						stkCodeIndex = qt.m_iStkCodeIndex;
						dirIndex = qt.m_iDirIndex;
						m_iStkCountIndex = qt.m_iStkCountIndex;
						m_iStkPriceIndex = qt.m_iStkPriceIndex;
						loadList(dataRows);
					}
				} else if ((command instanceof CmdQueryHistoryTrade)) {
					CmdQueryHistoryTrade ht = (CmdQueryHistoryTrade) command;
					if (ht.m_vecData != null) {
						frameActivity.instance
								.statusBarMessage("\u83b7\u53d6\u5386\u53f2\u6210\u4ea4\u4fe1\u606f\u6210\u529f");
						titleData = ht.m_vecTitle;
						dataRows = ht.m_vecData;
						stkCodeIndex = ht.m_iStkCodeIndex;
						dirIndex = ht.m_iDirIndex;
						m_iStkCountIndex = ht.m_iStkCountIndex;
						m_iStkPriceIndex = ht.m_iStkPriceIndex;
						loadList(dataRows);
					}
				}
			}
		} catch (Exception e) {
			// Failures from list building are logged and not rethrown.
			e.printStackTrace();
			Logger.log("---QueryHistoryForm-responseExchCallBack-e="
					+ e);
		}
	}

	public void errorExchCallBack(String message) {
		try {
			frameActivity.instance.stopWaitBar();
			if (listView != null) {
				// On error the list is emptied by dropping its adapter.
				listView.setAdapter(null);
			}
			// Messages containing ExchMessages.NETWORK_ERROR get a dialog, and all others get a
			// toast.
			if (message.contains(ExchMessages.NETWORK_ERROR)) {
				frameActivity.instance.showAlertDialogNet(message);
			} else {
				frameActivity.instance.showToast(message);
			}
		} catch (Exception e) {
			Logger.log("---QueryHistoryForm-errorExchCallBack-e=" + e);
		}
	}

	public void showDateDialog(Context context, final EditText editText) {
		dialogBuilder = new AlertDialog.Builder(context);
		// shownewDatePicker also stores the picker in datePicker, where the positive button's
		// listener reads it.
		DatePicker datePicker = shownewDatePicker(this);
		dialogBuilder.setView(datePicker).setPositiveButton(
				"\u786e\u5b9a",
				new QueryHistoryForm$onClickButton(this, "\u786e\u5b9a", editText)).setNegativeButton(
				"\u5173\u95ed",
				new QueryHistoryForm$onClickButton(this, "\u5173\u95ed", editText))
				.create();
		dialog = dialogBuilder.create();
		dialog.show();
		
		// The key listener is attached after show(), on the dialog actually displayed.
		dialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}

	public DatePicker shownewDatePicker(Context ctx) {
		datePicker = new DatePicker(ctx);
		return datePicker;
	}

	/**
	 * These static accessors give code outside this class access to private fields and to
	 * requestTodayData.
	 */
	public static RadioButton getOneMonthButton(QueryHistoryForm his) {
	    return his.oneMonthButton;
	}
	
	public static RadioGroup getShortcutGroup(QueryHistoryForm his) {
	    return his.shortcutGroup;
    }

	public static RadioButton getTheDayButton(QueryHistoryForm queryHistoryForm) {
	    return queryHistoryForm.theDayButton;
    }

	public static RadioButton getOneWeekButton(QueryHistoryForm queryHistoryForm) {
	    return queryHistoryForm.oneWeekButton;
    }

	public static void triggerTodayRequest(QueryHistoryForm queryHistoryForm) {
        queryHistoryForm.requestTodayData();
    }

	public static String getTodayDate(QueryHistoryForm queryHistoryForm) {
	    return queryHistoryForm.todayDate;
    }
}
