package com.ixnelix.stock;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelix.stock.action.SessionSmsSender;
import com.ixnelix.stock.action.ThirdPartyLogin;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.service.BackgroundService;
import com.ixnelix.stock.stat.AppUtil;
import com.ixnelix.stock.stat.AuthUtil;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.DeviceUtils;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.AppUtils;
import com.zenlato.ui.Md5Hex;
import com.zenlato.ui.TextReader;
import com.zenlato.ui.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.widget.LoginoutButton;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends MyBaseActivity implements android.view.View.OnClickListener {

	private EditText userNameEdit;
	EditText passwordEdit;
	private EditText emailEdit;
	CheckBox passwordToggle;
	private Button registerButton;
	SharedPreferences userPrefs;
	private String source;
	private TextView qqButton;
	Tencent tencent;
	private String userName;
	private String userPassword;
	private ProgressDialog registerDialog;
	private String cookie;
	private ProgressDialog autoLoginDialog;
	private LoginoutButton sinaLoginButton;
	private TextView weixinButton;
	private IWXAPI wxApi;
	private Bundle extras;
	private CompoundButton.OnCheckedChangeListener checkedListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				RegisterActivity.this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				RegisterActivity.this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	};
	RequestListener weiboListener = new WeiboUserInfoListener2(this);

	// 请求新浪微博用户信息
	void requestWeiboUserInfo(Oauth2AccessToken token) {
		MessageHolder.progressMessage = "数据加载中，请稍后......";
		showDialog(8004);
		WeiboParameters params = new WeiboParameters();
		params.put("uid", token.getUid());
		ThirdPartyLogin.requestWeiboAsync("https://api.weibo.com/2/users/show.json", params, "GET", weiboListener, token);
	}

	final void fetchQqUserInfo() {
		MessageHolder.progressMessage = "数据加载中，请稍后......";
		showDialog(8004);
		UserInfo info = new UserInfo(this, tencent.getQQToken());
		info.getUserInfo(new QqAuthListener2(this));
	}

	@Override
	public final void handleResult(Map result, int requestCode) {
		if (result == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			if (requestCode == 1001) {
				removeDialog(1002);// remove dialog
			} else if (requestCode == 1002 || requestCode == 440) {
				removeDialog(8004);// remove dialog
			}
		} else {
			if (requestCode == 1001) {
				String content = (String) result.get("content");
				if (content != null) {
					if (content.startsWith("0~")) {
						ToastUtil.showShort(this, content.substring(content.indexOf("~") + 1));
						final StringBuffer sb = new StringBuffer();
						sb.append(ServerConfig.getHttpAddress(this)).append(ApiPaths.login);
						sb.append("user=").append(URLEncoder.encode(userName));
						sb.append("&pass=").append(URLEncoder.encode(userPassword));
						sb.append("&os=android");
						String source = AppUtil.getMarketChannel(self);
						sb.append("&source=").append(source);// 应用市场渠道名称
						sb.append("&app=").append(getPackageName());// 应用包名
						// 取Device ID
						final TelephonyManager tm = (TelephonyManager) self.getSystemService(Context.TELEPHONY_SERVICE);
						final String deviceId = tm.getDeviceId();
						sb.append("&devid=");
						if (TextUtils.isEmpty(deviceId)) {
							String deviceId2 = DeviceUtils.getDeviceId(self);
							if (!TextUtils.isEmpty(deviceId2)) {
								sb.append(URLEncoder.encode(deviceId2));
							}
						} else {
							sb.append(URLEncoder.encode(deviceId));
						}
						MessageHolder.progressMessage = "自动登录中，请稍后......";
						showDialog(8004);
						new RequestTask(this, 1002).execute(sb.toString(), null);
						// 注册成功
					} else {
						MessageHolder.message = content.substring(content.indexOf("~") + 1);
						showDialog(9999);// 注册不成功
					}
				}
				removeDialog(1002);// remove dialog
			} else if (requestCode == 1002) {
				// 自动登入
				String content = (String) result.get("content");
				if (content != null) {
					if (content.startsWith("0~")) {
						String text = content.substring(content.indexOf("~") + 1);
						ToastUtil.showShort(self, text);
						cookie = (String) result.get("cookie");
						SharedPreferences settings = getSharedPreferences("USER_INFORMATION",
								MODE_PRIVATE);
						SharedPreferences.Editor edit = settings.edit();
						edit.putString("cookie", cookie);
						edit.putInt("login_source", 0);
						edit.putString("user_name", userName);
						edit.putString("user_pwd", userPassword);
						edit.putBoolean("save_pwd", true);
						edit.commit();
						Intent service = new Intent(RegisterActivity.this, BackgroundService.class);
						service.setAction("com.zenlato.stock.messagepush.RESTART");
						startService(service);
						SessionSmsSender.sendSessionSms(this);
						Intent i_user_info = new Intent(self, UserInfoActivity.class);
						startActivity(i_user_info);
						finish();
					} else {
						MessageHolder.message = content.substring(content.indexOf("~") + 1);
						showDialog(9999);
					}
				}
				removeDialog(8004);// remove dialog
			} else if (requestCode == 440) {
				String content = (String) result.get("content");
				if (content != null) {
					try {
						JSONObject json = new JSONObject(content);
						int code = json.getInt("error_code");
						if (code == 0) {
							String text = json.optString("error");
							ToastUtil.showShort(self, text);
							JSONObject userInfo = json.optJSONObject("user");
							String userName = userInfo.optString("username");
							boolean isNewUser = userInfo.optBoolean("new_user");
							String password = userInfo.optString("p");
							String partner = userInfo.optString("partner");
							String cookie = (String) result.get("cookie");
							SharedPreferences settings = getSharedPreferences("USER_INFORMATION",
									MODE_PRIVATE);
							SharedPreferences.Editor edit = settings.edit();
							if(ThirdPartyLogin.qqName.equals(partner)){
								edit.putInt("login_source", ThirdPartyLogin.platformQq);
							}else if(ThirdPartyLogin.sinaName.equals(partner)){
								edit.putInt("login_source", ThirdPartyLogin.platformSina);
							}
							edit.putString("cookie", cookie);
							edit.putString("user_name", userName);
							edit.putString("user_pwd", password);
							edit.commit();
							Intent service = new Intent(self, BackgroundService.class);
							service.setAction("com.zenlato.stock.messagepush.RESTART");
							startService(service);
							if (isNewUser) {
								SessionSmsSender.sendSessionSms(self);
							}
							Intent i_user_info = new Intent(self, UserInfoActivity.class);
							startActivity(i_user_info);
							finish();
						} else {
							MessageHolder.message = json.optString("error");
							showDialog(9999);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				removeDialog(8004);// remove dialog
			}
		}
		super.handleResult(result, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (sinaLoginButton != null) {
			sinaLoginButton.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			final Animation animation = AnimationUtils.loadAnimation(self, R.anim.image_view_click);
			v.startAnimation(animation);
			userName = userNameEdit.getText().toString();
			String pwd = passwordEdit.getText().toString();
			String email = emailEdit.getText().toString();
			if (userName == null || "".equals(userName.trim())) {
				MessageHolder.message = "用户名不能为空！";
				showDialog(1000);
			} else if (!userName.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9]+$")) {
				MessageHolder.message = "用户名只能由字母、数字组成！";
				showDialog(1000);
			} else if (userName.length() > 16) {
				MessageHolder.message = "用户名长度不能超过16个字符！";
				showDialog(1000);
			} else if (pwd == null || "".equals(pwd)) {
				MessageHolder.message = "密码不能为空！";
				showDialog(1000);
			} else if (pwd.length() < 6 || pwd.length() > 16) {
				MessageHolder.message = "密码长度必须在6-16位之间！";
				showDialog(1000);
			} else if (!(email == null || "".equals(email.trim()))
					&& !email.matches("^([a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$")) {
				MessageHolder.message = "请输入合法的邮箱地址，例如：someone@mail.example，为了保证您在丢失密码时能找回密码，请填写您的真实邮箱！";
				showDialog(1000);
			} else {
				// 请求注册
				userPassword = Md5Hex.md5Hex(pwd);
				final StringBuffer sb = new StringBuffer();
				sb.append(ServerConfig.getHttpAddress(this)).append(ApiPaths.reg);
				sb.append("user=").append(URLEncoder.encode(userName));
				sb.append("&pass=").append(URLEncoder.encode(userPassword));
				sb.append("&mail=").append(URLEncoder.encode(email));
				sb.append("&app=").append(URLEncoder.encode(getPackageName()));
				String ch = AppUtils.normalizeText(TextReader.readRawResource(self, R.raw.market));
				sb.append("&source=").append(URLEncoder.encode(ch));
				showDialog(1002);
				SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
				String cookie = settings.getString("cookie", null);
				new RequestTask(this, 1001).execute(sb.toString(), cookie);
			}
			break;
		case R.id.tvQq:
			final Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.image_view_click);
			v.startAnimation(animation2);
			MessageHolder.progressMessage = "数据加载中，请稍后......";
			showDialog(8004);
			if (!tencent.isSessionValid()) {
				tencent.login(this, "all", new QqLoginListener2(this, this));
			} else {
				SharedPreferences settings = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
				String qqNick = settings.getString("qq_nickname", null);
				if(TextUtils.isEmpty(qqNick)){
					fetchQqUserInfo();
				}else{
					String accessToken = tencent.getAccessToken();
					long currentTimeMillis = tencent.getExpiresIn();
					String openId = tencent.getOpenId();
					ThirdPartyLogin.submitLoginToServer(self, self, openId, accessToken, currentTimeMillis, ThirdPartyLogin.qqName, qqNick);
				}
			}
			break;
		case R.id.tvWeixin:
			final Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.image_view_click);
			v.startAnimation(animation3);

			wxApi.registerApp(getResources().getString(R.string.weixin_app_id));
			
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "NGB_LOGIN";
			wxApi.sendReq(req);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		source = getIntent().getStringExtra("source");
		setupTitleBar(R.layout.register, R.layout.title_base_home_search);
		titleView.setText("免费注册");
		userNameEdit = (EditText) findViewById(R.id.user_name);
		passwordEdit = (EditText) findViewById(R.id.user_pwd);
		passwordToggle = (CheckBox) findViewById(R.id.cb_display);
		emailEdit = (EditText) findViewById(R.id.user_email);
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		passwordToggle.setOnCheckedChangeListener(checkedListener);
		userPrefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String userName = userPrefs.getString("register_user_name", null);
		String pwd = userPrefs.getString("register_user_pwd", null);
		if (userName != null && pwd != null) {
			userNameEdit.setText(userName);
			passwordEdit.setText(pwd);
		}
		qqButton = (TextView) findViewById(R.id.tvQq);
		qqButton.setOnClickListener(this);
		tencent = AuthUtil.createTencent(self);
		// 微博
		WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example", "all");
		sinaLoginButton = (LoginoutButton) findViewById(R.id.btn_login_sina);
		sinaLoginButton.setWeiboAuthInfo(authInfo, new WeiboAuthCallbackListener(this, (byte) 0));
		// 微信
		wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.weixin_app_id), false);
		extras = getIntent().getExtras();
		weixinButton = (TextView) findViewById(R.id.tvWeixin);
		weixinButton.setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1000:
			ConfirmDialog confirmDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			dialog = confirmDialog;
			confirmDialog.show();
			confirmDialog.setTitle("提示").setMessage(MessageHolder.message).setPositiveText("确定");
			confirmDialog.positiveButton.setOnClickListener(new RegisterDismissClickListener(this));
			confirmDialog.setOnCancelListener(new RegisterCancelListener(this));
			break;
		case 1002:// 注册等待
			registerDialog = new ProgressDialog(this);
			registerDialog.setMessage("注册过程中，请稍后......");
			registerDialog.setIndeterminate(true);
			dialog = registerDialog;
			break;
		case 1003:// 自动登入中，请稍后......
			autoLoginDialog = new ProgressDialog(this);
			autoLoginDialog.setMessage("自动登录中，请稍后......");
			autoLoginDialog.setIndeterminate(true);
			dialog = autoLoginDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}
