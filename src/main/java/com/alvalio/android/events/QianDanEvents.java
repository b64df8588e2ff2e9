/*
 * Sends the receiver's code for an order to the Order endpoint. If the server accepts it,
 * QianDanActivity finishes with RESULT_OK, so the caller learns in onActivityResult that signing
 * succeeded.
 */
package com.alvalio.android.events;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.QianDanActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class QianDanEvents extends BaseEvent {
	QianDanActivity activity;

	public QianDanEvents(QianDanActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/** 签单: signs the order with the receiver's code; the second argument is not used. */
	public void qianDan(String oid, String ignored, String code) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "qd");
		// The account number is read from preferences, not taken from the arguments.
		params.putString("pho", PreferenceUtils.getPrefString(activity, "accountNo", ""));
		params.putString("oid", oid);
		params.putString("ac", code);//签单码
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=Order&a=index");
		setProgressMsg("正在签单");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// On failure the activity stays open, so the code can be entered again.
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
