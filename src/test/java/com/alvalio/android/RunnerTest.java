/*
 * Tests the runner side: the grab list in MainActivity's JieDanFragment, then the sign, photo,
 * navigation and detail actions of JieDanActivity. Orders are created on the server under one
 * login and acted on under another, and BackendServer.approveRunner turns a user into a runner.
 * Screens started for a result are built by hand from the captured intent. Their result code is
 * passed back with receiveResult, after which the list reloads and the test polls the adapter. The
 * id and runner fields carry the current order and the runner's phone from taken to the
 * assertions.
 */
package com.alvalio.android;

import static com.alvalio.android.TestSupport.pull;
import static com.alvalio.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.alvalio.android.activity.JieDanActivity;
import com.alvalio.android.activity.MainActivity;
import com.alvalio.android.activity.OrderDetailActivity;
import com.alvalio.android.activity.QianDanActivity;
import com.alvalio.android.activity.TakePhotoActivity;
import com.alvalio.android.activity.fragment.JieDanFragment;
import com.alvalio.android.entry.OrderEntry;
import com.alvalio.android.map.constants.PreferenceFlag;
import com.alvalio.server.BackendServer;

import net.duohuo.dhroid.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The runner's jobs (grab list, grab, sign, photos, navigation, order detail). */
@RunWith(RobolectricTestRunner.class)
public class RunnerTest {
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * id is the current order and runner the runner's phone, set by taken or by the test itself.
	 */
	String id, runner;
	/**
	 * Kept so that destroyMain can destroy the MainActivity after the test.
	 */
	ActivityController<MainActivity> main;

	// A JieDanFragment left registered would take the next test's update_refresh_order
	@After
	public void destroyMain() {
		// Only tests that open MainActivity set main. Each test runs on a new instance, so
		// elsewhere it is null.
		if (main != null)
			main.destroy();
	}

	@Test
	public void grabListShowsOtherUsersWaitingOrdersOfTheCityAndPulls() throws Exception {
		String sender = TestSupport.login(app);
		List<String> mine = new ArrayList<>();
		for (int i = 0; i < 21; i++)
			mine.add(0, order(sender, "0755", "货" + i));
		// An order of another city and one of the runner's own must both stay off the list.
		order(sender, "010", "别城");
		runner = TestSupport.login(app);
		order(runner, "0755", "自己的");
		// CITY_USED 0755 selects the city whose orders are listed.
		PreferenceUtils.setPrefString(app, PreferenceFlag.CITY_USED, "0755");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		JieDanFragment f = jieDanTab(main.get());
		// The first page shows 20 of the 21 orders.
		waitFor(() -> f.adapter.getCount() == 20);
		assertEquals(mine.subList(0, 20), ids(f.adapter.getData()));
		String newer = order(sender, "0755", "新");
		// Pull down (false) refreshes: the newer order comes first while the page stays at 20.
		pull(f.prelv_jiedan, false);
		waitFor(() -> newer.equals(f.adapter.getData().get(0).getOrder_id()));
		assertEquals(20, f.adapter.getCount());
		// Pull up loads the rest: 21 + 1 = 22 orders in all.
		pull(f.prelv_jiedan, true);
		waitFor(() -> f.adapter.getCount() == 22);
		// One more pull up, with nothing left, shows the no-more toast and keeps 22.
		pull(f.prelv_jiedan, true);
		assertEquals("没有更多的数据", ShadowToast.getTextOfLatestToast());
		assertEquals(22, f.adapter.getCount());
	}

	@Test
	public void grabIsRefusedToNonRunnersAndTakesTheOrderForARunner() throws Exception {
		id = order(TestSupport.login(app), "010", "抢单货");
		runner = TestSupport.login(app);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		JieDanFragment f = jieDanTab(main.get());
		waitFor(() -> ids(f.adapter.getData()).contains(id));
		// The row is found by the position of id, since other waiting orders can share the list.
		View grab = f.adapter.getView(ids(f.adapter.getData()).indexOf(id), null, f.prelv_jiedan.getRefreshableView());
		// Grabbing before approval is refused. After approveRunner the same row succeeds, the
		// order leaves the grab list and JieDanActivity is started.
		grab.findViewById(R.id.btn_qiangdan).performClick();
		waitFor(() -> "您还不是骑手".equals(ShadowToast.getTextOfLatestToast()));
		BackendServer.approveRunner(runner);
		grab.findViewById(R.id.btn_qiangdan).performClick();
		waitFor(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ids(f.adapter.getData()).contains(id));
		JieDanActivity j = Robolectric.buildActivity(JieDanActivity.class, shadowOf(main.get()).getNextStartedActivity())
				.setup().get();
		waitFor(() -> ids(j.adapter.getData()).contains(id));
		// The server moves the order to state 2, with the runner's userId preference as runner_id.
		Map<String, Object> o = BackendServer.order(id);
		assertEquals(2, o.get("state"));
		assertEquals(PreferenceUtils.getPrefString(app, "userId", ""), o.get("runner_id"));
	}

