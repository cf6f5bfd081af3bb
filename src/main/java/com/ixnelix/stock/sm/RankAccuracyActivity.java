/*
 * Shows an accuracy leaderboard with two tabs, each backed by a BaseDataPage created by reflection
 * on first use and reset and reloaded afterwards. onCreate inflates a view per tab and wires each
 * tab button to RankAccuracyTabClickListener. It wires the title button to
 * RankAccuracyFriendClickListener and opens the starting tab through selectTab. selectTab swaps
 * the tab's view into contentLayout and calls loadTab. Results from launched screens reload the
 * current tab.
 */
package com.ixnelix.stock.sm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.data.social.BullManListFragment;
import com.ixnelix.stock.data.social.BullWeekRankPage;
import com.ixnelix.stock.data.social.WinRatioRankList;

public class RankAccuracyActivity extends MyBaseActivity {

    public String userId;
    private LayoutInflater inflater;
    LinearLayout contentLayout;

    private int[] tabIds = { R.id.exchange_accuracy_rank, R.id.guess_accuracy_rank };
    View[] tabButtons = new View[tabIds.length];
    private int[] tabLayoutIds = { R.layout.bull_man_main, R.layout.bull_man_main };
    View[] tabViews = new View[tabLayoutIds.length];
    int currentTab = 0;
    /**
     * Holds three classes, but only positions 0 and 1 have buttons, views and model slots.
     */
    private Class[] tabClasses = { BullManListFragment.class, WinRatioRankList.class, BullWeekRankPage.class };
    String[] tabTitles = { "交易准确率榜", "猜涨跌准确率榜" };
    /**
     * Holds a page class simple name; when it is null, onCreate opens the BullManListFragment tab.
     */
    private String initialTab;

    private BaseDataPage[] tabModels = new BaseDataPage[tabIds.length];

    /**
     * Returns the last position whose class simple name equals className, or 0 when nothing
     * matches. Example: "WinRatioRankList" gives 1.
     */
    private int findTabIndex(String className) {
	int index = 0;
	for (int i = 0; i < tabClasses.length; i++) {
	    if (tabClasses[i].getSimpleName().equals(className)) {
		index = i;
	    }
	}
	return index;
    }

    /**
     * A new page gets setActivity, setView, setLabel(userId), init and load in that order; an
     * existing page is reset and loaded again. Reflection failures are printed and leave the slot
     * null for a later retry.
     */
    void loadTab(int tabIndex) {
	if (tabModels[tabIndex] == null) {
	    try {
		if (tabClasses[tabIndex].newInstance() instanceof BaseDataPage) {
		    tabModels[tabIndex] = (BaseDataPage) (tabClasses[tabIndex].newInstance());
		    tabModels[tabIndex].setActivity(this);
		    tabModels[tabIndex].setView(tabViews[tabIndex]);
		    tabModels[tabIndex].setLabel(userId);
		    tabModels[tabIndex].init();
		    tabModels[tabIndex].load();
		}
	    } catch (IllegalAccessException iae) {
		iae.printStackTrace();
	    } catch (InstantiationException ie) {
		ie.printStackTrace();
	    }
	} else {
	    tabModels[tabIndex].reset();
	    tabModels[tabIndex].load();
	}
    }

    private void selectTab(int tabIndex) {
	// Only button backgrounds change here. The old tab is reverted before currentTab moves.
	tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));

	currentTab = tabIndex;
	tabButtons[tabIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected));

	contentLayout.removeAllViews();
	contentLayout.addView(tabViews[tabIndex]);

	loadTab(tabIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Codes 203 and 204 reload only on an OK result whose modifyData extra is true; 203 also shows
	// the trace-started dialog. Code 1000 reloads without checks.
	switch (requestCode) {
	case 203:
	    if (Activity.RESULT_OK == resultCode && data != null && data.getBooleanExtra("modifyData", false)) {
		loadTab(currentTab);
		TraceDialogs.showTraceStartedDialog(RankAccuracyActivity.this);
	    }
	    break;
	case 204:
	    if (Activity.RESULT_OK == resultCode && data != null && data.getBooleanExtra("modifyData", false)) {
		loadTab(currentTab);
	    }
	    break;
	case 1000:
	    loadTab(currentTab);
	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
	super.onCreate(savedInstanceStat);
	setupTitleBar(R.layout.rank_accuracy, R.layout.title_my_friend);
	titleView.setText("模拟炒股准确率榜");

	TextView titleTextView = (TextView) findViewById(R.id.button);
	titleTextView.setText("好友");
	titleTextView.setOnClickListener(new RankAccuracyFriendClickListener(this));

	inflater = LayoutInflater.from(this);
	contentLayout = (LinearLayout) findViewById(R.id.content);
	for (int i = 0; i < tabIds.length; i++) {
	    // initialize the content pages.
	    tabViews[i] = inflater.inflate(tabLayoutIds[i], null);
	    tabButtons[i] = findViewById(tabIds[i]);
	    // setup the click listeners.
	    tabButtons[i].setOnClickListener(new RankAccuracyTabClickListener(this, i));
	}

	if (initialTab == null) {
	    selectTab(findTabIndex(BullManListFragment.class.getSimpleName()));
	} else {
	    selectTab(findTabIndex(initialTab));
	}
    }

    public static String dialogTag;
    ProgressDialog loadingDialog;

    @Override
    protected Dialog onCreateDialog(int id) {
	// Id 100 builds the loading dialog and 8006 the cancel-trace dialog for the current page with
	// the static dialogTag; other ids go to the base class.
	Dialog dialog = null;
	switch (id) {
	case 100:
	    loadingDialog = new ProgressDialog(this);
	    loadingDialog.setMessage("数据加载中......");
	    loadingDialog.setIndeterminate(true);
	    dialog = loadingDialog;
	    break;
	case 8006:
	    dialog = TraceDialogs.showCancelTraceDialog(this, tabModels[currentTab], dialogTag, 8006);
	    break;
	default:
	    dialog = super.onCreateDialog(id);
	    break;
	}
	return dialog;
    }

}
