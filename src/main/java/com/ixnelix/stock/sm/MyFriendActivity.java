/*
 * Drives a friends screen with four tabs and three count labels. Each tab's BaseDataPage is
 * created by reflection on first use and labelled with the user name stored in USER_INFORMATION.
 * loadCounts requests the three counts under code 420, and handleResult writes them into
 * countTexts. adjustCount changes one label locally. Login result 1000 relabels every existing
 * page with the newly stored name, then reloads the counts and the current tab.
 */
package com.ixnelix.stock.sm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.data.social.FocusActionListFragment;
import com.ixnelix.stock.data.social.FollowerListFragment;
import com.ixnelix.stock.data.social.MyFriendListFragment;
import com.ixnelix.stock.data.social.WinRatioUserList;
import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.AppUtils;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public class MyFriendActivity extends MyBaseActivity {

    private LayoutInflater inflater;
    LinearLayout contentLayout;

    /**
     * focusButtonIds and focusTextIds hold one entry per tab. countTextIds start at tab 1, so
     * countTexts[i] belongs to tab i+1.
     */
    private int[] focusButtonIds = { R.id.focus_action, R.id.bottom_fans, R.id.bottom_follow, R.id.bottom_trace };
    private int[] focusTextIds = { R.id.focus_action_tv, R.id.bottom_fans_tv, R.id.bottom_follow_tv, R.id.bottom_trace_tv };
    View[] focusButtons = new View[focusButtonIds.length];
    TextView[] focusTexts = new TextView[focusTextIds.length];
    private int[] countTextIds = { R.id.number_bottom_fans, R.id.number_bottom_follow, R.id.number_bottom_trace };
    TextView[] countTexts = new TextView[countTextIds.length];

    private int[] tabLayouts = { R.layout.list_main, R.layout.bull_man_main, R.layout.bull_man_main, R.layout.bull_man_main };
    View[] tabViews = new View[tabLayouts.length];
    int currentTab = 0;

    private Class[] tabClasses = { FocusActionListFragment.class, WinRatioUserList.class, MyFriendListFragment.class, FollowerListFragment.class };
    String[] tabTitles = { "好友动态", "粉丝", "关注", "追踪" };
    /**
     * Sized from focusButtonIds, which matches tabLayouts and tabClasses in length.
     */
    private BaseDataPage[] tabModels = new BaseDataPage[focusButtonIds.length];

    /**
     * Same lazy scheme as the other tab screens. The label is the stored user name read when the
     * page is created; existing pages keep their label unless result 1000 replaces it.
     */
    final void loadTab(int tabIndex) {
	if (tabModels[tabIndex] == null) {
	    try {
		if (tabClasses[tabIndex].newInstance() instanceof BaseDataPage) {
		    SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		    String userName = pref.getString("user_name", null);
		    tabModels[tabIndex] = (BaseDataPage) (tabClasses[tabIndex].newInstance());
		    tabModels[tabIndex].setActivity(this);
		    tabModels[tabIndex].setView(tabViews[tabIndex]);
		    tabModels[tabIndex].setLabel(userName);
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

    private void loadCounts() {
	SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
	String cookie = pref.getString("cookie", null);
	String userName = pref.getString("user_name", null);
	// With no stored user name nothing is requested; dialog 7001 shows the login prompt set in
	// MessageHolder.
	if (userName != null) {
	    StringBuffer url = new StringBuffer().append(ServerConfig.getHttpAddress(this));
	    url.append(ApiPaths.fansFollowNumber);
	    url.append("uname=");
	    url.append(URLEncoder.encode(userName));
	    RequestTask task = new RequestTask(this, 420);
	    task.execute(new String[] { url.toString(), cookie });
	} else {
	    MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
	    showDialog(7001);
	}
    }

    @Override
    public final void handleResult(Map response, int requestCode) {
	// Only code 420 is handled here; any other code is ignored.
	if (requestCode == 420) {
	    if (response == null) {
		ToastUtil.showShort(this, "网络异常，请稍后重试！");
	    } else {
		String result = (String) response.get("content");
		if (result != null && result.startsWith("0~")) {
		    // Example: "0~12_34_5" becomes "12_34_5", and its three parts fill countTexts 0, 1 and
		    // 2. The reply needs at least three parts.
		    String[] fansFollowNumbers = result.substring(2).split("_");
		    for (int i = 0; i < countTexts.length; i++) {
			countTexts[i].setText(fansFollowNumbers[i]);
		    }
		} else if (result != null && result.startsWith("1~")) {
		    // The message is everything after the first "~".
		    MessageHolder.message = result.substring(result.indexOf("~") + 1);
		    showDialog(7001);
		} else if (result == null) {
		    ToastUtil.showShort(this, "网络异常，请稍后重试！");
		} else {
		    MessageHolder.message = result.substring(result.indexOf("~") + 1);
		    showDialog(9999);
		}
	    }
	}
    }

    /**
     * Parses the label with AppUtils.toInt and writes the new value only when it is not negative.
     * Example: a count of 0 with delta -1 stays 0. typeIndex indexes countTexts, so it must be 0
     * to 2.
     */
    public final void adjustCount(int typeIndex, int delta) {
	int currentCount = AppUtils.toInt(countTexts[typeIndex].getText().toString());
	if ((currentCount + delta) >= 0) {
	    countTexts[typeIndex].setText((currentCount + delta) + "");
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	switch (requestCode) {
	case 202:
	    if (Activity.RESULT_OK == resultCode && data != null && data.getBooleanExtra("modifyData", false)) {
		loadTab(currentTab);
		// Index 2 is the number_bottom_trace label, which goes up by one.
		adjustCount(2, 1);
		TraceDialogs.showTraceStartedDialog(this);
	    }
	    break;
	case 203:
	    loadTab(currentTab);
	    break;
	case 1000:
	    // Reads the user name again after a login so that pages already created query for the new
	    // user.
	    SharedPreferences pref = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
	    String userName = pref.getString("user_name", null);
	    for (BaseDataPage model : tabModels) {
		if (model != null) {
		    model.setLabel(userName);
		}
	    }
	    loadCounts();
	    loadTab(currentTab);
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setupTitleBar(R.layout.focus_home_page, R.layout.title_my_friend);
	titleView.setText("我的好友");

	TextView titleTextView = (TextView) findViewById(R.id.button);
	titleTextView.setText("找人");
	titleTextView.setOnClickListener(new MyFriendFinderClickListener(this));

	inflater = LayoutInflater.from(this);
	contentLayout = (LinearLayout) findViewById(R.id.content);

	// Count labels are looked up before loadCounts runs, since its reply writes into them.
	for (int i = 0; i < countTextIds.length; i++) {
	    countTexts[i] = (TextView) findViewById(countTextIds[i]);
	}

	for (int i = 0; i < focusButtonIds.length; i++) {
	    tabViews[i] = inflater.inflate(tabLayouts[i], null);

	    focusTexts[i] = (TextView) findViewById(focusTextIds[i]);
	    focusButtons[i] = findViewById(focusButtonIds[i]);
	    focusButtons[i].setOnClickListener(new MyFriendTabClickListener(this, i));
	}

	loadCounts();

	// Finds FocusActionListFragment's position (0) the way findTabIndex does in the other tab
	// screens.
	String className = FocusActionListFragment.class.getSimpleName();
	int selectedIndex = 0;
	for (int i = 0; i < tabClasses.length; i++) {
	    if (tabClasses[i].getSimpleName().equals(className)) {
		selectedIndex = i;
	    }
	}
	// currentTab is still 0 here, so the first button is reverted before the chosen one is
	// highlighted.
	focusButtons[currentTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected_2));
	currentTab = selectedIndex;
	focusButtons[selectedIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected_2));
	focusTexts[selectedIndex].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
	// Tab 0 has no count label, so the index - 1 offset is only applied from tab 1 onward.
	if (selectedIndex > 0) {
	    countTexts[selectedIndex - 1].setTextColor(getResources().getColor(R.color.ngb_clickable_text_color));
	}

	contentLayout.removeAllViews();
	contentLayout.addView(tabViews[selectedIndex]);

	loadTab(selectedIndex);
    }

    public static String dialogTag;
    ProgressDialog loadingDialog;

    @Override
    protected Dialog onCreateDialog(int id) {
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
