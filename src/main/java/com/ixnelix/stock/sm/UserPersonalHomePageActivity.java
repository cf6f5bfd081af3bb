/*
 * Shows one user's home page with six tabs, follow and trace buttons, and arrows for stepping to
 * other users of the list the page was opened from. Parallel arrays indexed by tab position tie
 * each tab's button, label, counter, layout, page class and page object together, and pages are
 * built lazily then reused when the shown user changes. Every server call goes through RequestTask
 * with a numeric tag, and handleResult dispatches each reply by that tag: 1001 (access status)
 * selects and loads a tab, 421 fills the counters, 413 sets the button labels, and 1002 to 1004
 * append the next page of names. Pressing back returns RESULT_OK with the dataModified flag.
 */
package com.ixnelix.stock.sm;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.action.TraceDialogs;
import com.ixnelix.stock.config.UrlPaths;
import com.ixnelix.stock.data.base.BaseDataPage;
import com.ixnelix.stock.data.social.HoldingsListData;
import com.ixnelix.stock.data.social.TradeRecordFragment;
import com.ixnelix.stock.data.social.TradeRecordListFragment;
import com.ixnelix.stock.data.social.WinRatioUserList;
import com.ixnelix.stock.data.social.MonthHistoryPage;
import com.ixnelix.stock.data.social.GuessRecordPage;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AnalyticsUtil;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on MyBaseActivity for self, titleView, setupTitleBar and for the dialog ids not built in
 * onCreateDialog.
 */
public class UserPersonalHomePageActivity extends MyBaseActivity {

    /**
     * buttonIds, labelIds, numberIds, layoutIds, pageClasses, tabTitles and pages are parallel:
     * position i in each describes the same tab, so adding or reordering an entry in one must be
     * matched in all of them.
     */
    private int[] buttonIds ={R.id.btn_current_position, R.id.btn_exchange_detail, R.id.btn_entrust_detail,
            R.id.btn_fans, R.id.btn_follow, R.id.btn_guess};

    private int[] labelIds = {R.id.tv_current_position, R.id.tv_exchange_detail, R.id.tv_entrust_detail,
            R.id.tv_fans, R.id.tv_follow, R.id.tv_guess};

    private int[] numberIds = {R.id.number_current_position, R.id.number_exchange_detail, R.id.number_entrust_detail,
            R.id.number_fans, R.id.number_follow, R.id.number_guess};


    /**
     * Sized from the id arrays so the lengths stay in step; filled in onCreate.
     */
    View[] tabViews = new View[buttonIds.length];

    TextView[] tabLabels = new TextView[labelIds.length];
    TextView[] tabNumbers = new TextView[numberIds.length];

    /**
     * Each layout is inflated once in onCreate into contentViews, and selectTab swaps the chosen
     * one into contentLayout.
     */
    private int[] layoutIds = {R.layout.current_position_main, R.layout.exchange_detail_main, R.layout.entrust_detail_main,
            R.layout.bull_man_main, R.layout.month_history_main, R.layout.person_guess_main};

    View[] contentViews = new View[layoutIds.length];

    /**
     * Highlighted tab index; 4 is the MonthHistoryPage position and is the tab chosen when no
     * simple_name extra is given. selectTab reads it to unstyle the old tab before overwriting it.
     */
    int selectedTab = 4;

    LinearLayout contentLayout;

    private LayoutInflater inflater;




    /**
     * Instantiated by reflection in loadTab. findTabIndex compares against these simple names, so
     * a simple_name extra must hold one of these exact class simple names.
     */
    private Class[] pageClasses = {
            HoldingsListData.class,
            TradeRecordFragment.class,
            TradeRecordListFragment.class,
            WinRatioUserList.class,
            MonthHistoryPage.class,
            GuessRecordPage.class
    };

    /**
     * Used only to build analytics event names when the 1001 handler selects a tab.
     */
    String[] tabTitles = {"持仓", "交易", "委托", "粉丝", "概览", "猜涨跌"};

    ProgressDialog progressDialog;

    /**
     * A slot stays null until its tab is first loaded; the page is then kept and reused for every
     * later user.
     */
    private BaseDataPage[] pages = new BaseDataPage[buttonIds.length];

    /**
     * Every request and page label reads the current value, which changes when the handlers for
     * tags 1002 to 1004 move to the next name.
     */
    public String userName;

    /**
     * Passed to the cancel-trace dialogs 300 and 8006 as the user they act on.
     */
    public String targetUser;

    /**
     * Simple class name of the start tab from the simple_name extra; while set, each access-status
     * reply selects that tab instead of selectedTab.
     */
    private String simpleName;

