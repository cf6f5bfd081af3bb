/*
 * Shows one related app's details from a SessionData passed in the "vo" intent extra, and sets its
 * button to install, update or disabled by comparing the installed version with the advertised
 * one. It also asks the server for the app's description. onCreate fills the labels and calls
 * bindDownloadButton, which sets installed and versionName, and only then builds the detail
 * request, so the version parameter depends on that order. The reply arrives in handleResult as
 * action 1001, where "0~" content fills the description. Button clicks go to separate listener
 * classes that reach back through the static helpers, and leaving with back reports whether the
 * button was used.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.MessageHolder;
import com.zenlato.i.SessionData;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.AppUtils;
import com.zenlato.ui.ToastUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 各种应用的下载和详细跳转页面
 */
public class RelativeAppsDetailActivity extends MyBaseActivity {
    /**
     * Caller-supplied record: agent, referer and secret fill the name, size and version labels,
     * token is the package name, host is the downloaded file name, and count selects the
     * minimum-version text in dialog 7002.
     */
    private SessionData appInfo;
    private ProgressDialog progressDialog7;

    /**
     * View ids in the order textViews is filled: index 0 name, 1 description, 2 size, 3 version, 4
     * download rate.
     */
    private final int[] labelIds = {R.id.app_name_tv, R.id.app_desc, R.id.app_size, R.id.app_version,
            R.id.download_rate};
    TextView[] textViews = new TextView[5];

    private Button downloadButton;

    private String packageName;
    // 以下字段代表当前手机上的客户端包相关状态，如果是没有安装，即代表下载新包
    // 如果安装了，比对当前的版本
    private boolean installed = true;
    /**
     * Installed version string read in bindDownloadButton; it is only meaningful while installed
     * is true.
     */
    private String versionName;

    AsyncTask task;
    /**
     * Set by markButtonClicked and returned to the caller as the "button_click" extra when back is
     * pressed.
     */
    boolean buttonClicked = false;

    /**
     * 客户端Icon图片共用
     */
    private int[] iconIds = {R.drawable.cm_icon_ngb, R.drawable.cm_icon_ngb_hd, R.drawable.cm_icon_simu};

    /**
     * Parallel to iconIds: onCreate maps entry i here to entry i there, so both arrays must keep
     * the same length and order.
     */
    private String[] packageNames = {
            "com.ixnelix.stock",
            "com.ixnelix.stock.hd",
            "com.zenlato.simustock"
    };

    private Map iconMap = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        for (int i = 0; i < packageNames.length; i++) {
            iconMap.put(packageNames[i], iconIds[i]);
        }

        setupTitleBar(R.layout.relative_apps_detail, R.layout.title_base_home_search);

        titleView.setText("应用明细");

        Intent intent = getIntent();
        appInfo = (SessionData) intent.getSerializableExtra("vo");

        // 每个产品的包名作为token
        packageName = appInfo.getToken();

        for (int i = 0; i < labelIds.length; i++) {
            textViews[i] = (TextView) findViewById(labelIds[i]);
        }

        // 设置相关信息,包名用token存储，版本号用secret存储
        textViews[0].setText(appInfo.getAgent());
        textViews[2].setText("大小:" + appInfo.getReferer());
        textViews[3].setText("v" + appInfo.getSecret());

        ImageView iconImageView = (ImageView) findViewById(R.id.app_icon);
        // Packages not in the table fall back to the default icon.
        Integer iconId = (Integer) iconMap.get(packageName);
        if (iconId == null) {
            iconImageView.setImageDrawable(getResources().getDrawable(R.drawable.cm_icon_default));
        } else {
            iconImageView.setImageDrawable(getResources().getDrawable(iconId));
        }

        downloadButton = (Button) findViewById(R.id.download);

        // Must run before the request below, because it sets installed and versionName, which
        // choose the version parameter.
        bindDownloadButton(downloadButton, appInfo);

        // 请求应用的详细信息
        StringBuffer apiSB = new StringBuffer();
        apiSB.append(ServerConfig.getHttpAddress(this));
        apiSB.append(ApiPaths.getAppDetail);
        apiSB.append("package_name=");
        apiSB.append(URLEncoder.encode(packageName));
        apiSB.append("&version=");

        // An app that is not installed is reported as version "0".
        if (installed) {
            apiSB.append(URLEncoder.encode(versionName));
        } else {
            apiSB.append("0");
        }

