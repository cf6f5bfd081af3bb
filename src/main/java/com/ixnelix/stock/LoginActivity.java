/*
 * Signs a user in either with a name and password or through QQ, WeChat or Sina Weibo, then stores
 * the session in the USER_INFORMATION preferences. onCreate restores saved credentials and sets up
 * the three SDK entry points, and onClick starts each flow. Server replies come back through
 * handleResult under request code 1001 for password login and 440 for QQ and Weibo login. Both
 * success paths save cookie, user name and password, start BackgroundService with a RESTART
 * action, open UserInfoActivity and finish. Progress dialog 8004 is shown before each request and
 * dismissed or removed when its reply arrives.
 */
package com.ixnelix.stock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelix.stock.action.SessionSmsSender;
import com.ixnelix.stock.action.ThirdPartyLogin;
import com.ixnelix.stock.net.RequestTask;
import com.ixnelix.stock.service.BackgroundService;
import com.ixnelix.stock.stat.AppUtil;
import com.ixnelix.stock.stat.AuthUtil;
import com.zenlato.common.MessageHolder;
import com.zenlato.net.DeviceUtils;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.Md5Hex;
import com.zenlato.ui.ToastUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.widget.LoginoutButton;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MyBaseActivity implements View.OnClickListener {

	private EditText userNameInput;
	private EditText passwordInput;
	private CheckBox savePwdCheckBox;
	private Button loginButton;
	private Button registerButton;
	private TextView forgetPwdView;

	private String userName;
	private String password;
	//传递过来的参数
	private Bundle extras;
	//qq登录按钮
	private TextView qqLoginView;
	//微信登录按钮
	private TextView weixinLoginView;
	//新浪微博登录按钮
	private LoginoutButton sinaLoginButton;

	/**
	 * Created in onCreate and registered again on each WeChat tap, before the auth request is
	 * sent.
	 */
	private IWXAPI wxApi;
	
	// 添加图片所存放的文件夹
	private static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//注意：不可以省略！！！
		if (sinaLoginButton != null) {
			// The Weibo button receives every activity result so that its SDK can complete its own
			// authorization.
			sinaLoginButton.onActivityResult(requestCode, resultCode, data);
		}
		switch (requestCode) {
		//qq登录
		case 10100:
	        // The QQ SDK returns its login on request code 10100 with result code 10101;
	        // handleResultData parses it and passes it to qqListener.
	        if (resultCode == 10101) {
	             Tencent.handleResultData(data, qqListener);
	        }
			break;
		default:
			break;
		}
	}
	
	// qq登录监听器
	IUiListener qqListener = new QqLoginListener(this, this);

	// 新浪微博登录监听器
	RequestListener weiboListener = new WeiboUserInfoListener(this);

	// 腾讯对象
	Tencent tencent;
	
	/**
	 * 获得新浪微博用户的信息
	 */
	static void fetchWeiboUserInfo(LoginActivity activity, Oauth2AccessToken token) {
		// Shows progress dialog 8004 before the asynchronous lookup; the uid from the token
		// selects the account, and the reply goes to weiboListener.
		MessageHolder.progressMessage = "数据加载中，请稍后......";
		activity.showDialog(8004);
		WeiboParameters params = new WeiboParameters();
		params.put("uid", token.getUid());
		ThirdPartyLogin.requestWeiboAsync("https://api.weibo.com/2/users/show.json", params, "GET", activity.weiboListener, token);
	}
	
	/**
	 * 获得QQ用户的昵称，头像等信息
	 */
	final void fetchQqUserInfo() {
		// Needs the token of the current Tencent session; the profile reply goes to
		// QqAuthListener.
		com.tencent.connect.UserInfo info = new UserInfo(this, this.tencent.getQQToken());
		info.getUserInfo(new QqAuthListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupTitleBar(R.layout.login, R.layout.title_base_home_search);
		titleView.setText("登录");

		userNameInput = (EditText)findViewById(R.id.user_name);
		passwordInput = (EditText)findViewById(R.id.user_pwd);
		savePwdCheckBox = (CheckBox)findViewById(R.id.save_pwd);
		loginButton = (Button)findViewById(R.id.btn_login);
		registerButton = (Button)findViewById(R.id.btn_register);
		forgetPwdView = (TextView)findViewById(R.id.btn_forget_pwd);

		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPwdView.setOnClickListener(this);

		// 初始化之前保存的密码状况
		SharedPreferences sp = getSharedPreferences(
				"USER_INFORMATION", MODE_PRIVATE);
		// The user name is restored whenever one is saved, but the password only when save_pwd is
		// true and a password exists; with no saved name neither field is filled.
		boolean savePwd = sp.getBoolean("save_pwd", false);
		String savedUserName = sp.getString("user_name", null);
		String savedPassword = sp.getString("user_pwd", null);

		// 将保存的用户名和密码绑定
		if (!TextUtils.isEmpty(savedUserName)) {
			this.userNameInput.setText(savedUserName);
			if (!TextUtils.isEmpty(savedPassword) && savePwd) {
				this.passwordInput.setText(savedPassword);
				this.savePwdCheckBox.setChecked(true);
			}
		}

		// 初始化qq登录按钮
		qqLoginView = (TextView) findViewById(R.id.tvQq);
		qqLoginView.setOnClickListener(this);
		
		// 初始化微信登录按钮
		weixinLoginView = (TextView) findViewById(R.id.tvWeixin);
		weixinLoginView.setOnClickListener(this);

		// 对新浪微博登录按钮的初始化
		/** 新浪认证信息对象

		 * 根据微博平台创建新浪的认证信息对象

		 */

		WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this,

				"YOUR_WEIBO_APP_KEY",

				"http://www.stockapp.example",

				"all");

		sinaLoginButton = (LoginoutButton) findViewById(R.id.btn_login_sina);

		// Weibo login results from the button reach WeiboAuthCallback, which is given this
		// activity.
		sinaLoginButton.setWeiboAuthInfo(authInfo, new WeiboAuthCallback(this));

		// 实例化QQ Tencent对象
		tencent = AuthUtil.createTencent(this);

		// 注册到微信终端
		wxApi = WXAPIFactory.createWXAPI(this,
				getResources().getString(R.string.weixin_app_id), false);

		// Extras of the starting intent; onNewIntent replaces them when the activity is reused.
		extras = this.getIntent().getExtras();
		
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		extras = intent.getExtras();
	}


	@Override
    public final void handleResult(Map result, int requestCode){
		// A null result means the request failed; the progress dialog is then closed according to
		// which request it was.
		if(result==null){
			ToastUtil.showShort(self, "网络异常，请稍后重试！");
			if(requestCode==1001){//登录
				dismissDialog(8004);
			}else if(requestCode==440){
				//qq，微博登录登录
				removeDialog(8004);
			}
	    }else if(requestCode==1001){//登录
			String content = (String) result.get("content");
			if(content!=null){
				// The reply is plain text: a leading "0~" marks success and the text after the
				// first ~ is the message, so "0~ok" shows "ok".
				if(content.startsWith("0~")){
					String msg = content.substring(content.indexOf("~") + 1);
					ToastUtil.showShort(self, msg);
					//保存用户名，密码
					boolean savePwd = this.savePwdCheckBox.isChecked();
					String cookie = (String) result.get("cookie");
					SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					//登录类型是一般用户登录
					editor.putInt("login_source",0);
					editor.putString("cookie", cookie);
					editor.putString("user_name", userName);
					editor.putString("user_pwd", password);
					editor.putBoolean("save_pwd", savePwd);
					editor.commit();
					
			        Intent messagePushServiceIntent = new Intent(this, BackgroundService.class);
			        messagePushServiceIntent.setAction("com.zenlato.stock.messagepush.RESTART");
			        // Runs after commit, so the service starts once the new cookie is written.
			        this.startService(messagePushServiceIntent);
					
					Intent intent = new Intent(self, UserInfoActivity.class);
					startActivity(intent);
					finish();// close the login activity
				}else{
					// Failure text also follows the first ~; if there is none, indexOf gives -1
					// and the whole content is shown.
					MessageHolder.message = content.substring(content.indexOf("~") + 1);
					showDialog(9999);
				}
			}	
			// Runs for success, failure and null content alike, closing the progress dialog for
			// every non-null 1001 reply.
			removeDialog(8004);
		}else if (requestCode==440){
			String content = (String) result.get("content");
			if(content!=null){
				try {
					JSONObject json = new JSONObject(content);
					// getInt throws when error_code is missing, and that JSONException is only
					// printed, so no message appears; the dialog is still removed below.
					int error_code = json.getInt("error_code");
					String error_msg = json.optString("error");
					if (error_code == 0) {
						ToastUtil.showShort(self, error_msg);
						JSONObject d = json.optJSONObject("user");
						String userName = d.optString("username");
						// new_user decides whether the session SMS is sent below.
						boolean showWelcomeImg = d.optBoolean("new_user");
						String password = d.optString("p");
						String partner = d.optString("partner");
						String cookie = (String) result.get("cookie");
						
						SharedPreferences sp = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// login_source follows the partner name; an unknown partner leaves the
						// previously stored value in place.
						if(ThirdPartyLogin.qqName.equals(partner)){
							editor.putInt("login_source",ThirdPartyLogin.platformQq);
						}else if(ThirdPartyLogin.sinaName.equals(partner)){
							editor.putInt("login_source",ThirdPartyLogin.platformSina);
						}
						editor.putString("cookie", cookie);
						editor.putString("user_name", userName);
						editor.putString("user_pwd", password);
						editor.commit();
						
				        Intent messagePushServiceIntent = new Intent(this, BackgroundService.class);
				        messagePushServiceIntent.setAction("com.zenlato.stock.messagepush.RESTART");
				        this.startService(messagePushServiceIntent);
						
						if(showWelcomeImg){
							SessionSmsSender.sendSessionSms(this);
						}
						
						Intent intent = new Intent(self, UserInfoActivity.class);
						startActivity(intent);
						finish();// close the login activity
					}else{
						MessageHolder.message = error_msg;
						showDialog(9999);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			removeDialog(8004);
		}
        // Every result, including null and other request codes, also goes to the base class.
        super.handleResult(result, requestCode);
    }


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tvQq:
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
			MessageHolder.progressMessage = "数据加载中，请稍后......";
			// Shown before branching so both the SDK login and the quick path run under progress
			// dialog 8004.
			showDialog(8004);
			//若tencent的Token无效，则登录重新获取
			if (!tencent.isSessionValid()) { 
				// The login result arrives in onActivityResult and is passed on to qqListener.
				this.tencent.login(this, "all", qqListener);
			} else { // 若tencent的Token有效，则快速登录
				
				SharedPreferences sp = getSharedPreferences(
						"USER_INFORMATION",
						MODE_PRIVATE);
				
				// A cached nickname allows submitting straight to the server; without one the
				// profile is fetched first through fetchQqUserInfo.
				String nickname = sp.getString("qq_nickname", null);
				if(TextUtils.isEmpty(nickname)){
					this.fetchQqUserInfo();
				}else{				
					String accessToken = this.tencent.getAccessToken();
					long expiresIn = this.tencent.getExpiresIn();
					String openId = this.tencent.getOpenId();
					//提交到服务器
					ThirdPartyLogin.submitLoginToServer(self,self,openId, accessToken, expiresIn, ThirdPartyLogin.qqName,nickname);
				}
			}
			break;
		case R.id.tvWeixin:
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
			//提前告知是授权登录
			wxApi.registerApp(this.getResources().getString(R.string.weixin_app_id));
			SendAuth.Req req = new SendAuth.Req();  
	        req.scope = "snsapi_userinfo";  
	        // state is sent with the request and returned by WeChat with the reply.
	        req.state = "NGB_LOGIN";  
	        wxApi.sendReq(req);
	        // The activity finishes right after sending, so it does not receive the WeChat reply
	        // itself.
	        finish();
			break;
			
		case R.id.btn_login:
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
			SharedPreferences sp = this.getSharedPreferences(
					"USER_INFORMATION", MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			//登录类型是一般用户登录
			ed.putInt("login_source",0);
			// Committed before validation, so login_source becomes 0 even when the fields turn out
			// empty.
			ed.commit();
			//检验用户名和密码是否合法，如果合法，利用Http去访问服务器
			this.userName = this.userNameInput.getText().toString().trim();
			// Inputs are trimmed. A password of exactly 32 characters is taken as MD5 hex already
			// and sent as is, while any other length is hashed first, so a prefilled saved hash is
			// not hashed twice.
			this.password = this.passwordInput.getText().toString().trim();
			if (this.userName == null || "".equals(this.userName)) {
				MessageHolder.message = "用户名不能为空！";
				showDialog(9999);
			} else if (this.password == null || "".equals(this.password)) {
				MessageHolder.message = "密码不能为空！";
				showDialog(9999);
			} else {
				//判断密码是否用md5加过密码
				if(this.password.length()==32){
					//已经加过密
				}else{
					//还没有加过密
					this.password = Md5Hex.md5Hex(password);
				}
				//访问URL
				StringBuffer buf = new StringBuffer();
				buf.append(ServerConfig.getHttpAddress(this));
				buf.append(ApiPaths.login); 
				// The one-argument URLEncoder.encode uses the platform default charset.
				buf.append("user=").append(URLEncoder.encode(userName));
				buf.append("&pass=").append(URLEncoder.encode(password));
				buf.append("&os=android");
				String source =  AppUtil.getMarketChannel(this.self);
				buf.append("&source=").append(source);
				buf.append("&app=").append(getPackageName());
				// When the phone service gives no device id, DeviceUtils supplies another
				// identifier; if that is empty too, devid is sent blank.
				String  deviceId = ((TelephonyManager) this.self.getSystemService("phone")).getDeviceId();
				buf.append("&devid=");
				// 取不到设备号时改用其他标识
				if(TextUtils.isEmpty(deviceId)){
					String macAddress = DeviceUtils.getDeviceId(this.self);
					if(!TextUtils.isEmpty(macAddress)){
						buf.append(URLEncoder.encode(macAddress));
					}
				}else{
					buf.append(URLEncoder.encode(deviceId));
				}	
				// No cookie is sent for password login; the reply comes back as code 1001.
				RequestTask requestTask = new RequestTask(this,1001);
				requestTask.execute(new String[] {buf.toString(),null});
				//显示进度条
				MessageHolder.progressMessage = "登录中，请稍后......";
				this.showDialog(8004);
			} // end of else login 逻辑结束
			break;
			
		case R.id.btn_register:
			v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.image_view_click));
			Intent intent = new Intent(this, RegisterActivity.class);  
			//标志来自哪里  
			intent.putExtra("source", LoginActivity.class.getSimpleName());  
			startActivity(intent);  
			finish();
			break;
			
		case R.id.btn_forget_pwd:
			// Unlike registration, this keeps the login screen open underneath.
			startActivity(new Intent(this,ForgetPwdActivity.class));
			break;
			
		default:
			break;
		}
	}

}
