/*
 * Loads one merchant's goods page by page from the order server and pairs each item with the
 * current user's cart row from the local db, making an unsaved row when none is stored. A refresh
 * also empties the adapter and recomputes the cart count and amount from every stored row of this
 * merchant, then writes both into the activity's header texts. The activity's adapter,
 * pull-to-refresh list, db and text views are used directly, and merchant must be set before
 * getList is called.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.cloud.model.CloudItem;
import com.alvalio.android.activity.StoreDetailActivity;
import com.alvalio.android.db.TOrderGoods;
import com.alvalio.android.entry.GoodsEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class StoreDetailEvent extends BaseEvent {
	StoreDetailActivity activity;
	public CloudItem merchant;
	/** Goods count and amount in the cart of this merchant. */
	public int gwc_count;
	public double gwc_ammount;
	public int limit = 20;

	public StoreDetailEvent(StoreDetailActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/** The merchant's goods, each with its cart row. */
	public void getList(final boolean isRefresh) {
		int page = 1;
		// Example with limit 20: 40 items loaded gives 40 % 20 = 0, so page 40 / 20 + 1 = 3 is
		// asked for; 35 loaded gives 15, so the list is treated as complete and nothing is sent.
		if (!isRefresh) {
			// A short last page means there is no more.
			if (activity.adapter.getData().size() % limit != 0) {
				Toast.makeText(activity, "没有更多的数据", Toast.LENGTH_SHORT).show();
				activity.prelv_store.onRefreshComplete();
				return;
			}
			page = activity.adapter.getData().size() / limit + 1;
		}
		Bundle params = new Bundle();
		setParams(params);
		params.putInt("page", page);
		params.putInt("limit", limit);
		params.putString("mod", "glbm");
		params.putString("mer", merchant.getID());
		params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Goods&a=index");
		setProgressMsg(null);
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				// Stop the refresh spinner first, so it ends on success and on a failed response
				// alike.
				activity.prelv_store.onRefreshComplete();
				if (response.isSuccess()) {
					String user = PreferenceUtils.getPrefString(activity, "userId", "");
					List<GoodsEntry> list = response.listFromData(GoodsEntry.class);
					for (GoodsEntry g : list) {
						TOrderGoods t = activity.db.queryFrist(TOrderGoods.class, ":id = ? and :curr_user = ?",
								g.getId(), user);
						// The new row only carries the goods' name, price, picture, merchant and
						// user, and is attached to the goods without being saved here.
						if (t == null) {
							t = new TOrderGoods();
							t.setId(g.getId());
							t.setGname(g.getGname());
							t.setGprice(g.getGprice());
							t.setGpic_url(g.getGpic_url());
							t.setMid(merchant.getID());
							t.setCurr_user(user);
						}
						g.setTordergoods(t);
					}
					if (isRefresh) {
						activity.adapter.getData().clear();
						gwc_count = 0;
						gwc_ammount = 0;
						// Example: rows with gnum 2 at price 3.5 and gnum 1 at price 10 give a
						// count of 3 and an amount of 17.0.
						List<TOrderGoods> rows = activity.db.queryList(TOrderGoods.class,
								":mid = ? and :curr_user = ?", merchant.getID(), user);
						for (TOrderGoods t : rows) {
							gwc_count += t.getGnum();
							gwc_ammount += t.getGnum() * t.getGprice();
						}
						activity.tv_merchantn_num.setText(gwc_count + "");
						activity.tv_merchant_prices.setText(gwc_ammount + "");
					}
					activity.adapter.setData(list);
				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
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
}
