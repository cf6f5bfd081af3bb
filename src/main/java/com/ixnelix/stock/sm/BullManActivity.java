/*
 * Shows a five-tab leaderboard screen in which each tab is backed by a BaseDataPage subclass. That
 * page is created by reflection the first time its tab is shown, and is reset and reloaded on
 * later visits. onCreate inflates one content view per tab, gives each tab button a
 * BullManTabClickListener, and opens the starting tab through selectTab. selectTab swaps that
 * tab's view into contentLayout and then calls loadTab. sortIndex picks a sort label and parameter
 * that are handed to the page as arguments while currentTab is 2, and dialog 304 lets the user
 * change that choice.
 */
package com.ixnelix.stock.sm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixnelix.stock.HelpPageActivity;
import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.data.social.AvgMonthRankList;
import com.ixnelix.stock.data.social.BullAccuracyPage;
import com.ixnelix.stock.data.social.BullManListFragment2;
import com.ixnelix.stock.data.social.BullSortPage;
import com.ixnelix.stock.data.social.BullSumRankPage;

import java.util.HashMap;
import java.util.Map;

public class BullManActivity extends MyBaseActivity implements View.OnClickListener {

    public String userId;
    private LayoutInflater inflater;
    LinearLayout contentLayout;

    /**
     * sortParams and sortNames are parallel arrays: one index gives both the server parameter and
     * its label. sortIndex indexes both, and dialog 304 lists sortNames with sortIndex
     * preselected.
     */
    private String[] sortParams = { "all", "sum_income_ratio", "exchange_win_ratio", "year_income_ratio", "month_income_ratio" };
    private String[] sortNames = { "综合", "总收益", "交易成功率", "年化收益率", "本月收益" };
    int sortIndex = 0;
    /**
     * Position i in tabIds, tabLayouts, tabViews, tabButtons, tabClasses, tabTitles, tabHtmlTitles
     * and tabModels all describe the same tab. Adding a tab means extending every one of these
     * arrays in the same order.
     */
    private int[] tabIds = { R.id.total_rank, R.id.month_rank, R.id.week_rank, R.id.accuracy_rank, R.id.average_month  };
    Button[] tabButtons = new Button[tabIds.length];
    private int[] tabLayouts = { R.layout.bull_man_main, R.layout.bull_man_main, R.layout.bull_man_main, R.layout.bull_man_main, R.layout.bull_man_main  };
    View[] tabViews = new View[tabLayouts.length];
    int currentTab = 0;
    private Class[] tabClasses = { BullSumRankPage.class, BullManListFragment2.class, BullSortPage.class, BullAccuracyPage.class, AvgMonthRankList.class };
    String[] tabTitles = { "总排行榜", "月排行榜", "精选榜", "准确率", "月均收益" };
    private String[] tabHtmlTitles = { "总收益", "月收益", "精选榜", "准确率", "月均收益" };
    /**
     * Holds a page class simple name; when it is null, onCreate opens the BullSortPage tab
     * instead.
     */
    private String initialTab;

    /**
     * Filled lazily by loadTab; a null slot means that tab's page has not been created yet.
     */
    private BaseDataPage[] tabModels = new BaseDataPage[tabIds.length];

    /**
     * Returns the last position whose class simple name equals className, or 0 when nothing
     * matches, so an unknown name falls back to the first tab. Example: "BullSortPage" matches
     * position 2.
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
     * First use of a tab builds its page with the no-argument constructor and calls setActivity,
     * setView, setLabel(userId), init, the optional setArguments and then load, in that order.
     * Later calls reset and reload the existing page. A reflection failure is printed and leaves
     * the slot null, so the next call tries again.
     */
    void loadTab(int tabIndex) {
	if (tabModels[tabIndex] == null) {
	    try {
		// A class that is not a BaseDataPage is skipped, and its tab view stays empty.
		if (tabClasses[tabIndex].newInstance() instanceof BaseDataPage) {
		    tabModels[tabIndex] = (BaseDataPage) (tabClasses[tabIndex].newInstance());
		    tabModels[tabIndex].setActivity(this);
		    tabModels[tabIndex].setView(tabViews[tabIndex]);
		    tabModels[tabIndex].setLabel(userId);
		    tabModels[tabIndex].init();
		    // Sort arguments are set before load so that the first request already uses the chosen
		    // sort. The test reads currentTab, which selectTab sets to tabIndex before calling
		    // here.
		    if (currentTab == 2) {
			// 初始化排序参数
			Map extraParam = new HashMap();
			extraParam.put("SortName", sortNames[sortIndex]);
			extraParam.put("SortParam", sortParams[sortIndex]);
			tabModels[tabIndex].setArguments(extraParam);
		    }
		    tabModels[tabIndex].load();
		}
	    } catch (IllegalAccessException iae) {
		iae.printStackTrace();
	    } catch (InstantiationException ie) {
		ie.printStackTrace();
	    }
	} else {
	    // reset runs before load so the page drops its previous rows before fetching again.
	    tabModels[tabIndex].reset();
	    if (currentTab == 2) {
		// 初始化排序参数
		Map extraParam = new HashMap();
		extraParam.put("SortName", sortNames[sortIndex]);
		extraParam.put("SortParam", sortParams[sortIndex]);
		tabModels[tabIndex].setArguments(extraParam);
	    }
	    tabModels[tabIndex].load();
	}
    }