	@Test
	public void signNeedsTheReceiversCodeAndPaysTheFee() throws Exception {
		JieDanActivity j = taken("签单货");
		row(j, R.id.tv_qiandan).performClick();
		IntentForResult r = shadowOf(j).getNextStartedActivityForResult();
		QianDanActivity q = Robolectric.buildActivity(QianDanActivity.class, r.intent).setup().get();
		assertEquals("签单货", text(q.findViewById(R.id.tv_goods)));
		View sign = q.findViewById(R.id.btn_submit);
		TextView code = q.findViewById(R.id.ed_qiandan_id);
		// An empty code is refused at once. A wrong code (1 put before the right one) is refused
		// by the server, and the right code finishes the screen.
		sign.performClick();
		assertEquals("签单码不能为空", ShadowToast.getTextOfLatestToast());
		code.setText("1" + BackendServer.ackNo(id));
		sign.performClick();
		waitFor(() -> "签收码错误".equals(ShadowToast.getTextOfLatestToast()));
		code.setText(BackendServer.ackNo(id));
		sign.performClick();
		waitFor(q::isFinishing);
		// Passing the result back makes JieDanActivity reload, so state 3 and 已签单 follow.
		shadowOf(j).receiveResult(r.intent, shadowOf(q).getResultCode(), null);
		waitFor(() -> j.adapter.getCount() == 1 && j.adapter.getData().get(0).getState() == 3);
		assertEquals("已签单", text(row(j, R.id.tv_qiandan)));
		// The runner fee runa 6 is credited: 0 + 6 = 6.0.
		assertEquals(6.0, (Double) BackendServer.user(runner).get("balance_amount"), 0.001);
	}

	@Test
	public void photosNeedTwoShotsAndAreKeptOnTheOrder() throws Exception {
		JieDanActivity j = taken("拍照货");
		row(j, R.id.tv_photo).performClick();
		IntentForResult r = shadowOf(j).getNextStartedActivityForResult();
		TakePhotoActivity t = Robolectric.buildActivity(TakePhotoActivity.class, r.intent).setup().get();
		for (int frame : new int[] { R.id.img_takephoto1, R.id.img_takephoto2 }) { // the camera cancelled
			t.findViewById(frame).performClick();
			shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		}
		// One shot is not enough. After the second, submit uploads both photos and the order keeps
		// two /upload/ paths.
		shoot(t, R.id.img_takephoto1);
		t.findViewById(R.id.btn_submit).performClick();
		assertEquals("至少拍两张照片", ShadowToast.getTextOfLatestToast());
		shoot(t, R.id.img_takephoto2);
		t.findViewById(R.id.btn_submit).performClick();
		waitFor(t::isFinishing);
		Map<String, Object> o = BackendServer.order(id);
		assertTrue(o.get("order_photo_1").toString().startsWith("/upload/"));
		assertTrue(o.get("order_photo_2").toString().startsWith("/upload/"));
		// Handing TakePhotoActivity's result back reloads the row, which then reads 已拍照.
		shadowOf(j).receiveResult(r.intent, shadowOf(t).getResultCode(), null);
		waitFor(() -> j.adapter.getCount() == 1 && j.adapter.getData().get(0).getOrder_photo_1().length() > 0);
		assertEquals("已拍照", text(row(j, R.id.tv_photo)));
	}