        SharedPreferences sp = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String cookie = sp.getString("cookie", null);
        // The reply reaches handleResult as action 1001, and the loading dialog 8004 is removed
        // there whether the request succeeded or failed.
        new RequestTask(this, 1001).execute(apiSB.toString(), cookie);
        showDialog(8004);
    }

    /**
     * Reads the package state again on every call, so it also refreshes the button after an
     * install. When parseVersion gives a lower number for the installed name than for the
     * advertised secret, the button offers an update; otherwise it is disabled as installed. A
     * missing package offers install. A new DetailDownloadClickListener replaces any earlier
     * handler, including the cancel one.
     */
    private void bindDownloadButton(Button btn, SessionData vo) {
        try {
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        if (installed) {
            int remoteVersionCode = AppUtils.parseVersion(vo.getSecret());
            int localVersionCode = AppUtils.parseVersion(versionName);
            if (localVersionCode < remoteVersionCode) {
                btn.setText("更 新");
                btn.setEnabled(true);
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_orange));
            } else {
                btn.setText("已安装");
                btn.setEnabled(false);
                btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_disable));
            }
        } else {
            btn.setText("安 装");
            btn.setEnabled(true);
            btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_normal));
        }
        btn.setOnClickListener(new DetailDownloadClickListener(this, btn, vo));
    }

    // 将按钮切换为取消下载
    static void showCancelButton(RelativeAppsDetailActivity activity, Button btn, SessionData vo) {
        btn.setText("取 消");
        btn.setOnClickListener(new DetailCancelClickListener(activity, btn, vo));
    }

    /**
     * Always returns true; the flag it sets is what onKeyDown hands back to the caller.
     */
    static boolean markButtonClicked(RelativeAppsDetailActivity activity) {
        activity.buttonClicked = true;
        return true;
    }

    /**
     * Lets the listener classes rerun the private bindDownloadButton.
     */
    static void rebindDownloadButton(RelativeAppsDetailActivity activity, Button btn, SessionData vo) {
        activity.bindDownloadButton(btn, vo);
    }

    /**
     * Passed to startActivityForResult; onActivityResult ignores it and rebinds the button on any
     * return.
     */
    private static int requestCode = 100;

    /**
     * installs the apk in the specified file, assuming it was already downloaded to the device
     */
    public final void installApk(final SessionData vo) {
        // The apk is looked up by the item's host value under the download folder of external
        // storage; setDataAndType replaces the data Uri parsed from the token.
        String filename = vo.getHost();
        String url = vo.getToken();
        Uri uri = Uri.parse(url);
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
        in.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/" + filename)),
                "application/vnd.android.package-archive");
        startActivityForResult(in, requestCode);
    }

    @Override
    public final void handleResult(final Map result, int action) {
        // A null result means the request failed; only the 1001 request also closes its loading
        // dialog here.
        if (result == null) {
            ToastUtil.showShort(self, "网络异常，请稍后重试！");
            switch (action) {
                case 1001:
                    removeDialog(8004);
                    break;
            }
        } else {
            switch (action) {
                case 1001: {
                    /*
                     * 如果是成功则在描述里显示详细信息
                     * 否则弹出提示信息
                     */
                    String content = (String) result.get("content");
                    if (!TextUtils.isEmpty(content)){
                        // Content is "status~text". Example: "0~<b>New</b>" gives vs[0] "0" and
                        // shows "New" in bold via Html. A later "~" splits again, so only the part
                        // before it is shown.
                        String[] vs = content.split("~");
                        if ("0".equals(vs[0]) && vs.length > 1){
                            String desc =  vs[1];
                            if (!TextUtils.isEmpty(desc)) {
                                textViews[1].setText(Html.fromHtml(desc));
                            }
                        } else {
                            // With no "~", indexOf returns -1, so substring(0) makes the whole
                            // content the message.
                            MessageHolder.message = content.substring(content.indexOf("~") + 1);
                            showDialog(9999);
                        }
                    }
                    removeDialog(8004);
                }
                break;
            }

        }
        super.handleResult(result, action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the installer returns, whatever its result, so the button matches the current
        // install state.
        bindDownloadButton(downloadButton, appInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case 1001: {
                progressDialog7 = new ProgressDialog(this);
                progressDialog7.setMessage("数据加载中......");
                progressDialog7.setIndeterminate(true);
                dialog = progressDialog7;
            }
            break;

            case 7002: {// system version too low for installing app
                // A count of 4 names 1.6 as the minimum system version; any other count names 2.1.
                String installMsg = "您的安卓系统的版本是" + Build.VERSION.RELEASE + "，本应用要求的最低安卓系统版本是" + (appInfo.getCount() == 4 ? "1.6" : "2.1") + "，安装后本应用在您的系统上可能无法正常使用，您是否还要继续安装？";
                ConfirmDialog confirmDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
                dialog = confirmDialog;
                confirmDialog.show();
                confirmDialog.setTitle("提示").setMessage(installMsg).setPositiveText("是").setNegativeText("否");
                // Both buttons use the same listener class; the boolean tells yes from no.
                confirmDialog.positiveButton.setOnClickListener(new DetailInstallDialogListener(this, downloadButton, appInfo, true));
                confirmDialog.negativeButton.setOnClickListener(new DetailInstallDialogListener(this, downloadButton, appInfo, false));
            }
            break;

            default:
                // Ids such as 8004 and 9999, shown above, are built by the base class.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent result = new Intent();
            // Back always finishes with RESULT_OK and carries the buttonClicked flag.
            result.putExtra("button_click", buttonClicked);
            setResult(Activity.RESULT_OK, result);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