    private void selectTab(int tabIndex) {
	// The old tab's button is reverted before currentTab moves. On the call from onCreate,
	// currentTab is still 0, so button 0 gets the unselected background first.
	tabButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected));

	currentTab = tabIndex;
	tabButtons[tabIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected));
	tabButtons[tabIndex].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));

	// Only one tab view is attached at a time; the others stay in tabViews and keep their state.
	contentLayout.removeAllViews();
	contentLayout.addView(tabViews[tabIndex]);

	loadTab(tabIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Codes 203 and 204 reload only when the result is OK and the modifyData extra is true; 203
	// also shows the trace-started dialog. Code 1000 reloads without checks.
	switch (requestCode) {
	case 203:
	    if (Activity.RESULT_OK == resultCode && data != null && data.getBooleanExtra("modifyData", false)) {
		loadTab(currentTab);
		TraceDialogs.showTraceStartedDialog(BullManActivity.this);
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

    public void onClick(View view) {
	Animation animation = AnimationUtils.loadAnimation(this, R.anim.image_view_click);
	view.startAnimation(animation);
	switch (view.getId()) {
	case R.id.trace_help:
	    Intent intent = new Intent(this, HelpPageActivity.class);
	    intent.putExtra("url", "http://www.help.example/?p=425");
	    startActivity(intent);
	    break;
	case R.id.btn_right:
	    Intent userIntent = new Intent(this, MyFriendActivity.class);
	    startActivity(userIntent);
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceStat) {
	super.onCreate(savedInstanceStat);
	setupTitleBar(R.layout.bull_man, R.layout.title_bull_man);
	titleView.setText("牛人榜");

	View rightButton = findViewById(R.id.btn_right);
	rightButton.setOnClickListener(this);

	findViewById(R.id.trace_help).setOnClickListener(this);
	LinearLayout bullManHeader = (LinearLayout) findViewById(R.id.bull_man_header);
	SharedPreferences pref = getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE);
	// When the stored nui_is_trace flag is true, the header's children are removed.
	Boolean isTrace = Boolean.valueOf(pref.getBoolean("nui_is_trace", false));
	if (isTrace == true) {
	    bullManHeader.removeAllViews();
	    bullManHeader.invalidate();
	}

	inflater = LayoutInflater.from(this);
	contentLayout = (LinearLayout) findViewById(R.id.content);
	for (int i = 0; i < tabIds.length; i++) {
	    // initialize the content pages.
	    tabViews[i] = inflater.inflate(tabLayouts[i], null);
	    tabButtons[i] = (Button) findViewById(tabIds[i]);
	    tabButtons[i].setText(Html.fromHtml(tabHtmlTitles[i]));
	    // setup the click listeners.
	    tabButtons[i].setOnClickListener(new BullManTabClickListener(this, i));
	}

	if (initialTab == null) {
	    selectTab(findTabIndex(BullSortPage.class.getSimpleName()));
	} else {
	    selectTab(findTabIndex(initialTab));
	}
    }

    /**
     * Passed, together with the current tab's page, to TraceDialogs.showCancelTraceDialog when
     * dialog 8006 is built.
     */
    public static String dialogTag;
    ProgressDialog loadingDialog;

    @Override
    protected Dialog onCreateDialog(int id) {
	// Id 100 builds the loading dialog, 8006 the cancel-trace dialog for the current page, and 304
	// the sort chooser. Any other id goes to the base class.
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
	case 304:
	    DialogInterface.OnClickListener refreshClickListener = new BullManDialogClickListener(this);
	    dialog = new AlertDialog.Builder(this).setTitle("请选择排序类型").setSingleChoiceItems(sortNames, sortIndex, refreshClickListener).create();
	    break;
	default:
	    dialog = super.onCreateDialog(id);
	    break;
	}
	return dialog;
    }
}
