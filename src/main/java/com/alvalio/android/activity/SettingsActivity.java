/*
 * Shows the settings screen and routes taps on its entries to the account, about and feedback
 * screens. Logout first asks for confirmation in a ToastDialog; confirming clears two stored login
 * flags, opens the login screen and closes this one.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.views.ToastDialog;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.PreferenceUtils;

public class SettingsActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("设置");
	}
	/**
	 * Picks the target by the tapped view's id; an id that matches no case does nothing.
	 */
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_settings_account:
			intent=new Intent(SettingsActivity.this,AccountSetActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_settings_about:
			intent=new Intent(SettingsActivity.this,AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_settings_suggest:
			intent=new Intent(SettingsActivity.this,SuggestActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_settings_logout:
			final ToastDialog dialog=new ToastDialog(this);
			dialog.show();
			dialog.setTextMsg("你确定退出当前账号么?");
			// Any dialog button closes the dialog, and every view other than tv_cancel counts as
			// confirming logout.
			dialog.setDialogListener(new ToastDialog.onDialogListener() {
				@Override
				public void onDialog(View v) {
					dialog.dismiss();
					if (v.getId() != R.id.tv_cancel) {
						// Both flags are written false before LoginActivity starts; finish() then
						// keeps settings off the back stack.
						PreferenceUtils.setPrefBoolean(SettingsActivity.this, "isAutoLogin", false);
						PreferenceUtils.setPrefBoolean(SettingsActivity.this, "isSavePsd", false);
						startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
						finish();
					}
				}
			});
			break;
		}
	}
}
