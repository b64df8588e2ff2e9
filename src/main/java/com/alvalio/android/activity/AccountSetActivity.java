/*
 * Edits the withdrawal accounts for bank, Alipay and WeChat. onCreate reads the launch extras and
 * has AccountsetEvent load the saved values through getMsg; the event is handed this activity, so
 * it can call updateData to fill the fields and updateViewState to lock or unlock them. The save
 * button works as a toggle: when the fields are locked a click only unlocks them, and when they
 * are editable a click sends all six trimmed field values to submitOrder.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.entry.AccountEntry;
import com.alvalio.android.events.AccountsetEvent;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Withdrawal accounts: bank, Alipay and WeChat. The button saves, or unlocks the fields after a
 * save.
 */
public class AccountSetActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title_name)
	TextView tv_title;
	@InjectView(id = R.id.img_back)
	ImageView img_back;
	@InjectView(id = R.id.tv_title_right)
	TextView tv_right;
	@InjectView(id = R.id.edt_bank_user_name)
	EditText edt_bank_user_name;
	@InjectView(id = R.id.edt_bank_name)
	EditText edt_bank_name;
	@InjectView(id = R.id.edt_bank_account)
	EditText edt_bank_account;
	@InjectView(id = R.id.edt_alipay_account)
	EditText edt_alipay_account;
	@InjectView(id = R.id.edt_alipay_name)
	EditText edt_alipay_name;
	@InjectView(id = R.id.edt_wechat_account)
	EditText edt_wechat_account;
	@InjectView(id = R.id.btn_save)
	Button btn_save;

	/** 1: opened from withdrawing, which goes on to TiXianActivity after saving */
	public int type;
	/**
	 * Amounts carried in from the launching screen; each is 0 when its extra is absent.
	 */
	public double withdrawal_amount, balance_amount;
	AccountsetEvent event;
	/**
	 * Starts true, so until updateViewState is called a click submits rather than unlocking.
	 */
	boolean editable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_set);
		img_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("帐号设置");
		type = getIntent().getIntExtra("type", 0);
		withdrawal_amount = getIntent().getDoubleExtra("withdrawal_amount", 0);
		balance_amount = getIntent().getDoubleExtra("balance_amount", 0);
		event = new AccountsetEvent(this);
		event.getMsg();
	}

	/**
	 * Copies every account field of entry into its edit box; entry must be non-null.
	 */
	public void updateData(AccountEntry entry) {
		edt_bank_user_name.setText(entry.getBank_user_name());
		edt_bank_name.setText(entry.getBank_name());
		edt_bank_account.setText(entry.getBank_account());
		edt_alipay_account.setText(entry.getAlipay_account());
		edt_alipay_name.setText(entry.getAlipay_name());
		edt_wechat_account.setText(entry.getWechatpay_account());
	}

	/**
	 * Keeps the flag that onClick tests in step with the enabled state of the six fields and with
	 * the button label: 保存 when editable, 修改 when locked.
	 */
	public void updateViewState(boolean editable) {
		this.editable = editable;
		EditText[] edts = { edt_bank_user_name, edt_bank_name, edt_bank_account,
				edt_alipay_account, edt_alipay_name, edt_wechat_account };
		for (EditText edt : edts) {
			edt.setEnabled(editable);
		}
		btn_save.setText(editable ? "保存" : "修改");
	}

	public void onClick(View v) {
		if (!editable) {
			updateViewState(true);
			return;
		}
		event.submitOrder(edt_bank_user_name.getText().toString().trim(),
				edt_bank_name.getText().toString().trim(),
				edt_bank_account.getText().toString().trim(),
				edt_alipay_account.getText().toString().trim(),
				edt_alipay_name.getText().toString().trim(),
				edt_wechat_account.getText().toString().trim());
	}
}
