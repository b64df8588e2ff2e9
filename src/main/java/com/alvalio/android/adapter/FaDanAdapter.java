/*
 * Binds a page-by-page list of orders to rows showing the waybill number, pickup and delivery
 * addresses, pickup time and remark. Cancel opens a ToastDialog, and confirming it hands the order
 * id and row position to the owning FaDanActivity's event object. Monitor opens MonitorActivitys
 * with the order's runner id and the activity's centerPoint and city, or shows a toast if no
 * runner is assigned yet. setData appends each new page to the rows already held.
 */
package com.alvalio.android.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.activity.FaDanActivity;
import com.alvalio.android.activity.MonitorActivitys;
import com.alvalio.android.entry.OrderEntry;
import com.alvalio.android.utils.map.ToastUtil;
import com.alvalio.android.views.ToastDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发单列表
 */
public class FaDanAdapter extends BaseAdapter {

	/**
	 * Starts empty; setData adds each page after the rows already shown.
	 */
	private List<OrderEntry> data = new ArrayList<OrderEntry>();
	/**
	 * Typed as FaDanActivity because the row buttons read its event, centerPoint and city fields.
	 */
	FaDanActivity context;

	public FaDanAdapter(FaDanActivity context) {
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
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_fadan_hostory, null);
			holder.tv_ydh = (TextView) convertView.findViewById(R.id.tv_ydh);
			holder.tv_fhdz = (TextView) convertView.findViewById(R.id.tv_fhdz);
			holder.tv_shdz = (TextView) convertView.findViewById(R.id.tv_shdz);
			holder.tv_remark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			holder.tv_yysj = (TextView) convertView.findViewById(R.id.tv_yysj);
			holder.tv_cancel = (TextView) convertView
					.findViewById(R.id.tv_cancel);
			holder.tv_monitor = (TextView) convertView
					.findViewById(R.id.tv_monitor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_fhdz.setText(data.get(position).getMerchant_addr());
		holder.tv_shdz.setText(data.get(position).getReceive_addr());
		holder.tv_yysj.setText("预约取货时间："+data.get(position).getGet_date());
		holder.tv_ydh.setText("运单号："+data.get(position).getOrder_id());
		String remark =  data.get(position).getRemark();
		// An empty or null remark shows "备注：无" instead of a bare label.
		if(TextUtils.isEmpty(remark)){
			holder.tv_remark.setText("备注：无");
		}else{
			holder.tv_remark.setText("备注："+remark);
		}
		// Both listeners are replaced on every bind, so a recycled row always acts on the position
		// it currently shows.
		holder.tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ToastDialog dialog = new ToastDialog(context);
				dialog.show();
				dialog.setTextMsg("你确定取消该定单么?");
				dialog.setDialogListener(new ToastDialog.onDialogListener() {

					@Override
					public void onDialog(View v) {
						dialog.dismiss();
						// The dialog reports whichever view was pressed; any view other than
						// tv_cancel counts as confirming the cancel.
						if (v.getId() != R.id.tv_cancel) {
							context.event.cancelFaDan(data.get(position)
									.getOrder_id(), position);
						}
					}
				});
			}
		});

		holder.tv_monitor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty runner id means no runner has taken the order yet, so no tracking
				// screen is opened.
				if (!TextUtils.isEmpty(data.get(position).getRunner_id())) {
					Intent intent = new Intent(context, MonitorActivitys.class);
					intent.putExtra("runner_id", data.get(position)
							.getRunner_id());
					intent.putExtra("centerPoint", context.centerPoint);
					intent.putExtra("city", context.city);
					context.startActivity(intent);
				} else {
					ToastUtil.show(context, "你的订单还未配送，再等等");
				}
			}
		});
		return convertView;
	}

	public List<OrderEntry> getData() {
		return data;
	}

	/**
	 * Adds to the existing rows instead of replacing them: two pages of 10 orders give 20 rows.
	 */
	public void setData(List<OrderEntry> data) {
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_ydh;
		TextView tv_fhdz;
		TextView tv_shdz;
		TextView tv_remark;
		TextView tv_yysj;
		TextView tv_cancel;
		TextView tv_monitor;
	}

}