    /**
     * Set when follow, trace or login state changes, and returned to the caller as the modifyData
     * extra on back.
     */
    private boolean dataModified = false;

    /**
     * Re-found and relabelled by setupHeader and refreshHeader; its text switches between 关注 and
     * -关注 together with isFollowing.
     */
    private TextView followButton;

    private TextView traceButton;

    /**
     * Mirror the server's follow and trace state for userName, set from the 413 status reply and
     * from successful add or cancel replies.
     */
    boolean isFollowing = false;

    boolean isTracing = false;


    /**
     * Values of the Source extra; onCreate reads a different set of paging extras for each, and
     * requestUserList picks its query key from the two BullMan values.
     */
    public static String SOURCE_BULL_MAN_NORMAL = "BullManNormal";

    public static String SOURCE_BULL_MAN_SELECTED = "BullManSelected";

    public static String SOURCE_FRIEND_FANS = "FriendFans";

    public static String SOURCE_FRIEND_TRACE_FOCUS = "FriendTraceFocus";

    String source;

    /**
     * Names from the user_names extra, extended a page at a time by the 1002 to 1004 replies;
     * userIndex is the position of userName within it.
     */
    List userNames;

    int userIndex;

    /**
     * BullMan_Normal: type, pg_num, count.
     * BullMan_Selected: sort, pg_num, count.
     * Friend_Fans: uname, pg_num, count.
     * Friend_TraceFocus: uname, type, pg_num, count.
     */
    private String urlParam;

    private String type;

    /**
     * Marks that no further page of names is expected: set when a page returns fewer than count
     * names, an empty body, an error code or unparsable JSON.
     */
    boolean lastPage;

    private String baseUser;

    /**
     * Sent as pg_num; every parse advances it by one, so the next request asks for the following
     * page.
     */
    private int pgNum;

    /**
     * Sent as count and compared with the number of names returned; onCreate defaults it to 10.
     */
    private int count;

    /**
     * Set from the Y/N parts of the access-status reply (1001). When a trace succeeds while a flag
     * is false, the visible tab tied to it is reloaded once and the flag becomes true.
     */
    public boolean followPromptShown = false;

    public boolean tracePromptShown = false;

    /**
     * Linear search of pageClasses by simple name. An unknown name returns 0, so a bad simple_name
     * extra opens the first tab, and if two names matched the last would win.
     */
    private int findTabIndex(String searchItem){
        int index=0;
        for(int i=0;i<pageClasses.length;i++){
            if(pageClasses[i].getSimpleName().equals(searchItem)){
               index=i;
            }
        }
        return index;
    }

    /**
     * 用户名列表解析
     */
    private List parseUserList(JSONArray userArray) {
        // Each element of the data array is itself an array whose first item is the user name,
        // e.g. [["a",...],["b",...]] gives [a, b].
        List tempList = new ArrayList();
        JSONArray subArray;
        for (int i = 0; i < userArray.length(); i++) {
            subArray = userArray.optJSONArray(i);
            tempList.add(subArray.optString(0));
        }
        // A short page means the server has no more; with count 10, receiving 7 names sets
        // lastPage.
        if(tempList.size() < count){
            lastPage = true;
        }
        // Advanced even on a short page, so pgNum always names the page after the last one read.
        pgNum++;
        return tempList;
    }

