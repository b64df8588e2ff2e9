/*
 * Sends a password reset for a phone, with its verification code and the new password. On success
 * it opens a fresh login screen.
 */
package com.alvalio.android.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.LoginActivity;
import com.alvalio.android.activity.NewPsdActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class NewPsdEvent extends BaseEvent {
	NewPsdActivity activity;

	public NewPsdEvent(NewPsdActivity localActivity) {
		super(localActivity);
		this.activity = localActivity;
	}

	/**
	 * phone, psd and code go out as pho, upsw and sc. Nothing is checked before they are sent.
	 */
	public void newPsd(String phone, String psd, String code) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "up");
		params.putString("pho", phone);
		params.putString("upsw", psd);
		params.putString("sc", code);
		setProgressMsg("正在提交");
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=User&a=index");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					Toast.makeText(activity, "密码修改成功", Toast.LENGTH_SHORT).show();
					// Back to login with the task cleared
					Intent intent = new Intent(activity, LoginActivity.class);
					// NEW_TASK together with CLEAR_TASK removes every activity of the task,
					// including this one, so Back cannot return to the reset form.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);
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
