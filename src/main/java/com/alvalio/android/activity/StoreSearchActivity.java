/*
 * Searches merchants by keyword in a pull-to-refresh list loading both ways. The search button and
 * a pull-down call search(true), a pull-up calls search(false); each passes the trimmed keyword
 * and the type as text to StoreListEvent.search. The event is given the list and adapter to fill,
 * and its city comes from the intent. Nothing is searched until the user taps search or pulls.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.R;
import com.alvalio.android.adapter.map.CloudItemListAdapter;
import com.alvalio.android.events.StoreListEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Searches the merchants of one type in the city (extras "type", "city") by name.
 */
public class StoreSearchActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.ed_keyword)
	EditText ed_keyword;
	@InjectView(id = R.id.lv_store)
	public PullToRefreshListView prelv_store;
	public CloudItemListAdapter adapter;
	StoreListEvent event;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_search);
		img_back.setVisibility(View.VISIBLE);
		tv_title.setText("搜索商家");
		adapter = new CloudItemListAdapter(this);
		prelv_store.setMode(PullToRefreshBase.Mode.BOTH);
		prelv_store.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				search(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				search(false);
			}
		});
		prelv_store.getRefreshableView().setAdapter(adapter);
		event = new StoreListEvent(this, prelv_store, adapter);
		type = getIntent().getIntExtra("type", 0);
		event.city = getIntent().getStringExtra("city");
	}

	/** The search button. */
	public void onClick(View v) {
		search(true);
	}

	void search(boolean isRefresh) {
		// type + "" turns the int into text, e.g. 0 becomes "0", which is also what a missing
		// "type" extra gives.
		event.search(isRefresh, ed_keyword.getText().toString().trim(), type + "");
	}
}
