/*
 * Fills swipeable rows for a merchant's goods screen: each row shows a goods entry's name, price
 * and picture, and its swipe menu offers delete, modify and deliver. generateView only inflates
 * the row layout; fillValues binds it, looking up the views and wiring the three actions on each
 * call. Each action first asks for confirmation in a ToastDialog. A confirmed delete goes to the
 * activity's event object, modify opens GoodsAddActivity, and deliver opens DeliverActivity and
 * finishes this screen. The swipe menu is closed after either answer.
 */
package com.alvalio.android.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.activity.DeliverActivity;
import com.alvalio.android.activity.GoodsAddActivity;
import com.alvalio.android.activity.GoodsManagerActivity;
import com.alvalio.android.entry.GoodsEntry;
import com.alvalio.android.views.ToastDialog;
import com.views.SwipeLayout;
import com.views.adapters.BaseSwipeAdapter;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.util.ImageLoaderUtil;

public class GoodsManagerAdapter extends BaseSwipeAdapter{
	 /**
	  * Rows shown by the list. setData adds to this list, and getData exposes the same instance.
	  */
	 private List<GoodsEntry> data=new ArrayList<GoodsEntry>();
	 GoodsManagerActivity activity;
	 public GoodsManagerAdapter(GoodsManagerActivity activity){
		 this.activity=activity;
	 }

	@Override
	public int getCount() {
		return data==null?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry itself; a position outside the list throws IndexOutOfBoundsException.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public List<GoodsEntry> getData() {
		return data;
	}
	public void setData(List<GoodsEntry> data) {
		// The page is added after the rows already shown; a refresh clears them first.
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same swipe container id, and fillValues uses it to find the
		// SwipeLayout it closes after a dialog.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View convertView=LayoutInflater.from(activity).inflate(R.layout.adapter_goods_manager, null);
		return convertView;
	}

	@Override
	public void fillValues(final int position, View convertView) {
		// A fresh holder is built and the views are looked up on every bind, so the holder stored
		// in the tag always matches this view.
		ViewHolder holder=new ViewHolder();
		final SwipeLayout swipeLayout=(SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
		holder.tv_name=(TextView) convertView.findViewById(R.id.tv_goods_name);
		holder.tv_price=(TextView) convertView.findViewById(R.id.tv_goods_price);
		holder.tv_peisong=(TextView) convertView.findViewById(R.id.tv_peisong);
		holder.img_pic=(ImageView) convertView.findViewById(R.id.img_goods_pic);
		holder.tv_modify=(TextView) convertView.findViewById(R.id.tv_modify);
		holder.tv_delete=(TextView) convertView.findViewById(R.id.tv_delete);
		convertView.setTag(holder);
		holder.tv_name.setText(data.get(position).getGname());
		holder.tv_price.setText(data.get(position).getGprice()+"");
		// The picture URL is the fixed server prefix followed by the entry's relative path.
		ImageLoaderUtil.disPlay("http://www.goods-server.example/files"+data.get(position).getGpic_url(), holder.img_pic);
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ToastDialog dialog=new ToastDialog(activity);
				dialog.show();
				dialog.setTextMsg("你确定删除该商品么?");
				// Only the cancel view counts as a refusal; any other view passed to the listener
				// confirms. The dialog is dismissed and the swipe menu closed either way.
				dialog.setDialogListener(new ToastDialog.onDialogListener() {
					
					@Override
					public void onDialog(View v) {
						dialog.dismiss();
						if(v.getId()!=R.id.tv_cancel){
							// position and data.get(position) are read when the user confirms, not
							// when the row was bound, so they refer to whatever entry sits at that
							// index at that moment.
							activity.event.delteGoods(position, data.get(position).getId());
						}
						swipeLayout.close();
					}
				});
			}
		});
		holder.tv_modify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ToastDialog dialog=new ToastDialog(activity);
				dialog.show();
				dialog.setTextMsg("你确定修改该商品么?");
				dialog.setDialogListener(new ToastDialog.onDialogListener() {
					
					@Override
					public void onDialog(View v) {
						dialog.dismiss();
						if(v.getId()!=R.id.tv_cancel){
							Intent intent=new Intent(activity,GoodsAddActivity.class);
							// Both objects travel as Intent extras, so the merchant and goods
							// entry types must be Serializable or Parcelable.
							intent.putExtra("mer",activity.event.marchant);
							intent.putExtra("enty",data.get(position));
							activity.startActivity(intent);
						}
						swipeLayout.close();
					}
				});
			}
		});
		holder.tv_peisong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ToastDialog dialog=new ToastDialog(activity);
				dialog.show();
				dialog.setTextMsg("你确定配送该商品么?");
				dialog.setDialogListener(new ToastDialog.onDialogListener() {
					
					@Override
					public void onDialog(View v) {
						dialog.dismiss();
						if(v.getId()!=R.id.tv_cancel){
							Intent sendIntent=new Intent(activity,DeliverActivity.class);
							// This request sets no goods quantity or amount, so gnum and ammount
							// go as 0. The merchant's id, coordinates, phone, city and area codes,
							// name and address are copied from activity.event.marchant, with three
							// of them read from its custom field map.
							sendIntent.putExtra("tp", 4);
							sendIntent.putExtra("gmid", activity.event.marchant.getID());
							sendIntent.putExtra("gid", data.get(position).getId());
							sendIntent.putExtra("gname", data.get(position).getGname());
							sendIntent.putExtra("gnum", 0);
							sendIntent.putExtra("ammount", 0);
							sendIntent.putExtra("mlo", activity.event.marchant.getLatLonPoint().getLongitude());
							sendIntent.putExtra("mla", activity.event.marchant.getLatLonPoint().getLatitude());
							sendIntent.putExtra("mphone", activity.event.marchant.getCustomfield().get("mar_phone"));
							sendIntent.putExtra("mname", activity.event.marchant.getTitle());
							sendIntent.putExtra("mctcode", activity.event.marchant.getCustomfield().get("city_code"));
							sendIntent.putExtra("madcode", activity.event.marchant.getCustomfield().get("ad_code"));
							sendIntent.putExtra("maddress", activity.event.marchant.getSnippet());
							activity.startActivity(sendIntent);
							// finish removes the goods screen from the back stack, so leaving the
							// delivery screen does not return here.
							activity.finish();
						}
						swipeLayout.close();
					}
				});
			}
		});
	}
	class ViewHolder{
		TextView tv_name;
		TextView tv_price;
		TextView tv_peisong;
		TextView tv_modify;
		TextView tv_delete;
		ImageView img_pic;
	}

}
