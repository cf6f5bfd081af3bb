/*
 * Changes the user's password on the server. The submit listener calls changePassword, which
 * checks the typed old password against the hash saved in USER_INFORMATION and validates the new
 * one. It then sends the old and new hashes in a RequestTask tagged 1001. handleResult parses a
 * "code~message" reply; on success it saves the new hash and turns off the saved-login flags.
 * Validation errors use dialog 1000, which reads the static dialogMessage when it is built.
 */
package com.ixnelix.stock;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.common.MessageHolder;
import com.zenlato.common.ConfirmDialog;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.ui.Md5Hex;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.Map;

public class ModifyPasswordActivity extends MyBaseActivity {

	private EditText userNameInput;
	EditText oldPasswordInput;
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	SharedPreferences userPrefs;
	/**
	 * This field is static, so all instances share it. It is written before each showDialog(1000)
	 * and read by onCreateDialog.
	 */
	static String dialogMessage;
	/**
	 * Set just before the request is sent, so that handleResult can store the same hash once the
	 * server accepts the change.
	 */
	String newPasswordHash;

	
	private Button registerButton;

	// 校验输入并提交修改密码请求
	static void changePassword(ModifyPasswordActivity activity) {
		String oldPassword = activity.oldPasswordInput.getText().toString();
		String newPassword = activity.newPasswordInput.getText().toString();
		String confirmPassword = activity.confirmPasswordInput.getText().toString();
		String savedPasswordHash = activity.userPrefs.getString("user_pwd", null);
		String userName = activity.userPrefs.getString("user_name", null);
		if (oldPassword != null && !"".equals(oldPassword)) {
			// The stored value is an MD5 hex hash, so the typed old password is hashed before the
			// comparison. If no hash is stored, the comparison fails and the old password is
			// reported as wrong.
			if (!Md5Hex.md5Hex(oldPassword).equals(savedPasswordHash)) {
				dialogMessage = "原始密码不正确！";
				activity.showDialog(1000);
			} else if (newPassword != null && !"".equals(newPassword)) {
				// Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 characters
				// are rejected.
				if (newPassword.length() >= 6 && newPassword.length() <= 16) {
					if (!newPassword.equals(confirmPassword)) {
						dialogMessage = "两次新密码输入必须相同！";
						activity.showDialog(1000);
					} else {
						activity.newPasswordHash = Md5Hex.md5Hex(newPassword);
						// The server receives the user name, the stored old hash rather than the
						// typed old password, and the hash of the new password.
						StringBuffer urlBuffer = new StringBuffer().append(ServerConfig.getHttpAddress(activity))
								.append(ApiPaths.chgPass)
								.append("user=").append(URLEncoder.encode(userName)).append("&op=")
								.append(URLEncoder.encode(savedPasswordHash)).append("&np=")
								.append(URLEncoder.encode(activity.newPasswordHash));
						// 取出cookie
						String cookie = activity.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE)
								.getString("cookie", null);
						new RequestTask(activity, 1001).execute(urlBuffer.toString(), cookie);
					}
				} else {
					dialogMessage = "密码长度必须在6-16位之间！";
					activity.showDialog(1000);
				}
			} else {
				dialogMessage = "新密码不能为空！";
				activity.showDialog(1000);
			}
		} else {
			dialogMessage = "原始密码不能为空！";
			activity.showDialog(1000);
		}
	}

	@Override
	public final void handleResult(Map result, int requestId) {
		if (result == null) {
			ToastUtil.showShort(self, "网络异常，请稍后重试！");
		} else if (requestId == 1001) {
			String content = (String) result.get("content");
			if (content != null) {
				// The reply has the form "code~message", and the text after the first "~" is
				// shown. Example: "0~ok" toasts "ok", and "2~denied" puts "denied" into dialog
				// 9999. With no "~", indexOf gives -1, so substring(0) shows the whole reply.
				if (content.startsWith("0~")) {
					ToastUtil.showLong(this,
							content.substring(content.indexOf("~") + 1));
					SharedPreferences.Editor editor = getSharedPreferences("USER_INFORMATION",
							MODE_PRIVATE).edit();
					
					editor.putString("user_pwd", newPasswordHash);// 将用户的新密码哈希值更新本地保存
					editor.putBoolean("save_pwd", false);
					editor.putBoolean("auto_login", false);
					editor.commit();
					this.finish();
				} else {

					MessageHolder.message = content.substring(content
							.indexOf("~") + 1);
					this.showDialog(9999);
				}
			}

		}
		super.handleResult(result, requestId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setupTitleBar(R.layout.modify_password,
				R.layout.title_base_home_search);
		titleView.setText("修改密码");
		userPrefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		// 初始化界面
		userNameInput = (EditText) this
				.findViewById(R.id.user_name);
		oldPasswordInput = (EditText) this
				.findViewById(R.id.old_user_pwd);

		newPasswordInput = (EditText) this
				.findViewById(R.id.new_user_pwd);
		confirmPasswordInput = (EditText) this
				.findViewById(R.id.confirm_new_user_pwd);

		registerButton = (Button) this.findViewById(R.id.btn_register);

		// 添加点击监听器
		registerButton.setOnClickListener(new ModifyPasswordSubmitListener(this));

		// 得到参数
		String userName = userPrefs.getString("user_name", null);

		userNameInput.setText(userName);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog waitingDialog = null;
		ConfirmDialog closeAppDialog = null;

		switch (id) {

		case 1000:
			closeAppDialog = new ConfirmDialog(this, ConfirmDialog.TYPE_CONFIRM);
			waitingDialog = closeAppDialog;
			// The dialog is shown before its title, message and listeners are set; every
			// ConfirmDialog in MyBaseActivity uses the same order.
			waitingDialog.show();
			closeAppDialog.setTitle("提示").setMessage(dialogMessage)
					.setPositiveText("是");
			// 绑定Listener
			closeAppDialog.positiveButton
					.setOnClickListener(new DismissPasswordDialogListener(this));
			closeAppDialog
					.setOnCancelListener(new DismissPasswordDialogCancelListener(this));

			break;

		default:
			waitingDialog = super.onCreateDialog(id);
			break;
		}

		return waitingDialog;

	}
}
