/*
 * Drives the delivery flow under Robolectric, building each screen by hand from the intent the
 * previous one started and checking it against what BackendServer keeps. The helpers chain the
 * path: main stores the city code and opens MainActivity, and form fills the 帮我送 screen, taking
 * both addresses through pick. calculate then submits and waits for a priced CalculateActivity,
 * and pay picks a payment row and presses pay. Orders of other users and runner actions go
 * straight to the server through TestSupport.call, so each test sets the balances and list
 * contents it later asserts.
 */
package com.alvalio.android;

import static com.alvalio.android.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alvalio.android.activity.AddressActivity;
import com.alvalio.android.activity.CalculateActivity;
import com.alvalio.android.activity.DeliverActivity;
import com.alvalio.android.activity.FaDanActivity;
import com.alvalio.android.activity.GDetailActivity;
import com.alvalio.android.activity.MainActivity;
import com.alvalio.android.activity.MonitorActivitys;
import com.alvalio.android.db.TOrderGoods;
import com.alvalio.android.db.TOrderMarChant;
import com.alvalio.android.map.constants.PreferenceFlag;
import com.alvalio.server.BackendServer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery orders in 杭州市 (上城区 -> 拱墅区, 8754 m by the navigator stand-in). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sendFormPricesTheRoute() throws Exception {
		TestSupport.login(app);
		MainActivity m = main();
		// rl_picksend opens DeliverActivity under the 帮我取 title. That instance is only checked and
		// then dropped, and form opens a fresh one through rl_send.
		m.findViewById(R.id.rl_picksend).performClick();
		assertEquals("帮我取", text(next(m, DeliverActivity.class), R.id.tv_title_name));
		DeliverActivity d = form(m);
		assertEquals("帮我送", text(d, R.id.tv_title_name));
		((EditText) d.findViewById(R.id.ed_sh_phone)).setText("");
		// With the receiver phone empty, submit stops at validation: the toast names the field and
		// no request's progress dialog appears.
		d.findViewById(R.id.btn_submit).performClick();
		assertEquals("收货人电话不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // a request would show its progress dialog
		((EditText) d.findViewById(R.id.ed_sh_phone)).setText("13800000001");
		// A valid phone again, so calculate can submit and wait until the distance text is filled.
		CalculateActivity c = calculate(d);
		assertEquals("文件", c.tv_goods_name.getText().toString());
		// The 8754 m route is shown to one decimal as 8.8公里.
		assertEquals("8.8公里", c.tv_distance.getText().toString());
		assertEquals("￥28.0", c.tv_peisong_price.getText().toString()); // 15 + 6 started km * 3 - coupon 5
		// The first click takes the 5 coupon off (15 + 6 * 3 = 33.0), and the second click puts it
		// back (28.0).
		c.ck_yhq_is.performClick();
		assertEquals("￥33.0", c.tv_peisong_price.getText().toString());
		c.ck_yhq_is.performClick();
		assertEquals("￥28.0", c.tv_peisong_price.getText().toString());
		assertEquals(15.0, c.getPrice(3000), 0); // the base fee covers 3 km
	}

	@Test
	public void payWechatAlipayThenBalance() throws Exception {
		// Two fresh logins. The first user only places the orders that phone later signs as a
		// runner. phone is the account whose balance is checked.
		String other = TestSupport.login(app), phone = TestSupport.login(app);
		CalculateActivity c = calculate(form(main()));
		c.ck_yhq_is.performClick(); // the coupon is kept for the balance payment
		pay(c, 0); // 微信: not installed, nothing paid
		// Position 0 pays nothing, but the order still exists: orderID gets filled, and no toast
		// and no next screen follow.
		TestSupport.waitFor(() -> !c.orderID.isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(c).getNextStartedActivity());
		pay(c, 1); // 支付宝: the billing stand-in answers unpaid
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
		assertNull(shadowOf(c).getNextStartedActivity());
		// The second click brings the price back to 28.00, the deposit asserted after the balance
		// payment.
		c.ck_yhq_is.performClick();
		// The order made for the refused position 1 payment, kept to check the list order later.
		String alipay = c.orderID;
		pay(c, 2); // 余额, with nothing in it
		TestSupport.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// A refused balance payment leaves orderID as it was, so no order was made for it.
		assertEquals(alipay, c.orderID);
		BackendServer.approveRunner(phone); // earns 30.00 by signing two orders of another user
		for (int i = 0; i < 2; i++) {
			// Each order carries runa 15, so signing both gives 2 * 15 = 30.00.
			String oid = order(other, "丁", 30.242);
			// gorr gives the order to phone as runner, and qd then signs it with the code ackNo
			// reports for that order.
			TestSupport.call("Order", "gorr", "pho", phone, "oid", oid);
			TestSupport.call("Order", "qd", "pho", phone, "oid", oid, "ac", BackendServer.ackNo(oid));
		}
		pay(c, 2);
		FaDanActivity f = waitNext(c, FaDanActivity.class);
		// After the balance payment the order is in state 1 with a 28.00 deposit, and the balance
		// falls from 30.00 to 2.0.
		assertEquals(1, BackendServer.order(c.orderID).get("state"));
		assertEquals("28.00", BackendServer.order(c.orderID).get("deposit"));
		assertEquals(2.0, BackendServer.user(phone).get("balance_amount"));
		TestSupport.waitFor(() -> f.adapter.getCount() == 3); // no order for the refused payment
		assertEquals(c.orderID, f.adapter.getData().get(0).getOrder_id());
		assertEquals(alipay, f.adapter.getData().get(1).getOrder_id());
		// Cancelling the newest order and confirming removes it from the list and returns the
		// deposit: 2.0 + 28.0 = 30.0.
		f.adapter.getView(0, null, null).findViewById(R.id.tv_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		TestSupport.waitFor(() -> f.adapter.getCount() == 2);
		assertEquals(30.0, BackendServer.user(phone).get("balance_amount"));
	}

	@Test
	public void cartOrderRemovesThatMerchantsRows() throws Exception {
		TestSupport.login(app);
		// Both merchant ids contain the user id, and curr_user is set to it, so the rows belong to
		// this login.
		String user = PreferenceUtils.getPrefString(app, "userId", ""), mid = "m" + user;
		DhDB db = new DhDB();
		// Two merchants, each with one goods row. Only mid is opened and ordered, so only its pair
		// should be deleted.
		for (String id : new String[] { mid, "other" + user }) {
			TOrderMarChant m = new TOrderMarChant();
			m.mid = id;
			m.mname = "茶店";
			m.curr_user = user;
			m.mcount = 2;
			m.mla = 30.242;
			m.mlo = 120.169;
			m.cityCode = "0571";
			db.save(m);
			TOrderGoods g = new TOrderGoods();
			g.id = "g" + id;
			g.mid = id;
			g.gname = "茶";
			g.gprice = 3;
			g.gnum = 2;
			g.curr_user = user;
			db.save(g);
		}
		((AlvaLioApplication) app).setCity("杭州市");
		// GDetailActivity is opened for mid alone, so its list shows that merchant's single goods
		// row.
		GDetailActivity g = Robolectric.buildActivity(GDetailActivity.class,
				new Intent(app, GDetailActivity.class).putExtra("merchant", mid)).setup().get();
		TestSupport.waitFor(() -> g.adapter.getCount() == 1);
		// tv_order starts DeliverActivity. Only the receiver's name, phone and address are filled
		// before submitting.
		g.findViewById(R.id.tv_order).performClick();
		DeliverActivity d = next(g, DeliverActivity.class);
		((EditText) d.findViewById(R.id.ed_sh_name)).setText("李四");
		((EditText) d.findViewById(R.id.ed_sh_phone)).setText("13800000001");
		pick(d, R.id.tv_sh_address, 1, "湖墅路2号");
		CalculateActivity c = calculate(d);
		pay(c, 0); // 微信: the order is made before the payment's answer
		TestSupport.waitFor(() -> !c.orderID.isEmpty());
		assertEquals(mid, BackendServer.order(c.orderID).get("merchant_id"));
		// The ordered merchant's cart rows are removed after the order is made, so the test polls
		// until both tables have none for mid.
		TestSupport.waitFor(() -> db.queryList(TOrderGoods.class, ":mid = ?", mid).isEmpty()
				&& db.queryList(TOrderMarChant.class, ":mid = ?", mid).isEmpty());
		// The other merchant keeps its goods row and its merchant row: 1 + 1 = 2.
		assertEquals(2, db.queryAll(TOrderGoods.class).size() + db.queryAll(TOrderMarChant.class).size());
	}

	@Test
	public void sentOrdersCancelAndUntakenMonitor() throws Exception {
		String phone = TestSupport.login(app);
		String first = order(phone, "丁", 30.242);
		for (int i = 0; i < 18; i++) // with 甲 and 乙, a full page and one more
			order(phone, "丁", 30.242);
		String a = order(phone, "甲", 30.242), b = order(phone, "乙", 30.242);
		// There are 21 orders, listed newest first. The first page holds 20, and pulling up loads
		// the 21st, which is first, the oldest.
		FaDanActivity f = sentOrders();
		TestSupport.waitFor(() -> f.adapter.getCount() == 20);
		TestSupport.pull(f.prelv_store, true);
		TestSupport.waitFor(() -> f.adapter.getCount() == 21);
		assertEquals(first, f.adapter.getData().get(20).getOrder_id());
		View row = f.adapter.getView(0, null, null); // newest first
		// Each text comes from order's arguments for 乙: ma 乙发, ra 乙收, gd 明天 and r 乙说, each behind
		// its label.
		assertEquals("运单号：" + b + " 乙发 乙收 预约取货时间：明天 备注：乙说", text(row, R.id.tv_ydh) + " "
				+ text(row, R.id.tv_fhdz) + " " + text(row, R.id.tv_shdz) + " " + text(row, R.id.tv_yysj) + " "
				+ text(row, R.id.tv_remark));
		// No runner has taken this order, so monitoring is refused with a toast and no screen is
		// started.
		row.findViewById(R.id.tv_monitor).performClick();
		assertEquals("你的订单还未配送，再等等", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(f).getNextStartedActivity());
		// Cancelling 乙's order, once confirmed, drops it from the list so 甲 moves to the top, and
		// the server marks it state 4.
		row.findViewById(R.id.tv_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		TestSupport.waitFor(() -> f.adapter.getCount() == 20);
		assertEquals(a, f.adapter.getData().get(0).getOrder_id());
		assertEquals(4, BackendServer.order(b).get("state"));
	}

	@Test
	public void trackingMarksEachRunner() throws Exception {
		// One approved runner takes two of phone's orders whose merchant points differ only in
		// latitude.
		String runner = TestSupport.login(app);
		BackendServer.approveRunner(runner);
		String phone = TestSupport.login(app);
		for (double lat : new double[] { 30.242, 30.319 })
			TestSupport.call("Order", "gorr", "pho", runner, "oid", order(phone, "丙", lat));
		FaDanActivity f = sentOrders();
		TestSupport.waitFor(() -> f.adapter.getCount() == 2);
		// Row 0's monitor opens MonitorActivitys, which starts on the city centre and then gets
		// one marker for each taken order.
		f.adapter.getView(0, null, null).findViewById(R.id.tv_monitor).performClick();
		MonitorActivitys mon = next(f, MonitorActivitys.class);
		LatLng centre = mon.mAmap.getCameraPosition().target;
		assertEquals("30.274,120.155", centre.latitude + "," + centre.longitude); // 杭州市's centre
		TestSupport.waitFor(() -> mon.mAmap.getMapScreenMarkers().size() == 2);
		String at = "";
		for (Marker k : mon.mAmap.getMapScreenMarkers())
			at += k.getPosition().latitude + "," + k.getPosition().longitude + " ";
		assertEquals("30.242,120.169 30.319,120.169 ", at); // each runner at its order's merchant point
	}

	/** A waiting order made on the server, from merchant point (lat, 120.169). */
	private static String order(String phone, String name, double lat) throws Exception {
		// goa creates the order, and its order_id is the first entry of the answer's data array.
		// Longitude is fixed at 120.169, so lat alone places the merchant point, and runa 15 is
		// the runner fee.
		return TestSupport.call("Order", "goa", "pho", phone, "gn", name, "ma", name + "发", "ra", name + "收", "gd",
				"明天", "r", name + "说", "runa", "15", "cc", "0571", "mla", "" + lat, "mlo", "120.169")
				.getJSONArray("data").getJSONObject(0).getString("order_id");
	}

	private MainActivity main() {
		// The city code is stored before setup builds the screen.
		PreferenceUtils.setPrefString(app, PreferenceFlag.CITY_USED, "0571");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private FaDanActivity sentOrders() {
		MainActivity m = main();
		// The mine tab fills fl_fdls later, so the helper waits for it before clicking through to
		// FaDanActivity.
		m.findViewById(R.id.tv_tab_mine).performClick();
		TestSupport.waitFor(() -> m.findViewById(R.id.fl_fdls) != null);
		m.findViewById(R.id.fl_fdls).performClick();
		return next(m, FaDanActivity.class);
	}

	/** 帮我送 filled in: 上城区 to 拱墅区. */
	private DeliverActivity form(MainActivity m) {
		m.findViewById(R.id.rl_send).performClick();
		DeliverActivity d = next(m, DeliverActivity.class);
		// fields and ids are parallel arrays: the i-th text goes into the i-th field, so both need
		// the same length and order.
		String[] fields = { "张三", "13800000000", "李四", "13800000001", "文件", "50", "轻放" };
		int[] ids = { R.id.ed_fa_name, R.id.ed_fa_phone, R.id.ed_sh_name, R.id.ed_sh_phone, R.id.ed_goods_name,
				R.id.ed_goods_price, R.id.ed_remark };
		for (int i = 0; i < ids.length; i++)
			((EditText) d.findViewById(ids[i])).setText(fields[i]);
		pick(d, R.id.tv_fa_address, 0, "解放路1号");
		pick(d, R.id.tv_sh_address, 1, "湖墅路2号");
		return d;
	}

	/** Picks the district of the current city in AddressActivity and hands its result back. */
	private void pick(DeliverActivity d, int field, int district, String address) {
		d.findViewById(field).performClick();
		// The address screen is built by hand from the captured intent. Its result code and intent
		// are then handed back through receiveResult, so DeliverActivity's result handling runs.
		Intent r = shadowOf(d).getNextStartedActivity();
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class, r).setup().get();
		((Spinner) a.findViewById(R.id.sp_district)).setSelection(district);
		((EditText) a.findViewById(R.id.ed_address)).setText(address);
		a.findViewById(R.id.btn_sure).performClick();
		shadowOf(d).receiveResult(r, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		// The field shows the typed address only after that result is handled.
		assertEquals(address, text(d, field));
	}

	/** Submits the form; CalculateActivity once the route is priced. */
	private CalculateActivity calculate(DeliverActivity d) {
		d.findViewById(R.id.btn_submit).performClick();
		CalculateActivity c = waitNext(d, CalculateActivity.class);
		// CalculateActivity opens before pricing finishes, so the helper also waits for the
		// distance text.
		TestSupport.waitFor(() -> c.tv_distance.getText().length() > 0);
		return c;
	}

	/**
	 * Selects a payment row by list position (0, 1 or 2 in these tests), passing the position as
	 * the row id too, then presses pay.
	 */
	private static void pay(CalculateActivity c, int method) {
		((ListView) c.findViewById(R.id.payMethod)).performItemClick(null, method, method);
		c.findViewById(R.id.btn_pay).performClick();
	}

	private static <T extends Activity> T waitNext(Activity from, Class<T> cls) {
		// peekNextStartedActivity does not take the intent, so next can still take it once it is
		// there.
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, cls);
	}

	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the intent off the queue. If nothing was started, i is null
		// and getComponent throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}
}
