/*
 * Tests the join screens and goods management through the fragments that JoinActivity puts into
 * fl_join. A tab click followed by executePendingTransactions gives a fresh fragment whose stored
 * application arrives later, so the tests poll texts until the server's state shows. Picture
 * pickers are answered with small PNG files through receiveResult. BackendServer's approve calls
 * move an application from waiting to approved between screen builds. The phone and mer fields
 * carry the current user and merchant id from the setup helpers to the assertions.
 */
package com.alvalio.android;

import static com.alvalio.android.TestSupport.text;
import static com.alvalio.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.alvalio.android.activity.AddressActivity;
import com.alvalio.android.activity.GoodsAddActivity;
import com.alvalio.android.activity.GoodsManagerActivity;
import com.alvalio.android.activity.JoinActivity;
import com.alvalio.android.activity.MainActivity;
import com.alvalio.android.activity.fragment.AgentFragment;
import com.alvalio.android.activity.fragment.MarchantFragment;
import com.alvalio.android.activity.fragment.RunnerFragment;
import com.alvalio.android.entry.GoodsEntry;
import com.alvalio.android.entry.map.City;
import com.alvalio.android.utils.map.CityUtil;
import com.alvalio.server.BackendServer;
import com.amap.api.cloud.model.CloudItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 加入我们 (runner, agent and merchant applications) and goods management. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * phone is set by the login of each test that needs it. mer is set only by manager and is read
	 * by the goods tests.
	 */
	String phone, mer;

	@Test
	public void joinUsOpensTheThreeTabs() throws Exception {
		TestSupport.login(app);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.ll_join_us).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		// JoinActivity receives the main screen's current city. The runner tab is the default
		// fragment, and each other tab replaces it.
		assertEquals(main.mCurrentCity, i.getStringExtra("city"));
		JoinActivity a = Robolectric.buildActivity(JoinActivity.class, i).setup().get();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_join) instanceof RunnerFragment);
		assertTrue(tab(a, R.id.tv_marchant) instanceof MarchantFragment);
		assertTrue(tab(a, R.id.tv_agent) instanceof AgentFragment);
		// The three tab labels, joined in tab order.
		assertEquals("骑手商家代理", text(a, R.id.tv_runner) + text(a, R.id.tv_marchant) + text(a, R.id.tv_agent));
	}

	@Test
	public void runnerApplicationIsCheckedKeptReviewedAndApproved() throws Exception {
		phone = TestSupport.login(app);
		JoinActivity a = join();
		// shown waits until the form has shown the stored application, so the edits that follow
		// are not overwritten by that answer.
		View v = shown(tab(a, R.id.tv_runner));
		Spinner city = v.findViewById(R.id.sp_city), area = v.findViewById(R.id.sp_area);
		// The city spinner lists CityUtil's cities in the same order.
		List<City> cities = new CityUtil(app, null).cities;
		assertEquals(cities.size(), city.getCount());
		for (int i = 0; i < cities.size(); i++)
			assertEquals(cities.get(i).name.toString(), city.getItemAtPosition(i).toString());
		// Picking the second city loads its districts afterwards. The test waits for three
		// districts, the third being 天河区, then chooses it.
		city.setSelection(1);
		waitFor(() -> area.getCount() == 3 && "天河区".equals(area.getItemAtPosition(2)));
		area.setSelection(2);
		fill(a, v);
		cancel(a, v.findViewById(R.id.img_fan)); // the picked picture stays
		set(v, R.id.ed_name, "");
		// Validation goes field by field: the empty name is reported first, and then phone1 123
		// fails the format check.
		v.findViewById(R.id.btn_submit).performClick();
		assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
		set(v, R.id.ed_name, "张三");
		set(v, R.id.ed_phone1, "123");
		v.findViewById(R.id.btn_submit).performClick();
		assertEquals("紧急联系电话格式不正确", ShadowToast.getTextOfLatestToast());
		set(v, R.id.ed_phone1, "13700000000");
		v.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "等待审核".equals(text(v, R.id.btn_submit)));
		// The stored application holds the city and district as codes 020 and 440106, and both ID
		// pictures were uploaded under /upload/.
		Map<?, ?> kept = (Map<?, ?>) BackendServer.user(phone).get("runner");
		assertEquals("020 440106 张三", kept.get("city_code") + " " + kept.get("dis_code") + " " + kept.get("true_name"));
		assertTrue(kept.get("id_card_pros").toString().startsWith("/upload/"));
		assertTrue(kept.get("id_card_cons").toString().startsWith("/upload/"));

		// A fresh screen for the pending application reads 审核中, shows the stored city code,
		// disables the name field and loads the front picture.
		View w = tab(join(), R.id.tv_runner).getView();
		waitFor(() -> "审核中".equals(text(w, R.id.btn_submit)));
		assertEquals("020", text(w, R.id.tv_city));
		assertFalse(w.findViewById(R.id.ed_name).isEnabled());
		waitFor(() -> ((ImageView) w.findViewById(R.id.img_zheng)).getDrawable() != null);
		BackendServer.approveRunner(phone);
		// After approveRunner, the next fresh screen's button reads 申请成功.
		View x = tab(join(), R.id.tv_runner).getView();
		waitFor(() -> "申请成功".equals(text(x, R.id.btn_submit)));
	}

	@Test
	public void agentApplicationGoesByTheAgentStatusNotTheRunnerOne() throws Exception {
		phone = TestSupport.login(app);
		// The runner is approved first, yet the agent tab still offers 提交, so it follows its own
		// status.
		BackendServer.approveRunner(phone);
		JoinActivity a = join();
		View v = shown(tab(a, R.id.tv_agent));
		assertEquals("提交", text(v, R.id.btn_submit));
		fill(a, v);
		// Cancelling the camera on img_zheng keeps the picture already picked in fill.
		cancel(a, v.findViewById(R.id.img_zheng));
		v.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "等待审核".equals(text(v, R.id.btn_submit)));
		assertEquals("张三", ((Map<?, ?>) BackendServer.user(phone).get("agent")).get("true_name"));
		BackendServer.approveAgent(phone);
		View w = tab(join(), R.id.tv_agent).getView();
		waitFor(() -> "申请成功".equals(text(w, R.id.btn_submit)));
	}

	@Test
	public void merchantApplicationIsKeptAndLockedAndGoodsWaitForApproval() throws Exception {
		TestSupport.login(app);
		JoinActivity a = join();
		View v = tab(a, R.id.tv_marchant).getView();
		String name = "店" + TestSupport.newPhone();
		set(v, R.id.ed_merchant_name, name);
		set(v, R.id.ed_merchant_info, "简介");
		set(v, R.id.ed_merchant_fzr, "李四");
		set(v, R.id.ed_merchant_phone, "13700000001");
		set(v, R.id.ed_merchant_phone1, "13700000002");
		((Spinner) v.findViewById(R.id.ed_merchant_type)).setSelection(2);
		// ll_loc starts AddressActivity for a result. The test builds it from that intent and
		// returns its result to the join screen by hand.
		v.findViewById(R.id.ll_loc).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		AddressActivity ad = Robolectric.buildActivity(AddressActivity.class, r.intent).setup().get();
		set(ad.getWindow().getDecorView(), R.id.ed_address, "商家路8号");
		set(ad.getWindow().getDecorView(), R.id.ed_det_address, "2楼");
		ad.findViewById(R.id.btn_sure).performClick();
		shadowOf(a).receiveResult(r.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());
		// The times come back as 8：30 and 21：0: the minutes are not zero-padded and the separator
		// is a full-width colon.
		time(v, R.id.ed_merchant_startTIme, 8, 30);
		time(v, R.id.ed_merchant_endTime, 21, 0);
		pick(a, v.findViewById(R.id.img_sjtp));
		pick(a, v.findViewById(R.id.img_yyzz));
		((Switch) v.findViewById(R.id.sc_selet)).setChecked(true);
		v.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> "等待审核".equals(text(v, R.id.tv_submit)));

		// A fresh screen reloads the stored merchant. Every typed field matches, type position 2
		// and the switch are kept, and the name field is disabled.
		View w = tab(join(), R.id.tv_marchant).getView();
		waitFor(() -> name.equals(text(w, R.id.ed_merchant_name)));
		int[] at = { R.id.tv_submit, R.id.ed_merchant_fzr, R.id.ed_merchant_info, R.id.ed_merchant_phone1,
				R.id.ed_merchant_startTIme, R.id.ed_merchant_endTime, R.id.tv_store_address,
				R.id.tv_merchant_address_detail };
		String[] want = { "等待审核", "李四", "简介", "13700000002", "8：30", "21：0", "商家路8号", "2楼" };
		for (int i = 0; i < at.length; i++)
			assertEquals(want[i], text(w, at[i]));
		assertEquals(2, ((Spinner) w.findViewById(R.id.ed_merchant_type)).getSelectedItemPosition());
		assertTrue(((Switch) w.findViewById(R.id.sc_selet)).isChecked());
		assertFalse(w.findViewById(R.id.ed_merchant_name).isEnabled());
		// While the merchant waits for approval, adding goods is refused with a toast.
		w.findViewById(R.id.tv_add_goods).performClick();
		assertEquals("商家审核通过才能管理商品", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodsAreListedAndAddedOnceTheMerchantIsApproved() throws Exception {
		// manager returns the controller rather than the activity, so pause().resume() can bring
		// newly added goods into the list.
		ActivityController<GoodsManagerActivity> c = manager("梨");
		GoodsManagerActivity m = c.get();
		List<String> listed = new ArrayList<>(List.of("梨"));
		waitFor(() -> names(m).equals(listed));
		for (String name : new String[] { "苹果", "橙" }) { // 橙 goes without a picture: the camera is cancelled
			m.findViewById(R.id.fl_add_goods).performClick();
			GoodsAddActivity g = Robolectric.buildActivity(GoodsAddActivity.class, shadowOf(m).getNextStartedActivity())
					.setup().get();
			assertEquals("添加商品", text(g, R.id.tv_title_name));
			// Pressing add with every field empty reports the name first.
			g.findViewById(R.id.btn_add).performClick();
			assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
			View v = g.getWindow().getDecorView();
			set(v, R.id.ed_name, name);
			set(v, R.id.ed_price, "9.5");
			set(v, R.id.ed_zk, "9");
			if (name.equals("苹果"))
				pick(g, g.findViewById(R.id.img_pic));
			else
				cancel(g, g.findViewById(R.id.img_pic));
			g.findViewById(R.id.btn_add).performClick();
			// The add screen finishes once the good is stored. The manager's list then grows in
			// insert order after pause and resume.
			waitFor(g::isFinishing);
			c.pause().resume();
			listed.add(name);
			waitFor(() -> names(m).equals(listed));
		}
		// 苹果 at index 1 has an uploaded picture, and 橙 at index 2 has an empty URL.
		assertTrue(BackendServer.goods(mer).get(1).get("gpic_url").toString().startsWith("/upload/"));
		assertEquals("", BackendServer.goods(mer).get(2).get("gpic_url"));
		for (int i = 0; i < 18; i++) // 21 goods: a full page and one more
			TestSupport.call("Goods", "ga", "pho", phone, "mer", mer, "gn", "枣" + i, "gp", "1", "dc", "9", "gu", "");
		c.pause().resume();
		// The first page holds 20 and pulling up loads the 21st, yet 梨 stays first, so goods are
		// listed oldest first.
		waitFor(() -> m.adapter.getCount() == 20);
		TestSupport.pull(m.prelv_store, true);
		waitFor(() -> m.adapter.getCount() == 21);
		assertEquals("梨", names(m).get(0));
	}

	@Test
	public void swipeActionsModifyDeleteAndDeliver() throws Exception {
		GoodsManagerActivity m = manager("梨", "桃").get();
		waitFor(() -> m.adapter.getCount() == 2);
		GoodsEntry pear = m.adapter.getData().get(0);
		// tv_modify opens GoodsAddActivity for editing with 修改商品 and 梨 filled in. Changing only
		// the price keeps the stored picture /upload/7.jpg.
		action(m, 0, R.id.tv_modify);
		GoodsAddActivity g = Robolectric.buildActivity(GoodsAddActivity.class, shadowOf(m).getNextStartedActivity())
				.setup().get();
		assertEquals("修改商品梨", text(g, R.id.tv_title_name) + text(g, R.id.ed_name));
		set(g.getWindow().getDecorView(), R.id.ed_price, "3.5");
		g.findViewById(R.id.btn_add).performClick();
		waitFor(g::isFinishing);
		Map<String, Object> kept = BackendServer.goods(mer).get(0);
		assertEquals("3.5 /upload/7.jpg", kept.get("gprice") + " " + kept.get("gpic_url"));

		// Deleting row 1 (桃) leaves 梨 on screen and a single good on the server.
		action(m, 1, R.id.tv_delete);
		waitFor(() -> names(m).equals(List.of("梨")));
		assertEquals(1, BackendServer.goods(mer).size());

		// tv_peisong starts delivery with tp 4 and the merchant's details as extras, and finishes
		// the goods screen.
		action(m, 0, R.id.tv_peisong);
		Intent d = shadowOf(m).getNextStartedActivity();
		assertEquals(4, d.getIntExtra("tp", 0));
		String extras = d.getStringExtra("gmid") + d.getStringExtra("gid") + d.getStringExtra("gname")
				+ d.getStringExtra("mname") + d.getStringExtra("mphone") + d.getStringExtra("mctcode")
				+ d.getStringExtra("madcode") + d.getStringExtra("maddress") + d.getDoubleExtra("mla", 0);
		// The expected string joins, with no separators: mer, the good's id, 梨, mn 店 + phone, mp,
		// cc 010, dc 110101, ma and mla 39.9, all taken from manager's Merchant call.
		assertEquals(mer + pear.getId() + "梨店" + phone + "13700000001010110101商家路8号39.9", extras);
		assertTrue(m.isFinishing());
	}

	private JoinActivity join() {
		// Always opened for 北京市, whatever city the main screen holds.
		return Robolectric.buildActivity(JoinActivity.class, new Intent(app, JoinActivity.class).putExtra("city", "北京市"))
				.setup().get();
	}

	// Shows a fresh fragment of the tab (its state request is sent, its answer not yet shown)
	private static Fragment tab(JoinActivity a, int tab) {
		a.findViewById(tab).performClick();
		// Runs the replacement now, so findFragmentById returns the new tab's fragment and not the
		// previous one.
		a.getSupportFragmentManager().executePendingTransactions();
		return a.getSupportFragmentManager().findFragmentById(R.id.fl_join);
	}

	// Waits until the runner or agent form has shown the stored application
	private static View shown(Fragment f) {
		// Writes the marker ? into tv_city and waits until the fragment's own answer replaces it.
		// The answer must therefore set tv_city to something other than ?.
		TextView city = f.getView().findViewById(R.id.tv_city);
		city.setText("?");
		waitFor(() -> !"?".equals(city.getText().toString()));
		return f.getView();
	}

	/**
	 * Needs phone set by an earlier login. Both ID pictures go through the album path.
	 */
	private void fill(Activity a, View v) throws Exception {
		set(v, R.id.ed_name, "张三");
		set(v, R.id.ed_phone, phone);
		set(v, R.id.ed_phone1, "13700000000");
		set(v, R.id.ed_sfz_id, "110101199001011234");
		pick(a, v.findViewById(R.id.img_zheng));
		pick(a, v.findViewById(R.id.img_fan));
	}

	// An approved merchant of a new user with the goods (picture /upload/7.jpg), its goods screen open
	private ActivityController<GoodsManagerActivity> manager(String... goods) throws Exception {
		phone = TestSupport.login(app);
		// The merchant is created and approved straight on the server. The intent to
		// GoodsManagerActivity comes from the app's own merchant tab, and mer is its CloudItem id.
		TestSupport.call("Merchant", "ma", "pho", phone, "mn", "店" + phone, "ma", "商家路8号", "cn", "北京市", "mp",
				"13700000001", "cc", "010", "dc", "110101", "mla", "39.9", "mlo", "116.4");
		BackendServer.approveMerchant(phone);
		JoinActivity a = join();
		View v = tab(a, R.id.tv_marchant).getView();
		waitFor(() -> "审核成功".equals(text(v, R.id.tv_submit)));
		v.findViewById(R.id.tv_add_goods).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		mer = ((CloudItem) i.getParcelableExtra("mer")).getID();
		// Goods are stored after the intent is captured but before the manager is built, so its
		// first load already sees them.
		for (String g : goods)
			TestSupport.call("Goods", "ga", "pho", phone, "mer", mer, "gn", g, "gp", "9.5", "dc", "9", "gu", "/upload/7.jpg");
		return Robolectric.buildActivity(GoodsManagerActivity.class, i).setup();
	}

	private static List<String> names(GoodsManagerActivity m) {
		// Good names in adapter order.
		List<String> names = new ArrayList<>();
		for (GoodsEntry g : m.adapter.getData())
			names.add(g.getGname());
		return names;
	}

	// A swipe action of a row, confirmed in its dialog
	private static void action(GoodsManagerActivity m, int row, int id) {
		// getView with the list's refreshable view as parent builds a fresh row. Its swipe button
		// opens a dialog that is confirmed with tv_sure.
		m.adapter.getView(row, null, m.prelv_store.getRefreshableView()).findViewById(id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
	}

	private static void time(View v, int id, int h, int m) {
		v.findViewById(id).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime and then the positive button hand h and m to the field's listener as if
		// chosen by hand.
		d.updateTime(h, m);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	// Taps a picture, chooses 相册 and answers with a small PNG
	private static void pick(Activity a, View picture) throws Exception {
		picture.performClick();
		// Item 0 starts the album for a result. The answer is a file URI to a 4x4 PNG in the cache
		// dir, named by nanoTime so repeated picks get separate files.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		File f = new File(a.getCacheDir(), System.nanoTime() + ".png");
		try (FileOutputStream s = new FileOutputStream(f)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, s);
		}
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	// Taps a picture, chooses 相机 and cancels it
	private static void cancel(Activity a, View picture) {
		picture.performClick();
		// Item 1 starts the camera. The answer is RESULT_CANCELED with no data, which must leave
		// the picture as it was.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
	}

	/**
	 * root may be a fragment view or a decor view, and the id may belong to any TextView, EditText
	 * included.
	 */
	private static void set(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}
}
