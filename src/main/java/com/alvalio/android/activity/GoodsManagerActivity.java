/*
 * Lists the goods of the merchant passed as the "mer" extra and opens GoodsAddActivity to add new
 * ones. GoodsManagerEvent does the loading: pull down calls getList(true), pull up calls
 * getList(false), and onResume calls getList(true). Because of onResume, the list reloads whenever
 * the screen returns, including after an add.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.cloud.model.CloudItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.R;
import com.alvalio.android.adapter.GoodsManagerAdapter;
import com.alvalio.android.events.GoodsManagerEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class GoodsManagerActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.lv_goods)
	public PullToRefreshListView prelv_store;
	ListView lv_store;
	public GoodsManagerAdapter adapter;
	public GoodsManagerEvent event;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.fl_add_goods)
	FrameLayout fl_add_goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_manager);
		adapter = new GoodsManagerAdapter(GoodsManagerActivity.this);
		lv_store = prelv_store.getRefreshableView();
		// BOTH enables pull down and pull up, which match the two callbacks below.
		prelv_store.setMode(PullToRefreshBase.Mode.BOTH);
		event = new GoodsManagerEvent(GoodsManagerActivity.this);
		prelv_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				event.getList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				event.getList(false);

			}
		});
		prelv_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});
		lv_store.setAdapter(adapter);
		fl_add_goods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsManagerActivity.this,
						GoodsAddActivity.class);
				// event.marchant is read at click time, so it holds the value set from the extra
				// at the end of onCreate.
				intent.putExtra("mer", event.marchant);
				startActivity(intent);
			}
		});
		// The merchant is set after the listeners are installed but before the first getList call
		// in onResume.
		event.marchant = (CloudItem) getIntent().getParcelableExtra("mer");
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("商品管理");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate and again whenever this screen comes back to the front, so
		// goods added in GoodsAddActivity appear without a manual pull.
		event.getList(true);
	}
}
