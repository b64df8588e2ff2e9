/*
 * Handles the two steps of RegisterActivity: asking for a verification code for a phone, then
 * registering with that code, a password and a name. Once the code is sent, an onCounter timer of
 * 60 seconds disables the code button and shows the seconds left, then restores it. A successful
 * registration closes the activity.
 */
package com.alvalio.android.events;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.alvalio.android.activity.RegisterActivity;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class RegisterEvent extends BaseEvent {
	RegisterActivity activity;

	public RegisterEvent(RegisterActivity localActivity) {
		super(localActivity);
		this.activity = localActivity;
	}

	/** Sends a code to a phone that is not registered yet. */
	public void getCode(final String phone) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "rsc");
		params.putString("pho", phone);
		setProgressMsg("获取验证码");
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=User&a=index");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					// 60 * 1000 ms in total with a tick each second. The timer is stored on the
					// activity, replacing any earlier one.
					activity.onCounter = new onCounter(60 * 1000, 1 * 1000);
					activity.onCounter.start();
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

	/**
	 * The four values go out as pho, sc, upsw and un. On failure the activity stays open for
	 * another try.
	 */
	public void register(String phone, String code, String psd, String name) {
		Bundle params = new Bundle();
		setParams(params);
		params.putString("mod", "reg");
		params.putString("pho", phone);
		params.putString("sc", code);
		params.putString("upsw", psd);
		params.putString("un", name);
		setProgressMsg("正在注册");
		setUrl("https://www.order-platform.example/mbpt/?m=home&c=User&a=index");
		onEventOccuredP(new NetTask(activity) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				if (response.isSuccess()) {
					Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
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

	public class onCounter extends CountDownTimer {

		/**
		 * The button is disabled in the constructor, so it is blocked from the moment the timer is
		 * created, before start and the first tick.
		 */
		public onCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 倒计时期间按钮不能点击
			activity.bt_validation.setClickable(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the part second; for example, 59600 ms left shows 59.
			activity.bt_validation.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			// The label and the click are restored together. onFinish runs after the last tick.
			activity.bt_validation.setText("获取验证码");
			activity.bt_validation.setClickable(true);
		}
	}
}
