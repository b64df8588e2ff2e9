/*
 * Fetches the data for the home screen's header and hands the parsed HDEntry list to
 * HomeFragment.getHeadView; on failure a toast shows the server message.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.fragment.HomeFragment;
import com.alvalio.android.entry.HDEntry;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class HomeEvent extends BaseEvent {
	HomeFragment fragment;

	public HomeEvent(HomeFragment fragment) {
		// The fragment must already be attached, because its host activity is read here and passed
		// to the base class.
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	public void getYHD() {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "mdcodcidl");
		// activity is inherited from the base class, since this class declares no field of that
		// name.
		params.putString("pho",PreferenceUtils.getPrefString(activity,"accountNo", ""));
		setProgressMsg(null);
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=OtherDataConfig&a=index");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					List<HDEntry> list = response.listFromData(HDEntry.class);
					fragment.getHeadView(list);
				} else {
					Toast.makeText(activity, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onErray(Response response) {
				super.onErray(response);
				Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
