/*
 * Shows a pull-to-refresh list backed by JieDanListAdapter, with tv_jiedan shown when the list is
 * empty. A pull from the top calls events.getJieDan(true) and a pull from the bottom calls
 * getJieDan(false); the update_refresh_order event triggers the same call as a pull from the top.
 * The event subscription lasts from onActivityCreated until onDestroy.
 */
package com.alvalio.android.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.R;
import com.alvalio.android.adapter.JieDanListAdapter;
import com.alvalio.android.events.JieDanEvents;

import net.duohuo.dhroid.activity.BaseFragment;
import net.duohuo.dhroid.eventbus.EventInjectUtil;
import net.duohuo.dhroid.eventbus.ann.OnEvent;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class JieDanFragment extends BaseFragment {

	public PullToRefreshListView prelv_jiedan;
	ListView lv_store;
	public JieDanListAdapter adapter;
	@InjectView(id = R.id.tv_jiedan)
	TextView tv_jiedan;
	public JieDanEvents events;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_jiedan, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prelv_jiedan = (PullToRefreshListView) getView().findViewById(
				R.id.lv_jiedan);
		prelv_jiedan.setEmptyView(tv_jiedan);
		adapter = new JieDanListAdapter(this);
		lv_store = prelv_jiedan.getRefreshableView();
		// BOTH enables pulling at the top and at the bottom, which is why both OnRefreshListener2
		// callbacks are filled in.
		prelv_jiedan.setMode(PullToRefreshBase.Mode.BOTH);
		// 进行上下拉事件的处理
		prelv_jiedan.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// events is assigned only after this listener is set, which works because the
				// callbacks run only on a later user pull.
				events.getJieDan(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				events.getJieDan(false);
			}
		});
		lv_store.setAdapter(adapter);
		events = new JieDanEvents(this);
		// Registers the @OnEvent methods, which unInject in onDestroy removes again. An event kept
		// from before may be delivered here, so events is set first.
		EventInjectUtil.inject(this);
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Reloads with true, the same as a pull from the top.
	 */
	@OnEvent(name = "update_refresh_order", onBefore = true, ui = true)
	public void getData() {
		events.getJieDan(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the subscriptions set up in onActivityCreated so update_refresh_order no longer
		// reaches this fragment once it is destroyed.
		EventInjectUtil.unInject(this);
	}

}
