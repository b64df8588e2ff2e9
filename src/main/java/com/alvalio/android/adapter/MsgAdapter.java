/*
 * Feeds a list view with message rows from the adapter's own list, which setData fills. Each row
 * shows one MsgTable's title, content and date in the adapter_msg layout.
 */
package com.alvalio.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.activity.MsgActivity;
import com.alvalio.android.db.MsgTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Message rows: title, content and date.
 */
public class MsgAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter. setData copies the entries into it rather than keeping the caller's
	 * list, so later changes to that list don't show until setData runs again.
	 */
	private List<MsgTable> data = new ArrayList<MsgTable>();
	MsgActivity activity;

	public MsgAdapter(MsgActivity activity) {
		this.activity = activity;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is. All three text views are set again below, so no
			// text from an earlier message stays.
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_msg, null);
		}
		MsgTable msg = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(msg.title);
		((TextView) convertView.findViewById(R.id.tv_msg_content)).setText(msg.content);
		((TextView) convertView.findViewById(R.id.tv_msg_date)).setText(msg.date);
		return convertView;
	}

	/** Replaces the rows; null shows none. */
	public void setData(List<MsgTable> list) {
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		// Tells the list view that the count and rows changed, so it redraws.
		notifyDataSetChanged();
	}
}
