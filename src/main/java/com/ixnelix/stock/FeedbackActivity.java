/*
 * Collects a contact and a feedback message, sends them to the server through a RequestTask with
 * task id 1001, and reports the reply. Dialog 8004 is shown while the request runs and is removed
 * in handleResult. The text fields are saved to the BULK_STOCK preferences on every pause and put
 * back on resume, so a draft survives leaving the screen. onDestroy clears that draft only after
 * handleResult has seen a success reply.
 */
package com.ixnelix.stock;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.ixnelix.stock.net.RequestTask;
import com.zenlato.net.ServerConfig;
import com.zenlato.net.config.ApiPaths;
import com.zenlato.common.MessageHolder;
import com.zenlato.ui.ToastUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends MyBaseActivity {
	/**
	 * Set only by a success reply. onDestroy reads it to decide whether the saved draft is
	 * removed.
	 */
	private boolean submitted = false;
	EditText contactInput;
	EditText feedbackInput;
	private Button commitButton;
	
	/**
	 * submitFeedback sends these as form fields. This class only reads them, so they must be
	 * filled before that call.
	 */
	String contactText;
	String feedbackText;
	String packageName;
	String versionName;
	
	/**
	 * The package name, version and user name go in the query string, and the feedback and contact
	 * go in the params map. With no stored user_name, the literal "feedback" is sent instead. The
	 * cookie may be null and is passed on as it is.
	 */
	static void submitFeedback(FeedbackActivity activity) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(ServerConfig.getHttpAddress(activity));
		buffer.append(ApiPaths.feedback);
		buffer.append("package_name=");
		buffer.append(activity.packageName);
		buffer.append("&version=");
		buffer.append(activity.versionName);
		buffer.append("&uname=");
		SharedPreferences userPreferences = activity.getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
		String userName = userPreferences.getString("user_name", null);
		String cookie = userPreferences.getString("cookie", null);
		if (userName != null) {
			buffer.append(URLEncoder.encode(userName));
		} else {
			buffer.append(URLEncoder.encode("feedback"));
		}
		Map params = new HashMap();
		params.put("feedback", activity.feedbackText);
		params.put("contact", activity.contactText);
		MessageHolder.progressMessage = "数据发送中，请稍后......";
		// Shown before the task starts. handleResult removes it for task 1001 whether the reply is
		// null, empty or parsed.
		activity.showDialog(8004);
		new RequestTask(activity, 1001, params).execute(new String[]{buffer.toString(), cookie});
	}
	
	@Override
	public final void handleResult(Map m, int taskId) {
		if (m == null ) {
			ToastUtil.showShort(self, "网络异常，请稍后重试！");
			if (taskId == 1001) {
				this.removeDialog(8004);
			}
		} else {
			if (taskId == 1001) {
				//commit feedback data, the reply is "<status>~<message>"
				String commitStatus = (String) m.get("content");
				if (!TextUtils.isEmpty(commitStatus)) {
					if (commitStatus.startsWith("0~")) {
						submitted = true;
						// The text after the first "~" is shown, so "0~Thanks" shows "Thanks". For
						// a reply with no "~", indexOf gives -1, so the substring starts at 0 and
						// the whole string is kept.
						String userTip = commitStatus.substring(commitStatus.indexOf("~") + 1);
						ToastUtil.showLong(self, userTip);
						this.finish();
					} else if (commitStatus.startsWith("1~")) {
						MessageHolder.message =  commitStatus.substring(commitStatus.indexOf("~") + 1);
						this.showDialog(7001);
					} else {
						MessageHolder.message =  commitStatus.substring(commitStatus.indexOf("~") + 1);
						this.showDialog(9999);
					}
				}
				this.removeDialog(8004);
			} 
		} 
		super.handleResult(m, taskId);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setupTitleBar(R.layout.feedback, R.layout.title_base_home_search);
		this.titleView.setText("意见反馈");
		
		contactInput = (EditText) this.findViewById(R.id.contact);
		feedbackInput = (EditText) this.findViewById(R.id.feedback_msg);
		
		commitButton = (Button) this.findViewById(R.id.feedback_commit);
		commitButton.setOnClickListener(new FeedbackSubmitListener(this));
		((Button) this.findViewById(R.id.cancel)).setOnClickListener(new FeedbackBackClickListener(this));
		try {
			// If this lookup throws, versionName stays null.
			packageName = this.getPackageName();
			versionName = this.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
	}
	
	@Override
	protected void onDestroy() {
		// onPause has already run and saved the fields, so removing the keys here stops a sent
		// message from being restored next time.
		if (submitted) {
			SharedPreferences preferences = this.getSharedPreferences("BULK_STOCK", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("feedback_content");
			editor.remove("feedback_contact");
			editor.commit();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		//save the status
		SharedPreferences preferences = this.getSharedPreferences("BULK_STOCK", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("feedback_content", feedbackInput.getText().toString());
		editor.putString("feedback_contact", contactInput.getText().toString());
		editor.commit();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//restore the status
		SharedPreferences preferences = this.getSharedPreferences("BULK_STOCK", MODE_PRIVATE);
		String content = preferences.getString("feedback_content", null);
		String contact = preferences.getString("feedback_contact", null);
		// Empty saved values are skipped, which leaves whatever the inputs already hold.
		if (!TextUtils.isEmpty(content)) {
			feedbackInput.setText(content);
		}
		if (!TextUtils.isEmpty(contact)) {
			contactInput.setText(contact);
		}
	}
}
