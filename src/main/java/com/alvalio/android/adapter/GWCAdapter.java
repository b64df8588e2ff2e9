/*
 * Shows the shopping cart as one row per merchant, with the merchant picture, name, total amount
 * and item count. Tapping a row opens GDetailActivity with that merchant's id under the "merchant"
 * extra. setData replaces the list and refreshes the rows.
 */
package com.alvalio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.activity.GDetailActivity;
import com.alvalio.android.db.TOrderMarChant;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ImageLoaderUtil;

public class GWCAdapter extends BaseAdapter {

	private List<TOrderMarChant> data = new ArrayList<TOrderMarChant>();
	Context context;

	public GWCAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// setData can store a null list, and the count is then 0, so no rows are shown.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_gwc, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_title);
			holder.ammount = (TextView) convertView
					.findViewById(R.id.tv_gwc_amount);
			holder.count = (TextView) convertView.findViewById(R.id.tv_gwc_num);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.img_temp_cliam);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TOrderMarChant item = data.get(position);
		// The merchant picture path is relative and is joined to the server prefix before loading.
		ImageLoaderUtil.disPlay("http://www.shop.example/app"+item.getMpic_url(),holder.icon);
		holder.name.setText(item.getMname());
		holder.ammount.setText("￥" + item.getAmmout());
		holder.count.setText(item.getMcount() + "");
		// The whole row is the click target; the listener is set again on each bind, so it uses
		// the row's current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GDetailActivity.class);
				intent.putExtra("merchant",  data.get(position).getMid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public List<TOrderMarChant> getData() {
		return data;
	}

	/**
	 * Replaces the list instead of appending to it, and keeps the caller's list reference.
	 */
	public void setData(List<TOrderMarChant> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView icon;
		TextView count, name, ammount;

	}

}
