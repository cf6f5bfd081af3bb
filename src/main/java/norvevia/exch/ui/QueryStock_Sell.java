/*
 * Fetches the account's holdings for a sell and shows them in a dialog list, or shows a single
 * count message. The constructor sends the query with this object as callback.
 * responseExchCallBack stores the column headers, the rows and the three index columns, then
 * loadItems turns the rows into holdList and showAlartDialog shows it through
 * QueryStock_Sell$MyAdapter. The fields titles, rows, itemDataList and the column indices are set
 * only by a response, so loadItems, getItemData and selectRow depend on one having arrived.
 * selectRowOf is the static way in to selectRow, which records the chosen holding in AppState and
 * passes its title cell to NewSellActiv.
 */
package norvevia.exch.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.lthj.stock.trade.Logger;
import com.lthj.stock.trade.ExchCallBack;
import com.lthj.stock.trade.ExchCommand;
import com.lthj.stock.trade.QuerySellItemClickListener;
import com.lthj.stock.trade.ExchMessages;
import com.lthj.stock.trade.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import norvevia.exch.protocol.CmdQuerySellCount;

/**
 * 卖出查询
 */
public class QueryStock_Sell implements ExchCallBack {

	/**
	 * One map per shown row, with keys "title", "itemL", "itemR" and "id". loadItems builds a new
	 * list each time, and the adapter's row count follows it.
	 */
	ArrayList holdList;
	private Context context;
	/**
	 * Set from m_iIndex[0]; selectRow does nothing while it is -1.
	 */
	private int codeColumn;
	/**
	 * Set from m_iIndex[1]; -1 makes loadItems build the title from the first header and first
	 * cell instead.
	 */
	private int titleColumn;
	/**
	 * Set from m_iIndex[2]; getItemData treats -1 as no value column.
	 */
	private int valueColumn;
	/**
	 * Holds one Vector per entry of rows, in row order, with only the cells whose column is not in
	 * m_iIndex.
	 */
	Vector itemDataList;
	private AlertDialog alertDialog;
	private AlertDialog.Builder alertBuilder;
	/**
	 * Static, so it holds the dialog last shown by any instance; getStockDialog returns it.
	 */
	private static AlertDialog stockDialog;
	public String stockCode = "";
	public String stockName;
	private int selectedRow;
	public boolean m_IsQueryCount;

	/**
	 * titles holds the column headers and rows the data rows, each a Vector of cells in header
	 * order.
	 */
	private Vector titles, rows;

	public QueryStock_Sell(Context context) {
		this.context = context;
		// The result comes back later through responseExchCallBack or errorExchCallBack.
		querySellCount();
	}

