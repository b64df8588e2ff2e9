/*
 * Registration screen that checks input on the client before handing it to RegisterEvent. onClick
 * reads the trimmed phone number once, then switches on the tapped view. The code button checks
 * that the phone is non-empty and well formed before asking for a code. The register button
 * repeats those checks, requires a code and a password, and sends all four values, username
 * included, to RegisterEvent.register.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalio.android.R;
import com.alvalio.android.events.RegisterEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.RegexValidateUtil;

/**
 * 注册的主页面，包括获取验证码，用户名和密码的设置
 * 
 */
public class RegisterActivity extends BaseActivity {
	RegisterEvent event;
	@InjectView(id = R.id.et_moblie_num)
	EditText et_moblie_num;
	@InjectView(id = R.id.et_validation)
	EditText et_validation;
	@InjectView(id = R.id.et_psd)
	EditText et_psd;
	@InjectView(id = R.id.et_yhm)
	EditText et_yhm;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_name;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.bt_validation)
	public Button bt_validation;
	/**
	 * Public field of RegisterEvent's nested onCounter type; nothing in this class assigns it.
	 */
	public RegisterEvent.onCounter onCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
	}

	private void initView() {

		tv_name.setText("注册");
		tv_right.setVisibility(View.GONE);
		img_back.setVisibility(View.VISIBLE);

		event = new RegisterEvent(this);
		// Makes the code button clickable when the screen opens.
		bt_validation.setClickable(true);

	}

	public void onClick(View v) {
		// Read before the switch so both buttons use the same trimmed number.
		String numPhone = et_moblie_num.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_validation:
			if (TextUtils.isEmpty(numPhone)) {
				Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			// The format rule lives in RegexValidateUtil.checkMobileNumber; a number that fails it
			// never reaches getCode.
			if (!RegexValidateUtil.checkMobileNumber(numPhone)) {
				Toast.makeText(RegisterActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}

			event.getCode(numPhone);

			break;
		case R.id.bt_register:
			String vaString = et_validation.getText().toString().trim();
			String psdStirng = et_psd.getText().toString().trim();
			// The username is not checked, so an empty string is passed to register.
			String yhmStirng = et_yhm.getText().toString().trim();

			// The phone checks are repeated because a code may never have been requested; the
			// checks stop at the first failure, in the order phone, format, code, password.
			if (TextUtils.isEmpty(numPhone)) {
				Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			if (!RegexValidateUtil.checkMobileNumber(numPhone)) {
				Toast.makeText(RegisterActivity.this, "手机格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}

			if (TextUtils.isEmpty(vaString)) {
				Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			if (TextUtils.isEmpty(psdStirng)) {
				Toast.makeText(RegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			event.register(numPhone, vaString, psdStirng, yhmStirng);

			break;
		}
	}

}
