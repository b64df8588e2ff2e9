/*
 * Robolectric tests for the home banners, store lists, search, store detail and cart, run against
 * the BackendServer. Each test creates stores through TestSupport.call, logs in a fresh user, then
 * opens screens by rebuilding whatever intent the previous screen started. It then waits on the
 * main looper until adapters or text views show the backend's answers. Every store name contains
 * the test's tag, so mine() can ignore stores other tests left on the shared server. Local cart
 * state is checked both on screen and in the DhDB tables TOrderMarChant and TOrderGoods.
 */
package com.alvalio.android;

import static com.alvalio.android.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.alvalio.android.activity.DeliverActivity;
import com.alvalio.android.activity.GDetailActivity;
import com.alvalio.android.activity.GWCActivity;
import com.alvalio.android.activity.MainActivity;
import com.alvalio.android.activity.StoreDetailActivity;
import com.alvalio.android.activity.StoreListActivity;
import com.alvalio.android.activity.StoreSearchActivity;
import com.alvalio.android.activity.StoreTypeActivity;
import com.alvalio.android.adapter.map.CloudItemListAdapter;
import com.alvalio.android.db.TOrderGoods;
import com.alvalio.android.db.TOrderMarChant;
import com.alvalio.android.map.constants.PreferenceFlag;
import com.alvalio.server.BackendServer;
import com.amap.api.cloud.model.CloudItem;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home banners, store lists, store detail and cart. Stores are in 深圳市, named with tag. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
	/**
	 * Every store gets LNG and differs only in latitude, so all distances in these tests run due
	 * north.
	 */
	static final double LAT = 22.543, LNG = 114.058; // 深圳市's centre in city.json
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Drops the leading "139" of a fresh phone number, leaving its eight varying digits, so each
	 * test instance gets its own tag.
	 */
	final String tag = TestSupport.newPhone().substring(3);
	/**
	 * Reads the same local tables the activities write, letting a test check what they kept.
	 */
	final DhDB db = new DhDB();

	@Test
	public void homeBannersOnePageEachAndScroll() throws Exception {
		TestSupport.login(app);
		// Threads that exist before main() are excluded, so the wait below only watches threads
		// started by this activity's request.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// Built while no banner exists, so its pager is expected to stay empty.
		ViewPager none = main().findViewById(R.id.home_viewpager);
		// its banner request answered and handled (no test adds banners before this one)
		TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t))
				.noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("DhNet")));
		// Runs the main-thread work the finished request posted before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, none.getAdapter().getCount());
		BackendServer.addBanner("/upload/b1.jpg");
		BackendServer.addBanner("/upload/b2.jpg");
		// A second MainActivity issues a new banner request, which now returns both banners.
		ViewPager pager = main().findViewById(R.id.home_viewpager);
		TestSupport.waitFor(() -> pager.getAdapter().getCount() == 2);
		assertEquals(0, pager.getCurrentItem());
		// Advancing the looper by three seconds of simulated time must fire the pager's automatic
		// scroll from page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void storeListNearestFirstWithin50kmPaged() throws Exception {
		// 0.001 degrees of latitude is about 111 m, so store A is 111 m away and store U is about
		// 2.3 km away.
		String names = "ABCDEFGHIJKLMNOPQRSTU"; // 21 stores, 111 m apart going north
		for (int i = 0; i < 21; i++)
			shop("近" + tag + names.charAt(i), "0", "深圳市", LAT + 0.001 * (i + 1), true);
		// Unapproved and nearer than any other store; it contains the tag, so it would show up in
		// mine() if the list let it through.
		shop("审" + tag, "0", "深圳市", LAT + 0.0005, false);
		shop("远" + tag, "0", "深圳市", LAT + 0.5, true); // 55 km
		TestSupport.login(app);
		StoreListActivity a = storeList();
		TestSupport.waitFor(() -> a.adapter.getCount() > 0);
		// The first page holds 20 rows, whoever owns the stores.
		assertEquals(20, a.adapter.getCount());
		View row = a.adapter.getView(a.adapter.getData().indexOf(item(a.adapter, "近" + tag + "A")), null, null);
		assertEquals("近" + tag + "A", text(row, R.id.tv_name));
		assertEquals("路近" + tag + "A", text(row, R.id.tv_address));
		// LAT + 0.001 gives 0.001° × about 111 km per degree = 111 m, shown as "111米".
		assertEquals("111米", text(row, R.id.tv_distance));
		// Up loads the next page through the listener's onPullUpToRefresh.
		TestSupport.pull(a.prelv_store, true);
		TestSupport.waitFor(() -> a.adapter.getCount() > 20);
		List<String> all = mine(a.adapter);
		// 21 means the unapproved store and the one 55 km away are both excluded, and the loop
		// checks ascending distance A to U.
		assertEquals(21, all.size());
		for (int i = 0; i < 21; i++)
			assertEquals("近" + tag + names.charAt(i), all.get(i));
	}

	@Test
	public void categoryListsApprovedStoresOfTypeAndCity() throws Exception {
		// Only this store should be listed: the others are unapproved, of type 2, or in 广州市.
		shop("农" + tag, "1", "深圳市", LAT, true);
		shop("审农" + tag, "1", "深圳市", LAT, false);
		shop("服" + tag, "2", "深圳市", LAT, true);
		shop("广农" + tag, "1", "广州市", 23.129, true);
		TestSupport.login(app);
		StoreListActivity list = storeList();
		// Opens the type-1 category, whose title must read 农副产品.
		list.findViewById(R.id.tv_nfsc).performClick();
		StoreTypeActivity t = next(list, StoreTypeActivity.class);
		assertEquals("农副产品", text(t.getWindow().getDecorView(), R.id.tv_title_name));
		TestSupport.waitFor(() -> !mine(t.adapter).isEmpty());
		assertEquals(List.of("农" + tag), mine(t.adapter));
	}

	@Test
	public void searchMatchesTypeAndCityOrNothing() throws Exception {
		shop("搜" + tag + "店", "1", "深圳市", LAT, true);
		shop("搜" + tag + "铺", "2", "深圳市", LAT, true);
		shop("搜" + tag + "馆", "1", "广州市", 23.129, true);
		TestSupport.login(app);
		// Opens the type-1 list for 深圳市 directly instead of going through the home screen.
		StoreTypeActivity t = typeList(1);
		t.findViewById(R.id.img_right).performClick();
		StoreSearchActivity s = next(t, StoreSearchActivity.class);
		((EditText) s.findViewById(R.id.ed_keyword)).setText("搜" + tag);
		s.findViewById(R.id.tv_search).performClick();
		TestSupport.waitFor(() -> s.adapter.getCount() > 0);
		// The keyword matches all three names, but 铺 has type 2 and 馆 is in 广州市, so only 店
		// remains.
		assertEquals(List.of("搜" + tag + "店"), mine(s.adapter));
		((EditText) s.findViewById(R.id.ed_keyword)).setText("无" + tag);
		s.findViewById(R.id.tv_search).performClick();
		// A keyword no store contains must empty the adapter.
		TestSupport.waitFor(() -> s.adapter.getCount() == 0);
	}

	@Test
	public void storeDetailKeepsCountsLocally() throws Exception {
		// The goods are given as (name, price) pairs: 米 at 2.5 and 油 at 4.
		StoreDetailActivity d = detail("详" + tag, "米", "2.5", "油", "4");
		// The merchant ID is taken from the CloudItem the category list put in the intent; it keys
		// the local TOrderMarChant row.
		String mid = d.getIntent().<CloudItem>getParcelableExtra("merchant").getID();
		// Rows 0 and 1 are taken as 米 and 油; the count on 米 checked below depends on that order.
		View rice = d.adapter.getView(0, null, null), oil = d.adapter.getView(1, null, null);
		rice.findViewById(R.id.img_goods_add).performClick();
		rice.findViewById(R.id.img_goods_add).performClick();
		oil.findViewById(R.id.img_goods_add).performClick();
		// 2 × 米 + 1 × 油 = 3 items, priced 2 × 2.5 + 4 = 9.0.
		TestSupport.waitFor(() -> d.tv_merchantn_num.getText().toString().equals("3"));
		assertEquals("9.0", d.tv_merchant_prices.getText().toString());
		oil.findViewById(R.id.img_goods_reduce).performClick();
		// Removing the one 油 leaves 2 × 2.5 = 5.0.
		TestSupport.waitFor(() -> d.tv_merchant_prices.getText().toString().equals("5.0"));
		// 油 is already at zero, so another reduce gives a toast and the count does not go
		// negative.
		oil.findViewById(R.id.img_goods_reduce).performClick();
		assertEquals("所购买数量已经为零", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> kept(mid) == 2);
		assertEquals(2, db.queryFrist(TOrderGoods.class, ":gname = ?", "米").getGnum());
		// A new activity built from the same intent must restore the counts from the local tables.
		StoreDetailActivity again = Robolectric.buildActivity(StoreDetailActivity.class, d.getIntent()).setup().get();
		TestSupport.waitFor(() -> again.adapter.getCount() == 2);
		assertEquals("2", again.tv_merchantn_num.getText().toString());
		assertEquals("2", text(again.adapter.getView(0, null, null), R.id.tv_goods_order_num));
	}

	@Test
	public void cartListsMerchantAndOrders() throws Exception {
		StoreDetailActivity d = detail("车" + tag, "茶", "3");
		String mid = d.getIntent().<CloudItem>getParcelableExtra("merchant").getID();
		// The cart screen is reached with no goods yet, to check its empty state.
		d.findViewById(R.id.tv_submit_order).performClick(); // 去结算 with nothing of it in the cart
		GDetailActivity empty = next(d, GDetailActivity.class);
		assertEquals(mid, empty.merchant);
		TestSupport.waitFor(() -> text(empty.getWindow().getDecorView(), R.id.tv_gwc_num).equals("0"));
		empty.findViewById(R.id.tv_order).performClick();
		// An order with zero goods is refused with a toast.
		assertEquals("商品为空，不能下单", ShadowToast.getTextOfLatestToast());
		// The detail activity's adapter still writes the local rows after the cart screen has been
		// opened.
		View tea = d.adapter.getView(0, null, null);
		tea.findViewById(R.id.img_goods_add).performClick();
		tea.findViewById(R.id.img_goods_add).performClick();
		TestSupport.waitFor(() -> kept(mid) == 2);
		MainActivity m = main();
		m.findViewById(R.id.tv_tab_mine).performClick();
		// The 购物车 row exists only once the mine tab has been created.
		TestSupport.waitFor(() -> m.findViewById(R.id.fl_gwc) != null);
		m.findViewById(R.id.fl_gwc).performClick();
		GWCActivity c = next(m, GWCActivity.class);
		TestSupport.waitFor(() -> c.adapter.getCount() == 1);
		View row = c.adapter.getView(0, null, null);
		// Two 茶 at 3 give ￥6.0 and a count of 2 in the cart row.
		assertEquals("车" + tag + " ￥6.0 2", text(row, R.id.tv_title) + " " + text(row, R.id.tv_gwc_amount) + " "
				+ text(row, R.id.tv_gwc_num));
		row.performClick();
		GDetailActivity g = next(c, GDetailActivity.class);
		View bar = g.getWindow().getDecorView();
		TestSupport.waitFor(() -> text(bar, R.id.tv_gwc_num).equals("2"));
		assertEquals("6.0", text(bar, R.id.tv_gwc_prices));
		// Adding from the cart screen updates the same local rows: 3 × 3 = 9.0.
		g.adapter.getView(0, null, null).findViewById(R.id.img_goods_add).performClick();
		TestSupport.waitFor(() -> kept(mid) == 3);
		assertEquals("9.0", text(bar, R.id.tv_gwc_prices));
		assertEquals(3, db.queryFrist(TOrderGoods.class, ":mid = ?", mid).getGnum());
		g.findViewById(R.id.tv_order).performClick();
		Intent o = shadowOf(g).getNextStartedActivity();
		assertEquals(DeliverActivity.class.getName(), o.getComponent().getClassName());
		// The DeliverActivity intent carries tp 3 and the goods, amount and merchant name, and its
		// gid must equal the local TOrderGoods row's ID.
		assertEquals(3, o.getIntExtra("tp", 0));
		assertEquals(mid + " 茶 3 9.0 车" + tag, o.getStringExtra("gmid") + " " + o.getStringExtra("gname") + " "
				+ o.getStringExtra("gnum") + " " + o.getDoubleExtra("ammount", 0) + " " + o.getStringExtra("mname"));
		assertEquals(db.queryFrist(TOrderGoods.class, ":mid = ?", mid).getId(), o.getStringExtra("gid"));
	}

	/** Registers an owner (the test's own user logs in afterwards) with a store of type at lat. */
	private String shop(String name, String type, String city, double lat, boolean approve) throws Exception {
		// Logs in a new user as the owner, which replaces the current session; callers log in
		// again afterwards.
		String owner = TestSupport.login(app);
		TestSupport.call("Merchant", "ma", "pho", owner, "mn", name, "mt", type, "ma", "路" + name, "cn", city,
				"mla", "" + lat, "mlo", "" + LNG, "mp", owner, "ir", "1");
		// An unapproved store is left pending, so the lists must not show it.
		if (approve)
			BackendServer.approveMerchant(owner);
		return owner;
	}

	/** An approved store (type 3) with the goods (name, price pairs), opened from its category list. */
	private StoreDetailActivity detail(String name, String... goods) throws Exception {
		String owner = shop(name, "3", "深圳市", LAT, true);
		TestSupport.login(app);
		StoreTypeActivity t = typeList(3);
		TestSupport.waitFor(() -> !mine(t.adapter).isEmpty());
		CloudItem store = item(t.adapter, name);
		// The goods are added after the list has loaded but before the detail screen opens, so the
		// detail request sees them. An odd number of arguments throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < goods.length; i += 2)
			TestSupport.call("Goods", "ga", "pho", owner, "mer", store.getID(), "gn", goods[i], "gp", goods[i + 1]);
		t.adapter.getView(t.adapter.getData().indexOf(store), null, null).performClick();
		StoreDetailActivity d = next(t, StoreDetailActivity.class);
		TestSupport.waitFor(() -> d.adapter.getCount() == goods.length / 2);
		return d;
	}

	private MainActivity main() {
		// Set before building so the activity's creation reads this city preference.
		PreferenceUtils.setPrefString(app, PreferenceFlag.CITY_USED, "0755");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private StoreListActivity storeList() {
		MainActivity m = main();
		m.findViewById(R.id.rl_store).performClick();
		return next(m, StoreListActivity.class);
	}

	private StoreTypeActivity typeList(int type) {
		Intent i = new Intent(app, StoreTypeActivity.class).putExtra("type", type).putExtra("city", "深圳市");
		return Robolectric.buildActivity(StoreTypeActivity.class, i).setup().get();
	}

	/**
	 * Takes and consumes the next intent the activity started, checks its target class, and builds
	 * that activity from it. If nothing was started, the intent is null and the call fails.
	 */
	private <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/**
	 * Keeps only this test's titles, in adapter order, so stores from other tests don't affect
	 * counts or order.
	 */
	private List<String> mine(CloudItemListAdapter a) {
		return a.getData().stream().map(CloudItem::getTitle).filter(n -> n.contains(tag)).collect(Collectors.toList());
	}

	/**
	 * Returns the first exact title match; get() throws NoSuchElementException if no row has it.
	 */
	private static CloudItem item(CloudItemListAdapter a, String name) {
		return a.getData().stream().filter(c -> c.getTitle().equals(name)).findFirst().get();
	}

	/** The kept goods count of the merchant's local row, -1 without one. */
	private int kept(String mid) {
		// queryFrist gives null when the merchant has no local row yet.
		TOrderMarChant m = db.queryFrist(TOrderMarChant.class, ":mid = ?", mid);
		return m == null ? -1 : m.getMcount();
	}
}
