/*
 * Lists cloud search results as merchant rows with picture, name, address and formatted distance.
 * Tapping a row opens StoreDetailActivity with that CloudItem. Results arrive through setData,
 * which appends, so pages add up. getData returns the live list, so a caller can read or clear it.
 * Pictures load through one Volley ImageLoader built with the adapter.
 */
package com.alvalio.android.adapter.map;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.cloud.model.CloudItem;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.alvalio.android.R;
import com.alvalio.android.activity.StoreDetailActivity;
import com.alvalio.android.map.yun.util.AMApCloudImageCache;
import com.alvalio.android.utils.map.Utils;

import java.util.ArrayList;
import java.util.List;

/** Merchants found by a cloud search; a row tap opens the merchant's goods. */
public class CloudItemListAdapter extends BaseAdapter {
	private List<CloudItem> data = new ArrayList<CloudItem>();
	Context context;
	ImageLoader imageLoader;

	public CloudItemListAdapter(Context context) {
		this.context = context;
		// One request queue is made per adapter, with AMApCloudImageCache as the loader's image
		// cache.
		imageLoader = new ImageLoader(Volley.newRequestQueue(context), new AMApCloudImageCache());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cloud_item, null);
			holder.pic = (NetworkImageView) convertView.findViewById(R.id.img_pic);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
			// The holder keeps the four findViewById lookups, so reused rows skip them.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CloudItem item = data.get(position);
		holder.name.setText(item.getTitle());
		holder.address.setText(item.getSnippet());
		// The raw distance of the item is turned into display text by Utils.getDisDsrc.
		holder.distance.setText(Utils.getDisDsrc(item.getDistance()));
		// The picture URL is the server prefix followed by the item's mpic_url custom field. It is
		// set on every bind because the row may be reused for another item.
		holder.pic.setImageUrl("http://www.app-server.example/mbpt" + item.getCustomfield().get("mpic_url"),
				imageLoader);
		// A new listener is set on each bind, so a reused row opens the item now at its position
		// and not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, StoreDetailActivity.class);
				// Reads data when the row is tapped, so the intent carries whatever sits at that
				// position at that moment.
				intent.putExtra("merchant", data.get(position));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public List<CloudItem> getData() {
		return data;
	}

	/** Appends. */
	public void setData(List<CloudItem> list) {
		// list must not be null, since addAll throws on null. An empty page adds nothing but still
		// refreshes the view.
		data.addAll(list);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		NetworkImageView pic;
		TextView name, address, distance;
	}
}
