/*
 * Sends the feedback text with mod fb to the user endpoint under a progress message. Success
 * thanks the user and closes the screen; a failed response or a network error shows the server's
 * message and keeps the screen open for another try.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.SuggestActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class SuggestEvent extends BaseEvent {
	SuggestActivity activity;

	public SuggestEvent(SuggestActivity localActivity) {
		super(localActivity);
		this.activity = localActivity;
	}

	public void sumitSuggest(String text) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "fb");
		params.putString("ct", text);
		setProgressMsg("正在提交");
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=User&a=index");
		// Both failure paths only toast, leaving the typed text in place so it can be sent again.
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					Toast.makeText(activity, "提交成功，谢谢您的反馈", Toast.LENGTH_SHORT).show();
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
