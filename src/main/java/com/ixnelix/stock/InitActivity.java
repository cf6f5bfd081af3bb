/*
 * Runs the launch screen's startup work: onCreate installs an HTTP response cache and the init
 * layout, then starts InitTask once the user has accepted the disclaimer, or shows dialog 6003 to
 * ask for that acceptance first. The static helpers take the activity as an argument and each
 * makes a synchronous HttpUtil.get call: picking servers, loading init settings, checking
 * related-app updates, and refreshing the local stock list and hot searches. They share one
 * session cookie under "cookie" in USER_INFORMATION, which each request sends and replaces when
 * the response returns a non-empty one. Results go to SharedPreferences files and
 * CategoryDatabase, and errors are printed and swallowed, so earlier stored values stay in place.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.db.CategoryDatabase;
import com.zenlato.model.StockInfo;
import com.zenlato.net.HttpUtil;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.net.config.HostConfig;
import com.zenlato.ui.Formats;
import com.zenlato.ui.StockCodeUtils;

import java.io.File;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitActivity extends Activity {
    /**
     * Set in onCreate and read by checkStockData for the bundled stock-list date, so
     * checkStockData must run after onCreate.
     */
    Resources resources;
    /**
     * Gives today's date as an eight-digit yyyyMMdd string, which checkStockData compares with the
     * stored stock and hot-search update dates.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private ImageView startInfoView;
    /**
     * Both are filled in onCreate from the package manager and sent as pname and pver by
     * checkRelativeApps.
     */
    String packageName;
    String appVersion;

    /**
     * Joins the array's items with commas: ["a","b"] builds ",a,b" and returns "a,b". Each item is
     * cast to String, and an empty array returns "".
     */
    private static String joinWithCommas(JSONArray rows) throws JSONException {
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < rows.length(); i++) {
            String code = (String) rows.get(i);
            joined.append(",").append(code);
        }
        // A non-empty array always leaves at least ",x" in the buffer, so cutting the first
        // character removes only the leading comma.
        if (joined.length() > 1) {
            return joined.toString().substring(1);
        } else {
            return "";
        }
    }

    /**
     * Fetches up to eight hot stock codes (page 0, count 8), looks them up in CategoryDatabase and
     * stores the matches as the "hot_search" list in the SEARCH preferences. Nothing is stored
     * unless the response starts with "0~" and at least one code matches.
     */
    final void loadHotSearch() {
        StringBuffer urlBuf = new StringBuffer();
        urlBuf.append(ServerConfig.getHttpAddress(InitActivity.this)).append(ApiPaths.getHotStock);
        urlBuf.append("pg_num=0&count=8");
        String url = urlBuf.toString();
        try {
            // Session round trip: send the stored cookie, and keep the server's cookie only when
            // it is non-empty, so a reply without one does not erase the session.
            String sessionId = super.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
            Map<String, String> sessionMap = null;
            sessionMap = HttpUtil.get(url, sessionId);
            sessionId = sessionMap.get("cookie");
            if (!TextUtils.isEmpty(sessionId)) {
                super.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("cookie", sessionId).commit();
            }
            String result = sessionMap.get("content");
            // The payload after "0~" is a JSON array of rows. Only the first element of each row,
            // the stock code, is used.
            if (result != null && result.startsWith("0~")) {
                int begin = result.indexOf("~");
                result = result.substring(begin + 1);
                JSONArray rows = new JSONArray(result);
                StringBuffer codesbuf = new StringBuffer();
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.getJSONArray(i);
                    String code = row.getString(0);
                    codesbuf.append(",").append(code);
                }
                // The buffer is longer than one character only when at least one code was read, so
                // an empty array skips the database.
                if (codesbuf.length() > 1) {
                    String codes = codesbuf.toString().substring(1);
                    CategoryDatabase db = new CategoryDatabase(InitActivity.this);
                    db.open();
                    // The codes go to findStocks as one comma-separated string such as "A,B". Only
                    // stocks found locally make it into the hot-search list.
                    List<StockInfo> stocks = db.findStocks(codes);
                    db.database.close();
                    SharedPreferences statePreferences = super.getSharedPreferences("SEARCH", MODE_PRIVATE);
                    StringBuffer hotSearch = new StringBuffer();
                    if (stocks != null && !stocks.isEmpty()) {
                        for (StockInfo stock : stocks) {
                            // Unlike joinWithCommas, the leading comma is kept. Each entry is
                            // "fullCode_name_type", as StockPageActivity reads it.
                            hotSearch.append(",");
                            hotSearch.append(stock.getSymbol());
                            hotSearch.append("_");
                            hotSearch.append(stock.getName());
                            hotSearch.append("_");
                            hotSearch.append(stock.getType());
                        }
                        // The date is written only together with a non-empty list, so when no code
                        // matches, checkStockData will try again on its next run.
                        SharedPreferences.Editor editor = statePreferences.edit();
                        editor.putString("hot_search", hotSearch.toString());
                        Date curDate = new Date();
                        editor.putString("hot_search_update_date", Formats.dateFormat.format(curDate));
                        editor.commit();
                    }
                }
            }
        } catch (Exception e) {
            // Any network, JSON or database error ends up here, and the stored hot-search list and
            // date keep their old values.
            e.printStackTrace();
        }
    }

    /**
     * Walks the view tree depth-first, clearing each background drawable's callback so the
     * drawable no longer points back at its view. Children are visited before removeAllViews,
     * because removing them first would leave nothing to visit.
     */
    private void releaseViewTree(View view) {
        if (view.getBackground() != null) view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseViewTree(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Opens HomePageActivity from the given init activity.
     */
    static void startHomePage(InitActivity activity) {
        activity.startActivity(new Intent(activity, HomePageActivity.class));
    }

    /**
     * Sends the last sync date to the server and applies the returned added and removed stocks to
     * CategoryDatabase. It then stores the server's date under "stock_update_date", which becomes
     * the client_date of the next sync.
     */
    @SuppressWarnings("deprecation")
    private void syncStockDiff(String clientDate) {
        StringBuffer urlBuf = new StringBuffer().append(ServerConfig.getHttpAddress(this)).append(ApiPaths.getStockList);
        // The date is URL-encoded into the query as client_date.
        urlBuf.append("client_date=").append(URLEncoder.encode(clientDate));
        String url = urlBuf.toString();
        try {
            String sessionId = super.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null);
            Map<String, String> sessionMap = null;
            sessionMap = HttpUtil.get(url, sessionId);
            sessionId = sessionMap.get("cookie");
            if (!TextUtils.isEmpty(sessionId)) {
                super.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("cookie", sessionId).commit();
            }
            String response = sessionMap.get("content");
            // After "0~" the body is a JSON object with server_date and three newline-separated
            // diff lists: sz_list_diff, sh_list_diff and pl_list_diff. optString returns "" for a
            // missing key, so an absent list yields no entries.
            if (response != null && response.startsWith("0~")) {
                int begin = response.indexOf("~");
                response = response.substring(begin + 1);
                JSONObject diffObject = new JSONObject(response);
                String serverDate = diffObject.optString("server_date");
                String szListDiff = diffObject.optString("sz_list_diff");
                String shListDiff = diffObject.optString("sh_list_diff");
                String plListDiff = diffObject.optString("pl_list_diff");
                // All three lists are gathered into these two lists, so the database is opened at
                // most once.
                List<StockInfo> delStocks = new ArrayList<StockInfo>();
                List<StockInfo> insStocks = new ArrayList<StockInfo>();
                // Each diff line is "+ " or "- " followed by fullCode_tag[_name]
                String[] szs = szListDiff.split("\n");
                if (szs != null) {
                    for (int i = 0; i < szs.length; i++) {
                        String szCode = szs[i];
                        // A line needs more than two characters because the first two, the sign
                        // and a space, are cut off before it is split on "_".
                        if (szCode != null && szCode.length() > 2) {
                            String[] parts = szCode.substring(2).split("_");
                            String fullCode = parts[0];
                            // Only an eight-character full code is used. For "+ XX123456_T_Nm",
                            // the type is "XX", the code "123456", the tag "T" and the name "Nm",
                            // and the leading "+" sends the stock to the insert list.
                            if (fullCode != null && fullCode.length() == 8) {
                                String type = fullCode.substring(0, 2);
                                String code = fullCode.substring(2, 8);
                                String tag = parts[1];
                                // The stock's category comes from the tag via StockCodeUtils, not
                                // from the two-letter prefix.
                                String stockType = StockCodeUtils.getTypeByCode(tag);
                                String name = "test";
                                if (parts.length >= 3) {
                                    name = parts[2];
                                }
                                StockInfo stock = new StockInfo(fullCode, code, tag, name, type, stockType);
                                // A line that starts with neither "+" nor "-" is parsed but not
                                // added to either list.
                                if (szCode.startsWith("+")) {
                                    insStocks.add(stock);
                                } else if (szCode.startsWith("-")) {
                                    delStocks.add(stock);
                                }
                            }
                        }
                    }
                }
                // Same line format and handling as the first list.
                String[] shs = shListDiff.split("\n");
                if (shs != null) {
                    for (int i = 0; i < shs.length; i++) {
                        String shCode = shs[i];
                        if (shCode != null && shCode.length() > 2) {
                            String[] parts = shCode.substring(2).split("_");
                            String fullCode = parts[0];
                            if (fullCode != null && fullCode.length() == 8) {
                                String type = fullCode.substring(0, 2);
                                String code = fullCode.substring(2, 8);
                                String tag = parts[1];
                                String stockType = StockCodeUtils.getTypeByCode(tag);
                                String name = "test";
                                if (parts.length >= 3) {
                                    name = parts[2];
                                }
                                StockInfo stock = new StockInfo(fullCode, code, tag, name, type, stockType);
                                if (shCode.startsWith("+")) {
                                    insStocks.add(stock);
                                } else if (shCode.startsWith("-")) {
                                    delStocks.add(stock);
                                }
                            }
                        }
                    }
                }
                // Same line format as the first two lists. Here TextUtils.isEmpty also skips null
                // entries.
                String[] pls = plListDiff.split("\n");
                if (pls != null) {
                    for (int i = 0; i < pls.length; i++) {
                        String plCode = pls[i];
                        if (!TextUtils.isEmpty(plCode) && plCode.length() > 2) {
                            String[] parts = plCode.substring(2).split("_");
                            String fullCode = parts[0];
                            if (fullCode != null && fullCode.length() == 8) {
                                String type = fullCode.substring(0, 2);
                                String code = fullCode.substring(2, 8);
                                String tag = parts[1];
                                String stockType = StockCodeUtils.getTypeByCode(tag);
                                String name = "test";
                                if (parts.length >= 3) {
                                    name = parts[2];
                                }
                                StockInfo stock = new StockInfo(fullCode, code, tag, name, type, stockType);
                                if (plCode.startsWith("+")) {
                                    insStocks.add(stock);
                                } else if (plCode.startsWith("-")) {
                                    delStocks.add(stock);
                                }
                            }
                        }
                    }
                }
                // Removals are applied before additions. A stock listed with both "-" and "+" is
                // therefore deleted first and then added again.
                if (delStocks.size() > 0 || insStocks.size() > 0) {
                    CategoryDatabase db = new CategoryDatabase(this);
                    db.open();
                    if (delStocks.size() > 0)
                        db.removeStocks(delStocks);
                    if (insStocks.size() > 0)
                        db.addStocks(insStocks);
                    db.database.close();
                }
                // The server date is stored after any valid "0~" reply, even one with no changes,
                // so checkStockData skips the sync until the date string changes.
                SharedPreferences state = super.getSharedPreferences("BULK_STOCK", MODE_PRIVATE);
                state.edit().putString("stock_update_date", serverDate).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks each dispatch domain in turn for the HTTP, socket and trade server addresses. The
     * domains are stored in SERVER_INFO as one "_"-separated string, with HostConfig.dispatchHost
     * as the default. It stops at the first domain that returns a usable list, and leaves the old
     * addresses unchanged if none does.
     */
    @SuppressWarnings("deprecation")
    static void distributeServer(InitActivity activity) {
        String[] domains = activity.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE)
                .getString("ip_domain_distribute", HostConfig.dispatchHost).split("_");
        boolean distributed = false;
        for (int i = 0; i < domains.length; i++) {
            // The URL below is built from the "ip_distribute" preference read right after setting
            // this domain, falling back to HostConfig.domainIp.
            ServerConfig.setDistributeAddress(domains[i], activity);
            StringBuffer urlBuf = new StringBuffer();
            String distributeIp = activity.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE)
                    .getString("ip_distribute", HostConfig.domainIp);
            urlBuf.append(HostConfig.httpPrefix + distributeIp + HostConfig.domainPathSuffix);
            urlBuf.append(ApiPaths.servers);
            urlBuf.append("dms=");
            // The request names the data path and simulation name joined by "_", URL-encoded into
            // the dms parameter.
            urlBuf.append(URLEncoder.encode(HostConfig.dataPath + "_" + HostConfig.simuName));
            // Up to two attempts per domain
            int attempt = 0;
            // attempt only counts up. An empty reply, a non-"0~" reply, an empty list or an
            // exception each uses one of the two tries, and success jumps straight to 2 to leave
            // the loop.
            while (attempt < 2) {
                try {
                    Map<String, String> sessionMap = HttpUtil.get(urlBuf.toString(),
                            activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null));
                    String content = sessionMap.get("content");
                    String sessionId = sessionMap.get("cookie");
                    if (!TextUtils.isEmpty(sessionId)) {
                        activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("cookie", sessionId).commit();
                    }
                    if (!TextUtils.isEmpty(content)) {
                        if (content.startsWith("0~")) {
                            String servers = content.substring(2);
                            if (!TextUtils.isEmpty(servers)) {
                                // The list is "|"-separated by position. For "h|s1_s2|t1_t2", "h"
                                // becomes the HTTP address, "s1" the socket address with "s1_s2"
                                // kept as the socket list, and "t1" the trade server with "t1_t2"
                                // kept as the trade list.
                                String[] groups = servers.split("\\|");
                                for (int index = 0; index < groups.length; index++) {
                                    String group = groups[index];
                                    switch (index) {
                                        // An empty group keeps its old address, so a reply such as
                                        // "|s1|t1" updates only the socket and trade servers.
                                        case 0:
                                            if (!TextUtils.isEmpty(group)) {
                                                ServerConfig.setDomainHttpAddress(group, activity);
                                            }
                                            break;
                                        case 1:
                                            if (!TextUtils.isEmpty(group)) {
                                                // The first "_"-separated entry becomes the current
                                                // quote server, and the whole list is kept as well.
                                                // The push messages come from that host too (socketPort).
                                                ServerConfig.setSocketAddress(group.split("_")[0], activity);
                                                activity.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE).edit().putString("ip_socket_msg", group.split("_")[0]).commit();
                                                ServerConfig.setDomainSocketAddress(group, activity);
                                            }
                                            break;
                                        // Groups after the third are ignored.
                                        case 2:
                                            if (!TextUtils.isEmpty(group)) {
                                                ServerConfig.saveTradeServer(group.split("_")[0], activity);
                                                ServerConfig.saveTradeServers(group, activity);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // The domain counts as distributed as soon as the list is
                                // non-empty, even if every group in it was empty.
                                distributed = true;
                                attempt = 2;
                            } else {
                                attempt++;
                            }
                            continue;
                        }
                        attempt++;
                        continue;
                    }
                    attempt++;
                } catch (Exception e) {
                    attempt++;
                    e.printStackTrace();
                }
            }
            // A successful domain ends the outer loop. Otherwise the next domain is tried.
            if (distributed) {
                break;
            }
        }
    }

    /**
     * Loads the init settings as JSON, with no "0~" prefix, and saves contact numbers, feature
     * limits, the start advertisement and the partner key to INIT_DATA.
     */
    static void loadInitData(InitActivity activity) {
        StringBuffer urlBuf = new StringBuffer().append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.gmGetInitData);
        try {
            Map<String, String> sessionMap = HttpUtil.get(urlBuf.toString(),
                    activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null));
            String sessionId = sessionMap.get("cookie");
            if (!TextUtils.isEmpty(sessionId)) {
                activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("cookie", sessionId).commit();
            }
            String content = sessionMap.get("content");
            if (!TextUtils.isEmpty(content)) {
                JSONObject initObject = new JSONObject(content);
                // optInt returns 0 when error_code is absent, so a JSON body without that key is
                // handled as a success.
                if (initObject.optInt("error_code") == 0) {
                    // Any missing object here (phone, qq, limit, contact, ngb_start_adv or k)
                    // throws a NullPointerException before commit, so no INIT_DATA key is written.
                    JSONObject phone = initObject.optJSONObject("phone");
                    JSONArray chargePhones = phone.optJSONArray("charge");
                    JSONArray servicePhones = phone.optJSONArray("service");
                    JSONArray regPhones = phone.optJSONArray("reg");
                    JSONObject qq = initObject.optJSONObject("qq");
                    JSONArray chargeQqs = qq.optJSONArray("charge");
                    JSONArray serviceQqs = qq.optJSONArray("service");
                    JSONObject limit = initObject.optJSONObject("limit");
                    // A missing limit key reads as 0 and is stored as 0.
                    int groupLimit = limit.optInt("group");
                    int stockLimit = limit.optInt("stock");
                    int techAlarmLimit = limit.optInt("tech_alarm");
                    int priceAlarmLimit = limit.optInt("price_alarm");
                    int qtFreshLimit = limit.optInt("qt_fresh");
                    int techParamChangeLimit = limit.optInt("tech_param_change");
                    String contactCharge = initObject.optJSONObject("contact").optString("charge");
                    JSONObject startAdv = initObject.optJSONObject("ngb_start_adv");
                    String advUrl = startAdv.optString("url");
                    String advTitle = startAdv.optString("title");
                    int advTime = startAdv.optInt("time");
                    String parterKey = initObject.optJSONObject("k").optString("l");
                    // The phone and QQ arrays are stored as comma-joined strings by
                    // joinWithCommas, and "id_init_date" records when the data was last loaded.
                    SharedPreferences.Editor editor = activity.getSharedPreferences("INIT_DATA", Context.MODE_PRIVATE).edit();
                    editor.putString("charge_service_qq", joinWithCommas(chargeQqs));
                    editor.putString("service_qq", joinWithCommas(serviceQqs));
                    editor.putString("service_phone", joinWithCommas(servicePhones));
                    editor.putString("reg_phone", joinWithCommas(regPhones));
                    editor.putString("charge_phone", joinWithCommas(chargePhones));
                    editor.putInt("id_limit_group_num", groupLimit);
                    editor.putInt("id_limit_stock_num", stockLimit);
                    editor.putInt("id_limit_alarm_price", priceAlarmLimit);
                    editor.putInt("id_limit_alarm_tech", techAlarmLimit);
                    editor.putInt("id_limit_qt_refresh", qtFreshLimit);
                    editor.putInt("id_limit_tech_param_change", techParamChangeLimit);
                    editor.putString("id_contact_charge", contactCharge);
                    editor.putString("id_init_date", Formats.dateFormat.format(new Date()));
                    editor.putString("id_adv_title", advTitle);
                    editor.putString("id_adv_url", advUrl);
                    editor.putInt("id_adv_time", advTime);
                    editor.putString("id_parter_key", parterKey);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the package name and version name to the update-status API, and stores the reply body
     * after "0~" with the date of the check in RELATIVE_APPS.
     */
    @SuppressWarnings("deprecation")
    static void checkRelativeApps(InitActivity activity) {
        SharedPreferences relativeApps = activity.getSharedPreferences("RELATIVE_APPS", Context.MODE_PRIVATE);
        // The query is built before the try block, from packageName and appVersion as set in
        // onCreate.
        StringBuffer urlBuf = new StringBuffer().append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.getUpdateStatus).append("pname=")
                .append(URLEncoder.encode(activity.packageName)).append("&pver=").append(URLEncoder.encode(activity.appVersion));
        try {
            Map<String, String> sessionMap = HttpUtil.get(urlBuf.toString(),
                    activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("cookie", null));
            String sessionId = sessionMap.get("cookie");
            if (!TextUtils.isEmpty(sessionId)) {
                activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("cookie", sessionId).commit();
            }
            String content = sessionMap.get("content");
            // Blank and non-"0~" replies change nothing, so the previously stored update content
            // stays.
            if (content != null && !"".equals(content.trim()) && content.startsWith("0~")) {
                String updateContent = content.substring(2);
                relativeApps.edit().putString("check_update_content", updateContent).commit();
                // The content and the date are committed as two separate edits.
                relativeApps.edit().putString("check_update_date", Formats.dateFormat.format(new Date())).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the daily refreshes. It syncs the stock list when the stored date differs from today's
     * yyyyMMdd, or from the bundled list date when nothing is stored, and reloads hot searches
     * under the same daily rule.
     */
    static void checkStockData(InitActivity activity) {
        String stockUpdateDate = activity.getSharedPreferences("BULK_STOCK", Context.MODE_PRIVATE).getString("stock_update_date", null);
        if (!TextUtils.isEmpty(stockUpdateDate)) {
            // The stored value is the server_date saved by syncStockDiff, so the sync is skipped
            // only when that string equals today's eight-digit date.
            if (!activity.dateFormat.format(new Date()).equals(stockUpdateDate)) {
                activity.syncStockDiff(stockUpdateDate);
            }
        } else {
            // No sync yet: diff against the date of the bundled stock list
            activity.syncStockDiff(activity.resources.getString(R.string.db_stocklist_date));
        }
        String hotSearchDate = activity.getSharedPreferences("SEARCH", Context.MODE_PRIVATE).getString("hot_search_update_date", null);
        String today = activity.dateFormat.format(new Date());
        // Reloads when no date is stored or the stored one differs from today's yyyyMMdd string.
        // loadHotSearch writes the date with Formats.dateFormat, so this check passes only when
        // that format also gives yyyyMMdd.
        if (TextUtils.isEmpty(hotSearchDate) || !hotSearchDate.equals(today)) {
            activity.loadHotSearch();
        }
    }

    /**
     * Sets up the launch screen and chooses the startup path: InitTask runs at once if the
     * disclaimer was accepted before, and otherwise dialog 6003 is shown first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File httpCacheDir = new File(getCacheDir(), "http");
        // Use the platform HTTP response cache where available
        try {
            // HttpResponseCache.install is looked up by reflection, so a platform without the
            // class throws and falls into the catch. The cache limit is 10 * 1024 * 1024 =
            // 10485760 bytes under cacheDir/http.
            Class.forName("android.net.http.HttpResponseCache").getMethod("install", File.class, long.class).invoke(null, httpCacheDir, 10L * 1024 * 1024);
        } catch (Exception httpResponseCacheNotAvailable) {
            // Without it, startup carries on without an HTTP cache.
        }
        setContentView(R.layout.init);
        startInfoView = (ImageView) findViewById(R.id.start_info);
        // Tapping the start image is handled by InitRetryClickListener with this activity.
        startInfoView.setOnClickListener(new InitRetryClickListener(this));
        resources = getResources();
        // If the package lookup fails, appVersion stays null.
        try {
            packageName = getPackageName();
            PackageManager pkgManager = getPackageManager();
            PackageInfo pkgInfo = pkgManager.getPackageInfo(packageName, 0);
            appVersion = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences sysCfgs = super.getSharedPreferences("SYSTEM_SETTING", MODE_PRIVATE);
        // "app_statement" defaults to false, so the disclaimer appears on first launch and until
        // it is accepted.
        if (sysCfgs.getBoolean("app_statement", false)) {
            new InitTask(InitActivity.this).execute();
        } else {
            showDialog(6003);
        }
    }

    /**
     * Builds dialog 6003, the disclaimer shown through ConfirmDialog. The text is HTML rendered
     * via Html.fromHtml, and the dialog has agree and disagree buttons. Any other id goes to the
     * platform default.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 6003:
                // The runs of &nbsp; indent each paragraph and <br/> separates them, which is why
                // the text goes through Html.fromHtml rather than being set as plain text.
                String statement = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;示例财经提醒您正确全面了解手机炒股的风险， 如果您继续使用，" +
                        " 表明您已经完全了解可能存在的风险， 并同意承担业务存在的全部风险。";
                statement = statement + " 风险提示： <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;1、手机炒股行情和交易信息的传递";
                statement = statement + "涉及到无线移动网络和互联网络，" +
                        " 用户所在的位置、 使用的机型不同，" +
                        " 网络、 通信线路、" +
                        " 服务系统繁忙等故障原因均可能会造成行情的延迟、" +
                        " 停顿、" +
                        " 或中断的风险；" +
                        " 同时，" +
                        " 由于互联网上黑客攻击的存在，" +
                        " 导致本软件服务器可能出现某些故障；" +
                        " 互联网上其他不可预测因素，" +
                        " 也可能导致行情和其他信息出现错误、" +
                        " 延迟或中断的情况。 在此情况下，" +
                        " 建议您用其他方式进行行情查询和交易。 示例财经对用户使用移动互联网设备炒股存在的风险及由此造成的任何损失不承担任何法律责任。 <br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;2、示例财经对内容的准确性、" +
                        " 完整性、" +
                        " 及时性或用途的适用性不做担保。 示例财经提供的所有数据、" +
                        " 文章，" +
                        " 不构成任何投资建议，" +
                        " 用户查看或依据这些内容进行的任何行为造成的风险和结果需用户自行承担责任。<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
                statement = statement + "3、交易功能由示例科技开发" +
                        "、运营、维护，示例财经不承担该应用任何方面的责任。";
                statement = statement + " ";
                // The dialog is shown before its title, message and buttons are set, so
                // positiveButton and negativeButton exist by the time the listeners are attached.
                ConfirmDialog appStatement = new ConfirmDialog(this,
                        ConfirmDialog.TYPE_CONFIRM);
                appStatement.show();
                appStatement.setTitle("免责声明").setMessage(Html.fromHtml(statement)).
                        setPositiveText("同意").setNegativeText("不同意");
                // The agree, disagree and cancel actions go to InitAgreeClickListener,
                // InitFinishClickListener and InitCancelListener, each given this activity.
                appStatement.positiveButton.setOnClickListener(new InitAgreeClickListener(
                        this));
                appStatement.negativeButton.setOnClickListener(new InitFinishClickListener(
                        this));
                appStatement
                        .setOnCancelListener(new InitCancelListener(this));
                dialog = appStatement;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Releases the start image's view tree once the activity is destroyed, then requests garbage
     * collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // startInfoView is null if onCreate failed before findViewById, hence the check.
        if (startInfoView != null)
            releaseViewTree(startInfoView);
        System.gc();
    }
}
