/*
 * Lists the user's delivery order history in a pull-to-refresh list that loads in both directions.
 * Pulling down calls FaDanEvent.getFaDan(true), pulling up calls getFaDan(false), and the first
 * load is the same as a pull-down. The list, adapter, center point and city from the intent are
 * public fields, so other classes given this activity can reach them.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.cloud.model.LatLonPoint;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.R;
import com.alvalio.android.adapter.FaDanAdapter;
import com.alvalio.android.events.FaDanEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/** The user's own delivery orders (extras "centerPoint", "city" are passed on to monitoring). */
public class FaDanActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.lv_list)
	public PullToRefreshListView prelv_store;
	@InjectView(id = R.id.tv_empty)
	TextView tv_empty;
	public FaDanEvent event;
	public FaDanAdapter adapter;
	public LatLonPoint centerPoint;
	public String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("发单历史");
		centerPoint = (LatLonPoint) getIntent().getParcelableExtra("centerPoint");
		city = getIntent().getStringExtra("city");
		adapter = new FaDanAdapter(this);
		tv_empty.setText("暂无发单记录");
		prelv_store.setEmptyView(tv_empty);
		prelv_store.setMode(PullToRefreshBase.Mode.BOTH);
		prelv_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				event.getFaDan(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				event.getFaDan(false);
			}
		});
		prelv_store.getRefreshableView().setAdapter(adapter);
		// The listener reads event when it runs, not when it is set, so creating event here,
		// before the first load, is enough.
		event = new FaDanEvent(this);
		event.getFaDan(true);
	}
}
