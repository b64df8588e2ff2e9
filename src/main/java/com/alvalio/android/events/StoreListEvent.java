/*
 * Runs paged AMap cloud searches for merchants and hands each result page to the adapter of a
 * pull-to-refresh list. count keeps the total reported by the last successful search and stops
 * load-more once the adapter holds that many items, while limit is the page size. The bound is a
 * circle around mCenterPoint when one is set, otherwise the city, so one of the two must be set
 * before searching.
 */
package com.alvalio.android.events;

import android.content.Context;

import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.cloud.search.CloudResult;
import com.amap.api.cloud.search.CloudSearch;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalio.android.activity.StoreListActivity;
import com.alvalio.android.adapter.map.CloudItemListAdapter;
import com.alvalio.android.utils.map.ToastUtil;

/**
 * Merchant search (cloud table of approved merchants) for the store list, the category list and
 * the store search.
 */
public class StoreListEvent extends BaseEvent {
	public LatLonPoint mCenterPoint;
	public String city;
	public int limit = 20;
	/** Total found by the last search. */
	public int count = 20;
	PullToRefreshListView prelv_store;
	CloudItemListAdapter adapter;

	public StoreListEvent(StoreListActivity activity) {
		this(activity, activity.prelv_store, activity.adapter);
	}

	public StoreListEvent(Context context, PullToRefreshListView prelv_store, CloudItemListAdapter adapter) {
		super(context);
		this.prelv_store = prelv_store;
		this.adapter = adapter;
	}

	public void searchByArround(boolean isRefresh) {
		search(isRefresh, "", null);
	}

	/**
	 * Around mCenterPoint (50 km), or within city when there is no centre; type null: any type.
	 */
	public void search(final boolean isRefresh, String keyword, String type) {
		int page = 1;
		if (!isRefresh) {
			// Example: total 45 and 40 loaded asks for page 40 / 20 + 1 = 3; once 45 are loaded
			// the toast shows and no query is made.
			if (adapter.getData().size() >= count) {
				ToastUtil.show(activity, "没有更多的数据");
				prelv_store.onRefreshComplete();
				return;
			}
			page = adapter.getData().size() / limit + 1;
		}
		CloudSearch search = new CloudSearch(activity);
		search.setOnCloudSearchListener(new CloudSearch.OnCloudSearchListener() {
			@Override
			public void onCloudSearched(CloudResult result, int rCode) {
				prelv_store.onRefreshComplete();
				if (rCode == 0) {
					// Only a result code of 0 updates the total; a failed search keeps the old
					// one.
					count = result.getTotalCount();
					if (isRefresh) {
						adapter.getData().clear();
					}
					adapter.setData(result.getClouds());
				} else {
					ToastUtil.show(activity, "搜索失败");
				}
			}
		});
		CloudSearch.Query query = new CloudSearch.Query("YOUR_AMAP_CLOUD_TABLE_ID", keyword,
				mCenterPoint != null ? new CloudSearch.SearchBound(mCenterPoint, 50000)
						: new CloudSearch.SearchBound(city));
		query.setPageSize(limit);
		query.setPageNum(page);
		query.addFilterString("audit_status", "4");
		if (type != null) {
			query.addFilterString("type", type);
		}
		search.searchCloudAsyn(query);
	}
}
