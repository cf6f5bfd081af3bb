package com.ixnelix.stock;

import android.os.Bundle;
import android.widget.EditText;

import com.zenlato.common.MessageHolder;
import com.zenlato.ui.ToastUtil;

import java.util.Map;

/**
 * Leaves a phone number for a call back about the expert-trace service (gm/request_service).
 */
public class OpenVipTraceCallbackActivity extends MyBaseActivity {

	EditText phoneInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.open_vip_trace_callback, R.layout.title_base_home_search);
		titleView.setText("预约回电");
		phoneInput = (EditText) findViewById(R.id.mobile);
		findViewById(R.id.submit).setOnClickListener(new TraceSubmitClickListener(this));
	}

	/**
	 * 1001: "0~message" is shown and the screen closes; "1~" asks for a login; other codes show
	 * the message.
	 */
	@Override
	public void handleResult(Map result, int requestCode) {
		if (requestCode != 1001) {
			return;
		}
		if (result == null) {
			ToastUtil.showShort(this, "网络异常，请稍后重试！");
			return;
		}
		String content = (String) result.get("content");
		if (content == null) {
			return;
		}
		String message = content.substring(content.indexOf("~") + 1);
		if (content.startsWith("0~")) {
			ToastUtil.showLong(this, message);
			finish();
		} else {
			MessageHolder.message = message;
			showDialog(content.startsWith("1~") ? 7001 : 9999);
		}
	}
}