    /**
     * Dispatches on the request code of the screen that just closed. Code 202 reloads whatever the
     * result, while 203 to 205 act only on RESULT_OK with a non-null Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // Code 200 switches to the holdings tab, and selectTab also loads it.
                selectTab(findTabIndex(HoldingsListData.class.getSimpleName()));
                break;
            case 202:
                loadTab(selectedTab);
                break;
            case 203:
                if (Activity.RESULT_OK == resultCode) {
                    if (null != data) {
                        loadTab(selectedTab);
                    }
                }
                break;
            case 204:
                if (Activity.RESULT_OK == resultCode) {
                    if (null != data) {
                        // The current tab is reloaded and the trace-started dialog shown only when
                        // the returned modifyData extra is true.
                        boolean modifyData = data.getBooleanExtra("modifyData", false);
                        if(modifyData){
                            loadTab(selectedTab);
                            TraceDialogs. showTraceStartedDialog(this);
                        }
                    }
                }
                break;
            case 205:
                if (Activity.RESULT_OK == resultCode) {
                    if (null != data) {
                        boolean modifyData = data.getBooleanExtra("modifyData", false);
                        if(modifyData){
                            // Same state change as a successful 433 trace reply: mark tracing,
                            // then reload the visible tab at most once for each prompt flag that
                            // was still false.
                            isTracing = true;
                            dataModified = true;
                            traceButton.setText("-追踪");
                            TraceDialogs. showTraceStartedDialog(this);
                            if(!followPromptShown){
                                followPromptShown = true;
                                int tradeRecordIndex = findTabIndex(TradeRecordFragment.class.getSimpleName());
                                int entrustRecordIndex = findTabIndex(TradeRecordListFragment.class.getSimpleName());
                                int positionIndex = findTabIndex(HoldingsListData.class.getSimpleName());
                                // These three tabs are tied to followPromptShown. Only the visible
                                // one is reloaded here, because loadTab reloads any tab each time
                                // it is selected.
                                if (selectedTab == tradeRecordIndex || selectedTab == entrustRecordIndex
                                        || selectedTab == positionIndex) {
                                    loadTab(selectedTab);
                                }
                            }
                            if(!tracePromptShown){
                                tracePromptShown = true;
                                int guessIndex = findTabIndex(GuessRecordPage.class.getSimpleName());
                                // The guess tab is tied to tracePromptShown in the same way.
                                if(selectedTab == guessIndex){
                                    loadTab(selectedTab);
                                }
                            }
                        }

                    }
                }
                break;
            case 1000:
                // Code 1000 rebuilds the header for the current login state and re-asks access;
                // the 1001 reply then reselects and reloads a tab.
                dataModified = true;
                setupHeader();
                requestAccessStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Single callback for all RequestTask replies, switched on the tag given when each task was
     * built. Most text replies use a code~message form where 0 means success, 1 shows dialog 7001
     * and other codes show 9999, with the message placed in MessageHolder first.
     */
    @Override
    public final void handleResult(Map result, int requestTag) {
        if (requestTag == 413) {
           if(result==null){
               ToastUtil.showShort(this,"网络异常，请稍后重试！");
           }else {
               // 查询关注和追踪状态
               String resultStr = (String) result.get("content");
               if (resultStr != null) {
                   // Example: "0~Y_N" splits into code 0 and message Y_N, so the viewer follows
                   // but does not trace; "1~text" shows text in dialog 7001.
                   String[] strs = resultStr.split("~");
                   String msg = "";

                   if (strs.length > 1) {
                       msg = strs[1];
                   }
                   if ("0".equals(strs[0])) {
                       String[] followTraceStatus = msg.split("_");
                       // A part other than Y or N leaves the matching flag and button text
                       // unchanged.
                       if ("Y".equals(followTraceStatus[0])) {
                           isFollowing = true;
                           followButton.setText("-关注");
                       } else if ("N".equals(followTraceStatus[0])) {
                           isFollowing = false;
                           followButton.setText("关注");
                       }
                       if ("Y".equals(followTraceStatus[1])) {
                           isTracing = true;
                           traceButton.setText("-追踪");
                       } else if ("N".equals(followTraceStatus[1])) {
                           isTracing = false;
                           traceButton.setText("追踪");
                       }
                   } else if ("1".equals(strs[0])){
                       MessageHolder.message = msg;
                       showDialog(7001);
                   }else{
                       MessageHolder.message = msg;
                       showDialog(9999);
                   }
               }
           }
        }else if (requestTag == 411) {
            // Tags 411, 412 and 434 leave success detection and error dialogs to
            // TraceDialogs.handleTraceResponse and change state only when it returns true.
            if (TraceDialogs.handleTraceResponse(this,result)) {
                followButton.setText("-关注");
                isFollowing = true;
                dataModified = true;
                ToastUtil.showLong(this,"添加关注成功！");
            }
        }else if (requestTag == 412) {
            if (TraceDialogs.handleTraceResponse(this,result)) {
                isFollowing = false;
                dataModified = true;
                followButton.setText("关注");
                ToastUtil.showLong(this,"取消关注成功！");
            }
        }else if (requestTag == 434) {
            if (TraceDialogs.handleTraceResponse(this,result)) {
                isTracing = false;
                dataModified = true;
                traceButton.setText("追踪");
                ToastUtil.showLong(this,"取消追踪成功！");
            }
        }else if (requestTag == 433) {
            String traceResult;
            if(result==null){
                ToastUtil.showShort(this,"网络异常，请稍后重试！");
            }else {
                traceResult = (String) result.get("content");
                if (traceResult != null) {
                    // Prefix tests are exact, so "11~" and "21~" never match the "1~" branch: in
                    // "11~x" the second character is 1, not ~.
                    if (traceResult.startsWith("0~")) {
                        String message = traceResult.substring(traceResult.indexOf("~") + 1);
                        isTracing = true;
                        dataModified = true;
                        traceButton.setText("-追踪");
                        TraceDialogs.showTraceStartedDialog(this);
                        // A false flag means the tabs tied to it were loaded before this trace;
                        // reload the visible one once and set the flag so later traces do not
                        // reload again.
                        if(!followPromptShown){
                            followPromptShown = true;
                            int tradeRecordIndex = findTabIndex(TradeRecordFragment.class.getSimpleName());
                            int entrustRecordIndex = findTabIndex(TradeRecordListFragment.class.getSimpleName());
                            int positionIndex = findTabIndex(HoldingsListData.class.getSimpleName());
                            if (selectedTab == tradeRecordIndex || selectedTab == entrustRecordIndex
                                    || selectedTab == positionIndex) {
                                loadTab(selectedTab);
                            }
                        }
                        if(!tracePromptShown){
                            tracePromptShown = true;
                            int guessIndex = findTabIndex(GuessRecordPage.class.getSimpleName());
                            if(selectedTab == guessIndex){
                                loadTab(selectedTab);
                            }
                        }
                    } else if (traceResult.startsWith("1~")) {
                        MessageHolder.message = traceResult.substring(traceResult.indexOf("~") + 1);
                        showDialog(7001);
                    } else if (traceResult.startsWith("11~")) {
                        // Code 11 opens the VIP page instead of showing a message.
                        TraceDialogs.openTraceVipPage(this);
                    } else if (traceResult.startsWith("21~")) {
                        MessageHolder.message = traceResult.substring(traceResult.indexOf("~") + 1);
                        // Code 21 shows its message in dialog 6008.
                        showDialog(6008);
                    } else {
                        MessageHolder.message = traceResult.substring(traceResult.indexOf("~") + 1);
                        showDialog(9999);
                    }
                }
            }

        } else if (requestTag == 1001) {
            int tabIndex;
            // A null result and a null content are treated alike.
            String resultStr = result != null ? (String) result.get("content") : null;
            if (resultStr == null) {
                ToastUtil.showShort(this,"网络异常，请稍后重试！");
            } else {
                String msg = "";
                if (resultStr.startsWith("0~")) {
                    msg = resultStr.substring(resultStr.indexOf("~") + 1);
                    String[] followTraceStatus = msg.split("_");
                    // Fewer than two parts, e.g. "0~Y", leaves both prompt flags as they were.
                    if(followTraceStatus.length >= 2){
                        if ("Y".equals(followTraceStatus[0])) {
                            followPromptShown = true;
                        } else if ("N".equals(followTraceStatus[0])) {
                            followPromptShown = false;
                        }
                        if ("Y".equals(followTraceStatus[1])) {
                            tracePromptShown = true;
                        } else if ("N".equals(followTraceStatus[1])) {
                            tracePromptShown = false;
                        }
                    }

                } else if (!resultStr.startsWith("1~")) {
                    MessageHolder.message = resultStr.substring(resultStr.indexOf("~") + 1);
                    showDialog(9999);
                }
            }
                // The first tab is selected only here, after the access-status reply arrives.
                // When it has content, the prompt flags set above are in place before any page
                // loads.
                if(simpleName==null) {
                    selectTab(selectedTab);
                    // Analytics event names are built from tabTitles for the selected index.
                    AnalyticsUtil.trackEvent2("用户个人主页", tabTitles[selectedTab] + "页卡点击", tabTitles[selectedTab] + "页卡点击");
                }else {
                    // simpleName is never cleared, so every later 1001 reply, such as one after
                    // moving to another user, returns to this tab rather than to the one the
                    // viewer had chosen.
                    tabIndex = findTabIndex(simpleName);
                    selectTab(tabIndex);
                    AnalyticsUtil.trackEvent2("用户个人主页", tabTitles[tabIndex] + "页卡点击", tabTitles[tabIndex] + "页卡点击");
                }
        }else if(requestTag==1002){
            // On failure the progress dialog 8004 shown by the list request is closed, and
            // userIndex and the header stay on the current user.
            if(result==null){
                ToastUtil.showShort(self, "网络异常，请稍后重试！");
                dismissDialog(8004);
            }else {
                String content = (String) result.get("content");
                List bullMemUsers = new ArrayList();
                if(content!=null && !"".equals(content)){
                    try {
                        // Expected shape is {error_code, error, data}; optInt gives 0 when
                        // error_code is absent, which takes the success branch.
                        JSONObject userInfos = new JSONObject(content);
                        int error_code = userInfos.optInt("error_code");
                        String error = userInfos.optString("error");

                        if (error_code == 0) {
                            JSONArray array = userInfos.optJSONArray("data");
                            bullMemUsers = parseUserList(array);
                        } else if (error_code == 1) {
                            lastPage = true;
                            MessageHolder.message = error;
                            showDialog(7001);
                        } else {
                            lastPage = true;
                            MessageHolder.message = error;
                            showDialog(9999);
                        }
                    } catch (JSONException e) {
                        // Unparsable content ends paging without showing a dialog.
                        lastPage = true;
                        e.printStackTrace();
                    }
                }else{
                    lastPage = true;
                }
                // Advances to the next name once the new page is appended, if the list holds an
                // entry at the new index.
                userNames.addAll(bullMemUsers);
                if (userIndex + 1 < userNames.size()) {
                    userIndex++;
                    userName = (String)userNames.get(userIndex);
                    refreshHeader();
                }
                // Reached on every path with a non-null result, including error codes, so the
                // dialog never stays up after a reply.
                dismissDialog(8004);
            }
        }else if(requestTag==1003){
            if(result==null){
                ToastUtil.showShort(self, "网络异常，请稍后重试！");
                dismissDialog(8004);
            }else {
                String content = (String) result.get("content");
                List followNames = new ArrayList();
                String msg = "";
                if (content != null) {
                    // Reply form is "0~name^...|name^..."; only the part between the first and
                    // second ~ is kept as msg.
                    String[] strs = content.split("~");
                    if (strs.length > 1) {
                        msg = strs[1];
                    }
                    if ("0".equals(strs[0])) {
                        // 返回的数据为空，表示不存在关注用户
                        if (msg == null || "".equals(msg)) {
                            lastPage = true;
                        } else {
                            followNames = parseFollowNames(msg);
                        }
                    } else if ("1".equals(strs[0])) {
                        lastPage = true;
                        MessageHolder.message = msg;
                        showDialog(7001);
                    } else if (content.startsWith("11~")) {
                        lastPage = true;
                        MessageHolder.message = content.substring(content.indexOf("~") + 1);
                        showDialog(301);
                    } else {
                        lastPage = true;
                        MessageHolder.message = msg;
                        showDialog(9999);
                    }
                }
                userNames.addAll(followNames);
                // When nothing was appended and the list is used up, userIndex and the header stay
                // on the current user.
                if (userIndex + 1 < userNames.size()) {
                    userIndex++;
                    userName = (String)userNames.get(userIndex);
                    refreshHeader();
                }
                dismissDialog(8004);
            }
        }else if(requestTag==1004){
            if(result==null){
                ToastUtil.showShort(self, "网络异常，请稍后重试！");
                dismissDialog(8004);
            }else {
                List traceNames = new ArrayList();
                String content = (String) result.get("content");
                String msg = "";
                if (content != null) {
                    String[] strs = content.split("~");
                    if (strs.length > 1) {
                        msg = strs[1];
                    }
                    if ("0".equals(strs[0])) {
                        // 返回的数据为空，表示不存在追踪用户
                        if (msg == null || "".equals(msg)) {
                            lastPage = true;
                        } else {
                            // Same row format and parsing as the follower list.
                            traceNames = parseUserNames(msg);
                        }
                    } else if ("1".equals(strs[0])) {
                        lastPage = true;
                        MessageHolder.message = msg;
                        showDialog(7001);
                    } else {
                        lastPage = true;
                        MessageHolder.message = msg;
                        showDialog(9999);
                    }
                }
                userNames.addAll(traceNames);
                if (userIndex + 1 < userNames.size()) {
                    userIndex++;
                    userName = (String)userNames.get(userIndex);
                    refreshHeader();
                }
                dismissDialog(8004);
            }
        }
        else if (requestTag == 421) {
            if(result!=null){
                String resultStr = (String) result.get("content");
                if(resultStr!=null) {
                    if (resultStr.startsWith("0~")) {
                        // Drops the fixed two-character "0~" prefix; any further ~ stays in msg.
                        String msg = resultStr.substring(2);
                        String[] strs = msg.split("_");
                        strs[5] = strs[6];
                        for (int i = 0; i < tabNumbers.length; i++) {
                            tabNumbers[i].setText(strs[i]);
                        }
                    } else if (resultStr.startsWith("1~")) {
                        MessageHolder.message = resultStr.substring(resultStr.indexOf("~") + 1);
                        showDialog(7001);
                    }
                }
            }
        }
    }



