/*
 * Exercises the account screens under Robolectric against the stub backend: login with its
 * empty-field and wrong-password checks, registration with its code countdown, password reset,
 * changing name and password, settings, feedback and the QQ promo screen. The static helpers are
 * visible outside the class. logIn builds a fresh LoginActivity from the given intent, fills it,
 * and waits for either the screen to finish or the wrong-password toast. Tests needing a logged-in
 * user call logIn before openMine. Results are read from the screens, from SharedPreferenceUtil
 * and from Constant.isLogin().
 */
package com.calnolor.peoplevideo.activity;

import static com.calnolor.peoplevideo.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calnolor.peoplevideo.StubServerRule;
import com.calnolor.peoplevideo.fragment.CenterFragment;
import com.calnolor.peoplevideo.global.Constant;
import com.calnolor.peoplevideo.global.PeopleVideoApp;
import com.calnolor.peoplevideo.global.Variable;
import com.calnolor.peoplevideo.utils.HeadPortraitUtil;
import com.calnolor.peoplevideo.utils.SharedPreferenceUtil;
import com.calnolor.peoplevideo.views.CircleImageView;
import com.mvch.gehuashoujidianshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Log in, register, reset the password, change the user info, settings, feedback, QQ promo. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@Rule
	public StubServerRule rule = new StubServerRule();

	/**
	 * The account these tests log in with, using 123456 until a test changes it.
	 */
	static final String PHONE = "13800000000";

	/** The main screen on its 我的 tab. */
	public static ActivityController<MainActivity> openMine() throws Exception {
		// setup() takes the activity through create, start and resume before the tab is clicked.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.centerradiobutton).performClick();
		// The fragment appears asynchronously; centre() returns null until it is added, so the
		// wait checks both existence and visibility.
		assertTrue(waitFor(() -> centre(main.get()) != null && centre(main.get()).isVisible()));
		return main;
	}

	public static CenterFragment centre(MainActivity main) {
		// Found by the tag TAG2; the cast fails if another fragment type holds that tag.
		return (CenterFragment) main.getSupportFragmentManager().findFragmentByTag("TAG2");
	}

	/** Fills in and sends the login screen; true once the screen closed. */
	public static boolean logIn(Intent intent, String account, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.account_edit, account);
		type(login, R.id.secret_edit, password);
		// Reset so a wrong-password toast left by an earlier attempt cannot end the wait below.
		ShadowToast.reset();
		login.findViewById(R.id.login_button).performClick();
		// The wait stops on either outcome and the second check tells them apart, so a wrong
		// password returns false promptly rather than after the ten-second timeout.
		return waitFor(() -> login.isFinishing() || "密码错误".equals(ShadowToast.getTextOfLatestToast()))
				&& login.isFinishing();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Waits because these toasts come only after a server reply.
	 */
	static boolean toast(String text) throws Exception {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void login() throws Exception {
		ActivityController<MainActivity> main = openMine();
		main.get().findViewById(R.id.user_nickname).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Empty fields are rejected before any request, so these toasts are asserted without
		// waiting.
		login.findViewById(R.id.login_button).performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.account_edit, PHONE);
		login.findViewById(R.id.login_button).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// logIn builds a new login screen from the same intent for each attempt.
		assertFalse(logIn(intent, PHONE, "654321"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(Constant.isLogin());

		assertTrue(logIn(intent, PHONE, "123456"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("影迷小王", SharedPreferenceUtil.getInfoFromShared("username"));
		assertEquals(PHONE, SharedPreferenceUtil.getInfoFromShared("account"));
		assertEquals("20000001", SharedPreferenceUtil.getInfoFromShared("userid"));
		assertTrue(Constant.isLogin());
		// After pause and resume the tab shows the logged-in name.
		main.pause().resume();
		assertEquals("影迷小王", text(main.get(), R.id.user_nickname));
		CircleImageView avatar = main.get().findViewById(R.id.user_image);
		// The avatar must be the drawable resource HeadPortraitUtil picks for this account.
		assertEquals(HeadPortraitUtil.getImage(PHONE), shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void register() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_button).performClick();
		// Started for a result, so the registration outcome can be fed back to login at the end.
		Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		type(reg, R.id.account_edit, "13900000001");
		reg.findViewById(R.id.get_validate_button).performClick();
		assertTrue(toast("验证码已发送，请注意查收"));
		assertEquals("请在60秒后重新获取验证码", text(reg, R.id.get_validate_button));
		// Advances the main looper's clock by one second, moving the countdown from 60 to 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("请在59秒后重新获取验证码", text(reg, R.id.get_validate_button));

		type(reg, R.id.nickname_edit, "Newbie");
		// Picks a code different from the one sent: 111111 if the server sent 000000, otherwise
		// 000000.
		type(reg, R.id.validate_edit, "000000".equals(rule.server.lastVeriCode("13900000001")) ? "111111" : "000000");
		type(reg, R.id.secret_edit, "pass1");
		// Mismatched passwords are rejected before any request, so no wait is needed.
		type(reg, R.id.secret_confirm_edit, "pass2");
		reg.findViewById(R.id.register_button).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.secret_confirm_edit, "pass1");
		reg.findViewById(R.id.register_button).performClick();
		assertTrue(toast("验证码错误"));
		// A wrong code leaves the screen open.
		assertFalse(reg.isFinishing());

		type(reg, R.id.validate_edit, rule.server.lastVeriCode("13900000001"));
		reg.findViewById(R.id.register_button).performClick();
		assertTrue(waitFor(reg::isFinishing));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals("Newbie", SharedPreferenceUtil.getInfoFromShared("username"));
		assertTrue(Constant.isLogin());
		// Hands the register screen's result code and intent back to login, which then finishes.
		shadowOf(login).receiveResult(intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgotPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_secret_btn).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		ForgetSecretActivity forget = Robolectric.buildActivity(ForgetSecretActivity.class, intent).setup().get();
		type(forget, R.id.account_edit, PHONE);
		forget.findViewById(R.id.get_validate_button).performClick();
		assertTrue(toast("验证码已发送，请注意查收"));
		assertEquals("请在60秒后重新获取验证码", text(forget, R.id.get_validate_button));
		// The real code is read from the stub server's record for this phone.
		type(forget, R.id.validate_edit, rule.server.lastVeriCode(PHONE));
		type(forget, R.id.secret_edit, "newpass");
		type(forget, R.id.secret_confirm_edit, "newpass");
		forget.findViewById(R.id.ok_button).performClick();
		assertTrue(waitFor(forget::isFinishing));
		assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
		// After the reset the old password fails and the new one works.
		assertFalse(logIn(new Intent(), PHONE, "123456"));
		assertTrue(logIn(new Intent(), PHONE, "newpass"));
	}

	@Test
	public void changeUserInfo() throws Exception {
		assertTrue(logIn(new Intent(), PHONE, "123456"));
		ActivityController<MainActivity> main = openMine();
		main.get().findViewById(R.id.user_nickname_text_view).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals("影迷小王", intent.getStringExtra("sname"));
		UserInfoChangeActivity change = Robolectric.buildActivity(UserInfoChangeActivity.class, intent).setup().get();
		// The account is shown as 1380000, the first seven of its eleven digits.
		assertEquals("1380000", text(change, R.id.account_show));
		// An "&" in the name stays part of it on the way to the server.
		type(change, R.id.nickname_edit, "老王&小李");
		change.findViewById(R.id.ok_button).performClick();
		assertTrue(waitFor(change::isFinishing));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("老王&小李", SharedPreferenceUtil.getInfoFromShared("username"));

		// A fresh screen from the same intent, this time for the password change.
		change = Robolectric.buildActivity(UserInfoChangeActivity.class, intent).setup().get();
		type(change, R.id.secret_current_edit, "wrong");
		type(change, R.id.secret_edit, "abc123");
		type(change, R.id.secret_confirm_edit, "abc123");
		change.findViewById(R.id.ok_button).performClick();
		assertTrue(toast("原密码错误"));
		type(change, R.id.secret_current_edit, "123456");
		change.findViewById(R.id.ok_button).performClick();
		assertTrue(waitFor(change::isFinishing));
		// The new password works, and the earlier name change is kept.
		assertTrue(logIn(new Intent(), PHONE, "abc123"));
		assertEquals("老王&小李", SharedPreferenceUtil.getInfoFromShared("username"));
	}

	@Test
	public void settings() throws Exception {
		assertTrue(logIn(new Intent(), PHONE, "123456"));
		ActivityController<MainActivity> main = openMine();
		main.get().findViewById(R.id.user_setting_image_button).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		// One click turns the switch on and stores 1 under switch_2g_3g.
		settings.findViewById(R.id.switchbutton).performClick();
		assertEquals("1", SharedPreferenceUtil.getInfoFromShared("switch_2g_3g"));
		// A freshly built screen must show the on drawable from the stored value.
		settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		ImageButton sw = settings.findViewById(R.id.switchbutton);
		assertEquals(R.drawable.on, shadowOf(sw.getDrawable()).getCreatedFromResId());

		settings.findViewById(R.id.aboutbutton).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("版本：" + PeopleVideoApp.getInstance().getVersion(), text(aboutScreen, R.id.about_version));
		settings.findViewById(R.id.suggestbutton).performClick();
		assertEquals(SuggestionActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		assertEquals("退出登录", text(settings, R.id.logout_button));
		// Logging out takes effect at once and relabels the button, whose next click opens the
		// login screen.
		settings.findViewById(R.id.logout_button).performClick();
		assertFalse(Constant.isLogin());
		assertEquals("登录", text(settings, R.id.logout_button));
		settings.findViewById(R.id.logout_button).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedback() throws Exception {
		SuggestionActivity s = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
		s.findViewById(R.id.contentdemand).performClick();
		// Newlines alone count as empty content.
		type(s, R.id.editcontent, "\n\n");
		s.findViewById(R.id.submit_button).performClick();
		assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());
		type(s, R.id.editcontent, "多一些纪录片");
		s.findViewById(R.id.submit_button).performClick();
		assertTrue(toast("感谢您的反馈，我们会尽快处理"));
		// A successful submit clears the field.
		assertEquals("", text(s, R.id.editcontent));
		// The last request seen: the content is UTF-8 percent-encoded at three bytes per
		// character, so six characters give 18 escapes.
		String sent = rule.server.requests().get(rule.server.requests().size() - 1);
		assertEquals("/clt/clt/userSuggest.msp?infoType=3&content=%E5%A4%9A%E4%B8%80%E4%BA%9B%E7%BA%AA%E5%BD%95%E7%89%87", sent);
	}

	@Test
	public void qqSecurityPromo() throws Exception {
		// With QQ absent the screen offers a download, and the button starts no activity.
		ActivityController<TxActivity> tx = Robolectric.buildActivity(TxActivity.class, new Intent()).setup();
		assertEquals("应用未安装", text(tx.get(), R.id.tvStatus));
		assertEquals("下载", text(tx.get(), R.id.btnStatus));
		tx.get().findViewById(R.id.btnStatus).performClick();
		assertEquals(null, shadowOf(tx.get()).getNextStartedActivity());

		PackageInfo qq = new PackageInfo();
		qq.packageName = Variable.QQPAKG;
		// Installs a package named Variable.QQPAKG; after pause and resume the screen offers to
		// run it.
		shadowOf(tx.get().getPackageManager()).installPackage(qq);
		tx.pause().resume();
		assertEquals("应用未运行", text(tx.get(), R.id.tvStatus));
		assertEquals("运行", text(tx.get(), R.id.btnStatus));
	}
}
