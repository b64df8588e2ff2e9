/*
 * Reuses the list's paging and search, but searchByArround sends type as a decimal string filter,
 * so the default 0 filters on "0".
 */
package com.alvalio.android.events;

import com.alvalio.android.activity.StoreTypeActivity;

/** The store list of one merchant type. */
public class StoreTypeEvent extends StoreListEvent {
	public int type;

	public StoreTypeEvent(StoreTypeActivity activity) {
		super(activity, activity.prelv_store, activity.adapter);
	}

	@Override
	public void searchByArround(boolean isRefresh) {
		search(isRefresh, "", type + "");
	}
}
