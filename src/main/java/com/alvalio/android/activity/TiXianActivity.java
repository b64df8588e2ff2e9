/*
 * Collects a withdrawal request. onCreate reads the withdrawable and balance amounts from intent
 * extras, defaulting to 0, and shows them. The validation button asks TiXianEvent for a code, and
 * the submit view runs sumit. sumit checks that the amount is present, numeric and not above the
 * balance, then requires a verification code before passing both strings to
 * TiXianEvent.submitApply.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.events.TiXianEvent;
import com.alvalio.android.utils.map.ToastUtil;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class TiXianActivity extends BaseActivity {
	@InjectView(id=R.id.img_back)
			ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id=R.id.tv_ye)
			TextView tv_ye;
	@InjectView(id=R.id.edt_ammount)
			EditText edt_ammount;
	@InjectView(id=R.id.tv_ketixian)
			TextView tv_ketixian;
	@InjectView(id=R.id.et_validation)
			EditText et_validation;
	/**
	 * Both values come from the intent. Only balance_amount limits the entered amount;
	 * withdrawal_amount is only displayed.
	 */
	double withdrawal_amount,balance_amount;
	TiXianEvent event;
	
	@InjectView(id=R.id.bt_validation)
	public Button bt_validation;
	
	public TiXianEvent.onCounter onCounter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("提现申请");
		withdrawal_amount=this.getIntent().getDoubleExtra("withdrawal_amount", 0);
		balance_amount=this.getIntent().getDoubleExtra("balance_amount", 0);
		event=new TiXianEvent(this);
		tv_ye.setText(balance_amount+"");
		tv_ketixian.setText(withdrawal_amount+"");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_validation:
			event.getCode();
			break;
		case R.id.tv_tixian:
		    sumit();
			break;

		}
	}
	public void sumit() {
		String ammountString=edt_ammount.getText().toString().trim();
		if (TextUtils.isEmpty(ammountString)) {
			ToastUtil.show(TiXianActivity.this,"提现金额不能为空");
			return;
		}
		// Parsing is done only to validate; a failed parse shows a format toast and stops.
		double ammout;
		try {
			ammout=Double.parseDouble(ammountString);
		} catch (NumberFormatException e) {
			ToastUtil.show(TiXianActivity.this,"提现金额格式不正确");
			return;
		}
		// The check compares against the balance, not the withdrawable amount. With a balance of
		// 100.0, 100 passes but 100.01 is rejected.
		if (ammout>balance_amount) {
			ToastUtil.show(TiXianActivity.this,"提现金额不能大于账户余额");
			return;
		}
		String wpString=et_validation.getText().toString().trim();
		
		if (TextUtils.isEmpty(wpString)) {
			ToastUtil.show(TiXianActivity.this,"验证码码不能为空");
			return;
		}
	   
		// The trimmed text is sent rather than the parsed double, so "50.0" is passed exactly as
		// typed.
		event.submitApply(ammountString,wpString);

	}
}
