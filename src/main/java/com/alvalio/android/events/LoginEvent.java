/*
 * Signs in with a phone number and password and, on success, writes the account into preferences
 * before replacing LoginActivity with MainActivity. The accountNo value stored here is the one the
 * other events read and send as pho. On failure the server's message is shown and the screen stays
 * open.
 */
package com.alvalio.android.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alvalio.android.activity.LoginActivity;
import com.alvalio.android.activity.MainActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.util.PreferenceUtils;

public class LoginEvent extends BaseEvent {
	public static final String TAG = "LoginEvent";
	LoginActivity activity;

	public LoginEvent(LoginActivity localActivity) {
		super(localActivity);
		this.activity = localActivity;
	}

	public void login(final String phone,final String psd) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "login");
		params.putString("pho", phone);
		params.putString("upsw", psd);
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=User&a=index");
		setProgressMsg("正在登录");
		onEventOccured(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// Credentials are saved only after the server has accepted them.
					PreferenceUtils.setPrefBoolean(activity, "isSavePsd", true);
					PreferenceUtils.setPrefString(activity, "accountNo", phone);
					PreferenceUtils.setPrefString(activity, "password", psd);
					// head_photo, is_runner (false when absent) and id are all read from the first
					// object of the reply's data array.
					PreferenceUtils.setPrefString(activity,"head",response.jSONArrayFromData().optJSONObject(0).optString("head_photo"));
					PreferenceUtils.setPrefBoolean(activity, "is_runner", response.jSONArrayFromData().optJSONObject(0).optBoolean("is_runner",false));
					PreferenceUtils.setPrefString(activity, "userId", response.jSONArrayFromData().optJSONObject(0).optString("id"));
					activity.startActivity(new Intent(activity, MainActivity.class));
					// Finishing the login screen takes it off the back stack, so it does not sit
					// behind MainActivity.
					activity.finish();
				} else {
					Toast.makeText(activity, response.getMsg(),Toast.LENGTH_SHORT).show();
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
