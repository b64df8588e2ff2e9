/*
 * Robolectric tests for the 我的 tab and the wallet screens. Each test logs in a fresh user, drives
 * buttons and dialogs, then checks toasts, started intents, and that user's record in
 * BackendServer through server(). earn() credits money by making the user a runner who completes
 * another user's order, so wallet amounts follow from that order's deposit. Backend answers arrive
 * on other threads, so checks wait through TestSupport.waitFor until the main looper has handled
 * them.
 */
package com.alvalio.android;

import static com.alvalio.android.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.activity.*;
import com.alvalio.server.BackendServer;

import net.duohuo.dhroid.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.beecloud.BCPay;

/** 我的, avatar, coupon share, wallet, account, withdraw, recharge. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	/**
	 * The application that TestSupport.login writes the account preferences into.
	 */
	Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * A new number for every test, set in logIn before the test runs.
	 */
	String phone;

	@Before
	public void logIn() throws Exception {
		phone = TestSupport.login(ctx);
	}

	/** The user earns deposit as a runner: another user's order, taken and signed. */
	private void earn(String deposit) throws Exception {
		// The sender must be a different registered user, because the order is taken by the test's
		// own user.
		String sender = TestSupport.newPhone();
		TestSupport.call("User", "rsc", "pho", sender);
		TestSupport.call("User", "reg", "pho", sender, "sc", BackendServer.lastCode(sender), "upsw", "1", "un", "s");
		// Creates the sender's order with the deposit as runa and reads its order_id from data[0].
		String oid = TestSupport.call("Order", "goa", "pho", sender, "runa", deposit, "cc", "010")
				.getJSONArray("data").getJSONObject(0).getString("order_id");
		// Only an approved runner can take the order, so approval comes before gorr.
		BackendServer.approveRunner(phone);
		TestSupport.call("Order", "gorr", "pho", phone, "oid", oid);
		// Signing off with the server's ack number completes the order, which credits the deposit
		// to the user.
		TestSupport.call("Order", "qd", "pho", phone, "oid", oid, "ac", BackendServer.ackNo(oid));
	}

	/**
	 * Reads a field of this user's record as the server keeps it.
	 */
	private Object server(String key) {
		return BackendServer.user(phone).get(key);
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits for the next started activity and checks its screen. */
	private static Intent started(Activity a, Class<?> cls) {
		// Peeking does not consume the intent; the following get does, so a later call sees the
		// next started activity.
		TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void toast(String text) {
		// Waits rather than asserts at once, because the toast appears only after the backend
		// answer is handled.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private MainActivity mine() {
		MainActivity m = open(MainActivity.class, null);
		m.findViewById(R.id.tv_tab_mine).performClick();
		// fl_wdye is visible only once the mine tab has loaded.
		TestSupport.waitFor(() -> m.findViewById(R.id.fl_wdye) != null && m.findViewById(R.id.fl_wdye).isShown());
		return m;
	}

	@Test
	public void mineRows() {
		MainActivity m = mine();
		assertEquals(phone, text(m, R.id.tv_name));
		// Rows and their target screens are paired by index; started() consumes each intent, so
		// every pass checks only its own click.
		int[] rows = { R.id.fl_wdye, R.id.fl_fdls, R.id.fl_jdls, R.id.fl_gwc, R.id.fl_xtsz };
		Class<?>[] screens = { MoneyChargeActivity.class, FaDanActivity.class, JieDanActivity.class,
				GWCActivity.class, SettingsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			m.findViewById(rows[i]).performClick();
			started(m, screens[i]);
		}
	}

	@Test
	public void avatarFromGallery() throws Exception {
		PreferenceUtils.setPrefString(ctx, "head", "/upload/0.jpg"); // none on the server: no early picture
		MainActivity m = mine();
		m.findViewById(R.id.riv_head).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the camera cancelled: no upload
		// Cancelling the camera result must not show the upload progress dialog.
		shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		m.findViewById(R.id.riv_head).performClick();
		// Item 0 starts the gallery pick with ACTION_PICK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = File.createTempFile("head", ".png");
		// A 7 × 5 picture, so its width of 7 identifies it on the image view.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		toast("头像修改成功");
		// The upload path the server stored must also be saved in the head preference.
		String head = (String) server("head_photo");
		assertTrue(head.startsWith("/upload/"));
		assertEquals(head, PreferenceUtils.getPrefString(ctx, "head", ""));
		ImageView view = m.findViewById(R.id.riv_head);
		// the picked picture's width (a failed decode would give a 100 px stand-in bitmap)
		TestSupport.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 7);
	}

	@Test
	public void couponShare() {
		MainActivity m = mine();
		m.findViewById(R.id.fl_yhfx).performClick();
		// The "" + guards against a null message while the dialog is still loading; the coupon
		// must read 5.0元.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("5.0元"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(m).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text must equal the dialog's message exactly.
		assertEquals(shadowOf(d).getMessage().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void walletAmounts() throws Exception {
		earn("30");
		ActivityController<MoneyChargeActivity> c = Robolectric.buildActivity(MoneyChargeActivity.class).setup();
		MoneyChargeActivity w = c.get();
		// One earned deposit of 30 sets both the balance and the withdrawable amount to 30.0; the
		// coupon shows 5.0.
		TestSupport.waitFor(() -> text(w, R.id.tv_my_money).equals("30.0"));
		assertEquals("30.0", text(w, R.id.tv_tixian_money));
		assertEquals("5.0", text(w, R.id.tv_yhq));
		earn("12.5");
		// The amounts only change after pause and resume, so resuming must fetch them again: 30 +
		// 12.5 = 42.5.
		c.pause().resume();
		TestSupport.waitFor(() -> text(w, R.id.tv_my_money).equals("42.5"));
		assertEquals("42.5", text(w, R.id.tv_tixian_money));
	}

	@Test
	public void withdrawAccount() throws Exception {
		earn("20");
		MoneyChargeActivity w = open(MoneyChargeActivity.class, null);
		// With no account saved, withdrawing first opens account setup with type 1.
		w.findViewById(R.id.tv_tixian).performClick();
		Intent i = started(w, AccountSetActivity.class);
		assertEquals(1, i.getIntExtra("type", 0));
		AccountSetActivity a = open(AccountSetActivity.class, i);
		// Waits for the loading dialog to close so that typing isn't overwritten by the loaded
		// account.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		set(a, R.id.edt_bank_user_name, "张三");
		set(a, R.id.edt_bank_name, "工商银行");
		set(a, R.id.edt_bank_account, "6222" + phone);
		a.findViewById(R.id.btn_save).performClick();
		// Saving goes straight on to the withdraw screen, showing the 20.0 earned.
		TiXianActivity t = open(TiXianActivity.class, started(a, TiXianActivity.class));
		assertEquals("20.0", text(t, R.id.tv_ye));
		assertEquals("20.0", text(t, R.id.tv_ketixian));
		assertEquals("6222" + phone, server("bank_account"));
		// Now that an account is saved, withdrawing skips setup.
		w.findViewById(R.id.tv_tixian).performClick();
		started(w, TiXianActivity.class);
		// Opened without an intent, the screen loads the saved account and relabels its button 修改.
		AccountSetActivity s = open(AccountSetActivity.class, null);
		TestSupport.waitFor(() -> text(s, R.id.edt_bank_account).equals("6222" + phone));
		set(s, R.id.edt_alipay_account, "a" + phone);
		s.findViewById(R.id.btn_save).performClick();
		toast("帐号设置成功");
		assertEquals("a" + phone, server("alipay_account"));
		assertEquals("修改", text(s, R.id.btn_save));
	}

	@Test
	public void withdraw() throws Exception {
		earn("50");
		// Saves a bank account on the server first, so withdrawing goes straight to
		// TiXianActivity.
		TestSupport.call("User", "ci", "pho", phone, "ba", "6222");
		MoneyChargeActivity w = open(MoneyChargeActivity.class, null);
		w.findViewById(R.id.tv_tixian).performClick();
		TiXianActivity t = open(TiXianActivity.class, started(w, TiXianActivity.class));
		t.findViewById(R.id.bt_validation).performClick();
		// Requesting a code starts a countdown that keeps the button unclickable.
		TestSupport.waitFor(() -> text(t, R.id.bt_validation).endsWith("秒后重新获取"));
		assertFalse(t.bt_validation.isClickable());
		set(t, R.id.edt_ammount, ".");
		t.findViewById(R.id.tv_tixian).performClick();
		assertEquals("提现金额格式不正确", ShadowToast.getTextOfLatestToast());
		set(t, R.id.edt_ammount, "60");
		t.findViewById(R.id.tv_tixian).performClick();
		assertEquals("提现金额不能大于账户余额", ShadowToast.getTextOfLatestToast());
		set(t, R.id.edt_ammount, "20");
		t.findViewById(R.id.tv_tixian).performClick();
		assertEquals("验证码码不能为空", ShadowToast.getTextOfLatestToast());
		set(t, R.id.et_validation, BackendServer.lastCode(phone));
		t.findViewById(R.id.tv_tixian).performClick();
		toast("提现申请成功");
		assertTrue(t.isFinishing());
		// Withdrawing 20 of 50 leaves 30.0 in balance_amount, and withdrawal_amount is expected to
		// read 30.0 as well.
		assertEquals(30.0, server("balance_amount"));
		assertEquals(30.0, server("withdrawal_amount"));
	}

	@Test
	public void rechargeUnpaid() {
		// Makes the payment SDK report a failure, so no recharge gets paid.
		BCPay.setTestResult("FAIL", "PAY_UNAVAILABLE");
		MoneyChargeActivity w = open(MoneyChargeActivity.class, null);
		TestSupport.waitFor(() -> text(w, R.id.tv_my_money).equals("0.0"));
		// "." is rejected locally with a toast; only "25" reaches the payment.
		for (String amount : new String[] { ".", "25" }) {
			w.findViewById(R.id.tv_charge).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(d).getView()).setText(amount);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			if (amount.equals("."))
				toast("充值金额格式不正确");
		}
		TestSupport.waitFor(() -> ("" + ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
		List<?> recharges = (List<?>) server("recharges");
		// Exactly one recharge record exists, for 25, left unpaid, and the balance stays at 0.0.
		assertEquals(1, recharges.size());
		assertEquals(25.0, ((Map<?, ?>) recharges.get(0)).get("amount"));
		assertEquals(false, ((Map<?, ?>) recharges.get(0)).get("paid"));
		assertEquals(0.0, server("balance_amount"));
		assertEquals("0.0", text(w, R.id.tv_my_money));
	}
}
