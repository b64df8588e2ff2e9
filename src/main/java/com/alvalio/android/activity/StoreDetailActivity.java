/*
 * Shows one merchant's goods in a pull-to-refresh list and keeps a running cart total for that
 * merchant. The merchant arrives as a CloudItem in the intent extra "merchant". StoreDetailEvent
 * loads the goods and holds the cart count and amount. update() adds each change to those totals,
 * shows them, and mirrors them into a TOrderMarChant row on a background thread.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.cloud.model.CloudItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.R;
import com.alvalio.android.adapter.GoodsListAdapter;
import com.alvalio.android.adapter.HViewPagerAdapter;
import com.alvalio.android.db.TOrderMarChant;
import com.alvalio.android.entry.map.UtilEntry;
import com.alvalio.android.events.StoreDetailEvent;
import com.viewpager_circle.ChildViewPager;
import com.viewpager_circle.CirclePageIndicator;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.thread.Task;
import net.duohuo.dhroid.thread.ThreadWorker;

public class StoreDetailActivity extends BaseActivity {
	
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.lv_store)
	public
	PullToRefreshListView prelv_store;
	ListView lv_store;
	public GoodsListAdapter adapter;
	ChildViewPager viewpager;
	HViewPagerAdapter vpAdapter;
	CirclePageIndicator vgcpi;
	
	
	@InjectView(id = R.id.tv_goods)
	TextView tv_goods;
	@InjectView(id = R.id.tv_merchantn_num)
	public
	TextView tv_merchantn_num;
	@InjectView(id = R.id.tv_merchant_prices)
	public
	TextView tv_merchant_prices;
	@InjectView(id = R.id.tv_submit_order)
	TextView tv_submit_order;
	@Inject
	public
	DhDB db;
	StoreDetailEvent event;
	TOrderMarChant marchant = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_detail);
		
		adapter = new GoodsListAdapter(this);
		
		lv_store = prelv_store.getRefreshableView();
		// tv_goods is shown in place of the list while the list has no rows.
		prelv_store.setEmptyView(tv_goods);
		prelv_store.setMode(PullToRefreshBase.Mode.BOTH);
		// Pull-down calls getList(true) and pull-up calls getList(false); event is read only when
		// a gesture fires, after onCreate has assigned it.
		prelv_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				event.getList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				event.getList(false);
			}
		});
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		lv_store.setAdapter(adapter);
		
		
		event = new StoreDetailEvent(this);
		// event.merchant must be set before the title, toMarchant and the first getList(true) read
		// it.
		event.merchant = (CloudItem) getIntent().getParcelableExtra("merchant");
		tv_title.setText(event.merchant.getTitle());
		marchant = UtilEntry.toMarchant(this, event.merchant);
		event.getList(true);
	}
	public void onClick(View v) {
		// Sends the merchant's mid under the extra key "merchant", whichever view was tapped.
		Intent intent = new Intent(this, GDetailActivity.class);
		intent.putExtra("merchant", marchant.getMid());
		startActivity(intent);
	}

	/**
	 * 更新
	 */
	public void update(int num, final double ammount) {
		// Adds the change to the running totals: with a count of 2 and an amount of 10.0,
		// update(1, 3.5) leaves 3 and 13.5, and the views show "3" and "13.5". A negative num
		// lowers the count.
		event.gwc_count = event.gwc_count + num;
		event.gwc_ammount = event.gwc_ammount + ammount;
		tv_merchantn_num.setText(event.gwc_count+"");
		tv_merchant_prices.setText(event.gwc_ammount+"");
		marchant.setMcount(event.gwc_count);
		marchant.setAmmout(event.gwc_ammount);
		// The database write runs off the UI thread; doInUI is empty, so nothing changes on screen
		// afterwards.
		ThreadWorker.execuse(false, new Task(this) {
			
			@SuppressWarnings("unchecked")
			@Override
			public void doInBackground() {
				super.doInBackground();
				// A positive count keeps a row. An existing row matched by mid lends its id, so
				// update() overwrites it instead of saving a second row. A count of zero or below
				// deletes the record.
				if(marchant.getMcount() > 0){
					
					TOrderMarChant m = db.queryFrist(TOrderMarChant.class, ":mid = ?", event.merchant.getID());
					//保存
					if(m != null){
						marchant.setId(m.getId());
						db.update(marchant);
					}else{
						db.save(marchant);
					}
				}else{
					db.delete(marchant);
				}
			}
			@Override
			public void doInUI(Object obj, Integer what) {
				
			}
		});
	}
}
