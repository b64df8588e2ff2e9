// Stand-in for the vendored com.views.adapters.BaseSwipeAdapter: a list adapter whose rows hold
// a SwipeLayout; subclasses make a row once and fill it for each position.
package com.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSwipeAdapter extends BaseAdapter {
	/** The id of the row's SwipeLayout. */
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView == null ? generateView(position, parent) : convertView;
		fillValues(position, v);
		return v;
	}
}
