package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.net.HttpUtil;
import com.zenlato.ui.Md5Hex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Account jobs against the API replacement: login, sign-in through QQ and Weibo, register,
 * forgotten and changed password, the user screen with phone verification and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountScreens {

	private SharedPreferences user() {
		return app.getSharedPreferences("USER_INFORMATION", 0);
	}

	@Test
	public void loginShowsTheRefusalThenOpensTheUserScreen() throws Exception {
		String name = account("secret1", "");
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("source", "SystemActivity"));
		type(login, R.id.user_name, name);
		click(login, R.id.btn_login);
		assertTrue(dialog().contains("密码不能为空！"));
		press("确定");
		type(login, R.id.user_pwd, "secret2");
		click(login, R.id.btn_login);
		until(() -> dialog().contains("用户名或密码错误！"));
		press("确定");
		type(login, R.id.user_pwd, "secret1");
		click(login, R.id.btn_login);
		until(login::isFinishing);
		assertEquals(UserInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(name, user().getString("user_name", null));
		assertEquals(Md5Hex.md5Hex("secret1"), user().getString("user_pwd", null));
		assertTrue(user().getString("cookie", "").startsWith("sessionid="));
		assertEquals("com.zenlato.stock.messagepush.RESTART", shadowOf(login).getNextStartedService().getAction());
	}

	@Test
	public void loginPromptLeadsToLoginOrRegister() throws Exception {
		SettingActivity setting = open(SettingActivity.class, null);
		for (String button : new String[] { "登录", "免费注册" }) {
			click(setting, R.id.auto_refresh_list);
			assertTrue(dialog().contains("本功能需要登录后才能访问，是否登录？"));
			press(button);
			ShadowActivity.IntentForResult next = shadowOf(setting).getNextStartedActivityForResult();
			assertEquals(1000, next.requestCode);
			assertEquals(button.equals("登录") ? LoginActivity.class.getName() : RegisterActivity.class.getName(), next.intent.getComponent().getClassName());
			assertEquals("", dialog());
		}
	}

	@Test
	public void qqAndWeiboSignInThroughLoginPartnerWeChatIsNotInstalled() throws Exception {
		String[] partners = { "qq", "sina" };
		int[] buttons = { R.id.tvQq, R.id.btn_login_sina };
		for (int i = 0; i < 2; i++) {
			LoginActivity login = open(LoginActivity.class, null);
			click(login, buttons[i]);
			until(login::isFinishing);
			UserInfoActivity info = started(login);
			String partner = partners[i];
			assertEquals(i + 1, user().getInt("login_source", 0));
			assertTrue(user().getString("user_name", "").startsWith(partner));
			until(() -> ((TextView) info.findViewById(R.id.user_name)).getText().toString().contains(partner));
			assertTrue(((TextView) info.findViewById(R.id.bind_account)).getText().toString().startsWith(i == 0 ? "绑定：QQ帐号-" : "绑定：新浪微博-"));
		}
		// WeChat answers as not installed: the login screen closes and nothing else happens
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tvWeixin);
		assertTrue(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(open(com.ixnelix.stock.wxapi.WXEntryActivity.class, null).isFinishing());
	}

	@Test
	public void registerChecksItsFieldsThenLogsIn() throws Exception {
		RegisterActivity register = open(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("source", "LoginActivity"));
		String[][] mistakes = { { "al_ice", "secret1", "", "用户名只能由字母、数字组成！" }, { "alice", "12345", "", "密码长度必须在6-16位之间！" },
				{ "alice", "secret1", "alice@mail", "请输入合法的邮箱地址" } };
		for (String[] m : mistakes) {
			type(register, R.id.user_name, m[0]);
			type(register, R.id.user_pwd, m[1]);
			type(register, R.id.user_email, m[2]);
			click(register, R.id.btn_register);
			assertTrue(m[3], dialog().contains(m[3]));
			press("确定");
		}
		String name = "r" + Long.toString(System.nanoTime() % 100000000000L, 36);
		type(register, R.id.user_name, name);
		type(register, R.id.user_email, "r@example.com");
		click(register, R.id.btn_register);
		until(register::isFinishing);
		assertEquals(UserInfoActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals(name, user().getString("user_name", null));
		// the new session goes by SMS to the registration number of the init data
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(user().getString("cookie", null), sms.getText());
	}

	@Test
	public void forgottenAndChangedPassword() throws Exception {
		String name = account("secret1", "f@example.com");
		ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
		type(forget, R.id.user_name, name);
		click(forget, R.id.btn_register);
		assertTrue(dialog().contains("邮箱地址不能为空！"));
		press("是");
		type(forget, R.id.user_email, "g@example.com");
		click(forget, R.id.btn_register);
		until(() -> dialog().contains("用户名与邮箱不匹配！"));
		press("是");
		type(forget, R.id.user_email, "f@example.com");
		click(forget, R.id.btn_register);
		until(() -> dialog().contains("新密码已发送到您的邮箱f@example.com"));
		press("是");
		assertTrue(forget.isFinishing());

		name = account("secret1", "");
		UserInfoActivity info = login(name, "secret1");
		click(info, R.id.modify_pwd);
		ModifyPasswordActivity modify = started(info);
		String[][] mistakes = { { "secret2", "secret3", "secret3", "原始密码不正确！" }, { "secret1", "secret3", "secret4", "两次新密码输入必须相同！" } };
		for (String[] m : mistakes) {
			type(modify, R.id.old_user_pwd, m[0]);
			type(modify, R.id.new_user_pwd, m[1]);
			type(modify, R.id.confirm_new_user_pwd, m[2]);
			click(modify, R.id.btn_register);
			assertTrue(m[3], dialog().contains(m[3]));
			press("是");
		}
		type(modify, R.id.confirm_new_user_pwd, "secret3");
		click(modify, R.id.btn_register);
		until(modify::isFinishing);
		assertEquals(Md5Hex.md5Hex("secret3"), user().getString("user_pwd", null));
		String reply = (String) HttpUtil.get("http://127.0.0.1:8000/login?user=" + name + "&pass=" + Md5Hex.md5Hex("secret3"), null).get("content");
		assertTrue(reply, reply.startsWith("0~"));
	}

	@Test
	public void userScreenVerifiesThePhoneAndLogsOut() throws Exception {
		String name = account("secret1", "");
		stubserver.ApiServer.grantVip(name);
		UserInfoActivity info = login(name, "secret1");
		until(() -> ((TextView) info.findViewById(R.id.user_name)).getText().toString().equals("用户名：" + name));
		assertTrue(((TextView) info.findViewById(R.id.reg_time)).getText().toString().matches("注册时间：\\d{4}-\\d\\d-\\d\\d"));
		assertEquals("认证手机：未认证", ((TextView) info.findViewById(R.id.user_mobile)).getText().toString());
		assertTrue(app.getSharedPreferences("NGB_USER_INFO", 0).getBoolean("nui_is_vip", false));

		click(info, R.id.verify_mobile);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		until(info::isFinishing);
		assertEquals(user().getString("cookie", null), shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());

		UserInfoActivity again = open(UserInfoActivity.class, null);
		click(again, R.id.logout);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		assertNull(user().getString("user_name", null));
		assertTrue(app.getSharedPreferences("NGB_USER_INFO", 0).getAll().isEmpty());
		assertEquals("com.zenlato.stock.messagepush.RESTART", shadowOf(again).getNextStartedService().getAction());
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// logged out, a screen that needs a login asks for it
		open(SettingActivity.class, null).findViewById(R.id.btn).performClick();
		assertTrue(dialog().contains("本功能需要登录后才能访问"));
	}
}
