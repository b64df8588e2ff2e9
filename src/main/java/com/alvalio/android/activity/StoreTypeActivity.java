/*
 * Lists merchants of one category from a cloud search, reusing the store-list layout without its
 * header pager. The intent supplies type, city and center point to StoreTypeEvent, which runs the
 * search. The title follows the type, and the right-hand icon opens a search screen for the same
 * type and city.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.cloud.model.LatLonPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.R;
import com.alvalio.android.adapter.map.CloudItemListAdapter;
import com.alvalio.android.events.StoreTypeEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class StoreTypeActivity extends BaseActivity {
	
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.img_right)
	ImageView img_right;
	@InjectView(id = R.id.lv_store)
	public
	PullToRefreshListView prelv_store;
	ListView lv_store;
	public CloudItemListAdapter adapter;
	StoreTypeEvent event;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		adapter = new CloudItemListAdapter(this);
		// The title bar's right icon is made visible here, and onClick sends taps on it to
		// toSearchAct.
		img_right.setVisibility(View.VISIBLE);
		lv_store = prelv_store.getRefreshableView();
		prelv_store.setMode(PullToRefreshBase.Mode.BOTH);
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
		lv_store.setAdapter(adapter);
		event = new StoreTypeEvent(this);
		// type defaults to 0 when the extra is missing. It must be set before the first search and
		// the title switch below read it.
		event.type = getIntent().getIntExtra("type", 0);
		event.city = getIntent().getStringExtra("city");
		event.mCenterPoint = (LatLonPoint) getIntent().getParcelableExtra("centerPoint");
		event.searchByArround(false);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		// Types 0 to 3 each get their own title; for example, 2 picks the third. Any other value
		// leaves the title text as the layout sets it.
		switch (event.type) {
		case 0:
			tv_title.setText("美食外卖");
			break;
		case 1:
			tv_title.setText("农副产品");
			break;
		case 2:
			tv_title.setText("到家服务");
			break;
		case 3:
			tv_title.setText("衣食住行");
			break;
		default:
			break;
		}
		
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right:
			toSearchAct();
			break;
		default:
			break;
		}
	}
	/**
	 * Forwards this screen's type and city to StoreSearchActivity.
	 */
	public void toSearchAct(){
		Intent intent = new Intent(this, StoreSearchActivity.class);
		intent.putExtra("type", event.type);
		intent.putExtra("city", event.city);
		startActivity(intent);
	}
}
