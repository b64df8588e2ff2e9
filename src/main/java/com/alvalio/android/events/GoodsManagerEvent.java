/*
 * Lists a merchant's goods page by page into GoodsManagerActivity's adapter and deletes single
 * goods, each through a NetTask whose callbacks update the list or show the server message.
 * marchant must be set before either call, because its ID is sent with both. limit is the page
 * size and count is the list size at which load-more is refused. getList recomputes count after
 * each successful page, using the same rule as the other paged events here.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.cloud.model.CloudItem;
import com.alvalio.android.activity.GoodsManagerActivity;
import com.alvalio.android.entry.GoodsEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class GoodsManagerEvent extends BaseEvent {
	GoodsManagerActivity activity;
	public int limit = 20;
	public int count = 20;
	public CloudItem marchant = null;

	public GoodsManagerEvent(GoodsManagerActivity activity) {
		super(activity);
		this.activity = activity;
	}

	public void getList(final boolean isRefresh) {
		int page = 1;
		if (!isRefresh) {
			// With count 21 and 20 items held, load-more continues at page 2. A short page sets
			// count to the held size, so the next attempt stops here with a toast.
			if (activity.adapter.getData().size() >= count) {
				Toast.makeText(activity, "没有更多的数据", Toast.LENGTH_SHORT).show();
				activity.prelv_store.onRefreshComplete();
				return;
			}
			// Example: 40 held items with limit 20 request page 3.
			page = activity.adapter.getData().size() / limit + 1;
		}
		Bundle params = new Bundle();
		setParams(params);
		params.putInt("page", page);
		params.putInt("limit", limit);
		params.putString("mod", "glbm");
		params.putString("mer", marchant.getID());
		params.putString("pho",PreferenceUtils.getPrefString(activity,"accountNo", ""));
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Goods&a=index");
		setProgressMsg(null);
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					List<GoodsEntry> list = response.listFromData(GoodsEntry.class);
					if (isRefresh) {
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
	
	/**
	 * position must still point at the deleted row when the reply arrives; on success that index
	 * is removed and the list is redrawn.
	 */
	public void delteGoods(final int position,String gid){
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "dg");
		params.putString("gid", gid);
		params.putString("mer", marchant.getID());
		params.putString("pho",PreferenceUtils.getPrefString(activity,"accountNo", ""));
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Goods&a=index");
		setProgressMsg("正在删除");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					activity.adapter.getData().remove(position);
					activity.adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
		
	}
}
