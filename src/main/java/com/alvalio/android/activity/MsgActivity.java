/*
 * Lists the message records stored in the local DhDB database. onCreate sets up the
 * pull-to-refresh list with pulling turned off and an empty-state text, and attaches a MsgAdapter.
 * It then runs a ThreadWorker Task. The task's transfer step queries every MsgTable row and passes
 * the list on through super.transfer, and doInUI casts that entry back to a list and gives it to
 * the adapter.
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
import com.alvalio.android.adapter.MsgAdapter;
import com.alvalio.android.db.MsgTable;

import java.util.List;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.thread.Task;
import net.duohuo.dhroid.thread.ThreadWorker;

public class MsgActivity extends BaseActivity {
	@InjectView(id = R.id.lv_list)
	public PullToRefreshListView prelv_store;
	@InjectView(id = R.id.tv_empty)
	TextView tv_empty;
	ListView lv_fadan;

	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;

	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	MsgAdapter adapter;
	@Inject
	public DhDB db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		lv_fadan = prelv_store.getRefreshableView();
		// With pulling disabled the list is filled once, by the task started at the end of
		// onCreate.
		prelv_store.setMode(PullToRefreshBase.Mode.DISABLED);
		tv_empty.setText("你还没有任何消息记录");
		// The empty text shows whenever the adapter has no rows, which includes the time before
		// the query result arrives.
		prelv_store.setEmptyView(tv_empty);
		adapter = new MsgAdapter(this);
		lv_fadan.setAdapter(adapter);

		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("消息");

		ThreadWorker.execuse(true, new Task(this) {
			@Override
			public void doInUI(Object entry, Integer transfer) {
				// Unchecked cast; it holds because transfer passes the List returned by
				// db.queryAll.
				List<MsgTable> list = (List<MsgTable>) entry;
				adapter.setData(list);
			}

			@Override
			public void onErray(Object obj, Integer what) {
				super.onErray(obj, what);
			}

			@Override
			public void transfer(Object entry, Integer arg) {
				// Reads all MsgTable rows with no filter, and passes them to super.transfer, which
				// leads to doInUI.
				List<MsgTable> list = db.queryAll(MsgTable.class);
				super.transfer(list, arg);
			}

			@Override
			public void doInBackground() {
				super.doInBackground();
			}
		});

	}
}
