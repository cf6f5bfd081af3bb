/*
 * Runs phone-number verification in two server round trips: one request asks for an SMS code, and
 * a second checks the code the user entered. onClick validates the fields and starts a RequestTask
 * tagged 1001 to ask for the code or 1002 to check it. The reply comes back through handleResult,
 * which branches on that tag. Errors appear in dialogs that MyBaseActivity builds from the shared
 * MessageHolder.message, so that field is set before each showDialog call. A successful check
 * stores the number and passes company and open_url on to MobileBindActivity.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.zenlato.common.MessageHolder;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.net.ServerConfig;
import com.zenlato.ui.ToastUtil;
import com.ixnelix.stock.net.RequestTask;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerifyActivity extends MyBaseActivity implements View.OnClickListener {
	private EditText mobileInput;
	private EditText codeInput;
	private String company;
	Button getCodeButton;
	private String openUrl;
	
	/**
	 * Receives message 1 when the code request returns no result or a non-zero error_code; what
	 * that does to the screen is decided by VerifyCodeHandler.
	 */
	Handler handler = new VerifyCodeHandler(this);

	@Override
	public final void handleResult(Map result, int requestId) {
		// A null result means the request itself failed. The toast shows for both tags; 1001 also
		// signals the handler and dismisses progress dialog 8004, while 1002 removes it.
		if (result == null) {
			ToastUtil.showShort(self, "网络异常，请稍后重试！");
			if (requestId == 1001) {
				handler.sendEmptyMessage(1);
				dismissDialog(8004);
			} else if (requestId == 1002) {
				removeDialog(8004);
			}
		} else if (requestId == 1001) {
			String content = (String) result.get("content");
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONObject responseObj = new JSONObject(content);
					// optInt yields 0 when error_code is absent, so such a reply counts as success
					// and starts the countdown. Example: {"error_code":1,"error":"..."} frees the
					// button and opens dialog 7001 with login and register choices, while
					// {"error_code":2,...} opens the plain dialog 9999.
					int code = responseObj.optInt("error_code");
					String error = responseObj.optString("error");
					if (code != 0) {
						// a refused request frees the button at once: the user may correct the number
						handler.sendEmptyMessage(1);
					}
					if (code == 0) {
						new Thread(new CountdownRunnable(this)).start();
					} else if(code == 1){
						MessageHolder.message = error;
						this.showDialog(7001);
					} else {
						MessageHolder.message = error;
						this.showDialog(9999);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else if (requestId == 1002) {
			String content = (String) result.get("content");
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONObject responseObj = new JSONObject(content);
					// Unlike the 1001 branch, getInt throws when error_code is missing, and the
					// catch only prints the trace, so such a reply shows nothing to the user.
					int code = responseObj.getInt("error_code");
					
					if (code == 0) {
						ToastUtil.showLong(self, "手机认证成功！");
						
						
						// The number is read from the field when the reply arrives rather than
						// taken from the request, so it is whatever the field holds at that
						// moment.
						String mobile = mobileInput.getText().toString().trim();
						
						SharedPreferences preferences = this.getSharedPreferences("NGB_USER_INFO", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("nui_open_mobile", mobile);
						editor.commit();
						
						Intent intent = new Intent(this, MobileBindActivity.class);
						intent.putExtra("mobile_bind", mobile);
						intent.putExtra("open_url", openUrl);
						intent.putExtra("company", company);
						startActivity(intent);
						// finish removes this screen from the back stack, so going back from the
						// bind screen does not return here.
						finish();
						
					} else {
						MessageHolder.message = responseObj.optString("error");
						this.showDialog(9999);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
		super.handleResult(result, requestId);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_get_code:
			
			v.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_view_click)); // 点击背景
			
			String mobile = mobileInput.getText().toString().trim();

			// Only emptiness and a length of exactly 11 characters are checked: "1380013800" (10
			// characters) is rejected, while any 11-character text passes.
			if (TextUtils.isEmpty(mobile)) {
				MessageHolder.message = "手机号不能为空！";
				this.showDialog(9999);
				return;
			}
			if (mobile.length() != 11) {
				MessageHolder.message ="请输入合法的手机号！";
				this.showDialog(9999);
				return;
			}
			
			StringBuffer codeUrlBuffer = new StringBuffer();
			codeUrlBuffer.append(ServerConfig.getHttpAddress(this)).append(ApiPaths.sendVerifyCode)
					.append("code_type=open_account&mobile=").append(
							URLEncoder.encode(mobile));
			// 取出cookie
			SharedPreferences userPrefs = this.getSharedPreferences(
					"USER_INFORMATION", MODE_PRIVATE);
			// The cookie is null when none has been saved, and it is passed to RequestTask as it
			// is.
			String cookie = userPrefs.getString("cookie", null);
			// 在后台发送请求
			new RequestTask(this, 1001).execute(codeUrlBuffer.toString(), cookie);
			
			
			ToastUtil.showLong(
					this,
					"由于短信通道有延迟，请您耐心等待一分钟，谢谢！");
			
			// The button is disabled as soon as the request starts, so repeated taps cannot queue
			// more code requests until the handler is signalled.
			getCodeButton.setText("发送中...");
			getCodeButton.setEnabled(false);
			
			
			break;
		case R.id.btn_confirm:
			
			v.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_view_click)); // 点击背景
			
			String mobileStr = mobileInput.getText().toString().trim();
			String codeStr = codeInput.getText().toString().trim();
			if (TextUtils.isEmpty(mobileStr)) {
				MessageHolder.message = "手机号不能为空！";
				this.showDialog(9999);
				return;
			}
			if (mobileStr.length() != 11) {
				MessageHolder.message = "请输入合法的手机号！";
				this.showDialog(9999);
				return;
			}

			if (TextUtils.isEmpty(codeStr)) {
				MessageHolder.message = "验证码不能为空！";
				this.showDialog(9999);
				return;
			}

			StringBuffer codeBuffer = new StringBuffer();
			// Only the mobile number is URL-encoded; the code is appended exactly as typed.
			codeBuffer.append(ServerConfig.getHttpAddress(this)).append(ApiPaths.verifyCode)
					.append("code_type=open_account&mobile=").append(
							URLEncoder.encode(mobileStr)).append("&code=")
					.append(codeStr);
			// 取出cookie
			SharedPreferences userPreferences = this.getSharedPreferences(
					"USER_INFORMATION", MODE_PRIVATE);
			String cookieStr = userPreferences.getString("cookie", null);
			// 在后台发送请求
			new RequestTask(this, 1002).execute(codeBuffer.toString(), cookieStr);
					break;
		case R.id.btn_cancel:
			v.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.image_view_click)); // 点击背景
			finish();
			
			break;
		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupTitleBar calls setContentView and sets titleView, so it must run before any
		// findViewById or titleView use below.
		setupTitleBar(R.layout.mobile_verify, R.layout.title_base_home_text);
		// 初始化widget
		Intent intent = this.getIntent();
		// Both extras may be null; they are only kept here and forwarded to MobileBindActivity
		// after a successful check.
		company = intent.getStringExtra("company");
		openUrl = intent.getStringExtra("open_url");
		titleView.setText("手机认证");
		mobileInput = (EditText) this.findViewById(R.id.mobile);
		codeInput = (EditText) this.findViewById(R.id.code);
		getCodeButton = (Button) this.findViewById(R.id.btn_get_code);
		getCodeButton.setOnClickListener(this);
		Button confirm = (Button) this.findViewById(R.id.btn_confirm);
		confirm.setOnClickListener(this);
		Button cancel = (Button) this.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);

	}

}
