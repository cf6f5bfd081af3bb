/*
 * Glue for signing in through QQ, Sina Weibo and WeChat. It stores tokens and profile fields in
 * shared preferences, builds the WeChat token and profile URLs, and sends the app's own partner
 * login request. Network calls go through RequestTask with one request code per step (441 for the
 * WeChat token, 442 for the WeChat profile, 440 for the partner login), so a single ResultListener
 * can tell the replies apart. Weibo calls go through requestWeiboAsync, which adds the access
 * token to the parameters.
 */
package com.ixnelix.stock.action;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.stat.AppUtil;
import com.ixnelix.stock.stat.AuthUtil;
import com.zenlato.common.DialogUtil;
import com.zenlato.listener.ResultListener;
import com.zenlato.net.DeviceUtils;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.Md5Hex;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class ThirdPartyLogin {

    /**
     * Reads access_token, expires_in and openid from the QQ login result, and all three must be
     * non-empty before anything is saved. expires_in is in seconds and is turned into an absolute
     * time in milliseconds: 7776000 seconds gives now plus 7776000000 ms. Returns null when a
     * field is blank or any step throws, because exceptions are caught and printed.
     */
    public static Tencent saveQqTokenAndLogin(JSONObject state, Context context) {
        Tencent client = null;
        try {
            String access_token = state.getString("access_token");
            String expires_in = state.getString("expires_in");
            String openid = state.getString("openid");
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
                    && !TextUtils.isEmpty(openid)) {
                long expires_time = System.currentTimeMillis() + Long.parseLong(expires_in) * 1000;
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "com_tencent_weibo_sdk_android",
                        Context.MODE_PRIVATE).edit();

                editor.putString("open_id", openid);
                editor.putString("access_token", access_token);
                editor.putLong("expires", expires_time);
                // commit writes synchronously, so the token is stored before the client is created
                // below.
                editor.commit();

                client = AuthUtil.createTencent(context);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    /**
     * Login type codes matched by saveUserProfile; platformNone matches no branch there.
     */
    public static int platformNone = 0;
    public static int platformQq = 1;
    public static int platformSina = 2;
    public static int platformWeixin = 3;

    public static String qqName = "qq";
    public static String sinaName = "sina";
    public static String weixinName = "weixin";

    /**
     * Saves the nickname and avatar URLs for the given platform under platform-prefixed keys in
     * USER_INFORMATION, and returns the nickname. optString gives an empty string for a missing
     * key. An unmatched type such as platformNone saves nothing and returns null.
     */
    public static String saveUserProfile(Context context, JSONObject state, int loginType) {
        String nickName = null;
        if (loginType == platformQq) {
            // qq平台用户属性保存
            nickName = state.optString("nickname");
            String logo40Url = state.optString("figureurl_qq_1");
            String logo100Url = state.optString("figureurl_qq_2");
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "USER_INFORMATION", Context.MODE_PRIVATE).edit();
            editor.putString("qq_nickname", nickName);
            editor.putString("qq_logo40_url", logo40Url);
            editor.putString("qq_logo100_url", logo100Url);
            editor.commit();
        }
        else if (loginType == platformSina) {
            // 新浪平台用户属性保存
            nickName = state.optString("screen_name");
            String logo50Url = state.optString("profile_image_url");
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "USER_INFORMATION", Context.MODE_PRIVATE).edit();
            editor.putString("sina_nickname", nickName);
            editor.putString("sina_logo50_url", logo50Url);
            editor.commit();
        }
        else if (loginType == platformWeixin) {
            // 微信平台用户属性保存
            nickName = state.optString("nickname");
            String logoUrl = state.optString("headimgurl");
            String unionId = state.optString("unionid");
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "USER_INFORMATION", Context.MODE_PRIVATE).edit();
            editor.putString("weixin_nickname", nickName);
            editor.putString("weixin_logo_url", logoUrl);
            editor.putString("weixin_unionid", unionId);
            editor.commit();
        }
        return nickName;
    }

    /**
     * Builds the WeChat userinfo URL from the token and open id saved under
     * com_weixin_sdk_android; if either is absent, StringBuffer appends the text null. The second
     * array slot, which other calls fill with the session cookie, is null here, and the reply
     * arrives under code 442.
     */
    public static void fetchWeixinUserInfo(Context context, ResultListener listener) {
        SharedPreferences sp = context.getSharedPreferences(
                "com_weixin_sdk_android", Context.MODE_PRIVATE);
        String accessToken = sp.getString("access_token", null);
        String openId = sp.getString("open_id", null);
        StringBuffer url = new StringBuffer();
        url.append("https://api.weixin.qq.com/sns/userinfo")
                .append("?access_token=").append(accessToken)
                .append("&openid=").append(openId);
        new RequestTask(listener, 442).execute(new String[]{url.toString(), null});
    }

    /**
     * Trades the authorization code from the WeChat login for an access token. The values are
     * appended without URL encoding, and the reply reaches the listener under code 441.
     */
    public static void fetchWeixinAccessToken(String resultCode, ResultListener listener, String appId, String secret) {
        StringBuffer url = new StringBuffer();
        url.append("https://api.weixin.qq.com/sns/oauth2/access_token").append("?appid=")
                .append(appId).append("&secret=").append(secret)
                .append("&code=").append(resultCode).append("&grant_type=authorization_code");
        // 通过认证返回码去获取用户的令牌
        new RequestTask(listener, 441).execute(new String[]{url.toString(), null});
    }

    /**
     * Signs in to the app's server with a third-party identity. It needs the partner key from
     * INIT_DATA; without it, an alert is shown, dialog 8004 is removed and nothing is sent, and on
     * that path context is cast to Activity.
     */
    public static void submitLoginToServer(Context context, ResultListener listener, String openId, String token, long expiresTime, String partner, String nickName) {
        String partnerKey = context.getSharedPreferences("INIT_DATA",
                Context.MODE_PRIVATE).getString("id_parter_key", null);
        if (partnerKey == null || "".equals(partnerKey.trim())) {
            DialogUtil.showAlert((Activity) context, "操作失败，可能由于初始化数据不成功，请退出牛股宝重新登录再试试！", "提示");
            ((Activity) context).removeDialog(8004);
            return;
        }
        // A null nickname becomes empty so that URLEncoder receives a string.
        if (nickName == null) {
            nickName = "";
        }
        StringBuffer url = new StringBuffer();
        url.append(ServerConfig.getHttpAddress(context));
        url.append(ApiPaths.loginPartner);
        url.append("partner=");
        url.append(URLEncoder.encode(partner));
        url.append("&open_id=");
        url.append(URLEncoder.encode(openId));
        url.append("&token=");
        url.append(URLEncoder.encode(token));
        url.append("&expire_time=");
        url.append(expiresTime);
        url.append("&nickname=");
        url.append(URLEncoder.encode(nickName));
        url.append("&secret=");
        // secret is the MD5 hex of openId, token and partnerKey concatenated in that order;
        // changing the order changes the value.
        url.append(URLEncoder.encode(Md5Hex.md5Hex(openId + token + partnerKey)));
        url.append("&app=");
        url.append(URLEncoder.encode(context.getPackageName()));
        String source = AppUtil.getMarketChannel(context);
        url.append("&source=").append(URLEncoder.encode(source));
        url.append("&os=android");
        // The telephony device id is preferred; when it is empty, DeviceUtils supplies one, and if
        // that is also empty, devid is sent with no value.
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        url.append("&devid=");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                url.append(URLEncoder.encode(deviceId));
            }
        }
        else {
            url.append(URLEncoder.encode(deviceId));
        }
        new RequestTask(listener, 440).execute(new String[]{url.toString(), null});
    }

    /**
     * Returns silently when the token, URL, method or listener is missing; params is not checked.
     * The access token is put into the caller's params object before the request is sent.
     */
    public static void requestWeiboAsync(String url, WeiboParameters params, String method, RequestListener listener, Oauth2AccessToken mAccessToken) {
        if (mAccessToken == null || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(method) || listener == null) {
            return;
        }
        params.put("access_token", mAccessToken.getToken());
        /**
         * 使用异步请求。
         */
        AsyncWeiboRunner.requestAsync(url, params, method, listener);
    }
}
