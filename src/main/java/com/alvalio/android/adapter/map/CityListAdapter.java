/*
 * Shows a list of City entries in the adapter_city layout, with a letter header above a city only
 * when that city's letter is set. The adapter keeps the list it was given, so any change to it
 * must be followed by notifyDataSetChanged.
 */
package com.alvalio.android.adapter.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.entry.map.City;

import java.util.ArrayList;

/**
 * City names; the letter shows above the first city of each letter.
 */
public class CityListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Used directly, not copied. It must not be null, because getCount calls size on it.
	 */
	ArrayList<City> list;

	public CityListAdapter(Context context, ArrayList<City> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city, null);
		}
		City city = list.get(position);
		TextView tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
		// Visibility is set both ways on every bind, because a recycled row may come from a city
		// that showed its letter. A null letter hides the header, so the caller sets letter only
		// on the first city of each letter.
		tv_letter.setVisibility(city.letter == null ? View.GONE : View.VISIBLE);
		tv_letter.setText(city.letter);
		((TextView) convertView.findViewById(R.id.tv_city_name)).setText(city.name);
		return convertView;
	}
}
