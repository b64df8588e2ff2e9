/*
 * Adapter over three parallel arrays: icon resource, name and description for each pay method. The
 * row count comes from names, so icons and descs need at least as many entries. currentPostion
 * marks the row whose radio button is checked; setCurrentPostion only stores the index, so the
 * caller has to call notifyDataSetChanged to redraw the radios.
 */
package com.alvalio.android.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alvalio.android.R;

/** Pay methods: icon, name and description; the chosen row is checked. */
public class PayMethodListItem extends BaseAdapter {
	Context context;
	Integer[] icons;
	String[] names;
	String[] descs;
	/**
	 * Defaults to 0, so the first method is checked until another is chosen.
	 */
	int currentPostion = 0;

	public PayMethodListItem(Context context, Integer[] icons, String[] names, String[] descs) {
		this.context = context;
		this.icons = icons;
		this.names = names;
		this.descs = descs;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// The item for a row is its name string.
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row gets every view reset below, so it never keeps the icon, text or
			// checked state of its old position.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pay_method, null);
		}
		((ImageView) convertView.findViewById(R.id.img_pay_icon)).setImageResource(icons[position]);
		((TextView) convertView.findViewById(R.id.tv_pay_name)).setText(names[position]);
		((TextView) convertView.findViewById(R.id.tv_pay_desc)).setText(descs[position]);
		((RadioButton) convertView.findViewById(R.id.rb_pay)).setChecked(position == currentPostion);
		return convertView;
	}

	public int getCurrentPostion() {
		return currentPostion;
	}

	public void setCurrentPostion(int currentPostion) {
		this.currentPostion = currentPostion;
	}
}
