/*
 * Asks the Order endpoint for the positions linked to the logged-in account in city. It adds one
 * marker per returned object to the map of MonitorActivitys, titled with that object's name.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.alvalio.android.activity.MonitorActivitys;

import org.json.JSONArray;
import org.json.JSONObject;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class MonitorEvent extends BaseEvent {
	MonitorActivitys activity;
	/**
	 * Sent as the city parameter, so the caller sets it before getList.
	 */
	public String city;

	public MonitorEvent(MonitorActivitys activity) {
		super(activity);
		this.activity = activity;
	}

	/** Positions of the runners of the user's orders, one marker each. */
	public void getList() {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "grp");
		params.putString("city", city);
		// The account number comes from preferences; if none is saved, an empty string is sent.
		params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Order&a=index");
		setProgressMsg("获取数据");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					JSONArray array = response.jSONArrayFromData();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						// Markers are only added here, so each call adds to those already on the
						// map. A missing latitude or longitude reads as NaN.
						activity.mAmap.addMarker(new MarkerOptions()
								.position(new LatLng(o.optDouble("latitude"), o.optDouble("longitude")))
								.title(o.optString("name")));
					}
				} else {
					Toast.makeText(activity, response.getMsg(), Toast.LENGTH_SHORT).show();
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
