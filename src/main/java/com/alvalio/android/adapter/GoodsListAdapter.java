/*
 * Binds a shop's goods to list rows; each row shows name, unit price, picture and ordered count,
 * with two buttons that step the count down or up. A tap changes the count on the row's
 * order-goods object at once. A Task then saves that object through the hosting
 * StoreDetailActivity's db, and its UI callback refreshes the list and reports the change in count
 * and money to that activity. Rows are appended through setData.
 */
package com.alvalio.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.activity.StoreDetailActivity;
import com.alvalio.android.entry.GoodsEntry;
import com.alvalio.android.utils.map.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.db.DhDB;
import net.duohuo.dhroid.thread.Task;
import net.duohuo.dhroid.thread.ThreadWorker;
import net.duohuo.dhroid.util.ImageLoaderUtil;

public class GoodsListAdapter extends BaseAdapter {
	/**
	 * Rows in display order. setData appends to this list, and getData hands out this same live
	 * list, so callers that change it must call notifyDataSetChanged afterwards.
	 */
	private List<GoodsEntry> data=new ArrayList<GoodsEntry>();
	
	 StoreDetailActivity context;
	 DhDB db;
	public GoodsListAdapter(StoreDetailActivity context){
		this.context=context;
		db=new DhDB();
	}
	@Override
	public int getCount() {
		return data==null?0:data.size();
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
		ViewHolder holder=null;
		// Recycled rows reuse the holder kept in the view tag, so findViewById runs only once per
		// inflated row.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_goods, null);
			holder.name=(TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.num=(TextView) convertView.findViewById(R.id.tv_goods_order_num);
			holder.price=(TextView) convertView.findViewById(R.id.tv_goods_price);
			holder.icon=(ImageView) convertView.findViewById(R.id.img_goods_pic);
			holder.img_goods_reduce=(ImageView) convertView.findViewById(R.id.img_goods_reduce);
			holder.img_goods_add=(ImageView) convertView.findViewById(R.id.img_goods_add);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The entry is captured as final so the listeners below act on this row's goods. They are
		// set again on every bind, so a recycled view never keeps a listener for the row it showed
		// before.
		final GoodsEntry item=data.get(position);
		holder.name.setText(item.getGname());
		holder.price.setText("￥"+item.getGprice());
		// String concatenation turns the count into text, so setText shows the number instead of
		// treating an int as a string resource id.
		holder.num.setText(item.getTordergoods().getGnum()+"");
		// The picture URL is the fixed server prefix followed by the entry's relative path.
		ImageLoaderUtil.disPlay("http://www.goods-server.example/files"+item.getGpic_url(), holder.icon);
		holder.img_goods_reduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count cannot go below zero. At 1 a tap sets it to 0 and reports one item and
				// one unit price less. At 0 the tap only shows a toast saying the quantity is
				// already zero, and nothing is saved.
				if(item.getTordergoods().getGnum()>0){
					item.getTordergoods().setGnum(item.getTordergoods().getGnum()-1);
					// The count is changed in memory before the save, so the refresh in doInUI
					// shows the new value; onErray only shows a toast asking the user to retry.
					ThreadWorker.execuse(true, new Task(context) {

						@Override
						public void doInUI(Object obj, Integer what) {
							notifyDataSetChanged();
							// Both deltas are negative here: with an order-goods price of 8 this
							// calls update(-1, -8). The price comes from the order-goods object,
							// not from the listed entry.
							GoodsListAdapter.this.context.update(-1,-item.getTordergoods().getGprice());
							
						}
						@Override
						public void doInBackground() {
							super.doInBackground();
							GoodsListAdapter.this.context.db.save(item.getTordergoods());
						}
						@Override
						public void onErray(Object obj, Integer what) {
							ToastUtil.show(GoodsListAdapter.this.context, "操作失败，请重试");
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
				// Adding has no upper bound; each tap adds one and goes through the same save,
				// refresh and update steps as a decrease, with positive deltas.
				item.getTordergoods().setGnum(item.getTordergoods().getGnum()+1);
				ThreadWorker.execuse(true, new Task(context) {

					@Override
					public void doInUI(Object obj, Integer what) {
						notifyDataSetChanged();
						GoodsListAdapter.this.context.update(1,item.getTordergoods().getGprice());
						
					}
					@Override
					public void doInBackground() {
						super.doInBackground();
						GoodsListAdapter.this.context.db.save(item.getTordergoods());
					}
					@Override
					public void onErray(Object obj, Integer what) {
						ToastUtil.show(GoodsListAdapter.this.context, "操作失败，请重试");
					}

				});
			}
		});
		return convertView;
	}
	
	public List<GoodsEntry> getData() {
		return data;
	}
	/**
	 * Appends rather than replaces, and the argument must not be null because addAll would throw.
	 */
	public void setData(List<GoodsEntry> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		TextView name;
		TextView num;
		TextView price;
		 ImageView icon;
		ImageView img_goods_reduce;
		ImageView img_goods_add;
	}


}
