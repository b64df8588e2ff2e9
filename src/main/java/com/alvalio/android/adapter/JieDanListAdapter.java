/*
 * Feeds the 接单 tab's list from an in-memory list of OrderEntry. getView reuses rows through a
 * ViewHolder kept in the row's tag and fills in the order number, pickup and receive addresses,
 * pickup time and remark. The grab button calls fragment.events.jieDan with the order id and row
 * position, and a row click opens the order detail. setData only appends, and getData returns the
 * live list, so callers can clear it before a reload.
 */
package com.alvalio.android.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.activity.OrderDetailActivity;
import com.alvalio.android.activity.fragment.JieDanFragment;
import com.alvalio.android.entry.OrderEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders waiting for a runner, on the 接单 tab. Each row has a 抢单 button; a row tap opens the
 * order detail.
 */
public class JieDanListAdapter extends BaseAdapter {
	private List<OrderEntry> data = new ArrayList<OrderEntry>();

	JieDanFragment fragment;

	public JieDanListAdapter(JieDanFragment fragment) {
		this.fragment = fragment;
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
		// The id is just the position, not tied to the order itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the layout params set on the row's root view.
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.adapter_jiedan, null);
			holder.tv_ydh = (TextView) convertView.findViewById(R.id.tv_ydh);
			holder.tv_fadz = (TextView) convertView.findViewById(R.id.tv_fadz);
			holder.tv_shdz = (TextView) convertView.findViewById(R.id.tv_shdz);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
			holder.btn_qiangdan = convertView.findViewById(R.id.btn_qiangdan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderEntry order = data.get(position);
		holder.tv_ydh.setText("运单号：" + order.getOrder_id());
		holder.tv_fadz.setText("取货地址：" + order.getMerchant_addr());
		holder.tv_shdz.setText("收货地址：" + order.getReceive_addr());
		holder.tv_time.setText("预约取货时间：" + order.getGet_date());
		String remark = order.getRemark();
		// An empty or null remark shows as 无.
		holder.tv_remark.setText("备注：" + (TextUtils.isEmpty(remark) ? "无" : remark));
		// Listeners are set again on every bind, so a reused row's button and click act on the
		// order now in that row, not the one it first showed.
		holder.btn_qiangdan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.events.jieDan(order.getOrder_id(), position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderDetailActivity.toOrderDetailAct(fragment.getActivity(), order);
			}
		});
		return convertView;
	}

	public List<OrderEntry> getData() {
		// Returns the live list, not a copy; changes made through it need notifyDataSetChanged to
		// show.
		return data;
	}

	/** Appends; a null list adds nothing. */
	public void setData(List<OrderEntry> list) {
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_ydh;
		TextView tv_fadz;
		TextView tv_shdz;
		TextView tv_time;
		TextView tv_remark;
		View btn_qiangdan;
	}
}
