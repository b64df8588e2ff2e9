/*
 * Lists orders, each showing its number, pickup and delivery addresses, pickup time and remark,
 * with buttons to sign, photograph and navigate. Sign and photo open QianDanActivity and
 * TakePhotoActivity for a result on the hosting JieDanActivity, passing the order as the
 * orderEntry extra. Navigation fills that activity's start and end point lists and asks AMapNavi
 * for a driving route. A tap on the row opens the order detail. Rows are appended through setData.
 */
package com.alvalio.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.alvalio.android.R;
import com.alvalio.android.activity.JieDanActivity;
import com.alvalio.android.activity.OrderDetailActivity;
import com.alvalio.android.activity.QianDanActivity;
import com.alvalio.android.activity.TakePhotoActivity;
import com.alvalio.android.entry.OrderEntry;
import com.alvalio.android.utils.map.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class JieDanAdapter extends BaseAdapter {
	/**
	 * Orders in display order. setData appends to this list, and getData exposes the same live
	 * list to callers.
	 */
	private List<OrderEntry> data = new ArrayList<OrderEntry>();

	JieDanActivity context;

	public JieDanAdapter(JieDanActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return getData() == null ? 0 : getData().size();
	}

	@Override
	public Object getItem(int position) {
		return getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows reuse the holder kept in the view tag, so the views are looked up only
		// once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_jiedan_hostory, null);
			holder.tv_ydh = (TextView) convertView.findViewById(R.id.tv_ydh);
			holder.tv_fhdz = (TextView) convertView.findViewById(R.id.tv_fadz);
			holder.tv_shdz = (TextView) convertView.findViewById(R.id.tv_shdz);
			holder.tv_remark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			holder.tv_yysj = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_qiandan = (TextView) convertView
					.findViewById(R.id.tv_qiandan);
			holder.tv_photo = (TextView) convertView.findViewById(R.id.tv_photo);
			holder.tv_daohang = (TextView) convertView
					.findViewById(R.id.tv_daohang);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_fhdz.setText(data.get(position).getMerchant_addr() + "");
		holder.tv_shdz.setText(data.get(position).getReceive_addr() + "");
		holder.tv_yysj.setText("预约取货时间：" + data.get(position).getGet_date());
		holder.tv_ydh.setText("运单号：" + data.get(position).getOrder_id());
		String remark = data.get(position).getRemark();

		// TextUtils.isEmpty also covers null, so a missing remark is shown as "none" rather than a
		// blank label.
		if (TextUtils.isEmpty(remark)) {
			holder.tv_remark.setText("备注：无");
		} else {
			holder.tv_remark.setText("备注：" + remark);
		}
		// State 3 gets the already-signed label, and the sign click handler below does nothing for
		// that state.
		if (data.get(position).getState() == 3) {
			holder.tv_qiandan.setText("已签单");
		} else {
			holder.tv_qiandan.setText("签单");
		}

		// An order counts as photographed as soon as either photo field is filled; the photo
		// action is offered only when both are empty.
		if (TextUtils.isEmpty(data.get(position).getOrder_photo_1())
				&& TextUtils.isEmpty(data.get(position).getOrder_photo_2())) {
			holder.tv_photo.setText("拍照");
			holder.tv_photo.setClickable(true);
		} else {
			holder.tv_photo.setText("已拍照");
			holder.tv_photo.setClickable(false);
		}

		holder.tv_qiandan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is checked again when the button is tapped, so a signed order never
				// reopens the signing screen.
				if (data.get(position).getState() != 3) {
					Intent intent = new Intent(context, QianDanActivity.class);
					intent.putExtra("orderEntry", data.get(position));
					// Request code 1 marks the signing result and 2 the photo result when they
					// come back to the activity.
					context.startActivityForResult(intent, 1);
				}

			}
		});

		holder.tv_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Repeats the photo check on tap: a row that already has a photo only shows a
				// notice that no further action is needed.
				if (TextUtils.isEmpty(data.get(position).getOrder_photo_1()) && TextUtils.isEmpty(data.get(position).getOrder_photo_2())) {
					Intent intent = new Intent(context, TakePhotoActivity.class);
					intent.putExtra("orderEntry", data.get(position));
					context.startActivityForResult(intent, 2);
				}else {
					ToastUtil.show(context, "已拍照，不需要再操作");
				}

			}
		});

		holder.tv_daohang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// NaviLatLng takes latitude first. The coordinates arrive as strings and
				// parseDouble throws if one is null or not numeric; for example "39.9" parses to
				// 39.9.
				NaviLatLng mNaviStart = new NaviLatLng(
						Double.parseDouble(data.get(position)
								.getMerchant_latitude()), Double
								.parseDouble(data.get(position)
										.getMerchant_longitude()));
				NaviLatLng mNaviEnd = new NaviLatLng(Double
						.parseDouble(data.get(position).getReceive_latitude()),
						Double.parseDouble(data.get(position)
								.getReceive_longitude()));

				// Clearing first leaves exactly one start point and one end point, so a route
				// never includes points left over from an earlier row.
				context.mStartPoints.clear();
				context.mEndPoints.clear();

				context.mStartPoints.add(mNaviStart);
				context.mEndPoints.add(mNaviEnd);
				// Before the photo is taken the route passes the merchant; afterwards it goes straight to the receiver
				if (TextUtils.isEmpty(data.get(position).getOrder_photo_1()) && TextUtils.isEmpty(data.get(position).getOrder_photo_2())) {
					// The activity's mwayPoints list goes in the origin position and the end list
					// in the destination position. In this branch the merchant start list is
					// passed as via points; in the other branch it is left out.
					AMapNavi.getInstance(context).calculateDriveRoute(
							context.mwayPoints, context.mEndPoints,
							context.mStartPoints, AMapNavi.DrivingDefault);
				} else {
					AMapNavi.getInstance(context).calculateDriveRoute(
							context.mwayPoints, context.mEndPoints, null,
							AMapNavi.DrivingDefault);
				}
				context.mRouteCalculatorProgressDialog.show();
			}
		});

		// A tap anywhere else on the row opens the detail for the entry at that index at the time
		// of the tap.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderDetailActivity.toOrderDetailAct(context,
						getData().get(position));
			}
		});

		return convertView;
	}

	public List<OrderEntry> getData() {
		return data;
	}

	public void setData(List<OrderEntry> data) {
		// A null page is skipped, but the list is still told to refresh.
		if (data != null) {
			this.data.addAll(data);
		}

		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_fhdz;
		TextView tv_yysj;
		TextView tv_shdz;
		TextView tv_ydh;
		TextView tv_remark;
		TextView tv_qiandan;
		TextView tv_photo;
		TextView tv_daohang;
	}

}