    /**
     * 关注用户名
     */
    private List parseFollowNames(String str) {
        // Rows are split on | and each row's name is the text before its first ^, e.g. "a^1|b^2"
        // gives [a, b]. As in parseUserList, a short page sets lastPage and pgNum always advances.
        List tempList = new ArrayList();
        String[] lines = str.split("\\|");
        String[] subStr;
        for (int i = 0; i < lines.length; i++) {
            subStr = lines[i].split("\\^");
            tempList.add(subStr[0]);
        }
        if(lines.length < count){
            lastPage = true;
        }
        pgNum++;
        return tempList;
    }

    /**
     * 追踪用户名
     */
    private List parseUserNames(String str) {
        // Same parsing as parseFollowNames, applied to the trace list.
        List tempList = new ArrayList();
        String[] lines = str.split("\\|");
        String[] subStr;
        for (int i = 0; i < lines.length; i++) {
            subStr = lines[i].split("\\^");
            tempList.add(subStr[0]);
        }
        if(lines.length < count){
            lastPage = true;
        }
        pgNum++;
        return tempList;
    }

    /**
     * Fetches the next page of a BullMan list (tag 1002) with the current pgNum and count;
     * progress dialog 8004 stays up until the 1002 handler closes it.
     */
    public final void requestUserList() {
        showDialog(8004);
        SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String cookie = userPrefs.getString("cookie", null);
        StringBuffer sb = new StringBuffer();
        sb.append(ServerConfig.getHttpAddress(self));
        sb.append(urlParam);
        // urlParam is appended as given and the key follows directly: type= for BullManNormal and
        // sort= for BullManSelected, both taking the type value.
        if (UserPersonalHomePageActivity.SOURCE_BULL_MAN_NORMAL.equals(source)) {
            sb.append("type=");
        } else if (UserPersonalHomePageActivity.SOURCE_BULL_MAN_SELECTED.equals(source)) {
            sb.append("sort=");
        }
        sb.append(type).append("&pg_num=").append(pgNum).append("&count=").append(count);
        String requestUrl = sb.toString();
        RequestTask rt = new RequestTask(self, 1002);
        rt.execute(new String[]{requestUrl, cookie});
    }

