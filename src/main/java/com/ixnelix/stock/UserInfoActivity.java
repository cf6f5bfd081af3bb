/*
 * Shows the logged-in user's account details and routes to password, trace-subscription and
 * phone-verification actions. onStart checks USER_INFORMATION for a user name. Without one, it
 * shows login dialog 7001; otherwise it starts RequestTask 1001 against the user-info API, sending
 * the stored cookie. handleResult handles that reply, caches the user flags in NGB_USER_INFO and
 * fills the views; it also handles result 439, the reply to a verification SMS request. onStart
 * also reads login_source to label the bound account and to hide the password actions for
 * third-party logins.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.ixnelix.stock.action.SessionSmsSender;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.service.BackgroundService;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends MyBaseActivity implements View.OnClickListener{
	
	private TextView userNameView;
	private TextView regTimeView;
	private TextView mobileView;
	private TextView traceStatusView;
	
	private Button verifyButton;
	private Button openTraceButton;
	
	/**
	 * 账号绑定
	 */
	private TextView bindAccountView;
	private TextView modifyPwdView;
	private TextView forgetPwdView;
	private Button logoutButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.user_info, R.layout.title_base_home_search);
		titleView.setText("用户信息");
		
		userNameView=(TextView)findViewById(R.id.user_name);
		regTimeView=(TextView)findViewById(R.id.reg_time);
		mobileView=(TextView)findViewById(R.id.user_mobile);
		traceStatusView=(TextView)findViewById(R.id.trace_status);
		verifyButton=(Button)findViewById(R.id.verify_mobile);
		openTraceButton=(Button)findViewById(R.id.open_trace);
		// The activity itself is the click handler, and onClick dispatches on the view id.
		verifyButton.setOnClickListener(this);
		openTraceButton.setOnClickListener(this);
		
		logoutButton=(Button)findViewById(R.id.logout);
		logoutButton.setOnClickListener(this);
		
		modifyPwdView=(TextView)findViewById(R.id.modify_pwd);
		modifyPwdView.setOnClickListener(this);
		forgetPwdView=(TextView)findViewById(R.id.forget_pwd);
		forgetPwdView.setOnClickListener(this);
		
		// No listener is set here; onStart only sets this view's text.
		bindAccountView=(TextView)findViewById(R.id.bind_account);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.verify_mobile:
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
			showDialog(11);
			break;
		case R.id.open_trace:
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
			intent=new Intent(this, OpenVipTraceActivity.class);
			startActivity(intent);
			break;
		case R.id.logout:
			// Logout asks for confirmation through dialog 10 first, without the click animation
			// used by the two buttons above.
			showDialog(10);
			break;
		case R.id.forget_pwd:
			intent=new Intent(this,ForgetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.modify_pwd:
			intent=new Intent(this,ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public final void handleResult(Map result, int resultId) {
		// A null result means the request failed. A toast is shown, and the superclass handler
		// below still runs.
		if(result==null){
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		}else{
			switch(resultId){
			case 1001:
				String content=(String)result.get("content");
				if(content!=null){
					try {
						JSONObject j=new JSONObject(content);
						// optInt yields 0 when error_code is absent, so a body without it is
						// treated as success. Code 1 leads to login dialog 7001, and any other
						// code shows its error text in dialog 9999.
						int code=j.optInt("error_code");
						
						if(code==0){
							boolean isVip=j.optBoolean("is_ngb_vip");
							String mobile=j.optString("mobile");
							boolean canExchange=j.optBoolean("can_exchange");
							String vipExpireTime=j.optString("vip_expire_time");
							String uname=j.optString("uname");
							// optString yields an empty string for missing keys, so absent fields
							// appear blank instead of failing.
							String dateJoin=j.optString("date_joined");
							
							boolean isVip2=j.optBoolean("is_ngb_vip2");
							String vip2ExpireTime=j.optString("vip2_expire_time");
							
							//牛人追踪
							boolean isTrace=j.optBoolean("is_trace");
							String traceExpireTime=j.optString("trace_expire_time");
							
							// Only the VIP, mobile, exchange, trace and VIP2 fields are cached.
							// commit writes synchronously before the views are updated.
							SharedPreferences prefs = getSharedPreferences("NGB_USER_INFO",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor=prefs.edit();
							editor.putBoolean("nui_is_vip", isVip);
							editor.putString("nui_user_mobile", mobile);
							editor.putBoolean("nui_can_exchange", canExchange);
							
							editor.putBoolean("nui_is_trace", isTrace);
							editor.putString("nui_trace_expire_time", traceExpireTime);
							
							editor.putBoolean("nui_is_vip2", isVip2);
							editor.putString("nui_vip2_expire_time", vip2ExpireTime);
							
							editor.commit();
							
							userNameView.setText(Html.fromHtml("用户名："+"<font color=\"#00ffFF\">"+uname+"</font>"));
							regTimeView.setText("注册时间："+dateJoin);
							// An empty mobile, which optString returns when the key is missing,
							// counts as unverified and shows the verify button.
							if(mobile==null||"".equals(mobile)){
								mobileView.setText(Html.fromHtml("认证手机："+"<font color=\"#ffff00\">未认证</font>"));
								verifyButton.setVisibility(View.VISIBLE);
							}else{
								mobileView.setText(Html.fromHtml("认证手机："+"<font color=\"#ffff00\">"+mobile+"</font>"));
								verifyButton.setVisibility(View.INVISIBLE);
							}
							
							// When trace is active, the status shows its expiry and the open
							// button is hidden; otherwise the open button is shown.
							if(isTrace){
								StringBuffer sb=new StringBuffer();
								sb.append("牛人追踪：<font color=\"#ffff00\">已开通（").append(traceExpireTime).append("到期）</font>");
								traceStatusView.setText(Html.fromHtml(sb.toString()));
								openTraceButton.setVisibility(View.INVISIBLE);
							}else{
								traceStatusView.setText(Html.fromHtml("牛人追踪：<font color=\"#ffff00\">未开通</font>"));
								openTraceButton.setVisibility(View.VISIBLE);
							}
						}else if(code==1){//session错误
							// MessageHolder.message carries the text for dialog 7001, which this
							// class leaves to super.onCreateDialog.
							MessageHolder.message=j.optString("error");
							showDialog(7001);//登录提示
						}else{
							MessageHolder.message=j.optString("error");
							showDialog(9999);
						}
					} catch (JSONException e) {
						// Parse failures are only logged, and the views keep their previous text.
						e.printStackTrace();
					}
				}
				break;
			case 439://发送手机认证短信
				content=(String)result.get("content");
				if(content!=null){
					// The reply is plain text of the form status~message, and a "0~" prefix marks
					// success.
					if(content.startsWith("0~")){
						// The cookie returned with the reply replaces the session cookie stored in
						// USER_INFORMATION.
						String cookie=(String)result.get("cookie");
						SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
						SharedPreferences.Editor e=prefs.edit();
						e.putString("cookie", cookie);
						e.commit();
						
						// After the new cookie is saved, BackgroundService gets a restart action,
						// the session SMS is sent, and the screen closes.
						Intent in=new Intent(this, BackgroundService.class);
						in.setAction("com.zenlato.stock.messagepush.RESTART");
						startService(in);
						SessionSmsSender.sendSessionSms(this);
						ToastUtil.showLong(this, "认证短信已发送，由于短信通道原因，认证有一定的延迟，请您耐心等待。");
						finish();
					}else{
						// The error text is everything after the first '~', so "2~busy" gives
						// "busy"; with no '~', indexOf returns -1 and the whole body is used.
						String error=content.substring(content.indexOf("~")+1);
						MessageHolder.message = error;
						showDialog(9999);
					}
				}
				break;
			}
		}
		// Runs for every result, including null, after the local handling above.
		super.handleResult(result, resultId);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		ConfirmDialog dialog;
		switch(id){
		case 10://退出登录确认
			// Each confirm dialog is shown first and then given its title, message, button texts
			// and listeners.
			dialog=new ConfirmDialog(this,ConfirmDialog.TYPE_CONFIRM);
			d=dialog;
			dialog.show();
			dialog.setTitle("提示").setMessage("确认退出登录？").setPositiveText("是").setNegativeText("否");
			dialog.positiveButton.setOnClickListener(new UserInfoLogoutClickListener(this));
			dialog.negativeButton.setOnClickListener(new UserInfoDismissClickListener(this));
			break;
		case 11://手机认证确认
			dialog=new ConfirmDialog(this,ConfirmDialog.TYPE_CONFIRM);
			d=dialog;
			dialog.show();
			dialog.setTitle("提示").setMessage("手机认证短信仅由运营商收取普通短信费0.1元，示例通不收取任何费用，手机首次认证成功系统将免费为您开通VIP！").setPositiveText("认证").setNegativeText("取消");
			dialog.positiveButton.setOnClickListener(new UserInfoSyncClickListener(this));
			dialog.negativeButton.setOnClickListener(new UserInfoSyncDismissClickListener(this));
			break;
		default:
			// Ids 7001 and 9999, which handleResult and onStart show, fall through to the
			// superclass.
			d=super.onCreateDialog(id);
			break;
		}
		return d;
	}
	
	@Override
	protected void onStart() {
		// Runs each time the screen becomes visible, so the user info is requested again on every
		// return.
		SharedPreferences info=getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		String username=info.getString("user_name", null);
		String cookie=info.getString("cookie", null);
		// A missing user name means nobody is logged in, so the request is skipped and login
		// dialog 7001 shows this message.
		if(username==null){
			MessageHolder.message="本功能需要登录后才能访问，是否登录？";
			showDialog(7001);
		}else{	
			StringBuffer sb=new StringBuffer();
			sb.append(ServerConfig.getHttpAddress(this));
			sb.append(ApiPaths.gmGetNgbUserInfo);
			RequestTask bgTask=new RequestTask(this, 1001);
			// The task receives the URL and the cookie as its two string parameters, and its
			// result returns to handleResult with id 1001.
			bgTask.execute(new String[]{sb.toString(),cookie});
		}
		
		SharedPreferences mSharedPreferences=getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
		// A value of 0 means no bound account. Values 1 to 3 show the matching third-party
		// nickname and hide the password actions, and any other value leaves these views as laid
		// out.
		int account=mSharedPreferences.getInt("login_source", 0);
		switch(account){
		case 0:
			bindAccountView.setText("绑定：无");
			modifyPwdView.setVisibility(View.VISIBLE);
			forgetPwdView.setVisibility(View.VISIBLE);
			break;
		case 1:
			String nickname=mSharedPreferences.getString("qq_nickname", null);
			bindAccountView.setText("绑定：QQ帐号-"+nickname);
			modifyPwdView.setVisibility(View.INVISIBLE);
			forgetPwdView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			nickname=mSharedPreferences.getString("sina_nickname", null);
			bindAccountView.setText("绑定：新浪微博-"+nickname);
			modifyPwdView.setVisibility(View.INVISIBLE);
			forgetPwdView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			nickname=mSharedPreferences.getString("weixin_nickname", null);
			bindAccountView.setText("绑定：微信帐号-"+nickname);
			modifyPwdView.setVisibility(View.INVISIBLE);
			forgetPwdView.setVisibility(View.INVISIBLE);
			break;
		}
		
		// super.onStart runs last, after the request has started and the views are set.
		super.onStart();
	}
}
