/*
 * Sends the two photo paths for the order held by the activity, with the saved account phone, to
 * the order endpoint. On success the activity ends with RESULT_OK so the screen that started it
 * can react in its result callback; a failed response or a network error only shows the server's
 * message and leaves the screen open.
 */
package com.alvalio.android.events;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.TakePhotoActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class TakePhotoEvent extends BaseEvent {
	TakePhotoActivity activity;

	public TakePhotoEvent(TakePhotoActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/** Stores the two uploaded photo paths on the order. */
	public void submitApply(String pros, String cons) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "op");
		params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
		// activity.orderEntry must be set before submitApply is called, because its id is read
		// here.
		params.putString("oid", activity.orderEntry.getOrder_id());
		params.putString("p1", pros);
		params.putString("p2", cons);
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Order&a=index");
		setProgressMsg("正在提交");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// The result has to be set before finish so the caller receives RESULT_OK.
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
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
