/*
 * Lists the goods of one merchant's order, each row with a picture, name, price and quantity plus
 * minus and plus buttons. A button changes the item's quantity in memory, then saves the item
 * through the owning GDetailActivity's db on a ThreadWorker background task. When the save
 * succeeds, doInUI refreshes the list and calls the activity's update with the change in count and
 * price; if it fails, onErray shows a retry toast. setData replaces the list outright.
 */
package com.alvalio.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.activity.GDetailActivity;
import com.alvalio.android.db.TOrderGoods;
import com.alvalio.android.utils.map.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.thread.Task;
import net.duohuo.dhroid.thread.ThreadWorker;
import net.duohuo.dhroid.util.ImageLoaderUtil;

public class GDetailAdapter extends BaseAdapter {

	private List<TOrderGoods> data = new ArrayList<TOrderGoods>();
	/**
	 * Typed as GDetailActivity because the buttons use its db for saving and its update method for
	 * totals.
	 */
	GDetailActivity context;

	public GDetailAdapter(GDetailActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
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
					R.layout.adapter_goods, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_goods_name);
			holder.num = (TextView) convertView
					.findViewById(R.id.tv_goods_order_num);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.img_goods_pic);
			holder.img_goods_reduce = (ImageView) convertView
					.findViewById(R.id.img_goods_reduce);
			holder.img_goods_add = (ImageView) convertView
					.findViewById(R.id.img_goods_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TOrderGoods item = data.get(position);
		// The stored picture path is relative, so it is joined to a fixed server prefix before
		// loading.
		ImageLoaderUtil.disPlay("http://www.shop.example/app"+item.getGpic_url(), holder.icon);
		holder.name.setText(item.getGname());
		holder.price.setText("￥" + item.getGprice());
		holder.num.setText(item.getGnum() + "");
		holder.img_goods_reduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops the quantity at zero, so it can never go negative.
				if(item.getGnum()>0){
					// The in-memory quantity changes before the save runs, and the background task
					// saves this same item object.
					final int temp = item.getGnum() - 1;
					item.setGnum(temp);
					ThreadWorker.execuse(true, new Task(context) {

						@Override
						public void doInUI(Object result, Integer what) {
							notifyDataSetChanged();
							// Reports one unit less and one unit's price less: for price 12,
							// update(-1, -12).
							context.update(-1, -item.getGprice());
						}

						@Override
						public void doInBackground() {
							super.doInBackground();
							context.db.save(item);
						}

						@Override
						public void onErray(Object result, Integer what) {
							ToastUtil.show(context, "操作失败，请重试");
						}

					});
				}else{
					ToastUtil.show(context, "所购买数量已经为零");
				}
			}
		});

		holder.img_goods_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int temp = item.getGnum() + 1;
				item.setGnum(temp);
				ThreadWorker.execuse(true, new Task(context) {

					@Override
					public void doInUI(Object result, Integer what) {
						notifyDataSetChanged();
						// The mirror of the minus button: for price 12, update(1, 12).
						context.update(1, item.getGprice());
					}

					@Override
					public void doInBackground() {
						super.doInBackground();
						context.db.save(item);
					}

					@Override
					public void onErray(Object result, Integer what) {
						ToastUtil.show(context, "操作失败，请重试");
					}

				});
			}
		});
		return convertView;
	}

	public List<TOrderGoods> getData() {
		return data;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so quantity changes also show in that list.
	 */
	public void setData(List<TOrderGoods> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView icon, img_goods_reduce, img_goods_add;
		TextView num, price, name;
	}
}
