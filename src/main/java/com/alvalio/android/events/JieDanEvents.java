/*
 * Backs JieDanFragment. getJieDan pages through orders, filtered by the host MainActivity's
 * current code, into the fragment's adapter. jieDan sends one order's id and, when the server
 * accepts it, drops that row and opens JieDanActivity. Both requests carry the phone number saved
 * under accountNo at login. Paging uses limit as the page size and count as the held size at which
 * load-more stops, recomputed after each successful page, and every reply path releases the
 * fragment's pull-to-refresh view.
 */
package com.alvalio.android.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.JieDanActivity;
import com.alvalio.android.activity.MainActivity;
import com.alvalio.android.activity.fragment.JieDanFragment;
import com.alvalio.android.entry.OrderEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class JieDanEvents extends BaseEvent {
	JieDanFragment fragment;
	public int limit = 20;
	public int count = 20;

	public JieDanEvents(JieDanFragment fragment) {
		// The fragment must be attached at this point, because its host activity is passed to the
		// base class.
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	public void getJieDan(final boolean isRefresh) {
		int page = 1;
		if (!isRefresh) {
			// Example: 20 held with count 21 continues at page 2; after a short page, count equals
			// the held size and load-more stops here.
			if (fragment.adapter.getData().size() >= count) {
				Toast.makeText(activity, "没有更多的数据", Toast.LENGTH_SHORT).show();
				fragment.prelv_jiedan.onRefreshComplete();
				return;
			}
			page = fragment.adapter.getData().size() / limit + 1;
		} 
		Bundle params = new Bundle();
		setParams(params);
		params.putInt("page", page);
		params.putInt("limit", limit);
		params.putString("mod", "ocgbc");
		params.putString("pho",PreferenceUtils.getPrefString(activity,"accountNo", ""));
		// The cast requires the fragment's host to be MainActivity; any other host throws a
		// ClassCastException.
		params.putString("cc", ((MainActivity) fragment.getActivity()).getmCurrentCode());
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Order&a=index");
		setProgressMsg("获取数据");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					List<OrderEntry> list = response.listFromData(OrderEntry.class);
					if (isRefresh) {
						fragment.adapter.getData().clear();
					}
					fragment.adapter.setData(list);
					// a full page means more may follow; a short one ends the list
					count = fragment.adapter.getData().size() + (list.size() < limit ? 0 : 1);
				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				fragment.prelv_jiedan.onRefreshComplete();
			}
			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				fragment.prelv_jiedan.onRefreshComplete();
			}
		});
	}

	/**
	 * position must still index this order when the reply arrives; on success it is removed from
	 * the adapter before JieDanActivity is opened.
	 */
	public void jieDan(String oid,final int position) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "gorr");
		params.putString("pho",PreferenceUtils.getPrefString(activity,"accountNo", ""));
		params.putString("oid", oid);
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Order&a=index");
		setProgressMsg("正在 接单");
		onEventOccured(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					fragment.adapter.getData().remove(position);
					fragment.adapter.notifyDataSetChanged();
					Toast.makeText(activity, "接单成功", Toast.LENGTH_SHORT).show();
					activity.startActivity(new Intent(activity,JieDanActivity.class));
				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				fragment.prelv_jiedan.onRefreshComplete();
			}
			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
				fragment.prelv_jiedan.onRefreshComplete();
			}
		});
	}
}
