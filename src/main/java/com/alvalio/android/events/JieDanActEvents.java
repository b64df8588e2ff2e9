/*
 * Loads the account's orders page by page into JieDanActivity's list, sending mod mrolas with the
 * saved phone number. Paging follows the shared rule: limit is the page size, and count, reset
 * after each successful page, is the list size at which load-more is refused with a toast. Every
 * reply path, whether success, server failure or onErray, ends with onRefreshComplete so the
 * pull-to-refresh spinner is released.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.JieDanActivity;
import com.alvalio.android.activity.fragment.JieDanFragment;
import com.alvalio.android.entry.OrderEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class JieDanActEvents extends BaseEvent {
	JieDanFragment fragment;
	JieDanActivity activity;
	public int limit = 20;
	public int count = 20;

	public JieDanActEvents(JieDanActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void getJieDan(final boolean isRefresh) {
		int page = 1;
		if (!isRefresh) {
			if (activity.adapter.getData().size() >= count) {
				Toast.makeText(activity, "没有更多的数据", Toast.LENGTH_SHORT).show();
				activity.prelv_store.onRefreshComplete();
				return;
			}
			// The page number is one past the full pages held: 0 items give page 1, 20 give page
			// 2.
			page = activity.adapter.getData().size() / limit + 1;
		} 
		Bundle params = new Bundle();
		setParams(params);
		params.putInt("page", page);
		params.putInt("limit", limit);
		params.putString("mod", "mrolas");
		params.putString("pho",PreferenceUtils.getPrefString(activity,"accountNo", ""));
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Order&a=index");
		setProgressMsg("获取数据");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					List<OrderEntry> list = response.listFromData(OrderEntry.class);
					if (isRefresh) {
						// Only a refresh clears the existing rows before the new page is set.
						activity.adapter.getData().clear();
					}
					activity.adapter.setData(list);
					// a full page means more may follow; a short one ends the list
					count = activity.adapter.getData().size() + (list.size() < limit ? 0 : 1);
				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				activity.prelv_store.onRefreshComplete();
			}
			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				activity.prelv_store.onRefreshComplete();
			}
		});
	}
}