    /**
     * Next page of the base user's fan list (tag 1003); nothing is sent and no dialog shown while
     * baseUser is null.
     */
    public final void requestFollowingUsers() {
        String cookie = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
        if (baseUser != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.getHttpAddress(self));
            sb.append(urlParam);
            sb.append("uname=");
            sb.append(URLEncoder.encode(baseUser));
            sb.append("&pg_num=").append(pgNum).append("&count=").append(count);
            RequestTask rt = new RequestTask(self, 1003);
            rt.execute(new String[]{sb.toString(), cookie});
            showDialog(8004);
        }
    }

    /**
     * 查询追踪用户列表
     */
    public final void requestTraceUsers() {
        // Next page of baseUser's trace or focus users for the given type (tag 1004), sent only
        // when a local login name is stored.
        SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String localUserName = userPrefs.getString("user_name", null);
        String cookie = userPrefs.getString("cookie", null);
        if (localUserName != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.getHttpAddress(self));
            sb.append(urlParam);
            sb.append("uname=");
            sb.append(URLEncoder.encode(baseUser));
            sb.append("&type=").append(type);
            sb.append("&pg_num=").append(pgNum).append("&count=").append(count);
            RequestTask rt = new RequestTask(self, 1004);
            rt.execute(new String[]{sb.toString(), cookie});
            showDialog(8004);
        }
    }

    /**
     * Asks for the six tab counts (tag 421); without a userName it asks the viewer to log in
     * through dialog 7001.
     */
    private void requestUserNumber() {
        String cookie = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
        if (userName != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(ServerConfig.getHttpAddress(this));
            sb.append(ApiPaths.getUserNumber);
            sb.append("uname=");
            sb.append(URLEncoder.encode(userName));
            RequestTask rt = new RequestTask(this, 421);
            rt.execute(new String[]{sb.toString(), cookie});
        } else {
            MessageHolder.message = "本功能需要登录后才能访问，是否登录？";
            showDialog(7001);
        }
    }

    /**
     * Resets both buttons to their default labels, then picks one of three states: not logged in
     * shows both with login-prompt listeners, viewing one's own page hides them, and viewing
     * another user attaches the follow and trace listeners and fetches the real status (413),
     * whose reply may relabel them.
     */
    private void setupHeader() {
        titleView.setText(userName);
        followButton = (TextView) findViewById(R.id.btn_right);
        traceButton = (TextView) findViewById(R.id.btn_left);
        followButton.setText("关注");
        traceButton.setText("追踪");
        SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String localUserName = userPrefs.getString("user_name", null);
        if (localUserName == null) {
            followButton.setVisibility(View.VISIBLE);
            traceButton.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(new UserPersonalLoginPromptClickListener(this));
            traceButton.setOnClickListener(new UserPersonalLoginRequiredClickListener(this));
        } else if (userName.equals(localUserName)) {
            followButton.setVisibility(View.INVISIBLE);
            traceButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            traceButton.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(new UserPersonalFollowClickListener(this));
            traceButton.setOnClickListener(new UserPersonalTrackOnceClickListener(this));
            requestRelationStatus();
        }
        ImageView left = (ImageView) findViewById(R.id.search_left);
        ImageView right = (ImageView) findViewById(R.id.search_right);
        // Both arrows get listeners bound to this activity, which reach userNames and userIndex
        // through it.
        left.setOnClickListener(new UserPersonalPrevClickListener(this));
        right.setOnClickListener(new UserPersonalNextClickListener(this));
    }

    /**
     * Used when moving to another user in the list. It zeroes the counters, rebuilds the follow
     * and trace buttons for the new name, refetches the counts and asks the new user's access,
     * whose reply (1001) selects the tab.
     */
    final void refreshHeader() {
        // Badges read 0 until the new 421 reply arrives, so the previous user's counts are not
        // left on screen.
        for(int i=0;i<tabNumbers.length;i++){
            tabNumbers[i].setText("0");
        }
        titleView.setText(userName);
        followButton = (TextView) findViewById(R.id.btn_right);
        traceButton = (TextView) findViewById(R.id.btn_left);
        followButton.setText("关注");
        traceButton.setText("追踪");
        SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String localUserName = userPrefs.getString("user_name", null);
        if (localUserName == null) {
            followButton.setVisibility(View.VISIBLE);
            traceButton.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(new UserPersonalLoginNeededClickListener(this));
            traceButton.setOnClickListener(new UserPersonalLoginAskClickListener(this));
        } else if (localUserName.equals(userName)) {
            followButton.setVisibility(View.INVISIBLE);
            traceButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            traceButton.setVisibility(View.VISIBLE);
            followButton.setOnClickListener(new UserPersonalFollowOnceClickListener(this));
            traceButton.setOnClickListener(new UserPersonalTrackClickListener(this));
            requestRelationStatus();
        }
        // The 1001 reply reselects a tab, and selectTab's call to loadTab resets existing pages
        // with the new userName as label.
        requestUserNumber();
        requestAccessStatus();
    }

    /**
     * Follow and trace status for userName (tag 413), sent with the stored cookie, which may be
     * null.
     */
    private void requestRelationStatus() {
        SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String cookie = userPrefs.getString("cookie", null);
        String serverAddress = ServerConfig.getHttpAddress(this);
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(serverAddress);
        sbUrl.append(ApiPaths.getFollowTraceStatus);
        sbUrl.append("uname=");
        sbUrl.append(URLEncoder.encode(userName));
        RequestTask rt = new RequestTask(this, 413);
        rt.execute(new String[]{sbUrl.toString(), cookie});
    }

    /**
     * Asks about access to userName's content (tag 1001); the reply sets the prompt flags and
     * picks the tab to show, and on open it is the only call that selects a tab.
     */
    private void requestAccessStatus() {
        String localUserName = userName;
        String serverAddress = ServerConfig.getHttpAddress(this);
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(serverAddress);
        sbUrl.append(UrlPaths.haveAccessPath);
        sbUrl.append("uname=");
        sbUrl.append(URLEncoder.encode(localUserName));
        SharedPreferences userPrefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String cookie = userPrefs.getString("cookie", null);
        RequestTask rt = new RequestTask(UserPersonalHomePageActivity.this, 1001);
        rt.execute(new String[]{sbUrl.toString(), cookie});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the shown user, the list to step through and the start tab from the intent. Paging
        // extras depend on Source, and any other source leaves urlParam, type and baseUser null
        // and pgNum and count at 0.
        Intent intent = getIntent();
        userName = intent.getStringExtra("user_name");
        userNames = (List) intent.getStringArrayListExtra("user_names");
        simpleName = intent.getStringExtra("simple_name");
        source = getIntent().getStringExtra("Source");
        if (SOURCE_BULL_MAN_NORMAL.equals(source) || SOURCE_BULL_MAN_SELECTED.equals(source)) {
            urlParam = getIntent().getStringExtra("UrlParam");
            type = getIntent().getStringExtra("Type");
            pgNum = getIntent().getIntExtra("PgNum",0);
            // Defaults are page 0 and 10 names per page.
            count = getIntent().getIntExtra("Count",10);
            lastPage = getIntent().getBooleanExtra("LastPage", false);
        } else if (SOURCE_FRIEND_FANS.equals(source)) {
            baseUser = getIntent().getStringExtra("BaseUser");
            urlParam = getIntent().getStringExtra("UrlParam");
            pgNum = getIntent().getIntExtra("PgNum",0);
            count = getIntent().getIntExtra("Count",10);
            lastPage = getIntent().getBooleanExtra("LastPage", false);
        } else if (SOURCE_FRIEND_TRACE_FOCUS.equals(source)) {
            baseUser = getIntent().getStringExtra("BaseUser");
            type = getIntent().getStringExtra("Type");
            urlParam = getIntent().getStringExtra("UrlParam");
            pgNum = getIntent().getIntExtra("PgNum",0);
            count = getIntent().getIntExtra("Count",10);
            lastPage = getIntent().getBooleanExtra("LastPage", false);
        }
        // Locates userName in the list; if it is absent userIndex stays 0.
        for (int i = 0; i < userNames.size(); i++) {
            String userNameStr = (String) userNames.get(i);
            if(userName.equals(userNameStr)){
                userIndex = i;
                break;
            }
        }
        // Sent before the views exist, while its handler selects a tab through tabViews and
        // contentLayout filled below, so it depends on the reply being delivered after onCreate
        // returns.
        requestAccessStatus();
        setupTitleBar(R.layout.user_personal_home_page, R.layout.title_user_personnal);
        setupHeader();
        inflater = LayoutInflater.from(this);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        // Builds every tab's content view up front with a null parent and gives each tab button a
        // listener carrying its index.
        for (int i = 0; i < buttonIds.length; i++) {
            contentViews[i] = inflater.inflate(layoutIds[i], null);
            tabNumbers[i] = (TextView) findViewById(numberIds[i]);
            tabLabels[i] = (TextView) findViewById(labelIds[i]);
            tabViews[i] = findViewById(buttonIds[i]);
            tabViews[i].setOnClickListener(new UserPersonalTabClickListener(this, i));
        }
        requestUserNumber();
    }

    /**
     * First visit builds the page by reflection, gives it this activity, its content view and
     * userName as label, then calls init and load. Later visits reset, relabel and load again,
     * which is how switching users refreshes a tab. A reflection failure is only logged, leaving
     * the slot null so the next call tries again.
     */
    void loadTab(int index) {
        if (pages[index] == null) {
            try {
                if (pageClasses[index].newInstance() instanceof BaseDataPage) {
                    pages[index] = (BaseDataPage) pageClasses[index].newInstance();
                    pages[index].setActivity(this);
                    pages[index].setView(contentViews[index]);
                    pages[index].setLabel(userName);
                    pages[index].init();
                    pages[index].load();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            pages[index].reset();
            pages[index].setLabel(userName);
            pages[index].load();
        }
    }

    /**
     * Restyles the previous tab as unselected before selectedTab is overwritten, then styles the
     * new one, shows only its content view and loads it. Every call reloads, even when index is
     * already the selected tab.
     */
    private void selectTab(int index) {
        tabViews[selectedTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_unselected_2));
        tabLabels[selectedTab].setTextColor(getResources().
                getColor(R.color.ngb_selected_text_color));
        tabNumbers[selectedTab].setTextColor(getResources().
                getColor(R.color.ngb_selected_text_color));
        selectedTab = index;
        tabViews[selectedTab].setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_page_selected_2));
        tabLabels[selectedTab].setTextColor(getResources().
                getColor(R.color.ngb_clickable_text_color));
        tabNumbers[selectedTab].setTextColor(getResources().
                getColor(R.color.ngb_clickable_text_color));

        contentLayout.removeAllViews();
        contentLayout.addView(contentViews[index]);
        loadTab(index);
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;


        switch (id) {
            // Dialog 100 is an indeterminate loading spinner.
            case 100:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("数据加载中......");
                progressDialog.setIndeterminate(true);
                dialog = progressDialog;
                break;
            case 300:
                // Dialog 300 passes this activity as the second argument; 8006 passes the page of
                // the current tab instead.
                dialog = TraceDialogs.showCancelTraceDialog(this, this,targetUser,300);
                break;
            case 8006:
                dialog = TraceDialogs.showCancelTraceDialog(this, pages[selectedTab], targetUser, 8006);
                break;
            case 301:
                // Dialog 301 offers VIP help with MessageHolder.message as its text; it is shown
                // before its texts and button listeners are set.
                final ConfirmDialog openVipDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
                dialog = openVipDialog;
                openVipDialog.show();
                openVipDialog
                        .setTitle("提示")
                        .setMessage(MessageHolder.message)
                        .setPositiveText("如何开通")
                        .setNegativeText("取消");
                openVipDialog.positiveButton.setOnClickListener(new UserPersonalConfirmClickListener(this));
                openVipDialog.negativeButton.setOnClickListener(new UserPersonalCancelClickListener(this));
                break;
            default:
                // Other ids used here, such as 6008, 7001, 8004 and 9999, are left to the
                // superclass.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled;
        // Back finishes with RESULT_OK and modifyData set from dataModified, which the caller
        // reads to learn whether follow, trace or login state changed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("modifyData", dataModified);
            setResult(Activity.RESULT_OK, data);
            finish();
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

}
