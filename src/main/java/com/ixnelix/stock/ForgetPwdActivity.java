/*
 * Checks a user name and email typed by the user, then asks the server for a password reset as
 * task 400 and shows the reply in a confirm dialog. Every outcome goes through
 * MessageHolder.message and a dialog id: 1000 for input errors, 1001 for success and 9999 for a
 * server refusal. onCreateDialog builds each of these with its own positive-button listener.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.common.MessageHolder;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public class ForgetPwdActivity extends MyBaseActivity {
	EditText userNameInput;
	EditText emailInput;
	private Button registerButton;
	
	/**
	 * The checks run in order: user name not blank, user name without spaces, email not blank,
	 * email without spaces. The first check that fails sets the message and shows dialog 1000, and
	 * no request is sent. Both values are URL-encoded into the query, and the stored cookie may be
	 * null.
	 */
	static void submitRequest(ForgetPwdActivity activity) {
		String userName = activity.userNameInput.getText().toString();
		String email = activity.emailInput.getText().toString();
		if (userName != null && !"".equals(userName.trim())) {
			if (userName.contains(" ")) {
				MessageHolder.message = "用户名不能含有空格！";
				activity.showDialog(1000);
			} else if (email != null && !"".equals(email.trim())) {
				if (email.contains(" ")) {
					MessageHolder.message = "请输入合法的邮箱地址！";
					activity.showDialog(1000);
				} else {
					StringBuffer buffer = new StringBuffer().append(ServerConfig.getHttpAddress(activity)).append(ApiPaths.forgotPass)
							.append("uname=").append(URLEncoder.encode(userName)).append("&mail=")
							.append(URLEncoder.encode(email));
					String cookie = activity.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE).getString("cookie", null);
					new RequestTask(activity, 400).execute(new String[]{buffer.toString(), cookie});
				}
			} else {
				MessageHolder.message = "邮箱地址不能为空！";
				activity.showDialog(1000);
			}
		} else {
			MessageHolder.message = "用户名不能为空！";
			activity.showDialog(1000);
		}
	}
	
	@Override
	public final void handleResult(Map m, int taskId) {
		if (m == null ) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
		} else {
			if (taskId == 400) {
				//forget password task, the reply is "<status>~<message>"
				String statusLine = (String) m.get("content");
				if (statusLine != null) {
					// "0~mail sent" splits into ["0", "mail sent"]. A reply with no "~" gives a
					// single element, so message stays "" and only the status is compared.
					String[] statuses = statusLine.split("~");
					String message = "";
					if (statuses.length > 1) {
						message = statuses[1];
					}
					// Any status other than "0", including an empty reply, leads to dialog 9999.
					if ("0".equals(statuses[0])) {
						MessageHolder.message = message;
						this.showDialog(1001);
					} else {
						MessageHolder.message = message;
						this.showDialog(9999);
					}
				}
			}
		} 
		// Called on every path, including after a null map.
		super.handleResult(m, taskId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupTitleBar(R.layout.forget_pwd, R.layout.title_base_home_search);
		this.titleView.setText("忘记密码");
		
		userNameInput = (EditText) this.findViewById(R.id.user_name);
		emailInput = (EditText) this.findViewById(R.id.user_email);
		
		registerButton = (Button) this.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(new ForgetPwdSubmitClickListener(this));
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Each case reads MessageHolder.message when the dialog is built, so the message must be
		// set before showDialog is called. The three cases differ only in the listener on the
		// positive button.
		ConfirmDialog dialog;
		switch (id) {
		case 1001:
			dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			dialog.setTitle("提示").setMessage(MessageHolder.message).setPositiveText((CharSequence) "是");
			dialog.positiveButton.setOnClickListener(new ForgetPwdFinishClickListener(this));
			return dialog;
		case 9999:
			dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			dialog.setTitle("提示").setMessage(MessageHolder.message).setPositiveText((CharSequence) "是");
			dialog.positiveButton.setOnClickListener(new ForgetPwdErrorDismissClickListener(this));
			return dialog;
		case 1000:
			dialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			dialog.show();
			dialog.setTitle("提示").setMessage(MessageHolder.message).setPositiveText((CharSequence) "是");
			dialog.positiveButton.setOnClickListener(new ForgetPwdDismissClickListener(this));
			return dialog;
		default:
			return super.onCreateDialog(id);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
