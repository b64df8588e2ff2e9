/*
 * Loads the current account's orders page by page into FaDanActivity's adapter and cancels single
 * orders, each through a NetTask whose doInUI or onErray callback updates the list or shows the
 * server message and then ends the pull-to-refresh spinner. limit is the page size sent to the
 * server, and count is the list size at which further load-more calls are refused; getFaDan
 * recomputes count after each successful reply. Both requests send the phone number saved under
 * accountNo, which LoginEvent stores at login.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.FaDanActivity;
import com.alvalio.android.entry.OrderEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class FaDanEvent extends BaseEvent {
	FaDanActivity activity;
	/**
	 * Page size, and also the divisor that turns the number of loaded items into the next page
	 * number.
	 */
	public int limit = 20;
	/**
	 * Starting at 20 lets the first load-more on an empty list pass the check below and ask for
	 * page 1.
	 */
	public int count = 20;

	public FaDanEvent(FaDanActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void getFaDan(final boolean isRefresh) {
		int page = 1;
		if (!isRefresh) {
			// Worked case: a refresh returning 20 rows gives count 21, so load-more passes with 20
			// held; if the list then holds 27, count becomes 27 and the next load-more stops here.
			if (activity.adapter.getData().size() >= count) {
				Toast.makeText(activity, "没有更多的数据", Toast.LENGTH_SHORT).show();
				// The spinner must be released here too, because no request will be made to do it.
				activity.prelv_store.onRefreshComplete();
				return;
			}
			// 20 held items with limit 20 give page 2.
			page = activity.adapter.getData().size() / limit + 1;
		} 
		Bundle params = new Bundle();
		setParams(params);
		params.putInt("page", page);
		params.putString("mod", "molas");
		params.putString("pho",PreferenceUtils.getPrefString(activity,"accountNo", ""));
		params.putInt("limit",limit);
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Order&a=index");
		setProgressMsg("获取数据");
		onEventOccured(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				activity.prelv_store.onRefreshComplete();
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
			}
			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				activity.prelv_store.onRefreshComplete();
			}
		});
	}

	/**
	 * position must still index the same row when the reply arrives, because success removes that
	 * index from the adapter's data.
	 */
	public void cancelFaDan(String oid , final int position) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "goc");
		params.putString("pho",PreferenceUtils.getPrefString(activity,"accountNo", ""));
		params.putString("oid", oid);
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Order&a=index");
		setProgressMsg(null);
		onEventOccured(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					activity.adapter.getData().remove(position);
					activity.adapter.notifyDataSetChanged();
					Toast.makeText(activity, "成功取消该订单", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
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
