/*
 * Lists merchants from a cloud search around a center point in a pull-to-refresh list, topped by a
 * header pager with four category shortcuts. StoreListEvent runs the search using the center point
 * and city taken from the intent, and fills the public adapter. Each shortcut opens
 * StoreTypeActivity with a type from 0 to 3 and the current city.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.cloud.model.LatLonPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.R;
import com.alvalio.android.adapter.HViewPagerAdapter;
import com.alvalio.android.adapter.map.CloudItemListAdapter;
import com.alvalio.android.events.StoreListEvent;
import com.viewpager_circle.ChildViewPager;
import com.viewpager_circle.CirclePageIndicator;

import java.util.ArrayList;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class StoreListActivity extends BaseActivity {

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
	public CloudItemListAdapter adapter;
	StoreListEvent event;
	ChildViewPager viewpager;
	HViewPagerAdapter vpAdapter;
	CirclePageIndicator vgcpi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		adapter = new CloudItemListAdapter(this);
		
		lv_store = prelv_store.getRefreshableView();
		prelv_store.setMode(PullToRefreshBase.Mode.BOTH);
		// Pull-down passes true and pull-up passes false to searchByArround; event is read only
		// when a gesture fires, after onCreate assigns it.
		prelv_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				event.searchByArround(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				event.searchByArround(false);
			}
		});
		// The header is added before setAdapter because ListView on older Android versions rejects
		// a header added after an adapter is set.
		lv_store.addHeaderView(getHeadView());
		lv_store.setAdapter(adapter);
		
		event = new StoreListEvent(this);
		event.mCenterPoint = (LatLonPoint) getIntent().getParcelableExtra("centerPoint");
		event.city = getIntent().getStringExtra("city");
		// The first search passes false, the same argument a pull-up sends.
		event.searchByArround(false);
		
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("商家");
	}
	/**
	 * Builds the header: a pager holding one page from getPagerItemView, with a circle indicator
	 * bound to the pager.
	 */
	public View getHeadView(){
		View v = LayoutInflater.from(this).inflate(R.layout.head_viewpager, null);
		viewpager = (ChildViewPager)v.findViewById(R.id.home_viewpager);
		vgcpi = (CirclePageIndicator)v.findViewById(R.id.home_cpi);
		vpAdapter = new HViewPagerAdapter();
		viewpager.setAdapter(vpAdapter);
		vgcpi.setViewPager(viewpager);

		// All three callbacks are empty, so a page change triggers nothing here.
		vgcpi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		ArrayList<View> listViews = new ArrayList<View>();
		listViews.add(getPagerItemView());
		vpAdapter.setmListViews(listViews);
		// Called after the page list is set, so the indicator picks up the page count, which is
		// one here.
		vgcpi.notifyDataSetChanged();
		return v;
	}
	/**
	 * Each of the four shortcuts launches StoreTypeActivity with its own type: 0 to 3 in the order
	 * tv_mswm, tv_nfsc, tv_djfw, tv_yszx, plus the city.
	 */
	private View getPagerItemView() {
		View view = LayoutInflater.from(this).inflate(R.layout.head_store_view,null);
		TextView tv_mswm = (TextView)view.findViewById(R.id.tv_mswm);
		TextView tv_nfsc = (TextView)view.findViewById(R.id.tv_nfsc);
		TextView tv_djfw = (TextView)view.findViewById(R.id.tv_djfw);
		TextView tv_yszx = (TextView)view.findViewById(R.id.tv_yszx);
		tv_mswm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// event.city is read at click time. In onCreate the header is built before event
				// exists, so reading the city while building the views would fail.
				Intent intent = new Intent(StoreListActivity.this, StoreTypeActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("city", event.city);
				startActivity(intent);
			}
		});
		tv_nfsc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreListActivity.this, StoreTypeActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("city", event.city);
				startActivity(intent);
			}
		});
		tv_djfw.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreListActivity.this, StoreTypeActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("city", event.city);
				startActivity(intent);
			}
		});
		tv_yszx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreListActivity.this, StoreTypeActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("city", event.city);
				startActivity(intent);
			}
		});
		return view;
	}
	
	
}