	private void selectRow(String sIndex) {
		try {
			// A non-numeric index or one past the end of rows throws; the catch only logs it.
			selectedRow = Integer.parseInt(sIndex);
			if (codeColumn != -1) {
				AppState.getInstance().selectedHolding = AppState.getInstance().parseHolding(
						(Vector) rows.elementAt(selectedRow));
				// The cell at the title column of the chosen row is what the sell screen receives
				// as its stock code.
				String name = (String) ((Vector) rows.elementAt(selectedRow))
						.elementAt(titleColumn);
				NewSellActiv.instance.setStockCode(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("---QueryStock-confirmSellOrBuyStock-e=" + e);
		}
	}

	private void loadItems(Vector vtStockName) {

		holdList = new ArrayList();
		// A null or empty row list leaves holdList empty, and the dialog then shows the
		// empty-holdings message.
		if (vtStockName != null && vtStockName.size() > 0) {

			int len = vtStockName.size();
			for (int i = 0; i < len; i++) {

				Vector vect = (Vector) vtStockName.elementAt(i);
				if (vect != null) {
					HashMap hold = new HashMap();
					String title = "";
					int tempIndex;
					// With no title column the title joins the first header and the first cell;
					// for example a header "A" and a cell "B" give "AB".
					if (titleColumn != -1) {
						title = (String) vect.elementAt(titleColumn);
						tempIndex = titleColumn;
					} else {
						title = (String) titles.elementAt(0)
								+ (String) vect.elementAt(0);
						tempIndex = 0;
					}
					hold.put("title", title);
					// getItemData returns null when it fails, and that row is left out, so a list
					// position can differ from its row index.
					Vector vectData = getItemData(i, tempIndex, valueColumn);
					if (vectData != null && !"".equals(vectData)) {
						hold.put("itemL", (String) vectData.elementAt(0));
						hold.put("itemR", (String) vectData.elementAt(1));
						// The original row index is kept so the adapter can read the matching
						// entry of itemDataList.
						hold.put("id", Integer.toString(i));
						holdList.add(hold);
					}

				}

			}
		}

		// The dialog is shown even when holdList is empty.
		showAlartDialog();
	}

	protected void querySellCount() {
		try {
			CmdQuerySellCount sellcount = new CmdQuerySellCount();
			sellcount.m_bQueryType = (byte) 19;
			AppState.getInstance().prepareCommand(sellcount);
			// Both callbacks stop the wait bar, whatever the result.
			frameActivity.instance.showProgressBar();
			AppState.getInstance().tradeClient.send(sellcount, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void errorExchCallBack(String error) {
		frameActivity.instance.stopWaitBar();
		// Errors that carry toastFlag get a short toast. All others get the network alert
		// dialog.
		if (error.contains(ExchMessages.toastFlag)) {
			frameActivity.instance.showToast(error);
		} else {
			frameActivity.instance.showAlertDialogNet(error);
		}
	}

	/**
	 * 获取i项的数据
	 * 
	 * @param i
	 *            项号
	 * @param titleColumn
	 *            标题列号
	 * @param valueColumn
	 *            数值列号，-1 表示没有
	 * @return 左右两栏的文本，无数据或出错时为 null
	 */
	public Vector getItemData(int i, int titleColumn, int valueColumn) {
		// Stays null when no rows have arrived yet.
		Vector retValue = null;
		try {
			if (rows != null) {
				Vector data = (Vector) rows.elementAt(i);
				retValue = new Vector();
				int valueLen = 0;
				String tempString = "";
				String tempString2 = "";
				// Cells past the last header, or headers past the last cell, are ignored.
				valueLen = Math.min(data.size(), titles.size());
				int k = 0;

				// The value column always goes first in the left text, whatever its column
				// position.
				if (valueColumn != -1) {
					tempString += (String) titles.elementAt(valueColumn);
					tempString += ((String) data.elementAt(valueColumn));
					tempString += "\n";
				}

				// The remaining columns alternate between the left and right texts by k, which
				// counts only the columns placed. With title 0 and value 1, columns 2, 3 and 4 go
				// left, right, left.
				for (int j = 0; j < valueLen; j++) {
					if ((j == titleColumn) || (j == valueColumn))
						continue;
					// The column under the last header gets no trailing newline and keeps any
					// marker character.
					if (j != titles.size() - 1) {
						char m;
						boolean hasXiajiao = false;
						String temp = (String) data.elementAt(j);
						// An empty value has no last character, so it carries no marker.
						m = temp.length() > 0 ? temp.charAt(temp.length() - 1) : (char) 0;
						// 末尾带标记字符的值，显示时去掉该字符
						if (temp.endsWith("\r") || temp.endsWith("\t")
								|| m == 1)
							hasXiajiao = true;
						if (hasXiajiao) {
							// Only the single last character is dropped.
							temp = temp.substring(0, temp.length() - 1);

							if (k % 2 == 0) {
								tempString += (String) titles.elementAt(j);
								tempString += temp;
								tempString += "\n";
							} else {
								tempString2 += (String) titles.elementAt(j);
								tempString2 += temp;
								tempString2 += "\n";
							}
						} else {
							if (k % 2 == 0) {
								tempString += (String) titles.elementAt(j);
								tempString += ((String) data.elementAt(j));
								tempString += "\n";
							} else {
								tempString2 += (String) titles.elementAt(j);
								tempString2 += ((String) data.elementAt(j));
								tempString2 += "\n";
							}
						}
					} else {
						if (k % 2 == 0) {
							tempString += (String) titles.elementAt(j);
							tempString += ((String) data.elementAt(j));
						} else {
							tempString2 += (String) titles.elementAt(j);
							tempString2 += ((String) data.elementAt(j));
						}
					}
					k++;
				}
				retValue.addElement(tempString);
				retValue.addElement(tempString2);
			}
		} catch (Exception e) {
			// An index out of range or a non-String cell lands here and the method returns null.
			Logger.log("-----TodayEntrust---selectItemData-e=" + e);
			retValue = null;
		}
		return retValue;
	}

	@Override
	public void responseExchCallBack(ExchCommand command) {
		frameActivity.instance.stopWaitBar();
		// Replies of any other type only stop the wait bar.
		if (command != null && command instanceof CmdQuerySellCount) {

			CmdQuerySellCount sellCount = (CmdQuerySellCount) command;
			try {
				// With no data, the stored fields keep their earlier values and loadItems still
				// runs with rows.
				if (sellCount.m_vecData != null && sellCount.m_vecData.size() != 0) {
					titles = sellCount.m_vecTitle;
					itemDataList = new Vector();
					rows = sellCount.m_vecData;
					// m_iIndex is read as [0] code, [1] title, [2] value.
					titleColumn = sellCount.m_iIndex[1];
					valueColumn = sellCount.m_iIndex[2];
					codeColumn = sellCount.m_iIndex[0];

					// In count mode only the first row's value column is shown, and no list is
					// built.
					if (m_IsQueryCount) {
						Vector data = (Vector) rows.elementAt(0);
						String message = "";
						message += (String) titles.elementAt(valueColumn);
						message += ((String) data
								.elementAt(sellCount.m_iIndex[2]));
						showAlertDialog(sellCount.m_strStockCode, message);
						return;
					}
					for (int i = 0; i < rows.size(); i++) {
						Vector list1 = (Vector) (rows.get(i));
						Vector list2 = new Vector();
						Vector itemList = new Vector();
						for (int j = 0; j < sellCount.m_iIndex.length; j++) {
							int k = sellCount.m_iIndex[j];
							if (k >= 0)
								list2.add(list1.elementAt(k));
						}
						// 收集不属于索引列的其余列
						for (int x = 0; x < list1.size(); x++) {
							int y = 0;
							for (; y < sellCount.m_iIndex.length; y++) {
								if (x == sellCount.m_iIndex[y])
									break;
							}
							// y reaches the array length only when column x matches none of the
							// index columns.
							if (y == sellCount.m_iIndex.length)
								itemList.add(list1.elementAt(x));
						}
						// itemDataList is indexed by row, and the adapter reads it by the row
						// that loadItems stores as each entry's "id".
						itemDataList.add(itemList);
					}
				}
				loadItems(rows);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void showAlartDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// An empty holdList takes the message branch instead of the list.
		if (holdList.size() > 0 && !"".equals(holdList.toString())) {
			ListView lv = new ListView(context);
			QueryStock_Sell$MyAdapter adapter = new QueryStock_Sell$MyAdapter(this, context);

			lv.setAdapter(adapter);
			// The listener is given this object, and selectRowOf is the static path into
			// selectRow.
			lv.setOnItemClickListener(new QuerySellItemClickListener(this, null));
			builder.setTitle("持仓信息");
			builder.setView(lv);
		} else {
			builder.setTitle("友情提示");
			builder.setMessage("持仓信息为空");
		}
		builder.setNeutralButton("关闭", null);

		// Each call replaces the shared static dialog.
		stockDialog = builder.create();
		stockDialog.show();
		stockDialog.setCanceledOnTouchOutside(true);
		stockDialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
	}

	public void showAlertDialog(String title, String message) {
		try {
			alertBuilder = new AlertDialog.Builder(context);
			alertBuilder.setTitle(title).setMessage(message)
					.setPositiveButton("确定", null);
			alertDialog = alertBuilder.create();
			alertDialog.show();
			alertDialog.setOnKeyListener(frameActivity.instance.alertKeyListener);
		} catch (Exception e) {
			Logger.log("---QueryStock--showAlert--e=" + e);
		}
	}

	/**
	 * Static access to the private selectRow.
	 */
	public static void selectRowOf(QueryStock_Sell queryStock_Sell,
			String spos) {
		queryStock_Sell.selectRow(spos);
	}

	public static AlertDialog getStockDialog() {
		return stockDialog;
	}
}
