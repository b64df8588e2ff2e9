/*
 * Screen for choosing a new password once the phone has been verified. onCreate reads the
 * "numPhone" and "sc" extras passed by the previous screen and creates NewPsdEvent. onClick checks
 * the password and confirmation fields and sends the phone, password and code to
 * NewPsdEvent.newPsd.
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
import com.alvalio.android.events.NewPsdEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class NewPsdActivity extends BaseActivity {

	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_name;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.et_psd)
	EditText et_psd;
	@InjectView(id = R.id.et_psd_con)
	EditText et_psd_con;
	String numPhone;
	NewPsdEvent event;
	String vaString;
	@InjectView(id = R.id.bt_sure)
	public Button bt_validation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_psd);
		event = new NewPsdEvent(this);
		numPhone = getIntent().getStringExtra("numPhone");
		// The "sc" extra is stored as vaString and sent as the third argument of newPsd.
		vaString = getIntent().getStringExtra("sc");

		tv_name.setText("新密码");
		tv_right.setVisibility(View.GONE);
		img_back.setVisibility(View.VISIBLE);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			// Both fields are trimmed, so " abc" and "abc" count as equal.
			String psdConSting = et_psd_con.getText().toString().trim();
			String psdStirng = et_psd.getText().toString().trim();

			if (TextUtils.isEmpty(psdStirng)) {
				Toast.makeText(NewPsdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			if (TextUtils.isEmpty(psdConSting)) {
				Toast.makeText(NewPsdActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}

			// Reached only when both fields are non-empty; equals is case-sensitive, so "Abc"
			// against "abc" shows the mismatch toast.
			if (!psdConSting.equals(psdStirng)) {
				Toast.makeText(NewPsdActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
				break;
			}

			// The confirmation text is sent; after the equality check it matches the first field.
			event.newPsd(numPhone, psdConSting, vaString);

			break;

		}
	}
}
