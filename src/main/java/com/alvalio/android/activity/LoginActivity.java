/*
 * Shows the login screen, fills in and submits saved credentials, and sends button taps to login,
 * registration or password recovery. onCreate clears the activity stack kept by ActivityTack and
 * builds a LoginEvent. When the "isSavePsd" preference is true, it copies the stored account and
 * password into the fields and calls onClick with the login button, so saved input passes the same
 * checks as typed input. It then loads the head image from a stored path and opens MainActivity
 * when both the "phoneNum" and "psd" preferences are non-empty. onClick checks the two fields in
 * order and hands non-empty input to LoginEvent.login.
 */
package com.alvalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.alvalio.android.R;
import com.alvalio.android.events.LoginEvent;
import com.alvalio.android.views.RoundImageView;

import net.duohuo.dhroid.activity.ActivityTack;
import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.ImageLoaderUtil;
import net.duohuo.dhroid.util.PreferenceUtils;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
	@InjectView(id = R.id.edt_username)
	AutoCompleteTextView edt_username;
	@InjectView(id = R.id.edt_password)
	EditText edt_psd;
	@InjectView(id = R.id.riv_head)
	RoundImageView riv_head;
	LoginEvent loginEvent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the tracked stack is emptied before this activity's own
		// base setup.
		ActivityTack.getInstanse().clear();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		loginEvent = new LoginEvent(this);
		if (PreferenceUtils.getPrefBoolean(LoginActivity.this, "isSavePsd",
				false)) {
			edt_username.setText(PreferenceUtils.getPrefString(
					LoginActivity.this, "accountNo", ""));
			edt_psd.setText(PreferenceUtils.getPrefString(LoginActivity.this,
					"password", ""));
			// Simulated click on the real button view: if the saved account or password is empty,
			// a toast is shown instead of a login request.
			onClick(findViewById(R.id.btn_login));
		}

		// Uses the same id as the @InjectView annotation on this field, so riv_head points at the
		// layout's head view either way.
		riv_head = (RoundImageView) findViewById(R.id.riv_head);
		// The stored "head" path is appended to a fixed base address; an empty preference leaves
		// only the base address.
		ImageLoaderUtil.disPlay(
				"http://www.image-host.example/files"
						+ PreferenceUtils.getPrefString(LoginActivity.this,
								"head", ""), riv_head);

		edt_username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Independent of the isSavePsd branch above: it reads the "phoneNum" and "psd" keys and
		// opens MainActivity without a request from this screen, and this activity is not finished
		// here.
		if (!TextUtils.isEmpty(PreferenceUtils.getPrefString(
				LoginActivity.this, "phoneNum", ""))
				&& !TextUtils.isEmpty(PreferenceUtils.getPrefString(
						LoginActivity.this, "psd", ""))) {
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			LoginActivity.this.startActivity(intent);
		}
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_login:
			String accountType = edt_username.getText().toString();
			String password = edt_psd.getText().toString();

			// Checks stop at the first empty field, so an empty account shows only the account
			// message. The input is not trimmed, so a field of spaces passes.
			if (TextUtils.isEmpty(accountType)) {
				Toast.makeText(LoginActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			loginEvent.login(accountType, password);
			break;
		case R.id.btn_login_newuser:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login_foundPsd:
			intent = new Intent(LoginActivity.this, FoundPsdActivity.class);
			LoginActivity.this.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
