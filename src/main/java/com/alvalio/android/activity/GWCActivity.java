/*
 * Lists every merchant row stored locally in TOrderMarChant through a GWCAdapter, and shows an
 * empty view when there are none. The query runs in the task's transfer step, and doInUI casts the
 * resulting list back and hands it to the adapter. Pull-to-refresh is switched off, so the list is
 * loaded once in onCreate.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.R;
import com.alvalio.android.adapter.GWCAdapter;
import com.alvalio.android.db.TOrderMarChant;
import com.alvalio.android.events.GWCEvents;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.thread.Task;
import net.duohuo.dhroid.thread.ThreadWorker;

public class GWCActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.lv_store)
	public PullToRefreshListView prelv_store;
	ListView lv_store;
	public GWCAdapter adapter;
	GWCEvents event;
	@Inject
	public DhDB db;
	@InjectView(id = R.id.tv_empty)
	TextView tv_empty;
	@InjectView(id = R.id.img_back)
	ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_list);
		adapter = new GWCAdapter(GWCActivity.this);
		lv_store = prelv_store.getRefreshableView();
		tv_empty.setText("你还添加任何商品额");
		// The empty view is attached to the pull-to-refresh wrapper, which shows tv_empty while
		// the adapter has no rows.
		prelv_store.setEmptyView(tv_empty);
		prelv_store.setMode(PullToRefreshBase.Mode.DISABLED);
		lv_store.setAdapter(adapter);
		event = new GWCEvents(this);
		img_back.setVisibility(ImageView.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("购物车");
		ThreadWorker.execuse(true, new Task(GWCActivity.this) {
			@Override
			public void doInUI(Object result, Integer what) {
				List<TOrderMarChant> list = (List<TOrderMarChant>) result;
				adapter.setData(list);
			}

			@Override
			public void onErray(Object error, Integer what) {

				super.onErray(error, what);
			}

			@Override
			public void transfer(Object data, Integer what) {
				// queryAll reads the whole table with no filter, so every stored merchant appears.
				List<TOrderMarChant> list = db.queryAll(TOrderMarChant.class);
				super.transfer(list, what);
			}

			@Override
			public void doInBackground() {
				super.doInBackground();
			}
		});

	}
}
