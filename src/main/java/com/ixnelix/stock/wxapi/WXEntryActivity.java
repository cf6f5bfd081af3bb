/*
 * Activity that the WeChat SDK calls back with auth results; it drives a three-step login. The
 * auth code is exchanged for an access token (tag 441), the user profile is fetched (tag 442), and
 * the login is then submitted to the app server (tag 440). Each request goes through
 * ThirdPartyLogin with this activity as receiver and answers in handleResult. Dialog 8004 shows
 * progress and is removed on null results, missing content and parse errors. Tokens sit in the
 * com_weixin_sdk_android preferences between steps, and the last step stores the session, restarts
 * the push service and opens the user info screen.
 */
package com.ixnelix.stock.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixnelix.stock.MyBaseActivity;
import com.ixnelix.stock.R;
import com.ixnelix.stock.UserInfoActivity;
import com.ixnelix.stock.action.SessionSmsSender;
import com.ixnelix.stock.action.ThirdPartyLogin;
import com.ixnelix.stock.service.BackgroundService;
import com.zenlato.common.MessageHolder;
import com.zenlato.ui.ToastUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends MyBaseActivity implements IWXAPIEventHandler
{
	/**
	 * Created in onCreate and reused for every intent the activity receives.
	 */
	private IWXAPI api;
			
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
    	// The app id comes from resources; handleIntent passes the launching intent to onReq or
    	// onResp on this object.
    	api = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_app_id), false);
    	api.handleIntent(getIntent(), this);
    }
		
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest delivery before the SDK parses it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req)
	{
		// Incoming requests are not acted on; their type is read and discarded.
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp)
	{
		// Only auth responses are processed; any other response type closes the activity.
		if(resp instanceof com.tencent.mm.sdk.openapi.SendAuth.Resp)
		{
			com.tencent.mm.sdk.openapi.SendAuth.Resp newResp = (com.tencent.mm.sdk.openapi.SendAuth.Resp)resp;
			switch (newResp.errCode)
			{
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					ToastUtil.showShort(this, "微信授权拒绝");
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					ToastUtil.showShort(this, "微信授权取消");
					finish();
					break;
				// A successful response carries the auth code in its token field. The login chain
				// starts only when state is NGB_LOGIN; otherwise the activity stays open with
				// nothing pending.
				case BaseResp.ErrCode.ERR_OK:
					String code = newResp.token;
					String state = newResp.state;
					if ("NGB_LOGIN".equals(state))
					{
						MessageHolder.progressMessage = "数据加载中，请稍后......";
						showDialog(8004);
						// This activity is the receiver, so the reply comes back to handleResult
						// as tag 441.
						ThirdPartyLogin.fetchWeixinAccessToken(code, this, getResources().getString(R.string.weixin_app_id), getResources().getString(R.string.weixin_app_secret));
					}
					break;
				default:
					finish();
					break;
			}
		}
		else
		{
			finish();
		}
	}

    // tag 441: weixin access token, 442: weixin user info, 440: login report
    @Override
    public final void handleResult(Map result, int tag)
    {
        // A null result means the request failed: each of the three login tags shows a toast and
        // drops the progress dialog, and the activity stays open.
        if (null == result)
        {
        	ToastUtil.showShort(self, "网络异常，请稍后重试！");
        	if (tag == 441)
        	{
        		removeDialog(8004);
        	}
        	else if (tag == 440)
        	{
                removeDialog(8004);
        	}
        	else if (tag == 442)
        	{
                removeDialog(8004);
        	}
        }
        else
        {
        	if (tag == 441)
        	{
        		// The reply body is read from the map's content entry; if it is absent, only the
        		// progress dialog is removed.
        		String contentString = (String) result.get("content");
            	if (contentString != null)
            	{
                    try
                    {
                        JSONObject json = new JSONObject(contentString);
                        // optInt yields 0 when errcode is absent, so a token reply without that
                        // field takes case 0.
                        int errcode = json.optInt("errcode");
                        switch (errcode)
                        {
                            case 0:
                                String access_token = json.optString("access_token");
                                long expires_in = json.optLong("expires_in");
                                String refresh_token = json.optString("refresh_token");
                                String open_id = json.optString("openid");
                                String scope = json.optString("scope");
                                // Kept for the later steps; expires holds expires_in exactly as
                                // returned, not converted to an absolute time.
                                SharedPreferences accessTokenKeeper = getSharedPreferences("com_weixin_sdk_android", MODE_PRIVATE);
                                SharedPreferences.Editor editor = accessTokenKeeper.edit();
                                editor.putString("open_id", open_id);
                                editor.putString("access_token", access_token);
                                editor.putString("refresh_token", refresh_token);
                                editor.putLong("expires", expires_in);
                                editor.commit();
                                // This activity is both context and receiver, so the profile reply
                                // returns here as tag 442.
                                ThirdPartyLogin.fetchWeixinUserInfo(self, self);
                                break;
                            // Only 40029 adds a toast before closing; other non-zero codes close
                            // silently.
                            case 40029:
                            	ToastUtil.showLong(self, "微信授权失效，请重新操作");
                                finish();
                            	break;
                            default:
                            	finish();
                            	break;
                        }
                    }
                    catch (JSONException jsone)
                    {
                    	removeDialog(8004);
                        jsone.printStackTrace();
                    }
            	}
            	else
            	{
            		removeDialog(8004);
            	}
        	}
        	else if (tag == 442)
        	{
        		String contentString = (String) result.get("content");
            	if (contentString != null)
            	{
                    try
                    {
                        JSONObject json = new JSONObject(contentString);
                        int errcode = json.optInt("errcode");
                        switch (errcode)
                        {
                            case 0:
                            	// The union id and token for the server login are read back from
                            	// preferences, not from this reply.
                            	String name = ThirdPartyLogin.saveUserProfile(self, json, ThirdPartyLogin.platformWeixin);
                            	SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                            	String uid = sp.getString("weixin_unionid", null);
                            	SharedPreferences accessTokenKeeper = getSharedPreferences("com_weixin_sdk_android", MODE_PRIVATE);
                            	String access_token = accessTokenKeeper.getString("access_token", null);
                            	// Falls back to 0 if no expiry was stored.
                            	long expires_in = accessTokenKeeper.getLong("expires", 0);
                            	ThirdPartyLogin.submitLoginToServer(self, self, uid, access_token, expires_in, ThirdPartyLogin.weixinName, name);
                                break;
                            case 40003:
                            	ToastUtil.showLong(self, "无效的微信用户，请重新操作");
                            	finish();
                            	break;
                            default:
                            	finish();
                            	break;
                        }
                    }
                    catch (JSONException jsone)
                    {
                    	removeDialog(8004);
                        jsone.printStackTrace();
                    }
            	}
            	else
            	{
            		removeDialog(8004);
            	}
        	}
        	else if (tag == 440)
        	{
                String contentString = (String) result.get("content");
            	if (contentString != null)
            	{
                    try
                    {
                        JSONObject json = new JSONObject(contentString);
                        // Unlike the optInt calls above, getInt throws JSONException when
                        // error_code is missing, which lands in the catch and removes the dialog.
                        int errcode = json.getInt("error_code");
                        if (errcode == 0)
                        {
                        	String error = json.optString("error");
                        	ToastUtil.showShort(self, error);
                        	JSONObject user = json.optJSONObject("user");
                        	String name = user.optString("username");
                        	boolean isNewUser = user.optBoolean("new_user");
                        	String pwd = user.optString("p");
                        	String pt = user.optString("partner");
                        	// The session cookie comes from the result map, not from the JSON
                        	// body.
                        	String cookie = (String) result.get("cookie");

                        	SharedPreferences sp = this.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                        	SharedPreferences.Editor editor = sp.edit();
                        	// login_source is written only for the three known partner names; an
                        	// unknown partner leaves the stored value as it was.
                        	if (ThirdPartyLogin.qqName.equals(pt))
                        	{
                        		editor.putInt("login_source", ThirdPartyLogin.platformQq);
                        	}
                        	else if (ThirdPartyLogin.sinaName.equals(pt))
                        	{
                        		editor.putInt("login_source", ThirdPartyLogin.platformSina);
                        	}
                        	else if (ThirdPartyLogin.weixinName.equals(pt))
                        	{
                        		editor.putInt("login_source", ThirdPartyLogin.platformWeixin);
                        	}
                        	editor.putString("cookie", cookie);
                        	editor.putString("user_name", name);
                        	editor.putString("user_pwd", pwd);
                        	editor.commit();
                            // The restart request is sent only after the new credentials above are
                            // committed.
                            Intent startIntent = new Intent(this, BackgroundService.class); 
                            startIntent.setAction("com.zenlato.stock.messagepush.RESTART");
                            startService(startIntent);
                        	if (isNewUser)
                        	{ // when this is a new user, send the session sms
                        		SessionSmsSender.sendSessionSms(this);
                        	}
                        	// On success the activity moves to the user info screen and closes;
                        	// the removeDialog call below still runs.
                        	Intent intent = new Intent(self, UserInfoActivity.class);
        					startActivity(intent);
        					finish();
                        }
                        else
                        { // login failed
                        	// The failure text is handed to dialog 9999 through MessageHolder.
                        	MessageHolder.message = json.optString("error");
                            showDialog(9999);
                        }
                        removeDialog(8004);
                    }
                    catch (JSONException jsone)
                    {
                    	removeDialog(8004);
                        jsone.printStackTrace();
                    }
            	}
            	else
            	{
            		removeDialog(8004);
            	}
        	}
        }
        // Every result, handled here or not, is also passed to the base activity's handleResult.
        super.handleResult(result, tag);
    }


}