	@Test
	public void navigationShowsTheRouteLengthThroughTheMerchant() throws Exception {
		JieDanActivity j = taken("导航货");
		row(j, R.id.tv_daohang).performClick();
		// The progress dialog shows while the route is computed and closes before the length
		// toast.
		assertTrue(j.mRouteCalculatorProgressDialog.isShowing());
		waitFor(() -> !j.mRouteCalculatorProgressDialog.isShowing());
		// city centre -> merchant (0.009 degrees north) -> receiver at the centre: about 2 km
		assertEquals("路线长度：2.0公里", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderDetailShowsTheOrderAndItsPhotos() throws Exception {
		JieDanActivity j = taken("详情货");
		// op stores two photo paths on the order directly, and a pull down brings them into the
		// row.
		TestSupport.call("Order", "op", "pho", runner, "oid", id, "p1", "/upload/1.jpg", "p2", "/upload/2.jpg");
		pull(j.prelv_store, false);
		waitFor(() -> j.adapter.getCount() == 1 && j.adapter.getData().get(0).getOrder_photo_2().length() > 0);
		j.adapter.getView(0, null, j.prelv_store.getRefreshableView()).performClick();
		OrderDetailActivity d = Robolectric
				.buildActivity(OrderDetailActivity.class, shadowOf(j).getNextStartedActivity()).setup().get();
		// Expected values from order: the sender detail shows 无, rea is 3单元, gp 12 appears as ￥12
		// and runa 6 as ￥6.00, so price and fee are formatted differently.
		String[] want = { "配送中", id, "发货路1号", "无", "收货路2号", "3单元", "详情货", "￥12", "￥6.00" };
		int[] at = { R.id.tv_state, R.id.tv_order_id, R.id.tv_fh_address, R.id.tv_fh_address_detail,
				R.id.tv_sh_address, R.id.tv_sh_address_detail, R.id.tv_goods_name, R.id.tv_goods_price,
				R.id.tv_peisong_price };
		for (int i = 0; i < at.length; i++)
			assertEquals(want[i], text(d.findViewById(at[i])));
		assertEquals(View.VISIBLE, d.findViewById(R.id.img_pic1).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.img_pic2).getVisibility());
	}

	// A waiting order of the user (fee 6, price 12) in city cc; returns its id
	private static String order(String phone, String cc, String goods) throws Exception {
		// The merchant (39.913) and the receiver (39.904) are 0.009 degrees of latitude apart at
		// the same longitude.
		return TestSupport.call("Order", "goa", "pho", phone, "cc", cc, "gn", goods, "gp", "12", "runa", "6", "ma",
				"发货路1号", "ra", "收货路2号", "rea", "3单元", "mla", "39.913", "mlo", "116.407", "rla", "39.904", "rlo",
				"116.407", "rpn", "13800000000", "gd", "今天").getJSONArray("data").getJSONObject(0).getString("order_id");
	}

	// JieDanActivity of a new approved runner who took a new order of another user
	private JieDanActivity taken(String goods) throws Exception {
		// One fresh login places the order, and a second becomes an approved runner and takes it
		// with gorr, so the JieDanActivity built next shows exactly that order.
		id = order(TestSupport.login(app), "010", goods);
		runner = TestSupport.login(app);
		BackendServer.approveRunner(runner);
		TestSupport.call("Order", "gorr", "pho", runner, "oid", id);
		JieDanActivity j = Robolectric.buildActivity(JieDanActivity.class).setup().get();
		waitFor(() -> j.adapter.getCount() == 1);
		return j;
	}

	private static JieDanFragment jieDanTab(MainActivity m) {
		m.findViewById(R.id.tv_tab_jiedan).performClick();
		// The tab swap is not immediate, so the helper waits until fl_content holds a
		// JieDanFragment.
		waitFor(() -> m.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof JieDanFragment);
		return (JieDanFragment) m.getSupportFragmentManager().findFragmentById(R.id.fl_content);
	}

	private static View row(JieDanActivity j, int id) {
		// Always row 0, which taken leaves as the single order.
		return j.adapter.getView(0, null, j.prelv_store.getRefreshableView()).findViewById(id);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static List<String> ids(List<OrderEntry> list) {
		List<String> ids = new ArrayList<>();
		for (OrderEntry o : list)
			ids.add(o.getOrder_id());
		return ids;
	}

	// Taps a photo frame and answers the camera with a small image at the path it was given
	private static void shoot(Activity a, int frame) throws Exception {
		a.findViewById(frame).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The camera intent carries EXTRA_OUTPUT. The test writes the image to that path itself
		// and answers RESULT_OK with no data, as a camera given an output file does.
		Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream s = new FileOutputStream(new File(out.getPath()))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, s);
		}
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
	}
}
