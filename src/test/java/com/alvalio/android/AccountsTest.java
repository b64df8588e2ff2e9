/*
 * Robolectric tests that drive the account screens against a test backend reached through
 * TestSupport. Users are made by calling the backend's code and register actions directly, and
 * typed codes are read back from it with lastCode. Server replies arrive asynchronously, so steps
 * after a network action poll with waitFor, while local input checks are asserted right away.
 * Login state goes through shared preferences, which the tests set and check.
 */
package com.alvalio.android;

import static com.alvalio.android.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalio.android.activity.*;
import com.alvalio.android.activity.map.CityListActivity;
import com.alvalio.android.db.MsgTable;
import com.alvalio.server.BackendServer;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, login, register, find password, main screen, messages, settings, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Asks for a code first, then registers with that very code; a fresh phone number each time
	 * keeps users apart.
	 */
	private static String register(String psw) throws Exception {
		String phone = TestSupport.newPhone();
		TestSupport.call("User", "rsc", "pho", phone);
		TestSupport.call("User", "reg", "pho", phone, "sc", BackendServer.lastCode(phone), "upsw", psw, "un", "u");
		return phone;
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each started screen can be checked
	 * only once.
	 */
	private static Class<?> next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : classOf(i);
	}

	private static Class<?> classOf(Intent i) {
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void toast(String text) {
		// Polls until the latest toast has exactly this text, for replies that come back from the
		// server.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in through LoginActivity; true when MainActivity opened. */
	private boolean loginVia(String phone, String psw) {
		// Turning off the saved-password flag stops LoginActivity from logging in by itself, and
		// resetting toasts means the wait below sees only this attempt.
		PreferenceUtils.setPrefBoolean(ctx, "isSavePsd", false);
		ShadowToast.reset();
		LoginActivity a = open(LoginActivity.class, null);
		set(a, R.id.edt_username, phone);
		set(a, R.id.edt_password, psw);
		click(a, R.id.btn_login);
		// A failed login shows a toast and a successful one finishes the screen, so either ends
		// the wait.
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || a.isFinishing());
		return MainActivity.class.equals(next(a));
	}

	@Test
	public void startAndAutoLogin() throws Exception {
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertEquals(LoginActivity.class, classOf(launch));
		// Without saved credentials the launch screen stays put and starts nothing.
		assertNull(next(open(LoginActivity.class, launch)));
		String phone = register("123456");
		PreferenceUtils.setPrefString(ctx, "accountNo", phone);
		PreferenceUtils.setPrefString(ctx, "password", "123456");
		// A saved phone and password with the flag on make LoginActivity log in and open
		// MainActivity unaided.
		PreferenceUtils.setPrefBoolean(ctx, "isSavePsd", true);
		LoginActivity a = open(LoginActivity.class, launch);
		TestSupport.waitFor(a::isFinishing);
		assertEquals(MainActivity.class, next(a));
	}

	@Test
	public void login() throws Exception {
		String phone = register("123456");
		// Gives the user a head picture on the server so login can be seen storing it in the
		// preferences.
		TestSupport.call("User", "uh", "pho", phone, "hp", "/upload/7.jpg");
		assertFalse(loginVia("", "123456"));
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(loginVia(phone, "654321"));
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(loginVia(phone, "123456"));
		assertEquals(phone, PreferenceUtils.getPrefString(ctx, "accountNo", ""));
		assertEquals(BackendServer.user(phone).get("id"), PreferenceUtils.getPrefString(ctx, "userId", ""));
		assertEquals("/upload/7.jpg", PreferenceUtils.getPrefString(ctx, "head", ""));
		// The default is true, so false proves login stored the flag as false.
		assertFalse(PreferenceUtils.getPrefBoolean(ctx, "is_runner", true));
	}

	@Test
	public void register() throws Exception {
		RegisterActivity a = open(RegisterActivity.class, null);
		set(a, R.id.et_moblie_num, "123");
		// A three-digit number fails the local format check, so the toast is there at once without
		// a server call.
		click(a, R.id.bt_validation);
		assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
		set(a, R.id.et_moblie_num, register("1"));
		click(a, R.id.bt_validation);
		toast("该手机号已注册");
		String phone = TestSupport.newPhone();
		set(a, R.id.et_moblie_num, phone);
		click(a, R.id.bt_validation);
		// The countdown text appears only after the server has sent the code.
		TestSupport.waitFor(() -> text(a, R.id.bt_validation).endsWith("秒后重新获取"));
		assertFalse(a.bt_validation.isClickable());
		set(a, R.id.et_validation, BackendServer.lastCode(phone));
		set(a, R.id.et_psd, "abc123");
		set(a, R.id.et_yhm, "新人");
		click(a, R.id.bt_register);
		toast("注册成功");
		assertTrue(a.isFinishing());
		assertTrue(loginVia(phone, "abc123"));
	}

	@Test
	public void findPassword() throws Exception {
		String phone = register("111111");
		FoundPsdActivity a = open(FoundPsdActivity.class, null);
		set(a, R.id.et_moblie_num, phone);
		click(a, R.id.bt_validation);
		TestSupport.waitFor(() -> text(a, R.id.bt_validation).endsWith("秒后重新获取"));
		String code = BackendServer.lastCode(phone);
		set(a, R.id.et_validation, "1" + code);
		click(a, R.id.bt_next);
		toast("验证码错误");
		set(a, R.id.et_validation, code);
		click(a, R.id.bt_next);
		// peek leaves the intent in place so it can be taken once the wait ends.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		NewPsdActivity n = open(NewPsdActivity.class, intent);
		set(n, R.id.et_psd, "222222");
		set(n, R.id.et_psd_con, "222223");
		click(n, R.id.bt_sure);
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		set(n, R.id.et_psd_con, "222222");
		click(n, R.id.bt_sure);
		TestSupport.waitFor(() -> shadowOf(n).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class, next(n));
		assertFalse(loginVia(phone, "111111"));
		assertTrue(loginVia(phone, "222222"));
	}

	@Test
	public void mainScreenAndCity() throws Exception {
		TestSupport.login(ctx);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity m = main.get();
		assertTrue(m.findViewById(R.id.rl_store).isShown());
		click(m, R.id.tv_tab_jiedan);
		// The tab's views may be built after the click, so the test waits for them to exist and
		// show.
		TestSupport.waitFor(() -> m.findViewById(R.id.lv_jiedan) != null && m.findViewById(R.id.lv_jiedan).isShown());
		assertFalse(m.findViewById(R.id.rl_store).isShown());
		click(m, R.id.tv_tab_mine);
		TestSupport.waitFor(() -> m.findViewById(R.id.fl_wdye) != null && m.findViewById(R.id.fl_wdye).isShown());
		assertFalse(text(m, R.id.tv_title_right).isEmpty());
		click(m, R.id.tv_title_right);
		Intent cityIntent = shadowOf(m).getNextStartedActivity();
		CityListActivity c = open(CityListActivity.class, cityIntent);
		TestSupport.waitFor(() -> ((ListView) c.findViewById(R.id.lv_city)).getAdapter() != null);
		set(c, R.id.edittext_cloud_data, "上海");
		TestSupport.waitFor(() -> text(c, R.id.tv_result).equals("上海市"));
		click(c, R.id.tv_result);
		assertTrue(c.isFinishing());
		// The chosen city is passed back to the main screen by hand, as its result callback would
		// receive it.
		shadowOf(m).receiveResult(cityIntent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("上海市", text(m, R.id.tv_title_right));
		// A new MainActivity shows the same city, so the choice was stored and not only displayed.
		MainActivity again = open(MainActivity.class, null);
		assertEquals("上海市", text(again, R.id.tv_title_right));
		click(again, R.id.img_right);
		assertEquals(MsgActivity.class, next(again));
		// a JieDanFragment left registered would take later tests' update_refresh_order
		main.destroy();
	}

	@Test
	public void messages() {
		MsgActivity a = open(MsgActivity.class, null);
		TestSupport.waitFor(() -> a.findViewById(R.id.tv_empty).isShown());
		assertEquals("你还没有任何消息记录", text(a, R.id.tv_empty));
		MsgTable msg = new MsgTable();
		msg.title = "新订单";
		msg.content = "有人下单了";
		msg.date = "2024-05-01";
		IocContainer.getShare().get(DhDB.class).save(msg);
		MsgActivity b = open(MsgActivity.class, null);
		ListView list = b.prelv_store.getRefreshableView();
		// The adapter count includes the list's header and footer views, so a message row exists
		// only when the count goes beyond them.
		TestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first message row sits just after the header views.
		TextView row = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.tv_msg_content);
		assertEquals("有人下单了", row.getText().toString());
		assertFalse(b.findViewById(R.id.tv_empty).isShown());
	}

	@Test
	public void settings() throws Exception {
		TestSupport.login(ctx);
		PreferenceUtils.setPrefBoolean(ctx, "isSavePsd", true);
		SettingsActivity s = open(SettingsActivity.class, null);
		click(s, R.id.tv_settings_account);
		assertEquals(AccountSetActivity.class, next(s));
		click(s, R.id.tv_settings_suggest);
		assertEquals(SuggestActivity.class, next(s));
		click(s, R.id.tv_settings_about);
		Activity about = open(AboutActivity.class, shadowOf(s).getNextStartedActivity());
		assertEquals("跑腿", text(about, R.id.tv_app_name));
		assertEquals("版本 1.0", text(about, R.id.tv_version));
		click(s, R.id.btn_settings_logout);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_cancel).performClick();
		// Cancel closes the dialog but keeps the settings screen and the saved-password flag.
		assertFalse(s.isFinishing() || d.isShowing());
		assertNull(next(s));
		assertTrue(PreferenceUtils.getPrefBoolean(ctx, "isSavePsd", false));
		click(s, R.id.btn_settings_logout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		// Confirming logout clears the saved-password flag and goes back to login.
		assertFalse(PreferenceUtils.getPrefBoolean(ctx, "isSavePsd", true));
		assertEquals(LoginActivity.class, next(s));
	}

	@Test
	public void feedback() throws Exception {
		String phone = TestSupport.login(ctx);
		SuggestActivity a = open(SuggestActivity.class, null);
		click(a, R.id.btn_submit);
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
		String text = "送得太慢 " + phone;
		((EditText) a.findViewById(R.id.edt_suggestion)).setText(text);
		click(a, R.id.btn_submit);
		toast("提交成功，谢谢您的反馈");
		assertTrue(a.isFinishing());
		// The phone in the text makes this feedback unique, so finding it proves the server stored
		// this submission.
		assertTrue(((java.util.List<?>) BackendServer.user(phone).get("feedbacks")).contains(text));
	}
}
