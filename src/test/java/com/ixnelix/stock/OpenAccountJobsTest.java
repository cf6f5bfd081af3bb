package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening an account: the brokers, the mobile verification and the broker's plug-in. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountJobsTest extends ShellJobs {

	/**
	 * 交易 on the home screen: the brokers; 开户 asks to log in first. Logged in: a number the
	 * server refuses gives the code button back, a wrong code is refused, the SMS code verifies and
	 * opens the bind screen, which records the mobile and offers the plug-in's download, or opens
	 * the installed plug-in; its help link opens the help page.
	 */
	@Test
	public void openAccountVerifiesTheMobileAndOpensThePlugIn() throws Exception {
		final OpenAccountActivity brokers = Robolectric.buildActivity(OpenAccountActivity.class).setup().get();
		until(() -> brokers.items.size() == 2);
		View row = brokers.getListAdapter().getView(0, null, brokers.getListView());
		assertEquals("海通证券", ((TextView) row.findViewById(R.id.name)).getText().toString());
		row.findViewById(R.id.open).performClick();
		assertTrue(dialogText().contains("本功能需要登录后才能访问"));
		Host.signIn(app);
		row.findViewById(R.id.open).performClick();
		final MobileVerifyActivity verify = Robolectric.buildActivity(MobileVerifyActivity.class, started()).setup().get();
		final Button getCode = (Button) verify.findViewById(R.id.btn_get_code);
		((TextView) verify.findViewById(R.id.mobile)).setText("23800000000");
		getCode.performClick();
		until(() -> dialogText().contains("请输入合法的手机号！") && getCode.isEnabled());
		tap(dialog().getWindow().getDecorView(), "确定");

		PrintStream console = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		System.setOut(new PrintStream(sms, true, "UTF-8"));
		try {
			((TextView) verify.findViewById(R.id.mobile)).setText("13800000000");
			getCode.performClick();
			until(() -> sms.toString(StandardCharsets.UTF_8).contains("您的验证码是"));
		} finally {
			System.setOut(console);
		}
		assertFalse(getCode.isEnabled());
		((TextView) verify.findViewById(R.id.code)).setText("000000");
		verify.findViewById(R.id.btn_confirm).performClick();
		until(() -> dialogText().contains("验证码不正确！"));
		tap(dialog().getWindow().getDecorView(), "确定");
		Matcher code = Pattern.compile("您的验证码是(\\d{6})").matcher(sms.toString("UTF-8"));
		code.find();
		((TextView) verify.findViewById(R.id.code)).setText(code.group(1));
		verify.findViewById(R.id.btn_confirm).performClick();
		until(() -> verify.isFinishing());
		Intent bindIntent = started();
		assertEquals("13800000000", bindIntent.getStringExtra("mobile_bind"));
		assertEquals("13800000000", app.getSharedPreferences("NGB_USER_INFO", 0).getString("nui_open_mobile", null));

		MobileBindActivity bind = Robolectric.buildActivity(MobileBindActivity.class, bindIntent).setup().get();
		bind.findViewById(R.id.btn_confirm_mobile).performClick();
		((ConfirmDialog) dialog()).positiveButton.performClick();
		assertEquals(Intent.ACTION_VIEW, started().getAction());
		install("com.cairh.app.sjkh", "1.0");
		bind.findViewById(R.id.btn_confirm_mobile).performClick();
		assertEquals("CRHSJKH://channel=CHANNEL_ID&mobileNo=13800000000", started().getDataString());
		bind.findViewById(R.id.link_help).performClick();
		assertEquals(HelpPageActivity.class.getName(), started().getComponent().getClassName());
	}
}
