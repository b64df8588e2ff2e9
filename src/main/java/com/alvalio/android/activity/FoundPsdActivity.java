/*
 * Screen that collects a mobile number and a verification code and hands them to a FoundPsdEvent.
 * One button asks for a code for the number, and the other sends the number and the code together.
 * Both paths check the input locally first and stop with a toast at the first failure, so the
 * event only receives non-empty, well-formed values.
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
import com.alvalio.android.events.FoundPsdEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;
import net.duohuo.dhroid.util.RegexValidateUtil;

public class FoundPsdActivity extends BaseActivity {
	FoundPsdEvent event;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_name;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.img_back)
	ImageView img_back;

	@InjectView(id = R.id.et_moblie_num)
	EditText et_moblie_num;
	@InjectView(id = R.id.et_validation)
	EditText et_validation;
	@InjectView(id = R.id.bt_validation)
	public Button bt_validation;
	public FoundPsdEvent.onCounter onCounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_psd);
		initView();
	}

	private void initView() {
		tv_name.setText("找回密码");
		tv_right.setVisibility(View.GONE);
		img_back.setVisibility(View.VISIBLE);
		event = new FoundPsdEvent(FoundPsdActivity.this);
		bt_validation.setClickable(true);
	}

	public void onClick(View v) {
		// The number is read and trimmed once for both buttons, so surrounding spaces never reach
		// the regex check or the event.
		String numPhone = et_moblie_num.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_validation:
			if (TextUtils.isEmpty(numPhone)) {
				Toast.makeText(FoundPsdActivity.this, "手机号不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The format check runs only after the emptiness check, so an empty field gets its own
			// toast rather than the format one.
			if (!RegexValidateUtil.checkMobileNumber(numPhone)) {
				Toast.makeText(FoundPsdActivity.this, "手机格式不正确",
						Toast.LENGTH_SHORT).show();
				break;
			}
			event.getCode(numPhone);
			break;
		case R.id.bt_next:
			// Both number checks are repeated before the code check, so a code is never sent with
			// an invalid number. For example, a filled code with an empty number stops at the
			// first toast.
			String vaString = et_validation.getText().toString().trim();
			if (TextUtils.isEmpty(numPhone)) {
				Toast.makeText(FoundPsdActivity.this, "手机号不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (!RegexValidateUtil.checkMobileNumber(numPhone)) {
				Toast.makeText(FoundPsdActivity.this, "手机格式不正确",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(vaString)) {
				Toast.makeText(FoundPsdActivity.this, "验证码不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			event.vaCode(numPhone, vaString);
			break;
		default:
			break;
		}
	}
}
